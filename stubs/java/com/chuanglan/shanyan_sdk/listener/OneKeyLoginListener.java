package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the ShanYan one-tap login result (1000 = token, 1011 = back) listener
 * (a sign-in service, outside code no registry serves).
 */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
