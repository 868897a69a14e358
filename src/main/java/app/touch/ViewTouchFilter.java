/*
 * Answers drag and drop queries for a view by forwarding to delegate when one is set, and
 * otherwise asking SmartUtil with the stored touch point.
 */
package app.touch;

import android.graphics.PointF;
import android.view.View;

import listener.ViewFilter;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * touch actions filter, uses the delegate when one is set
 */
public class ViewTouchFilter implements ViewFilter {
    public boolean strictMode = true;
    public PointF point;
    public ViewFilter delegate;
    
    @Override
    public boolean canDrag(View v) {
        return delegate != null ? delegate.canDrag(v) : SmartUtil.canRefresh(v, point);
    }
    
    @Override
    public boolean canDrop(View v) {
        // strictMode affects only the SmartUtil fallback for drop.
        return delegate != null ? delegate.canDrop(v) : SmartUtil.canLoadMore(v, point, strictMode);
    }
}
