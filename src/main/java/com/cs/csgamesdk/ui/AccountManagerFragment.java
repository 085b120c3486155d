package com.cs.csgamesdk.ui;

/**
 * Holder of the listener that CSGameSDK.logout calls back.
 */
public class AccountManagerFragment {

    public interface AccountManagerListener {
        void onLogoutListener();
    }
}
