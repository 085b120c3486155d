package org.egret.runtime.launcherInterface;

/**
 * Stand-in for the Egret runtime's player interface (a renderer, outside code no registry
 * serves): only the game-to-native message callback.
 */
public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
