package app.status;

import com.kingja.loadsir.callback.Callback;

/**
 * A status page (loading, empty, error) that LoadSir shows over a view: the page's layout.
 */
public abstract class BaseStatusPage extends Callback {

    public abstract int getLayoutId();

    @Override
    protected int onCreateView() {
        return getLayoutId();
    }
}
