package app.ui.widget;

import android.widget.BaseAdapter;

/**
 * @brief 可增加动作的adapter
 *
 */
public abstract class AnimatedAdapter extends BaseAdapter{

    /** 动画时间 */
    public static final int ANIMATION_TIME = 200;
}
