// Stand-in for androidx.databinding.ViewDataBinding of databinding-runtime, which no registry
// serves: the base every generated binding extends, holding the root view of its layout.
package androidx.databinding;

import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the bindings the mappers create: a binding holds the root view it was made for and
 * writes its variables into the views on executeBindings (on the main thread).
 */
public abstract class ViewDataBinding {
    protected final DataBindingComponent mBindingComponent;

    private final View mRoot;

    /** The observables whose changes rebind, by the binding's local field id. */
    private final Map<Integer, Observable> mRegistrations = new HashMap<>();

    private final Observable.OnPropertyChangedCallback mRebindOnChange = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            requestRebind();
        }
    };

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

    /**
     * Watches observable (null: none) for the binding's field localFieldId in place of the one
     * watched for it before: its changes rebind. Returns whether the observable watched changed.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        Observable old = mRegistrations.get(localFieldId);
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeOnPropertyChangedCallback(mRebindOnChange);
        }
        mRegistrations.put(localFieldId, observable);
        if (observable != null) {
            observable.addOnPropertyChangedCallback(mRebindOnChange);
        }
        return true;
    }

    /** Writes the variables into the views; a binding without variables writes nothing. */
    protected void executeBindings() {
    }
}
