package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * Base for SDK activities. onCreate calls getExtraParams, loadViewLayout, findViewById,
 * setListener and processLogic in that order.
 */
public abstract class PayBaseActivity extends Activity implements View.OnClickListener {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getExtraParams();
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    /**
     * 设置布局文件
     *
     * @param layoutName 布局名称
     */
    public void setContentView(String layoutName) {
        setContentView(ResourceUtil.getLayoutId(this, layoutName));
    }

    /**
     * Looks up a view by its resource name, resolved through ResourceUtil.
     */
    public View findViewById(String idName) {
        return findViewById(ResourceUtil.getId(this, idName));
    }

    /**
     * 读取启动参数
     */
    protected abstract void getExtraParams();

    /**
     * 加载布局文件
     */
    protected abstract void loadViewLayout();

    /**
     * 查找控件
     */
    protected abstract void findViewById();

    /**
     * 事件监听
     */
    protected abstract void setListener();

    /**
     * 业务逻辑
     */
    protected abstract void processLogic();
}
