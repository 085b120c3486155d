package com.lib.jsmaster.sdk;

import com.cs.csgamesdk.application.CSApplication;

/**
 * Stand-in for the JSMaster aggregator SDK's Application base (outside code no registry serves):
 * it is the project's own CSApplication, whose onCreate starts the channel SDK's app-level work.
 */
public class JSMasterApplication extends CSApplication {
}
