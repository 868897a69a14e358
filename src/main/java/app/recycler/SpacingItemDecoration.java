/*
 * Adds edgeSpacing pixels before the first item and after the last item, and nothing between
 * items. The last position is found with the itemCount fixed at construction, not the adapter's
 * live count.
 */
package app.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int edgeSpacing; // 边距
    public final int itemCount; // item总数

    public SpacingItemDecoration(int edgeSpacing, int itemCount) {
        this.edgeSpacing = edgeSpacing;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        // 获取当前item在列表中的位置
        int position = parent.getChildAdapterPosition(view);

        // 第一项设置左边距
        if (position == 0) {
            // With itemCount 1, the only item takes this branch, so it gets left spacing only.
            outRect.left = edgeSpacing;
            outRect.right = 0;
        }
        // 最后一项设置右边距
        else if (position == itemCount - 1) {
            // With itemCount 5, position 4 lands here. If the adapter later holds more items, this
            // position no longer gets the spacing.
            outRect.left = 0;
            outRect.right = edgeSpacing;
        } else {
            // 中间项不设置边距
            outRect.left = 0;
            // Zero is set on both sides so that no spacing from an earlier call remains.
            outRect.right = 0;
        }
    }
}
