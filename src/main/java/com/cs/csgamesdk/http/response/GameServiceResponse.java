/*
 * Unlike the other answers it does not extend Response, so it carries its own status field.
 * Status, phone and email are plain Strings, and status is compared as text.
 */
package com.cs.csgamesdk.http.response;

/**
 * Answer of api/app.php?do=kf (customer service): status "1" = ok, no code.
 */
public class GameServiceResponse {

    private String status;
    private String phone;
    private String email;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
