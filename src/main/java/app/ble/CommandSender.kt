/*
 * Drives repeated sending of one command. startSending starts a loop that re-adds the command to
 * the queue every 300 ms. finishSending stops that loop and leaves only the given command queued.
 */
package app.ble

import android.os.Handler

class CommandSender(cmdQueue: CommandQueue, cmd: ByteArray, var retries: Int) {
    val queue: CommandQueue = cmdQueue
    var command: ByteArray? = cmd
    /**
     * Binds to the looper of the thread that constructs the sender, and the resends run there.
     */
    val handler: Handler = Handler()
    internal var resendTask: Runnable? = null
        private set

    var sending = false
        private set
        
    var responded = false

    fun startSending() {
        sending = true
        queue.ready = true
        if (resendTask == null) {
            resendTask = CommandResendTask(this)
        }
        handler.post(resendTask)
    }

    fun finishSending(cmd: ByteArray) {
        sending = false

        queue.ready = false
        queue.clearCommands()
        queue.addCommand(cmd)
        handler.removeCallbacks(resendTask)
    }
}
