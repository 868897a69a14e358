package listener;

import android.view.View;

/**
 * A tap on the item at position of a list.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
