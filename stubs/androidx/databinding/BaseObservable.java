/*
 * Stand-in for androidx.databinding.BaseObservable (data-binding runtime, not served). The app's
 * classes extend it, but nothing observes them or calls a member of it, so it has none.
 */
package androidx.databinding;

public class BaseObservable {
}
