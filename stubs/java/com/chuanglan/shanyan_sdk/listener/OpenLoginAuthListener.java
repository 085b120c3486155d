package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the ShanYan one-tap login auth page opening (1000 = shown) listener
 * (a sign-in service, outside code no registry serves).
 */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
