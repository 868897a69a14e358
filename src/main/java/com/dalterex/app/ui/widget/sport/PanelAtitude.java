/*
 * Altitude and air-pressure panel made of title and value text pairs inflated from a layout. In
 * two app modes every text is hidden at creation. setValue writes the formatted numbers, and the
 * -1 and -999 sentinels select placeholder or hidden states. setRatio scales the paddings,
 * margins, text sizes and minimum widths from dimension resources, and initView applies it once
 * with ratio 1.
 */
package com.dalterex.app.ui.widget.sport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;

import app.camera.capability.OemUtils;

import app.share.DensityUtil;

/**
 * 高度，气压面板<br>
 * 现海拔：
 * 累计上升：
 */
public class PanelAtitude extends LinearLayout {

    public TextView currentTitle;
    public TextView currentValue;
    public TextView upTitle;
    public TextView upValue;
    public TextView hpaTitle;
    public TextView hpaValue;
    public float ratio = 1;
    /**
     * True when the app mode is one of the two compact modes; initView sets it and it then hides
     * all six texts.
     */
    public boolean compactMode = false;

    public PanelAtitude(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        compactMode = DalterexSDK.appMode == AppMode.peztio || DalterexSDK.appMode == AppMode.navycrest;
        inflate(context, R.layout.sport_atitude_panel_layout, this);
        currentTitle = (TextView) findViewById(R.id.tv_title_current);
        currentValue = (TextView) findViewById(R.id.tv_value_current);
        upTitle = (TextView) findViewById(R.id.tv_title_up);
        upValue = (TextView) findViewById(R.id.tv_value_up);
        hpaTitle = (TextView) findViewById(R.id.tv_title_hpa);
        hpaValue = (TextView) findViewById(R.id.tv_value_hpa);
        if (compactMode) {
            currentTitle.setVisibility(View.GONE);
            currentValue.setVisibility(View.GONE);
            upTitle.setVisibility(View.GONE);
            upValue.setVisibility(View.GONE);
            hpaTitle.setVisibility(View.GONE);
            hpaValue.setVisibility(View.GONE);
        }
        // Applies the default ratio so the sizes are set before any caller changes the scale.
        setRatio(ratio);
    }

    public PanelAtitude(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PanelAtitude(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置数值
     */
    public void setValue(int cur, int up) {
        // Either sentinel blanks both values, so the second argument is ignored in that case.
        if (cur == -1 || cur == -999) {
            currentValue.setText(" -- m");
            upValue.setText(" -- m");
        } else {
            // For example cur 1250 and up 340 give " 1250m" and " 340m".
            currentValue.setText(" " + cur + "m");
            upValue.setText(" " + up + "m");
        }
    }

    public void setValue(int cur, int up, double hpa) {
        this.setValue(cur, up);
        // -1 shows dashes, while -999 hides the pressure row; nothing in this class makes that row
        // visible again.
        if (hpa == -1) {
            hpaValue.setText(" -- hPa");
        } else if (hpa == -999) {
            hpaTitle.setVisibility(View.GONE);
            hpaValue.setVisibility(View.GONE);
        } else {
            if (OemUtils.isAppMode(AppMode.kaedear)) {
                // Divides by 10 and rounds to whole units, so 1013.25 becomes 101.325 and is shown
                // as " 101kPa".
                hpaValue.setText(" " + Math.round(hpa / 10) + "kPa");
            } else {
                // The double is concatenated as it is, so 1013.0 is shown as " 1013.0hPa".
                hpaValue.setText(" " + hpa + "hPa");
            }
        }
    }

    // 适配函数
    public final int getScaledSize(int resId) {
        // The pixel size times ratio is converted back to sp, as setTextSize expects sp units.
        float sizeSp = getResources().getDimension(resId) * ratio / getResources().getDisplayMetrics().scaledDensity;
        // For example a 16sp resource at scaledDensity 3 gives 48 px; with ratio 0.5 that is 24
        // px, which is 8 sp.
        return  Math.round(sizeSp); // 维度适配
    }
    public final int getScaledDimen(int resId) {
        // Scales pixels and truncates, so a dp_4 resource of 12 px at ratio 0.75 gives 9.
        return (int) (getResources().getDimensionPixelSize(resId) * ratio);
    }
    /**
     * May be called again at any time to rescale every child.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        // 内边距适配
        int padding = getScaledDimen(R.dimen.dp_4);
        currentValue.setPadding(padding, padding, padding, padding);
        upValue.setPadding(padding, padding, padding, padding);

        // 比例较小时去掉顶部间距
        LayoutParams currenTitleParams = (LayoutParams) currentTitle.getLayoutParams();
        // Above 0.9 the top margin is a scaled 24dp; at or below 0.9 it is dropped completely.
        currenTitleParams.topMargin = (ratio > 0.9f) ? getScaledDimen(R.dimen.dp_24) : 0;
        // These casts need the titles to be direct children of a LinearLayout, otherwise a
        // ClassCastException is thrown.
        LayoutParams upTitleParams = (LayoutParams) upTitle.getLayoutParams();
        upTitleParams.topMargin = getScaledDimen(R.dimen.dp_4);

        // 文本大小适配
        currentTitle.setTextSize(getScaledSize(R.dimen.sp_10));
        upTitle.setTextSize(getScaledSize(R.dimen.sp_10));
        hpaTitle.setTextSize(getScaledSize(R.dimen.sp_10));

        currentValue.setTextSize(getScaledSize(R.dimen.sp_16));
        upValue.setTextSize(getScaledSize(R.dimen.sp_16));
        hpaValue.setTextSize(getScaledSize(R.dimen.sp_16));

        // 宽度适配
        currentTitle.setMinWidth(getScaledDimen(R.dimen.dp_60));
        upTitle.setMinWidth(getScaledDimen(R.dimen.dp_60));
        hpaTitle.setMinWidth(getScaledDimen(R.dimen.dp_60));
        currentValue.setMinWidth(getScaledDimen(R.dimen.dp_120));
        upValue.setMinWidth(getScaledDimen(R.dimen.dp_120));
        hpaValue.setMinWidth(getScaledDimen(R.dimen.dp_120));

        // setMinWidth limits the text area, while setMinimumWidth limits the view itself, so both
        // are set to keep the columns aligned.
        currentTitle.setMinimumWidth(getScaledDimen(R.dimen.dp_60));
        upTitle.setMinimumWidth(getScaledDimen(R.dimen.dp_60));
        hpaTitle.setMinimumWidth(getScaledDimen(R.dimen.dp_60));
        currentValue.setMinimumWidth(getScaledDimen(R.dimen.dp_120));
        upValue.setMinimumWidth(getScaledDimen(R.dimen.dp_120));
        hpaValue.setMinimumWidth(getScaledDimen(R.dimen.dp_120));
    }
}
