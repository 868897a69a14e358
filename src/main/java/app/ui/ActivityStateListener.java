package app.ui;

import com.dalterex.base.ui.activity.BaseActivity;

/**
 * Activity状态监听器
 */

public interface ActivityStateListener {
    /**
     * 当前activity的界面开始展示在前台
     */
    void onActivityShown(BaseActivity activity);

    /**
     * 当前activity的界面开始隐藏在后台
     */
    void onActivityHidden(BaseActivity activity);

    /**
     * 当前activity的界面进入前台
     */
    void onActivityEntered(BaseActivity activity);

    /**
     * 当前activity的界面退出界面
     */
    void onActivityExited(BaseActivity activity);
}
