/*
 * Draws a twelve-spoke loading spinner that turns in 30-degree steps. A ValueAnimator runs from 30
 * to 3600 every ten seconds and repeats; each update snaps its value to a multiple of 30 and
 * redraws. draw builds one rounded spoke at the right edge, cached per size, and stamps it twelve
 * times around the center with rising alpha.
 */
package app.ui.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends BasePaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    public int cachedHeight;
    public int cachedWidth;
    public ValueAnimator animator;
    public Path path;
    public int rotationDeg;

    public SpinnerDrawable() {
        this.cachedWidth = 0;
        this.cachedHeight = 0;
        this.rotationDeg = 0;
        this.path = new Path();
        this.animator = ValueAnimator.ofInt(30, 3600);
        this.animator.setDuration(10000L);
        this.animator.setInterpolator(null);
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Spoke half-thickness is one twenty-second of the width, at least 1 px. For width 44 it
        // is 2, so the spoke body runs from x=34 to 42, with a round cap of radius 2 on each end.
        float max = Math.max(1.0f, width / 22.0f);
        // Rebuild the single spoke shape only when the bounds change
        if (this.cachedWidth != width || this.cachedHeight != height) {
            this.path.reset();
            this.path.addCircle(width - max, height / 2.0f, max, Path.Direction.CW);
            this.path.addRect(width - (5.0f * max), (height / 2.0f) - max, width - max, (height / 2.0f) + max, Path.Direction.CW);
            this.path.addCircle(width - (5.0f * max), height / 2.0f, max, Path.Direction.CW);
            this.cachedWidth = width;
            this.cachedHeight = height;
        }
        canvas.save();
        // The step rotation is applied first, and the loop then adds 30 degrees before each spoke,
        // so the first spoke lands at rotationDeg + 30.
        canvas.rotate(this.rotationDeg, width / 2.0f, height / 2.0f);
        for (int i = 0; i < 12; i++) {
            // Alpha grows by 17 per spoke, starting at 85 for the first one drawn.
            this.paint.setAlpha((i + 5) * 17);
            canvas.rotate(30.0f, width / 2.0f, height / 2.0f);
            canvas.drawPath(this.path, this.paint);
        }
        canvas.restore();
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Integer division snaps the value down to a multiple of 30: 95 gives 90.
        this.rotationDeg = (30 * (((Integer) valueAnimator.getAnimatedValue()).intValue() / 30));
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Animatable
    public void start() {
        if (!this.animator.isRunning()) {
            // The listener is attached only when starting, and stop removes every listener,
            // including any others attached to the animator.
            this.animator.addUpdateListener(this);
            this.animator.start();
        }
    }

    @Override // android.graphics.drawable.Animatable
    public void stop() {
        if (this.animator.isRunning()) {
            this.animator.removeAllListeners();
            this.animator.removeAllUpdateListeners();
            this.animator.cancel();
        }
    }

    @Override // android.graphics.drawable.Animatable
    public boolean isRunning() {
        return this.animator.isRunning();
    }
}
