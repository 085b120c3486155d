package com.jsgame.master.callback;

/**
 * Stand-in for the JSMaster aggregator SDK's quit callback (outside code no registry serves).
 */
public interface JSMasterQuitCallBack {
    /** 确认退出 */
    void quit();

    /** 返回游戏 */
    void cancel();
}
