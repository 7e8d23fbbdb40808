/*
 * Advances a ProgramCountdownTimer by one second per run, then posts itself again after 988 ms
 * until the timer removes it.
 */
package app.ble

import timber.log.Timber

class CountdownTickTask(private val timer: ProgramCountdownTimer): Runnable {
    override fun run() {
        val seconds = timer.seconds.value!!
        // With seconds at 959, this sets minutes to 15 and seconds to 958; at 60 or below, only
        // seconds drops.
        if (seconds > 60) {
            timer.minutes.value = seconds / 60
            timer.seconds.value = timer.seconds.value?.minus(1)
            Timber.d("RemainingTime update ${timer.minutes.value} ${timer.minutes.hashCode()}")
        } else if (seconds > 0) {
            timer.seconds.value = timer.seconds.value?.minus(1)
        }

        timer.handler.postDelayed(timer.tickTask, 988L)
    }

}
