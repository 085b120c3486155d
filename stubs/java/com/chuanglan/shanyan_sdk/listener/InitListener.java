package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the ShanYan one-tap login initialisation listener
 * (a sign-in service, outside code no registry serves).
 */
public interface InitListener {
    void getInitStatus(int code, String result);
}
