package app.model.state

/**
 * SHOULDER_NOT_DETECTED is ordinal 0, SHOULDER_DETECTED is 1; empty companion.
 */
enum class ShoulderDetection {
    SHOULDER_NOT_DETECTED,
    SHOULDER_DETECTED;

    companion object
}
