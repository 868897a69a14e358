/*
 * A vertical LinearLayout that inserts a divider at child index 0 and a group-name label at index
 * 1, styled from the ConfigTableGroup attributes. Children declared inside it in XML are added
 * after the constructor, so they sit at index 2 and up. The divider and the label are shown only
 * while showGroup is true, the name is non-empty and at least one child from index 2 on is
 * VISIBLE. setGroupName works this out, and onLayout runs it again after every layout pass, so
 * hiding all rows also hides the header.
 */
package com.dalterex.base.widget.config;

import app.share.DensityUtil;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.dalterex.base.R;

public class ConfigTableGroup extends LinearLayout {

    /**
     * Instance switch that starts at SHOW_GROUP_NAME (true); when false, setGroupName hides the
     * divider and the label whatever the name or the children are.
     */
    public boolean showGroup = SHOW_GROUP_NAME;
    public static final boolean SHOW_GROUP_NAME = true;


    /**
     * Start margin of the name label in dp; initAttributes converts it to pixels with DensityUtil.
     */
    public static final int MARGING_DP = 14;
    public final TextView nameView;

    public final ImageView lineView;

    public ConfigTableGroup(Context context) {
        this(context,null);
    }

    public ConfigTableGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfigTableGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ConfigTableGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        nameView = new TextView(context);
        lineView = new ImageView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConfigTableGroup, defStyleAttr, defStyleRes);
        initAttributes(context, typedArray);
    }

    /**
     * Must run before any other child is added, because it places the divider at index 0 and the
     * label at index 1, and setGroupName counts rows from index 2. Without attributes, the divider
     * uses the divider_line height and divider colour, and the label gets a 50dp minimum height,
     * the 6d6d6d colour and the sp_14 size.
     */
    public final void initAttributes(Context context,TypedArray array){
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lineViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, array.getDimensionPixelSize(R.styleable.ConfigTableGroup_groupLineSize, getResources().getDimensionPixelSize(R.dimen.divider_line)));
        lineView.setBackgroundColor(array.getColor(R.styleable.ConfigTableGroup_groupLineColor,getResources().getColor(R.color.comm_view_divider_color)));
        addView(lineView,0,lineViewLayoutParams);

        int height = array.getDimensionPixelSize(R.styleable.ConfigTableGroup_groupNameHeight, DensityUtil.dpToPx(context,50));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(DensityUtil.dpToPx(context,MARGING_DP));
        nameView.setMinHeight(height);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setTextColor(array.getColor(R.styleable.ConfigTableGroup_groupNameColor,getResources().getColor(R.color.color_6d6d6d)));
        // The size is read as a pixel dimension, so it is applied with COMPLEX_UNIT_PX to keep it
        // from being scaled a second time.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,array.getDimensionPixelSize(R.styleable.ConfigTableGroup_groupNameSize,getResources().getDimensionPixelSize(R.dimen.sp_14)));
        addView(nameView,1,lp);
        // Only the two header views exist at this point, so the scan finds no row and the header
        // starts GONE until a later call sees a visible child.
        setGroupName(array.getString(R.styleable.ConfigTableGroup_groupName));
    }

    /**
     * Re-applying the current text here refreshes the header's visibility whenever a row under it
     * has been shown or hidden.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        CharSequence text = nameView.getText();
        setGroupName(text);
    }

    public void setGroupName(CharSequence text){
        nameView.setText(text);
        boolean hasTable = false;
        try {
            if (!TextUtils.isEmpty(text)){
                // The loop starts at 2 to skip the divider and the label, and stops at the first
                // VISIBLE row. Example: children [divider, label, A GONE, B VISIBLE] gives i=2 no,
                // i=3 yes, so hasTable becomes true.
                for (int i = 2; i < this.getChildCount(); i++) {
                    int visibility = getChildAt(i).getVisibility();
                    if (visibility == View.VISIBLE){
                        hasTable = true;
                        break;
                    }
                }
            }
        }catch (Exception e){

        }
        // An empty or null name skips the scan, so hasTable stays false and both header views hide
        // together.
        lineView.setVisibility((showGroup && hasTable) ? View.VISIBLE : View.GONE);
        nameView.setVisibility((showGroup && hasTable) ? View.VISIBLE : View.GONE);
    }
}
