/*
 * Tells the user that new software is available for the model of the first entry in the version
 * list. The dialog shows a fixed web link and a "no reminders" checkbox. The constructor inflates
 * the views and then binds data. The checkbox starts from a stored preference and is saved back
 * only when the close button is pressed, which also sets UpdateChecker.isCancelByManual before
 * dismissing. The back key is consumed, so the close button is the way to leave.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.CollectionUtils;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.base.R;

import browser.BrowserLauncher;

import java.util.List;

import app.update.ui.UpdateChecker;

public class ComcamUpdateVersionDialog extends BaseDialog2 {
    public static final String TAG = "ComcamUpdateVersionInfoDialog";
    public final List<Version> versions;
    public final Context context4;
    public TextView desTitle, contentView2, webLink;
    public TextView closeButton;
    public CheckBox noRemindersCheck;

    /**
     * Each %s receives the model name worked out in bindData.
     */
    public final static String TITLE = "%sソフトウェア\n最新版のお知らせ\n";
    public final static String CONTENT = "ご使用の%sのソフトウェアの最新版がリリースされました。ダウンロードおよびソフトウェアの更新方法は以下のリンクを参照ください。\n";

    public final static String WEB_LINK = "https://www.dashcam-vendor.example/";

    public ComcamUpdateVersionDialog(Context context, List<Version> versions) {
        super(context, R.style.widget_dialog_style, "UpdateVersionInfoDialog");
        this.context4 = context;
        this.versions = versions;
        setCanceledOnTouchOutside(false);
        initViews();
        bindData();
    }

    public final void bindData() {
        boolean isNoReminders = SharedPrefsUtil.get("IS_NO_REMINDERS_UPGRADE_DIALOG_tagboolean", Boolean.FALSE).booleanValue();
        // The model name is the part after the first "@@". For example, "x@@ABC" gives "ABC", a
        // model with no separator is used whole, and an empty list leaves "".
        Version versionInfo = CollectionUtils.getOrNull(versions, 0);
        String modelName = "";
        if (versionInfo != null) {
            String[] modelParts = versionInfo.model.split("@@");
            modelName = modelParts.length > 1 ? modelParts[1] : versionInfo.model;
        }
        desTitle.setText(String.format(TITLE, modelName));
        contentView2.setText(String.format(CONTENT, modelName));
        webLink.setText(WEB_LINK);
        noRemindersCheck.setChecked(isNoReminders);

        closeButton.setOnClickListener(this::onCloseClick);
        webLink.setOnClickListener(this::onWebLinkClick);
        setOnKeyListener(ComcamUpdateVersionDialog::isBackKey);
    }

    private void onCloseClick(View v) {
        UpdateChecker.isCancelByManual = true;
        // The checkbox state is stored only through this button, so toggling it has no lasting
        // effect unless the dialog is closed this way.
        SharedPrefsUtil.put("IS_NO_REMINDERS_UPGRADE_DIALOG_tagboolean", noRemindersCheck.isChecked());
        dismiss();
    }

    public final void initViews() {
        // The width comes from a fixed dimension resource. The inflated view is kept in a local,
        // so the inherited contentView field stays unset, and views are found through the dialog's
        // findViewById.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(context4.getResources().getDimensionPixelSize(R.dimen.dp_280), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = context4.getResources().getDimensionPixelSize(R.dimen.dp_96);
        View contentView = View.inflate(context4, R.layout.dialog_update_versioninfo_layout_comcam, null);
        setContentView(contentView, params);
        desTitle = findViewById(R.id.des_title);
        contentView2 = findViewById(R.id.dialog_content);
        webLink = findViewById(R.id.tv_web_link);
        closeButton = findViewById(R.id.tv_close);
        noRemindersCheck = findViewById(R.id.cb_no_reminders);
    }

    private void onWebLinkClick(View v) {
        BrowserLauncher.openUrl(context4, WEB_LINK);
    }

    /**
     * Returns true for both the down and up events of the back key, which consumes back so it
     * cannot cancel the dialog.
     */
    public static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
