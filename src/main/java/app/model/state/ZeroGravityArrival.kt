package app.model.state

/**
 * ZERO_GRAVITY_ARRIVED at ordinal 0, NOT_ARRIVED at 1; empty companion.
 */
enum class ZeroGravityArrival {
    ZERO_GRAVITY_ARRIVED,
    ZERO_GRAVITY_NOT_ARRIVED;

    companion object
}
