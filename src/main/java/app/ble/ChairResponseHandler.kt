/*
 * Interprets each notification from the chair by its length and turns it into state changes in
 * ChairDataRepository and in the download state of two CommandChunkQueue instances, a primary and
 * a secondary. A one-byte reply is read as the answer to lastSendCmd, the command written just
 * before it. Longer frames go to ChairFrameHandler, and the twelve-byte frame also feeds the
 * pairing counter. A reply can lead to a further write through resendCommandCallback or end a
 * download through stopDownloadCallback. The setters swap the queues, and each call uses whichever
 * queues are set at that moment.
 */
package app.ble

import com.polidea.rxandroidble2.RxBleConnection
import timber.log.Timber
import app.connection.state.ChairDataRepository
import app.model.state.DownloadState
import app.model.state.PairingState
import java.util.Locale

/**
 * Both queues may be null at construction. Any one-byte reply other than to the pair or stop
 * command reads them with !!, so both must be set before such replies arrive.
 */
class ChairResponseHandler(private var primaryChair: CommandChunkQueue?,
                           private var secondaryChair: CommandChunkQueue?,
                           private val chairDataRepository: ChairDataRepository,
                           private val cmd: CommandBytes,
                           private val chairStatusParser: ChairFrameHandler,
                           private val cHexConver: HexUtils
) {

    /**
     * A replaced queue takes effect from the next onResponse call; earlier calls keep no reference
     * to it.
     */
    fun setSecondaryChair(chair: CommandChunkQueue?) {
        this.secondaryChair = chair
    }

    fun setPrimaryChair(chair: CommandChunkQueue?) {
        this.primaryChair = chair
    }


    fun onResponse(
        byteArray: ByteArray,
        lastSendCmd: String,
        resendCommandCallback:(ByteArray)-> Boolean,
        stopDownloadCallback:()-> Void?
    ) {
        // Flipped on every reply, whatever its length, so observers of resetFlag see one change
        // per notification. It needs a non-null value, or the !! throws.
        chairDataRepository.resetFlag.value = !chairDataRepository.resetFlag.value!!
        when (byteArray.size) {
            1 -> {
                // Compared against the hex form of each known full frame, checksum byte included,
                // so lastSendCmd must hold the whole frame in that same form.
                val lastCmdUpper = lastSendCmd.uppercase(Locale.getDefault())
                if (lastCmdUpper == cHexConver.bytesToHexString(cmd.pairCmd)) {
                    // A reply of 1 to the pair command marks the chair paired and immediately
                    // writes statusBuffer. Any other value sets the connection state to
                    // DISCONNECTED.
                    if (byteArray[0].toInt() == 1) {
                        chairDataRepository.pairingState.value = PairingState.STATE_PAIRED
                        resendCommandCallback(cmd.statusBuffer)
                    } else {
                        chairDataRepository.connectionState.value = RxBleConnection.RxBleConnectionState.DISCONNECTED
                    }
                } else if (lastCmdUpper == cHexConver.bytesToHexString(cmd.stopCmd)) {
                    chairStatusParser.handleFrame(byteArray)
                } else if (lastCmdUpper == cHexConver.bytesToHexString(cmd.resumeCmd)) {
                    Timber.d("bytesssss " + cHexConver.bytesToHexString(byteArray))
                    // A reply of 6 acknowledges resume: the first queue still in
                    // STATE_DOWNLOAD_INIT, primary checked before secondary, moves to
                    // STATE_DOWNLOADING.
                    if (byteArray[0].toInt() == 6) {
                        if (primaryChair?.state!!.value == DownloadState.STATE_DOWNLOAD_INIT) {
                            primaryChair?.state!!.value = DownloadState.STATE_DOWNLOADING
                        } else if (secondaryChair?.state!!.value == DownloadState.STATE_DOWNLOAD_INIT) {
                            secondaryChair?.state!!.value = DownloadState.STATE_DOWNLOADING
                        }
                    }
                } else if (lastCmdUpper == cHexConver.bytesToHexString(cmd.pauseCmd)) {
                    // A reply of 6 acknowledges pause. A paused primary ends and hands over by
                    // putting the secondary into STATE_DOWNLOAD_INIT; otherwise a paused secondary
                    // just ends.
                    if (byteArray[0].toInt() == 6) {
                        if (primaryChair?.state!!.value == DownloadState.STATE_PAUSED) {
                            primaryChair?.state!!.value = DownloadState.STATE_ENDED
                            secondaryChair?.state!!.value = DownloadState.STATE_DOWNLOAD_INIT
                        } else if (secondaryChair?.state!!.value == DownloadState.STATE_PAUSED) {
                            secondaryChair?.state!!.value = DownloadState.STATE_ENDED
                        }
                    }
                } else if (!lastSendCmd.equals("C3", ignoreCase = true)) {
                    if (byteArray[0].toInt() == 6) {
                        // Example: primary has 0 chunks and is STATE_DOWNLOADING while the
                        // secondary still has 5. The primary becomes STATE_PAUSED and
                        // stopDownloadCallback runs.
                        if (primaryChair?.chunks!!.size == 0 && primaryChair?.state!!.value != DownloadState.STATE_ENDED && secondaryChair?.chunks!!.size > 0) {
                            primaryChair?.state!!.value = DownloadState.STATE_PAUSED
                            stopDownloadCallback.invoke()
                        } else if (secondaryChair?.chunks!!.size != 0 || secondaryChair?.state!!.value == DownloadState.STATE_ENDED || secondaryChair?.chunks!!.size != 0) {
                        } else {
                            // Reached only when the secondary queue has no chunks left and is not
                            // yet ended: it pauses and the download is stopped.
                            secondaryChair?.state!!.value = DownloadState.STATE_PAUSED
                            stopDownloadCallback.invoke()
                        }
                    } else if (byteArray[0].toInt() == 21) {
                        // A queue in mid-download fails. A queue still initialising pauses, and
                        // the same command is rebuilt from lastSendCmd and written again.
                        when (primaryChair?.state!!.value) {
                            DownloadState.STATE_DOWNLOADING -> {
                                primaryChair?.state!!.value = DownloadState.STATE_FAILED
                            }
                            DownloadState.STATE_DOWNLOAD_INIT -> {
                                primaryChair?.state!!.value = DownloadState.STATE_PAUSED
                                resendCommandCallback(cHexConver.hexStringToBytes(lastSendCmd))
                            }
                            else -> {
                            }
                        }
                        // If both queues were in STATE_DOWNLOAD_INIT, the last command is written
                        // twice, once per queue.
                        when (secondaryChair?.state!!.value) {
                            DownloadState.STATE_DOWNLOADING -> {
                                secondaryChair?.state!!.value = DownloadState.STATE_FAILED
                            }
                            DownloadState.STATE_DOWNLOAD_INIT -> {
                                secondaryChair?.state!!.value = DownloadState.STATE_PAUSED
                                resendCommandCallback(cHexConver.hexStringToBytes(lastSendCmd))
                            }
                            else -> {}
                        }
                    }
                }
            }
            // Four-byte frames go straight to the status parser without touching the download
            // state.
            4 -> {
                chairStatusParser.handleFrame(byteArray)
            }
            12 -> {
                // Byte 7 of the status frame is turned into a binary string, and its bits are
                // examined only when that string is exactly 8 characters long.
                val binaryString = cHexConver.hexToBinary(cHexConver.byteToHex(byteArray[7]))
                Timber.d("PairStatus $binaryString")
                if (binaryString.length == 8) {
                    // Character 5 is read as the pairing flag. Each '0' increments the counter,
                    // and STATE_UNPAIRED is set once the counter reaches 3, after which the
                    // counter is reset. A '1' resets the counter at once, so only '0' readings
                    // without a '1' in between lead to unpaired.
                    if (binaryString[5] == '0') {
                        Timber.d("PairStatus Unpaired")
                        chairDataRepository.incrementCounter()
                        if (chairDataRepository.counter.value != null && chairDataRepository.counter.value == 3) {
                            chairDataRepository.pairingState.value = PairingState.STATE_UNPAIRED
                            chairDataRepository.resetCounter()
                        }
                    } else if (binaryString[5] == '1') {
                        chairDataRepository.resetCounter()
                    }
                }
                // The frame reaches the parser whatever the pairing bits held.
                chairStatusParser.handleFrame(byteArray)
            }
            13 -> {
                // A 13-byte frame is answered by writing modeCmd.
                resendCommandCallback(cmd.modeCmd)
            }
            else -> {}
        }
    }
}
