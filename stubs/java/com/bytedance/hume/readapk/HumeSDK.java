package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for the ByteDance packer-channel reader (outside code no registry serves): this APK
 * carries no packer channel, so it finds none ("").
 */
public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
