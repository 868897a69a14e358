/*
 * Grid that never scrolls: it drops drag gestures and measures itself tall enough to show every
 * row at once.
 */
package com.dalterex.app.ui.widget.gridview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import androidx.annotation.Nullable;

public class NoScrollGridView extends GridView {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_MOVE is swallowed at dispatch, so down and up still reach the grid and its
        // children and taps keep working.
        if(ev.getAction()==MotionEvent.ACTION_MOVE){
            /** 表示Move事件不可用 */
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size within the 30 bits MeasureSpec leaves beside the mode bits.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2 , MeasureSpec.AT_MOST);
        /** 使用AT_MOST和极大的高度，让GridView显示全部内容而不滚动 */
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
