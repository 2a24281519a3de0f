// Stand-in for androidx.databinding.ViewDataBinding of databinding-runtime, which no registry
// serves: the base every generated binding extends, holding the root view of its layout.
package androidx.databinding;

import android.view.View;

/**
 * Base of the bindings the mappers create: a binding holds the root view it was made for.
 */
public abstract class ViewDataBinding {
    protected final DataBindingComponent mBindingComponent;

    private final View mRoot;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
        this.mBindingComponent = bindingComponent;
        this.mRoot = root;
    }

    /**
     * The outermost view of the layout this binding was made for.
     */
    public View getRoot() {
        return mRoot;
    }
}
