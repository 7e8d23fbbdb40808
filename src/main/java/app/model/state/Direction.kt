/*
 * Directions IN at ordinal 0 and OUT at 1; empty companion.
 */
package app.model.state

enum class Direction {
    IN,
    OUT;

    companion object
}
