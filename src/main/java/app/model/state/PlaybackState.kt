/*
 * Five playback states, INIT first at ordinal 0; empty companion object.
 */
package app.model.state

enum class PlaybackState {
    INIT,
    PAUSED,
    NOT_PAUSED,
    RUNNING,
    STOPPED;

    companion object
}
