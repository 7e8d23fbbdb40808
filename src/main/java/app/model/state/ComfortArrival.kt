/*
 * Comfort arrived or not arrived, ordinals 0 and 1; empty companion.
 */
package app.model.state

enum class ComfortArrival {
    COMFORT_ARRIVED,
    COMFORT_NOT_ARRIVED;

    companion object
}
