/*
 * Loading indicator layout. Each constructor inflates widget_waiting_loading into this view, adds
 * two ring images to the progress container and starts a rotation on each right away. The text
 * methods show, set or colour the label.
 */
package com.dalterex.base.widget.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.base.R;

/**
 * 加载圈封装
 */

public class MyLoadingView extends LinearLayout {

    public TextView textView;
    public FrameLayout progressContainer;

    public MyLoadingView(Context context) {
        super(context);
        init(context);
    }

    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public MyLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public final void init(Context context) {
        inflate(context, R.layout.widget_waiting_loading, this);
        progressContainer = findViewById(R.id.progress);
        textView = findViewById(R.id.text);


        // Animations start during construction, so the rings spin as soon as the view is built.
        startLoadingAnimation(context);
    }

    public final void startLoadingAnimation(Context context) {
        ImageView outsideProgress = new ImageView(context);
        ImageView innerProgress = new ImageView(context);

        outsideProgress.setImageResource(R.drawable.common_icon_load_02); // 外圈
        innerProgress.setImageResource(R.drawable.common_icon_load_01); // 内圈
        // Rotating 180 degrees about the Y axis mirrors the inner ring horizontally.
        innerProgress.setRotationY(180);

        progressContainer.addView(outsideProgress);
        // Because it is added after the outer ring, the inner ring draws on top of it.
        progressContainer.addView(innerProgress);

        // 外环
        Animation rotateForever1 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_forever);
        // A linear interpolator keeps the rotation speed constant, so there is no slow-down at the
        // end of each loop.
        rotateForever1.setInterpolator(new LinearInterpolator());
        outsideProgress.startAnimation(rotateForever1);
        // 内环
        Animation rotateForever2 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_forever_2);
        rotateForever2.setInterpolator(new LinearInterpolator());
        innerProgress.startAnimation(rotateForever2);
    }

    public void showText() {
        textView.setVisibility(View.VISIBLE);
    }

    public TextView getText() {
        return textView;
    }

    public void setText(String text){
        textView.setText(text);
    }

    public void setTextColor(int color){
        // Takes a colour resource ID and resolves it, so passing an already resolved colour value
        // would be read as a resource ID.
        textView.setTextColor(getResources().getColor(color));
    }

    public void setTextVisibility(int visibility) {
        textView.setVisibility(visibility);
    }
}
