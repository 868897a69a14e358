/*
 * Base for sport overlay panels: a RelativeLayout that, when built from a BaseActivity, registers
 * itself for that activity's lifecycle callbacks. Its ratio scales dimension resources for
 * subclasses. The four callbacks do nothing here, so subclasses override only those they need.
 * setRatio stores the factor and requests a redraw.
 */
package com.dalterex.app.ui.widget.sport.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalterex.base.ui.activity.BaseActivity;

import app.ui.ActivityStateListener;

import app.share.DensityUtil;

public class AbsPanelView extends RelativeLayout implements ActivityStateListener {
	public BaseActivity activity;
	public float ratio = 1.0f;

	public AbsPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		attachActivity(context);
	}

	public AbsPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attachActivity(context);
	}

	public AbsPanelView(Context context) {
		super(context);
		attachActivity(context);
	}

	/**
	 * Scales the pixel size of a dimension resource by ratio and converts it to sp, the unit
	 * TextView.setTextSize(float) expects; at ratio 0.7 a 100 px dimension becomes 70 px before
	 * conversion.
	 */
	public int getScaledDensityPx(int resId) {
		float px = getResources().getDimensionPixelSize(resId) * ratio;
		return (int) DensityUtil.px2sp(getContext(), px);
	}

	/**
	 * Only a BaseActivity context is kept and subscribed to; any other context leaves activity
	 * null and no listener is added. Every constructor calls it.
	 */
	public final void attachActivity(Context context) {
		if (context instanceof BaseActivity) {
			activity = (BaseActivity) context;
		}
		if (activity != null) {
			activity.addLifecycleListener(this);
		}
	}

	public int getScaledPixelSize(int resId) {
		return (int) (getResources().getDimensionPixelSize(resId) * ratio);
	}

	@Override
	public void onActivityShown(BaseActivity activity) {

	}

	@Override
	public void onActivityHidden(BaseActivity activity) {

	}

	@Override
	public void onActivityEntered(BaseActivity activity) {

	}

	@Override
	public void onActivityExited(BaseActivity activity) {

	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
		postInvalidate();
	}

}
