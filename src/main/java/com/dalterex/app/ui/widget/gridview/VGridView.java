/*
 * Grid that listens to its own touches and long clicks: onTouch records the raw screen position of
 * every touch, and a dragging flag, while set, makes onTouchEvent consume events. An outside
 * long-click listener is kept in a field and called from onItemLongClick, because the setter is
 * overridden and no longer reaches the base class.
 */
package com.dalterex.app.ui.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import app.share.WeakHandler;

import app.ui.widget.AnimatedAdapter;

public class VGridView extends GridView
        implements View.OnTouchListener, AdapterView.OnItemLongClickListener {

    public boolean dragging = false;

    /**
     * Raw screen coordinates of the latest touch, x at index 0 and y at index 1.
     */
    public int lastTouchLocation[] = new int[2];
    public View anchorView;
    public boolean stickyEnabled = false;
    public WeakHandler<VGridView> handler = new WeakHandler<VGridView>(this) {};
    public OnItemLongClickListener itemLongClickListener;


    public VGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super calls bypass the overridden long-click setter so this view stays the base
        // class's listener; a later setOnTouchListener call would still replace the touch
        // listener.
        super.setOnTouchListener(this);
        super.setOnItemLongClickListener(this);
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> l, View v, int pos, long id) {
        if (stickyEnabled && !dragging) {
            // starting a drag is unsupported and always fails
            throw null;
        }

        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(l, v, pos, id);
        }
        // Returning true marks the long click consumed whether or not an outside listener is set.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        lastTouchLocation[0] = (int) event.getRawX();
        lastTouchLocation[1] = (int) event.getRawY();
        if (dragging) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dragging = false;
                        getStickyAdapter();
                        // finishing a drag always fails
                        throw null;
                    }
                }, 210);
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                final int x = lastTouchLocation[0];
                final int y = lastTouchLocation[1];
                // moving a dragged item always fails
                throw null;
            }
        }
        // Returning false lets each touch go on to onTouchEvent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While dragging, every event is consumed here, so the base grid neither scrolls nor
        // clicks.
        return dragging ? dragging : super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setAdapter(AnimatedAdapter adapter, boolean stickyEnabled) {
        setAdapter(adapter);
        // The flag is read only by later long clicks, so setting it after the adapter changes
        // nothing for the adapter itself.
        this.stickyEnabled = stickyEnabled;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }


    private AnimatedAdapter getStickyAdapter() {
        return null;
    }


    private int getGridViewWidth() {
        return getColumnWidth();
    }
}
