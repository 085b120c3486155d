package com.jsgame.master.contacts;

/**
 * Stand-in for the JSMaster aggregator SDK's role-report actions (outside code no registry serves).
 */
public enum JSMasterGameAction {
    ENTER_SERVER, CREATE_ROLE, LOGIN, LEVEL_UP, ROLE_LOGOUT
}
