/*
 * Lists program choices: NULL and STOPPED at ordinals 0 and 1, PROGRAM_1 to PROGRAM_18 at ordinals
 * 2 to 19, then ten named programs from MANUAL_PROGRAM at 20 to HEAD_AND_NECK_PROGRAM at 29.
 */
package app.model.state

enum class ProgramType {
    NULL,
    STOPPED,
    PROGRAM_1,
    PROGRAM_2,
    PROGRAM_3,
    PROGRAM_4,
    PROGRAM_5,
    PROGRAM_6,
    PROGRAM_7,
    PROGRAM_8,
    PROGRAM_9,
    PROGRAM_10,
    PROGRAM_11,
    PROGRAM_12,
    PROGRAM_13,
    PROGRAM_14,
    PROGRAM_15,
    PROGRAM_16,
    PROGRAM_17,
    PROGRAM_18,
    MANUAL_PROGRAM,
    ULOVE2_SIGNATURE_PROGRAM,
    SLEEP_PROGRAM,
    BEAUTY_PROGRAM,
    NECK_AND_SHOULDER_PROGRAM,
    LUMBAR_AND_BUTT_PROGRAM,
    BUTT_AND_THIGHS_PROGRAM,
    STRETCH_PROGRAM,
    SPORTS_PROGRAM,
    HEAD_AND_NECK_PROGRAM;

    companion object
}
