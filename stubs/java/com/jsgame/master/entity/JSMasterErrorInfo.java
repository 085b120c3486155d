package com.jsgame.master.entity;

/**
 * Stand-in for the JSMaster aggregator SDK's error object (outside code no registry serves).
 */
public class JSMasterErrorInfo {
    private final int errorCode;
    private final String errorMsg;

    public JSMasterErrorInfo(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
