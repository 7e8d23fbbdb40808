/*
 * Seven levels, LEVEL_1 at ordinal 0 up to LEVEL_7 at 6.
 */
package app.model.state

enum class IntensityLevel {
    LEVEL_1,
    LEVEL_2,
    LEVEL_3,
    LEVEL_4,
    LEVEL_5,
    LEVEL_6,
    LEVEL_7;

    companion object
}
