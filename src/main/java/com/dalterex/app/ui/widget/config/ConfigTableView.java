/*
 * Builds one settings row in code: a label with an optional hint on the start side, a value area
 * on the end side, an optional seek-bar strip below and a divider at the top or bottom. The
 * constructor creates the child views, initFromAttributes styles and attaches them from the
 * ConfigTableView styleable, and setType shows the value widget that the row's type calls for.
 * Clicks go through bindListeners: the row keeps its own listener and only stores the caller's in
 * clickListener. The type and switchFullArea then decide when the caller is told. The onlyShow
 * flag and the saved nextIcon together decide, in setNextIcon, whether the arrow is drawn.
 */
package com.dalterex.app.ui.widget.config;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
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

import com.kyleduo.switchbutton.SwitchButton;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.dalterex.app.R;

import app.share.DensityUtil;

public class ConfigTableView extends RelativeLayout {
    public static final int LINE_GRAVITY_TOP =0;
    public static final int LINE_GRAVITY_BOTTOM =1;

    public static final int LINE_STYLE_NONE =0;
    public static final int LINE_STYLE_TEXT_ALIGN =1;
    public static final int LINE_STYLE_FILL_WIDTH =2;

    public final ImageView seekBarLeftIcon;
    public final ImageView seekBarRightIcon;
    public Context context;
    public final LinearLayout seekBarLayout;
    public final SeekBar seekBar;
    /**
     * When true (the default), a tap anywhere on the row drives the switch and the switch itself
     * is disabled. When false, only the switch reacts. Both listeners in bindListeners read it.
     */
    public boolean switchFullArea=true;
    /**
     * Last non-null arrow drawable passed in while onlyShow was off. It is kept so
     * setTableViewOnlyShow and the type-0 path of setTableViewUnsupport can restore it after it
     * was hidden.
     */
    public Drawable nextIcon;
    public final TextView valueView;
    public final TextView labelView;
    public final TextView hintView;
    /**
     * Chooses the visible value widget in setType. setText, setTableViewUnsupport and the row's
     * click handler also branch on it.
     */
    public int type=0;
    public final Spinner optionSpinner;
    public final ImageView divider;
    /**
     * The caller's listener, stored by the overridden setOnClickListener instead of being attached
     * to the view.
     */
    public OnClickListener clickListener;
    public final SwitchButton switchButton;
    public boolean onlyShow =false;
    /**
     * Enabled state last applied by setTableViewDisable, used to skip repeated calls with the same
     * value.
     */
    public boolean tableEnabled=true;
    public final ImageView iconView;
    public final RangeBar rangeBar;
    public int iconSize;
    public final ImageView flagView;

    public ConfigTableView(Context context) {
        this(context,null);
    }

    public ConfigTableView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ConfigTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public ConfigTableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        divider = new ImageView(context);
        labelView = new TextView(context);
        hintView = new TextView(context);
        valueView = new TextView(context);
        optionSpinner = new Spinner(context);
        switchButton = new SwitchButton(context);
        iconView = new ImageView(context);
        flagView= new ImageView(context);
        rangeBar= new RangeBar(context);
        seekBarLayout= new LinearLayout(context);
        seekBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        seekBar = new SeekBar(context);
        seekBarLeftIcon = new ImageView(context);
        seekBarRightIcon =new ImageView(context);
        // Attributes are applied before bindListeners, so the initial setChecked from attribute 16
        // runs before the checked-change listener exists.
        initFromAttributes(context,context.obtainStyledAttributes(attrs,R.styleable.ConfigTableView,defStyleAttr,defStyleRes));
        bindListeners();
    }

    public final void initFromAttributes(Context context, TypedArray typedArray){
        this.context = context;
        // 14dp in pixels. It is reused for the row's horizontal margins, halved for the label
        // block's top and bottom margins, and used as the seek bar's vertical padding.
        int dimensionPixelSize = DensityUtil.dpToPx(context, 14.0F);

        // An empty view 1px wide and 56dp tall, which keeps the row at least 56dp tall when its
        // height wraps its content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1,DensityUtil.dpToPx(context,56.0F));
        TextView seprateView = new TextView(context);
        addView(seprateView,layoutParams);

        layoutParams = new RelativeLayout.LayoutParams
                (LayoutParams.MATCH_PARENT,
                typedArray.getDimensionPixelSize(9, getResources().getDimensionPixelSize(R.dimen.divider_line)));
        int dividerColor = typedArray
                .getColor(7, getResources().getColor(R.color.comm_view_divider_color));
        divider.setBackgroundColor(dividerColor);
        // Defaults are line style 1, inset by 14dp on both ends, and gravity 0, the top, since no
        // alignment rule is added. Style 2 spans the full width, and any other style gives the
        // divider zero width.
        int lineStyle = typedArray.getInteger(10, 1);
        int lineGravity = typedArray.getInteger(8, 0);
        if(lineStyle==LINE_STYLE_TEXT_ALIGN){
            layoutParams.setMarginStart(dimensionPixelSize);
            layoutParams.setMarginEnd(dimensionPixelSize);
            layoutParams.width=LayoutParams.MATCH_PARENT;
        }else if(lineStyle==LINE_STYLE_FILL_WIDTH){
            layoutParams.width=LayoutParams.MATCH_PARENT;
        }else{
            layoutParams.width=0;
        }
        if(lineGravity==LINE_GRAVITY_BOTTOM){
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        }
        addView(divider,layoutParams);

        // Vertically centred container that holds the label/value block and, below it, the
        // seek-bar strip.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(relativeLayout,layoutParams);

        RelativeLayout labelAndValueLayout = new RelativeLayout(context);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        labelAndValueLayout.setId(R.id.table_label_value_root_ll);
        relativeLayout.addView(labelAndValueLayout,layoutParams);

        LinearLayout lableAndHintLayout = new LinearLayout(context);
        lableAndHintLayout.setOrientation(LinearLayout.VERTICAL);
        lableAndHintLayout.setId(R.id.table_lable_ll);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_START);
        layoutParams.setMarginStart(dimensionPixelSize);
        layoutParams.topMargin=dimensionPixelSize/2;
        layoutParams.setMarginEnd(DensityUtil.dpToPx(context,5.0F));
        layoutParams.bottomMargin=dimensionPixelSize/2;
        // The label block ends where the value block starts, so a long label stays clear of the
        // value. RelativeLayout resolves this id at layout time, so the value block may be added
        // afterwards.
        layoutParams.addRule(RelativeLayout.START_OF,R.id.table_value_ll);
        labelAndValueLayout.addView(lableAndHintLayout,layoutParams);

        labelView.setId(R.id.table_lable);
        int labelColor = typedArray
                .getColor(12, getResources().getColor(R.color.color_font_normal));
        labelView.setTextColor(labelColor);
        labelView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                typedArray.getDimensionPixelSize(
                        13,
                        (int) getResources()
                                .getDimensionPixelSize(R.dimen.font_size_16)));
        lableAndHintLayout.addView(labelView,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        setName(typedArray.getString(11));

        hintView.setId(R.id.table_hint);
        hintView.setTextColor(typedArray
                .getColor(3, getResources().getColor(R.color.color_font_normal_hit)));
        hintView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,typedArray.getDimensionPixelSize(
                        4,
                        getResources()
                                .getDimensionPixelSize(R.dimen.sp_11)));
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lableAndHintLayout.addView(hintView,layoutParams);
        // The hint stays hidden when attribute 2 is missing or only whitespace; see setHint.
        setHint(typedArray.getString(2));

        // Value container holding, in order, the flag, the text with its arrow, the spinner, the
        // switch, the image and the range bar. setType toggles all of them except the flag.
        LinearLayout valueLayout = new LinearLayout(context);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(dimensionPixelSize);
        layoutParams.addRule(ALIGN_PARENT_END);
        layoutParams.addRule(CENTER_VERTICAL);
        valueLayout.setGravity(Gravity.RIGHT);
        valueLayout.setId(R.id.table_value_ll);
        labelAndValueLayout.addView(valueLayout,layoutParams);

        layoutParams = with(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(DensityUtil.dpToPx(context,5.0F));
        valueLayout.addView(flagView,layoutParams);

        layoutParams = with(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Attribute 14 may resolve to any drawable, such as a bitmap, vector or shape. The same
        // applies to attributes 0, 1 and 5.
        nextIcon = typedArray.getDrawable(14);
        setNextIcon(nextIcon);
        valueView.setTextColor(typedArray
                .getColor(18, getResources().getColor(R.color.color_font_normal_hit)));
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,typedArray.getDimensionPixelSize(
                19, (int) getResources().getDimensionPixelSize(R.dimen.sp_14)));
        valueView.setId(R.id.table_text);
        valueLayout.addView(valueView,layoutParams);
        // Runs while type is still 0, so the initial text from attribute 17 always goes to
        // valueView, even when attribute 20 later selects the range bar.
        setText(typedArray.getString(17));

        layoutParams=with(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        optionSpinner.setId(R.id.table_option);
        valueLayout.addView(optionSpinner,layoutParams);

        layoutParams=with(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        switchButton.setId(R.id.table_switch);
        // -5dp in pixels, applied as the switch thumb's margin on all four sides.
        int setMargin = DensityUtil.dpToPx(context, -5.0F);
        float thumbMargin = setMargin;
        switchButton.setThumbMargin(thumbMargin,thumbMargin,thumbMargin,thumbMargin);
        switchButton.setTintColor(getResources().getColor(R.color.color_theme));
        valueLayout.addView(switchButton,layoutParams);
        switchButton.setThumbSize(DensityUtil.dpToPx(context,20.0F), 0);
        setChecked(typedArray.getBoolean(16,false));

        layoutParams=with(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Drawn as iconView's background. When attribute 6 is positive it makes the view a square
        // of that size; otherwise the view wraps its content.
        Drawable iconDrawable = typedArray.getDrawable(5);
        if(iconDrawable !=null){
            iconView.setBackground(iconDrawable);
            int layoutWidth = typedArray.getDimensionPixelSize(6, 0);
            if(layoutWidth>0){
                layoutParams.width=layoutWidth;
                layoutParams.height=layoutWidth;
            }
        }
        valueLayout.addView(iconView,layoutParams);

        layoutParams=with(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        rangeBar.setId(R.id.table_range);
        valueLayout.addView(rangeBar,layoutParams);

        // 16dp square used for both seek-bar side icons, here and in setSeekBarLeftIcon and
        // setSeekBarRightIcon.
        iconSize = DensityUtil.dpToPx(context, 16.0F);
        //左右边添加图片
        Drawable bitmapDrawable = typedArray.getDrawable(0);
        if(bitmapDrawable!=null){
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            seekBarLeftIcon.setImageDrawable(bitmapDrawable);
            seekBarLayout.addView(seekBarLeftIcon,llParams);
        }
        // Zero width with weight 1 lets the seek bar fill whatever width the optional side icons
        // and labels leave.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        llParams.weight=1;
        seekBar.setThumb(context.getDrawable(R.drawable.seekbar_thumb));
        seekBar.setProgressTintList(ColorStateList
                .valueOf(getResources().getColor(R.color.color_theme)));
        seekBar.setPadding(seekBar.getPaddingStart(),dimensionPixelSize,seekBar.getPaddingEnd(),dimensionPixelSize);
        seekBarLayout.addView(seekBar,llParams);
        Drawable rightIconDrawable = typedArray.getDrawable(1);
        if(rightIconDrawable!=null){
            LinearLayout.LayoutParams rightIconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            seekBarRightIcon.setImageDrawable(rightIconDrawable);
            seekBarLayout.addView(seekBarRightIcon,rightIconParams);
        }
        layoutParams=with(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(dimensionPixelSize);
        layoutParams.setMarginEnd(dimensionPixelSize);
        seekBarLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Placed under the label/value block by id. setType keeps the strip GONE except for type
        // 4.
        layoutParams.addRule(RelativeLayout.BELOW,R.id.table_label_value_root_ll);
        relativeLayout.addView(seekBarLayout,layoutParams);

        // setType runs only after every child is attached, because it toggles their visibility.
        // Attribute 20 defaults to 0, the plain text row.
        setType(typedArray.getInteger(20, 0));
        // The flag starts hidden until setFlagIcon receives a drawable.
        setFlagIcon(null);
    }

    private RelativeLayout.LayoutParams with(int width, int height){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        return layoutParams;
    }

    /**
     * Uses super.setOnClickListener because the overridden version only stores the caller's
     * listener. For type 1 with switchFullArea true, a row tap asks the switch to perform a click
     * and then passes this row to the caller. For type 1 with switchFullArea false, row taps are
     * ignored and the checked-change listener tells the caller instead, so each mode has a single
     * notifying path. Other types hand the tap straight to the caller.
     */
    public final void bindListeners() {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==1){
                    if(isSwitchFullArea()&&clickListener!=null){
                        switchButton.performClick();
                        clickListener.onClick(ConfigTableView.this);
                    }
                }else{
                    if(clickListener!=null){
                        clickListener.onClick(v);
                    }
                }
            }
        });

        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(type==1
                        &&!isSwitchFullArea()&&clickListener!=null){
                    clickListener.onClick(ConfigTableView.this);
                }
            }
        });
    }

    public boolean isChecked(){
        return switchButton.isChecked();
    }

    public void setChecked(boolean checked){
        switchButton.setChecked(checked);
    }

    private boolean isSwitchFullArea(){
        return switchFullArea;
    }

    public void setName(String name){
        labelView.setText(name);
    }

    /**
     * Does not call super, so the listener is only stored; the row's own listener from
     * bindListeners decides when to invoke it.
     */
    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener=clickListener;
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the resources.
     */
    public void setTableNameTextColor(int netcolor){
        labelView.setTextColor(getResources().getColor(netcolor));
    }

    /**
     * Returns at once when the requested state matches tableEnabled. Otherwise it records the new
     * state and passes the enabled flag to setTableViewUnsupport, where true means the row is
     * usable.
     */
    public void setTableViewDisable(boolean disable){
        if(tableEnabled==!disable){
            return;
        }
        tableEnabled=!disable;
        setTableViewUnsupport(!disable);
    }

    /**
     * With true, the label gets the normal color, the row is enabled, and either the switch is
     * shown for type 1 or the saved arrow is restored for type 0. With false, the label gets the
     * hint color, the row is disabled and the unsupported string becomes the value text; for type
     * 1 the switch is swapped for that text.
     */
    private void setTableViewUnsupport(boolean unsupport){
        setTableNameTextColor(unsupport?R.color.color_font_normal:R.color.color_font_normal_hit);
        setEnabled(unsupport);
        if(!unsupport){
            setText(getResources().getString(R.string.comm_unsupport));
        }
        if(type==1){
            switchButton.setVisibility(unsupport ? VISIBLE : GONE);
            valueView.setVisibility(unsupport ? GONE : VISIBLE);
        }else if(type==0){
            setNextIcon(unsupport ? nextIcon : null);
        }
    }

    /**
     * Disables the row and hides the arrow while onlyShow is true. setNextIcon draws nothing while
     * onlyShow holds, so clearing the flag restores the saved nextIcon.
     */
    public void setTableViewOnlyShow(boolean onlyShow){
        this.onlyShow = onlyShow;
        setEnabled(!onlyShow);
        setNextIcon(onlyShow?null:nextIcon);
    }

    /**
     * The seek bar and range bar are hidden first, so only types 4 and 7 show them again.
     * setSwitchFullArea is re-applied at the end, so the switch's enabled state matches
     * switchFullArea for whatever type was chosen.
     */
    public void setType(int type){
        this.type=type;
        seekBarLayout.setVisibility(GONE);
        rangeBar.setVisibility(GONE);

        // 1: switch, 2: option spinner, 3: image, 4: seek bar, 7: range bar, otherwise text
        if(type==1){
            valueView.setVisibility(GONE);
            switchButton.setVisibility(VISIBLE);
            optionSpinner.setVisibility(GONE);
            iconView.setVisibility(GONE);
        }else if(type==2){
            valueView.setVisibility(GONE);
            switchButton.setVisibility(GONE);
            optionSpinner.setVisibility(VISIBLE);
            iconView.setVisibility(GONE);
        }else if(type==3){
            valueView.setVisibility(GONE);
            switchButton.setVisibility(GONE);
            optionSpinner.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
        }else if(type==4){
            valueView.setVisibility(VISIBLE);
            switchButton.setVisibility(GONE);
            optionSpinner.setVisibility(GONE);
            iconView.setVisibility(GONE);
            seekBarLayout.setVisibility(VISIBLE);
            // Type 4 shows the value text beside the seek bar without the arrow drawable.
            valueView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
        }else if(type==7){
            valueView.setVisibility(GONE);
            switchButton.setVisibility(GONE);
            optionSpinner.setVisibility(GONE);
            iconView.setVisibility(GONE);
            rangeBar.setVisibility(VISIBLE);
        }else{
            valueView.setVisibility(VISIBLE);
            switchButton.setVisibility(GONE);
            optionSpinner.setVisibility(GONE);
            iconView.setVisibility(GONE);
        }
        setSwitchFullArea(switchFullArea);
    }

    /**
     * The switch is enabled only when the whole row is not the tap target, so in full-area mode
     * only the row's tap drives it.
     */
    public void setSwitchFullArea(boolean switchArea){
        switchFullArea=switchArea;
        switchButton.setEnabled(!switchArea);
    }

    /**
     * A null argument or onlyShow only clears the drawable and keeps the saved nextIcon, so it can
     * be restored later. A non-null icon outside onlyShow becomes the new saved icon and is drawn
     * after the text with 1dp padding.
     */
    public void setNextIcon(Drawable nextIcon){
        if(nextIcon ==null||onlyShow){
            valueView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
        }else{
            this.nextIcon =nextIcon;
            valueView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, nextIcon,null);
            valueView.setCompoundDrawablePadding(DensityUtil.dpToPx(context,1.0F));
        }
    }

    /**
     * For type 7 the string goes to RangeBar.setValueStr, which parses and clamps it. For every
     * other type it becomes valueView's text.
     */
    public void setText(String value){
        if(type==7){
            rangeBar.setValueStr(value);
        }else{
            valueView.setText(value);
        }
    }

    /**
     * Null, empty and whitespace-only hints hide the view and leave its previous text in place.
     */
    public void setHint(String hint){
        if(TextUtils.isEmpty(hint) || TextUtils.isEmpty(hint.trim())){
            hintView.setVisibility(GONE);
        }else{
            hintView.setVisibility(VISIBLE);
            hintView.setText(hint);
        }
    }

    /**
     * seekBarLeftIcon is added only when it has no parent yet, such as an icon added from
     * attribute 0; later calls only replace its image. The same applies on the right side.
     */
    public void setSeekBarLeftIcon(int resId){
        if(resId>0){
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            seekBarLeftIcon.setImageDrawable(context.getDrawable(resId));
            if(seekBarLeftIcon.getParent()==null){
                seekBarLayout.addView(seekBarLeftIcon,0,llParams);
            }
        }
    }

    /**
     * Each non-empty call adds a new TextView at index 0, before any left icon, so repeated calls
     * stack labels instead of replacing one.
     */
    public void setSeekBarLeftString(String name){
        if(!TextUtils.isEmpty(name)){
            TextView textView = new TextView(context);
            textView.setText(name);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_font_normal));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.font_size_16));
            seekBarLayout.addView(textView,0,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Same rule as the left side, but the icon is appended at the end, after any right labels
     * already added.
     */
    public void setSeekBarRightIcon(int resId){
        if(resId>0){
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            seekBarRightIcon.setImageDrawable(context.getDrawable(resId));
            if(seekBarRightIcon.getParent()==null){
                seekBarLayout.addView(seekBarRightIcon,llParams);
            }
        }
    }

    /**
     * Each non-empty call appends a new label at the end of the strip, after the seek bar and any
     * right icon already present.
     */
    public void setSeekBarRightString(String name){
        if(!TextUtils.isEmpty(name)){
            TextView textView = new TextView(context);
            textView.setText(name);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_font_normal));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.font_size_16));
            seekBarLayout.addView(textView,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * A null drawable hides the flag and keeps its old image.
     */
    public void setFlagIcon(Drawable drawable){
        if(drawable==null){
            flagView.setVisibility(GONE);
        }else{
            flagView.setImageDrawable(drawable);
            flagView.setVisibility(VISIBLE);
        }
    }

    /**
     * Takes a color resource id, which is resolved against the context stored in
     * initFromAttributes.
     */
    public void setTextColor(@ColorRes int color){
        valueView.setTextColor(ContextCompat.getColor(context,color));
    }
}
