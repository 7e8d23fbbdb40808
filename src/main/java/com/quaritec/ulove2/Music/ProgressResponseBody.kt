/*
 * Wraps an OkHttp response body so that reading its bytes reports progress to an optional
 * ProgressListener. Content length and type are passed straight through from the wrapped body.
 */
package com.quaritec.ulove2.Music

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.Okio
import okio.Source

internal class ProgressResponseBody
(val responseBody: ResponseBody,
  val listener: ProgressListener?
):ResponseBody() {
    private var bufferedSource: BufferedSource? = null
    override fun contentLength(): Long {
        return responseBody.contentLength()
    }
    override fun contentType(): MediaType? {
        return responseBody.contentType()!!
    }
    // The counting stream is built once and cached, so every caller reads the same ProgressSource
    // and its byte count keeps adding up.
    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()))
        }
        return bufferedSource!!
    }
    private fun source(source: Source): Source {
        return ProgressSource(this, source)
    }
}
