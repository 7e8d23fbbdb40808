/*
 * Sets the value immediately and returns the receiver, so a declaration can chain it.
 */
package app.ble

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.withValue(value: T): MutableLiveData<T> {
    this.value = value
    return this
}
