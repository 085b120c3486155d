/*
 * Extends Response with a nested Data object of three switches, for red bags, sharing and codes.
 * Each switch is a String, so it is compared as text against "1", and a switch that was never set
 * is null.
 */
package com.cs.csgamesdk.http.response;

/**
 * Answer of /RedBag/config/game: switches, "1" = on.
 */
public class RedbagConfigResponse extends Response {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Red bag switch; held as text like the other two.
         */
        private String redbagSwitch;
        private String shareSwitch;
        private String codeSwitch;

        public String getRedbagSwitch() {
            return redbagSwitch;
        }

        public void setRedbagSwitch(String redbagSwitch) {
            this.redbagSwitch = redbagSwitch;
        }

        public String getShareSwitch() {
            return shareSwitch;
        }

        public void setShareSwitch(String shareSwitch) {
            this.shareSwitch = shareSwitch;
        }

        public String getCodeSwitch() {
            return codeSwitch;
        }

        public void setCodeSwitch(String codeSwitch) {
            this.codeSwitch = codeSwitch;
        }
    }
}
