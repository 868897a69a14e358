/*
 * Map marker view that shows a rotatable direction icon, a whole-number speed and the speed unit
 * from the SDK configuration. It inflates its own child layout and keeps references to the three
 * child views. Callers feed it one of two record types, and each setter rotates the icon, rewrites
 * both texts and asks for a redraw.
 */
package com.dalterex.app.ui.widget.sport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;

import app.util2.TextUtils2;

import app.geo2.GnrmcRecord;

/***
 *  地图标记Layout
 */
public class MapMarkLayout extends FrameLayout{
    public ImageView directionView;
    public TextView speedView, speedUnitView;

    public MapMarkLayout( Context context){
        super(context);
        initViews( context);
    }

    public void initViews( Context context){
        // Inflating with this as the root attaches the layout, so the returned view is this
        // container and the lookups search its children.
        View view =  inflate( context, R.layout.sport_map_dirce_marker, this);
        directionView = view.findViewById( R.id.dirce);
        speedView = view.findViewById( R.id.speed);
        speedUnitView = view.findViewById( R.id.tv_speed_unit);
    }

    /** 设置mark数据 */
    public void setMarkData( GnrmcRecord data){
        directionView.setRotation( data.distance);
        // The speed is converted for the configured unit string, and the cast then drops the
        // fraction, so 59.9 shows as 59.
        speedView.setText( String.valueOf( (int)TextUtils2.convertSpeed( data.speed, DalterexSDK.configMgr.config.speedUnit)));
        speedUnitView.setText( DalterexSDK.configMgr.config.speedUnit);
        invalidate();
    }

    public void setGpsPoint( DevGpsPoint data){
        directionView.setRotation( data.getDirection());
        // Multiplying by 3600/1000 turns metres per second into kilometres per hour before the
        // unit conversion, so a value of 10 becomes 36.
        speedView.setText( String.valueOf( (int)TextUtils2.convertSpeed( data.getSpeed() * 3600f / 1000f, DalterexSDK.configMgr.config.speedUnit)));
        speedUnitView.setText( DalterexSDK.configMgr.config.speedUnit);
        invalidate();
    }

    public MapMarkLayout( Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews( context);

    }

    public MapMarkLayout( Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews( context);
    }
}
