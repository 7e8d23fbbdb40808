/*
 * Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served). The
 * generated one has a getter per binding adapter; the app's layouts use none, so it is empty.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
