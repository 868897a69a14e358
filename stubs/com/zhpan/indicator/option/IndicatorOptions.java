/* Stand-in for the viewpager indicator library (com.zhpan.indicator), which no registry serves. */
package com.zhpan.indicator.option;

/** State of an indicator: how many pages and which one shows. */
public class IndicatorOptions {
    private int pageSize;
    private int currentPosition;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
