/*
 * Builds the chair's command frames once, at construction, each as three bytes followed by a
 * checksum that XORs them together. ChairResponseHandler matches replies against several of these
 * frames and writes statusBuffer and modeCmd. The builder methods make frames with variable bytes
 * the same way. Each property is a shared ByteArray, so changing one of its elements changes that
 * frame for every caller that sends it.
 */
package app.ble

import timber.log.Timber

class CommandBytes {

    val pairCmd = appendChecksum(byteArrayOf(-61, 21, -1))

    val startCmd = appendChecksum(byteArrayOf(-61, 22, -1))

    val pauseCmd = appendChecksum(byteArrayOf(-61, 8, -1))

    private val checkCmd = appendChecksum(byteArrayOf(-61, 5, 1))

    val resumeCmd = appendChecksum(byteArrayOf(-61, 7, -1))

    val ackCmd = appendChecksum(byteArrayOf(-61, 14, -1))

    val stopCmd = appendChecksum(byteArrayOf(-61, 6, -1))

    val dataCmd = appendChecksum(byteArrayOf(-59, -41, 40))

    val levelCmd = appendChecksum(byteArrayOf(-59, 19, 0))

    val nextCmd = appendChecksum(byteArrayOf(-59, 20, 0))

    val speedCmd = appendChecksum(byteArrayOf(-59, 10, 0))

    val modeCmd = appendChecksum(byteArrayOf(-59, 11, 0))

    val readCmd = appendChecksum(byteArrayOf(-59, 77, 5))

    /**
     * The hold-to-move chair positions, in the order of their senders' types 1 to 7: comfort C5 4D 03 beside zero
     * gravity (readCmd C5 4D 05); upright (statusCmd C5 07 00), then backrest up/down and footrest in/out C5 08..0B 00.
     */
    val comfortCmd = appendChecksum(byteArrayOf(-59, 77, 3))

    val backRestUpCmd = appendChecksum(byteArrayOf(-59, 8, 0))

    val backRestDownCmd = appendChecksum(byteArrayOf(-59, 9, 0))

    /**
     * The same array object as speedCmd, not a copy, so both names send identical bytes;
     * footRestOutCmd and modeCmd share an array in the same way.
     */
    val footRestInCmd = speedCmd

    val footRestOutCmd = modeCmd

    val statusCmd = appendChecksum(byteArrayOf(-59, 7, 0))

    val queryCmd = appendChecksum(byteArrayOf(-59, 1, 0))

    val startAckCmd = appendChecksum(byteArrayOf(-59, 2, 0))

    val stopAckCmd = appendChecksum(byteArrayOf(-59, 3, 0))

    val pauseAckCmd = appendChecksum(byteArrayOf(-59, 4, 0))

    val pingCmd = appendChecksum(byteArrayOf(-59, 0, 0))

    val sendCmd = appendChecksum(byteArrayOf(-59, 23, 0))

    val errorCmd = appendChecksum(byteArrayOf(-59, 15, 0))

    val connectCmd = appendChecksum(byteArrayOf(-59, 17, 3))

    val newCmd = appendChecksum(byteArrayOf(-59, 17, 4))

    val chainCmd = appendChecksum(byteArrayOf(-59, 17, 5))

    val resetCmd = appendChecksum(byteArrayOf(-59, 17, 6))

    val resumeAckCmd = appendChecksum(byteArrayOf(-59, 17, 7))

    val offCmd = appendChecksum(byteArrayOf(-59, 17, 8))

    val calibrateCmd = appendChecksum(byteArrayOf(-59, 17, 9))

    val volumeCmd = appendChecksum(byteArrayOf(-59, 17, 10))

    val heatCmd = appendChecksum(byteArrayOf(-59, 17, 11))

    // Stored as is, without an appended checksum
    var statusBuffer =
        byteArrayOf(-64, -73, -2, 119, -73, 96, 124, 69, -71, 108, 3, 0, -58)

    val resetAckCmd = appendChecksum(byteArrayOf(-61, -52, -1))

    private val massageCmd = appendChecksum(byteArrayOf(-59, 61, 1))

    private val massageStopCmd = appendChecksum(byteArrayOf(-59, 61, 0))

    private val heatLevelCmd = appendChecksum(byteArrayOf(-59, 59, 1))

    private val heatStopCmd = appendChecksum(byteArrayOf(-59, 59, 0))

    private val airCmd = appendChecksum(byteArrayOf(-59, 63, 1))

    private val airStopCmd = appendChecksum(byteArrayOf(-59, 63, 0))

    private val sensorCmd = appendChecksum(byteArrayOf(-59, 62, 1))

    private val sensorStopCmd = appendChecksum(byteArrayOf(-59, 62, 0))

    private val versionCmd = appendChecksum(byteArrayOf(-59, 62, 3))

    private val versionAckCmd = appendChecksum(byteArrayOf(-59, 62, 2))

    private val versionReplyCmd = appendChecksum(byteArrayOf(-59, 18, 16))

    // XOR of all bytes of the frame
    fun computeChecksum(byteArray: ByteArray): Byte {
        // Starts from the first byte and XORs in each later byte, so an empty array throws.
        // Example: bytes 1, 2, 4 give 1 xor 2 xor 4 = 7. lastIndex only feeds the log line.
        var checksum: Byte = byteArray[0]
        var lastIndex = 0
        var i = 0
        val length = byteArray.size
        while (i < length) {
            if (i > 0) {
                checksum = (checksum.toInt() xor byteArray[i].toInt()).toByte()
                lastIndex = i
            }
            i++
        }
        Timber.d("Checksum " + checksum + " " + lastIndex)
        return checksum
    }

    private fun appendChecksum(b: ByteArray): ByteArray {
        // Returns a new four-byte array with the checksum last and leaves the input unchanged.
        return b + computeChecksum(b)
    }

    fun buildLevelCommand(i: Int): ByteArray {
        // The third byte is 16 plus i, truncated to a byte. For example, i = 3 gives 19, while i =
        // 112 gives 128, which wraps to -128; the checksum is taken over the truncated value.
        return appendChecksum(byteArrayOf(-59, 18, (16 + i).toByte()))
    }

    fun buildCommand(firstByte: Byte, secondByte: Byte): ByteArray {
        // Only the second and third bytes vary; the leading byte is fixed, and the checksum covers
        // all three.
        return appendChecksum(byteArrayOf(-59, firstByte, secondByte))
    }

    // The shoulder-setting mode: C5 18 00 leaves it (the Done button), C5 18 01 enters it.
    fun buildEnterCommand() = buildCommand(24, 1)

    fun buildExitCommand() = buildCommand(24, 0)
}
