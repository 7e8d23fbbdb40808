/*
 * Holds the chair's current state as mutable fields on a data-binding BaseObservable, and each
 * field starts from a fixed default. No setter here calls notifyChange or notifyPropertyChanged,
 * so bound views see new values only when other code triggers a notification.
 */
package app.viewmodel

import androidx.databinding.BaseObservable
import app.model.state.BodyPosition
import app.model.state.ComfortArrival
import app.model.state.Direction
import app.model.state.DownloadState
import app.model.state.PlaybackState
import app.model.state.PowerState
import app.model.state.ProgramType
import app.model.state.ReachState
import app.model.state.RunState
import app.model.state.SafetyState
import app.model.state.SearchStatus
import app.model.state.SettingStatus
import app.model.state.ShoulderDetection
import app.model.state.UprightArrival
import app.model.state.ZeroGravityArrival

class ChairViewModel : BaseObservable() {
    /**
     * These flags start false, except active and autoMode, which start true.
     */
    var loaded = false
    var sleeping = false
    var busy = false
    /**
     * A plain Int that starts at 0; no range is enforced here.
     */
    var progress = 0
    var ready = false
    var calibrating = false
    var paused = false
    var seated = false
    /**
     * motionState and motionTarget both begin at STOP, so they match until one of them is
     * assigned.
     */
    var motionState: RunState = RunState.STOP
    var active = true
    var massageState: PowerState = PowerState.OFF
    var kneadState: PowerState = PowerState.OFF
    var tapping: PowerState = PowerState.OFF
    var percussion: PowerState = PowerState.OFF
    var airbag: PowerState = PowerState.OFF
    var vibration: PowerState = PowerState.OFF
    var heatState: PowerState = PowerState.OFF
    var position: BodyPosition = BodyPosition.POSITION_NECK
    var comfort: ComfortArrival = ComfortArrival.COMFORT_NOT_ARRIVED
    var zeroGravity: ZeroGravityArrival = ZeroGravityArrival.ZERO_GRAVITY_NOT_ARRIVED
    var shoulder: PowerState = PowerState.OFF
    var footRollers: PowerState = PowerState.OFF
    var footrest: PowerState = PowerState.OFF
    var autoMode = true
    var lumbar: PowerState = PowerState.OFF
    var legrest: PowerState = PowerState.OFF
    private val safety: SafetyState = SafetyState.SAFETY_REACHED
    var motionTarget: RunState = RunState.STOP
    /**
     * programState and previousProgramState both begin at STATE_ENDED and stay equal until either
     * one is written.
     */
    var programState: DownloadState = DownloadState.STATE_ENDED
    var shoulderState: ShoulderDetection = ShoulderDetection.SHOULDER_NOT_DETECTED
    var previousProgramState: DownloadState = DownloadState.STATE_ENDED
    var settingState: SettingStatus = SettingStatus.SETTING_END
    var searchState: SearchStatus = SearchStatus.SEARCHING_END
    var runState: PlaybackState = PlaybackState.STOPPED
    var placement: Direction = Direction.IN
    /**
     * Every ReachState field in the class starts at NOT_REACHED.
     */
    var neckReach: ReachState = ReachState.NOT_REACHED
    var shoulderReach: ReachState = ReachState.NOT_REACHED
    var hipReach: ReachState = ReachState.NOT_REACHED
    var armReach: ReachState = ReachState.NOT_REACHED
    var backReach: ReachState = ReachState.NOT_REACHED
    var seatReach: ReachState = ReachState.NOT_REACHED
    var kneadLeft: PowerState = PowerState.OFF
    var kneadRight: PowerState = PowerState.OFF
    var tapState: PowerState = PowerState.OFF
    /**
     * autoState is the only PowerState field that starts ON, in line with autoMode starting true.
     */
    var autoState: PowerState = PowerState.ON
    var bodyState: PowerState = PowerState.OFF
    var heatLeft: PowerState = PowerState.OFF
    var leftReach: ReachState = ReachState.NOT_REACHED
    var rightReach: ReachState = ReachState.NOT_REACHED
    var stretchState: PowerState = PowerState.OFF
    var heatRight: PowerState = PowerState.OFF
    var stretchReach: ReachState = ReachState.NOT_REACHED
    var pullReach: ReachState = ReachState.NOT_REACHED
    var pushReach: ReachState = ReachState.NOT_REACHED
    var pressReach: ReachState = ReachState.NOT_REACHED
    /**
     * Typed as ProgramType rather than PowerState, and starts at STOPPED.
     */
    var powerState: ProgramType = ProgramType.STOPPED
    /**
     * Starts at UPRIGHT_NOT_ARRIVED, just as comfort and zeroGravity start at their not-arrived
     * values.
     */
    var uprightState: UprightArrival = UprightArrival.UPRIGHT_NOT_ARRIVED

}
