/*
 * Four positions, neck through low back, with an empty companion.
 */
package app.model.state

enum class BodyPosition {
    POSITION_NECK,
    POSITION_SHOULDER,
    POSITION_UPPER_BACK,
    POSITION_LOW_BACK;

    companion object
}
