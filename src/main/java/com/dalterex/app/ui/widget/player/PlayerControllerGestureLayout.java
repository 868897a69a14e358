/*
 * Lets a child view be pinch-zoomed, double-tap zoomed and panned by rewriting that view's
 * MarginLayoutParams: width and height become the base size times scaleFactor, and negative start
 * and top margins shift it. onTouchEvent records the base size while unzoomed and then feeds every
 * event to the scale detector and then the gesture detector, which call back into this class.
 * Scale changes go to an optional ScaleListener as begin (0), update (1) or end (2). Subclasses
 * supply the view and the hooks through getScaleView, isZoomable, handleSingleTap and
 * onZoomChanged.
 */
package com.dalterex.app.ui.widget.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;

import app.util.FileLogger;

/**
 * Scale gesture layout
 */
public class PlayerControllerGestureLayout extends LinearLayout implements
		GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {
	public final String tag = getClass().getSimpleName();

	public GestureDetector gestureDetector;
	public ScaleGestureDetector scaleDetector;

	/**
	 * Use scaleView to scale
	 */
	public View scaleView;

	/**
	 * Current zoom; 1.0 means unzoomed, and pinching keeps it between 1.0 and 6.0.
	 */
	public float scaleFactor = 1.0f;
	/**
	 * Set when a pinch begins and cleared by the first handled onScale, so a single tap is only
	 * suppressed when no zoom step was applied.
	 */
	public boolean scaling;
	/**
	 * Set when a pinch ends while scaling is still set; the next double tap is then ignored once
	 * and the flag is cleared.
	 */
	public boolean scaleEnded;
	/**
	 * Unzoomed size of the scale view, refreshed on every touch while scaleFactor is 1.0 and
	 * frozen while zoomed.
	 */
	public int baseWidth = 0;
	public int baseHeight = 0;

	public boolean gestureEnabled = true;

	public PlayerControllerGestureLayout(Context context) {
		super(context);
		initDetectors(context);
	}

	public PlayerControllerGestureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDetectors(context);
	}

	public PlayerControllerGestureLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initDetectors(context);
	}

	/**
	 * The null checks let this run more than once, as subclass constructors do, without replacing
	 * the detectors.
	 */
	public void initDetectors(Context context) {
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(context, this);
		}
		if (scaleDetector == null) {
			scaleDetector = new ScaleGestureDetector(context, this);
		}
	}

	/**
	 * Hook for a tap that is not part of a double tap; onSingleTapConfirmed ignores the returned
	 * value.
	 */
	public boolean handleSingleTap(MotionEvent e) {
		// Override if needed
		return false;
	}

	/**
	 * Gestures run only when isZoomable() is true, a scale view exists and gestureEnabled is set;
	 * the scale view is looked up lazily once and then cached.
	 */
	public final boolean canHandleGesture() {
		if (scaleView == null) {
			scaleView = getScaleView();
		}
		return isZoomable() && scaleView != null && gestureEnabled;
	}

	public boolean isZoomable() {
		return true;
	}

	public View getScaleView() {
		return null;
	}

	public ScaleListener scaleListener;

	/**
	 * Clamps the margins to [-(size - base), 0] so the zoomed view always covers the layout. For
	 * example, with baseWidth 1000 and lp.width 2000, a start margin of -1200 becomes -1000 and 50
	 * becomes 0. Returns true when the horizontal margin sits on either edge.
	 */
	public final boolean applyLayoutBounds(View view, MarginLayoutParams lp) {
		int offsetWidth = lp.width - baseWidth;
		int offsetHeight = lp.height - baseHeight;
		int x = lp.getMarginStart() > 0 ? 0 : lp.getMarginStart();
		int y = lp.topMargin > 0 ? 0 : lp.topMargin;

		x = x < -offsetWidth ? -offsetWidth : x;
		y = y < -offsetHeight ? -offsetHeight : y;

		lp.setMarginStart(x);
		lp.topMargin = y;

		view.setLayoutParams(lp);
		view.postInvalidateDelayed(10);
		FileLogger.verbose(tag, "lp.width:" + lp.width + ",lp.height:" + lp.height);

		return Math.abs(x) == offsetWidth || x == 0;
	}

	public final void resetScale() {
		scaleFactor = 1.0f;
		baseWidth = 0;
		baseHeight = 0;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A new configuration changes the layout size, so the old base size and zoom no longer
		// apply: a zoomed view goes back to its base size, as a double tap out does.
		if (scaleFactor != 1.0f && scaleView != null) {
			MarginLayoutParams lp = (MarginLayoutParams) scaleView.getLayoutParams();
			lp.width = baseWidth;
			lp.height = baseHeight;
			lp.setMarginStart(0);
			lp.topMargin = 0;
			scaleView.setLayoutParams(lp);
		}
		resetScale();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (!canHandleGesture()) {
			return false;
		}
		if (getScaleView() == null) {
			return false;
		}
		MarginLayoutParams lp = (MarginLayoutParams) scaleView.getLayoutParams();
		// MATCH_PARENT and WRAP_CONTENT are negative, so panning only works once a zoom has set
		// explicit pixel sizes.
		if (lp.width < 1 || lp.height < 1) {
			return false;
		}
		// Scroll distances are positive when the finger moves left or up, so subtracting them
		// moves the view with the finger.
		lp.setMarginStart((int) (lp.getMarginStart() - distanceX));
		lp.topMargin = (int) (lp.topMargin - distanceY);
		boolean isApproachEdge = applyLayoutBounds(scaleView, lp);

		if (scaleListener != null) {
			scaleListener.onScaleUpdate(scaleDetector, 1, scaleFactor, isApproachEdge);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (!scaling) {
			handleSingleTap(e);
		}
		scaling = false;
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (!canHandleGesture()) {
			return false;
		}
		// Zooms out to the base size if zoomed, otherwise doubles around the tap point. For
		// example, with a 1000 px wide layout and base, a tap at x 600 gives width 2000 and start
		// margin -(600*2000/1000)/2 = -600. These margins skip applyLayoutBounds.
		if (!scaleEnded) {
			float targetWidth;
			float targetHeight;
			float targetX;
			float targetY;

			if (scaleFactor != 1.0f) {
				scaleFactor = 1.0f;
				targetWidth = baseWidth * scaleFactor;
				targetHeight = baseHeight * scaleFactor;
				targetX = 0;
				targetY = 0;
			} else {
				scaleFactor = 2.0f;
				targetWidth = baseWidth * scaleFactor;
				targetHeight = baseHeight * scaleFactor;
				targetX = -(e.getX() * targetWidth / getWidth()) / 2.0f;
				targetY = -(e.getY() * targetHeight / getHeight()) / 2.0f;
			}

			MarginLayoutParams lp = (MarginLayoutParams) scaleView.getLayoutParams();
			FileLogger.verbose(tag, "doubleTap org.width:" + lp.width + " ,org.height:" + lp.height);
			FileLogger.verbose(tag, "doubleTap next.width:" + targetWidth + " ,next.height:" + targetHeight);
			lp.width = (int) targetWidth;
			lp.height = (int) targetHeight;
			lp.setMarginStart((int) targetX);
			lp.topMargin = (int) targetY;

			scaleView.setLayoutParams(lp);
			onZoomChanged(lp.width, lp.height, scaleFactor);
			if (scaleListener != null) {
				scaleListener.onScaleUpdate(scaleDetector, 1, scaleFactor, false);
			}
		}
		scaleEnded = false;
		return true;
	}

	public void onZoomChanged(int width, int height, float scaleFactor) {
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		scaling = true;

		if (scaleListener != null) {
			scaleListener.onScaleUpdate(detector, 0, scaleFactor, false);
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (!canHandleGesture()) {
			return false;
		}
		scaling = false;
		float prev = scaleFactor;
		// The detector gives the span ratio since the last event, so multiplying builds up the
		// total zoom.
		scaleFactor *= detector.getScaleFactor();

		if (scaleFactor > 6.0f) {
			scaleFactor = 6.0f;
		} else if (scaleFactor < 1.0f) {
			scaleFactor = 1.0f;
		}

		// Pinching further past a limit already reached changes nothing, so the layout pass is
		// skipped.
		if (prev == scaleFactor && (scaleFactor == 6.0f || scaleFactor == 1.0f)) {
			return true;
		}
		MarginLayoutParams lp = (MarginLayoutParams) scaleView.getLayoutParams();
		// Layout Width/Height
		lp.width = (int) (baseWidth * scaleFactor);
		lp.height = (int) (baseHeight * scaleFactor);
		//Left/Top Margin
		lp.setMarginStart((int) (lp.getMarginStart() - baseWidth * (scaleFactor - prev) / 2.0f));
		lp.topMargin = (int) (lp.topMargin - baseHeight * (scaleFactor - prev) / 2.0f);
		onZoomChanged(lp.width, lp.height, scaleFactor);
		boolean isApproachEdge = applyLayoutBounds(scaleView, lp);

		if (scaleListener != null) {
			scaleListener.onScaleUpdate(detector, 1, scaleFactor, isApproachEdge);
		}

		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		if (scaling) {
			scaleEnded = true;
			if (scaleListener != null) {
				scaleListener.onScaleUpdate(detector, 2, scaleFactor, false);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes multi-finger events away from children so a pinch reaches this layout's detectors.
		return (ev.getPointerCount() > 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scaleFactor == 1.0f) {
			if (scaleView != null) {
				baseWidth = scaleView.getWidth();
				baseHeight = scaleView.getHeight();
			} else {
				baseWidth = getWidth();
				baseHeight = getHeight();
			}
		}

		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		// Returning true keeps the rest of the touch stream coming here, which the detectors need.
		return true;
	}

	public void setOnScaleListener(ScaleListener scaleListener) {
		this.scaleListener = scaleListener;
	}

	public interface ScaleListener {
		/**
		 * scale_state: 0 begin, 1 update, 2 end
		 */
		void onScaleUpdate(ScaleGestureDetector detector, int scale_state, float scaleFactor, boolean isApproachEdge);
	}
}
