package com.cs.csgamesdk.sdk;

/**
 * Receives the device's OAID ("" when the device has none).
 */
public interface CSOAIDCallBack {

    void getOAIDSuccess(String oaid);
}
