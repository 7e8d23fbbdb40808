/*
 * Defines four parallel lookup lists of 28 entries each, kept in one order so that the same index
 * describes the same program in every list. The first ten entries are named programs, and the last
 * eighteen are numbered programs 1 to 18. Adding, removing or moving an entry in one list without
 * doing the same in the others shifts every later index out of step.
 */
package app.ble

import app.model.state.ProgramType
import com.quaritec.ulove2.R

val programTypes = listOf(
    ProgramType.MANUAL_PROGRAM,
    ProgramType.ULOVE2_SIGNATURE_PROGRAM,
    ProgramType.HEAD_AND_NECK_PROGRAM,
    ProgramType.NECK_AND_SHOULDER_PROGRAM,
    ProgramType.LUMBAR_AND_BUTT_PROGRAM,
    ProgramType.BUTT_AND_THIGHS_PROGRAM,
    ProgramType.SPORTS_PROGRAM,
    ProgramType.STRETCH_PROGRAM,
    ProgramType.BEAUTY_PROGRAM,
    ProgramType.SLEEP_PROGRAM,
    ProgramType.PROGRAM_1,
    ProgramType.PROGRAM_2,
    ProgramType.PROGRAM_3,
    ProgramType.PROGRAM_4,
    ProgramType.PROGRAM_5,
    ProgramType.PROGRAM_6,
    ProgramType.PROGRAM_7,
    ProgramType.PROGRAM_8,
    ProgramType.PROGRAM_9,
    ProgramType.PROGRAM_10,
    ProgramType.PROGRAM_11,
    ProgramType.PROGRAM_12,
    ProgramType.PROGRAM_13,
    ProgramType.PROGRAM_14,
    ProgramType.PROGRAM_15,
    ProgramType.PROGRAM_16,
    ProgramType.PROGRAM_17,
    ProgramType.PROGRAM_18
)

/**
 * Keys do not always follow the enum names. Index 4, LUMBAR_AND_BUTT_PROGRAM, pairs with
 * "lumbar_pamper_program", and index 5, BUTT_AND_THIGHS_PROGRAM, pairs with "butt_cuddle_program".
 * Keys must therefore be read from this list, not derived from the enum.
 */
val programKeys = listOf(
    "manual_program",
    "signature_program",
    "head_and_neck_program",
    "neck_and_shoulder_program",
    "lumbar_pamper_program",
    "butt_cuddle_program",
    "sports_program",
    "stretch_program",
    "beauty_program",
    "sleep_program",
    "program_no_1",
    "program_no_2",
    "program_no_3",
    "program_no_4",
    "program_no_5",
    "program_no_6",
    "program_no_7",
    "program_no_8",
    "program_no_9",
    "program_no_10",
    "program_no_11",
    "program_no_12",
    "program_no_13",
    "program_no_14",
    "program_no_15",
    "program_no_16",
    "program_no_17",
    "program_no_18"
)

/**
 * Index 0 uses manual_program rather than a schedule_plan string. From index 10 on, the titles
 * reuse the program_no strings.
 */
val scheduleTitleIds = listOf(
    R.string.manual_program,
    R.string.schedule_plan_ulove2_signature,
    R.string.schedule_plan_head_and_neck,
    R.string.schedule_plan_neck_and_shoulders,
    R.string.schedule_plan_lumbar_and_butt,
    R.string.schedule_plan_butt_and_thighs,
    R.string.schedule_plan_sports,
    R.string.schedule_plan_stretch,
    R.string.schedule_plan_beauty,
    R.string.schedule_plan_sleep,
    R.string.program_no_1,
    R.string.program_no_2,
    R.string.program_no_3,
    R.string.program_no_4,
    R.string.program_no_5,
    R.string.program_no_6,
    R.string.program_no_7,
    R.string.program_no_8,
    R.string.program_no_9,
    R.string.program_no_10,
    R.string.program_no_11,
    R.string.program_no_12,
    R.string.program_no_13,
    R.string.program_no_14,
    R.string.program_no_15,
    R.string.program_no_16,
    R.string.program_no_17,
    R.string.program_no_18
)

/**
 * The letters are not in alphabetical order: index 3 is program_e and index 7 is program_d. A
 * letter therefore cannot be computed from the index.
 */
val programLetterIds = listOf(
    R.string.program_a,
    R.string.program_b,
    R.string.program_c,
    R.string.program_e,
    R.string.program_f,
    R.string.program_g,
    R.string.program_i,
    R.string.program_d,
    R.string.program_j,
    R.string.program_j,
    R.string.program_no_1,
    R.string.program_no_2,
    R.string.program_no_3,
    R.string.program_no_4,
    R.string.program_no_5,
    R.string.program_no_6,
    R.string.program_no_7,
    R.string.program_no_8,
    R.string.program_no_9,
    R.string.program_no_10,
    R.string.program_no_11,
    R.string.program_no_12,
    R.string.program_no_13,
    R.string.program_no_14,
    R.string.program_no_15,
    R.string.program_no_16,
    R.string.program_no_17,
    R.string.program_no_18
)
