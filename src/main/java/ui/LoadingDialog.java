package ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalterex.base.R;
import com.dalterex.base.widget.dialogs.MyLoadingView;

/**
 * Modal loading indicator: the spinning rings of MyLoadingView with an optional line of text.
 */
public class LoadingDialog extends Dialog {

    /** How fast the loading animation runs; read from app.loading.LoadingConfig. */
    public enum Speed {
        SPEED_ONE,
        SPEED_TWO
    }

    private final MyLoadingView loadingView;

    public LoadingDialog(Context context) {
        super(context, R.style.widget_dialog_style);
        loadingView = new MyLoadingView(context);
        setContentView(loadingView);
        setCanceledOnTouchOutside(false);
    }

    /** Shows text under the rings; null or empty shows the rings alone. */
    public LoadingDialog setLoadingText(String text) {
        loadingView.setText(text);
        loadingView.setTextVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }
}
