/*
 * Forwards a value to the mediator only when it differs, by equals, from the last forwarded value
 * kept in the shared ref.
 */
package app.ble

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

internal class DistinctObserver<T : Any>(
    private val ref: Ref.ObjectRef<T?>,
    private val mediator: MediatorLiveData<T>
) : Observer<T> {
    override fun onChanged(value: T) {
        if (ref.element != value) {
            mediator.postValue(value)
            ref.element = value
        }
    }

}
