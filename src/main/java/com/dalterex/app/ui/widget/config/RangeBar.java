/*
 * A minus icon, a centred value label and a plus icon, laid out in a row, edit an integer bounded
 * by min and max. setRange stores the bounds, step and unit and then goes through setValue, which
 * clamps the value and renders it. Icon taps and setValueStr use the same path, and taps also
 * report the clamped value to listener.
 */
package com.dalterex.app.ui.widget.config;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.FileLogger;
import app.share.StringUtils;

import com.dalterex.app.R;

import app.share.DensityUtil;

public class RangeBar extends LinearLayout implements View.OnClickListener{
    public ImageView subIcon;
    public TextView valueView;
    public ImageView addIcon;
    public int buttonSize;
    public int value;
    public String unit;
    public int max;
    public int min;
    public int step;
    public static final String TAG = "RangeBar";
    public ValueChangeListener listener;

    public RangeBar(Context context) {
        this(context,null);
    }

    public RangeBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RangeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    /**
     * The value label is 200 pixels wide, not 200dp, and sits between two 16dp icons. This view is
     * the click handler for both icons.
     */
    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        buttonSize = DensityUtil.dpToPx(context, 16.0F);
        subIcon=new ImageView(context);
        subIcon.setImageResource(R.drawable.setting_sub);
        addIcon=new ImageView(context);
        addIcon.setImageResource(R.drawable.setting_add);
        valueView = new TextView(context);
        int size = buttonSize;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size,size);
        layoutParams.gravity= Gravity.CENTER_VERTICAL;
        addView(subIcon,layoutParams);
        layoutParams=new LinearLayout.LayoutParams(200, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER;
        valueView.setGravity(Gravity.CENTER);
        addView(valueView,layoutParams);
        size = buttonSize;
        layoutParams=new LinearLayout.LayoutParams(size,size);
        layoutParams.gravity=Gravity.CENTER_VERTICAL;
        addView(addIcon,layoutParams);

        subIcon.setOnClickListener(this);
        addIcon.setOnClickListener(this);
    }

    /**
     * Bounds and unit must be stored before the value, because setValue clamps and formats with
     * them. Until this runs, min and max are both 0, so every value becomes 0.
     */
    public void setRange(int value,int min,int max,int step,String unit){
        this.min=min;
        this.max=max;
        this.step=step;
        this.unit=unit;
        setValue(value);
    }

    /**
     * Example: with min 0, max 10, step 3 and value 9, a plus tap gives 12, which is clamped to
     * 10, and the listener receives 10. At a bound the listener is still called with the unchanged
     * value.
     */
    @Override
    public void onClick(View view) {
        if(view==subIcon){
            setValue(value-step);
            if(listener!=null){
                listener.onValueChange(value);
            }
        }else if(view==addIcon){
            setValue(value+step);
            if(listener!=null){
                listener.onValueChange(value);
            }
        }
    }

    /**
     * A null or non-numeric string is logged and the current value is rendered again unchanged.
     */
    public void setValueStr(String value){
        try{
            int i = Integer.valueOf(value);
            setValue(i);
        }catch (Exception e){
            FileLogger.error(TAG,value+" is not Integer");
            setValue(this.value);
        }
    }

    /**
     * max is checked first, so if min exceeds max, any value above max becomes max. With unit "%"
     * and value 10 the label reads "10 %"; when StringUtils.isEmpty reports the unit empty, only
     * the number is shown.
     */
    public void setValue(int value){
        if(value>max){
            value=max;
        }else if(value<min){
            value=min;
        }
        this.value=value;
        if(StringUtils.isEmpty(unit)){
            valueView.setText(String.valueOf(this.value));
        }else{
            valueView.setText(this.value+" "+unit);
        }
    }

    public void setOnOptListener(ValueChangeListener listener){
        this.listener=listener;
    }

    public interface ValueChangeListener{
        void onValueChange(int value);
    }
}
