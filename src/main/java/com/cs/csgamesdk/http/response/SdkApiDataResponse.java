/*
 * A bean filled through its setters: code and msg come from Response, and data wraps the single
 * is_open value as text.
 */
package com.cs.csgamesdk.http.response;

/**
 * Answer of /sdk/sdkApiData.
 */
public class SdkApiDataResponse extends Response {

    /**
     * Stays null until setData runs, so check it before calling getIs_open().
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String is_open;

        public String getIs_open() {
            return is_open;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }
    }
}
