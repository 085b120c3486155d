package com.cs.csgamesdk.sdk;

import android.content.Context;

/**
 * Channel attribution values sent at registration and login; "" when unknown, never null.
 */
public class StatisticsManager {

    /** The package's channel (CSGameSDK.getChannel: packer channel, else META-INF/mtchannel_*). */
    public static String getReferer(Context context) {
        String channel = CSGameSDK.defaultSDK().getChannel(context);
        return channel == null ? "" : channel;
    }

    /** The ad parameter of the SDK's game params once initialised. */
    public static String getAdParam(Context context) {
        return CSGameSDK.mGameParams == null ? "" : CSGameSDK.mGameParams.getAd_param();
    }
}
