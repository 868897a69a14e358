/*
 * A status page whose only role is to supply the common error layout resource.
 */
package app.page;

import app.status.BaseStatusPage;

import com.dalterex.base.R;

public final class ErrorPage extends BaseStatusPage {
    @Override
    public int getLayoutId() {
        return R.layout.common_error;
    }
}
