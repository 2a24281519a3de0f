// Stand-in for androidx.databinding.DataBindingComponent of databinding-runtime, which no registry
// serves: the type the mappers and bindings pass along.
package androidx.databinding;

/**
 * The component a binding takes its binding adapters from; the app declares no adapter instances.
 */
public interface DataBindingComponent {
}
