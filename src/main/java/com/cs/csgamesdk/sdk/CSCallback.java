package com.cs.csgamesdk.sdk;

/**
 * Result of an SDK call: onSuccess with a code and the data, or onFailure (also on cancel).
 */
public interface CSCallback<T> {

    void onSuccess(int code, T data);

    void onFailure();
}
