/*
 * Six download stages, from init to success or failure; empty companion.
 */
package app.model.state

enum class DownloadState {
    STATE_DOWNLOAD_INIT,
    STATE_DOWNLOADING,
    STATE_ENDED,
    STATE_PAUSED,
    STATE_SUCCESS,
    STATE_FAILED;

    companion object
}
