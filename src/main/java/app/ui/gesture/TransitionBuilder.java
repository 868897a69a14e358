/*
 * Fluent builder for a transition: its setters return the builder for chaining, it exposes its
 * layout host, and it creates animators for a given duration.
 */
package app.ui.gesture;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import app.swipe.layout.TargetHost;

public interface TransitionBuilder {

  @NonNull
  LayoutHost getLayoutHost();

  ValueAnimator createAnimator(int duration);

  TransitionBuilder build();

  TransitionBuilder setDuration(int duration, boolean force);

  TransitionBuilder attachTarget(@NonNull TargetHost targetHost);

  TransitionBuilder addTarget(@NonNull GestureBase target, int index);
}
