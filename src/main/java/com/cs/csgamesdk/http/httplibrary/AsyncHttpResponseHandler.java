package com.cs.csgamesdk.http.httplibrary;

import org.apache.http.Header;

/**
 * Raw-bytes answer of JHttpClient.get, delivered on the main thread.
 */
public abstract class AsyncHttpResponseHandler {

    /** A 2xx answer. */
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /** Any other status (statusCode 0 and error set when no answer arrived). */
    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
