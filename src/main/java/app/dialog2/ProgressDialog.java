/*
 * Fixed dialog showing a title, description and progress bar, sized to part of the screen width
 * and closed through its close button. The constructor inflates the layout, wires the close button
 * and calls setSize, which installs the root view with the computed width. onCloseClicked
 * dismisses and then calls resultCallback with null; the back key closes the dialog only when
 * cancelableOnBack is set.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.share.DensityUtil;
import app.util.Converter;

import com.dalterex.app.R;

public class ProgressDialog extends Dialog {
    /**
     * Kept in step with progressBar's maximum only when setMax is used.
     */
    public int max = 100;
    public int progress;
    public int warnThreshold = 90;
    public int step = 1;

    public View rootView;
    public TextView titleView;
    public TextView descView;
    public ProgressBar progressBar;
    public ImageView closeButton;
    /**
     * Called with null when the close button is pressed; may stay unset.
     */
    public Converter resultCallback;

    public Context context;
    public boolean cancelableOnBack = false;

    public ProgressDialog(Context context) {
        super(context, R.style.widget_dialog_style);
        this.context = context;
        rootView = getLayoutInflater().inflate(R.layout.dialog_progress_operate_layout, null);
        closeButton = rootView.findViewById(R.id.btn_close_dialog);
        titleView = rootView.findViewById(R.id.progress_title);
        progressBar = rootView.findViewById(R.id.progressBar);
        descView = rootView.findViewById(R.id.progress_desc);
        closeButton.setOnClickListener(this::onCloseClicked);

        DisplayMetrics dm = DensityUtil.getDisplayMetrics(context);
        // Landscape uses half the screen width, otherwise 70%; for example 1080 px in portrait
        // gives (int)(1080 * 0.7) = 756 px.
        int width = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? (int) (dm.widthPixels * 0.5F)
                : (int) (dm.widthPixels * 0.7);
        setSize(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with onBackPressed, touches outside never close the dialog; only the close
        // button, or back when allowed, does.
        setCanceledOnTouchOutside(false);
    }

    private void onCloseClicked(View view) {
        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closed.
        dismiss();
        if (resultCallback != null) {
            resultCallback.convert(null);
        }
    }

    /**
     * 设置进度条最大值
     */
    public void setMax(int max) {
        this.max = max;
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        progressBar.setProgress(progress);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling: with cancelableOnBack false the back key does
        // nothing.
        if (cancelableOnBack) {
            dismiss();
        }
    }

    public void setResultCallback(Converter cb) {
        resultCallback = cb;
    }

    public void setDesc(@NonNull String desc) {
        descView.setText(desc);
    }

    public void setTitle(@NonNull String title) {
        titleView.setText(title);
    }

    public void setSize(int width, int height) {
        // Each call sets the root view again with new layout params, so it can also resize the
        // dialog after construction.
        setContentView(rootView, new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public void show() {
        super.show();
    }
}
