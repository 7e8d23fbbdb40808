/*
 * Holds the shared chair state as LiveData holders, most given a starting value when built, plus a
 * few plain fields. Connection code such as GattConnectionManager posts connection and pairing
 * changes into it, while other code reads and updates the rest. The starting values and the helper
 * methods use setValue, so construction and these calls must run on the main thread.
 * defaultDuration and totalDuration take the holders returned by the countdown timer's minutes and
 * seconds.
 */
package app.connection.state

import androidx.lifecycle.MutableLiveData
import app.ble.ProgramCountdownTimer
import app.ble.withValue
import app.model.state.PairingState
import app.model.state.PlaybackState
import app.model.state.ProgramType
import app.viewmodel.ChairViewModel
import com.polidea.rxandroidble2.RxBleConnection

class ChairDataRepository(
        private val programCountdownTimer: ProgramCountdownTimer
) {
    val chairInfo = ChairInfoLiveData()
    val pairingState = MutableLiveData<PairingState>().also { it.setValue(PairingState.STATE_UNPAIRED) }
    val connectionState = MutableLiveData<RxBleConnection.RxBleConnectionState>().also { it.setValue(RxBleConnection.RxBleConnectionState.DISCONNECTED)}
    val counter = CounterLiveData()
    val busyFlag = MutableLiveData<Boolean>().also { it.setValue(false) }
    val statusText = StatusTextLiveData()
    val chairStatus = ChairStatusLiveData()
    val programInfo = ProgramInfoLiveData()
    val programState = MutableLiveData<ProgramType>().also { it.setValue(ProgramType.STOPPED) }
    val programRunning = MutableLiveData<Boolean>().also { it.setValue(false) }
    val timerExpired = MutableLiveData<Boolean>().also { it.setValue(false) }
    /**
     * Sets the timer's minutes holder to 15 while the repository is built; resetCountdown writes
     * the same 15 back later.
     */
    var defaultDuration = programCountdownTimer.minutes.also { it.setValue(15) }
    var totalDuration = programCountdownTimer.seconds
    val messageText = MessageLiveData()
    val programElapseTimeValid = MutableLiveData<Boolean>().also { it.setValue(false) }
    var elapsedSeconds = 0
    var currentState = ProgramType.NULL
    val resetFlag = MutableLiveData<Boolean>().also { it.setValue(false) }
    val runState = MutableLiveData<PlaybackState>().also { it.setValue(PlaybackState.STOPPED) }
    val countdownSeconds = CountdownLiveData()
    var programStarted = false

    fun incrementCounter() {
        if (pairingState.value == PairingState.STATE_PAIRED) {
            // The counter has no value until resetCounter runs, so an increment before that stores
            // null rather than 1; calls while not paired change nothing.
            counter.setValue(counter.value?.plus(1))
        }
    }

    /**
     * One-shot read: returns true once for each time the flag is set, clearing it so later calls
     * return false until it is set again.
     */
    fun consumeElapsedFlag(): Boolean {
        if (programElapseTimeValid.value!!) {
            programElapseTimeValid.setValue(false)
            return true
        }
        return false
    }

    fun resetCounter() {
        counter.setValue(0)
    }

    fun resetCountdown() {
        defaultDuration.setValue(15)
    }

    fun markStarted() {
        programStarted = true
    }
}
