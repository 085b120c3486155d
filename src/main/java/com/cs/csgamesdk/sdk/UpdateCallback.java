package com.cs.csgamesdk.sdk;

/**
 * Result of the update check: true when an update dialog is already showing.
 */
public interface UpdateCallback {

    void hasUpdate(Boolean hasUpdate);
}
