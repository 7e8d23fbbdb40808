package rx.view

import android.view.View
import io.reactivex.Observable

/**
 * An [Observable] of mainthread click events on `view`.
 *
 * *Warning:* The created observable keeps a strong reference to `view`. Unsubscribe
 * to free this reference.
 */
fun View.clicks(): Observable<Unit> = ViewClickObservable(this)
