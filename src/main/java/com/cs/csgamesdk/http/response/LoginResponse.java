/*
 * Extends the common Response with a nested Data object describing the logged-in user: user name,
 * registration time, referer, access token, real-name flag, user id, age and id card. Data stays
 * null until setData runs, so callers check the response code before calling getData and then
 * reading its values.
 */
package com.cs.csgamesdk.http.response;

/**
 * Answer of /user/login and /user/localMobileLogin; data is present when code is "1".
 */
public class LoginResponse extends Response {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String username;
        private String reg_time;
        private String referer;
        private String access_token;
        /**
         * A String flag, compared as text rather than read as a boolean.
         */
        private String is_real_name;
        private String user_id;
        /**
         * The only int field: an age that was never set reads as 0, so 0 cannot be told apart from
         * a missing age.
         */
        private int age;
        private String id_card;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getReg_time() {
            return reg_time;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }

        public String getReferer() {
            return referer;
        }

        public void setReferer(String referer) {
            this.referer = referer;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getIs_real_name() {
            return is_real_name;
        }

        public void setIs_real_name(String is_real_name) {
            this.is_real_name = is_real_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }
    }
}
