package com.cs.csgamesdk.http.response;

/**
 * Base of the SDK's JSON answers: code ("1" = success, read as a String even when sent as a
 * number) and msg. Subclasses add their own data.
 */
public class Response {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
