/*
 * Builds BaseDialog2 instances already set to a layout type and message. Button texts, listeners
 * and showing are left to the caller, and the tag is passed through unchanged.
 */
package app.ui2;

import android.content.Context;

import dialog.BaseDialog2;

public class DialogFactory {

    public static BaseDialog2 createTwoButtonDialog(Context context, String message, String tag) {
        BaseDialog2 dlg = new BaseDialog2(context, tag);
        dlg.setMessageLayout(BaseDialog2.LayoutType.TWO_BUTTON_VIEW);
        dlg.setInfoText(message);
        return dlg;
    }

    public static BaseDialog2 createOneButtonDialog(Context context, String message, String tag) {
        BaseDialog2 dlg = new BaseDialog2(context, tag);
        dlg.setMessageLayout(BaseDialog2.LayoutType.ONE_BUTTON_VIEW);
        dlg.setInfoText(message);
        return dlg;
    }

    /**
     * Calls setInputLayout rather than setMessageLayout, so this dialog gets the input-field
     * variant of the two-button layout.
     */
    public static BaseDialog2 createTwoButtonInputDialog(Context context, String message, String tag) {
        BaseDialog2 dlg = new BaseDialog2(context, tag);
        dlg.setInputLayout(BaseDialog2.LayoutType.TWO_BUTTON_INPUT_VIEW);
        dlg.setInfoText(message);
        return dlg;
    }
}
