package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA device-id library loader (outside code no registry serves): there is no
 * native library to load, so it does nothing.
 */
public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
