package com.cs.csgamesdk.entity;

/**
 * A saved login account. type is "password" unless given (e.g. a mobile or qq login), never null.
 */
public class Account {

    private String userName;
    private String password;
    private String type;
    private String accessToken;

    public Account(String userName, String password) {
        this(userName, password, null, null);
    }

    public Account(String userName, String password, String type, String accessToken) {
        this.userName = userName;
        this.password = password;
        this.type = type == null ? "password" : type;
        this.accessToken = accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getType() {
        return type;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
