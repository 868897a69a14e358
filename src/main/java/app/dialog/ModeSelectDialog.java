/*
 * Shows a centred dialog with eight mode buttons in two groups of four: recording modes numbered
 * 0–3 and capture modes numbered 4–7. A click on any button is turned into its number by onClick
 * and passed through notifyModeSelected to the listener set with setListener. The dialog does not
 * change its own highlight when clicked; the caller redraws it through updateSelectionState, which
 * uses the same 0–7 numbering. All views are looked up in the constructor, so the view fields are
 * filled before any other method can run.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;

/**
 * 录像拍照模式选择
 */
public class ModeSelectDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so updateSelectionState can read colours and drawables from the app resources on each
     * redraw.
     */
    public Context context;

    /** 录像模式 **/
    public LinearLayout recordNormalLayout;
    public LinearLayout recordSlowLayout;
    public LinearLayout recordLoopLayout;
    public LinearLayout recordFastLayout;

    public Button recordNormalButton;
    public Button recordSlowButton;
    public Button recordLoopButton;
    public Button recordFastButton;

    public TextView recordNormalText;
    public TextView recordSlowText;
    public TextView recordLoopText;
    public TextView recordFastText;

    /** 拍照模式 **/
    public LinearLayout captureNormalLayout;

    public LinearLayout captureAutoLayout;

    public LinearLayout captureTripleLayout;

    public LinearLayout captureTimerLayout;

    public Button captureNormalButton;
    public Button captureAutoButton;
    public Button captureTripleButton;
    public Button captureTimerButton;

    public TextView captureNormalText;
    public TextView captureAutoText;
    public TextView captureTripleText;
    public TextView captureTimerText;

    /**
     * Receives the mode number 0–7. While it is null, clicks are dropped in notifyModeSelected.
     */
    public ModeSelectListener listener;

    /**
     * initViews runs inside the constructor, so each button already has this dialog as its click
     * listener when the constructor returns.
     */
    public ModeSelectDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // Must come before the findViewById calls below, because they search the content view set
        // here.
        setContentView(R.layout.tutk_layout_modeselectdialog);
        /** 录像模式 **/
        recordNormalLayout = (LinearLayout)  findViewById(R.id.ll_r_normal);
        recordSlowLayout = (LinearLayout) findViewById(R.id.ll_r_slow);
        recordLoopLayout = (LinearLayout) findViewById(R.id.ll_r_loop);
        recordFastLayout = (LinearLayout) findViewById(R.id.ll_r_fast);

        recordNormalButton = (Button) findViewById(R.id.btn_r_normal);
        recordNormalButton.setOnClickListener(this);

        recordSlowButton = (Button) findViewById(R.id.btn_r_slow);
        recordSlowButton.setOnClickListener(this);

        recordLoopButton = (Button) findViewById(R.id.btn_r_loop);
        recordLoopButton.setOnClickListener(this);

        recordFastButton = (Button) findViewById(R.id.btn_r_fast);
        recordFastButton.setOnClickListener(this);

        recordNormalText = (TextView) findViewById(R.id.tv_r_normal);
        recordSlowText = (TextView) findViewById(R.id.tv_r_slow);
        recordLoopText = (TextView) findViewById(R.id.tv_r_loop);
        recordFastText = (TextView) findViewById(R.id.tv_r_fast);

        /** 拍照模式 **/
        captureNormalLayout = (LinearLayout) findViewById(R.id.ll_c_normal);
        // The four capture rows start hidden. The record rows keep whatever visibility the layout
        // gives them until updateSelectionState is called.
        captureNormalLayout.setVisibility(View.GONE);

        captureAutoLayout = (LinearLayout) findViewById(R.id.ll_c_auto);
        captureAutoLayout.setVisibility(View.GONE);

        captureTripleLayout = (LinearLayout) findViewById(R.id.ll_c_triple);
        captureTripleLayout.setVisibility(View.GONE);

        captureTimerLayout = (LinearLayout) findViewById(R.id.ll_c_timer);
        captureTimerLayout.setVisibility(View.GONE);

        captureNormalButton = (Button) findViewById(R.id.btn_c_normal);
        captureNormalButton.setOnClickListener(this);

        captureAutoButton = (Button) findViewById(R.id.btn_c_auto);
        captureAutoButton.setOnClickListener(this);

        captureTripleButton = (Button) findViewById(R.id.btn_c_triple);
        captureTripleButton.setOnClickListener(this);

        captureTimerButton = (Button) findViewById(R.id.btn_c_timer);
        captureTimerButton.setOnClickListener(this);

        captureNormalText = (TextView) findViewById(R.id.tv_c_normal);
        captureAutoText = (TextView) findViewById(R.id.tv_c_auto);
        captureTripleText = (TextView) findViewById(R.id.tv_c_triple);
        captureTimerText = (TextView) findViewById(R.id.tv_c_timer);

        // Centres the dialog, then passes the window's current attributes back through
        // onWindowAttributesChanged.
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        onWindowAttributesChanged(wl);
    }

    /**
     * Single exit point for all eight buttons; onClick only maps a view id to a number and calls
     * this.
     */
    public final void notifyModeSelected(int mode) {
        if (null != listener) {
            listener.onModeSelected(mode);
        }
    }

    /**
     * isRecording chooses which group of four rows is visible, and selectedIndex picks the one
     * button to highlight in the shared 0–7 numbering. For example, (true, 2) shows the record
     * rows with the loop button highlighted. (false, 2) shows the capture rows with nothing
     * highlighted, because index 2 belongs to the hidden group. Any number outside 0–7, such as
     * -1, leaves every button in its normal look.
     */
    public void updateSelectionState(boolean isRecording, int selectedIndex) {
        recordNormalLayout.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        recordSlowLayout.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        recordLoopLayout.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        recordFastLayout.setVisibility(isRecording ? View.VISIBLE : View.GONE);

        captureNormalLayout.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        captureAutoLayout.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        captureTripleLayout.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        captureTimerLayout.setVisibility(isRecording ? View.GONE : View.VISIBLE);

        // Each button is first reset to black text and its normal drawable, then overwritten if
        // its number matches. Without the reset, a button highlighted by an earlier call would
        // stay highlighted.
        recordNormalText.setTextColor(context.getResources().getColor(R.color.black));
        recordNormalButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_recordnormal_normal));
        if (0 == selectedIndex) {
            recordNormalText.setTextColor(context.getResources().getColor(R.color.color_theme));
            recordNormalButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_recordnormal_selected));
        }

        recordSlowText.setTextColor(context.getResources().getColor(R.color.black));
        recordSlowButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_recordslow_normal));
        if (1 == selectedIndex) {
            recordSlowText.setTextColor(context.getResources().getColor(R.color.color_theme));
            recordSlowButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_recordslow_selected));
        }

        recordLoopText.setTextColor(context.getResources().getColor(R.color.black));
        recordLoopButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_recordloop_normal));
        if (2 == selectedIndex) {
            recordLoopText.setTextColor(context.getResources().getColor(R.color.color_theme));
            recordLoopButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_recordloop_selected));
        }

        recordFastText.setTextColor(context.getResources().getColor(R.color.black));
        recordFastButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_recordfast_normal));
        if (3 == selectedIndex) {
            recordFastText.setTextColor(context.getResources().getColor(R.color.color_theme));
            recordFastButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_recordfast_selected));
        }

        // Capture numbers start at 4, after the four record modes, so one index can address both
        // groups.
        captureNormalText.setTextColor(context.getResources().getColor(R.color.black));
        captureNormalButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_capturenormal_normal));
        if (4 == selectedIndex) {
            captureNormalText.setTextColor(context.getResources().getColor(R.color.color_theme));
            captureNormalButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_capturenormal_selected));
        }

        captureAutoText.setTextColor(context.getResources().getColor(R.color.black));
        captureAutoButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_captureauto_normal));
        if (5 == selectedIndex) {
            captureAutoText.setTextColor(context.getResources().getColor(R.color.color_theme));
            captureAutoButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_captureauto_selected));
        }

        captureTripleText.setTextColor(context.getResources().getColor(R.color.black));
        captureTripleButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_capturetriple_normal));
        if (6 == selectedIndex) {
            captureTripleText.setTextColor(context.getResources().getColor(R.color.color_theme));
            captureTripleButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_capturetriple_selected));
        }

        captureTimerText.setTextColor(context.getResources().getColor(R.color.black));
        captureTimerButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_capturetimer_normal));
        if (7 == selectedIndex) {
            captureTimerText.setTextColor(context.getResources().getColor(R.color.color_theme));
            captureTimerButton.setBackground(context.getResources().getDrawable(R.drawable.tutk_video_capturetimer_selected));
        }
    }

    @Override
    public void onClick(View v) {
        // Each case must send the same number that updateSelectionState checks for that button, or
        // the highlight and the reported mode will not match.
        switch (v.getId()) {
            /** 录像模式 **/
            case R.id.btn_r_normal:
                notifyModeSelected(0);
                break;
            case R.id.btn_r_slow:
                notifyModeSelected(1);
                break;
            case R.id.btn_r_loop:
                notifyModeSelected(2);
                break;
            case R.id.btn_r_fast:
                notifyModeSelected(3);
                break;
            /** 拍照模式 **/
            case R.id.btn_c_normal:
                notifyModeSelected(4);
                break;
            case R.id.btn_c_auto:
                notifyModeSelected(5);
                break;
            case R.id.btn_c_triple:
                notifyModeSelected(6);
                break;
            case R.id.btn_c_timer:
                notifyModeSelected(7);
                break;
            // Clicks from any view other than the eight buttons notify nobody.
            default:
                break;
        }
    }

    /**
     * The mode is 0–3 for record rows (normal, slow, loop, fast) and 4–7 for capture rows (normal,
     * auto, triple, timer).
     */
    public interface ModeSelectListener {
        void onModeSelected(int mode);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener(ModeSelectListener listener) {
        this.listener = listener;
    }
}
