/*
 * Dialog layout settings with the positions of the close and confirm buttons, which isTouch
 * hit-tests against a touch event.
 */
package com.dalterex.app.core.modules.skin.model;

import android.graphics.RectF;
import android.view.MotionEvent;

public class DialogConfigParameter {
	public int version;             //配置参数的版本
	public int count;                //弹框显示次数
	public int openas;               //打开方式
	public int event;              //弹框中按钮的事件类型，是直接关闭还是表示是确认事件
	public float w;                   //配置的初始界面的宽度
	public float h;                   //配置的初始界面的高度
    public PositionBean close;       //关闭按钮的位置和大小
    public PositionBean confirm;   //确定按钮的位置和大小

    public static class PositionBean{
        public float x;               //X坐标
        public float y;               //Y坐标
        public float w;               //宽
        public float h;               //高

        /**
         * Scales x, y, w and h by diff and checks the touch point against the result. For example,
         * x 10, y 20, w 30, h 40 with diff 2 give the rectangle 20,40 to 80,120, open on its right
         * and bottom edges.
         */
        public boolean isTouch(int diff, MotionEvent event){
            float left = x * diff;
            float top = y * diff;
            float right = left + w * diff;
            float bottom = top + h * diff;
            RectF rect = new RectF(left, top, right, bottom);
            return rect.contains(event.getX(), event.getY());
        }
    }
}
