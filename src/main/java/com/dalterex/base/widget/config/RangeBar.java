/*
 * A horizontal stepper made of a minus icon, a value text 200px wide and centred, and a plus icon.
 * Tapping an icon moves value by step, and setValue clamps it to minValue..maxValue and writes it
 * to the text, with unit after a space when unit is not empty. setValueStr feeds text in, for
 * example from ConfigTableView.setText on type 7 rows. The bounds, step and unit are public fields
 * set directly, and min, max and step all start at 0, so until they are set every value clamps to
 * 0 and taps do not change it.
 */
package com.dalterex.base.widget.config;

import app.share.DensityUtil;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.share.StringUtils;
import app.util.FileLogger;

import com.dalterex.base.R;

public class RangeBar extends LinearLayout implements View.OnClickListener{

    public static final String TAG = "RangeBar";
    public int minValue;
    public int maxValue;
    public int step;
    public String unit;
    public int value;
    public ImageView subIcon,addIcon;
    public TextView valueView;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() is already
     * available here; the result is 16dp in pixels for both icons.
     */
    public int iconSize = DensityUtil.dpToPx(getContext(),16);

    public RangeBar(Context context) {
        this(context,null);
    }

    public RangeBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        subIcon = new ImageView(context);
        subIcon.setImageResource(R.drawable.setting_sub);
        addIcon = new ImageView(context);
        addIcon.setImageResource(R.drawable.setting_add);
        valueView = new TextView(context);

        int width = 0;
        LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        subLp.gravity = Gravity.CENTER_VERTICAL;
        addView(subIcon,subLp);

        width = 200;

        // The width is a raw 200 pixels, not dp, so the text's physical width changes with screen
        // density.
        LayoutParams valueLp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        valueLp.gravity = Gravity.CENTER;
        valueView.setGravity(Gravity.CENTER);
        addView(valueView,valueLp);

        LayoutParams addLp = new LayoutParams(iconSize, iconSize);
        addLp.gravity = Gravity.CENTER_VERTICAL;
        addView(addIcon,addLp);



        // Both icons share the single onClick below, which tells them apart by identity.
        subIcon.setOnClickListener(this::onClick);
        addIcon.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        if (view == subIcon){
            // Example: with min 0, max 10 and step 3, plus from 9 gives 12 and setValue turns it
            // into 10; minus from 1 gives -2 and setValue turns it into 0.
            setValue(value - step);
        }else if (view == addIcon){
            setValue(value + step);
        }
    }

    public void setValue(int value) {
        // The upper bound is checked first, so a value above maxValue never reaches the minValue
        // check.
        if (value > maxValue){
            value = maxValue;
        }else if (value < minValue){
            value = minValue;
        }
        this.value = value;


        // Example: value 5 with unit "s" shows "5 s"; with no unit it shows "5".
        if (StringUtils.isEmpty(unit)){
            valueView.setText(String.valueOf(this.value));
        }else {
            valueView.setText(this.value + " " + unit);
        }

    }

    public void setValueStr(String valStr) {
        try {
            // Integer.valueOf throws for null, empty or non-numeric text, for example "abc". The
            // catch then logs it and re-applies the current value, which keeps the number
            // unchanged and redraws its text.
            int i = Integer.valueOf(valStr);
            setValue(i);
        }catch (Exception e){
            FileLogger.error(TAG,valStr + " is not Integer");
            setValue(value);
        }
    }

    public void setOnOptListener(OnOptListener onOptListener) {

    }

    public interface OnOptListener{

    }
}
