package com.cs.csgamesdk.http.utils;

/**
 * Answer of one SDK request, delivered on the main thread: exactly one of the two methods.
 */
public interface CSMasterHttpCallBack {

    /** The raw body of a successful (2xx, non-empty) answer. */
    void onResponse(String response);

    /** No usable answer: network error, failure status or empty body. */
    void onCancel();
}
