/*
 * Base class for the SDK's untitled, transparent, centred dialogs. onCreate removes the title,
 * lets DialogKnife bind the annotated layout and views, sizes the window, and then calls initViews
 * for the subclass's own setup. show and dismiss keep the shared DialogStack in step, so an
 * instance already on the stack is not shown a second time.
 */
package com.cs.csgamesdk.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DialogStack;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.annotations.DialogKnife;

/**
 * dialog基类
 */
public abstract class AbsDialog extends Dialog {



	/**
	 * Set only by the two-argument constructor. When it is true, onCreate sizes the window to the
	 * full width and height metrics instead of using the orientation-based sizing.
	 */
	private boolean mMatchParent;

	public AbsDialog(Context context) {
		super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
	}

	public AbsDialog(Context context,boolean matchParent) {
		super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
		this.mMatchParent = matchParent;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so these two calls
		// come before super.onCreate and the injection.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		DialogKnife.inject(this);
		Window window = this.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams layoutParams = window.getAttributes();

		if (mMatchParent){
			layoutParams.width = CommonUtil.getWidthMetrics(getContext());
			layoutParams.height = CommonUtil.getHeightMetrics(getContext());
		}else{

			//竖屏
			int screenDirection = CommonUtil.getScreenDirection(getContext());

			float standard_long = getContext().getResources().getDimension(ResourceUtil.getDimenId(getContext(),"dp_420")) ;
			float standard_short = getContext().getResources().getDimension(ResourceUtil.getDimenId(getContext(),"dp_380")) ;

			// Example for this branch: a 1080-pixel-wide screen is at least 720, so the width
			// becomes 0.85 of the dp_420 dimension. The height is then 0.85 of that width. Screens
			// narrower than 480 use 90% of the width metric instead.
			if (screenDirection==1){
				int screenWidth = CommonUtil.getScreenWidth(getContext());
				if (screenWidth>=720){
					layoutParams.width = (int) (standard_long*0.85) ;
				}else if (screenWidth>=480){
					layoutParams.width = (int) (standard_short*0.85) ;
				}else{
					layoutParams.width = CommonUtil.getWidthMetrics(getContext())*9/10 ;
				}
				layoutParams.height = (int) (layoutParams.width*0.85);
			}else{

				// In the other orientation the height is chosen first. A 600-pixel-high screen
				// falls in the 533 to 719 band, so its height is 0.85 of dp_380. The width is half
				// the width metric, or about 46% of it (0.54 × 0.85) when the screen width is at
				// least 720.
				int screenHeight = CommonUtil.getScreenHeight(getContext());
				if (screenHeight>=720){
					layoutParams.height = (int) (standard_long*0.85) ;
				}else if (screenHeight>=533){
					layoutParams.height = (int) (standard_short*0.85) ;
				}else{
					layoutParams.height = (int) (CommonUtil.getHeightMetrics(getContext())*0.88*0.85);
				}
				if (CommonUtil.getScreenWidth(getContext())>=720){
					layoutParams.width = (int) (CommonUtil.getWidthMetrics(getContext())*0.54*0.85);
				}else{
					layoutParams.width = CommonUtil.getWidthMetrics(getContext())/2;
				}

			}

		}



		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);


		// 点击外部,dialog不消失
		this.setCanceledOnTouchOutside(false);

		// initViews runs last, after injection and sizing, so subclasses can use their injected
		// view fields safely inside it.
		initViews();
	}

	protected abstract void initViews();

	@Override
	public void show() {
		// super.show is skipped when this instance is already on the stack. addDialog still runs
		// in both cases.
		if (!DialogStack.getInstance().containsDialog(AbsDialog.this)){
			super.show();
		}
		DialogStack.getInstance().addDialog(AbsDialog.this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		DialogStack.getInstance().removeDialog(AbsDialog.this);
	}
}
