package app.ble

/**
 * Receives the GATT connection state changes of the chair.
 */
interface ChairObserver {
    fun onConnected()
    fun onConnecting()
    fun onDisconnected()
    fun onDisconnecting()
}
