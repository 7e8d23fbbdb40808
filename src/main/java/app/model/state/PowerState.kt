/*
 * Power ON at ordinal 0 and OFF at 1; empty companion.
 */
package app.model.state

enum class PowerState {
    ON,
    OFF;

    companion object
}
