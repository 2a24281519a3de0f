// Stand-in for androidx.databinding.ObservableInt of databinding-runtime, which no registry
// serves: an int whose changes its callbacks hear.
package androidx.databinding;

/**
 * Holds one int; set tells the callbacks when it changes.
 */
public class ObservableInt extends BaseObservable {
    private int value;

    public int get() {
        return value;
    }

    public void set(int value) {
        if (this.value != value) {
            this.value = value;
            notifyChange();
        }
    }
}
