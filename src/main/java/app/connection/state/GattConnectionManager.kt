/*
 * Watches the connection state of the Bluetooth LE device whose address is saved in
 * SharedPreferences under deviceMacAddr, mirroring each change into its own connectionState and
 * the repository's. connectToSavedDevice subscribes with ConnectionStateConsumer, which calls back
 * into the on-methods here; onDisconnected ends the subscription and marks the chair unpaired.
 * Updates use postValue, so they may come from any thread and reach observers later on the main
 * thread.
 */
package app.connection.state

import androidx.lifecycle.MutableLiveData
import android.content.SharedPreferences
import app.ble.ChairObserver
import app.ble.withValue
import app.model.state.PairingState
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import io.reactivex.disposables.Disposable
import timber.log.Timber

class GattConnectionManager(
        private val rxBleClient: RxBleClient,
        private val sharedPreferences: SharedPreferences,
        private val chairDataRepository: ChairDataRepository
): ChairObserver {
    /**
     * Must be set by connectToSavedDevice before onDisconnected runs, because disposing reads it.
     */
    private lateinit var disposable: Disposable
    val connectionState = MutableLiveData<RxBleConnection.RxBleConnectionState>().also { it.setValue(RxBleConnection.RxBleConnectionState.DISCONNECTED) }

    /**
     * With an empty saved address nothing is subscribed and no state is posted.
     */
    fun connectToSavedDevice() {
        val addr = sharedPreferences.getString("deviceMacAddr", "")
        if (addr!!.isNotEmpty()) {
            val savedDevice = rxBleClient.getBleDevice(addr)
            disposable = savedDevice.observeConnectionStateChanges()!!.subscribe(ConnectionStateConsumer(this), ConnectionErrorConsumer)
        }
    }

    /**
     * Builds a device handle from the saved address on each read, or returns null when none is
     * stored.
     */
    val savedDevice: RxBleDevice?
        get() {
            val addr = sharedPreferences.getString("deviceMacAddr", "")
            return if (addr!!.isNotEmpty()) rxBleClient.getBleDevice(addr) else null
        }

    override fun onConnected() {
        connectionState.postValue(RxBleConnection.RxBleConnectionState.CONNECTED)
        chairDataRepository.connectionState.postValue(RxBleConnection.RxBleConnectionState.CONNECTED)
        Timber.d("GattLog connectedToGatt")
    }

    override fun onConnecting() {
        connectionState.postValue(RxBleConnection.RxBleConnectionState.CONNECTING)
        chairDataRepository.connectionState.postValue(RxBleConnection.RxBleConnectionState.CONNECTING)
        Timber.d("GattLog connectingToGatt")
    }

    /**
     * Disposing stops further state updates, so a later reconnect needs connectToSavedDevice
     * again.
     */
    override fun onDisconnected() {
        disposeConnection()
        connectionState.postValue(RxBleConnection.RxBleConnectionState.DISCONNECTED)
        chairDataRepository.connectionState.postValue(RxBleConnection.RxBleConnectionState.DISCONNECTED)
        chairDataRepository.pairingState.postValue(PairingState.STATE_UNPAIRED)
        Timber.d("GattLog disconnectedFromGatt")
    }

    override fun onDisconnecting() {
        connectionState.postValue(RxBleConnection.RxBleConnectionState.DISCONNECTING)
        chairDataRepository.connectionState.postValue(RxBleConnection.RxBleConnectionState.DISCONNECTING)
        Timber.d("GattLog disconnectingFromGatt")
    }

    private fun disposeConnection() = disposable.dispose()
}
