/*
 * Lists one or more available versions in a scrollable text area, with a title and confirm and
 * cancel buttons. The constructor inflates the views and then binds data. The version list is
 * rendered as HTML by buildVersionHtml. The cancel button dismisses the dialog and sets
 * UpdateChecker.isCancelByManual. The confirm action is left to the caller through
 * setConfirmListener, and no handler exists until that is called. Back key events are consumed, so
 * the dialog cannot be cancelled with back.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.base.R;

import java.util.List;

import app.update.ui.UpdateChecker;

public class UpdateVersionInfoDialog extends BaseDialog2 {
    public static final String TAG = "UpdateVersionInfoDialog";
    public List<Version> versions;
    public Context context5;
    public TextView descriptionView, titleView;
    public TextView confirmButton, cancelButton;
    public View contentView3;

    public UpdateVersionInfoDialog(Context context, List<Version> versions) {
        // TAG doubles as the registry id, so showing a second instance replaces the first in
        // BaseDialog2's map.
        super(context, R.style.widget_dialog_style, TAG);
        this.context5 = context;
        this.versions = versions;
        setCanceledOnTouchOutside(false);
        initViews();
        bindData();
    }

    public final void bindData() {
        titleView.setText(context5.getString(R.string.update_title_version_info));
        descriptionView.setText(Html.fromHtml(buildVersionHtml(versions)));
        // The scrolling movement method lets a long list of versions scroll inside the text view.
        descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelButton.setOnClickListener(this::onCancelClick);
        setOnKeyListener(UpdateVersionInfoDialog::isBackKey);
    }

    private void onCancelClick(View v) {
        dismiss();
        UpdateChecker.isCancelByManual = true;
    }

    /**
     * Must be called after construction. Until then, pressing confirm does nothing.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmButton.setOnClickListener(confirmListener);
    }

    public final void initViews() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = context5.getResources().getDimensionPixelSize(R.dimen.dp_96);
        contentView3 = View.inflate(context5, R.layout.dialog_update_versioninfo_layout, null);
        setContentView(contentView3, params);
        titleView = findViewById(R.id.des_title);
        descriptionView = findViewById(R.id.dialog_content);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
    }

    public final String buildVersionHtml(List<Version> versions) {
        StringBuilder stringBuilder = new StringBuilder();
        // The colour resource is read as a string and written into each font tag's color
        // attribute.
        String primaryTextColorHex = getContext().getString(R.color.color_font_normal);
        for (Version version : versions) {
            stringBuilder.append("<font color='").append(primaryTextColorHex).append("' size='14px'\">").append(" ");
            if (version.model.split("@@").length > 1) {
                String modelName = version.model.split("@@")[1];
                if (version.version.startsWith(modelName)) {
                    stringBuilder.append(version.version);
                } else {
                    stringBuilder.append(version.model.split("@@")[1]).append(" ").append(version.version);
                }
            } else {
                stringBuilder.append(version.version);
            }
            stringBuilder.append("</font><br>");
            stringBuilder.append("<font color='").append(primaryTextColorHex).append("' size='14px'\">").append(" ").append(
                    version.getShowDesc().replace("\n", "<br>")).append("</font><br>");
        }
        return stringBuilder.toString();
    }

    public static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public void setCancelVisible(boolean isShow) {
        // GONE also removes the button's space from the layout.
        cancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
