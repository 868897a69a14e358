package com.dalterex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A scrolling wheel of text items, one of which is selected.
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the items and selects the one at selected; an index outside the items selects the
     * first.
     */
    public void setItems(String[] items, int selected) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(items.length - 1, 0));
        setDisplayedValues(items.length > 0 ? items : null);
        setWrapSelectorWheel(false);
        setValue(selected >= 0 && selected < items.length ? selected : 0);
    }

    public int getSelectedIndex() {
        return getValue();
    }
}
