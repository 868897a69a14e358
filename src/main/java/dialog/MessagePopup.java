/*
 * Shows a message string in a focusable, touchable popup centred over the activity's decor view.
 * The popup sizes itself to its content. The helpers are static and build their own PopupWindow
 * rather than using an instance of this class.
 */
package dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalterex.base.R;

public class MessagePopup extends PopupWindow {

    public static void showMessage(Activity act, String msg) {
        View contentView = View.inflate(act, R.layout.widget_dialog_msg, null);
        TextView msgText = contentView.findViewById(R.id.msg_text);
        msgText.setText(msg);
        PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.showAtLocation(act.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popup.showAsDropDown(contentView, 100, 100);
    }

    /**
     * Resolves the string resource in the activity's context and then shows it like a plain
     * message.
     */
    public static void showMessageRes(Activity act, int resId) {
        showMessage(act, act.getString(resId));
    }
}
