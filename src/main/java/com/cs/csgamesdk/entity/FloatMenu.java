package com.cs.csgamesdk.entity;

/**
 * One float menu item of sdk/sdkMenu. app_type is "native", "webview" or "browser"; fun_code
 * names the native function (account, gift, useroff, protocol, kefu, notice, redbag).
 */
public class FloatMenu {

    private String id;
    private String name;
    private String image;
    private String url;
    private String app_type;
    private String fun_code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getFun_code() {
        return fun_code;
    }

    public void setFun_code(String fun_code) {
        this.fun_code = fun_code;
    }
}
