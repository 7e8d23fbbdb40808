package rx.mainthread

import android.os.Looper
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/**
 * Asserts that the code is called on the main thread.
 *
 * @return `true` if called from the Main Thread. Otherwise calls [Observer.onError]
 *     and returns `false`.
 */
internal fun checkMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // The observer must receive a Disposable through onSubscribe before onError, as the
        // Observer contract requires.
        val c = Disposables.empty()
        observer.onSubscribe(c)
        val t = IllegalStateException(
            "Expected to be called on the main thread but was " + Thread.currentThread().name
        )
        observer.onError(t)
        return false
    }
    return true
}
