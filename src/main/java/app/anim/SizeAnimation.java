/*
 * Animates a view's layout width and height from the size it has when the animation starts to a
 * fixed target size. The framework calls initialize first, which records the starting size, then
 * calls applyTransformation on each frame to interpolate both dimensions and request a new layout.
 */
package app.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SizeAnimation extends Animation {
    public int startHeight;
    public int startWidth;
    public int endHeight;
    public int endWidth;
    public View targetView;
    public SizeAnimation(View view, int endWidth,int endHeight){
        targetView = view;
        this.endHeight = endHeight;
        this.endWidth = endWidth;

    }
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams heightParams = targetView.getLayoutParams();
        // Example: start 100, end 300, interpolatedTime 0.5 gives 100 + (int)(200 * 0.5) = 200;
        // the int cast truncates toward zero.
        heightParams.height = startHeight + (int) ((endHeight - startHeight) * interpolatedTime);
        ViewGroup.LayoutParams widthParams = targetView.getLayoutParams();
        widthParams.width = startWidth+ (int) ((endWidth - startWidth) * interpolatedTime);
        targetView.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        startHeight = height;
        startWidth = width;
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }
}
