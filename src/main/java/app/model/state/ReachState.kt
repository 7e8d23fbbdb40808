/*
 * REACHED at ordinal 0, NOT_REACHED at 1; empty companion object.
 */
package app.model.state

enum class ReachState {
    REACHED,
    NOT_REACHED;

    companion object
}
