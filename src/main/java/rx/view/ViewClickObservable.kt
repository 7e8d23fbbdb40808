/*
 * Turns clicks on one View into an RxJava stream of Unit events. Subscribing off the main thread
 * fails the observer at once. Otherwise the disposable also serves as the click listener, so each
 * new subscription replaces the View's previous listener, and disposing clears it.
 */
package rx.view

import android.view.View
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import rx.mainthread.checkMainThread

internal class ViewClickObservable(
        private val view: View
): Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!checkMainThread(observer)) {
            return
        }
        val listener = ViewClickDisposable(view, observer)
        observer.onSubscribe(listener)
        view.setOnClickListener(listener)
    }

    private class ViewClickDisposable(
            private val view: View,
            private val observer: Observer<in Unit>
    ): MainThreadDisposable(), View.OnClickListener {
        override fun onDispose() = view.setOnClickListener(null)

        override fun onClick(v: View) {
            if (!this.isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
