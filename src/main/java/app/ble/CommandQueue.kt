/*
 * Holds outgoing command frames in first-in, first-out order. addCommand appends a frame and drops
 * an earlier frame that has the same first two bytes. nextCommand removes the head of the queue,
 * or returns a default frame when the queue is empty.
 */
package app.ble

import timber.log.Timber
import java.util.Locale

class CommandQueue {
    private val pendingCommands: ArrayList<ByteArray> = ArrayList<ByteArray>()
    var ready: Boolean = false

    /**
     * Each read consumes a command; on an empty queue every read returns a new default array.
     */
    val nextCommand: ByteArray
        get() = // Default frame when nothing is queued
            if (pendingCommands.size > 0) {
                val pendingCommandsTemp = pendingCommands[0]
                pendingCommands.removeAt(0)
                pendingCommandsTemp
            } else byteArrayOf(-59, -41, 40, 58)

    val pendingCount: Int
        get() = pendingCommands.size

    fun addCommand(byteArray: ByteArray): Boolean {
        Timber.d("addCmd: " + toHexString(byteArray))
        // The older matching frame is dropped before the new one is appended, so the replacement
        // moves to the end of the queue. The return value is true only when nothing was replaced.
        val isDuplicate = this.isDuplicate(byteArray)
        pendingCommands.add(byteArray)
        return !isDuplicate
    }

    // Removes a queued command with the same first two bytes
    fun isDuplicate(byteArray: ByteArray): Boolean {
        val size = pendingCommands.size
        for (i in 0 until size) {
            // Only the first match is removed, and returning right after removeAt keeps the loop
            // from indexing past the shortened list.
            if (pendingCommands[i][0] == byteArray[0] && pendingCommands[i][1] == byteArray[1]) {
                pendingCommands.removeAt(i)
                Timber.d("Removed duplicate command")
                return true
            }
        }
        return false
    }

    fun clearCommands() {
        pendingCommands.clear()
    }

    fun toHexString(byteArray: ByteArray): String {
        val stringBuilder = StringBuilder()
        for (value in byteArray) {
            // Each byte is printed as two upper-case hex digits, with negatives shown as their
            // unsigned value. Example: bytes 10 and -1 give "0A FF".
            stringBuilder.append(String.format("%02X", *arrayOf<Any>(value)))
            stringBuilder.append(' ')
        }
        return stringBuilder.toString().trim { it <= ' ' }.uppercase(Locale.US)
    }
}
