package com.calreza.cs;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Login jobs, each from the app's own start. */
public class LoginTest extends AppTest {

    @Test
    public void quickRegisterThenLoginEntersTheGame() {
        String user = enterGameWithNewAccount();
        assertNotNull(server.user(user));
        assertTrue(main.nativeAndroid.getUrl(), main.nativeAndroid.getUrl().contains("userid=" + user));
        assertTrue(main.nativeAndroid.getUrl().contains("Token=" + server.user(user).token));
        assertEquals(server.user(user).password, server.last("/user/login").get("password"));
    }
}
