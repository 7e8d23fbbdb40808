package app.device.chair.core.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.connection.state.ChairDataRepository
import app.connection.state.GattConnectionManager
import app.model.state.Direction
import app.model.state.PairingState
import app.model.state.PlaybackState
import app.model.state.ProgramType
import app.model.state.ReachState
import app.model.state.RunState
import app.model.state.SettingStatus
import app.model.state.ShoulderDetection
import app.model.state.UprightArrival
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState
import com.quaritec.ulove2.UI.MassageStates
import com.quaritec.ulove2.UI.ShoulderControl
import com.quaritec.ulove2.UI.ShoulderState
import com.quaritec.ulove2.UI.StatusControl
import com.quaritec.ulove2.UI.StatusValue
import app.viewmodel.ChairViewModel as ChairStatus

/**
 * What the screens read about the chair: the holders of ChairDataRepository and the GATT connection
 * state, plus queries on their current values. The screens ask for the same holder under several
 * names; each extra name returns the same LiveData.
 */
class ChairViewModel(
    private val repository: ChairDataRepository,
    private val connectionManager: GattConnectionManager
) : ViewModel() {

    /** The status snapshot the frame handler republishes after every frame. */
    val chairState: LiveData<ChairStatus> get() = repository.chairInfo
    val chairStatus get() = chairState
    val chairStateLiveData get() = chairState

    val programName: LiveData<ProgramType> get() = repository.programState
    val program get() = programName
    val programCode get() = programName
    val programType get() = programName
    val programTypeLiveData get() = programName

    /** RUNNING, PAUSED or STOPPED, from the snapshot's run state. */
    val programState: LiveData<PlaybackState> = repository.chairInfo.map { it.runState }

    /** "manual" or "signature". */
    val mode: LiveData<String> get() = repository.statusText
    val modeLiveData get() = mode

    /** One bit per downloaded program slot, as the 4-byte frame reports it. */
    val programList: LiveData<String> get() = repository.messageText
    val connectionStatus get() = programList

    val pairingState: LiveData<PairingState> get() = repository.pairingState
    val pairStatus get() = pairingState
    val connectionState get() = pairingState
    val connection: LiveData<RxBleConnectionState> get() = connectionManager.connectionState

    val shoulderDetection: LiveData<ShoulderDetection> get() = repository.chairStatus
    val shoulderDetectionStatus get() = shoulderDetection
    /** The shoulder position index, 0 to 11. */
    val shoulderPosition: LiveData<Int> get() = repository.countdownSeconds
    val positionLiveData get() = shoulderPosition
    val shoulderSettingState: LiveData<SettingStatus> get() = repository.programInfo
    val settingLiveData get() = shoulderSettingState

    /** Turns true when a program ends and its run time is known (see [Session]). */
    val timeElapsed: LiveData<Boolean> get() = repository.programElapseTimeValid
    val elapsedTime get() = timeElapsed
    val programStatus get() = timeElapsed

    val rollerAtOriginalPosition: LiveData<Boolean> get() = repository.timerExpired
    /** True while the chair is storing (the rollers go back after a program). */
    val stopAndStoreActive: LiveData<Boolean> get() = repository.programRunning
    val stateFlow get() = stopAndStoreActive
    fun wasOnStorageModeBeforePause() = stopAndStoreActive
    val stopOnShoulderMiss: LiveData<Boolean> get() = repository.busyFlag
    val shoulderCheckActive get() = stopOnShoulderMiss
    val autoShoulderRunning get() = stopOnShoulderMiss

    val isProgramRunning: Boolean
        get() = programName.value.let { it != null && it != ProgramType.STOPPED && it != ProgramType.NULL }
    val isSessionRunning get() = isProgramRunning
    val isMassaging get() = isProgramRunning
    val isFinished get() = !isProgramRunning
    val isProgramPaused: Boolean get() = repository.chairInfo.value?.runState == PlaybackState.PAUSED
    val isPaused get() = isProgramPaused
    /** A session held paused: the real-time screen's pause overlay, which resumes it, shows then. */
    val isSessionActive get() = isProgramPaused
    val isShoulderDetected: Boolean get() = shoulderDetection.value == ShoulderDetection.SHOULDER_DETECTED
    val isShoulderPositionSet get() = isShoulderDetected
    val isShoulderConfirmed get() = isShoulderDetected
    val isShoulderCheckEnabled: Boolean get() = stopOnShoulderMiss.value == true
    val isInShoulderSetting: Boolean get() = shoulderSettingState.value == SettingStatus.SETTING_BUSY
    /** A downloaded program runs in one of the slots PROGRAM_1 to PROGRAM_18. */
    val isDownloadedProgram: Boolean
        get() = programName.value.let { it != null && it >= ProgramType.PROGRAM_1 && it <= ProgramType.PROGRAM_18 }
    val isCustomProgram get() = isDownloadedProgram
    val isBusy: Boolean get() = repository.chairInfo.value?.busy == true
    val isAdjusting: Boolean get() = repository.chairInfo.value?.motionState == RunState.RUNNING
    fun hasCompletedMassage() = session.isCompleted

    /**
     * The program that ended last, for the usage upload, and the countdown of the running one.
     * The frame handler clears the repository's programStarted flag when a program ends, so the
     * flag marks whether that ended program has been uploaded.
     */
    inner class Session {
        /** Run time in minutes. */
        val duration: Int get() = repository.elapsedSeconds / 60
        val programType: ProgramType get() = repository.currentState
        val programId get() = programType
        /** The program running now. */
        val type: ProgramType? get() = programName.value
        val isCompleted: Boolean get() = repository.programElapseTimeValid.value == true
        fun isUsageComplete() = isCompleted
        fun hasEnded() = isCompleted
        val isUploaded: Boolean get() = repository.programStarted
        val isReported get() = isUploaded
        fun markUploaded() = repository.markStarted()
        fun setUploaded() = markUploaded()
        fun markReported() = markUploaded()
        fun onProgramStopped() = repository.resetCountdown()
        /** Minutes left. */
        val remainingTimeLiveData: LiveData<Int> get() = repository.defaultDuration
    }

    val session = Session()
    val usageTracker get() = session
    val sessionTracker get() = session
    val programInfo get() = session
    val programController get() = session
    val currentProgram get() = session

    val stateLiveData: LiveData<MassageStates> = connectionManager.connectionState.map {
        when (it) {
            RxBleConnectionState.CONNECTED -> MassageStates.BLE_COMMAND_SENT_WITH_SUCCESS
            RxBleConnectionState.DISCONNECTED -> MassageStates.BLE_COMMAND_SENT_WITH_FAILURE
            else -> MassageStates.SERVICE_IN_UNKNOWN_STATE
        }
    }
    val shoulderLiveData: LiveData<ShoulderControl> = repository.chairInfo.map { ShoulderControl(shoulderStateOf(it)) }
    val statusLiveData: LiveData<StatusControl> = repository.chairInfo.map { StatusControl(statusValueOf(it)) }

    /**
     * The limits are read as: neckReach backrest down, shoulderReach backrest up, hipReach footrest
     * in, armReach footrest out. MOTOR_My_GOING_UP and BACK_UP_FOOT_IN have no bits of their own in
     * the status frame (backrest up with footrest in is UPRIGHT).
     */
    private fun shoulderStateOf(s: ChairStatus): ShoulderState {
        val limit = listOf(s.neckReach, s.shoulderReach, s.hipReach, s.armReach).contains(ReachState.REACHED)
        return when {
            s.powerState == ProgramType.MANUAL_PROGRAM ->
                if (limit) ShoulderState.MANUAL_MODE_LIMIT_REACHED else ShoulderState.MANUAL_MODE
            s.powerState != ProgramType.STOPPED && s.powerState != ProgramType.NULL ->
                if (limit) ShoulderState.PROGRAM_EXECUTING_LIMIT_REACHED else ShoulderState.PROGRAM_EXECUTING
            s.motionState == RunState.RUNNING ->
                if (s.placement == Direction.IN) ShoulderState.MOTOR_GOING_UP else ShoulderState.MOTOR_GOING_DOWN
            else -> ShoulderState.MOTOR_STOPPED
        }
    }

    private fun statusValueOf(s: ChairStatus): StatusValue {
        val backDown = s.neckReach == ReachState.REACHED
        val footIn = s.hipReach == ReachState.REACHED
        return when {
            s.uprightState == UprightArrival.UPRIGHT_ARRIVED -> StatusValue.UPRIGHT
            backDown && footIn -> StatusValue.ALL_DOWN
            backDown && s.armReach == ReachState.REACHED -> StatusValue.FOOT_UP_BACK_DOWN
            else -> StatusValue.NONE
        }
    }
}
