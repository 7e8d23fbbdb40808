/*
 * Holds a byte payload split into chunks that callers take one at a time, front first, through
 * nextChunk. setData replaces both the chunk size and the whole queue, discarding any chunks not
 * yet taken. Until setData is called, the queue holds chunks cut from a fixed four-byte sequence.
 * Once the queue is drained, nextChunk keeps returning that same sequence instead of failing.
 */
package app.ble

import androidx.lifecycle.MutableLiveData
import app.model.state.DownloadState

class CommandChunkQueue {
    /**
     * Starts as STATE_ENDED, and nothing in this class changes it afterwards.
     */
    val state: MutableLiveData<DownloadState> = MutableLiveData()

    private var chunkSize = 20
    var chunks = mutableListOf<ByteArray>()
        private set

    init {
        state.withValue(DownloadState.STATE_ENDED)
        chunks = splitIntoChunks(byteArrayOf(
            0xC5.toByte(),
            0xd7.toByte(),
            0x28.toByte(),
            0x3A.toByte()
        ))
    }

    fun setData(byteArray: ByteArray, chunkSize: Int) {
        this.chunkSize = chunkSize
        this.chunks = splitIntoChunks(byteArray)
    }

    // The first chunk starts at index 0; every later chunk starts one byte past the previous chunk's end.
    private fun splitIntoChunks(byteArray: ByteArray): MutableList<ByteArray> {
        val slices: MutableList<ByteArray> = mutableListOf()
        var i = 0

        // With chunkSize 20 and 50 bytes, the slices are 0..20 (21 bytes), then 21..40 (20 bytes),
        // then the tail 41..49 (9 bytes), covering all 50 bytes.
        while (i < byteArray.size) {
            if (i + chunkSize < byteArray.size) {
                if (i == 0) {
                    slices.add(byteArray.sliceArray(i .. i +chunkSize ))
                } else {
                    slices.add(byteArray.sliceArray(i + 1 .. i + chunkSize))
                }
                i += chunkSize
            } else {
                slices.add(byteArray.sliceArray(++i .. byteArray.size -1))
                i = byteArray.size
            }
        }

        return slices
    }

    fun nextChunk(): ByteArray {
        val nextChunk: ByteArray
        if (chunks.size > 0) {
            nextChunk = chunks[0]
            chunks.removeAt(0)
        } else {
            nextChunk = byteArrayOf(0xC5.toByte(), 0xd7.toByte(), 0x28.toByte(), 0x3A.toByte())
        }

        return nextChunk
    }
}
