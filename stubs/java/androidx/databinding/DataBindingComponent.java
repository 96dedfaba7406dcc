// Stand-in for the interface that the data binding compiler generates (no annotation processor runs here).
package androidx.databinding;

/** Empty: no instance BindingAdapters. */
public interface DataBindingComponent {
}
