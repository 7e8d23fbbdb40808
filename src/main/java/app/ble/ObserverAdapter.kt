/*
 * Wraps a Kotlin lambda as a LiveData Observer that calls the lambda on each change.
 */
package app.ble

import androidx.lifecycle.Observer

internal class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T> {

    override fun onChanged(value: T) {
        function(value)
    }
}
