package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the ShanYan one-tap login number prefetch (1022 = ready) listener
 * (a sign-in service, outside code no registry serves).
 */
public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
