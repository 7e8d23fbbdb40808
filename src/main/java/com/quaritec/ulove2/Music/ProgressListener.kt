/*
 * Callback that receives download progress as a whole-number percentage.
 */
package com.quaritec.ulove2.Music

internal interface ProgressListener {
    fun onProgress(progress: Int)
}
