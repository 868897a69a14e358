/*
 * A status page whose only role is to supply the common loading layout resource.
 */
package app.page;

import app.status.BaseStatusPage;

import com.dalterex.base.R;

public final class LoadingPage extends BaseStatusPage {
    @Override
    public int getLayoutId() {
        return R.layout.common_loading;
    }
}
