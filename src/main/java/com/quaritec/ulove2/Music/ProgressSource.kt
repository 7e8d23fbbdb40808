/*
 * Counts the bytes that pass through the forwarding source and turns the running total into a
 * percentage of the body's content length for the listener.
 */
package com.quaritec.ulove2.Music

import okio.Buffer
import okio.ForwardingSource
import okio.Source

internal class ProgressSource(private val body: ProgressResponseBody, source: Source):ForwardingSource(source) {
    private var bytesRead: Long = 0
    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytes = super.read(sink, byteCount)
        bytesRead += if (bytes != -1L) { bytes } else { 0L }
        // For example, 512 of 2048 bytes gives 25. End of stream (-1) reports 100, and toInt
        // truncates any fraction.
        val progress = if (bytes != -1L ) {
            val contentLength: Long = body.responseBody.contentLength()
            (bytesRead.toFloat() / contentLength)*100
        } else { 100.0F }
        body.listener?.onProgress(progress.toInt())
        return bytes
    }
}
