/*
 * Shows a user's avatar, loaded from a URL with Glide, in a full-screen, top-aligned dialog that
 * closes on a tap. The URL travels through the fragment arguments and is read back in onCreate.
 * initData loads it into the image view once onCreateView has inflated the layout, and showDialog
 * adds the dialog to the activity's fragment manager.
 */
package com.dalterex.app.ui.widget.dialogs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.BaseActivity;



public class UserAvatarDialog extends DialogFragment {

    public BaseActivity activity;
    public ImageView avatarView;
    public String avatarUrl;
    public Window dialogWindow;
    public View rootView;

    public UserAvatarDialog() {
    }

    /**
     * The URL also goes into the arguments, so a dialog that the system recreates shows it again.
     */
    public UserAvatarDialog(BaseActivity activity, String avatarUrl) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
        Bundle args = new Bundle();
        args.putString("avatar_url", avatarUrl);
        setArguments(args);
    }

    public void initData() {
        // The same default avatar shows while loading, when loading fails and when the URL is
        // null. DATA caches the downloaded source on disk rather than resized results.
        Glide.with(getContext()).load(avatarUrl)
                .placeholder(R.drawable.ic_avatar_nor2)
                .error(R.drawable.ic_avatar_nor2)
                .fallback(R.drawable.ic_avatar_nor2)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(avatarView);
        // Taps that reach the root view dismiss the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if no arguments were set, so the no-argument constructor works
        // only when the system restores the arguments.
        avatarUrl = requireArguments().getString("avatar_url");
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_user_avatar, null);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        initData();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.gravity = Gravity.TOP;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
    }

    public void showDialog() {
        // This needs the activity from the two-argument constructor and tags the dialog with the
        // activity's simple class name.
        show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
    }
}
