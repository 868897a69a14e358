/*
 * Race result panel showing the race type, elapsed time and distance, plus three result rows
 * (slope, top speed, average speed) that stay hidden until a race ends. It inflates its rows from
 * a layout, hides the result rows and then scales everything with setRatio. Live updates go
 * through setRealValue, the final results through setEndValue, and resetValues returns the panel
 * to placeholders with the result rows hidden again.
 */
package com.dalterex.app.ui.widget.sport;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;

import app.util2.TimeUtils;

import java.util.Locale;

import app.share.DensityUtil;

/***
 *  竞赛面板<br/>
 *  比赛类型 [TextView] <br/>
 *  耗时 [TextView] <br/>
 * */
public class PanelRace extends LinearLayout{

    /**
     * The title and value views are paired row by row, and each pair sits inside the matching
     * layout in the next field.
     */
    public TextView raceTypeTitle, durationTitle, distanceTitle, slopeTitle, maxSpeedTitle, avgSpeedTitle;
    public TextView raceTypeValue, durationValue, distanceValue, slopeValue, maxSpeedValue, avgSpeedValue;
    public LinearLayout raceTypeLayout, durationLayout, distanceLayout, slopeLayout, maxSpeedLayout, avgSpeedLayout;
    /**
     * Scale factor for text and layout sizes, applied by setRatio.
     */
    public float ratio = 1;

    public PanelRace(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        inflate( context, R.layout.sport_race_panel_layout, this);
        raceTypeLayout = (LinearLayout) findViewById(R.id.race_type_layout);
        durationLayout = (LinearLayout) findViewById(R.id.race_duration_layout);
        distanceLayout = (LinearLayout)findViewById(R.id.race_distance_layout);
        slopeLayout = (LinearLayout) findViewById(R.id.race_slope_layout);
        maxSpeedLayout = (LinearLayout)findViewById(R.id.race_maxspeed_layout);
        avgSpeedLayout = (LinearLayout)findViewById(R.id.race_avgspeed_layout);
        // The result rows start hidden, and only setShowResult(true) shows them.
        slopeLayout.setVisibility(GONE);
        maxSpeedLayout.setVisibility(GONE);
        avgSpeedLayout.setVisibility(GONE);

        raceTypeTitle = (TextView) findViewById(R.id.tv_title_race_type);
        durationTitle = (TextView) findViewById(R.id.tv_title_duration);
        distanceTitle = ((TextView) findViewById(R.id.tv_title_distance));
        slopeTitle = (TextView) findViewById(R.id.tv_title_slope);
        maxSpeedTitle = (TextView) findViewById(R.id.tv_title_maxspeed);
        avgSpeedTitle = (TextView) findViewById(R.id.tv_title_avgspeed);
        raceTypeValue = (TextView) findViewById(R.id.tv_value_race_type);
        durationValue = (TextView) findViewById(R.id.tv_value_duration);
        distanceValue = (TextView) findViewById(R.id.tv_value_distance);
        slopeValue = (TextView) findViewById(R.id.tv_value_slope);
        maxSpeedValue = (TextView) findViewById(R.id.tv_value_maxspeed);
        avgSpeedValue = (TextView) findViewById(R.id.tv_value_avgspeed);
        // Applies ratio 1 once all the views are found, because setRatio uses every one of them.
        setRatio(ratio);
    }

    /** 重置数据 */
    public void resetValues(){
        raceTypeValue.setText( "--");
        durationValue.setText( "--.--s");
        distanceValue.setText( "-m");
        setShowResult( false);
    }

    /**
     * Shows the result rows first and then writes one-decimal values with an English locale so the
     * decimal mark is always a dot; slope 12.345 becomes "12.3°". The speed units are the fixed
     * text km/h.
     */
    public void setEndValue(double slope,float maxspeed,float avgspeed){
        setShowResult(true);
        slopeValue.setText( String.format( Locale.ENGLISH,"%.1f",slope ) + "°");
        maxSpeedValue.setText( String.format( Locale.ENGLISH,"%.1f",maxspeed ) + "km/h");
        avgSpeedValue.setText( String.format( Locale.ENGLISH,"%.1f",avgspeed ) + "km/h");

    }
    /** 设置数值
     * @param type  比赛类型（0,1,2,3,4）
     * @param duration 比赛耗时
     * @param distance 比赛距离
     * */
    public void setRealValue(int type, float duration, float distance){
        String raceTypeTextString;
        // Case 2 shares its branch with default, so any code outside 0 to 4, such as 7 or -1, is
        // shown as "0-100m".
        switch (type){
                case 0:
                    raceTypeTextString="0-100km/h";break;
                case 1:
                    raceTypeTextString="60-120km/h";break;
            case 2:
            default:
                raceTypeTextString="0-100m";break;
            case 3:
                raceTypeTextString="0-200m";break;
            case 4:
                raceTypeTextString="0-400m";break;
        }
        raceTypeValue.setText( raceTypeTextString );
        // The cast drops any fraction before formatting, so 1234.9 is passed as 1234.
        durationValue.setText(TimeUtils.formatCentiseconds( (long) duration ));
        // Rounds to one decimal, so 99.96 is shown as "100.0m".
        distanceValue.setText((String.format(Locale.ENGLISH,"%.1f",distance)) + "m" );

    }
    public void setShowResult(boolean state){
        slopeLayout.setVisibility( state? VISIBLE:GONE );
        maxSpeedLayout.setVisibility( state? VISIBLE:GONE );
        avgSpeedLayout.setVisibility( state? VISIBLE:GONE );
    }
    public PanelRace(Context context, AttributeSet attrs) {
        super(context, attrs);
            initView(context);
    }

    public PanelRace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView( context);
    }
    public final int getScaledSize(int resId) {
        // Same result as a pixel size times ratio converted back to sp; the whole-number result is
        // in the sp unit that setTextSize expects by default.
        float sizeSp = getResources().getDimension(resId) / getResources().getDisplayMetrics().scaledDensity * ratio;
        return  Math.round(sizeSp); // 维度适配
    }
    // 尺寸适配方法
    public final int getScaledDimen(int resId) {
        // Scales pixels and truncates toward zero.
        return (int) (getResources().getDimensionPixelSize(resId) * ratio);
    }
    /**
     * Rescales paddings, text sizes and row boxes; it may be called again at any time.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        // 计算适配后的尺寸（使用实例变量ratio）
        int height160 = getScaledDimen(R.dimen.dp_160);
        int height25 = getScaledDimen(R.dimen.dp_25);

        // 内边距适配
        int padding = getScaledDimen(R.dimen.dp_4);
        raceTypeValue.setPadding(padding, padding, padding, padding);
        durationValue.setPadding(padding, padding, padding, padding);
        distanceValue.setPadding(padding, padding, padding, padding);

        // 文本大小适配
        raceTypeTitle.setTextSize(getScaledSize(R.dimen.sp_12));
        raceTypeValue.setTextSize(getScaledSize(R.dimen.sp_14));
        durationTitle.setTextSize(getScaledSize(R.dimen.sp_12));
        durationValue.setTextSize(getScaledSize(R.dimen.sp_14));
        distanceTitle.setTextSize(getScaledSize(R.dimen.sp_12));
        distanceValue.setTextSize(getScaledSize(R.dimen.sp_14));

        // 文本大小适配
        slopeTitle.setTextSize(getScaledSize(R.dimen.sp_12));
        slopeValue.setTextSize(getScaledSize(R.dimen.sp_14));
        maxSpeedTitle.setTextSize(getScaledSize(R.dimen.sp_12));
        maxSpeedValue.setTextSize(getScaledSize(R.dimen.sp_14));
        avgSpeedTitle.setTextSize(getScaledSize(R.dimen.sp_12));
        avgSpeedValue.setTextSize(getScaledSize(R.dimen.sp_14));

        // 布局尺寸适配
        LayoutParams raceLayoutParams = (LayoutParams) raceTypeLayout.getLayoutParams();
        raceLayoutParams.topMargin = getScaledDimen(R.dimen.dp_24);
        // Every row gets a fixed scaled size of 150dp by 25dp.
        raceLayoutParams.width = (int) (getScaledDimen(R.dimen.dp_150));
        raceLayoutParams.height = (int) ( height25);
        // Setting the params back makes the change take effect.
        raceTypeLayout.setLayoutParams(raceLayoutParams);

        LayoutParams durationLayoutParams = (LayoutParams) durationLayout.getLayoutParams();
        durationLayoutParams.topMargin = getScaledDimen(R.dimen.dp_3);
        durationLayoutParams.width = (int) getScaledDimen(R.dimen.dp_150);
        durationLayoutParams.height = (int) height25;
        durationLayout.setLayoutParams(durationLayoutParams);

        // The other five rows share this one params object, so a later change to it affects all of
        // them, and they all get the 3dp top margin.
        distanceLayout.setLayoutParams(durationLayoutParams);
        slopeLayout.setLayoutParams(durationLayoutParams);
        maxSpeedLayout.setLayoutParams(durationLayoutParams);
        avgSpeedLayout.setLayoutParams(durationLayoutParams);
    }
}
