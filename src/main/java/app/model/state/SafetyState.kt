/*
 * One constant, SAFETY_REACHED, at ordinal 0, with an empty companion.
 */
package app.model.state

enum class SafetyState {
    SAFETY_REACHED;

    companion object
}
