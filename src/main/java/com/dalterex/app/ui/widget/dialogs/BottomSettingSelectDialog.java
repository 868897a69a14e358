/*
 * Lets the user pick one value from a bottom list. The items are copied into the dialog's own list
 * and shown in a RecyclerView, whose Adapter creates an ItemViewHolder for each row. The row whose
 * index equals selectedIndex is drawn in the highlight colour. Tapping a row passes the dialog,
 * the list and the row index to the listener. The dialog neither closes itself nor changes
 * selectedIndex on selection, so the listener decides what happens next.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.BottomFragmentDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomSettingSelectDialog extends BottomFragmentDialog {
    public RecyclerView recyclerView;
    /**
     * Filled by addAll in the constructor, so later additions to or removals from the caller's
     * list do not change the rows.
     */
    public List items = new ArrayList();
    public RecyclerView.Adapter adapter;

    public static interface OnItemSelectListener {
        void onItemSelected(BottomSettingSelectDialog dlg, List items, int selectedIndex);
    }

    public static interface DismissCallback {
    }

    /**
     * Index of the row to highlight; a value outside 0 to size-1 highlights no row.
     */
    public int selectedIndex;
    public OnItemSelectListener listener;

    public BottomSettingSelectDialog() {}

    /**
     * The array is wrapped with Arrays.asList and then copied by the list constructor.
     */
    public BottomSettingSelectDialog(BaseActivity activity, OnItemSelectListener listener, int selectedIndex, Object[] items) {
        this(activity, listener, selectedIndex, Arrays.asList(items));
    }

    public BottomSettingSelectDialog(BaseActivity activity, OnItemSelectListener listener, int selectedIndex, List items) {
        super(activity, R.layout.dialog_bottom_select_layout);
        this.listener = listener;
        this.selectedIndex = selectedIndex;
        this.items.addAll(items);
    }


    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity2));
        recyclerView.setAdapter(adapter = new Adapter());
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Object item;
        public int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Keeps the item and its position for the click handler. The text comes from toString, and
         * the colour from comparing position with selectedIndex; with selectedIndex 2, only the
         * third row is highlighted.
         */
        public void bind(Object item, int position) {
            this.item = item;
            this.position = position;
            TextView nameView = itemView.findViewById(R.id.tv_name);
            nameView.setText(item.toString());
            if (position == selectedIndex) {
                nameView.setTextColor(activity2.getResources().getColor(R.color.color_front_highlight));
            } else {
                nameView.setTextColor(activity2.getResources().getColor(R.color.color_font_normal));
            }
        }

        @Override
        public void onClick(View v) {
            // listener must be non-null, since it is called without a check. The reported index is
            // the position saved by the last bind.
            listener.onItemSelected(BottomSettingSelectDialog.this, items, position);
        }
    }

    public class Adapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_bottom_select_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Each item must be a String because of this cast.
            holder.bind((String) items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
