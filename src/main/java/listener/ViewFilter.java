/*
 * Lets a caller decide, view by view, whether dragging and dropping are allowed.
 */
package listener;

import android.view.View;

public interface ViewFilter {
    boolean canDrag(View view);
    boolean canDrop(View view);
}
