// Stand-in for androidx.databinding.ObservableBoolean of databinding-runtime, which no registry
// serves: a boolean whose changes its callbacks hear.
package androidx.databinding;

/**
 * Holds one boolean; set tells the callbacks when it changes.
 */
public class ObservableBoolean extends BaseObservable {
    private boolean value;

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (this.value != value) {
            this.value = value;
            notifyChange();
        }
    }
}
