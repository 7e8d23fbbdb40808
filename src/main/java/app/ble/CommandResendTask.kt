/*
 * Re-queues the sender's command, then schedules itself again 300 ms later, repeating until the
 * callback is removed.
 */
package app.ble

class CommandResendTask(
    private val sender: CommandSender
): Runnable {
    override fun run() {
        sender.queue.addCommand(sender.command!!)
        sender.handler.postDelayed(sender.resendTask, 300L)
    }
}
