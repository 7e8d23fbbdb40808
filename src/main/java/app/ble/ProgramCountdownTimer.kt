/*
 * Counts a program's run down from 959 seconds, publishing the remaining time through the minutes
 * and seconds LiveData. The seconds value holds the whole remaining count, not 0 to 59. A
 * CountdownTickTask posted on the handler does each one-second step. Only updateRemaining creates
 * tickTask, so reset must run before start for start to post a task. Pause and resume measure
 * elapsed time with startTime and stopTime.
 */
package app.ble

import timber.log.Timber
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.TimeUnit
class ProgramCountdownTimer(private val cmd: CommandBytes) {
    val minutes = MutableLiveData<Int>()
    val seconds = MutableLiveData<Int>()
    var running = false
        private set
    var paused = false
        private set

    private var startTime = 0L
    private var stopTime = 0L
    private var remainingSeconds: Long = 16L.times(60) - 1


    internal val handler = Handler()
    internal var tickTask: Runnable? = null
        private set

    fun pause() {
        if (this.running && this.paused == false) {
            stopTimer()
            // This is set after stopTimer, because stopTimer clears paused.
            this.paused = true
            stopTime = System.currentTimeMillis()
        }
    }

    fun reset() {
        Timber.d("ProgramCountdownTimer: resetTimer")
        // 959999 ms truncates to 959 seconds, giving minutes 15 and seconds 959.
        updateRemaining(TimeUnit.MILLISECONDS.toSeconds(960000L - 1))
        this.running = false
    }

    fun resume() {
        if (!this.running && this.paused) {
            this.paused = false
            // If the timer was paused 100400 ms after start, the elapsed 100 seconds leave 859,
            // shown as minutes 14 and seconds 859.
            updateRemaining(remainingSeconds - TimeUnit.MILLISECONDS.toSeconds(stopTime - startTime))
            remainingSeconds -= TimeUnit.MILLISECONDS.toSeconds(stopTime - startTime)
            startTime = System.currentTimeMillis()
            handler.post(tickTask)
            this.running = true
        }
    }

    fun start() {
        Timber.d("ProgramCountdownTimer: startTimer")
        handler.post(tickTask)
        this.running = true
        startTime = System.currentTimeMillis()
        stopTime = startTime
        remainingSeconds = 16L.times(60) - 1
    }

    fun stopTimer() {
        handler.removeCallbacks(tickTask)
        this.running = false
        this.paused = false
    }

    private fun updateRemaining(seconds: Long) {
        val s = seconds.toInt()
        if (s <= 0) {
            this.minutes.value = 1
            this.seconds.value = 1
        } else {
            this.minutes.value = (seconds / 60).toInt()
            this.seconds.value = s
        }

        Timber.d("RemainingTime ${minutes.value} ${minutes.hashCode()}")

        tickTask = CountdownTickTask(this)
    }
}
