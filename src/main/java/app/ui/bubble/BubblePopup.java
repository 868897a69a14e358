/*
 * A PopupWindow that places its content beside an anchor view on a chosen side and alignment, plus
 * a Builder that inflates a layout and can fill a list of string items. build wires the anchor,
 * content view and gap into a new popup; showAt then measures the content, turns side and
 * alignment into offsets from the anchor's bottom-left corner and calls showAsDropDown. Clicking a
 * list item passes its index to the callback and dismisses the popup.
 */
package app.ui.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.functional.ValueCallback2;
import app.util.FileLogger;
import app.util.ViewHelper;

import com.dalterex.base.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BubblePopup extends PopupWindow {

    /**
     * Pixel distance between anchor and bubble on the chosen side; it is applied only along that
     * side's axis.
     */
    public int gap = 0;
    @Nullable
    public View anchorView = null;

    public enum Side {
        LEFT, TOP, RIGHT, BOTTOM;
    }

    public enum Align {
        START, CENTER, END;
    }

    /**
     * Needs the anchor and content view set and the anchor already laid out, because its width and
     * height read as zero before layout.
     */
    public void showAt(Side side, Align align) {
        if (null == anchorView) {
            FileLogger.debug("BubbleDialog", "展示之前请先设置 AnchorView");
            return;
        }
        View contentView = getContentView();
        if (null == contentView) {
            FileLogger.debug("BubbleDialog", "contentView 为空");
            return;
        }
        // The content is measured here because its size is not known until it is shown, and the
        // offsets below depend on it.
        contentView.measure(toMeasureSpec(this.getWidth()), toMeasureSpec(this.getHeight()));
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();

        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();

        // 偏移相对 anchor 左下角
        int offsetX = 0;
        int offsetY = 0;

        // 根据 side 和 align 计算偏移
        switch (side) {
            case LEFT: {
                // Places the content's right edge gap pixels left of the anchor.
                offsetX = -contentWidth - gap;
                switch (align) {
                    case START:
                        // Moves the content's top up to the anchor's top.
                        offsetY = -anchorHeight;
                        break;
                    case CENTER:
                        // 补上 anchor 在 content 里面增加的高度
                        contentHeight += (anchorHeight - contentHeight) / 2;
                    case END:
                        // For END the content's bottom lines up with the anchor's bottom.
                        offsetY = -contentHeight;
                        break;
                }
                break;
            }
            case TOP: {
                // START has no case, so offsetX stays 0 and the left edges line up.
                switch (align) {
                    case CENTER:
                        // 居中
                        offsetX = (anchorWidth - contentWidth) / 2;
                        break;
                    case END:
                        // 右对齐
                        offsetX = anchorWidth - contentWidth;
                        break;
                }
                // Lifts the content above the anchor: content 100, anchor 40 and gap 8 give -148,
                // leaving the content's bottom 8 pixels above the anchor's top.
                offsetY = -(contentHeight + anchorHeight) - gap;
                break;
            }
            case RIGHT: {
                // Places the content's left edge gap pixels right of the anchor.
                offsetX = anchorWidth + gap;
                switch (align) {
                    case START:
                        offsetY = -anchorHeight;
                        break;
                    case CENTER:
                        // 补上 anchor 在 content 里面增加的高度
                        contentHeight += (anchorHeight - contentHeight) / 2;
                    case END:
                        offsetY = -contentHeight;
                        break;
                }
                break;
            }
            case BOTTOM: {
                switch (align) {
                    case CENTER:
                        // 居中
                        offsetX = (anchorWidth - contentWidth) / 2;
                        break;
                    case END:
                        // 右对齐
                        offsetX = anchorWidth - contentWidth;
                        break;
                }
                // The drop-down already starts at the anchor's bottom, so only the gap is added.
                offsetY = gap;
                break;
            }
        }
        showAsDropDown(anchorView, offsetX, offsetY);
    }

    /**
     * WRAP_CONTENT becomes UNSPECIFIED so the content chooses its own size; any other value is
     * measured as an exact size.
     */
    public final int toMeasureSpec(int value) {
        int mode = value == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(value), mode);
    }


    /**
     * A transparent background leaves only the inflated content visible, and together with
     * focusable and outside-touchable it lets a touch outside close the popup.
     */
    public BubblePopup(Context context) {
        super(context);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Static form used by the Builder; it returns the value it assigned.
     */
    public static int setGap(BubblePopup popup, int offset) {
        return popup.gap = offset;
    }

    public void setAnchorView(@NonNull View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Only some options have setters; itemLayoutRes, items, selectedIndex, callback and offset are
     * public fields set directly before build.
     */
    public static class Builder {
        public final Context context;
        public View anchor;
        @LayoutRes
        public int layoutRes = 0;
        @LayoutRes
        public int itemLayoutRes = 0;
        public int offset = 0;
        /**
         * Copied into the adapter at build time, so later changes here do not reach a built popup.
         */
        public final List<String> items = new LinkedList<>();
        /**
         * -1 matches no position, so no item counts as selected.
         */
        public int selectedIndex = -1;
        public ValueCallback2<Integer> callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public BubblePopup build() {
            BubblePopup popup = new BubblePopup(context);
            View content = View.inflate(context, layoutRes, null);
            RecyclerView recyclerView = content.findViewById(R.id.rv_bubble_linear);
            // Layouts without rv_bubble_linear are shown as plain content with no list.
            if (null != recyclerView) {
                BubbleItemAdapter adapter = new BubbleItemAdapter(context, popup, itemLayoutRes, items, selectedIndex, callback);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(adapter);
            }
            // An anchor that was never set stays null, and showAt then logs and returns without
            // showing.
            popup.setAnchorView(anchor);
            popup.setContentView(content);
            setGap(popup, offset);
            return popup;
        }
    }

    /**
     * Holds its own copy of the items and a reference to the popup so that a click can dismiss it.
     */
    public static class BubbleItemAdapter extends RecyclerView.Adapter<BubbleItemAdapter.BubbleItemViewHolder> {
        public final Context context;
        public final BubblePopup popup;
        @LayoutRes
        public final int layoutRes;
        public final List<String> items = new ArrayList<>();
        public final int selectedIndex;
        public final ValueCallback2<Integer> callback;

        public BubbleItemAdapter(Context context, BubblePopup popup, @LayoutRes int layoutRes, List<String> items, int selectedIndex, ValueCallback2<Integer> callback) {
            this.context = context;
            this.popup = popup;
            this.layoutRes = layoutRes;
            this.items.clear();
            this.items.addAll(items);
            this.selectedIndex = selectedIndex;
            this.callback = callback;
        }

        @NonNull
        @Override
        public BubbleItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            BubbleItemViewHolder holder = new BubbleItemViewHolder(rootView);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull BubbleItemViewHolder holder, int position) {
            String itemString = items.get(position);
            holder.label.setText(itemString);
            ImageView checkIcon = holder.checkIcon;
            if (null != checkIcon) {
                ViewHelper.setInvisible(position == selectedIndex, checkIcon);
            }
            // The listener captures the position at bind time and reports that index when clicked.
            holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        }

        private void onItemClick(int clickIndex, View v) {
            // Without a callback a click does nothing and the popup stays open.
            if (null != callback) {
                callback.invoke(clickIndex);
                // Dismisses only after the callback has run.
                popup.dismiss();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class BubbleItemViewHolder extends RecyclerView.ViewHolder {
            public TextView label;
            @Nullable
            public ImageView checkIcon;

            public BubbleItemViewHolder(@NonNull View itemView) {
                super(itemView);
                // Every item layout must contain tv_bubble_item_name, because binding sets its
                // text without a null check.
                label = itemView.findViewById(R.id.tv_bubble_item_name);
            }
        }
    }

}
