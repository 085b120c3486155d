/*
 * Mutable holder for role values the game reports; every field is a String with a plain getter and
 * setter. Nothing is parsed or checked, so level, vip, power, money amounts and times travel as
 * text exactly as the game set them, and any field left unset stays null.
 */
package com.cs.csgamesdk.entity;

/**
 * Role data the game reports (CSGameSDK.reportRole / enterdata); report_type "enter" also
 * registers the server.
 */
public class Entrydata {

    private String role_id;
    private String role_name;
    private String role_level;
    private String role_vip;
    private String role_power;
    private String role_first_money;
    private String role_total_money;
    /**
     * Holds the server's id; server_name holds its display text, and the two are set separately.
     */
    private String serviceId;
    private String server_name;
    /**
     * Kept as text; no time format is enforced here.
     */
    private String create_role_time;
    /**
     * Supplied by the caller together with cp_timestamp; this class computes no signature.
     */
    private String cp_sign;
    private String cp_timestamp;
    /**
     * Any string is accepted; the class does not restrict it to known report kinds.
     */
    private String report_type;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getRole_vip() {
        return role_vip;
    }

    public void setRole_vip(String role_vip) {
        this.role_vip = role_vip;
    }

    public String getRole_power() {
        return role_power;
    }

    public void setRole_power(String role_power) {
        this.role_power = role_power;
    }

    public String getRole_first_money() {
        return role_first_money;
    }

    public void setRole_first_money(String role_first_money) {
        this.role_first_money = role_first_money;
    }

    public String getRole_total_money() {
        return role_total_money;
    }

    public void setRole_total_money(String role_total_money) {
        this.role_total_money = role_total_money;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getCreate_role_time() {
        return create_role_time;
    }

    public void setCreate_role_time(String create_role_time) {
        this.create_role_time = create_role_time;
    }

    public String getCp_sign() {
        return cp_sign;
    }

    public void setCp_sign(String cp_sign) {
        this.cp_sign = cp_sign;
    }

    public String getCp_timestamp() {
        return cp_timestamp;
    }

    public void setCp_timestamp(String cp_timestamp) {
        this.cp_timestamp = cp_timestamp;
    }

    public String getReport_type() {
        return report_type;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }
}
