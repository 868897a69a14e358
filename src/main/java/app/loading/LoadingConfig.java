/*
 * Holds the settings for a loading dialog: whether it is enabled, its animation speed, loop count,
 * interval, timeout and cancelability, and the texts shown while loading, on success and on
 * failure. Fields are public and mutable, and the getters only read them. createDefault supplies a
 * ready-made set.
 */
package app.loading;

import ui.LoadingDialog;

public class LoadingConfig {
    public boolean enabled = true; // 是否启用Loading
    public int state = 0;          // 当前状态
    public int retryCount;         // 重试次数
    public LoadingDialog.Speed speed = LoadingDialog.Speed.SPEED_ONE;         // 加载Loading速度
    public int loopCount;          // 循环播放次数，默认为-1
    public int interval;           // 播放间隔
    public long timeout;           // 超时
    public boolean cancelable;     // 是否可以被取消
    public String loadingText;
    public String successText;
    public String failureText;

    /**
     * State is not a parameter, so every instance built here starts with state 0.
     */
    public LoadingConfig(boolean enabled, int retryCount, LoadingDialog.Speed speed, int loopCount, int interval, long timeout, boolean cancelable, String loadingText, String successText, String failureText) {
        this.enabled = enabled;
        this.retryCount = retryCount;
        this.speed = speed;
        this.loopCount = loopCount;
        this.interval = interval;
        this.timeout = timeout;
        this.cancelable = cancelable;
        this.loadingText = loadingText;
        this.successText = successText;
        this.failureText = failureText;
    }

    public static LoadingConfig createDefault() {
        // Defaults are enabled, no retries, SPEED_TWO rather than the field's SPEED_ONE
        // initializer, loop count and interval of -1, a timeout of 1000, cancelable, and Chinese
        // loading, success and failure texts.
        return new LoadingConfig(true, 0, LoadingDialog.Speed.SPEED_TWO, -1, -1, 1000, true, "加载中...", "加载成功", "加载失败");
    }

    public int getLoopCount() {
        return loopCount;
    }

    public String getFailureText() {
        return failureText;
    }

    public int getState() {
        return state;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getSuccessText() {
        return successText;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
