/*
 * STOP at ordinal 0, RUNNING at 1, plus an empty companion.
 */
package app.model.state

enum class RunState {
    STOP,
    RUNNING;

    companion object
}
