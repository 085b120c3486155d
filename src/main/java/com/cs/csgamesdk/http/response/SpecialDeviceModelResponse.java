package com.cs.csgamesdk.http.response;

import java.util.List;

/**
 * Answer of /ad/specialDeviceModel: the device models (Build.MODEL) that get the special report.
 */
public class SpecialDeviceModelResponse extends Response {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private List<String> items;

        public List<String> getItems() {
            return items;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }
    }
}
