/*
 * Routes each connection-state update from an RxAndroidBle subscription to the matching callback
 * on the owning GattConnectionManager, logging every state first. A null state is only logged, so
 * no callback runs and no LiveData changes.
 */
package app.connection.state

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.functions.Consumer
import timber.log.Timber

internal class ConnectionStateConsumer (
        private val owner: GattConnectionManager
): Consumer<RxBleConnection.RxBleConnectionState> {
    override fun accept(rxBleConnectionState: RxBleConnection.RxBleConnectionState?) {
        Timber.d("GattLog ConnectionState $rxBleConnectionState")
        when(rxBleConnectionState) {
            RxBleConnection.RxBleConnectionState.CONNECTING -> owner.onConnecting()
            RxBleConnection.RxBleConnectionState.CONNECTED -> owner.onConnected()
            RxBleConnection.RxBleConnectionState.DISCONNECTED -> owner.onDisconnected()
            RxBleConnection.RxBleConnectionState.DISCONNECTING -> owner.onDisconnecting()
            null -> Timber.d("RxBleConnectionState null")
        }
    }
}
