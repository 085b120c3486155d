/*
 * Response type whose data holds per-game privacy and protocol settings. The settings are mapped
 * from snake_case JSON keys onto camelCase fields through fastjson @JSONField names. The status
 * code and message come from the Response base class. A lazily created shared instance is
 * available through getInstance, and PrivacyData.toString renders the fields as JSON-like text.
 */
package com.cs.csgamesdk.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.cs.csgamesdk.http.response.Response;

public class PrivacyBean extends Response {

    private static PrivacyBean instance;

    /**
     * Creates one empty PrivacyBean on the first call and returns that same object afterwards. Its
     * data stays null until setData is called on it.
     */
    public static PrivacyBean getInstance() {
        if (instance == null) {
            instance = new PrivacyBean();
        }
        return instance;
    }

    /**
     * Null until set or filled by parsing.
     */
    private PrivacyData data;

    public PrivacyData getData() {
        return data;
    }

    public void setData(PrivacyData data) {
        this.data = data;
    }

    /**
     * Every field is a String, including ones like protocol_select and storage_permission.
     */
    public static class PrivacyData {
        /**
         * The name attribute ties the JSON key "game_id" to this field for fastjson parsing and
         * serialization. The fields below follow the same pattern.
         */
        @JSONField(name = "game_id")
        private String gameId;

        @JSONField(name = "flash_img")
        private String flashImg;

        @JSONField(name = "h5_bg_img")
        private String h5BgImg;

        @JSONField(name = "protocol_select")
        private String protocolSelect;

        @JSONField(name = "storage_permission")
        private String storagePermission;

        @JSONField(name = "realname_bgimg")
        private String realnameBgimg;

        @JSONField(name = "user_protocol")
        private String userProtocol;

        @JSONField(name = "private_protocol")
        private String privateProtocol;

        @JSONField(name = "protocol_pop")
        private String protocolPop;

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getFlashImg() {
            return flashImg;
        }

        public void setFlashImg(String flashImg) {
            this.flashImg = flashImg;
        }

        public String getH5BgImg() {
            return h5BgImg;
        }

        public void setH5BgImg(String h5BgImg) {
            this.h5BgImg = h5BgImg;
        }

        public String getProtocolSelect() {
            return protocolSelect;
        }

        public void setProtocolSelect(String protocolSelect) {
            this.protocolSelect = protocolSelect;
        }

        public String getStoragePermission() {
            return storagePermission;
        }

        public void setStoragePermission(String storagePermission) {
            this.storagePermission = storagePermission;
        }

        public String getRealnameBgimg() {
            return realnameBgimg;
        }

        public void setRealnameBgimg(String realnameBgimg) {
            this.realnameBgimg = realnameBgimg;
        }

        public String getUserProtocol() {
            return userProtocol;
        }

        public void setUserProtocol(String userProtocol) {
            this.userProtocol = userProtocol;
        }

        public String getPrivateProtocol() {
            return privateProtocol;
        }

        public void setPrivateProtocol(String privateProtocol) {
            this.privateProtocol = privateProtocol;
        }

        public String getProtocolPop() {
            return protocolPop;
        }

        public void setProtocolPop(String protocolPop) {
            this.protocolPop = protocolPop;
        }

        @Override
        public String toString() {
            // Uses the camelCase field names, not the JSON keys, and quotes every value, so a null
            // field prints as "null", e.g. {"gameId":"null", ...}.
            return "{" +
                    "\"gameId\":\"" + gameId + '\"' +
                    ", \"flashImg\":\"" + flashImg + '\"' +
                    ", \"h5BgImg\":\"" + h5BgImg + '\"' +
                    ", \"protocolSelect\":\"" + protocolSelect + '\"' +
                    ", \"storagePermission\":\"" + storagePermission + '\"' +
                    ", \"realnameBgimg\":\"" + realnameBgimg + '\"' +
                    ", \"userProtocol\":\"" + userProtocol + '\"' +
                    ", \"privateProtocol\":\"" + privateProtocol + '\"' +
                    ", \"protocolPop\":\"" + protocolPop + '\"' +
                    '}';
        }
    }
}
