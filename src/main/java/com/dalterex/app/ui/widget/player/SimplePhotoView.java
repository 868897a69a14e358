/*
 * A gesture layout with zooming turned off and no scale view, so canHandleGesture is false and
 * pan, pinch and double-tap zoom do nothing. Single taps still reach handleSingleTap, and
 * listeners still get the pinch-begin report.
 */
package com.dalterex.app.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;

public class SimplePhotoView extends PlayerControllerGestureLayout {

	public Context context;

	public SimplePhotoView(Context context) {
		super(context);
	}

	public SimplePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDetectors(context);
	}

	public SimplePhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDetectors(context);
	}

	@Override
	public void initDetectors(Context context) {
		// The superclass has already created both detectors, so the null check below does not
		// create another; the call only records the context.
		super.initDetectors(context);
		this.context = context;
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(context, this);
		}
	}

	@Override
	public boolean isZoomable() {
		return false;
	}

	@Override
	public View getScaleView() {
		return null;
	}

	@Override
	public void onZoomChanged(int width, int height, float scaleFactor) {
	}
}
