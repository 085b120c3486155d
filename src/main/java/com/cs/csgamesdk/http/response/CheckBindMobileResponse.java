/*
 * Adds one nested data object to the common Response fields; its is_bind_mobile flag is kept as a
 * String, so callers compare text rather than test a boolean.
 */
package com.cs.csgamesdk.http.response;

/**
 * Answer of /user/checkBindMobile.
 */
public class CheckBindMobileResponse extends Response {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String is_bind_mobile;

        public String getIs_bind_mobile() {
            return is_bind_mobile;
        }

        public void setIs_bind_mobile(String is_bind_mobile) {
            this.is_bind_mobile = is_bind_mobile;
        }
    }
}
