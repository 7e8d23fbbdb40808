/*
 * Paired or unpaired states; unlike the others, it has no companion.
 */
package app.model.state

enum class PairingState {
    STATE_PAIRED,
    STATE_UNPAIRED
}
