/*
 * Error handler for connection-state subscriptions that only logs the throwable at debug level.
 */
package app.connection.state

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object ConnectionErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.d("GattLog ConnectionState $throwable")
    }
}
