/*
 * A status page that shows the common empty-page layout and supplies only that layout resource.
 */
package app.page;

import app.status.BaseStatusPage;

import com.dalterex.base.R;

public final class EmptyPage extends BaseStatusPage {
    @Override
    public int getLayoutId() {
        return R.layout.common_empty_page;
    }
}
