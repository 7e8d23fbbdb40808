/*
 * Decodes chair notification frames by their byte count into state that the UI layer observes. A
 * 1-byte frame names the running program. It also drives the countdown timer and elapsed-time
 * reports. A 4-byte frame becomes a bit string for messageText. A 12-byte frame carries status
 * bits per byte, which are decoded through lookup tables into one shared chairStatus object.
 * initLookupTables must run before handleFrame, because every decode is a map lookup. Program
 * frames depend on shoulderState and searchState left by earlier 12-byte frames, so the order of
 * frames changes when the timer starts.
 */
package app.ble

import timber.log.Timber
import app.connection.state.ChairDataRepository
import app.model.state.BinaryFlag
import app.model.state.RunState as ChairPositionMovingState
import app.model.state.ComfortArrival as ComfortPositionStatus
import app.model.state.Direction as Directions
import app.model.state.DownloadState
import app.model.state.IntensityLevel
import app.model.state.ReachState as Limit
import app.model.state.PowerState as OnOffStatus
import app.model.state.ProgramType as ProgramName
import app.model.state.PlaybackState as ProgramState
import app.model.state.BodyPosition as RollerPositionStatus
import app.model.state.ShoulderDetection as ShoulderDetectionStatus
import app.model.state.ShoulderPosition
import app.model.state.SearchStatus as ShoulderSearchingStatus
import app.model.state.SettingStatus as ShoulderSettingStatus
import app.model.state.UprightArrival
import app.model.state.ZeroGravityArrival as ZeroGravityPositionStatus
import app.viewmodel.ChairViewModel
/**
 * Keeps one chairStatus object and mutates it in place across calls. Each handleFrame call ends by
 * assigning that same instance to chairInfo. Fields set by one frame persist until a later frame
 * overwrites them.
 */
class ChairFrameHandler(
    private val chairDataRepository: ChairDataRepository,
    private val cHexConver: HexUtils,
    private val programCountdownTimer: ProgramCountdownTimer) {

    /**
     * Shared across all frame types. The 1-byte branch writes the program into powerState. The
     * 12-byte branch reads powerState back when resolving runState and timerExpired.
     */
    private val chairStatus = ChairViewModel()
    /**
     * Keys pair a status type with a bit string, such as one bit, two bits or four bits. A lookup
     * only succeeds if the ChairStatus built in handleFrame compares equal to the one stored by
     * initLookupTables. The map is empty until initLookupTables runs.
     */
    private val lookupMap = HashMap<ChairStatus, Any>()
    /**
     * Keyed by eight-character bit strings, filled by initLookupTables.
     */
    private val programMap = HashMap<String, ProgramName>()

    /**
     * Holds the program from the previous accepted program frame. STOPPED here means nothing was
     * running, which suppresses the elapsed-time report on the first start.
     */
    private var lastProgram = ProgramName.STOPPED
    /**
     * Baseline for elapsed time. elapsedSeconds is computed as this value minus the timer's
     * current seconds. It is set back to 959 whenever the timer is started or the program stops,
     * and set to the timer's reading when the program changes.
     */
    private var remainingSeconds = 959

    /**
     * Dispatches on data.size. Frames of any size other than 1, 4 or 12 change nothing but still
     * republish chairStatus at the end.
     */
    fun handleFrame(data: ByteArray) {
        // The 12-byte branch indexes this list with the same positions as the bytes, so entry i is
        // the hex text of byte i.
        val hexStringList = cHexConver.bytesToHexList(data)
        if (data.size == 1) {  // frame with the running program


            // The resulting bit string is the key into programMap. A match needs the same
            // eight-character form that initLookupTables uses.
            var currentFrame = cHexConver.hexToBinary(hexStringList[0])   // parse binary string frame
            Timber.d("Current Running Program " + currentFrame)
            // Masking with 0xFF turns the signed byte into 0..255. Without it, a byte such as 0xFF
            // would read as -1 and pass the filter. 33 equals the highest programMap key,
            // 00100001, so larger values leave all state untouched.
            if ((data[0].toInt() and 0xFF) <= 33){                     // this works as filter
                chairStatus.powerState = programMap[currentFrame] as ProgramName  // fetch program for its binary code
                chairDataRepository.programState.value = chairStatus.powerState
                Timber.d("===>>> " + chairStatus.powerState)

                // Any program other than STOPPED takes this branch, including codes mapped to
                // ProgramName.NULL.
                if (chairStatus.powerState != ProgramName.STOPPED){
                    Timber.d("===>>>>> " + chairStatus.powerState)
                    // Runs only when one program replaces another without a stop in between. For
                    // example, remainingSeconds 959 and timer seconds 900 give elapsedSeconds 59.
                    // The baseline then becomes 900, so the next change measures from there. The
                    // timer itself keeps running across the switch.
                    if((chairStatus.powerState != lastProgram) && (lastProgram != ProgramName.STOPPED)){
                        try{
                            // The !! throws NullPointerException when the timer has no value
                            // yet; the catch below skips reporting elapsed time for this change
                            // instead of failing the frame.
                            chairDataRepository.elapsedSeconds = remainingSeconds - (programCountdownTimer.seconds.value!!).toInt()
                            remainingSeconds = programCountdownTimer.seconds.value!!
                            // currentState names the program whose elapsed time was just reported,
                            // not the new one.
                            chairDataRepository.currentState = lastProgram
                            chairDataRepository.programElapseTimeValid.value = true
                            chairDataRepository.programStarted = false
                            Timber.d("programElapse valid!")
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                            Timber.d("Uh Oh, Something Was Null")
                        }
                    }
                    // Provisional value. Byte 5 of the next 12-byte frame overwrites runState from
                    // the chair's own pause bit.
                    chairStatus.runState = ProgramState.RUNNING
                    // Both binary codes for MANUAL_PROGRAM give "manual". Every other running
                    // code, NULL included, gives "signature".
                    when (chairStatus.powerState){
                        ProgramName.MANUAL_PROGRAM -> chairDataRepository.statusText.value = "manual"
                        else -> chairDataRepository.statusText.value = "signature"
                    }
                    //start the timer once shoulder detection has finished and the timer is idle
                    if (!programCountdownTimer.running && !programCountdownTimer.paused && chairStatus.shoulderState == ShoulderDetectionStatus.SHOULDER_DETECTED && chairStatus.searchState == ShoulderSearchingStatus.SEARCHING_END){
                        // The guard keeps a running or paused timer from restarting on every
                        // program frame. The shoulder fields come from the last 12-byte frame, so
                        // the timer waits until that frame reports detection done. reset precedes
                        // start so the count begins from the initial value. The baseline is then
                        // set back to 959 to match that start.
                        programCountdownTimer.reset()
                        programCountdownTimer.start()
                        // Read after start, so these reflect the freshly reset timer.
                        chairDataRepository.defaultDuration = programCountdownTimer.minutes
                        chairDataRepository.totalDuration = programCountdownTimer.seconds
                        remainingSeconds = 959
                    }
                    // Updated last, so the change check above always compares against the previous
                    // frame's program.
                    lastProgram = chairStatus.powerState

                } else {
                    chairStatus.runState = ProgramState.STOPPED
                    // Reports only on the transition from a running program to STOPPED. If
                    // lastProgram is already STOPPED, the two are equal and nothing is reported.
                    // For example, lastProgram SPORTS_PROGRAM, baseline 959 and timer 700 give
                    // elapsedSeconds 259.
                    if (chairStatus.powerState != lastProgram) {
                        try {
                            // Unlike the program-change path, the baseline is not updated inside
                            // the try, because the line after the if resets it anyway.
                            chairDataRepository.elapsedSeconds = remainingSeconds - (programCountdownTimer.seconds.value!!).toInt()
                            chairDataRepository.currentState = lastProgram
                            chairDataRepository.programElapseTimeValid.value = true
                            chairDataRepository.programStarted = false
                            Timber.d("programElapse valid!!")
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                            Timber.d("Uh Oh, Something Was Null")
                        }
                    }
                    // Reset on every stop frame, so the next program's elapsed time starts from
                    // the same baseline the timer start uses.
                    remainingSeconds = 959
                    // Only a running timer is stopped here. A paused timer is left as it is.
                    if (programCountdownTimer.running) programCountdownTimer.stopTimer()
                    // Forcing STOPPED makes the next running program count as a fresh start, with
                    // no change report.
                    lastProgram = ProgramName.STOPPED

                }

            }

        } else if (data.size == 4){ //data is of length 4
            // Each byte is converted to binary text and trimmed of whitespace. The three pieces
            // are concatenated in byte order, with byte 0's bits leftmost.
            var cur = cHexConver.hexToBinary(cHexConver.byteToHex(data[0])).trim()
            cur += cHexConver.hexToBinary(cHexConver.byteToHex(data[1])).trim()
            cur += cHexConver.hexToBinary(cHexConver.byteToHex(data[2])).trim()
            // the fourth byte is converted but not part of the result
            cHexConver.hexToBinary(cHexConver.byteToHex(data[3]))

            Timber.d("ProgramUiLoad " + cur)
            // The raw bit string is published as it is, with no lookup applied.
            chairDataRepository.messageText.value = cur

        } else if(data.size == 12){ // length 12
            // Indices 0, 10 and 11 match no case but still run the special-case block below. That
            // block therefore runs once per byte, and the value left after index 11 is the one
            // that stands. During earlier iterations, fields from later bytes still hold the
            // previous frame's values.
            for (i in hexStringList.indices) {
                // Index 0 of this string is its leftmost character. Each case reads fixed
                // character positions from it.
                val CurrentFrame = cHexConver.hexToBinary(hexStringList[i])
                when (i) {
                    // Each of the eight characters is looked up as a single-bit key, under either
                    // the run-state, boolean or on/off table.
                    1 -> {
                        chairStatus.motionState =
                            lookupMap[ChairStatus(ChairPositionMovingState, CurrentFrame[0].toString())] as ChairPositionMovingState
                        chairStatus.active =
                            lookupMap[ChairStatus(BinaryFlag, CurrentFrame[1].toString())] as Boolean
                        chairStatus.massageState =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[2].toString())] as OnOffStatus
                        chairStatus.kneadState =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[3].toString())] as OnOffStatus
                        chairStatus.tapping =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[4].toString())] as OnOffStatus
                        chairStatus.percussion =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[5].toString())] as OnOffStatus
                        chairStatus.airbag =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[6].toString())] as OnOffStatus
                        chairStatus.vibration =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[7].toString())] as OnOffStatus

                    }
                    2 -> {
                        chairStatus.heatState =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[0].toString())] as OnOffStatus
                        // substring(1, 3) takes characters 1 and 2 as a two-bit key. For example,
                        // "10" gives POSITION_UPPER_BACK. Comfort therefore starts at character 3.
                        chairStatus.position =
                            lookupMap[ChairStatus(
                                RollerPositionStatus,
                                CurrentFrame.substring(1, 3)
                            )] as RollerPositionStatus
                        chairStatus.comfort =
                            lookupMap[ChairStatus(
                                ComfortPositionStatus,
                                CurrentFrame[3].toString()
                            )] as ComfortPositionStatus
                        chairStatus.zeroGravity =
                            lookupMap[ChairStatus(
                                ZeroGravityPositionStatus,
                                CurrentFrame[4].toString()
                            )] as ZeroGravityPositionStatus
                        chairStatus.shoulder =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[5].toString())] as OnOffStatus
                        chairStatus.footRollers =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[6].toString())] as OnOffStatus
                        chairStatus.footrest =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[7].toString())] as OnOffStatus
                    }
                    3 -> {
                        chairStatus.autoMode =
                            lookupMap[ChairStatus(BinaryFlag, CurrentFrame[0].toString())] as Boolean
                        chairStatus.lumbar =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[1].toString())] as OnOffStatus
                        chairStatus.legrest =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[2].toString())] as OnOffStatus
                    }
                    // shoulderState and searchState set here are the values the program-frame
                    // branch checks before starting the timer.
                    4 -> {
                        chairStatus.paused =
                            lookupMap[ChairStatus(BinaryFlag, CurrentFrame[0].toString())] as Boolean
                        chairStatus.seated =
                            lookupMap[ChairStatus(BinaryFlag, CurrentFrame[1].toString())] as Boolean
                        chairStatus.motionTarget =
                            lookupMap[ChairStatus(ChairPositionMovingState, CurrentFrame[2].toString())] as ChairPositionMovingState
                        chairStatus.programState =
                            lookupMap[ChairStatus(
                                DownloadState,
                                CurrentFrame[3].toString()
                            )] as DownloadState
                        chairStatus.shoulderState =
                            lookupMap[ChairStatus(
                                ShoulderDetectionStatus,
                                CurrentFrame[4].toString()
                            )] as ShoulderDetectionStatus
                        chairStatus.previousProgramState =
                            lookupMap[ChairStatus(
                                DownloadState,
                                CurrentFrame[5].toString()
                            )] as DownloadState
                        chairStatus.settingState =
                            lookupMap[ChairStatus(
                                ShoulderSettingStatus,
                                CurrentFrame[6].toString()
                            )] as ShoulderSettingStatus
                        chairStatus.searchState =
                            lookupMap[ChairStatus(
                                ShoulderSearchingStatus,
                                CurrentFrame[7].toString()
                            )] as ShoulderSearchingStatus
                        // busyFlag is taken from character 1, the same bit that sets seated above.
                        chairDataRepository.busyFlag.value = lookupMap[ChairStatus(
                            BinaryFlag,
                            CurrentFrame[1].toString()
                        )] as Boolean
                        // settingState and shoulderState are also pushed to their own repository
                        // values, separately from chairInfo.
                        chairDataRepository.programInfo.value = chairStatus.settingState
                        chairDataRepository.chairStatus.value = chairStatus.shoulderState
                        Timber.d("ChairDataRepository " + chairDataRepository.chairStatus.value.toString() + "  " + chairDataRepository.programInfo.value.toString())

                    }
                    // The chair reports only NOT_PAUSED or PAUSED for runState. RUNNING and
                    // STOPPED come from the resolution below.
                    5 -> {
                        chairStatus.loaded =
                            lookupMap[ChairStatus(BinaryFlag, CurrentFrame[0].toString())] as Boolean
                        chairStatus.runState =
                            lookupMap[ChairStatus(
                                ProgramState,
                                CurrentFrame[1].toString()
                            )] as ProgramState
                        chairStatus.sleeping =
                            lookupMap[ChairStatus(BinaryFlag, CurrentFrame[2].toString())] as Boolean
                        chairStatus.busy =
                            lookupMap[ChairStatus(BinaryFlag, CurrentFrame[3].toString())] as Boolean
                        chairStatus.placement =
                            lookupMap[ChairStatus(
                                Directions,
                                CurrentFrame[4].toString()
                            )] as Directions

                        // Resolution depends on powerState from the latest program frame. With no
                        // program it becomes STOPPED; otherwise it becomes RUNNING and the timer
                        // resumes. A PAUSED bit pauses the timer instead, and runState stays
                        // PAUSED.
                        if(chairStatus.runState == ProgramState.NOT_PAUSED){
                            // NOT_PAUSED is resolved to STOPPED or RUNNING from the current program
                            when (chairStatus.powerState){
                                ProgramName.STOPPED -> chairStatus.runState = ProgramState.STOPPED
                                else -> {
                                    chairStatus.runState = ProgramState.RUNNING
                                    programCountdownTimer.resume()
                                }
                            }

                        } else if(chairStatus.runState == ProgramState.PAUSED){
                            programCountdownTimer.pause()
                        }

                    }

                    6 -> {
                        chairStatus.neckReach =
                            lookupMap[ChairStatus(Limit, CurrentFrame[0].toString())] as Limit
                        chairStatus.shoulderReach =
                            lookupMap[ChairStatus(Limit, CurrentFrame[1].toString())] as Limit
                        chairStatus.hipReach =
                            lookupMap[ChairStatus(Limit, CurrentFrame[2].toString())] as Limit
                        chairStatus.armReach =
                            lookupMap[ChairStatus(Limit, CurrentFrame[3].toString())] as Limit
                        // The remaining characters from index 4 onward form a four-bit key. For
                        // example, "0110" gives the Int 6. The table only holds 0000 through 1011,
                        // that is 0 to 11. The result is published as countdownSeconds.
                        chairStatus.progress =
                            lookupMap[ChairStatus(
                                ShoulderPosition,
                                CurrentFrame.substring(4, CurrentFrame.length)
                            )] as Int
                        chairDataRepository.countdownSeconds.value = chairStatus.progress
                    }

                    7 -> {
                        chairStatus.backReach =
                            lookupMap[ChairStatus(Limit, CurrentFrame[0].toString())] as Limit
                        chairStatus.seatReach =
                            lookupMap[ChairStatus(Limit, CurrentFrame[1].toString())] as Limit
                        chairStatus.kneadLeft =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[2].toString())] as OnOffStatus
                        chairStatus.kneadRight =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[3].toString())] as OnOffStatus
                        chairStatus.tapState =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[4].toString())] as OnOffStatus
                        chairStatus.autoState =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[5].toString())] as OnOffStatus
                        chairStatus.ready =
                            lookupMap[ChairStatus(BinaryFlag, CurrentFrame[6].toString())] as Boolean
                        chairStatus.bodyState =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[7].toString())] as OnOffStatus
                        // programRunning reuses character 6, the same bit that sets ready.
                        chairDataRepository.programRunning.value = lookupMap[ChairStatus(
                            BinaryFlag,
                            CurrentFrame[6].toString()
                        )] as Boolean
                        Timber.d("DuringStorage " + chairDataRepository.programRunning.value.toString())

                    }
                    // Reads characters 0 and 2 through 5 of byte 8.
                    8 -> {
                        chairStatus.heatLeft =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[0].toString())] as OnOffStatus
                        chairStatus.calibrating =
                            lookupMap[ChairStatus(BinaryFlag, CurrentFrame[2].toString())] as Boolean
                        chairStatus.heatRight =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[3].toString())] as OnOffStatus
                        chairStatus.leftReach =
                            lookupMap[ChairStatus(Limit, CurrentFrame[4].toString())] as Limit
                        chairStatus.rightReach =
                            lookupMap[ChairStatus(Limit, CurrentFrame[5].toString())] as Limit
                    }
                    // Only characters 3 through 7 of byte 9 are read.
                    9 -> {
                        chairStatus.stretchState =
                            lookupMap[ChairStatus(OnOffStatus, CurrentFrame[3].toString())] as OnOffStatus
                        chairStatus.stretchReach =
                            lookupMap[ChairStatus(Limit, CurrentFrame[4].toString())] as Limit
                        chairStatus.pullReach =
                            lookupMap[ChairStatus(Limit, CurrentFrame[5].toString())] as Limit
                        chairStatus.pushReach =
                            lookupMap[ChairStatus(Limit, CurrentFrame[6].toString())] as Limit
                        chairStatus.pressReach =
                            lookupMap[ChairStatus(Limit, CurrentFrame[7].toString())] as Limit
                    }
                }
                //handle some special cases ---
                if ((chairStatus.stretchReach == Limit.REACHED || chairStatus.shoulderReach == Limit.REACHED) && chairStatus.hipReach == Limit.REACHED) {
                    // Upright needs hipReach plus either stretchReach or shoulderReach. For
                    // example, stretch NOT_REACHED, shoulder REACHED and hip REACHED give
                    // UPRIGHT_ARRIVED.
                    chairStatus.uprightState = UprightArrival.UPRIGHT_ARRIVED
                } else {
                    chairStatus.uprightState = UprightArrival.UPRIGHT_NOT_ARRIVED
                }
                // timerExpired is true only with no program running and all of ready, backReach
                // REACHED and seated. Any running program forces it false.
                if(chairStatus.powerState == ProgramName.STOPPED){
                    if (chairStatus.ready && chairStatus.backReach == Limit.REACHED && chairStatus.seated)
                        chairDataRepository.timerExpired.value = true
                        else chairDataRepository.timerExpired.value = false
                } else chairDataRepository.timerExpired.value = false
            }
        }
        //pass the updated chairstatus object to the repository's live data

        chairDataRepository.chairInfo.value = chairStatus
    }

    /**
     * Must run once before handleFrame. Calling it again stores the same keys, and HashMap
     * replaces each existing entry rather than adding duplicates.
     */
    fun initLookupTables(){
        //write out all the key value pairs in lookup table 
        lookupMap[ChairStatus(OnOffStatus, "0")] = OnOffStatus.OFF
        // Single-bit keys "0" and "1" serve every one-bit field that handleFrame decodes with this
        // type.
        lookupMap[ChairStatus(OnOffStatus, "1")] = OnOffStatus.ON
        lookupMap[ChairStatus(Directions, "0")] = Directions.OUT
        lookupMap[ChairStatus(Directions, "1")] = Directions.IN
        lookupMap[ChairStatus(ChairPositionMovingState, "0")] = ChairPositionMovingState.STOP
        lookupMap[ChairStatus(ChairPositionMovingState, "1")] = ChairPositionMovingState.RUNNING

        lookupMap[ChairStatus(ComfortPositionStatus, "0")] = ComfortPositionStatus.COMFORT_NOT_ARRIVED
        lookupMap[ChairStatus(ComfortPositionStatus, "1")] = ComfortPositionStatus.COMFORT_ARRIVED
        lookupMap[ChairStatus(ZeroGravityPositionStatus, "0")] = ZeroGravityPositionStatus.ZERO_GRAVITY_NOT_ARRIVED
        lookupMap[ChairStatus(ZeroGravityPositionStatus, "1")] = ZeroGravityPositionStatus.ZERO_GRAVITY_ARRIVED


        // Two-bit keys match the substring(1, 3) slice of byte 2.
        lookupMap[ChairStatus(RollerPositionStatus, "00")] = RollerPositionStatus.POSITION_NECK
        lookupMap[ChairStatus(RollerPositionStatus, "01")] = RollerPositionStatus.POSITION_SHOULDER
        lookupMap[ChairStatus(RollerPositionStatus, "10")] = RollerPositionStatus.POSITION_UPPER_BACK
        lookupMap[ChairStatus(RollerPositionStatus, "11")] = RollerPositionStatus.POSITION_LOW_BACK

        lookupMap[ChairStatus(ShoulderDetectionStatus, "0")] = ShoulderDetectionStatus.SHOULDER_NOT_DETECTED
        lookupMap[ChairStatus(ShoulderDetectionStatus, "1")] = ShoulderDetectionStatus.SHOULDER_DETECTED
        // Values here are plain Ints, not enum members, which is why handleFrame casts the
        // progress lookup to Int. Keys must be exactly four characters, to match substring(4,
        // length) of byte 6.
        lookupMap[ChairStatus(ShoulderPosition, "0000")] = 0
        lookupMap[ChairStatus(ShoulderPosition, "0001")] = 1
        lookupMap[ChairStatus(ShoulderPosition, "0010")] = 2
        lookupMap[ChairStatus(ShoulderPosition, "0011")] = 3
        lookupMap[ChairStatus(ShoulderPosition, "0100")] = 4
        lookupMap[ChairStatus(ShoulderPosition, "0101")] = 5
        lookupMap[ChairStatus(ShoulderPosition, "0110")] = 6
        lookupMap[ChairStatus(ShoulderPosition, "0111")] = 7
        lookupMap[ChairStatus(ShoulderPosition, "1000")] = 8
        lookupMap[ChairStatus(ShoulderPosition, "1001")] = 9
        lookupMap[ChairStatus(ShoulderPosition, "1010")] = 10
        lookupMap[ChairStatus(ShoulderPosition, "1011")] = 11

        // Search State
        lookupMap[ChairStatus(ShoulderSearchingStatus,"0")] = ShoulderSearchingStatus.SEARCHING_END
        lookupMap[ChairStatus(ShoulderSearchingStatus,"1")] = ShoulderSearchingStatus.SEARCHING_BUSY


        lookupMap[ChairStatus(ShoulderSettingStatus,"0")] = ShoulderSettingStatus.SETTING_END
        lookupMap[ChairStatus(ShoulderSettingStatus,"1")] = ShoulderSettingStatus.SETTING_BUSY

        // Three-bit keys; the table stops at 110, so 111 has no entry.
        lookupMap[ChairStatus(IntensityLevel, "000")] = IntensityLevel.LEVEL_1
        lookupMap[ChairStatus(IntensityLevel, "001")] = IntensityLevel.LEVEL_2
        lookupMap[ChairStatus(IntensityLevel, "010")] = IntensityLevel.LEVEL_3
        lookupMap[ChairStatus(IntensityLevel, "011")] = IntensityLevel.LEVEL_4
        lookupMap[ChairStatus(IntensityLevel, "100")] = IntensityLevel.LEVEL_5
        lookupMap[ChairStatus(IntensityLevel, "101")] = IntensityLevel.LEVEL_6
        lookupMap[ChairStatus(IntensityLevel, "110")] = IntensityLevel.LEVEL_7

        // Boolean values; handleFrame casts every BinaryFlag lookup to Boolean.
        lookupMap[ChairStatus(BinaryFlag, "0")] = false
        lookupMap[ChairStatus(BinaryFlag, "1")] = true

        lookupMap[ChairStatus(DownloadState, "0")] = DownloadState.STATE_ENDED
        lookupMap[ChairStatus(DownloadState, "1")] = DownloadState.STATE_DOWNLOADING

        // Only the two states the chair sends are stored here. RUNNING and STOPPED are assigned
        // directly in handleFrame.
        lookupMap[ChairStatus(ProgramState, "0")] = ProgramState.NOT_PAUSED
        lookupMap[ChairStatus(ProgramState, "1")] = ProgramState.PAUSED

        // Every reach field in bytes 6 through 9 decodes through these two entries.
        lookupMap[ChairStatus(Limit, "0")] = Limit.NOT_REACHED
        lookupMap[ChairStatus(Limit, "1")] = Limit.REACHED


        //all of the possible programs mapped to their corresponding enum types. The binary representation
        // is used as the key in the map and the enum type is the value that is fetched
        programMap["00000000"] = ProgramName.STOPPED
        // Codes 00000001 and 00000010 both resolve to MANUAL_PROGRAM, so either one shows
        // "manual".
        programMap["00000001"] = ProgramName.MANUAL_PROGRAM
        programMap["00000010"] = ProgramName.MANUAL_PROGRAM
        programMap["00000011"] = ProgramName.ULOVE2_SIGNATURE_PROGRAM
        programMap["00000100"] = ProgramName.NECK_AND_SHOULDER_PROGRAM
        programMap["00000101"] = ProgramName.LUMBAR_AND_BUTT_PROGRAM
        programMap["00000110"] = ProgramName.BUTT_AND_THIGHS_PROGRAM
        programMap["00000111"] = ProgramName.SLEEP_PROGRAM
        programMap["00001000"] = ProgramName.SPORTS_PROGRAM
        programMap["00001001"] = ProgramName.BEAUTY_PROGRAM
        programMap["00001010"] = ProgramName.HEAD_AND_NECK_PROGRAM
        programMap["00001011"] = ProgramName.STRETCH_PROGRAM
        // Codes 00001100 through 00001111 resolve to ProgramName.NULL. handleFrame treats it like
        // any running program, because it differs from STOPPED.
        programMap["00001100"] = ProgramName.NULL
        programMap["00001101"] = ProgramName.NULL
        programMap["00001110"] = ProgramName.NULL
        programMap["00001111"] = ProgramName.NULL
        programMap["00010000"] = ProgramName.PROGRAM_1
        programMap["00010001"] = ProgramName.PROGRAM_2
        programMap["00010010"] = ProgramName.PROGRAM_3
        programMap["00010011"] = ProgramName.PROGRAM_4
        programMap["00010100"] = ProgramName.PROGRAM_5
        programMap["00010101"] = ProgramName.PROGRAM_6
        programMap["00010110"] = ProgramName.PROGRAM_7
        programMap["00010111"] = ProgramName.PROGRAM_8
        programMap["00011000"] = ProgramName.PROGRAM_9
        programMap["00011001"] = ProgramName.PROGRAM_10
        programMap["00011010"] = ProgramName.PROGRAM_11
        programMap["00011011"] = ProgramName.PROGRAM_12
        programMap["00011100"] = ProgramName.PROGRAM_13
        programMap["00011101"] = ProgramName.PROGRAM_14
        programMap["00011110"] = ProgramName.PROGRAM_15
        programMap["00011111"] = ProgramName.PROGRAM_16
        programMap["00100000"] = ProgramName.PROGRAM_17
        // 00100001 is 33, the highest value the filter in handleFrame accepts. Any new program
        // code above it would also need that filter raised.
        programMap["00100001"] = ProgramName.PROGRAM_18
    }
}
