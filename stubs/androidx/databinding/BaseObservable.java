// Stand-in for the data-binding runtime's BaseObservable (androidx.databinding:databinding-runtime is not served).
package androidx.databinding;

/** Base of observable data objects; the app's own observers read the objects directly. */
public class BaseObservable {
    public void notifyChange() {
    }
}
