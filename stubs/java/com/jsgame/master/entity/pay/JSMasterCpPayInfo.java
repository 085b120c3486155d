package com.jsgame.master.entity.pay;

import com.jsgame.master.entity.user.JSMasterCpUserInfo;

/**
 * Stand-in for the JSMaster aggregator SDK's order info (outside code no registry serves).
 * Values the project's channel SDK has no field for are accepted and dropped.
 */
public class JSMasterCpPayInfo {
    private JSMasterCpUserInfo cpUserInfo;
    private String amount;
    private String zoneId;
    private String zoneName;
    private String extraData;

    public JSMasterCpUserInfo getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(JSMasterCpUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    /** 金额（元） */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setDeveloperUrl(String developerUrl) {
    }

    public void setRatio(int ratio) {
    }

    public void setProductName(String productName) {
    }

    public void setProductId(String productId) {
    }

    public void setAppName(String appName) {
    }

    public void setTerminalId(String terminalId) {
    }

    public void setProductNameNoCount(String productNameNoCount) {
    }

    public void setCount(int count) {
    }
}
