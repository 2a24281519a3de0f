// Stand-in for androidx.databinding.ObservableField of databinding-runtime, which no registry
// serves: a value whose changes its callbacks hear.
package androidx.databinding;

import java.util.Objects;

/**
 * Holds one value; set tells the callbacks when the value changes.
 */
public class ObservableField<T> extends BaseObservable {
    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (!Objects.equals(this.value, value)) {
            this.value = value;
            notifyChange();
        }
    }
}
