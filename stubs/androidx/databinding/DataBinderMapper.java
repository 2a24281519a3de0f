// Stand-in for androidx.databinding.DataBinderMapper of databinding-runtime, which no registry
// serves: the registry each module generates to turn its layouts into bindings.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Turns a view inflated from one of a module's layouts into its binding (null for a layout of
 * another module), and names the mappers of the libraries the module depends on.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /**
     * The mappers of the libraries this module depends on; none unless a module names them.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
