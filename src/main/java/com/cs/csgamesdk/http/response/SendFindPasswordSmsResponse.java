/*
 * A bean filled through its setters: code and msg come from Response, and the nested Data keeps
 * is_send as a String, not a boolean.
 */
package com.cs.csgamesdk.http.response;

/**
 * Answer of /user/sendFindPasswordSms.
 */
public class SendFindPasswordSmsResponse extends Response {

    /**
     * Stays null until setData runs, so a caller checks it before getIs_send().
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String is_send;

        public String getIs_send() {
            return is_send;
        }

        public void setIs_send(String is_send) {
            this.is_send = is_send;
        }
    }
}
