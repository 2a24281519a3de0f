// Stand-in for androidx.databinding.ViewDataBinding of databinding-runtime, which no registry
// serves: the base every generated binding extends, holding the root view of its layout.
package androidx.databinding;

import android.os.Looper;
import android.view.View;

/**
 * Base of the bindings the mappers create: a binding holds the root view it was made for and
 * writes its variables into the views on executeBindings (on the main thread).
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

    /** Writes the binding's variables into its views now. */
    public void executePendingBindings() {
        executeBindings();
    }

    /** Writes the variables into the views on the main thread: now when on it, else posted. */
    protected void requestRebind() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executeBindings();
        } else {
            mRoot.post(this::executeBindings);
        }
    }

    /** Writes the variables into the views; a binding without variables writes nothing. */
    protected void executeBindings() {
    }
}
