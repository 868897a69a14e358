/*
 * A modal privacy-policy dialog that ignores outside touches and the back key. Its text is built
 * from string resources with clickable link spans. The constructor must fill the view fields
 * before binding listeners, because the cancel listener needs cancelButton. Cancel records FALSE
 * under the agreement key and exits the app. The confirm action is supplied by the caller, and the
 * policy page can trigger it through a static callback.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dialog.BaseDialog2;
import app.share.ActivityUtils;
import app.share.DensityUtil;
import app.text2.LinkSpan;
import app.util.Converter;
import app.share.StringUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.ui.activity.AppPolicyActivity;
import com.dalterex.base.ui.MyApplication;

import java.util.Locale;

/**
 * 服务政策dialog
 */
public class PrivacyDialog extends BaseDialog2 {
    public static final String TAG = "PrivacyDialog";

    public TextView contentText;

    public View contentView4;

    public TextView confirmButton;

    public TextView cancelButton;

    /**
     * 初始化
     */
    public PrivacyDialog(Context context) {
        super(context, TAG);
        setCanceledOnTouchOutside(false);
        // Must run before bindListeners; otherwise cancelButton is still null there.
        setupContent();
        bindListeners();
    }

    /**
     * 绑定监听器
     */
    public final void bindListeners() {
        // The cancel button stores FALSE under the agreement key, closes the dialog and then exits
        // the application.
        cancelButton.setOnClickListener(this::agreeAndDismiss);

        // Returning true consumes the back key on both down and up events, so back cannot close
        // the dialog. Other keys pass through.
        setOnKeyListener(PrivacyDialog::isBackKey);
    }

    private void agreeAndDismiss(View v) {
        SharedPrefsUtil.put("APP_POLICY_AGREE_tagboolean", Boolean.FALSE);
        // 关闭窗口
        dismiss();
        // 关闭App
        MyApplication.getInstance().exitApp();
    }

    /**
     * 拦截返回键
     */
    public static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Until a caller sets this listener, confirm clicks and the policy page callback have no
     * listener to run.
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public final void setupContent() {
        contentView4 = View.inflate(context, R.layout.dialog_privacy_layout, null);
        final String url = context.getString(R.string.privacy_url);
        DisplayMetrics dm = DensityUtil.getDisplayMetrics(context);
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        // The width is 70% of the shorter screen side. For example, 1080×2340 gives 756 px, and
        // the height wraps the content.
        int dialogWidth = screenW > screenH ? (int) (screenH * 0.7) : (int) (screenW * 0.7);
        setContentView(contentView4, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentText = findViewById(R.id.privacy_content);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
        LinkSpan appServiceLink = new LinkSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(contextForPolicy(PrivacyDialog.this), AppPolicyActivity.class);
                // extra is 0 for this span, so the policy page receives from_where 0.
                intent.putExtra("from_where", extra);
                contextForPolicyStart(PrivacyDialog.this).startActivity(intent);
                // The static callback is replaced on each click. When the policy page invokes it,
                // the confirm button is clicked programmatically and runs the caller's listener.
                AppPolicyActivity.callBack = new Converter() {
                    @Override
                    public Object convert(Object aVoid) {
                        getConfirmButton(PrivacyDialog.this).callOnClick();
                        return null;
                    }
                };
            }
        };
        appServiceLink.setColor(getContext().getColor(R.color.color_font_link));
        appServiceLink.setUnderline(true);
        appServiceLink.extra = 0;
        SpannableString appServiceSpannableString = new SpannableString(context.getString(R.string.app_service_text));
        appServiceSpannableString.setSpan(appServiceLink, 0, appServiceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        LinkSpan appTreatyLink = new LinkSpan() {
            @Override
            public void onClick(View v) {
                // If the privacy URL resource is blank, the in-app policy page opens with
                // from_where 1. Otherwise the URL is handed to ActivityUtils.openUrl.
                if (StringUtils.isBlank(url)) {
                    Intent intent = new Intent(contextForLink(PrivacyDialog.this), AppPolicyActivity.class);
                    intent.putExtra("from_where", extra);
                    contextForLinkStart(PrivacyDialog.this).startActivity(intent);
                    AppPolicyActivity.callBack = new Converter() {
                        @Override
                        public Object convert(Object aVoid) {
                            getConfirmButton(PrivacyDialog.this).callOnClick();
                            return null;
                        }
                    };
                } else {
                    ActivityUtils.openUrl(contextForBrowser(PrivacyDialog.this), url);
                }
            }
        };
        appTreatyLink.setColor(getContext().getColor(R.color.color_font_link));
        appTreatyLink.setUnderline(true);
        appTreatyLink.extra = 1;
        SpannableString appTreatySpannableString = new SpannableString(context.getString(R.string.app_treaty_text));
        appTreatySpannableString.setSpan(appTreatyLink, 0, appTreatySpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.setText(R.string.content_privacy_policy_1);
        // The service link and its joining text appear only for a zh_CN default locale with a
        // blank URL. Otherwise the text is part 1 + treaty link + part 3.
        if (Locale.getDefault().toString().startsWith("zh_CN") && StringUtils.isBlank(url)) {
            contentText.append(appServiceSpannableString);
            contentText.append(context.getString(R.string.app_and_text));
        }
        contentText.append(appTreatySpannableString);
        contentText.append(context.getString(R.string.content_privacy_policy_3));
        // Without this movement method the TextView would not dispatch taps to the spans' click
        // handlers.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setLongClickable(false);
    }

    /**
     * These static accessors all return the dialog's context field, and the anonymous link spans
     * call them.
     */
    public static Context contextForPolicy(PrivacyDialog privacyDialog) {
        return privacyDialog.context;
    }

    public static Context contextForPolicyStart(PrivacyDialog privacyDialog) {
        return privacyDialog.context;
    }

    public static TextView getConfirmButton(PrivacyDialog privacyDialog) {
        return privacyDialog.confirmButton;
    }

    public static Context contextForLink(PrivacyDialog privacyDialog) {
        return privacyDialog.context;
    }

    public static Context contextForLinkStart(PrivacyDialog privacyDialog) {
        return privacyDialog.context;
    }

    public static Context contextForBrowser(PrivacyDialog privacyDialog) {
        return privacyDialog.context;
    }
}
