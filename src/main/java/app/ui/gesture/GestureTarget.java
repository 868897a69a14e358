/*
 * Lists what a gesture-driven view must offer a TransitionBuilder: its main and overlay views, its
 * drag, animation and lock state, scroll and touch input, and an animator update listener for a
 * given duration.
 */
package app.ui.gesture;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import listener.ViewFilter;

public interface GestureTarget {
  boolean isDragging();

  boolean isAnimating();

  void bindViews(TransitionBuilder builder, View layoutView, View overlay);

  void setLocked(boolean locked);

  ValueAnimator.AnimatorUpdateListener createUpdateListener(int duration);

  @NonNull
  View getView();

  @NonNull
  View getOverlayView();

  void onScrollChanged(int start, int top, int bottom);

  void onTouchEvent(MotionEvent ev);

  void setListener(ViewFilter filter);
}
