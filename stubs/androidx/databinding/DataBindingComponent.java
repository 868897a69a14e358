/* Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler writes for each app. */
package androidx.databinding;

/** Holds the binding adapters of an app; this app declares none. */
public interface DataBindingComponent {
}
