package com.cs.csgamesdk.sdk;

/**
 * SDK timing constants.
 */
public class Constants {

    /** Delay between two polls of the paid orders (checkReportOrder), in ms. */
    public static final long INTERVAL_MILLIS_CHECK_ORDER = 10000L;
}
