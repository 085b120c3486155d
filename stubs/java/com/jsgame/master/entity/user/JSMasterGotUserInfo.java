package com.jsgame.master.entity.user;

/**
 * Stand-in for the JSMaster aggregator SDK's login result (outside code no registry serves).
 */
public class JSMasterGotUserInfo {
    private final String userName;
    private final int age;
    private final String token;

    public JSMasterGotUserInfo(String userName, int age, String token) {
        this.userName = userName;
        this.age = age;
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    /** 0 = 未实名 */
    public int getAge() {
        return age;
    }

    public String getToken() {
        return token;
    }
}
