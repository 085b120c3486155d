package com.jsgame.master.callback;

import com.jsgame.master.entity.JSMasterErrorInfo;

/**
 * Stand-in for the JSMaster aggregator SDK's result callback (outside code no registry serves).
 */
public interface JSMasterCallBack<T> {
    void onSuccess(T data);

    void onFailed(JSMasterErrorInfo info);
}
