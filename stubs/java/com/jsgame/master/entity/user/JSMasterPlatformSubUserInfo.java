package com.jsgame.master.entity.user;

import java.util.List;

/**
 * Stand-in for the JSMaster aggregator SDK's role-report info (outside code no registry serves).
 * Values the project's channel SDK has no field for (profession, guild, gender, user name,
 * balance, friends) are accepted and dropped.
 */
public class JSMasterPlatformSubUserInfo {
    private int power;
    private String roleName;
    private String roleId;
    private String gameLevel;
    private String zoneId;
    private String zoneName;
    private long roleCTime;
    private String vipLevel;
    private String firstRechargeAmount;
    private String totalRechargeAmount;
    private String cpSign;
    private long cpTimestamp;

    public int getPower() {
        return power;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getGameLevel() {
        return gameLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getFirstRechargeAmount() {
        return firstRechargeAmount;
    }

    public String getTotalRechargeAmount() {
        return totalRechargeAmount;
    }

    public String getCpSign() {
        return cpSign;
    }

    public long getCpTimestamp() {
        return cpTimestamp;
    }

    public static class Builder {
        private final JSMasterPlatformSubUserInfo info = new JSMasterPlatformSubUserInfo();

        public Builder setPower(int power) {
            info.power = power;
            return this;
        }

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            info.gameLevel = gameLevel;
            return this;
        }

        public Builder setZoneId(String zoneId) {
            info.zoneId = zoneId;
            return this;
        }

        public Builder setZoneName(String zoneName) {
            info.zoneName = zoneName;
            return this;
        }

        public Builder setRoleCTime(long roleCTime) {
            info.roleCTime = roleCTime;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            info.vipLevel = vipLevel;
            return this;
        }

        public Builder setFirstRechargeAmount(String firstRechargeAmount) {
            info.firstRechargeAmount = firstRechargeAmount;
            return this;
        }

        public Builder setTotalRechargeAmount(String totalRechargeAmount) {
            info.totalRechargeAmount = totalRechargeAmount;
            return this;
        }

        public Builder setCpSign(String cpSign) {
            info.cpSign = cpSign;
            return this;
        }

        public Builder setCpTimestamp(long cpTimestamp) {
            info.cpTimestamp = cpTimestamp;
            return this;
        }

        public Builder setProfessionId(int professionId) {
            return this;
        }

        public Builder setProfession(String profession) {
            return this;
        }

        public Builder setGuildName(String guildName) {
            return this;
        }

        public Builder setGuildId(int guildId) {
            return this;
        }

        public Builder setGuildTitleId(int guildTitleId) {
            return this;
        }

        public Builder setGuildTitleName(String guildTitleName) {
            return this;
        }

        public Builder setGender(String gender) {
            return this;
        }

        public Builder setUserName(String userName) {
            return this;
        }

        public Builder setBalance(String balance) {
            return this;
        }

        public Builder setFriendsList(List<?> friendsList) {
            return this;
        }

        public JSMasterPlatformSubUserInfo build() {
            return info;
        }
    }
}
