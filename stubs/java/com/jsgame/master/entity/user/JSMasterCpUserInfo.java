package com.jsgame.master.entity.user;

/**
 * Stand-in for the JSMaster aggregator SDK's paying-role info (outside code no registry serves).
 * Only the role name and id reach the project's channel SDK; the other values are accepted and
 * dropped.
 */
public class JSMasterCpUserInfo {
    private String roleName;
    private String roleId;

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public static class Builder {
        private final JSMasterCpUserInfo info = new JSMasterCpUserInfo();

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setUserName(String userName) {
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            return this;
        }

        public Builder setZoneId(String zoneId) {
            return this;
        }

        public Builder setZoneName(String zoneName) {
            return this;
        }

        public Builder setBalance(String balance) {
            return this;
        }

        public JSMasterCpUserInfo build() {
            return info;
        }
    }
}
