package dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalterex.base.R;

public class MessagePopup extends PopupWindow {

    /**
     * Builds a new focusable popup on every call with the message centered.
     */
    public static void showMessage(Activity act, String msg) {
        View contentView = View.inflate(act, R.layout.widget_dialog_msg, null);
        TextView txtView2 = contentView.findViewById(R.id.msg_text);
        txtView2.setText(msg);
        PopupWindow pop2 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop2.setTouchable(true);
        pop2.setFocusable(true);
        pop2.showAtLocation(act.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // A second placement of the same popup follows the centered one.
        pop2.showAsDropDown(contentView, 100, 100);
    }

    /**
     * Resolves the string resource then shows it as a message.
     */
    public static void showMessageRes(Activity act, int resId) {
        showMessage(act, act.getString(resId));
    }
}
