package app.model.state

/**
 * UPRIGHT_ARRIVED at ordinal 0, UPRIGHT_NOT_ARRIVED at 1; empty companion.
 */
enum class UprightArrival {
    UPRIGHT_ARRIVED,
    UPRIGHT_NOT_ARRIVED;

    companion object
}
