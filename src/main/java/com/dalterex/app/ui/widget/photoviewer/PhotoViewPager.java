package com.dalterex.app.ui.widget.photoviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalterex.app.ui.widget.viewpager.MyViewPager;

/**
 * A pager of photos that turns the page only when the photo under the finger shows its edge on
 * the side the finger drags from; the activity hosting it answers which edges are reached.
 */
public class PhotoViewPager extends MyViewPager {

    public enum SwipeEdge {
        NONE, LEFT, RIGHT, BOTH
    }

    public interface SwipeListener {
        SwipeEdge getSwipeEdge(float x, float y);
    }

    public float downX;
    public SwipeEdge downEdge = SwipeEdge.BOTH;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downEdge = getContext() instanceof SwipeListener
                    ? ((SwipeListener) getContext()).getSwipeEdge(ev.getX(), ev.getY()) : SwipeEdge.BOTH;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            // Dragging right shows the previous page, which needs the photo's left edge; dragging
            // left needs its right edge.
            boolean allowed = downEdge == SwipeEdge.BOTH
                    || dx > 0 && downEdge == SwipeEdge.LEFT
                    || dx < 0 && downEdge == SwipeEdge.RIGHT;
            if (!allowed) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
