package com.cs.csgamesdk.http.work;

import org.apache.http.Header;

/**
 * Typed answer of JHttpClient.get, all on the main thread: onStart, then onSuccess or
 * onFailure, then onFinish.
 */
public interface DataCallback<T> {

    void onStart();

    void onFinish();

    /** A 2xx answer whose body converted to T. */
    void onSuccess(int statusCode, Header[] headers, T data);

    /** Another status, a body that did not convert, or no answer (statusCode 0). */
    void onFailure(int statusCode, Header[] headers, String responseString, Exception exception);
}
