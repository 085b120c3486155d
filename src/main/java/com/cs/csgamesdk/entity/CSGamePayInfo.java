/*
 * Carries one purchase's values as Strings from the game to the pay call. Each field has a plain
 * getter and setter, no defaults are set and nothing is checked or converted here, so a field
 * never set stays null.
 */
package com.cs.csgamesdk.entity;

/**
 * One purchase as the game hands it to CSGameSDK.doPay; every value is a String and
 * extra_info must not be null (it is URL-encoded into the pay page's URL).
 */
public class CSGamePayInfo {

    private String userId;
    private String username;
    /**
     * Held as text; this class does not check that it is a number.
     */
    private String total_fee;
    private String gameID;
    private String server;
    private String server_name;
    /**
     * The setter stores whatever it gets, null included, so the non-null rule depends on the
     * caller setting a value before paying.
     */
    private String extra_info;
    private String roleName;
    private String roleId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getGameID() {
        return gameID;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
