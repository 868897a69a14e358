/*
 * Builds a settings row in code. The row is a RelativeLayout holding a 1px-wide, 56dp-tall
 * placeholder that sets its minimum height, a divider, and an inner block with a label column
 * (name above an optional hint) at the start and a value column at the end, plus a seek-bar strip
 * underneath. The integer type passed to setType decides which value widgets are visible: text,
 * switch, spinner, icon, range bar or seek bar. The row's click handler and the switch's check
 * listener both read type and switchFullArea to decide when the caller's listener fires. initView
 * builds everything first, then setListeners installs the internal handler, and the overridden
 * setOnClickListener only stores the caller's listener.
 */
package com.dalterex.base.widget.config;

import app.share.DensityUtil;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;


import com.dalterex.base.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 配置项视图：左侧显示名称和提示，右侧根据类型显示文本、开关、下拉框、图标或范围选择，
 * 滑动条类型时在下方显示滑动条。
 */

public class ConfigTableView extends RelativeLayout {

    //默认是普通的显示文本
    public int type = 0;
    /**
     * Trailing drawable of the value text. setNextIcon can clear it from the view without clearing
     * this field, so setTableViewOnlyShow and setTableViewUnsupport can put it back later.
     */
    public Drawable nextIcon;
    public Context context;
    /**
     * The caller's listener, stored by the overridden setOnClickListener. It is only ever called
     * from the internal handlers installed in setListeners.
     */
    public OnClickListener clickListener;
    /**
     * Pixel size, from 16dp, used for both seek-bar side icons, whether they come from XML or from
     * the setters.
     */
    public int seekBarIconSize;
    /**
     * When true, a tap anywhere on the row toggles the switch and the switch itself is disabled.
     * When false, the switch is enabled and its own check change notifies the listener.
     */
    public boolean switchFullArea = true;
    /**
     * While true, setNextIcon always removes the trailing drawable from the value text.
     */
    public boolean onlyShow = false;
    /**
     * The last state applied through setTableViewDisable; it lets repeated calls with the same
     * value return at once.
     */
    public boolean tableEnabled = true;
    public final ImageView lineView;
    public final TextView nameView;
    public final TextView hintView;
    public final TextView valueView;
    public final ImageView flagView;
    public final Spinner optionSpinner;
    public final SwitchButton switchButton;
    public final ImageView iconView;
    public final RangeBar rangeBar;
    /**
     * Horizontal strip under the title row. It holds optional left icons or texts, the weighted
     * seek bar, then optional right icons or texts. setType shows it only for type 4.
     */
    public final LinearLayout seekBarLayout;
    public final SeekBar seekBar;
    public final ImageView seekBarLeftIcon;
    public final ImageView seekBarRightIcon;

    public ConfigTableView(Context context) {
        this(context, null);
    }

    public ConfigTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfigTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ConfigTableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        //属性的初始化设置
        lineView = new ImageView(context);
        nameView = new TextView(context);
        hintView = new TextView(context);
        valueView = new TextView(context);
        optionSpinner = new Spinner(context);
        switchButton = new SwitchButton(context);
        iconView = new ImageView(context);
        flagView = new ImageView(context);
        rangeBar = new RangeBar(context);

        seekBarLayout = new LinearLayout(context);
        seekBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        seekBar = new SeekBar(context);
        seekBarLeftIcon = new ImageView(context);
        seekBarRightIcon = new ImageView(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConfigTableView, defStyleAttr, defStyleRes);
        // initView runs before setListeners, so the setChecked call for the tableSwitchStatus
        // attribute happens before any check-change listener is attached and does not notify
        // anyone.
        initView(context, typedArray);

        //controller+数据处理(带有点击事件的处理)
        setListeners();
    }

    /**
     * Every call appends a fresh set of child views, and the constructor calls it once. The shared
     * margin is 14dp: the label column's start, the value column's end, the divider insets and the
     * seek-bar sides use all of it, and the label's top and bottom use half.
     */
    public final void initView(Context context, TypedArray array) {
        this.context = context;
        int defaultMargin = DensityUtil.dpToPx(context, 14);

        //0. set location
        LayoutParams rlLessLp= new LayoutParams(1, DensityUtil.dpToPx(context, 56));
        TextView placeTv = new TextView(context);

        // The placeholder is invisible in practice because it is 1px wide, but its 56dp height
        // keeps the row at least that tall, so the vertically centred block below has room to
        // centre in.
        this.addView(placeTv, rlLessLp);
        //分割线
        LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT, array.getDimensionPixelSize(R.styleable.ConfigTableView_tableLineSize, getResources().getDimensionPixelSize(R.dimen.divider_line)));
        lineView.setBackgroundColor(array.getColor(R.styleable.ConfigTableView_tableLineColor, getResources().getColor(R.color.comm_view_divider_color)));
        // Without the attributes, the divider is inset to the text margins and sits at the top.
        int lineStyle = array.getInteger(R.styleable.ConfigTableView_tableLineStyle,LINE_STYLE_TEXT_ALIGN);
        int lineGravity = array.getInteger(R.styleable.ConfigTableView_tableLineGravity,LINE_GRAVITY_TOP);

        // TEXT_ALIGN insets the divider by the shared margin on both sides, and FILL_WIDTH spans
        // the whole row. Any other value, including LINE_STYLE_NONE, gives width 0, so the divider
        // is still added but draws nothing.
        if (lineStyle == LINE_STYLE_TEXT_ALIGN){
            rl.setMarginStart(defaultMargin);
            rl.setMarginEnd(defaultMargin);
            rl.width = LayoutParams.MATCH_PARENT;
        }else if (lineStyle == LINE_STYLE_FILL_WIDTH){
            rl.width = LayoutParams.MATCH_PARENT;
        }else {
            //LINE_STYLE_NONE
            rl.width = 0;
        }
        // With no vertical rule, a RelativeLayout child sits at the top, so only the bottom case
        // needs a rule.
        if (lineGravity == LINE_GRAVITY_BOTTOM){
            rl.addRule(ALIGN_PARENT_BOTTOM);
        }

        this.addView(lineView, rl);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        LayoutParams relativeLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relativeLp.addRule(CENTER_VERTICAL);
        this.addView(relativeLayout, relativeLp);


        RelativeLayout titleRoot = new RelativeLayout(context);
        LayoutParams titleRootLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The seek-bar strip is placed BELOW this id, so titleRoot must keep it.
        titleRoot.setId(R.id.table_label_value_root_ll);
        relativeLayout.addView(titleRoot, titleRootLp);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setId(R.id.table_lable_ll);
        LayoutParams labelRl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        labelRl.addRule(CENTER_VERTICAL);
        labelRl.addRule(ALIGN_PARENT_START);
        labelRl.setMarginStart(defaultMargin);
        labelRl.topMargin = defaultMargin / 2;
        labelRl.setMarginEnd(DensityUtil.dpToPx(context, 5));
        labelRl.bottomMargin = defaultMargin / 2;
        // START_OF the value column makes a long name wrap before the value instead of running
        // under it.
        labelRl.addRule(START_OF,R.id.table_value_ll);
        titleRoot.addView(linearLayout, labelRl);

        //1.配置标签属性:标签的名称
        nameView.setId(R.id.table_lable);
        nameView.setTextColor(array.getColor(R.styleable.ConfigTableView_tableNameColor, getResources().getColor(R.color.color_font_normal)));
        // Pixel dimension applied with COMPLEX_UNIT_PX so it is not scaled twice.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(R.styleable.ConfigTableView_tableNameSize, getResources().getDimensionPixelSize(R.dimen.font_size_16)));
        linearLayout.addView(nameView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        String tableName = array.getString(R.styleable.ConfigTableView_tableName);
        setName(tableName);

        hintView.setId(R.id.table_hint);
        hintView.setTextColor(array.getColor(R.styleable.ConfigTableView_tableHintColor, getResources().getColor(R.color.color_font_normal_hit)));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(R.styleable.ConfigTableView_tableHintSize, getResources().getDimensionPixelSize(R.dimen.sp_11)));
        LayoutParams hintLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayout.addView(hintView, hintLayoutParams);
        String tableHint = array.getString(R.styleable.ConfigTableView_tableHint);
        // setHint hides the hint line when the attribute is absent or only whitespace.
        setHint(tableHint);

        //2.条目对应值设置
        LinearLayout rightLayout = new LinearLayout(context);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.setMarginEnd(defaultMargin);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        // rightLayout keeps LinearLayout's default horizontal orientation. Its children, in order,
        // are the flag, the value text, the spinner, the switch, the icon and the range bar, and
        // setType picks which are visible.
        rightLayout.setGravity(Gravity.RIGHT);
        rightLayout.setId(R.id.table_value_ll);
        titleRoot.addView(rightLayout, rightParams);

        // 右边标记图标
        LayoutParams flagLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flagLayoutParams.setMarginEnd(DensityUtil.dpToPx(context, 5));
        rightLayout.addView(flagView, flagLayoutParams);

        LayoutParams valueLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nextIcon = (BitmapDrawable) array.getDrawable(R.styleable.ConfigTableView_tableNextIcon);
        // setNextIcon makes the drawable the end compound drawable of the value text, or leaves
        // none when it is null.
        setNextIcon(nextIcon);
        valueView.setTextColor(array.getColor(R.styleable.ConfigTableView_tableTextColor, getResources().getColor(R.color.color_font_normal_hit)));
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(R.styleable.ConfigTableView_tableTextSize, getResources().getDimensionPixelSize(R.dimen.sp_14)));
        valueView.setId(R.id.table_text);
        rightLayout.addView(valueView, valueLayoutParams);

        String tableText = array.getString(R.styleable.ConfigTableView_tableText);
        // The type field still holds its initial 0 here, because setType runs at the end of this
        // method, so the tableText attribute always goes to valueView, even for type 7 rows.
        setText(tableText);

        //下拉选择框
        LayoutParams selectParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        optionSpinner.setId(R.id.table_option);
        rightLayout.addView(optionSpinner, selectParam);

        //为SwitchButton设置属性
        LayoutParams switchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switchButton.setId(R.id.table_switch);
        int thumbMargin = DensityUtil.dpToPx(context, -5);
        switchButton.setThumbMargin(thumbMargin, thumbMargin, thumbMargin, thumbMargin);
        switchButton.setTintColor(getResources().getColor(R.color.color_theme));
        rightLayout.addView(switchButton, switchParams);
        switchButton.setThumbSize(DensityUtil.dpToPx(context, 20), 0);
        // The switch state is applied before setListeners has attached the check-change listener.
        setChecked(array.getBoolean(R.styleable.ConfigTableView_tableSwitchStatus, false));

        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        BitmapDrawable icon = (BitmapDrawable) array.getDrawable(R.styleable.ConfigTableView_tableIcon);
        if (icon != null) {
            iconView.setBackground(icon);
            // With tableIconSize 0 or absent, the params stay WRAP_CONTENT, and an ImageView with
            // only a background then measures to the background's intrinsic size.
            int iconSize = array.getDimensionPixelSize(R.styleable.ConfigTableView_tableIconSize, 0);
            if (iconSize > 0) {
                iconParams.width = iconSize;
                iconParams.height = iconSize;
            }
        }
        // The icon view is added even without an icon; setType decides whether it is shown.
        rightLayout.addView(iconView, iconParams);


        //范围选择
        LayoutParams rangeParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rangeBar.setId(R.id.table_range);
        rightLayout.addView(rangeBar, rangeParam);

        //底部滑动条
        seekBarIconSize = DensityUtil.dpToPx(context,16);
        // This local shadows the field, so the field ImageView is reached through this. It is
        // attached only when the attribute is present, which leaves its parent null otherwise;
        // setSeekBarLeftIcon checks for that.
        BitmapDrawable seekBarLeftIcon = (BitmapDrawable) array.getDrawable(R.styleable.ConfigTableView_seekbarLeftIcon);
        if (seekBarLeftIcon != null){
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(seekBarIconSize,seekBarIconSize);
            this.seekBarLeftIcon.setImageDrawable(seekBarLeftIcon);
            seekBarLayout.addView(this.seekBarLeftIcon,iconLp);
        }
        // Width 0 with weight 1 gives the seek bar all the space left over after the side icons
        // and texts.
        LinearLayout.LayoutParams sbLp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        sbLp.weight = 1;
        seekBar.setThumb(context.getDrawable(R.drawable.seekbar_thumb));
        seekBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_theme)));
        // Keeps the existing start and end padding and adds the shared margin above and below the
        // bar.
        seekBar.setPadding(seekBar.getPaddingStart(),defaultMargin,seekBar.getPaddingEnd(),defaultMargin);
        seekBarLayout.addView(seekBar,sbLp);

        BitmapDrawable seekBarRightIcon = (BitmapDrawable) array.getDrawable(R.styleable.ConfigTableView_seekbarRigjtIcon);
        if (seekBarRightIcon != null){
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(seekBarIconSize, seekBarIconSize);
            this.seekBarRightIcon.setImageDrawable(seekBarRightIcon);
            seekBarLayout.addView(this.seekBarRightIcon,iconLp);
        }
        LayoutParams rlLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlLp.setMarginStart(defaultMargin);
        rlLp.setMarginEnd(defaultMargin);
        seekBarLayout.setGravity(Gravity.CENTER_VERTICAL);
        rlLp.addRule(BELOW, R.id.table_label_value_root_ll);

        relativeLayout.addView(seekBarLayout, rlLp);

        int type = array.getInteger(R.styleable.ConfigTableView_tableType, 0);
        // setType runs last so it can hide the widgets added above according to the configured
        // type. The flag is then hidden until setFlagIcon is called with a drawable.
        setType(type);
        setFlagIcon(null);
    }

    public final void setListeners() {
        // super is used because this class's own setOnClickListener only stores the listener. For
        // type 1 in full-area mode, the row flips the switch through performClick and then passes
        // the row to the listener. If no listener is set, nothing happens, not even the toggle.
        // Other types pass the clicked view on.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //开关类型
                if (type == 1) {
                    if (switchFullArea) {
                        if (clickListener != null) {
                            switchButton.performClick();
                            clickListener.onClick(ConfigTableView.this);
                        }
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }
            }
        });

        // Forwards only for type 1 with switchFullArea false, so in full-area mode the row click
        // is the single notification. In the other mode any check change notifies, including one
        // made by setChecked.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (type == 1) {
                    if (!switchFullArea) {
                        if (clickListener != null) {
                            clickListener.onClick(ConfigTableView.this);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does not register the listener on the view; the handler from setListeners stays installed
     * and reads this field, and passing null just stops notifications.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * 设置Name
     *
     * @param name
     */
    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * null hides the flag without clearing its old drawable; any other drawable replaces it and
     * shows the flag.
     */
    public void setFlagIcon(Drawable drawable) {
        if (drawable == null) {
            flagView.setVisibility(View.GONE);
        } else {
            flagView.setImageDrawable(drawable);
            flagView.setVisibility(View.VISIBLE);
        }
    }

    public void setHint(String hint) {
        // null, empty and whitespace-only hints all hide the line; for example "  " trims to "".
        // The old text stays in the view while hidden.
        if (TextUtils.isEmpty(hint) || TextUtils.isEmpty(hint.trim())) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        }
    }

    /**
     * 设置文本条目的文本
     *
     * @param text 显示在右侧的文本
     */
    public void setText(String text) {
        //范围选择类型
        if (type == 7) {
            // For range rows the text must parse as an integer. RangeBar clamps it, or keeps its
            // current value and logs when parsing fails.
            rangeBar.setValueStr(text);
        } else {
            valueView.setText(text);
        }
    }

    /**
     * Takes a colour resource id, not a colour value, like setTextColor below.
     */
    public void setTableNameTextColor(@ColorRes int colorId) {
        nameView.setTextColor(getResources().getColor(colorId));
    }

    public void setTextColor(@ColorRes int color) {
        valueView.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * 设置当前开关的状态
     *
     * @param checked 开关状态
     */
    public void setChecked(boolean checked) {
        switchButton.setChecked(checked);
    }

    /**
     * These values match the integers read from tableLineStyle and tableLineGravity in initView.
     */
    public static final int LINE_STYLE_NONE = 0;
    public static final int LINE_STYLE_TEXT_ALIGN = 1;
    public static final int LINE_STYLE_FILL_WIDTH = 2;
    public static final int LINE_GRAVITY_TOP = 0;
    public static final int LINE_GRAVITY_BOTTOM = 1;

    public void setNextIcon(Drawable drawable) {
        // Clearing removes the drawable from the view but keeps the nextIcon field, so a later
        // call with the stored icon can restore it. A non-null drawable replaces the stored one.
        if (drawable == null || onlyShow) {
            valueView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            nextIcon = drawable;
            valueView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, nextIcon, null);
            valueView.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 1));
        }
    }

    /**
     * 模式是只显示就不允许其进行点击操作
     *
     * @param onlyShow
     */
    public void setTableViewOnlyShow(boolean onlyShow) {
        this.onlyShow = onlyShow;
        // A disabled row does not run its click handler. onlyShow is assigned first, so turning it
        // off lets setNextIcon restore the stored icon instead of clearing it.
        setEnabled(!onlyShow);
        setNextIcon(onlyShow ? null : nextIcon);
    }

    /**
     * 是否显示不支持
     *
     * @param show
     */
    private void setTableViewUnsupport(boolean show) {
        // show true means the row is supported: normal name colour, enabled. show false greys the
        // name and disables the row.
        setTableNameTextColor(show ? R.color.color_font_normal : R.color.color_font_normal_hit);
        this.setEnabled(show);
        if (!show) {
            // Text is written only on the unsupported path. For type 7 it goes to
            // RangeBar.setValueStr, which cannot parse it, logs, and keeps the current value.
            setText(getResources().getString(R.string.comm_unsupport));
        }
        // Switch rows swap the switch for the value text while unsupported, and plain text rows
        // drop the trailing icon; other types only change colour, enabled state and text.
        if (type == 1) {
            switchButton.setVisibility(show ? View.VISIBLE : View.GONE);
            valueView.setVisibility(show ? View.GONE : View.VISIBLE);
        } else if (type == 0) {
            setNextIcon(show ? nextIcon : null);
        }
    }

    public void setTableViewDisable(boolean disable) {
        // tableEnabled starts true, so setTableViewDisable(false) does nothing until the row has
        // been disabled. For example, disable(true) sets it false and marks the row unsupported,
        // and a second disable(true) returns here.
        if (tableEnabled == !disable) {
            return;
        }
        tableEnabled = !disable;
        setTableViewUnsupport(!disable);
    }

    public void setType(int type) {
        this.type = type;
        // The seek bar and the range bar are hidden first, so only types 4 and 7 turn them back
        // on.
        seekBarLayout.setVisibility(GONE);
        rangeBar.setVisibility(GONE);

        switch (type) {
            case 0: //文本
                valueView.setVisibility(View.VISIBLE);
                switchButton.setVisibility(GONE);
                optionSpinner.setVisibility(View.GONE);
                iconView.setVisibility(GONE);
                break;
            case 1: //开关
                valueView.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
                optionSpinner.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                break;
            case 2: //下拉选择
                valueView.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                optionSpinner.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                break;
            case 3: //图标
                valueView.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                optionSpinner.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                break;
            case 4: //滑动条
                valueView.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.GONE);
                optionSpinner.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.VISIBLE);
                // Seek-bar rows show the value text without the trailing icon. Switching back to
                // type 0 does not put it back; setNextIcon must be called again.
                valueView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
                break;
            case 7: //范围选择
                valueView.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                optionSpinner.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                rangeBar.setVisibility(View.VISIBLE);
                break;
            // Any unlisted type, including 5 and 6, is laid out like the text type.
            default:
                valueView.setVisibility(View.VISIBLE);
                switchButton.setVisibility(GONE);
                optionSpinner.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                break;
        }

        // Reapplies the current mode so the switch's enabled state matches it after a type change.
        setSwitchFullArea(switchFullArea);
    }

    public void setSwitchFullArea(boolean switchFullArea) {
        this.switchFullArea = switchFullArea;
        // In full-area mode the switch is disabled, so only the row handler in setListeners
        // toggles it.
        switchButton.setEnabled(!switchFullArea);
    }

    public void setSeekBarLeftIcon(@DrawableRes int res){
        // The ImageView is added only once; later calls, or calls after an XML icon was set, just
        // replace its drawable.
        if (res > 0){
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(seekBarIconSize, seekBarIconSize);
            seekBarLeftIcon.setImageDrawable(context.getDrawable(res));
            if (seekBarLeftIcon.getParent() == null) {
                seekBarLayout.addView(seekBarLeftIcon,0,iconLp);
            }
        }
    }

    /**
     * Each call inserts a new TextView at index 0, so repeated calls stack labels, with the latest
     * one leftmost. Empty or null strings add nothing.
     */
    public void setSeekBarLeftString(String str){
        if (!TextUtils.isEmpty(str)){
            TextView textView = new TextView(context);
            textView.setText(str);
            textView.setTextColor(ContextCompat.getColor(context,R.color.color_font_normal));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.font_size_16));
            LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            seekBarLayout.addView(textView,0,tvLp);
        }
    }

    public void setSeekBarRightIcon(@DrawableRes int res){
        // Ids of 0 or below are ignored. The icon is appended only the first time, so a right text
        // added earlier stays between the bar and the icon.
        if (res > 0){
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(seekBarIconSize, seekBarIconSize);
            seekBarRightIcon.setImageDrawable(context.getDrawable(res));
            if (seekBarRightIcon.getParent() == null) {
                seekBarLayout.addView(seekBarRightIcon,iconLp);
            }
        }
    }

    /**
     * Each call appends a new label at the end, after any right icon already attached.
     */
    public void setSeekBarRightString(String str){
        if (!TextUtils.isEmpty(str)){
            TextView textView = new TextView(context);
            textView.setText(str);
            textView.setTextColor(ContextCompat.getColor(context,R.color.color_font_normal));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.font_size_16));
            LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            seekBarLayout.addView(textView, tvLp);
        }
    }
}
