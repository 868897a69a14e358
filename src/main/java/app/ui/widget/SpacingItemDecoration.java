/*
 * Adds horizontal spacing only at the outer ends of a RecyclerView row, before the first item and
 * after the last. The gaps are mirrored for right-to-left locales. itemCount must be kept in step
 * with the adapter through setItemCount, or the trailing gap lands on the wrong item.
 */
package app.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing; // 间距
    public int itemCount; // 子 item 的数量

    public SpacingItemDecoration(int spacing, int itemCount) {
        this.spacing = spacing;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);

        // With itemCount 1 this branch wins, so a lone item gets only the leading gap. A position
        // of NO_POSITION (-1) falls to the else branch.
        if (itemPosition == 0) {
            outRect.left = spacing;
            outRect.right = 0;
        } else if (itemPosition == itemCount - 1) {
            outRect.left =0;
            outRect.right = spacing;
        } else {
            outRect.left =0;
            outRect.right = 0;
        }

        if (TextUtilsCompat.getLayoutDirectionFromLocale(view.getContext().getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL) {

            // Three XORs swap left and right so the gaps change sides. For example, left 16 and
            // right 0 become left 0 and right 16.
            outRect.left = outRect.left ^ outRect.right;
            outRect.right = outRect.right ^ outRect.left;
            outRect.left = outRect.left ^ outRect.right;

        }

    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
