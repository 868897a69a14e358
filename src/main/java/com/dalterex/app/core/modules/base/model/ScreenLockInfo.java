/*
 * Holds the screen-on and lock state, defaulting to screen on and unlocked.
 */
package com.dalterex.app.core.modules.base.model;

public class ScreenLockInfo {
    //是否点亮屏幕
    public boolean isScrrenOn=true;
    //是否锁屏
    public boolean isScreenLocking=false;

    public ScreenLockInfo() {
    }

    public ScreenLockInfo(boolean isScrrenOn, boolean isScreenLocking) {
        this.isScrrenOn = isScrrenOn;
        this.isScreenLocking = isScreenLocking;
    }

    /**
     * True when the screen is off or locked. For example, a screen that is on but locked still
     * counts as working in the background.
     */
    public boolean isPhoneWorkInBackground(){
        return !isScrrenOn||isScreenLocking;
    }

    @Override
    public String toString() {
        return "VScreenLockInfo [isScrrenOn=" + isScrrenOn + ", isScreenLocking=" + isScreenLocking + "]";
    }

}
