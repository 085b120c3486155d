package com.jsgame.master.entity;

/**
 * Stand-in for the JSMaster aggregator SDK's start-up options (outside code no registry serves).
 * The project's own channel SDK has no use for them, so they are only kept.
 */
public class JSMasterConfig {
    private boolean landscape;
    private boolean openAccredit;

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setOpenAccredit(boolean openAccredit) {
        this.openAccredit = openAccredit;
    }
}
