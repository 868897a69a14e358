/*
 * Shows a full-screen, top-aligned dialog listing permission items, which the user must accept or
 * refuse. onCreateView inflates the layout, and initData wires up a RecyclerView adapter, the two
 * buttons and a key listener that swallows Back, so only the buttons can close the dialog.
 * Refusing dismisses the dialog and exits the app; agreeing hands the shared items list to the
 * callback. updateItems refills that list in place, and the adapter reads it directly, so items
 * supplied before or after the view exists are both shown.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Converter;

import com.dalterex.app.R;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.AbsDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequestDialog extends AbsDialogFragment {

    public BaseActivity activity;
    public TextView rejectButton;
    public TextView agreeButton;
    public RecyclerView recyclerView;
    /**
     * This list is only cleared and refilled, never replaced, because the adapter and the callback
     * both hold this same instance.
     */
    public List<PermissionItem> items = new ArrayList<>();
    public RecyclerView.Adapter adapter;
    public Window dialogWindow;
    public View rootView;

    public PermissionRequestDialog() {
    }


    public Converter callback;

    public PermissionRequestDialog(BaseActivity activity, Converter callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void initData() {
        // The activity is the context here, so it must be set; only the two-argument constructor
        // sets it.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PermissionAdapter();
        recyclerView.setAdapter(adapter);
        rejectButton.setOnClickListener(clickListener);
        agreeButton.setOnClickListener(clickListener);

        // This relies on the dialog already existing when onCreateView calls initData.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed on both its down and up events, so it neither cancels nor
                // dismisses the dialog; any other key is left to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    // 点击事件监听器
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The buttons are told apart by view id, so the layout must give them different ids.
            if (v.getId() == rejectButton.getId()) {
                // Allowing state loss stops the dismiss from throwing if the activity has already
                // saved its state.
                dismissAllowingStateLoss();
                MyApplication.getInstance().exitApp();
            } else if (v.getId() == agreeButton.getId()) {
                // Agree does not dismiss the dialog here; closing it is left to the callback.
                // A dialog recreated by the system has no callback, so it just closes.
                if (callback != null) {
                    callback.convert(items);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a full-screen theme with no title; onStart then adjusts the window.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_permission_request_layout, null);
        rejectButton = rootView.findViewById(R.id.tv_btn_reject);
        agreeButton = rootView.findViewById(R.id.tv_btn_agree);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        initData();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        dialogWindow = getDialog().getWindow();
        // A transparent window background lets the layout draw its own backdrop. Gravity and width
        // then pin the window to the top at the full screen width in pixels.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.gravity = Gravity.TOP;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss allowed means a call after the activity saved its state does
        // not throw, but the dialog may then be missing if the activity is recreated.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void updateItems(List<PermissionItem> newItems) {
        items.clear();
        items.addAll(newItems);
        // Before onCreateView there is no adapter, but the items are kept and drawn once the
        // adapter is created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static class PermissionItem {
        public int nameRes;
        public int iconRes;
        /**
         * This defaults to false, which hides the row's status icon.
         */
        public boolean showStatus;
        public String[] permissions;

        /**
         * permissions is a varargs array and may be empty.
         */
        public PermissionItem(int nameRes, int iconRes, String... permissions) {
            this.nameRes = nameRes;
            this.iconRes = iconRes;
            this.permissions = permissions;
        }
    }

    public class PermissionAdapter extends RecyclerView.Adapter<PermissionViewHolder> {

        @Override
        public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_permission_item, parent, false);
            PermissionViewHolder viewHolder = new PermissionViewHolder(viewItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(PermissionViewHolder holder, int position) {
            holder.bind(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public class PermissionViewHolder extends RecyclerView.ViewHolder {
        public PermissionItem item;
        public int position;

        public PermissionViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(PermissionItem item, int position) {
            this.item = item;
            this.position = position;
            ImageView icon = itemView.findViewById(R.id.iv_icon);
            TextView name = itemView.findViewById(R.id.tv_name);
            ImageView status = itemView.findViewById(R.id.iv_status);
            // The icon is applied as a background, so it stretches to the ImageView's bounds.
            icon.setBackgroundResource(item.iconRes);
            name.setText(item.nameRes);
            // INVISIBLE, unlike GONE, keeps the status icon's space, so rows stay aligned whether
            // or not it shows.
            status.setVisibility(item.showStatus ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
