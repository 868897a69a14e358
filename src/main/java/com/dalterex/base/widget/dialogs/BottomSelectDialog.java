/*
 * Bottom sheet that lists items in a RecyclerView, drawing the entry at selectedIndex in the theme
 * colour and the others in the normal colour. Tapping an entry passes the dialog, the list and the
 * position to SelectListener without dismissing, so the listener decides whether to close it. The
 * cancel button dismisses and then notifies the optional DismissListener. title is read once in
 * initView, so setTitle must be called before the view is created.
 */
package com.dalterex.base.widget.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.StringUtils;

import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomSelectDialog extends BottomFragmentDialog {
    public SelectListener selectListener;
    /**
     * Holds its own copy of the constructor's items, so later changes to the caller's list are not
     * shown.
     */
    public List items = new ArrayList();
    /**
     * Compared with each bound position; a value outside the list, such as -1, highlights no
     * entry.
     */
    public int selectedIndex;

    public RecyclerView recyclerView;
    public TextView titleView;

    public RecyclerView.Adapter adapter;
    public String title;

    public DismissListener dismissListener;

    public BottomSelectDialog() {
    }

    public BottomSelectDialog(BaseActivity activity, SelectListener selectListener, int selectedIndex, Object[] items) {
        this(activity, selectListener, selectedIndex, Arrays.asList(items));
    }

    public BottomSelectDialog(BaseActivity activity, SelectListener selectListener, int selectedIndex, List items) {
        super(activity, R.layout.dialog_bottom_select_layout);

        this.selectListener = selectListener;
        this.selectedIndex = selectedIndex;
        this.items.addAll(items);
    }

    @Override
    public void initData() {
        // initView runs first, so recyclerView is already bound when the adapter is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity2));
        recyclerView.setAdapter(adapter = new ItemAdapter());
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        titleView = findViewById(R.id.tv_title);

        if (!StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dismiss listener fires only for the cancel button, not for other ways the
                // dialog closes.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }


    public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_bottom_select_item, parent, false);

            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Each item is cast to String here, so a list holding any other type throws
            // ClassCastException on bind.
            holder.bind((String) items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Object item;
        public int position;


        public ItemViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
        }

        public void bind(Object item, int position) {
            this.item = item;
            // The position is stored at bind time so onClick can report it without looking it up
            // again.
            this.position = position;

            TextView name = itemView.findViewById(R.id.tv_name);
            name.setText(item.toString());

            if (position == selectedIndex) {
                name.setTextColor(activity2.getResources().getColor(R.color.color_font_theme));
            } else {
                name.setTextColor(activity2.getResources().getColor(R.color.color_font_normal));
            }
        }

        @Override
        public void onClick(View v) {
            // The dialog stays open; dismissal is left to the listener through the dialog
            // reference it receives.
            selectListener.onItemSelected(BottomSelectDialog.this, items, position);
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface SelectListener {
        void onItemSelected(BottomSelectDialog dialog, List items, int position);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
