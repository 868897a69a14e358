/* Stand-in for androidx.databinding.DataBinderMapper of the data-binding runtime, which no registry serves. */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Maps a layout id to its generated binding; the generated DataBinderMapperImpl classes extend it. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** The mappers of the modules this one depends on, asked when it has no binding itself. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
