/*
 * Extension helpers that observe LiveData with a plain lambda and filter out repeated equal
 * values.
 */
package app.ble

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner, ObserverAdapter(observer))
}

fun <T : Any> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    val mediator: MediatorLiveData<T> = MediatorLiveData()
    val ref = Ref.ObjectRef<T?>()
    // Starting at null lets the first value through, because every value of type T is non-null.
    ref.element = null
    mediator.addSource(this, DistinctObserver(ref, mediator))
    return mediator
}
