/*
 * A bean filled through its setters in two levels: code and msg come from Response, and the nested
 * Data holds the profile values, all Strings except age.
 */
package com.cs.csgamesdk.http.response;

/**
 * Answer of /user/userInfo.
 */
public class UserInfoResponse extends Response {

    /**
     * Stays null until setData runs, so read the profile only after checking it.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String id_card;
        /**
         * A primitive int, so it reads 0 whenever age was never set, and 0 can't be told apart
         * from a missing value.
         */
        private int age;
        private String avatar;
        private String username;
        private String mobile;

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
