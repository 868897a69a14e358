/*
 * Lays out a vertical group whose first two children are a divider line and a group-name label,
 * followed by the rows placed inside it. The constructor styles and inserts those two views from
 * the ConfigTableGroup styleable. setGroupName then shows both only when groupNameShown is true,
 * the name is non-empty and at least one later child is visible. onLayout re-runs that check after
 * every layout with the current name, so the header follows the visibility of the rows below it.
 */
package com.dalterex.app.ui.widget.config;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;

import app.share.DensityUtil;

public class ConfigTableGroup extends LinearLayout {
    public static final int MARGING_DP=14;
    public static final boolean SHOW_GROUP_NAME=false;
    public final TextView nameView;
    public final ImageView divider;
    /**
     * Defaults to false, which keeps the divider and name hidden whatever the name or the rows'
     * visibility. A change takes effect at the next setGroupName call or layout pass.
     */
    public boolean groupNameShown=false;

    public ConfigTableGroup(Context context) {
        this(context,null);
    }

    public ConfigTableGroup(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ConfigTableGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public ConfigTableGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        nameView = new TextView(context);
        divider = new ImageView(context);
        applyAttributes(context,context.obtainStyledAttributes(attrs,R.styleable.ConfigTableGroup,defStyleAttr,defStyleRes));
    }

    /**
     * Runs from the constructor, before any inflated children are attached, so the divider lands
     * at index 0 and the name view at index 1, the order setGroupName's loop relies on. The
     * numeric arguments are positions in the R.styleable.ConfigTableGroup array, each with a
     * resource fallback.
     */
    public final void applyAttributes(Context context,TypedArray typedArray){
        setOrientation(VERTICAL);
        int dv = typedArray.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.divider_line));
        with(LayoutParams.MATCH_PARENT,dv).
        dividerColor(typedArray.getColor(0,getResources().getColor(R.color.color_e2e2e2)));
        int h = typedArray.getDimensionPixelSize(4, DensityUtil.dpToPx(context, 50.0F));
        // withNameViewWrap must come before nameMarginStart, because the margin is set on the
        // layout params that adding the view attaches. The minimum height falls back to 50dp
        // converted to pixels.
        withNameViewWrap().nameMinHeight(h).nameColor(typedArray.getColor(3, getResources().getColor( R.color.color_6d6d6d)))
                .nameSize(typedArray.getDimensionPixelSize(5, getResources().getDimensionPixelSize(R.dimen.sp_14)))
                .nameMarginStart(DensityUtil.dpToPx(context,MARGING_DP))
                .nameGravity(Gravity.CENTER_VERTICAL);
        String name = typedArray.getString(2);
        setGroupName(name);
    }

    private ConfigTableGroup with(int width, int height){
        LayoutParams layoutParams = new LayoutParams(width, height);
        return applyParams(divider,0,layoutParams);
    }

    private ConfigTableGroup dividerColor(int color){
        divider.setBackgroundColor(color);
        return this;
    }

    private ConfigTableGroup nameGravity(int gravity){
        nameView.setGravity(gravity);
        return this;
    }

    private ConfigTableGroup withName(int width, int height){
        LayoutParams layoutParams = new LayoutParams(width, height);
        return applyParams(nameView,1,layoutParams);
    }

    private ConfigTableGroup withNameViewWrap(){
        return withName(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    private ConfigTableGroup nameMinHeight(int minHeight){
        nameView.setMinHeight(minHeight);
        return this;
    }

    private ConfigTableGroup nameColor(int color){
        nameView.setTextColor(color);
        return this;
    }

    private ConfigTableGroup nameSize(int textPx){
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textPx);
        return this;
    }

    private ConfigTableGroup applyParams(View view, int index, LayoutParams layoutParams) {
        addView(view,index,layoutParams);
        return this;
    }

    /**
     * Casts the name view's current params, so nameView must already have been added by withName
     * with LinearLayout params.
     */
    private ConfigTableGroup nameMarginStart(int start){
        LayoutParams layoutParams = (LayoutParams) nameView.getLayoutParams();
        layoutParams.setMarginStart(start);
        return this;
    }

    /**
     * Example: with groupNameShown true and name "Audio", a GONE child at index 2 and a VISIBLE
     * child at index 3 set hasViewShown, and both header views are shown. A null or empty name
     * skips the scan and hides them.
     */
    public void setGroupName(CharSequence charSequence){
        nameView.setText(charSequence);
        boolean hasViewShown = false;
        if(!TextUtils.isEmpty(charSequence)){
            try{
                // children 0 and 1 are the divider and the name view
                for(int i=2;i<getChildCount();i++){
                    View view = getChildAt(i);
                    if(view.getVisibility()==VISIBLE){
                        hasViewShown=true;
                        break;
                    }
                }
            }catch (Exception e){
            }
        }
        divider.setVisibility(groupNameShown&&hasViewShown?VISIBLE:GONE);
        nameView.setVisibility(groupNameShown&&hasViewShown?VISIBLE:GONE);
    }

    /**
     * Re-checks header visibility after each layout, so hiding or showing rows inside the group
     * updates the header without a separate setGroupName call.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setGroupName(nameView.getText());
    }
}
