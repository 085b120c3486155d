/*
 * Base for the SDK's dialogs: it applies a style looked up by name, builds content through four
 * subclass hooks and sizes the window from screen orientation and a scale factor. onCreate
 * requests no title and fullscreen, then initView calls loadLayout, findViewById, processLogic and
 * setListener in that order, so views exist before logic and listeners touch them. Afterwards the
 * window gets a transparent background, a computed size and center gravity, and touches outside it
 * no longer cancel it.
 */
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

public abstract class Base2Dialog extends Dialog implements View.OnClickListener {

    /**
     * Multiplier applied to the base width and height; the one-argument constructor uses 0.85.
     */
    private float mScale;
    /**
     * When true, the window takes the full metric width and height and mScale is not used.
     */
    private boolean mMatchParent;

    public Base2Dialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        this.mScale = 0.85f;
    }

    public Base2Dialog(Context context, boolean matchParent) {
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        this.mMatchParent = matchParent;
    }

    public Base2Dialog(Context context, float scale) {
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        this.mScale = scale;
    }

    public Base2Dialog(Context context, float scale, String style) {
        super(context, ResourceUtil.getStyleId(context, style));
        this.mScale = scale;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initView();

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();

        if (mMatchParent) {
            params.width = CommonUtil.getWidthMetrics(getContext());
            params.height = CommonUtil.getHeightMetrics(getContext());
        } else {
            int screenDirection = CommonUtil.getScreenDirection(getContext());
            float dp420 = getContext().getResources().getDimension(ResourceUtil.getDimenId(getContext(), "dp_420"));
            float dp380 = getContext().getResources().getDimension(ResourceUtil.getDimenId(getContext(), "dp_380"));
            // Portrait sizes width by screen-width tier, then sets height = width * mScale; e.g.
            // with screen width under 480, width metrics of 400 and scale 0.9, width = 400 * 9 /
            // 10 = 360 and height = 324.
            if (screenDirection == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
                int screenWidth = CommonUtil.getScreenWidth(getContext());
                if (screenWidth >= 720) {
                    params.width = (int) (dp420 * mScale);
                } else if (screenWidth >= 480) {
                    params.width = (int) (dp380 * mScale);
                } else {
                    params.width = CommonUtil.getWidthMetrics(getContext()) * 9 / 10;
                }
                params.height = (int) (params.width * mScale);
            } else {
                int screenHeight = CommonUtil.getScreenHeight(getContext());
                if (screenHeight >= 720) {
                    params.height = (int) (dp420 * mScale);
                } else if (screenHeight >= 533) {
                    params.height = (int) (dp380 * mScale);
                } else {
                    params.height = (int) (CommonUtil.getHeightMetrics(getContext()) * 0.88f * mScale);
                }
                if (CommonUtil.getScreenWidth(getContext()) >= 720) {
                    params.width = (int) (CommonUtil.getWidthMetrics(getContext()) * 0.54 * mScale);
                } else {
                    params.width = CommonUtil.getWidthMetrics(getContext()) / 2;
                }
            }
        }

        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        loadLayout();
        findViewById();
        processLogic();
        setListener();
    }

    /**
     * 设置布局文件
     *
     * @param layoutResID 布局名称
     */
    public void setContentView(String layoutResID) {
        // Resolves a layout by name through ResourceUtil, so subclasses pass names such as
        // "cs_account_msg" rather than R ids.
        super.setContentView(ResourceUtil.getLayoutId(getContext(), layoutResID));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public View findViewById(String resID) {
        // Name-based counterpart of findViewById(int); it returns null when the content holds no
        // view with the resolved id.
        return super.findViewById(ResourceUtil.getId(getContext(), resID));
    }

    /**
     * 查找控件
     */
    protected abstract void findViewById();

    /**
     * 加载布局文件
     */
    protected abstract void loadLayout();

    /**
     * 业务逻辑
     */
    protected abstract void processLogic();

    /**
     * 事件监听
     */
    protected abstract void setListener();
}
