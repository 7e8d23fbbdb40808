/*
 * Turns recognized voice command strings into massage chair commands, music and volume changes,
 * and on-screen feedback. Text reaches handleVoiceCommand through the static entry points. It
 * checks chair, program and music state, queues byte commands on the session manager, and shows
 * the outcome through animateVoiceCommand or animateCommandForType. Movement commands wait for a
 * spoken or tapped "ok"; startProgramAdjustment then starts one long-press control, and the
 * chair-state observer stops it on arrival or timeout. Flags on the application object, such as
 * programIntent, isBmpDownloadPending and voiceAdjustmentActive, carry state between these steps
 * and other screens.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.Music.MusicTrack;
import com.quaritec.ulove2.Music.PlaylistAdapter;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.ProgramData;
import com.quaritec.ulove2.Utils.ProgramInfo;
import com.quaritec.ulove2.Utils.ProgramListAdapter;
import com.quaritec.ulove2.Utils.SeatStatusCodec;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.ShoulderPositionFragment2;
import com.quaritec.ulove2.Utils.ShoulderPositionIndicator;
import com.quaritec.ulove2.raynet.globalPool;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.ble.LiveDataObserveKt;
import app.model.state.ComfortArrival;
import app.model.state.PowerState;
import app.model.state.PlaybackState;
import app.model.state.ProgramType;
import app.model.state.ReachState;
import app.model.state.ShoulderDetection;
import app.model.state.UprightArrival;
import app.model.state.ZeroGravityArrival;
import app.device.chair.core.viewmodel.ChairViewModel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceControlActivity extends BaseMassageActivity {
    /**
     * Maps a category name to a list of adjustment names. handleVoiceCommand puts autoAdjustments
     * here under "auto". saveAdjustmentLog sends the whole map as one event and adds one to the
     * ProgramData counter named by each entry.
     */
    private HashMap<String, List<String>> adjustmentLog;
    /**
     * Holds the names of auto-program setting changes that were actually sent to the chair, such
     * as "auto_airbags_high" or "auto_shoulder_strength_4". The list object itself is stored in
     * adjustmentLog, so names added after the first put are logged as well. Branches that only
     * show text or refuse the request add nothing here.
     */
    private List<String> autoAdjustments;
    /**
     * Supplies the code strings that stored settings are compared against: codeOne7, codeZero3,
     * codeTwo6 and codeThree3 for warm air, and codeZero1 and codeOne1 for leg massage and
     * vibration.
     */
    private SeatStatusCodec settingsHelper;
    /**
     * Bound once in onCreate. The animate methods look up commandDescView1 again before they
     * change its alignment.
     */
    TextView titleTextView, descTextView, helpText1, helpText2, helpText3, commandDescView1, okButton, manualAdjustmentButton;
    TextView mainDescView;
    LinearLayout graphicalLayout;
    int pendingCount;
    /**
     * Every chair, program, shoulder and session value this activity reads comes from this view
     * model's LiveData or helper methods. Program checks such as isProgramRunning and
     * isProgramPaused decide most refusals in handleVoiceCommand.
     */
    ChairViewModel massageViewModel;
    /**
     * Shows the mic animation as its background while listening. During an adjustment it shows a
     * chair movement animation as its image instead.
     */
    ImageView micImageView;
    /**
     * Must be re-read from micImageView's background after every setBackgroundResource call,
     * because that call installs a new drawable. onCreate and resetScreen both do this before
     * starting it.
     */
    private AnimationDrawable micAnimation;
    /**
     * Taken from micImageView's image at the end of startProgramAdjustment, so it holds the
     * animation for the current movement type. showChairMovement puts it back on a view and
     * restarts it.
     */
    AnimationDrawable chairAnimation2;
    /**
     * The counts and the arrays are loaded once in onCreate from the same string-array resources.
     */
    private int nonMassageMessageCount, massageMessageCount, invalidMessageCount;
    private String[] nonMassageMessages, massageMessages, invalidMessages;
    /**
     * mainHandler and delayHandler are cleared in onDestroy. timeoutHandler carries the
     * ActivateFlagRunnable for both long-press and pause timeouts, so starting one timeout cancels
     * any other that is still pending.
     */
    private Handler mainHandler, delayHandler, timeoutHandler;
    /**
     * Read from the launch intent's extras in onCreate. Each is null when its extra is missing.
     */
    private String undocCommand = "", testCommand = "";
    /**
     * Cleared by startLongPressTimeout before an ActivateFlagRunnable is posted. The chair-state
     * observer treats true like an arrival for the plain zero-gravity, comfort, upright, footrest
     * and backrest controls, and for the pause check. The program-start controls ignore it and
     * wait only for the chair.
     */
    boolean timedOut = false;
    ImageView voiceHelpView;
    /**
     * Recomputed on every chair-state update. backrestAtTop follows shoulder reach,
     * backrestAtRecline follows neck reach, footrestExtended follows arm reach and
     * footrestRetracted follows hip reach. backrestUpright needs both shoulder and hip reach. The
     * voice branches read these flags to refuse a move the chair has already completed.
     */
    private boolean zeroGravityArrived = false, comfortArrived = false,
            backrestUpright = false, backrestAtTop = false, backrestAtRecline = false,
            footrestExtended = false, footrestRetracted = false;
    /**
     * The application's shared MediaPlayer. Pausing, starting or resetting it here changes
     * playback for the whole app, and onDestroy starts it again when the shared flag says music is
     * playing.
     */
    MediaPlayer musicPlayer2;
    /**
     * The legrest power state from the latest chair update. Leg massage and leg vibration
     * commands, and most leg warm-air commands, are carried out only while it is PowerState.ON.
     * Otherwise an ottoman-mode message is shown.
     */
    private PowerState ottomanState;
    /**
     * Supplies every byte command this class queues. This includes the ping command handed to each
     * finishSending call.
     */
    CommandBytes chairCommands;
    /**
     * Its session manager receives every chair command built in this class, in the order the calls
     * are made.
     */
    BleApplication massageController;
    String launchSource;
    private PlaybackState programStatus;
    /**
     * Compared case-insensitively by stopCurrentCommand and by the chair-state observer. A
     * finished movement closes the activity when this matches that movement's command word.
     */
    String successMessage = "";
    /**
     * Holds the most recent command other than "ok". Confirming with "ok" copies it back, so the
     * observer still sees the movement word rather than "ok".
     */
    private String lastCommand = "";

    /**
     * programType runs from 1 to 8 and picks the confirmation image, the description and the
     * long-press control used by startProgramAdjustment. shoulderPositionIndex holds the 0-based
     * shoulder position chosen while shoulder detection is pending.
     */
    int programType, shoulderPositionIndex;
    /**
     * A spoken "ok" starts the adjustment only while this is true. Both the "ok" command and the
     * ok button clear it.
     */
    boolean awaitingConfirm = false;
    /**
     * True from onCreate until onResume. The shoulder-detection observer skips every value
     * delivered while it is set.
     */
    boolean creating = false;
    /**
     * Cleared before each launch of the realtime screen from the observers.
     */
    private boolean startingRealtime = false;
    private boolean commandQueued = false;
    /**
     * Keeps the player for the latest feedback sound, so onDestroy can release it.
     */
    MediaPlayer commandPlayer = null;
    /**
     * Reset to false at the start of each program or adjustment command. When true,
     * startProgramAdjustment uses the program-aware controls instead of the plain ones.
     * downloadedProgram then chooses the preset slots over rollLevelControl and
     * massageTypeControl.
     */
    private boolean withProgram = false;
    private boolean downloadedProgram = false;
    /**
     * Passed as the help text of every result shown. resetScreen clears it each time the listening
     * screen is rebuilt.
     */
    String speechPrompt = "";
    private String pendingPrompt = "";
    /**
     * switchingProgram is set when a different program is requested while one is already running.
     * adjustmentInProgress is set by startProgramAdjustment and cleared in onDestroy.
     */
    private boolean switchingProgram = false, adjustmentInProgress = false, resumePending = false;

    /**
     * Each receiver is handed this activity. All four are registered in onCreate through
     * registerLocalReceivers and unregistered in onDestroy.
     */
    BroadcastReceiver resultReceiver = new RecognizedTextReceiver(this);
    BroadcastReceiver wakeReceiver = new WakeWordReceiver(this);
    private final BroadcastReceiver armReceiver = new ArmDetectionReceiver(this);
    private final BroadcastReceiver voiceCommandReceiver2 = new VoiceCommandReceiver(this);

    /**
     * Each handler is created lazily by the method that posts to it. That method clears pending
     * work before posting, so a new post replaces the previous one. onDestroy clears the handlers
     * it checks and sets them back to null.
     */
    Handler idleHandler1 = null, idleHandler2 = null, scheduleHandler = null, idleHandler3 = null,
          confirmHandler = null, idleHandler4 = null, okHandler = null,
          navigationHandler = null, shoulderAnimHandler = null, idleHandler5 = null,
          idleHandler6 = null, commandAnimHandler = null;
    /**
     * Reset to 0 before each feedback sequence is posted, so every sequence starts from its first
     * step.
     */
    int animationStep = 0;
    int redirectTarget;

    /**
     * The twelve shoulder position images and the up and down arrows. They are looked up in
     * setupShoulderPositionViews.
     */
    private ImageView shoulderPosition1View, shoulderPosition2View, shoulderPosition3View,
            shoulderPosition4View, shoulderPosition5View, shoulderPosition6View,
            shoulderPosition7View, shoulderPosition8View, shoulderPosition9View,
            shoulderPosition10View, shoulderPosition11View, shoulderPosition12View,
            arrowUpView, arrowDownView;
    /**
     * Filled by resource name in setupShoulderPositionViews, with index 0 holding "position1" and
     * index 11 "position12". It is then handed to ShoulderPositionIndicator.
     */
    private ImageView[] shoulderPositionViews = new ImageView[12];
    ShoulderPositionIndicator shoulderPositionAnimator;
    /**
     * One fragment instance, reused by every replace in showShoulderAdjustFragment.
     */
    private ShoulderPositionFragment2 shoulderFragment2 = new ShoulderPositionFragment2();
    /**
     * Stops the back-stack listener from being added more than once when the manual fragment is
     * shown repeatedly.
     */
    private boolean backStackListenerAdded = false;

    /**
     * Finishes the activity whenever it leaves the foreground, including when it opens the guide
     * or the realtime screen. A voice session is therefore never resumed later, and onDestroy's
     * cleanup runs after every visit.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    /**
     * Marks the app ready for other parts of the app. onDestroy clears the same flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((globalPool) getApplicationContext()).isAppReady = true;
        creating = false; // the shoulder observer has had the value it got on starting: it now follows the chair
    }

    /**
     * Rebuilds the listening screen with freshly drawn hints on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        Timber.d("In onStart...", new Object[0]);
        resetScreen();
    }

    /**
     * Switches from the listening layout to the shoulder layout, binds the twelve position images
     * and starts ShoulderPositionIndicator at position 0. The chair-state observer calls it when a
     * program's first movement arrives and the view model does not yet report a detected shoulder.
     */
    final void setupShoulderPositionViews() {
        Log.d(getLocalClassName(), "In autoShoulderPosAnimation...");

        ConstraintLayout voiceConstraint1 = findViewById(R.id.main1_cl);
        ConstraintLayout voiceConstraint2 = findViewById(R.id.main2_cl);
        voiceConstraint1.setVisibility(View.INVISIBLE);
        voiceConstraint2.setVisibility(View.VISIBLE);

        LinearLayout graphicalLayout = findViewById(R.id.graphical_layout);
        shoulderPosition1View = graphicalLayout.findViewById(R.id.position1);
        shoulderPosition2View = graphicalLayout.findViewById(R.id.position2);
        shoulderPosition3View = graphicalLayout.findViewById(R.id.position3);
        shoulderPosition4View = graphicalLayout.findViewById(R.id.position4);
        shoulderPosition5View = graphicalLayout.findViewById(R.id.position5);
        shoulderPosition6View = graphicalLayout.findViewById(R.id.position6);
        shoulderPosition7View = graphicalLayout.findViewById(R.id.position7);
        shoulderPosition8View = graphicalLayout.findViewById(R.id.position8);
        shoulderPosition9View = graphicalLayout.findViewById(R.id.position9);
        shoulderPosition10View = graphicalLayout.findViewById(R.id.position10);
        shoulderPosition11View = graphicalLayout.findViewById(R.id.position11);
        shoulderPosition12View = graphicalLayout.findViewById(R.id.position12);
        arrowUpView = graphicalLayout.findViewById(R.id.arrow_up);
        arrowDownView = graphicalLayout.findViewById(R.id.arrow_down);

        // Builds each id name from the loop index: i = 0 looks up "position1" and i = 11 looks up
        // "position12". If those ids are renamed in the layout, getIdentifier returns 0 and the
        // array entry becomes null.
        for (int i = 0; i < 12; i ++) {
            String viewId = "position" + String.valueOf(i + 1);
            int resID = getResources().getIdentifier(viewId, "id", getPackageName());
            shoulderPositionViews[i] = graphicalLayout.findViewById(resID);
        }
        // The indicator gets the array filled above, so the loop must finish first.
        shoulderPositionAnimator = new ShoulderPositionIndicator(shoulderPositionViews, this);
        shoulderPositionAnimator.startAnimations(0);
    }

    /**
     * Restores the listening layout. It hides the manual fragment, resets the mic background
     * animation and fills the three hint lines with commands suited to the current program,
     * shoulder and music state.
     */
    final void resetScreen() {
        Timber.d("In initScreen", new Object[0]);
        Timber.d("isDetectingShoulder:: " + ((globalPool) getApplicationContext()).isBmpDownloadPending, new Object[0]);
        // Hides the container that showShoulderAdjustFragment makes visible for manual adjustment.
        fragmentContainer.setVisibility(View.GONE);
        micAnimation.stop();
        micImageView.setImageDrawable(getDrawable(R.drawable.mic_wave0_cyan));
        micImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        micImageView.setAdjustViewBounds(true);
        micImageView.setBackgroundResource(R.drawable.mic_animation);
        // setBackgroundResource just installed a new drawable, so the field is re-read. Otherwise
        // start() below would run the old, detached animation.
        micAnimation = (AnimationDrawable) micImageView.getBackground();
        speechPrompt = "";

        ConstraintLayout voiceConstraint1 = findViewById(R.id.main1_cl);
        ConstraintLayout voiceConstraint2 = findViewById(R.id.main2_cl);
        voiceConstraint1.setVisibility(View.VISIBLE);
        voiceConstraint2.setVisibility(View.INVISIBLE);

        mainDescView.setVisibility(View.INVISIBLE);
        helpText1.setVisibility(View.VISIBLE);
        helpText2.setVisibility(View.VISIBLE);
        helpText3.setVisibility(View.VISIBLE);
        commandDescView1.setVisibility(View.VISIBLE);

        String description1 = getString(R.string.say_hey);
        helpText1.setText(Html.fromHtml(description1));

        // Default hints, used when no program is running and shoulder detection is not pending.
        String[] availableCommands = getResources().getStringArray(R.array.non_massage_randomize_messages);

        // Checked in priority order: pending shoulder detection wins over a paused program, and a
        // paused program wins over a running one. Within a running program, stretch has its own
        // set.
        if (((globalPool) getApplicationContext()).isBmpDownloadPending) {
            availableCommands = getResources().getStringArray(R.array.randomize_auto_shoulder_messages);
        } else if (massageViewModel.isProgramPaused()) {
            availableCommands = getResources().getStringArray(R.array.randomize_paused_messages);
        } else if (massageViewModel.isProgramRunning()) {
            // Expects the program name LiveData to hold a value whenever a program is reported
            // running.
            if (massageViewModel.getProgramName().getValue().equals(ProgramType.STRETCH_PROGRAM)) {
                availableCommands = getResources().getStringArray(R.array.randomize_stretch_messages);
            } else {
               availableCommands = getResources().getStringArray(R.array.massage_randomize_messages);
            }
        }

        ArrayList<ArrayList<String>> messageList = new ArrayList<>();
        messageList.add(new ArrayList<>(Arrays.asList(availableCommands)));

        // The stop set is the default for music hints. While isMusicPlaying is true, the paused
        // set is used if isPlaybackPaused is also true, and the playing set otherwise.
        String[] musicCommands = getResources().getStringArray(R.array.music_stop_randomize_messages);
        if (((globalPool) getApplicationContext()).isMusicPlaying) {
            if (((globalPool) getApplicationContext()).isPlaybackPaused) {
                musicCommands = getResources().getStringArray(R.array.music_pause_randomize_messages);
            } else {
                musicCommands = getResources().getStringArray(R.array.music_playing_randomize_messages);
            }
        }
        messageList.add(new ArrayList<>(Arrays.asList(musicCommands)));

        // Draws three hints from the state list and the music list together. A music hint can
        // therefore land on any of the three lines, or on none.
        String[] randomCommands = pickRandomMessages(messageList);

        commandDescView1.setText(Html.fromHtml(randomCommands[0]));
        helpText2.setText(Html.fromHtml(randomCommands[1]));
        helpText3.setText(Html.fromHtml(randomCommands[2]));
        okButton.setVisibility(View.GONE);
        // The wake-word hint set above stays hidden. Only the three drawn hints are visible after
        // this.
        helpText1.setVisibility(View.INVISIBLE);
        helpText2.setVisibility(View.VISIBLE);
        helpText3.setVisibility(View.VISIBLE);
        commandDescView1.setVisibility(View.VISIBLE);

        // Starts only after the drawable was rebound above, so the visible background is the one
        // that animates.
        micAnimation.start();

        boolean isAutoshoulderDetect = ((globalPool) getApplicationContext()).isBmpDownloadPending;
    }

    /**
     * Registers every LiveData observer of this screen, bound to the activity's lifecycle.
     * LiveData delivers only while the activity is started, so the views bound later in onCreate
     * exist before any observer first runs.
     */
    private void observeChairState() {
        massageViewModel.getChairState().observe(this, chairState -> {
            if (chairState != null) {
                Timber.d("massageChair got data!!!", new Object[0]);
                Timber.d("=> " + massageViewModel.getProgramName().getValue().name(), new Object[0]);

                // All flags are recomputed from the new state on each update. The voice branches
                // in handleVoiceCommand read them later to refuse moves that are already complete.
                zeroGravityArrived = chairState.getZeroGravity() == ZeroGravityArrival.ZERO_GRAVITY_ARRIVED;
                comfortArrived = chairState.getComfort() == ComfortArrival.COMFORT_ARRIVED;
                backrestAtTop = chairState.getShoulderReach() == ReachState.REACHED;
                backrestAtRecline = chairState.getNeckReach() == ReachState.REACHED;
                footrestExtended = chairState.getArmReach() == ReachState.REACHED;
                footrestRetracted = chairState.getHipReach() == ReachState.REACHED;
                backrestUpright = chairState.getShoulderReach() == ReachState.REACHED && chairState.getHipReach() == ReachState.REACHED;

                // Each control's responded flag follows one arrival bit. Comfort drives
                // comfortControl, rollLevelControl and presetSlotA; zero gravity drives
                // zeroGravityControl, massageTypeControl and presetSlotB; shoulder plus arm reach
                // drives presetSlotC. Hip, arm, neck and shoulder reach drive the four footrest
                // and backrest controls. Because bindLongPressHandlers made comfortControl and
                // zeroGravityControl aliases, speedLevelControl and kneadLevelControl get the same
                // values.
                zeroGravityControl.setResponded((chairState.getZeroGravity() == ZeroGravityArrival.ZERO_GRAVITY_ARRIVED));
                comfortControl.setResponded((chairState.getComfort() == ComfortArrival.COMFORT_ARRIVED));
                rollLevelControl.setResponded((chairState.getComfort() == ComfortArrival.COMFORT_ARRIVED));
                massageTypeControl.setResponded((chairState.getZeroGravity() == ZeroGravityArrival.ZERO_GRAVITY_ARRIVED));
                presetSlotA.setResponded((chairState.getComfort() == ComfortArrival.COMFORT_ARRIVED));
                presetSlotB.setResponded((chairState.getZeroGravity() == ZeroGravityArrival.ZERO_GRAVITY_ARRIVED));
                presetSlotC.setResponded((chairState.getShoulderReach() == ReachState.REACHED) && (chairState.getArmReach() == ReachState.REACHED));
                massageModeControl.setResponded(chairState.getHipReach() == ReachState.REACHED);
                heatControl.setResponded(chairState.getArmReach() == ReachState.REACHED);
                vibrationControl.setResponded(chairState.getNeckReach() == ReachState.REACHED);
                airPressureControl.setResponded(chairState.getShoulderReach() == ReachState.REACHED);

                // Stops the plain zero-gravity move on arrival or timeout and cancels the pending
                // timeout. The activity closes when the command word was backrest_zerograv or a
                // voice adjustment is active; startProgramAdjustment sets that flag when it starts
                // this control.
                if (zeroGravityControl.getSending() && (zeroGravityControl.getResponded() || timedOut)) {
                    Timber.d("Stopping zeroGravityLongPress...", new Object[0]);
                    zeroGravityControl.finishSending(chairCommands.getPingCmd());
                    timeoutHandler.removeCallbacksAndMessages(null);
                    if (successMessage.equalsIgnoreCase("backrest_zerograv") || ((globalPool) getApplicationContext()).voiceAdjustmentActive) {
                        finish();
                    }

                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = false;
                }

                // The comfort move that comes before a built-in program has no timeout and waits
                // for arrival. Once comfort is reached, shoulder detection is marked pending,
                // which changes the hints and the rollers handling. The shoulder images appear if
                // the shoulder is not yet detected, and the start command for the requested
                // program is queued.
                if (rollLevelControl.getSending() && rollLevelControl.getResponded()) {
                    Timber.d("Stopping comfortLongPressVoiceHandlerWithProgram...", new Object[0]);
                    rollLevelControl.finishSending(chairCommands.getPingCmd());
                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = false;
                    ((globalPool) getApplicationContext()).isBmpDownloadPending = true;

                    if (!massageViewModel.isShoulderDetected()) {
                        setupShoulderPositionViews();
                    }
                    // Maps the program intent saved by handleVoiceCommand to its start command.
                    // Intents not listed here queue nothing at this point.
                    switch (((globalPool) getApplicationContext()).programIntent) {
                        case "ulove_start":
                            massageController.getSessionManager().addCommand(chairCommands.getConnectCmd());
                            break;
                        case "butt_and_thighs_program":
                            massageController.getSessionManager().addCommand(chairCommands.getResetCmd());
                            break;
                        case "lumbar_and_butt_program":
                            massageController.getSessionManager().addCommand(chairCommands.getChainCmd());
                            break;
                        case "head_and_neck_program":
                            massageController.getSessionManager().addCommand(chairCommands.getVolumeCmd());
                            break;
                        case "neck_and_shoulders_program":
                            massageController.getSessionManager().addCommand(chairCommands.getNewCmd());
                            break;
                        case "beauty_program":
                            massageController.getSessionManager().addCommand(chairCommands.getCalibrateCmd());
                            break;
                        case "stretch_program":
                            massageController.getSessionManager().addCommand(chairCommands.getHeatCmd());
                            break;
                        case "sports_program":
                            massageController.getSessionManager().addCommand(chairCommands.getOffCmd());
                            break;
                        default:
                            break;
                    }
                }

                // Handles a downloaded program whose first move is comfort. Its program number is
                // read back from the saved intent string.
                if (presetSlotA.getSending() && presetSlotA.getResponded()) {
                    Timber.d("Stopping dlComfortLongPressVoiceHandlerWithProgram...", new Object[0]);
                    presetSlotA.finishSending(chairCommands.getPingCmd());
                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = false;
                    ((globalPool) getApplicationContext()).isBmpDownloadPending = true;

                    if (!massageViewModel.isShoulderDetected()) {
                        setupShoulderPositionViews();
                    }

                    // For an intent such as "download_program_3", the split gives ["download",
                    // "program", "3"], so index 2 holds the number. The intent therefore needs at
                    // least three parts.
                    String[] programInfo = ((globalPool) getApplicationContext()).programIntent.split("_");
                    Timber.d("programInfo length: " + programInfo.length, new Object[0]);
                    Timber.d("programInfo: " + programInfo.toString(), new Object[0]);
                    Timber.d("programInfo[2]" + programInfo[2], new Object[0]);
                    // Program numbers start at 1 while list positions start at 0. For example, "3"
                    // becomes index 2, both for the program list lookup and for the level command.
                    int programIndex = Integer.valueOf(programInfo[2]) - 1;
                    // The stored program's name is written to pendingDatPath on the application
                    // object before the level command is queued.
                    ProgramInfo storedProgramInfo = (ProgramInfo) ((globalPool) getApplicationContext()).connectionManager.getItem(programIndex);
                    ((globalPool) getApplicationContext()).pendingDatPath = storedProgramInfo.getProgramName();
                    massageController.getSessionManager().addCommand(chairCommands.buildLevelCommand(programIndex));
                }

                // Same steps as the comfort case above, for a downloaded program whose first move
                // is zero gravity. handleVoiceCommand sends program number 3 here.
                if (presetSlotB.getSending() && presetSlotB.getResponded()) {
                    Timber.d("Stopping dlZeroGravityLongPressVoiceHandlerWithProgram...", new Object[0]);
                    presetSlotB.finishSending(chairCommands.getPingCmd());
                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = false;
                    ((globalPool) getApplicationContext()).isBmpDownloadPending = true;

                    if (!massageViewModel.isShoulderDetected()) {
                        setupShoulderPositionViews();
                    }

                    int programIndex = Integer.valueOf(((globalPool) getApplicationContext()).programIntent.split("_")[2]) - 1;
                    ProgramInfo storedProgramInfo = (ProgramInfo) ((globalPool) getApplicationContext()).connectionManager.getItem(programIndex);
                    ((globalPool) getApplicationContext()).pendingDatPath = storedProgramInfo.getProgramName();
                    massageController.getSessionManager().addCommand(chairCommands.buildLevelCommand(programIndex));
                }

                // Zero-gravity move before a built-in program. Of the intents, only
                // "sleep_program" has a start command in this branch.
                if (massageTypeControl.getSending() && massageTypeControl.getResponded()) {
                    Timber.d("Stopping zeroGravityLongPressVoiceHandlerWithProgram...", new Object[0]);
                    massageTypeControl.finishSending(chairCommands.getPingCmd());
                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = false;
                    ((globalPool) getApplicationContext()).isBmpDownloadPending = true;

                    if (!massageViewModel.isShoulderDetected()) {
                        setupShoulderPositionViews();
                    }

                    switch (((globalPool) getApplicationContext()).programIntent) {
                        case "sleep_program":
                            massageController.getSessionManager().addCommand(chairCommands.getResumeAckCmd());
                            break;
                        default:
                            break;
                    }
                }

                // The upright-then-extend move for a downloaded program (program number 5) runs in
                // two stages. Once the backrest reaches the top, the control's command is switched
                // to footrest-out. The control finishes only when shoulder and arm reach are both
                // reported.
                if (presetSlotC.getSending()) {
                    if (backrestAtTop) {
                        presetSlotC.setCommand(chairCommands.getFootRestOutCmd());
                    }

                    if (presetSlotC.getResponded()) {
                        Timber.d("Stopping dlUprightLegsExtendLongPressVoiceHandlerWithProgram...", new Object[0]);
                        // Puts the status command back before finishing, so the footrest-out
                        // command set above does not stay on the control for its next start.
                        presetSlotC.setCommand(chairCommands.getStatusCmd());
                        presetSlotC.finishSending(chairCommands.getPingCmd());
                        ((globalPool) getApplicationContext()).voiceAdjustmentActive = false;
                        ((globalPool) getApplicationContext()).isBmpDownloadPending = true;

                        if (!massageViewModel.isShoulderDetected()) {
                            setupShoulderPositionViews();
                        }

                        int programIndex = Integer.valueOf(((globalPool) getApplicationContext()).programIntent.split("_")[2]) - 1;
                        ProgramInfo storedProgramInfo = (ProgramInfo) ((globalPool) getApplicationContext()).connectionManager.getItem(programIndex);
                        ((globalPool) getApplicationContext()).pendingDatPath = storedProgramInfo.getProgramName();
                        massageController.getSessionManager().addCommand(chairCommands.buildLevelCommand(programIndex));
                    }
                }

                // Stops the plain comfort move on arrival or timeout. It uses the same rule for
                // closing the activity as the zero-gravity case, with backrest_comfort as the
                // matching word.
                if (comfortControl.getSending() && (comfortControl.getResponded() || timedOut)) {
                    Timber.d("Stopping auto upComfortLongPress...", new Object[0]);
                    comfortControl.finishSending(chairCommands.getPingCmd());
                    timeoutHandler.removeCallbacksAndMessages(null);
                    if (successMessage.equalsIgnoreCase("backrest_comfort") || ((globalPool) getApplicationContext()).voiceAdjustmentActive) {
                        finish();
                    }

                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = false;
                }

                // Only one of these four footrest and backrest controls is checked per update, in
                // this order. If an earlier one is sending, later ones wait for a following
                // update.
                if (massageModeControl.getSending()) {
                    if (massageModeControl.getResponded() || timedOut) {
                        Timber.d("Stopping auto retractFootrestLongPress...", new Object[0]);
                        massageModeControl.finishSending(chairCommands.getPingCmd());
                        timeoutHandler.removeCallbacksAndMessages(null);
                        // The activity closes when the command word matches this movement or a
                        // voice adjustment is active. The shared flag is cleared either way.
                        if (successMessage.equalsIgnoreCase("footrest_retract_continuous") || ((globalPool) getApplicationContext()).voiceAdjustmentActive) {
                            finish();
                        }

                        ((globalPool) getApplicationContext()).voiceAdjustmentActive = false;
                    }
                } else if (heatControl.getSending()) {
                    // Footrest extension arrival, or the timeout, ends this control in the same
                    // way as the retract case above.
                    if (heatControl.getResponded() || timedOut) {
                        Timber.d("Stopping auto extendFootrestLongPress...", new Object[0]);
                        heatControl.finishSending(chairCommands.getPingCmd());
                        timeoutHandler.removeCallbacksAndMessages(null);
                        if (successMessage.equalsIgnoreCase("footrest_extend_continuous") || ((globalPool) getApplicationContext()).voiceAdjustmentActive) {
                            finish();
                        }

                        ((globalPool) getApplicationContext()).voiceAdjustmentActive = false;
                    }
                } else if (vibrationControl.getSending()) {
                    // Backrest recline follows neck reach. Only the matching command word or an
                    // active voice adjustment closes the screen.
                    if (vibrationControl.getResponded() || timedOut) {
                        Timber.d("Stopping auto reclineBackrestLongPress...", new Object[0]);
                        vibrationControl.finishSending(chairCommands.getPingCmd());
                        timeoutHandler.removeCallbacksAndMessages(null);
                        if (successMessage.equalsIgnoreCase("backrest_recline_continuous") || ((globalPool) getApplicationContext()).voiceAdjustmentActive) {
                            finish();
                        }

                        ((globalPool) getApplicationContext()).voiceAdjustmentActive = false;
                    }
                } else if (airPressureControl.getSending() && (airPressureControl.getResponded() || timedOut)) {
                    // Backrest raise follows shoulder reach and uses the same closing rule as the
                    // other three.
                    Timber.d("Stopping auto raiseBackrestLongPress...", new Object[0]);
                    airPressureControl.finishSending(chairCommands.getPingCmd());
                    timeoutHandler.removeCallbacksAndMessages(null);
                    if (successMessage.equalsIgnoreCase("backrest_rest_continuous") || ((globalPool) getApplicationContext()).voiceAdjustmentActive) {
                        finish();
                    }

                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = false;
                }

                // Upright arrival drives tapLevelControl, which the backrest_upright command
                // starts as type 3.
                boolean uprightArrived = chairState.getUprightState() == UprightArrival.UPRIGHT_ARRIVED;
                tapLevelControl.setResponded(uprightArrived);

                if (tapLevelControl.getSending() && (tapLevelControl.getResponded() || timedOut)) {
                    Timber.d("Stopping auto upRightLongPress...", new Object[0]);
                    tapLevelControl.finishSending(chairCommands.getPingCmd());
                    timeoutHandler.removeCallbacksAndMessages(null);
                    if (successMessage.equalsIgnoreCase("backrest_upright") || ((globalPool) getApplicationContext()).voiceAdjustmentActive) {
                        finish();
                    }

                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = false;
                }

                // A pause request starts a 15-second timeout. This cancels it once the chair
                // reports PAUSED, or once the timeout flag shows that it already fired.
                if (successMessage.equalsIgnoreCase("pause") && (chairState.getRunState().equals(PlaybackState.PAUSED) || timedOut)) {
                    Timber.d("Chair in pause state...", new Object[0]);
                    timeoutHandler.removeCallbacksAndMessages(null);
                }

                // Kept for the warm-air and leg commands, which need the latest legrest state, and
                // for the program status field.
                ottomanState = chairState.getLegrest();
                programStatus = chairState.getRunState();
            }
        });

        // Logs each distinct roller position value; nothing else depends on it here.
        LiveDataObserveKt.distinctUntilChanged(massageViewModel.getRollerAtOriginalPosition()).observe(this, aBoolean -> {
            Timber.d("isRollerAtOriginalPosition: " + String.valueOf(aBoolean), new Object[0]);
            aBoolean.booleanValue();
        });

        // Values delivered while the activity is still being created are skipped; onResume
        // explains when observation starts.
        LiveDataObserveKt.distinctUntilChanged(massageViewModel.getShoulderDetection()).observe(this, shoulderDetection -> {
            if (!creating && shoulderDetection != null) {
                // A detected shoulder with a pending program intent clears the intent and the
                // pending flag before opening the realtime screen. The program-name observer below
                // then sees an empty intent and does not open it a second time.
                if (shoulderDetection == ShoulderDetection.SHOULDER_DETECTED) {
                    if (massageViewModel.isShoulderDetected() && !((globalPool) getApplicationContext()).programIntent.isEmpty()) {
                        Timber.d("Starting realtime activity...", new Object[0]);
                        startingRealtime = false;
                        ((globalPool) getApplicationContext()).programIntent = "";
                        ((globalPool) getApplicationContext()).isBmpDownloadPending = false;
                        startRealtimeActivity();
                    }
                } else if (shoulderDetection == ShoulderDetection.SHOULDER_NOT_DETECTED) {
                    massageViewModel.isProgramRunning();
                    // If the shoulder is reported lost while the auto shoulder step runs, a stop
                    // command is queued. A null auto shoulder value counts as not running.
                    if (massageViewModel.getAutoShoulderRunning().getValue() != null && massageViewModel.getAutoShoulderRunning().getValue()) {
                        Timber.d("SHOULDER_NOT_DETECTED!", new Object[0]);
                        massageController.getSessionManager().addCommand(chairCommands.getStopCmd());
                    }
                }
            }
        });

        LiveDataObserveKt.distinctUntilChanged(massageViewModel.getElapsedTime()).observe(this, aLong -> massageViewModel.getSessionTracker().hasEnded());

        LiveDataObserveKt.distinctUntilChanged(massageViewModel.getProgramName()).observe(this, programType -> {
            Timber.d("ProgramName code(VoiceControlActivity): " + programType, new Object[0]);
            Timber.d("isProgramRunning: " + massageViewModel.isProgramRunning(), new Object[0]);
            Timber.d("isShoulderDetected: " + massageViewModel.isShoulderDetected(), new Object[0]);
            Timber.d("userStartProgram: " + startingRealtime, new Object[0]);
            Timber.d("successMsg: " + successMessage, new Object[0]);

            // Opens the realtime screen when a program is running, the shoulder is detected and an
            // intent is still pending. This observer and the shoulder observer both clear the
            // intent first, so whichever runs first launches the screen.
            if (programType != ProgramType.STOPPED && massageViewModel.isShoulderDetected() && !((globalPool) getApplicationContext()).programIntent.isEmpty()) {
                startingRealtime = false;
                ((globalPool) getApplicationContext()).programIntent = "";
                ((globalPool) getApplicationContext()).isBmpDownloadPending = false;
                startRealtimeActivity();
            }
        });

        // Logs each distinct program state.
        LiveDataObserveKt.distinctUntilChanged(massageViewModel.getProgramState()).observe(this, programState -> {
            Timber.d("-> programState " + programState, new Object[0]);

            if (programState == PlaybackState.PAUSED) {
                Timber.d("=> Massage PAUSED", new Object[0]);
            }
        });

        // Builds and uploads the usage record for a finished session. markReported runs before any
        // upload work, so later elapsed-time ticks skip this block for the same session.
        LiveDataObserveKt.distinctUntilChanged(massageViewModel.getElapsedTime()).observe(this, aLong -> {
            Timber.d("Event on Elapse Time: " + aLong, new Object[0]);
            // Upload the finished session once
            if (massageViewModel.getSessionTracker().hasEnded() && !massageViewModel.getSessionTracker().isReported()) {
                massageViewModel.getSessionTracker().markReported();

                ApiManager apiManager = new ApiManager(this);
                // durationMap turns the tracker's program id into a string resource id, and that
                // resource text becomes the uploaded program name.
                String lastProgram = getString(durationMap.get(massageViewModel.getSessionTracker().getProgramId()));
                int currentDuration = massageViewModel.getSessionTracker().getDuration();

                Timber.d(lastProgram + " to be uploaded, duration = " + String.valueOf(currentDuration), new Object[0]);

                // profileCache is the application's shared record and is changed in place, not
                // copied.
                ProgramData massageStat = ((globalPool) getApplicationContext()).profileCache;
                // Capped at the massage_duration integer resource, so a tracker duration above
                // that value is uploaded as the resource value.
                massageStat.duration = Math.min(currentDuration, getResources().getInteger(R.integer.massage_duration));
                massageStat.programName = lastProgram;
                massageStat.bluetoothId = SharePref.get_bluetooth_id(this);
                massageStat.serialNumber = SharePref.get_serial_number(this);

                // Takes the oldest start time queued by startRealtimeActivity. With an empty
                // queue, the record keeps whatever startTime it already had.
                if (((globalPool) getApplicationContext()).commandQueue.size() > 0) {
                    massageStat.startTime = ((globalPool) getApplicationContext()).commandQueue.remove();
                }

                // Uses the same UTC format as the start time written by startRealtimeActivity, so
                // both ends of the record share one clock and layout.
                SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                massageStat.endTime = isoFormat.format(new Date());

                HashMap<String, List<String>> eventData = new HashMap<>();
                List<String> data = new ArrayList<>();
                data.add(lastProgram);
                eventData.put("name", data);
                // The usage event carries the program name under the "name" key. The "adjustments"
                // item is fetched after it.
                apiManager.logFirebaseEvent("usage", eventData);
                apiManager.fetchItem("adjustments");
            }
        });
    }

    /**
     * Finishes the first sending control found in this fixed order, so one call stops at most one
     * control. It then sends a stop command or reports, depending on which stop word arrived and
     * whether a program is running.
     */
    private void stopCurrentCommand() {
        String command = "No op";

        Timber.d("In performStopCommand...", new Object[0]);
        // Only the zero-gravity branch clears voiceAdjustmentActive here; the other controls leave
        // the shared flag as it is.
        if (zeroGravityControl.getSending()) {
            ((globalPool) getApplicationContext()).voiceAdjustmentActive = false;
            zeroGravityControl.finishSending(chairCommands.getPingCmd());
            command = "zeroGravityLongPressHandler";
        } else if (comfortControl.getSending()) {
            comfortControl.finishSending(chairCommands.getPingCmd());
            command = "comfortLongPressHandler";
        } else if (tapLevelControl.getSending()) {
            tapLevelControl.finishSending(chairCommands.getPingCmd());
            command = "upRightLongPressVoiceHandler";
        } else if (rollLevelControl.getSending()) {
            rollLevelControl.finishSending(chairCommands.getPingCmd());
            command = "comfortLongPressVoiceHandlerWithProgram";
        } else if (massageTypeControl.getSending()) {
            massageTypeControl.finishSending(chairCommands.getPingCmd());
            command = "zeroGravityLongPressVoiceHandlerWithProgram";
        } else if (presetSlotA.getSending()) {
            presetSlotA.finishSending(chairCommands.getPingCmd());
            command = "dlComfortLongPressVoiceHandlerWithProgram";
        } else if (presetSlotB.getSending()) {
            presetSlotB.finishSending(chairCommands.getPingCmd());
            command = "dlZeroGravityLongPressVoiceHandlerWithProgram";
        } else if (presetSlotC.getSending()) {
            presetSlotC.finishSending(chairCommands.getPingCmd());
            command = "dlUprightLegsExtendLongPressVoiceHandlerWithProgram";
        } else if (massageModeControl.getSending()) {
            massageModeControl.finishSending(chairCommands.getPingCmd());
            command = "footrestInLongPressVoiceHandler";
        } else if (heatControl.getSending()) {
            heatControl.finishSending(chairCommands.getPingCmd());
            command = "footrestOutLongPressVoiceHandler";
        } else if (airPressureControl.getSending()) {
            airPressureControl.finishSending(chairCommands.getPingCmd());
            command = "backrestUpLongPressVoiceHandler";
        } else if (vibrationControl.getSending()) {
            vibrationControl.finishSending(chairCommands.getPingCmd());
            command = "backrestDownLongPressVoiceHandler";
        }

        Timber.d("successMsg:: " + successMessage, new Object[0]);
        Timber.d("command:: " + command, new Object[0]);

        // "fullstop" queues a chair stop and closes the activity whether or not a control was
        // moving.
        if (successMessage.toLowerCase().equals("fullstop")) {
            massageController.getSessionManager().addCommand(chairCommands.getStopCmd());
            finish();
        } else {
            int reportID = 1;
            // An exact backrest_stop gets the backrest wording. Every other stop word that reaches
            // this method gets the footrest wording in the else branch below; the logic is the
            // same.
            if (successMessage.toLowerCase().equals("backrest_stop")) {
                String[] uiText;
                if (!command.equals("No op")) {
                    playValidSound();
                    // While a program is running or paused, only the adjustment is stopped. With
                    // no program, a chair stop command is queued as well.
                    if (massageViewModel.isProgramRunning() || massageViewModel.isProgramPaused()) {
                        uiText = new String[]{getString(R.string.voice_stopping_backrest_adjustment)};
                    } else {
                        massageController.getSessionManager().addCommand(chairCommands.getStopCmd());
                        uiText = new String[]{getString(R.string.voice_stop)};
                    }
                } else {
                    // Nothing was moving, so no command is sent and the result is shown with
                    // reportID 2.
                    uiText = new String[]{getString(R.string.voice_chair_not_moving)};
                    reportID = 2;
                }

                animateVoiceCommand(uiText, new String[]{speechPrompt}, reportID);
            } else {
                String[] uiText;
                // Same rules as the backrest branch above, with footrest wording for the
                // running-program case.
                if (!command.equals("No op")) {
                    playValidSound();
                    if (massageViewModel.isProgramRunning() || massageViewModel.isProgramPaused()) {
                        uiText = new String[]{getString(R.string.voice_stopping_footrest_adjustment)};
                    } else {
                        massageController.getSessionManager().addCommand(chairCommands.getStopCmd());
                        uiText = new String[]{getString(R.string.voice_stop)};
                    }
                } else {
                    uiText = new String[]{getString(R.string.voice_chair_not_moving)};
                    reportID = 2;
                }

                animateVoiceCommand(uiText, new String[]{speechPrompt}, reportID);
            }
        }
    }

    /**
     * Returns the third entry of the invalid-message array, so that array needs at least three
     * entries.
     */
    final String randomInvalidMessage() {
        ArrayList<Integer> randomList = new ArrayList<>(invalidMessageCount);
        for (int i = 0; i < invalidMessageCount; i++) {
            randomList.add(i);
        }

        Collections.shuffle(randomList);

        return invalidMessages[2];
    }

    /**
     * Each call creates a new player from the raw resource. Only the latest is kept in
     * commandPlayer, which onDestroy releases.
     */
    final void playInvalidSound() {
        commandPlayer = MediaPlayer.create(getApplicationContext(), R.raw.invalid_command);
        commandPlayer.start();
    }

    /**
     * Plays the valid-command sound; each call replaces commandPlayer in the same way as
     * playInvalidSound.
     */
    private void playValidSound() {
        commandPlayer = MediaPlayer.create(getApplicationContext(), R.raw.valid_command);
        commandPlayer.start();
    }

    /**
     * Makes comfortControl and zeroGravityControl aliases of speedLevelControl and
     * kneadLevelControl. onCreate calls this before observeChairState, and every later use of the
     * two names depends on it.
     */
    private void bindLongPressHandlers() {
        comfortControl = speedLevelControl;
        zeroGravityControl = kneadLevelControl;
    }

    /**
     * The order matters: the creating flag, the long-press aliases and the handlers must exist
     * before observeChairState registers observers. The receivers are registered last, after every
     * view they touch is bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("In onCreate...", new Object[0]);

        // Lets showShoulderAdjustFragment check which screen's class is in front.
        activityContext = this;
        // Set before any observer is registered, so the shoulder observer skips values until
        // onResume clears it.
        creating = true;

        // Built with this activity; the warm-air and leg branches read its code strings.
        settingsHelper = new SeatStatusCodec(this);

        setContentView(R.layout.voice_control2);

        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        // New for each activity instance. saveAdjustmentLog logs their contents in onDestroy.
        adjustmentLog = new HashMap<>();
        autoAdjustments = new ArrayList<>();

        // Each extra may be missing, which leaves the matching field null.
        Intent intent = getIntent();
        launchSource = intent.getStringExtra("source");
        undocCommand = intent.getStringExtra("undoc_command");
        testCommand = intent.getStringExtra("test_command");
        Log.d(getLocalClassName(), "testCommand: " + testCommand);

        descTextView = (TextView) findViewById(R.id.desc_main_tv);
        graphicalLayout = (LinearLayout) findViewById(R.id.graphical_layout);
        fragmentContainer = (FrameLayout) findViewById(R.id.frag_container);

        // Must run before observeChairState, whose chair-state observer calls setResponded on the
        // two aliases.
        bindLongPressHandlers();
        // These no-argument Handler constructors bind to the looper of the current thread, which
        // is the main thread during onCreate.
        mainHandler = new Handler();
        delayHandler = new Handler();
        timeoutHandler = new Handler();

        // Registers the observers now; LiveData delivers to them once the activity is started.
        observeChairState();

        titleTextView = (TextView) findViewById(R.id.title_tv);
        mainDescView = (TextView) findViewById(R.id.desc_main_tv);
        helpText1 = (TextView) findViewById(R.id.help_detail_tv1);
        helpText2 = (TextView) findViewById(R.id.help_detail_tv2);
        helpText3 = (TextView) findViewById(R.id.help_detail_tv3);
        commandDescView1 = (TextView) findViewById(R.id.command_desc_tv1);
        okButton = (TextView) findViewById(R.id.btn_ok);
        manualAdjustmentButton = (TextView) findViewById(R.id.manual_adjustment);
        micImageView = (ImageView) findViewById(R.id.mic_animation_iv);
        // Same mic setup as resetScreen. The background drawable is read after
        // setBackgroundResource so that micAnimation points at the installed one.
        micImageView.setImageDrawable(getDrawable(R.drawable.mic_wave0_cyan));
        micImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        micImageView.setAdjustViewBounds(true);
        micImageView.setBackgroundResource(R.drawable.mic_animation);
        micAnimation = (AnimationDrawable) micImageView.getBackground();

        // Shares the application's player, so voice music commands act on the same playback as the
        // rest of the app.
        musicPlayer2 = ((globalPool) getApplicationContext()).mediaPlayer;

        // The counts and the arrays come from the same resources, so each count matches its array.
        nonMassageMessageCount = getResources().getStringArray(R.array.non_massage_randomize_messages).length;
        massageMessageCount = getResources().getStringArray(R.array.massage_randomize_messages).length;
        invalidMessageCount = getResources().getStringArray(R.array.randomize_invalid_messages).length;
        nonMassageMessages = getResources().getStringArray(R.array.non_massage_randomize_messages);
        massageMessages = getResources().getStringArray(R.array.massage_randomize_messages);
        invalidMessages = getResources().getStringArray(R.array.randomize_invalid_messages);

        voiceHelpView = (ImageView) findViewById(R.id.voice_help_iv);
        // Opens the guide in normal mode and finishes this screen. onPause would also finish it
        // when the guide comes to the front.
        voiceHelpView.setOnClickListener(v -> {
            Intent tutorialActivity = new Intent(VoiceControlActivity.this, VoiceControlGuideActivity.class);
            tutorialActivity.putExtra("is_normal_guide", true);
            startActivity(tutorialActivity);
            finish();
        });

        // Tapping ok confirms like the spoken "ok", but it does not copy lastCommand back into
        // successMessage. It relies on animateCommand having already created confirmHandler.
        okButton.setOnClickListener(view -> {
            ((globalPool) getApplicationContext()).isNotificationEnabled = false;

            // Cancels any pending ok timeout so it cannot act after the confirmation.
            if (okHandler != null) {
                okHandler.removeCallbacksAndMessages(null);
                okHandler = null;
            }

            confirmHandler.removeCallbacksAndMessages(null);
            confirmHandler = null;
            awaitingConfirm = false;

            // Starts the movement chosen by the last accepted command; programType still holds it.
            startProgramAdjustment(programType);
        });

        // Hides both layouts so that only the manual fragment remains on screen.
        manualAdjustmentButton.setOnClickListener(view -> {
            Timber.d("Manual adjustment button clicked!", new Object[0]);

            ConstraintLayout voiceConstraint1 = findViewById(R.id.main1_cl);
            ConstraintLayout voiceConstraint2 = findViewById(R.id.main2_cl);
            voiceConstraint1.setVisibility(View.INVISIBLE);
            voiceConstraint2.setVisibility(View.INVISIBLE);

            showShoulderAdjustFragment();
        });

        registerLocalReceivers();
    }

    /**
     * Local broadcasts stay within this app's process. Each action is bound to exactly one of the
     * four receivers.
     */
    private void registerLocalReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(armReceiver,
                new IntentFilter("com.winimy.osim.arm"));
        LocalBroadcastManager.getInstance(this).registerReceiver(voiceCommandReceiver2,
                new IntentFilter("com.winimy.osim.voicecommand"));
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver,
                new IntentFilter("com.winimy.osim.resultcode"));
        LocalBroadcastManager.getInstance(this).registerReceiver(wakeReceiver,
                new IntentFilter("com.winimy.osim.wakecommand"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Timber.d("In onDestroy...", new Object[0]);
        // Releases only the latest feedback sound player.
        if (commandPlayer != null) commandPlayer.release();

        ((globalPool) getApplicationContext()).isAppReady = false;
        ((globalPool) getApplicationContext()).isBmpDownloadPending = false;
        adjustmentInProgress = false;
        ((globalPool) getApplicationContext()).isNotificationEnabled = false;
        // Starts the shared player again when the shared flag says music is playing.
        if (((globalPool) getApplicationContext()).isMusicPlaying) {
            musicPlayer2.start();
        }

        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);

        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }

        // Unregisters all four receivers registered in registerLocalReceivers, so no command
        // arrives after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(armReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(voiceCommandReceiver2);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wakeReceiver);

        // Unlike stopCurrentCommand, this checks every control on its own, so all controls that
        // are still sending get finished with the ping command.
        if (zeroGravityControl.getSending()) {
            zeroGravityControl.finishSending(chairCommands.getPingCmd());
        }

        if (comfortControl.getSending()) {
            comfortControl.finishSending(chairCommands.getPingCmd());
        }

        if (tapLevelControl.getSending()) {
            tapLevelControl.finishSending(chairCommands.getPingCmd());
        }

        if (rollLevelControl.getSending()) {
            rollLevelControl.finishSending(chairCommands.getPingCmd());
        }

        if (massageTypeControl.getSending()) {
            massageTypeControl.finishSending(chairCommands.getPingCmd());
        }

        if (presetSlotA.getSending()) {
            presetSlotA.finishSending(chairCommands.getPingCmd());
        }

        if (presetSlotC.getSending()) {
            presetSlotC.finishSending(chairCommands.getPingCmd());
        }

        if (presetSlotB.getSending()) {
            presetSlotB.finishSending(chairCommands.getPingCmd());
        }

        if (massageModeControl.getSending()) {
            massageModeControl.finishSending(chairCommands.getPingCmd());
        }

        if (heatControl.getSending()) {
            heatControl.finishSending(chairCommands.getPingCmd());
        }

        if (airPressureControl.getSending()) {
            airPressureControl.finishSending(chairCommands.getPingCmd());
        }

        if (vibrationControl.getSending()) {
            vibrationControl.finishSending(chairCommands.getPingCmd());
        }
        ((globalPool) getApplicationContext()).voiceAdjustmentActive = false;

        // Cancels pending confirmation, schedule, navigation and ok work, so none of it runs
        // against the destroyed activity.
        if (confirmHandler != null) {
            confirmHandler.removeCallbacksAndMessages(null);
            confirmHandler = null;
        }

        if (idleHandler2 != null) {
            idleHandler2.removeCallbacksAndMessages(null);
            idleHandler2 = null;
        }

        if (scheduleHandler != null) {
            scheduleHandler.removeCallbacksAndMessages(null);
            scheduleHandler = null;
        }

        if (navigationHandler != null) {
            navigationHandler.removeCallbacksAndMessages(null);
            navigationHandler = null;
        }

        if (okHandler != null) {
            okHandler.removeCallbacksAndMessages(null);
            okHandler = null;
        }

        // Runs last and counts the adjustments logged during this visit into the shared record.
        saveAdjustmentLog();
    }

    /**
     * Sends the whole adjustment map as one event, resets the daily counters when the calendar day
     * has changed, and then adds one to a counter field for each logged adjustment name.
     */
    private void saveAdjustmentLog() {
        ApiManager apiManager = new ApiManager(this);
        apiManager.logFirebaseEvent("adjustments", adjustmentLog);
        ProgramData massageStats = ((globalPool) getApplicationContext()).profileCache;
        // Uses the default time zone, unlike the UTC times in the session record. A new day resets
        // the daily counters before this visit's adjustments are added, and lastSyncTime must
        // already hold a date.
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = isoFormat.format(new Date());
        String savedDate = isoFormat.format(((globalPool) getApplicationContext()).lastSyncTime);
        if (!today.equals(savedDate)) {
            ((globalPool) getApplicationContext()).lastSyncTime = new Date();
            massageStats.resetDaily();
        }

        // Each logged adjustment name is a counter field of ProgramData
        for (Map.Entry<String, List<String>> eventData : adjustmentLog.entrySet()) {
            // The category key only groups the names; the counters are chosen by the names alone.
            String category = eventData.getKey();
            try {
                // For example, "auto_airbags_high" adds 1 to the public int field
                // auto_airbags_high. A missing or non-Integer field throws and ends the loop, so
                // the rest of that category's names go uncounted. Repeated names are counted once
                // per occurrence.
                for (int i = 0; i < eventData.getValue().size(); i++) {
                    String adjustmentName = eventData.getValue().get(i);
                    Timber.d("Incrementing... " + adjustmentName, new Object[0]);
                    Field field = massageStats.getClass().getField(adjustmentName);
                    Object currentVal = field.get(massageStats);
                    int newVal = ((Integer) currentVal) + 1;
                    field.set(massageStats, newVal);
                }
            } catch (Exception ex) {
                // The exception is logged and the next category is still processed.
                Timber.d("Refect access exception!!!", new Object[0]);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Cancels any pending confirmation sequence and posts a new HintSequenceRunnable after 10 ms.
     * Arguments pass by position: from animateCommandForType, the runnable receives [speechPrompt,
     * say_ok] as its first array and [start text, please_ensure] as its second.
     */
    private void animateCommand(String[] mainStrings, String[] helpStrings, Drawable imageDrawable) {
        Timber.d("In animateCommand...", new Object[0]);
        animationStep = 0;
        commandDescView1 = (TextView) findViewById(R.id.command_desc_tv1);
        commandDescView1.setGravity(Gravity.CENTER);
        commandDescView1.setTextAlignment((View.TEXT_ALIGNMENT_CENTER));

        mainDescView.setGravity(Gravity.CENTER);
        mainDescView.setTextAlignment((View.TEXT_ALIGNMENT_CENTER));

        voiceHelpView.setVisibility(View.VISIBLE);
        if (confirmHandler != null)
            confirmHandler.removeCallbacksAndMessages(null);
        else
            confirmHandler = new Handler();

        // The same confirmHandler is later cleared by "ok" or the ok button. Both expect it to
        // exist once a confirmation has been shown.
        HintSequenceRunnable animation = new HintSequenceRunnable(this, helpStrings, mainStrings, imageDrawable);
        confirmHandler.postDelayed(animation, 10L);
    }

    /**
     * Sets isNotificationEnabled, which "ok" and the ok button clear, and stops the mic animation.
     * It then shows the confirmation with the still image for the movement type. Types 1 and 2
     * share an image, as do 3 and 4, and types outside 1 to 8 show nothing.
     */
    private void animateCommandForType(int programID, String[] helpText, String[] mainText) {
        ((globalPool) getApplicationContext()).isNotificationEnabled = true;
        resetMicAnimation();
        switch (programID) {
            case 1:
                animateCommand(helpText, mainText, getDrawable(R.drawable.chair_5));
                break;
            case 2:
                animateCommand(helpText, mainText, getDrawable(R.drawable.chair_5));
                break;
            case 3:
                animateCommand(helpText, mainText, getDrawable(R.drawable.backrest_recline_1));
                break;
            case 4:
                animateCommand(helpText, mainText, getDrawable(R.drawable.backrest_recline_1));
                break;
            case 5:
                animateCommand(helpText, mainText, getDrawable(R.drawable.backrest_recline_5));
                break;
            case 6:
                animateCommand(helpText, mainText, getDrawable(R.drawable.footrest_extended_1));
                break;
            case 7:
                animateCommand(helpText, mainText, getDrawable(R.drawable.footrest_extended_5));
                break;
            case 8:
                animateCommand(helpText, mainText, getDrawable(R.drawable.upright_footrest_extend_5));
                break;
            default:
                break;
        }
    }

    /**
     * Stops the listening animation but keeps the mic view visible with a transparent background,
     * ready for a chair image.
     */
    final void resetMicAnimation() {
        micAnimation.stop();
        micImageView.setVisibility(View.VISIBLE);
        micImageView.setBackgroundColor(ContextCompat.getColor(this, R.color.zxing_transparent));
    }

    /**
     * Puts the running chair move animation back on the given view.
     */
    final void showChairMovement(ImageView view) {
        // chairAnimation2 is set by startProgramAdjustment, which must have run before this is
        // called.
        view.setImageDrawable(chairAnimation2);
        chairAnimation2.start();
    }

    /**
     * optionsMenu must already exist. This shows every item in the default group and then hides
     * the first one again.
     */
    final void updateMenuItems() {
        optionsMenu.setGroupVisible(Menu.NONE, true);
        optionsMenu.getItem(0).setVisible(false);
    }

    /**
     * Starts the long-press control for the confirmed movement type, sets its description and
     * animation, and, for plain moves, starts a timeout. The chair-state observer later stops the
     * control.
     */
    final void startProgramAdjustment(int programID) {
        resetMicAnimation();
        adjustmentInProgress = true;
        updateMenuItems();
        // The confirmation button is hidden once the movement has started.
        okButton.setVisibility(View.GONE);

        titleTextView.setText(getString(R.string.voice_controls));
        getString(R.string.voice_chair_adjustment_in_progress);
        // Takes the text from getProgramDescription; the spoken stop hint is shown beneath it.
        String description = getProgramDescription(programID);
        mainDescView.setText(description);
        commandDescView1.setText(Html.fromHtml(getString(R.string.say_stop_chair_adjustment)));

        Timber.d("programType: " + programID, new Object[0]);
        Timber.d("withProgram: " + withProgram, new Object[0]);

        // Plain moves get these timeouts: 30 s for comfort, zero gravity and upright, 20 s for
        // backrest up, backrest down and the upright-extend move, and 15 s for footrest in and
        // out. Program-start variants of types 1 and 2 get none.
        switch (programID) {
            case 1:
                // Program starts use controls without a timeout, so they wait for the chair's
                // arrival. downloadedProgram picks presetSlotA over rollLevelControl.
                if (withProgram) {
                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = true;
                    if (downloadedProgram) {
                        Timber.d("dlComfortLongPressVoiceHandlerWithProgram started...", new Object[0]);
                        presetSlotA.startSending();
                    } else {
                        Timber.d("comfortLongPressVoiceHandlerWithProgram started...", new Object[0]);
                        rollLevelControl.startSending();
                    }
                } else if (!comfortControl.getSending()) {
                    // A plain comfort move that is already sending is not restarted, and its
                    // existing timeout is left running.
                    Timber.d("comfortLongPressHandler started...", new Object[0]);
                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = true;
                    comfortControl.startSending();
                    startLongPressTimeout(30000);
                }

                micImageView.setImageDrawable(getDrawable(R.drawable.chair_img_down_animation));
                break;
            // Type 2 follows the same pattern as type 1: presetSlotB or massageTypeControl for
            // programs, and zeroGravityControl with a timeout otherwise.
            case 2:
                if (withProgram) {
                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = true;
                    if (downloadedProgram) {
                        Timber.d("dlZeroGravityLongPressVoiceHandlerWithProgram started...", new Object[0]);
                        presetSlotB.startSending();
                    } else {
                        Timber.d("zeroGravityLongPressVoiceHandlerWithProgram started...", new Object[0]);
                        massageTypeControl.startSending();
                    }
                } else if (!zeroGravityControl.getSending()) {
                    Timber.d("zeroGravityLongPressHandler started...", new Object[0]);
                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = true;
                    zeroGravityControl.startSending();
                    startLongPressTimeout(30000);
                }
                micImageView.setImageDrawable(getDrawable(R.drawable.chair_img_down_animation));
                break;
            // Types 3 to 8 set their animation before the sending check, so a repeated request
            // still refreshes the image.
            case 3:
                micImageView.setImageDrawable(getDrawable(R.drawable.chair_img_up_animation));
                if (!tapLevelControl.getSending()) {
                    Timber.d("upRightLongPressVoiceHandler started...", new Object[0]);
                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = true;
                    tapLevelControl.startSending();
                    startLongPressTimeout(30000);
                }
                break;
            case 4:
                micImageView.setImageDrawable(getDrawable(R.drawable.backrest_up_animation));
                if (!airPressureControl.getSending()) {
                    Timber.d("backrestUpLongPressVoiceHandler started...", new Object[0]);
                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = true;
                    airPressureControl.startSending();
                    startLongPressTimeout(20000);
                }
                break;
            case 5:
                micImageView.setImageDrawable(getDrawable(R.drawable.backrest_down_animation));
                if (!vibrationControl.getSending()) {
                    Timber.d("backrestDownLongPressVoiceHandler started...", new Object[0]);
                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = true;
                    vibrationControl.startSending();
                    startLongPressTimeout(20000);
                }
                break;
            case 6:
                micImageView.setImageDrawable(getDrawable(R.drawable.footrest_in_animation));
                if (!massageModeControl.getSending()) {
                    Timber.d("footrestInLongPressVoiceHandler started...", new Object[0]);
                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = true;
                    massageModeControl.startSending();
                    startLongPressTimeout(15000);
                }
                break;
            case 7:
                micImageView.setImageDrawable(getDrawable(R.drawable.footrest_out_animation));
                if (!heatControl.getSending()) {
                    Timber.d("footrestOutLongPressVoiceHandler started...", new Object[0]);
                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = true;
                    heatControl.startSending();
                    startLongPressTimeout(15000);
                }
                break;
            case 8:
                micImageView.setImageDrawable(getDrawable(R.drawable.special_upright_animation));
                if (!presetSlotC.getSending()) {
                    Timber.d("dlUprightLegsExtendLongPressVoiceHandlerWithProgram started...", new Object[0]);
                    ((globalPool) getApplicationContext()).voiceAdjustmentActive = true;
                    presetSlotC.startSending();
                    startLongPressTimeout(20000);
                }
                break;
            default:
                break;
        }

        // Each case above sets an animation-list drawable as the image, which this cast expects.
        chairAnimation2 = (AnimationDrawable) micImageView.getDrawable();
        chairAnimation2.start();
    }

    // Entry points for the receivers and runnables declared outside this class
    static void runVoiceCommand(VoiceControlActivity activity, String command) {
        activity.handleVoiceCommand(command);
    }

    /**
     * Passes the arrays straight through in the same order.
     */
    static void showVoiceCommandResult(VoiceControlActivity activity, String[] mainMessages, String[] helpMessages, int reportID) {
        activity.animateVoiceCommand(mainMessages, helpMessages, reportID);
    }

    /**
     * Each call replaces any pending VoiceControlFinishRunnable, so the delay counts from the
     * latest call.
     */
    final void scheduleVoiceTimeout(int delay) {
        if (scheduleHandler != null)
            scheduleHandler.removeCallbacksAndMessages(null);
        else
            scheduleHandler = new Handler();
        scheduleHandler.postDelayed(new VoiceControlFinishRunnable(this), delay);
    }

    /**
     * Cancels any pending timeout, including a pause timeout, clears timedOut and posts a new flag
     * runnable. For example, startLongPressTimeout(15000) lets a footrest move run for up to 15
     * seconds before the ActivateFlagRunnable runs.
     */
    private void startLongPressTimeout(int delay) {
        timeoutHandler.removeCallbacksAndMessages(null);
        timedOut = false;
        timeoutHandler.postDelayed(new ActivateFlagRunnable(this), delay);
    }

    /**
     * Types 4 and 5 share the backrest text, and types 6 and 7 share the footrest text. Type 8 and
     * any other value fall back to the general adjustment text.
     */
    private String getProgramDescription(int programID) {
        String description;
        switch (programID) {
            case 1:
                description = getString(R.string.start_recline_comfort);
                break;
            case 2:
                description = getString(R.string.start_recline_zero_gravity);
                break;
            case 3:
                description = getString(R.string.start_raise_backrest_upright);
                break;
            case 4:
                description = getString(R.string.voice_backrest_adjustment_in_progress);
                break;
            case 5:
                description = getString(R.string.voice_backrest_adjustment_in_progress);
                break;
            case 6:
                description = getString(R.string.voice_footrest_adjustment_in_progress);
                break;
            case 7:
                description = getString(R.string.voice_footrest_adjustment_in_progress);
                break;
            default:
                description = getString(R.string.voice_chair_adjustment_in_progress);
        }
        return description;
    }

    /**
     * Opens the realtime status screen and closes this one only when the view model reports a
     * detected shoulder. Otherwise nothing changes.
     */
    @Override
    public void handleShoulderDetection() {
        Timber.d("In checkShoulderDetectionState...", new Object[0]);
        if (massageViewModel.isShoulderDetected()) {
            openRealtimeStatus();
            finish();
        }
    }

    /**
     * Shows the manual shoulder adjustment fragment in the container. When the screen in front is
     * the realtime status screen, it resets the views instead.
     */
    @Override
    public void showShoulderAdjustFragment() {
        setCrashlyticsString("last_UI_action", "show_shoulder_adjust_frag");
        Timber.d("In show_shoulder_adjust_frag...", new Object[0]);
        Timber.d("=> " + activityContext.getClass().getName(), new Object[0]);

        // When returning from realtime status, show the touch controls instead
        if (activityContext == null || activityContext.getClass().getSimpleName().contains("RealtimeStatus")) {
            resetViews();
            return;
        }

        Timber.d("Show fragment.....", new Object[0]);

        fragmentTransaction = fragmentManager.beginTransaction();
        // Without this guard, every call would add another listener that invalidates the options
        // menu on back-stack changes.
        if (!backStackListenerAdded) {
            backStackListenerAdded = true;
            fragmentManager.addOnBackStackChangedListener(() -> invalidateOptionsMenu());
        }
        // Reuses the single fragment instance. addToBackStack lets the back action remove it
        // again.
        fragmentTransaction.replace(R.id.frag_container, shoulderFragment2);
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();

        // resetScreen hides this container again on the next start.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frag_container);
        if (frameLayout != null) frameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the latest pending launch survives; an earlier one is cancelled before the new one is
     * posted.
     */
    private void startActivityDelayed(Intent intent, int delay) {
        if (navigationHandler != null)
            navigationHandler.removeCallbacksAndMessages(null);
        else
            navigationHandler = new Handler();
        navigationHandler.postDelayed(new VoiceControlLaunchRunnable(this, intent), delay);
    }

    /**
     * Queues the session start time and opens the realtime screen shortly after.
     */
    final void startRealtimeActivity() {
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = isoFormat.format(new Date());

        ((globalPool) getApplicationContext()).commandQueue.add(time);
        // The UTC start time queued just above is later removed by the elapsed-time observer as
        // the session's startTime.
        Intent intent = new Intent(VoiceControlActivity.this, RealtimeStatusActivity.class);
        // Launches after 200 ms. When that screen comes to the front, onPause finishes this
        // activity.
        startActivityDelayed(intent, 200);
    }

    /**
     * Plays a track by its music id from the music folder under external storage. A null track
     * does nothing.
     */
    public void playMusic(String songPath, MusicTrack track) {
        if (track != null) {
            // The shared player is stopped and reset, returning it to the idle state that
            // setDataSource requires.
            if (musicPlayer2 != null) {
                musicPlayer2.stop();
                musicPlayer2.reset();
            }
            try {
                String fileName = Environment.getExternalStorageDirectory() + "/OsimMusic/" + track.getMusicId() + ".mp3";
                Timber.tag("OsimMusic path ").d(fileName);
                // Failures in setting the source or preparing are logged, and the shared flags
                // below are set either way.
                musicPlayer2.setDataSource(fileName);
                try {
                    musicPlayer2.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            musicPlayer2.setOnPreparedListener(MediaPlayer::start);
            ((globalPool) getApplicationContext()).isMusicPlaying = true;
            ((globalPool) getApplicationContext()).isPlaybackPaused = false;
        }
    }

    /**
     * Shows the quick shoulder-setting sequence used while shoulder detection is pending. It hides
     * the three hint lines and posts a VoiceControlStepRunnable after 10 ms, replacing any
     * sequence still pending on shoulderAnimHandler.
     */
    private void animateVoiceShoulder(String[] mainMessages, String[] helpMessages, int reportID, boolean showTimeout) {
        Timber.d("In animateVoiceShoulder...", new Object[0]);
        resetMicAnimation();
        animationStep = 0;
        commandDescView1 = (TextView) findViewById(R.id.command_desc_tv1);
        commandDescView1.setGravity(Gravity.CENTER);
        commandDescView1.setTextAlignment((View.TEXT_ALIGNMENT_CENTER));

        mainDescView.setGravity(Gravity.CENTER);
        mainDescView.setTextAlignment((View.TEXT_ALIGNMENT_CENTER));

        helpText1.setVisibility(View.INVISIBLE);
        helpText2.setVisibility(View.INVISIBLE);
        helpText3.setVisibility(View.INVISIBLE);

        if (shoulderAnimHandler != null)
            shoulderAnimHandler.removeCallbacksAndMessages(null);
        else
            shoulderAnimHandler = new Handler();
        // Passes helpMessages before mainMessages, then the flag for showing the timeout.
        VoiceControlStepRunnable animation = new VoiceControlStepRunnable(this, helpMessages, mainMessages, showTimeout);
        shoulderAnimHandler.postDelayed(animation, 10L);
    }

    /**
     * Shows a command result on the listening layout. It posts a VoiceControlStepRunnable2 with
     * the report id after 10 ms.
     */
    private void animateVoiceCommand(String[] mainMessages, String[] helpMessages, int reportID) {
        Timber.d("animateVoiceCommand: reportType = " + reportID, new Object[0]);
        ConstraintLayout voiceConstraint1 = findViewById(R.id.main1_cl);
        ConstraintLayout voiceConstraint2 = findViewById(R.id.main2_cl);
        voiceConstraint1.setVisibility(View.VISIBLE);
        voiceConstraint2.setVisibility(View.INVISIBLE);
        animationStep = 0;

        titleTextView.setText(getString(R.string.voice_controls));
        commandDescView1 = (TextView) findViewById(R.id.command_desc_tv1);
        commandDescView1.setGravity(Gravity.CENTER);
        commandDescView1.setTextAlignment((View.TEXT_ALIGNMENT_CENTER));

        mainDescView.setGravity(Gravity.CENTER);
        mainDescView.setTextAlignment((View.TEXT_ALIGNMENT_CENTER));

        voiceHelpView.setVisibility(View.VISIBLE);

        // Clears any sequence still pending, so the new result replaces it. The handler is bound
        // to the main looper.
        if (commandAnimHandler != null)
            commandAnimHandler.removeCallbacksAndMessages(null);
        else
            commandAnimHandler = new Handler(Looper.getMainLooper());

        VoiceControlStepRunnable2 animation = new VoiceControlStepRunnable2(this, reportID, helpMessages, mainMessages);
        commandAnimHandler.postDelayed(animation, 10L);
    }

    /**
     * Searches forward from the current song, wrapping around. For example, with 5 songs at
     * current 3, it checks 4, 0, 1, 2 and finally 3 itself. It returns 0 when no file exists, and
     * also for an empty list.
     */
    private int findNextPlayableSong(PlaylistAdapter playlistAdapter) {
        int currentPos = playlistAdapter.currentPos;
        int songCount = playlistAdapter.getCount();
        int nextPos;
        for (int i = 1; i <= songCount; i++) {
            nextPos = (currentPos + i) % songCount;
            MusicTrack nextTrack = playlistAdapter.songs.get(nextPos);
            String fileName = Environment.getExternalStorageDirectory() + "/OsimMusic/" + nextTrack.getMusicId() + ".mp3";
            File file = new File(fileName);
            if (file.exists()) {
                return nextPos;
            }
        }
        return 0;
    }

    /**
     * Searches backward from the current song, wrapping around. For example, with 5 songs at
     * current 1, it checks 0, then wraps and checks 4, 3, 2 and finally 1 itself. wrapPos walks
     * down from the count once the plain index goes negative.
     */
    private int findPreviousPlayableSong(PlaylistAdapter playlistAdapter) {
        int currentPos = playlistAdapter.currentPos;
        int songCount = playlistAdapter.getCount();
        int wrapPos = songCount;
        int previousPos;
        for (int i = 1; i <= songCount; i++) {
            previousPos = currentPos - i;
            if (previousPos < 0) {
                previousPos = wrapPos - 1;
                wrapPos = previousPos;
            }

            MusicTrack previousTrack = playlistAdapter.songs.get(previousPos);
            String fileName = Environment.getExternalStorageDirectory() + "/OsimMusic/" + previousTrack.getMusicId() + ".mp3";
            File file = new File(fileName);
            if (file.exists()) {
                return previousPos;
            }
        }
        return 0;
    }

    /**
     * Returns -1 when no song file exists. Callers use a non-negative result as the test for
     * whether anything is playable.
     */
    private int findFirstPlayableSong(PlaylistAdapter playlistAdapter) {
        for (int i = 0; i < playlistAdapter.getCount(); i++) {
            MusicTrack nextTrack = playlistAdapter.songs.get(i);
            String fileName = Environment.getExternalStorageDirectory() + "/OsimMusic/" + nextTrack.getMusicId() + ".mp3";
            File file = new File(fileName);
            if (file.exists()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Flattens all lists, shuffles their indexes and takes positions 0, n/2 and n-1. For example,
     * 7 hints give positions 0, 3 and 6, which are three different hints. With 2 hints the last
     * two coincide, and at least one hint is needed.
     */
    private String[] pickRandomMessages(ArrayList<ArrayList<String>> listOfLists) {
        ArrayList<String> flattenedList = new ArrayList<String>();

        for (List<String> sublist : listOfLists) {
            for (String value : sublist) {
                flattenedList.add(value);
            }
        }

        Object[] itemArray = flattenedList.toArray();
        // Converts the Object array to String[] so that entries can be returned without casts.
        String[] itemArray2 = Arrays.copyOf(itemArray, itemArray.length, String[].class);

        ArrayList<Integer> randomList = new ArrayList<>(itemArray2.length);
        for (int i = 0; i < itemArray2.length; i++) {
            randomList.add(i);
        }
        Collections.shuffle(randomList);

        String[] randomCommands = new String[3];
        int randomIndex1 = randomList.get(0);
        int randomIndex2 = randomList.get(itemArray2.length / 2);
        int randomIndex3 = randomList.get(itemArray2.length - 1);
        randomCommands[0] = itemArray2[randomIndex1];
        randomCommands[1] = itemArray2[randomIndex2];
        randomCommands[2] = itemArray2[randomIndex3];

        return randomCommands;
    }

    /**
     * Dispatches one recognized command. Pause and continue come first, then music, volume, the
     * stop words and "ok". Program and adjustment commands come last and are refused while a
     * program is paused. After dispatch, the command is saved as lastCommand and the auto
     * adjustments are published.
     */
    private void handleVoiceCommand(String successMsg) {
        Timber.d("successMsg: " + successMsg, new Object[0]);
        successMessage = successMsg; // what the stop and the chair-state observer compare with ("ok" restores lastCommand)

        // The default for volume and leg commands when nothing changes; the branches raise it to 1
        // when they act.
        int reportID = 2;

        // Needs a running or paused program. An already-paused program only gets a message.
        if (successMsg.equalsIgnoreCase("pause")) {
            if (!massageViewModel.isProgramRunning() && !massageViewModel.isProgramPaused()) {
                animateVoiceCommand(new String[]{getString(R.string.voice_no_massage_running)}, new String[]{speechPrompt}, 2);
            } else {
                Timber.d("Voice command: Pause!", new Object[0]);
                if (!massageViewModel.isProgramPaused()) {
                    playValidSound();
                    massageController.getSessionManager().addCommand(chairCommands.getPauseCmd());
                    // The chair-state observer cancels this once the chair reports PAUSED.
                    startLongPressTimeout(15000);
                    animateVoiceCommand(new String[]{getString(R.string.voice_pause)}, new String[]{speechPrompt}, 1);
                    ((globalPool) getApplicationContext()).isRecording = true;
                } else {
                    animateVoiceCommand(new String[]{getString(R.string.voice_massage_already_pause)}, new String[]{speechPrompt}, 2);
                }
            }
        } else if (successMsg.equalsIgnoreCase("continue")) {
            // Resumes whenever a program is running or paused. The resume command is sent even
            // when the program was not paused.
            if (!massageViewModel.isProgramRunning() && !massageViewModel.isProgramPaused()) {
                animateVoiceCommand(new String[]{getString(R.string.voice_no_massage_to_resume)}, new String[]{speechPrompt}, 2);
            } else {
                Timber.d("Voice command: Continue!", new Object[0]);
                playValidSound();
                massageController.getSessionManager().addCommand(chairCommands.getResumeCmd());
                animateVoiceCommand(new String[]{getString(R.string.voice_resuming_massage)}, new String[]{speechPrompt}, 1);
            }
        } else {
            // Stays 3 for airbag, warm-air and vibration commands in the manual program, where
            // only text is shown.
            int settingReportID = 3;
            // Music on resumes paused playback. With nothing paused, it starts the first playable
            // song, or reports that nothing was playing if music is already on.
            if (successMsg.equalsIgnoreCase("music_on")) {
                if (!((globalPool) getApplicationContext()).isMusicPlaying) {
                    if (((globalPool) getApplicationContext()).isPlaybackPaused) {
                        ((globalPool) getApplicationContext()).isMusicPlaying = true;
                        ((globalPool) getApplicationContext()).isPlaybackPaused = false;
                        playValidSound();
                        musicPlayer2.start();
                        animateVoiceCommand(new String[]{getString(R.string.voice_resuming_music)}, new String[]{speechPrompt}, 1);
                    } else {
                        // The adapter's songs and pendingItems are read at the same index, so the
                        // two lists must stay in step.
                        PlaylistAdapter adapter = ((globalPool) getApplicationContext()).musicManager;
                        int start_position = findFirstPlayableSong(adapter);

                        if (start_position >= 0) {
                            String song_path_next = ((globalPool) getApplicationContext()).pendingItems.get(start_position);
                            MusicTrack nextSong = adapter.songs.get(start_position);
                            // A song that is neither free nor purchased is not played; the
                            // starting-music text is shown with reportID 3.
                            if (!nextSong.isFree() && !nextSong.isPurchased()) {
                                animateVoiceCommand(new String[]{getString(R.string.voice_starting_music)}, new String[]{speechPrompt}, 3);
                            } else {
                                Timber.d("Playing music: " + song_path_next, new Object[0]);
                                ((globalPool) getApplicationContext()).musicManager.currentPos = start_position;
                                ((globalPool) getApplicationContext()).musicManager.currentSongPath = song_path_next;
                                playValidSound();
                                playMusic(song_path_next, nextSong);
                                animateVoiceCommand(new String[]{getString(R.string.voice_starting_music)}, new String[]{speechPrompt}, 1);
                            }
                        } else {
                            animateVoiceCommand(new String[]{getString(R.string.voice_starting_music)}, new String[]{speechPrompt}, 3);
                        }
                    }
                } else {
                    animateVoiceCommand(new String[]{getString(R.string.voice_music_is_playing)}, new String[]{speechPrompt}, 2);
                }
            } else if (successMsg.equalsIgnoreCase("next_music")) {
                // Moves to the next playable song only when at least one playable file exists. The
                // new position is written to the shared adapter before playback starts.
                PlaylistAdapter playlistAdapter = ((globalPool) getApplicationContext()).musicManager;
                if (findFirstPlayableSong(playlistAdapter) >= 0) {
                    playlistAdapter.currentPos = findNextPlayableSong(playlistAdapter);
                    ((globalPool) getApplicationContext()).musicManager.currentSongPath = ((globalPool) getApplicationContext()).pendingItems.get(playlistAdapter.currentPos);
                    playValidSound();
                    playMusic(playlistAdapter.currentSongPath, playlistAdapter.getSong(playlistAdapter.currentPos));
                    animateVoiceCommand(new String[]{getString(R.string.voice_playing_next_song)}, new String[]{speechPrompt}, 1);
                } else {
                    animateVoiceCommand(new String[]{getString(R.string.voice_starting_music)}, new String[]{speechPrompt}, 3);
                }
            } else if (successMsg.equalsIgnoreCase("previous_music")) {
                // Mirrors next_music using the backward search.
                PlaylistAdapter playlistAdapter = ((globalPool) getApplicationContext()).musicManager;
                if (findFirstPlayableSong(playlistAdapter) >= 0) {
                    playlistAdapter.currentPos = findPreviousPlayableSong(playlistAdapter);
                    ((globalPool) getApplicationContext()).musicManager.currentSongPath = ((globalPool) getApplicationContext()).pendingItems.get(playlistAdapter.currentPos);
                    playValidSound();
                    playMusic(playlistAdapter.currentSongPath, playlistAdapter.getSong(playlistAdapter.currentPos));
                    animateVoiceCommand(new String[]{getString(R.string.voice_playing_previous_song)}, new String[]{speechPrompt}, 1);
                } else {
                    animateVoiceCommand(new String[]{getString(R.string.voice_directing_to_music)}, new String[]{speechPrompt}, 3);
                }
            } else if (successMsg.equalsIgnoreCase("music_pause")) {
                // Pausing sets the flags to paused, so a later music_resume or music_on can start
                // the shared player again.
                if (((globalPool) getApplicationContext()).isMusicPlaying) {
                    playValidSound();
                    musicPlayer2.pause();
                    ((globalPool) getApplicationContext()).isMusicPlaying = false;
                    ((globalPool) getApplicationContext()).isPlaybackPaused = true;
                    animateVoiceCommand(new String[]{getString(R.string.voice_pausing_music)}, new String[]{speechPrompt}, 1);
                } else if (((globalPool) getApplicationContext()).isPlaybackPaused) {
                    animateVoiceCommand(new String[]{getString(R.string.voice_music_is_pausing)}, new String[]{speechPrompt}, 2);
                } else {
                    animateVoiceCommand(new String[]{getString(R.string.voice_music_not_playing_for_pause)}, new String[]{speechPrompt}, 2);
                }
            } else if (successMsg.equalsIgnoreCase("music_resume")) {
                // A paused state is checked first, so resume works even if isMusicPlaying was left
                // unchanged.
                if (((globalPool) getApplicationContext()).isPlaybackPaused) {
                    ((globalPool) getApplicationContext()).isMusicPlaying = true;
                    ((globalPool) getApplicationContext()).isPlaybackPaused = false;
                    playValidSound();
                    musicPlayer2.start();
                    animateVoiceCommand(new String[]{getString(R.string.voice_resuming_music)}, new String[]{speechPrompt}, 1);
                } else if (((globalPool) getApplicationContext()).isMusicPlaying) {
                    animateVoiceCommand(new String[]{getString(R.string.voice_music_is_playing)}, new String[]{speechPrompt}, 2);
                } else {
                    animateVoiceCommand(new String[]{getString(R.string.voice_music_not_playing_for_resume)}, new String[]{speechPrompt}, 2);
                }
            } else if (successMsg.equalsIgnoreCase("volume_up")) {
                // Moves one volume step per command. If the maximum cannot be read, it stays 0 and
                // the at-maximum text is shown.
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                int max = 0;
                try {
                    max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                } catch (Exception e) {
                }

                Timber.d("Max volume: " + max, new Object[0]);
                int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                String mainText;

                if (current < max) {
                    playValidSound();
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current + 1, 0);
                    Timber.d("new volume level:: " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), new Object[0]);
                    mainText = getString(R.string.voice_increasing_volume);
                    reportID = 1;
                } else {
                    mainText = getString(R.string.voice_volume_at_max);
                }
                animateVoiceCommand(new String[]{mainText}, new String[]{speechPrompt}, reportID);
            } else if (successMsg.equalsIgnoreCase("volume_down")) {
                // Moves down one step at a time and stops at 0, where the lowest-volume text is
                // shown.
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                String mainText;

                if (current > 0) {
                    current--;
                    playValidSound();
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
                    Timber.d("new volume level: " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), new Object[0]);
                    mainText = getString(R.string.voice_decreasing_volume);
                    reportID = 1;
                } else {
                    mainText = getString(R.string.voice_volume_at_lowest);
                }
                animateVoiceCommand(new String[]{mainText}, new String[]{speechPrompt}, reportID);
            } else if (successMsg.toLowerCase().contains("volume_level_") && successMsg.toLowerCase().contains("percent")) {
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // A command such as "volume_level_50_percent" splits into ["volume", "level",
                // "50", "percent"], so index 2 holds the percent.
                String[] volumeLevels = successMsg.split("_");
                Timber.d("Max Volume level: " + max, new Object[0]);
                Timber.d("New Volume level percent: " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max, new Object[0]);
                int newVolume;
                try {
                    // An unparseable number falls back to the current percent. The comparison
                    // below then matches and the current level is reported.
                    newVolume = Integer.valueOf(volumeLevels[2]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
                }

                Timber.d("New Volume level percent 2: " + newVolume, new Object[0]);
                int current = 0;
                try {
                    current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                } catch (Exception e) {
                }

                String mainText;
                // Compares in whole percents. For example, with max 15 and current 3 (20%), a
                // request for 50 differs and sets (int)(0.5 × 15) = 7; the cast truncates toward
                // zero.
                if (newVolume != current * 100 / max) {
                    playValidSound();
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) ((float) newVolume / 100.0 * max), 0);
                    mainText = String.format(getString(R.string.voice_setting_volume_percent), String.valueOf(newVolume));
                    reportID = 1;
                } else {
                    mainText = String.format(getString(R.string.voice_volume_currently_at), String.valueOf(newVolume));
                }
                animateVoiceCommand(new String[]{mainText}, new String[]{speechPrompt}, reportID);
            } else if (successMsg.equalsIgnoreCase("fullstop")) {
                // fullstop, backrest_stop and footrest_stop all go to stopCurrentCommand, which
                // reads successMessage to choose its behaviour.
                Timber.d("Got fullstop!", new Object[0]);
                stopCurrentCommand();
            } else if (successMsg.toLowerCase().contains("backrest_stop")) {
                Timber.d("Got backrest_stop!", new Object[0]);
                stopCurrentCommand();
            } else if (successMsg.toLowerCase().contains("footrest_stop")) {
                Timber.d("Got footrest_stop!", new Object[0]);
                stopCurrentCommand();
            } else if (successMsg.equalsIgnoreCase("ok")) {
                // Cancels the ok timeout and the confirmation sequence before starting, so neither
                // can act on the screen afterwards. This assumes confirmHandler was created when
                // the confirmation was shown.
                if (awaitingConfirm) {
                    if (okHandler != null) {
                        okHandler.removeCallbacksAndMessages(null);
                        okHandler = null;
                    }

                    confirmHandler.removeCallbacksAndMessages(null);
                    confirmHandler = null;
                    playValidSound();
                    awaitingConfirm = false;
                    ((globalPool) getApplicationContext()).isNotificationEnabled = false;
                    // Restores the movement word so that the observer's closing checks compare
                    // against it.
                    successMessage = lastCommand;
                    startProgramAdjustment(programType);
                } else {
                    animateVoiceCommand(new String[]{""}, new String[]{speechPrompt}, 0);
                }
            } else {
                // Reset for each new program or adjustment command. The "ok" branch never reaches
                // here, so a confirmation keeps the flags set by the command it confirms.
                withProgram = false;
                downloadedProgram = false;

                // The download check looks for a "download_program" prefix, and the auto check
                // looks for a "_program" suffix. "ulove_start" is tested before either.
                Matcher programSwitchMatcher = Pattern.compile("^download_program").matcher(successMsg);
                Matcher autoProgramMatcher = Pattern.compile("_program$").matcher(successMsg);

                // While a program is paused, every command from here down is refused with the
                // already-paused message.
                if (!massageViewModel.isProgramPaused()) {
                    // The intent is stored before the checks below, so it is kept even when the
                    // request is refused or nothing is shown.
                    if (successMsg.equalsIgnoreCase("ulove_start")) {
                        Timber.d(getString(R.string.start_signature), new Object[0]);
                        playValidSound();

                        ((globalPool) getApplicationContext()).programIntent = "ulove_start";
                        // Not running: the comfort move for the program is offered unless it is
                        // already sending. Running another program: a switch is offered. Already
                        // running the signature program: the request is refused.
                        if (!massageViewModel.isProgramRunning()) {
                            if (!rollLevelControl.getSending()) {
                                programType = 1;
                                withProgram = true;
                                String[] helpTexts = new String[]{getString(R.string.start_signature), getString(R.string.please_ensure)};
                                String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                animateCommandForType(programType, helpTexts, mainTexts);
                            }
                        } else if (!massageViewModel.getProgramName().getValue().equals(ProgramType.ULOVE2_SIGNATURE_PROGRAM)) {
                            switchingProgram = true;
                            programType = 1;
                            withProgram = true;
                            String[] helpTexts = new String[]{getString(R.string.start_signature), getString(R.string.please_ensure)};
                            String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                            animateCommandForType(programType, helpTexts, mainTexts);
                        } else {
                            animateVoiceCommand(new String[]{getString(R.string.voice_already_in_program)}, new String[]{speechPrompt}, 2);
                        }
                    } else if (programSwitchMatcher.find()) {
                        ProgramListAdapter connectionManager = ((globalPool) getApplicationContext()).connectionManager;
                        // For "download_program_3", part 2 gives program 3 and list index 2. A
                        // non-numeric part throws.
                        int programNumber = Integer.valueOf(successMsg.split("_")[2]);
                        int programIndex = programNumber - 1;
                        ProgramInfo storedProgramInfo = (ProgramInfo) connectionManager.getItem(programIndex);

                        // Only an entry whose selected id equals "1" can start. Others are
                        // reported as not downloaded with reportID 3.
                        if (storedProgramInfo.getSelectedId().equals("1")) {
                            // A program that is not purchased, has no trial and has a nonzero
                            // price is refused with reportID 3. The price string must parse as a
                            // float.
                            if (!storedProgramInfo.isPurchased() &&
                                    !storedProgramInfo.isTrialAvailable() && Float.valueOf(storedProgramInfo.getPrice()) - 0.0f != 0.0f) {
                                Timber.d(storedProgramInfo.getProgramName() + " not downloaded in the chair!", new Object[0]);

                                ProgramInfo newPrograms = (ProgramInfo) connectionManager.getItem(programIndex);
                                String[] helpTexts = new String[]{String.format(getString(R.string.start_download_program), newPrograms.getProgramName()), getString(R.string.please_ensure)};
                                animateVoiceCommand(helpTexts, new String[]{speechPrompt}, 3);
                            } else {
                                Timber.d("Downloaded program selected!!", new Object[0]);

                                downloadedProgram = true;
                                String selectedValue;
                                // Program 3 starts from zero gravity (type 2), program 5 starts
                                // from the upright-extend move (type 8), and every other number
                                // starts from comfort (type 1).
                                if (programNumber == 3) {
                                    selectedValue = "z";
                                } else if (programNumber == 5) {
                                    selectedValue = "e";
                                } else {
                                    selectedValue = "c";
                                }

                                if (selectedValue.equalsIgnoreCase("c")) {
                                    programType = 1;
                                    withProgram = true;
                                } else if (selectedValue.equalsIgnoreCase("z")) {
                                    programType = 2;
                                    withProgram = true;
                                } else {
                                    programType = 8;
                                    withProgram = true;
                                }

                                if (!massageViewModel.isProgramRunning()) {
                                    playValidSound();
                                    // && binds tighter than ||, so this reads as (type 1 and
                                    // presetSlotA idle) or (type 2 and presetSlotB idle). When the
                                    // slot for the type is already sending, nothing is shown after
                                    // the valid sound.
                                    if (programType == 1 && !presetSlotA.getSending() || programType == 2 && !presetSlotB.getSending()) {
                                        ((globalPool) getApplicationContext()).programIntent = successMsg.toLowerCase();
                                        ProgramInfo newPrograms = (ProgramInfo) connectionManager.getItem(programIndex);
                                        String[] helpTexts = new String[]{String.format(getString(R.string.start_download_program), newPrograms.getProgramName()), getString(R.string.please_ensure)};
                                        String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                        animateCommandForType(programType, helpTexts, mainTexts);
                                    } else if (programType == 8 && !presetSlotC.getSending()) {
                                        ((globalPool) getApplicationContext()).programIntent = successMsg.toLowerCase();
                                        ProgramInfo newPrograms = (ProgramInfo) connectionManager.getItem(programIndex);
                                        String[] helpTexts = new String[]{String.format(getString(R.string.start_download_program), newPrograms.getProgramName()), getString(R.string.please_ensure)};
                                        String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                        animateCommandForType(programType, helpTexts, mainTexts);
                                    }
                                } else {
                                    // The running program's enum name, lowercased, is looked for
                                    // inside the request. A match is treated as that program
                                    // already running.
                                    String runningProgramName = massageViewModel.getProgramName().getValue().name().toLowerCase();

                                    if (!successMsg.toLowerCase().contains(runningProgramName)) {
                                        playValidSound();
                                        ((globalPool) getApplicationContext()).programIntent = successMsg.toLowerCase();
                                        ProgramInfo newPrograms = (ProgramInfo) connectionManager.getItem(programIndex);
                                        switchingProgram = true;
                                        withProgram = true;

                                        String[] helpTexts = new String[]{String.format(getString(R.string.start_download_program), newPrograms.getProgramName()), getString(R.string.please_ensure)};
                                        String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                        animateCommandForType(programType, helpTexts, mainTexts);
                                    } else {
                                        animateVoiceCommand(new String[]{getString(R.string.voice_already_in_program)}, new String[]{speechPrompt}, 2);
                                    }
                                }
                            }
                        } else {
                            Timber.d(storedProgramInfo.getProgramName() + " not downloaded in the chair!!", new Object[0]);

                            ProgramInfo newPrograms = (ProgramInfo) connectionManager.getItem(programIndex);
                            String[] helpTexts = new String[]{String.format(getString(R.string.start_download_program), newPrograms.getProgramName()), getString(R.string.please_ensure)};
                            animateVoiceCommand(helpTexts, new String[]{speechPrompt}, 3);
                        }
                    } else if (autoProgramMatcher.find()) {
                        // Each built-in program starts from comfort (type 1), except sleep, which
                        // starts from zero gravity (type 2). The saved intent tells the observer
                        // which start command to queue on arrival.
                        Timber.d("Auto program selected!", new Object[0]);

                        ((globalPool) getApplicationContext()).programIntent = successMsg.toLowerCase();

                        if (massageViewModel.isProgramRunning()) {
                            Timber.d("CurrentRunningProgram: " + massageViewModel.getProgramName().getValue().name(), new Object[0]);
                        }
                        switch (successMsg.toLowerCase()) {
                            case "head_and_neck_program":
                                // When the program's first-move control is already sending,
                                // nothing is shown and no sound plays.
                                if (!massageViewModel.isProgramRunning()) {
                                    if (!rollLevelControl.getSending()) {
                                        playValidSound();
                                        programType = 1;
                                        withProgram = true;
                                        String[] helpTexts = new String[]{getString(R.string.start_head_and_neck), getString(R.string.please_ensure)};
                                        String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                        animateCommandForType(programType, helpTexts, mainTexts);
                                    }
                                } else if (!massageViewModel.getProgramName().getValue().equals(ProgramType.HEAD_AND_NECK_PROGRAM)) {
                                    playValidSound();
                                    switchingProgram = true;
                                    programType = 1;
                                    withProgram = true;
                                    String[] helpTexts = new String[]{getString(R.string.start_head_and_neck), getString(R.string.please_ensure)};
                                    String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                    animateCommandForType(programType, helpTexts, mainTexts);
                                } else {
                                    animateVoiceCommand(new String[]{getString(R.string.voice_already_in_program)}, new String[]{speechPrompt}, 2);
                                }
                                break;

                            case "neck_and_shoulders_program":
                                if (!massageViewModel.isProgramRunning()) {
                                    if (!rollLevelControl.getSending()) {
                                        playValidSound();
                                        programType = 1;
                                        withProgram = true;
                                        String[] helpTexts = new String[]{getString(R.string.start_neck_and_shoulders), getString(R.string.please_ensure)};
                                        String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                        animateCommandForType(programType, helpTexts, mainTexts);
                                    }
                                } else if (!massageViewModel.getProgramName().getValue().equals(ProgramType.NECK_AND_SHOULDER_PROGRAM)) {
                                    playValidSound();
                                    switchingProgram = true;
                                    programType = 1;
                                    withProgram = true;
                                    String[] helpTexts = new String[]{getString(R.string.start_neck_and_shoulders), getString(R.string.please_ensure)};
                                    String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                    animateCommandForType(programType, helpTexts, mainTexts);
                                } else {
                                    animateVoiceCommand(new String[]{getString(R.string.voice_already_in_program)}, new String[]{speechPrompt}, 2);
                                }
                                break;

                            case "lumbar_and_butt_program":
                                if (!massageViewModel.isProgramRunning()) {
                                    if (!rollLevelControl.getSending()) {
                                        playValidSound();
                                        programType = 1;
                                        withProgram = true;
                                        String[] helpTexts = new String[]{getString(R.string.start_lumbar_and_butt), getString(R.string.please_ensure)};
                                        String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                        animateCommandForType(programType, helpTexts, mainTexts);
                                    }
                                } else if (!massageViewModel.getProgramName().getValue().equals(ProgramType.LUMBAR_AND_BUTT_PROGRAM)) {
                                    playValidSound();
                                    switchingProgram = true;
                                    programType = 1;
                                    withProgram = true;
                                    String[] helpTexts = new String[]{getString(R.string.start_lumbar_and_butt), getString(R.string.please_ensure)};
                                    String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                    animateCommandForType(programType, helpTexts, mainTexts);
                                } else {
                                    animateVoiceCommand(new String[]{getString(R.string.voice_already_in_program)}, new String[]{speechPrompt}, 2);
                                }
                                break;

                            case "butt_and_thighs_program":
                                if (!massageViewModel.isProgramRunning()) {
                                    if (!rollLevelControl.getSending()) {
                                        playValidSound();
                                        programType = 1;
                                        withProgram = true;
                                        String[] helpTexts = new String[]{getString(R.string.start_butt_and_thighs), getString(R.string.please_ensure)};
                                        String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                        animateCommandForType(programType, helpTexts, mainTexts);
                                    }
                                } else if (!massageViewModel.getProgramName().getValue().equals(ProgramType.BUTT_AND_THIGHS_PROGRAM)) {
                                    playValidSound();
                                    switchingProgram = true;
                                    programType = 1;
                                    withProgram = true;
                                    String[] helpTexts = new String[]{getString(R.string.start_butt_and_thighs), getString(R.string.please_ensure)};
                                    String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                    animateCommandForType(programType, helpTexts, mainTexts);
                                } else {
                                    animateVoiceCommand(new String[]{getString(R.string.voice_already_in_program)}, new String[]{speechPrompt}, 2);
                                }
                                break;

                            case "sports_program":
                                if (!massageViewModel.isProgramRunning()) {
                                    if (!rollLevelControl.getSending()) {
                                        playValidSound();
                                        programType = 1;
                                        withProgram = true;
                                        String[] helpTexts = new String[]{getString(R.string.start_sports), getString(R.string.please_ensure)};
                                        String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                        animateCommandForType(programType, helpTexts, mainTexts);
                                    }
                                } else if (!massageViewModel.getProgramName().getValue().equals(ProgramType.SPORTS_PROGRAM)) {
                                    Timber.d("Switching to Sports program...", new Object[0]);
                                    playValidSound();
                                    switchingProgram = true;
                                    programType = 1;
                                    withProgram = true;
                                    String[] helpTexts = new String[]{getString(R.string.start_sports), getString(R.string.please_ensure)};
                                    String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                    animateCommandForType(programType, helpTexts, mainTexts);
                                } else {
                                    animateVoiceCommand(new String[]{getString(R.string.voice_already_in_program)}, new String[]{speechPrompt}, 2);
                                }
                                break;

                            case "stretch_program":
                                if (!massageViewModel.isProgramRunning()) {
                                    if (!rollLevelControl.getSending()) {
                                        playValidSound();
                                        programType = 1;
                                        withProgram = true;
                                        String[] helpTexts = new String[]{getString(R.string.start_stretch), getString(R.string.please_ensure)};
                                        String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                        animateCommandForType(programType, helpTexts, mainTexts);
                                    }
                                } else if (!massageViewModel.getProgramName().getValue().equals(ProgramType.STRETCH_PROGRAM)) {
                                    playValidSound();
                                    switchingProgram = true;
                                    programType = 1;
                                    withProgram = true;
                                    String[] helpTexts = new String[]{getString(R.string.start_stretch), getString(R.string.please_ensure)};
                                    String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                    animateCommandForType(programType, helpTexts, mainTexts);
                                } else {
                                    animateVoiceCommand(new String[]{getString(R.string.voice_already_in_program)}, new String[]{speechPrompt}, 2);
                                }
                                break;

                            case "beauty_program":
                                if (!massageViewModel.isProgramRunning()) {
                                    if (!rollLevelControl.getSending()) {
                                        playValidSound();
                                        programType = 1;
                                        withProgram = true;
                                        String[] helpTexts = new String[]{getString(R.string.start_beauty), getString(R.string.please_ensure)};
                                        String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                        animateCommandForType(programType, helpTexts, mainTexts);
                                    }
                                } else if (!massageViewModel.getProgramName().getValue().equals(ProgramType.BEAUTY_PROGRAM)) {
                                    playValidSound();
                                    switchingProgram = true;
                                    programType = 1;
                                    withProgram = true;
                                    String[] helpTexts = new String[]{getString(R.string.start_beauty), getString(R.string.please_ensure)};
                                    String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                    animateCommandForType(programType, helpTexts, mainTexts);
                                } else {
                                    animateVoiceCommand(new String[]{getString(R.string.voice_already_in_program)}, new String[]{speechPrompt}, 2);
                                }
                                break;

                            // Sleep starts from zero gravity, so its checks use massageTypeControl
                            // instead of rollLevelControl.
                            case "sleep_program":
                                if (!massageViewModel.isProgramRunning()) {
                                    if (!massageTypeControl.getSending()) {
                                        playValidSound();
                                        programType = 2;
                                        withProgram = true;
                                        String[] helpTexts = new String[]{getString(R.string.start_sleep), getString(R.string.please_ensure)};
                                        String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                        animateCommandForType(programType, helpTexts, mainTexts);
                                    }
                                } else if (!massageViewModel.getProgramName().getValue().equals(ProgramType.SLEEP_PROGRAM)) {
                                    playValidSound();
                                    switchingProgram = true;
                                    programType = 2;
                                    withProgram = true;
                                    String[] helpTexts = new String[]{getString(R.string.start_sleep), getString(R.string.please_ensure)};
                                    String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                    animateCommandForType(programType, helpTexts, mainTexts);
                                } else {
                                    animateVoiceCommand(new String[]{getString(R.string.voice_already_in_program)}, new String[]{speechPrompt}, 2);
                                }
                                break;

                            default:
                                // A command that ends in "_program" but is not listed falls here
                                // and is shown as invalid with reportID 0.
                                Timber.d("Autoprogram wasn't selected!!!", new Object[0]);
                                animateVoiceCommand(new String[]{""}, new String[]{speechPrompt}, 0);
                                break;
                        }
                    } else if (successMsg.contains("rollers_")) {
                        // Allowed while a program is running, or while shoulder detection is
                        // pending before a program starts.
                        if (!massageViewModel.isProgramRunning() && !((globalPool) getApplicationContext()).isBmpDownloadPending) {
                            animateVoiceCommand(new String[]{getString(R.string.voice_no_massage_running)}, new String[]{speechPrompt}, 2);
                        } else {
                            Timber.d("Voice command: Rollers up/down!", new Object[0]);
                            int shoulderIndex;
                            // The view model gives a 0-based position. A missing value is treated
                            // as position 0, the top.
                            if (massageViewModel.getShoulderPosition().getValue() != null) {
                                shoulderIndex = massageViewModel.getShoulderPosition().getValue();
                            } else {
                                shoulderIndex = 0;
                            }
                            int shoulderPos = shoulderIndex;

                            // 0 = up, 1 = down, 2 = absolute level, 3 = up by, 4 = down by
                            int index;
                            int pos_speed;

                            // Parsing examples: "rollers_up_2" gives step 2 with kind 3,
                            // "rollers_down" gives step 1 with kind 1, and "rollers_7" gives level
                            // 7 with kind 2. The "_"-suffixed forms are checked first.
                            if (successMsg.contains("rollers_up_")) {
                                pos_speed = Integer.valueOf(successMsg.split("_")[2]);
                                index = 3;
                            } else if (successMsg.contains("rollers_down_")) {
                                pos_speed = Integer.valueOf(successMsg.split("_")[2]);
                                index = 4;
                            } else if (successMsg.equalsIgnoreCase("rollers_up")) {
                                index = 0;
                                pos_speed = 1;
                            } else if (successMsg.equalsIgnoreCase("rollers_down")) {
                                pos_speed = 1;
                                index = 1;
                            } else if (successMsg.contains("rollers_")) {
                                // A bare number after "rollers_" is an absolute level. A
                                // non-numeric word here throws.
                                pos_speed = Integer.valueOf(successMsg.split("_")[1]);
                                index = 2;
                            } else {
                                pos_speed = 0;
                                index = 0;
                            }

                            int finalPosition = -1;
                            // Larger indexes lie further down. At index 4, "rollers_down_2" gives
                            // 6, shown as position 7, while "rollers_up" gives 3, shown as
                            // position 4.
                            if (index == 1 || index == 4) {
                                shoulderIndex = shoulderIndex + pos_speed;
                                finalPosition = shoulderIndex + 1;
                            } else if (index == 0 || index == 3) {
                                shoulderIndex = shoulderIndex - pos_speed;
                                finalPosition = shoulderIndex + 1;
                            } else if (index == 2) {
                                Timber.d("Set shoulder pos (level): " + pos_speed, new Object[0]);
                                // Absolute levels are 1-based and wrap at 20. "rollers_5" gives
                                // index 4, while "rollers_20" becomes index -1 and is refused as
                                // highest below.
                                pos_speed = pos_speed % 20;
                                shoulderIndex = pos_speed - 1;
                                finalPosition = pos_speed;
                            }

                            Timber.d("shoulderPosition = " + shoulderIndex, new Object[0]);
                            Timber.d("programIntent: " + ((globalPool) getApplicationContext()).programIntent, new Object[0]);
                            // While detection is pending, the chosen index is only stored and
                            // shown in the quick-setting sequence; no chair command is sent here.
                            if (((globalPool) getApplicationContext()).isBmpDownloadPending) {
                                String[] uiText1 = {getString(R.string.detect_shoulder_position), String.format(getString(R.string.setting_shoulder_start_massage), String.valueOf(shoulderIndex + 1))};
                                String[] uiText2 = {String.format(getString(R.string.shoulder_position_pos_var), String.valueOf(shoulderIndex + 1)), ""};
                                shoulderPositionIndex = shoulderIndex;
                                if (shoulderPositionIndex >= 0 && shoulderPositionIndex <= 11) {
                                    Timber.d("Quick setting shoulder position...", new Object[0]);
                                    playValidSound();
                                    animateVoiceShoulder(uiText1, uiText2, programType, true);
                                } else {
                                    animateVoiceCommand(new String[]{""}, new String[]{speechPrompt}, 2);
                                }
                            } else {
                                Timber.d("shoulder pos: " + shoulderIndex, new Object[0]);
                                // Twelve positions, indexes 0 to 11. A request that lands on the
                                // current position only reports it.
                                if (shoulderIndex >= 0 && shoulderIndex <= 11) {
                                    if (shoulderIndex != shoulderPos) {
                                        playValidSound();
                                        // The enter command is queued before the position command,
                                        // and the position command carries the 0-based index.
                                        massageController.getSessionManager().addCommand(chairCommands.buildEnterCommand());
                                        massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 25, (byte) shoulderIndex));

                                        String[] notification;
                                        if (index == 0) {
                                            notification = new String[]{getString(R.string.voice_adjusting_shoulder_position_up)};
                                        } else if (index == 1) {
                                            notification = new String[]{getString(R.string.voice_adjusting_shoulder_position_down)};
                                        } else if (index == 3) {
                                            notification = new String[]{String.format(getString(R.string.voice_adjusting_shoulder_position_up_by), String.valueOf(pos_speed))};
                                        } else if (index == 4) {
                                            notification = new String[]{String.format(getString(R.string.voice_adjusting_shoulder_position_down_by), String.valueOf(pos_speed))};
                                        } else {
                                            notification = new String[]{String.format(getString(R.string.voice_adjusting_shoulder_position_to), String.valueOf(finalPosition))};
                                        }
                                        animateVoiceCommand(notification, new String[]{speechPrompt}, 1);
                                    } else {
                                        String formatted_notification = String.format(getString(R.string.voice_shoulder_currently_at), String.valueOf(shoulderPos + 1));
                                        animateVoiceCommand(new String[]{formatted_notification}, new String[]{speechPrompt}, 2);
                                    }
                                } else if (shoulderIndex < 0) {
                                    // Out-of-range indexes are refused: below 0 with the highest
                                    // text, above 11 with the lowest text.
                                    animateVoiceCommand(new String[]{getString(R.string.voice_shoulder_intensity_at_highest)}, new String[]{speechPrompt}, 2);
                                } else {
                                    animateVoiceCommand(new String[]{getString(R.string.voice_shoulder_intensity_at_lowest)}, new String[]{speechPrompt}, 2);
                                }
                            }
                        }
                    } else if (successMsg.equalsIgnoreCase("stop_reset_roller")) {
                        // Sends a stop only while a program runs; otherwise it reports that no
                        // massage is running.
                        if (massageViewModel.isProgramRunning()) {
                            playValidSound();
                            Timber.d("Voice command: Stop massage!", new Object[0]);
                            massageController.getSessionManager().addCommand(chairCommands.getStopCmd());
                            animateVoiceCommand(new String[]{getString(R.string.voice_stop)}, new String[]{speechPrompt}, 1);
                        } else {
                            animateVoiceCommand(new String[]{getString(R.string.voice_no_massage_running)}, new String[]{speechPrompt}, 2);
                        }
                    } else if (!((globalPool) getApplicationContext()).isBmpDownloadPending) {
                        // Commands from here on are accepted only while shoulder detection is not
                        // pending. Otherwise they fall to the invalid result at the end.
                        if (successMsg.equalsIgnoreCase("backrest_rest_continuous")) {
                            Timber.d("Voice command: Raise backrest!", new Object[0]);

                            // Each movement command is refused when its arrival flag from the
                            // observer is already set. Otherwise it shows a confirmation for its
                            // type and waits for "ok".
                            if (!backrestAtTop) {
                                playValidSound();
                                programType = 4;
                                String[] helpTexts = new String[]{getString(R.string.voice_backrest_adjustment_in_progress), getString(R.string.please_ensure)};
                                String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                animateCommandForType(programType, helpTexts, mainTexts);
                            } else {
                                animateVoiceCommand(new String[]{getString(R.string.voice_cannot_raise_backrest)}, new String[]{speechPrompt}, 2);
                            }
                        } else if (successMsg.equalsIgnoreCase("backrest_recline_continuous")) {
                            Timber.d("Voice command: Recline backrest!", new Object[0]);

                            if (!backrestAtRecline) {
                                playValidSound();
                                programType = 5;
                                String[] helpTexts = new String[]{getString(R.string.voice_backrest_adjustment_in_progress), getString(R.string.please_ensure)};
                                String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                animateCommandForType(programType, helpTexts, mainTexts);
                            } else {
                                animateVoiceCommand(new String[]{getString(R.string.voice_cannot_recline_backrest)}, new String[]{speechPrompt}, 2);
                            }
                        } else if (successMsg.equalsIgnoreCase("backrest_comfort")) {
                            Timber.d("Voice command: Go to comfort position!!", new Object[0]);

                            // Runs without a program, so startProgramAdjustment uses
                            // comfortControl with a 30-second timeout.
                            if (!comfortArrived) {
                                playValidSound();
                                programType = 1;
                                String[] helpTexts = new String[]{getString(R.string.start_recline_comfort), getString(R.string.please_ensure)};
                                String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                animateCommandForType(programType, helpTexts, mainTexts);
                            } else {
                                animateVoiceCommand(new String[]{getString(R.string.voice_already_at_comfort)}, new String[]{speechPrompt}, 2);
                            }
                        } else if (successMsg.equalsIgnoreCase("backrest_zerograv")) {
                            Timber.d("Voice command: Go to zero gravity!!", new Object[0]);

                            if (!zeroGravityArrived) {
                                playValidSound();
                                programType = 2;
                                String[] helpTexts = new String[]{getString(R.string.start_recline_zero_gravity), getString(R.string.please_ensure)};
                                String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                animateCommandForType(programType, helpTexts, mainTexts);
                            } else {
                                animateVoiceCommand(new String[]{getString(R.string.voice_already_at_zero_gravity)}, new String[]{speechPrompt}, 2);
                            }
                        } else if (successMsg.equalsIgnoreCase("backrest_upright")) {
                            Timber.d("Voice command: Go to upright position!", new Object[0]);

                            if (!backrestUpright) {
                                playValidSound();
                                programType = 3;
                                String[] helpTexts = new String[]{getString(R.string.start_raise_backrest_upright), getString(R.string.please_ensure)};
                                String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                animateCommandForType(programType, helpTexts, mainTexts);
                            } else {
                                animateVoiceCommand(new String[]{getString(R.string.voice_already_at_upright)}, new String[]{speechPrompt}, 2);
                            }
                        } else if (successMsg.equalsIgnoreCase("footrest_extend_continuous")) {
                            Timber.d("Voice command: Footrest extend continuous!", new Object[0]);

                            // Footrest moves are refused while the stretch program runs. Type 7
                            // extends and type 6 retracts.
                            if (massageViewModel.getProgramName().getValue() != ProgramType.STRETCH_PROGRAM) {
                                if (!footrestExtended) {
                                    playValidSound();
                                    programType = 7;
                                    String[] helpTexts = new String[]{getString(R.string.voice_footrest_adjustment_in_progress), getString(R.string.please_ensure)};
                                    String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                    animateCommandForType(programType, helpTexts, mainTexts);
                                } else {
                                    animateVoiceCommand(new String[]{getString(R.string.voice_cannot_extend_footrest)}, new String[]{speechPrompt}, 2);
                                }
                            } else {
                                animateVoiceCommand(new String[]{getString(R.string.voice_not_allow_adjustment_for_stretch)}, new String[]{speechPrompt}, 2);
                            }
                        } else if (successMsg.equalsIgnoreCase("footrest_retract_continuous")) {
                            Timber.d("Voice command: Footrest retract continuous!", new Object[0]);

                            if (massageViewModel.getProgramName().getValue() != ProgramType.STRETCH_PROGRAM) {
                                if (!footrestRetracted) {
                                    playValidSound();
                                    programType = 6;
                                    String[] helpTexts = new String[]{getString(R.string.voice_footrest_adjustment_in_progress), getString(R.string.please_ensure)};
                                    String[] mainTexts = new String[]{speechPrompt, getString(R.string.say_ok)};
                                    animateCommandForType(programType, helpTexts, mainTexts);
                                } else {
                                    animateVoiceCommand(new String[]{getString(R.string.voice_cannot_retract_footrest)}, new String[]{speechPrompt}, 2);
                                }
                            } else {
                                animateVoiceCommand(new String[]{getString(R.string.voice_not_allow_adjustment_for_stretch)}, new String[]{speechPrompt}, 2);
                            }
                        } else if (successMsg.contains("shoulders_")) {
                            // Shoulder intensity changes need a running program.
                            if (massageViewModel.isProgramRunning()) {
                                // Strength is stored as a binary string, 0 to 6
                                int autoShoulderStrength = Integer.parseInt(SharePref.get_status(this, "auto_shoulder_3d_strength"), 2);

                                // Outside the manual program, the stored strength is changed and
                                // sent to the chair. In the manual program, only text is shown
                                // with reportID 3.
                                if (massageViewModel.getProgramName().getValue() != ProgramType.MANUAL_PROGRAM) {
                                    String mainText;
                                    int modifyLevel;
                                    int increase;
                                    int shoulderReportID;
                                    // Any shoulders_ command without "forward" is handled as a
                                    // decrease.
                                    if (successMsg.contains("shoulders_forward")) {
                                        if (autoShoulderStrength < 6) {
                                            playValidSound();
                                            if (successMsg.equalsIgnoreCase("shoulders_forward")) {
                                                mainText = getString(R.string.voice_increasing_3d_shoulder_intensity);
                                                modifyLevel = 1;
                                            } else {
                                                // "shoulders_forward_2" splits into three parts, so
                                                // part 2 holds the step.
                                                modifyLevel = Integer.valueOf(successMsg.split("_")[2]);
                                                mainText = String.format(getString(R.string.voice_increasing_3d_shoulder_intensity_by), String.valueOf(modifyLevel));
                                            }
                                            increase = 1;
                                            shoulderReportID = 1;
                                        } else {
                                            mainText = getString(R.string.voice_shoulder_intensity_at_highest);
                                            increase = 0;
                                            shoulderReportID = 2;
                                            modifyLevel = 0;
                                        }
                                    } else if (autoShoulderStrength > 0) {
                                        playValidSound();
                                        if (successMsg.equalsIgnoreCase("shoulders_backward")) {
                                            mainText = getString(R.string.voice_decreasing_3d_shoulder_intensity);
                                            modifyLevel = 1;
                                        } else {
                                            modifyLevel = Integer.valueOf(successMsg.split("_")[2]);
                                            mainText = String.format(getString(R.string.voice_decreasing_3d_shoulder_intensity_by), String.valueOf(modifyLevel));
                                        }
                                        shoulderReportID = 1;
                                        increase = 0;
                                    } else {
                                        mainText = getString(R.string.voice_shoulder_intensity_at_lowest);
                                        increase = 0;
                                        shoulderReportID = 2;
                                        modifyLevel = 0;
                                    }

                                    // For example, stored "100" (4) with "shoulders_forward_3"
                                    // gives min(6, 7) = 6. It is stored as "110", logged as
                                    // "auto_shoulder_strength_7" and sent with value 6. At a limit
                                    // the step is 0, so the value stays the same.
                                    int newStrength;
                                    if (increase == 0) {
                                        newStrength = Math.max(0, autoShoulderStrength - modifyLevel);
                                    } else {
                                        newStrength = Math.min(6, autoShoulderStrength + modifyLevel);
                                    }
                                    Timber.d("3D shoulder strength set to " + newStrength, new Object[0]);
                                    // Both the auto and the general shoulder strength keys are
                                    // rewritten, even when the value is unchanged at a limit.
                                    SharePref.set_status(this, "auto_shoulder_3d_strength", Integer.toBinaryString(newStrength));
                                    SharePref.set_status(this, "shoulder_3d_strength", Integer.toBinaryString(newStrength));
                                    // Only a real change is logged and sent to the chair.
                                    if (shoulderReportID == 1) {
                                        autoAdjustments.add("auto_shoulder_strength_" + String.valueOf(newStrength + 1));
                                        massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 51, (byte) newStrength));
                                    }
                                    animateVoiceCommand(new String[]{mainText}, new String[]{speechPrompt}, shoulderReportID);
                                } else {
                                    // For the manual program, the wording follows the command but
                                    // nothing is stored or sent.
                                    String mainText;
                                    if (successMsg.contains("shoulders_forward")) {
                                        mainText = getString(R.string.voice_increasing_3d_shoulder_intensity);
                                    } else if (successMsg.contains("shoulders_backward")) {
                                        mainText = getString(R.string.voice_decreasing_3d_shoulder_intensity);
                                    } else if (successMsg.contains("shoulders_forward_")) {
                                        int modifyLevel = Integer.valueOf(successMsg.split("_")[2]);
                                        mainText = String.format(getString(R.string.voice_increasing_3d_shoulder_intensity_by), String.valueOf(modifyLevel));
                                    } else {
                                        int modifyLevel = Integer.valueOf(successMsg.split("_")[2]);
                                        mainText = String.format(getString(R.string.voice_decreasing_3d_shoulder_intensity_by), String.valueOf(modifyLevel));
                                    }
                                    animateVoiceCommand(new String[]{mainText}, new String[]{speechPrompt}, 3);
                                }
                            } else {
                                animateVoiceCommand(new String[]{getString(R.string.voice_no_massage_running)}, new String[]{speechPrompt}, 2);
                            }
                        } else if (successMsg.contains("lumbar_")) {
                            // Same rules as the shoulder branch, with the lumbar key and its own
                            // command code. Only the auto lumbar key is written.
                            if (massageViewModel.isProgramRunning()) {
                                int autoLumbarStrength = Integer.parseInt(SharePref.get_status(this, "auto_lumbar_3d_strength"), 2);

                                if (massageViewModel.getProgramName().getValue() != ProgramType.MANUAL_PROGRAM) {
                                    String mainText;
                                    int lumbarReportID;
                                    int modifyLevel;
                                    int increase;

                                    if (successMsg.contains("lumbar_forward")) {
                                        if (autoLumbarStrength < 6) {
                                            playValidSound();
                                            if (successMsg.equalsIgnoreCase("lumbar_forward")) {
                                                mainText = getString(R.string.voice_increasing_3d_lumbar_intensity);
                                                modifyLevel = 1;
                                            } else {
                                                modifyLevel = Integer.valueOf(successMsg.split("_")[2]);
                                                mainText = String.format(getString(R.string.voice_increasing_3d_lumbar_intensity_by), String.valueOf(modifyLevel));
                                            }
                                            lumbarReportID = 1;
                                            increase = 1;
                                        } else {
                                            mainText = getString(R.string.voice_lumbar_intensity_at_highest);
                                            lumbarReportID = 2;
                                            increase = 0;
                                            modifyLevel = 0;
                                        }
                                    } else if (autoLumbarStrength > 0) {
                                        playValidSound();
                                        if (successMsg.equalsIgnoreCase("lumbar_backward")) {
                                            mainText = getString(R.string.voice_decreasing_3d_lumbar_intensity);
                                            modifyLevel = 1;
                                        } else {
                                            modifyLevel = Integer.valueOf(successMsg.split("_")[2]);
                                            mainText = String.format(getString(R.string.voice_decreasing_3d_lumbar_intensity_by), String.valueOf(modifyLevel));
                                        }
                                        lumbarReportID = 1;
                                        increase = 0;
                                    } else {
                                        mainText = getString(R.string.voice_lumbar_intensity_at_lowest);
                                        lumbarReportID = 2;
                                        increase = 0;
                                        modifyLevel = 0;
                                    }

                                    int newStrength;
                                    if (increase == 0) {
                                        newStrength = Math.max(0, autoLumbarStrength - modifyLevel);
                                    } else {
                                        newStrength = Math.min(6, autoLumbarStrength + modifyLevel);
                                    }
                                    Timber.d("3D lumbar strength set to " + newStrength, new Object[0]);
                                    // Written back even at a limit, where the value is unchanged.
                                    SharePref.set_status(this, "auto_lumbar_3d_strength", Integer.toBinaryString(newStrength));
                                    if (lumbarReportID == 1) {
                                        autoAdjustments.add("auto_lumbar_strength_" + String.valueOf(newStrength + 1));
                                        massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 52, (byte) newStrength));
                                    }
                                    animateVoiceCommand(new String[]{mainText}, new String[]{speechPrompt}, lumbarReportID);
                                } else {
                                    String mainText;
                                    if (successMsg.contains("lumbar_forward")) {
                                        mainText = getString(R.string.voice_increasing_3d_lumbar_intensity);
                                    } else if (successMsg.equalsIgnoreCase("lumbar_backward")) {
                                        mainText = getString(R.string.voice_decreasing_3d_lumbar_intensity);
                                    } else if (successMsg.equalsIgnoreCase("lumbar_forward_")) {
                                        int modifyLevel = Integer.valueOf(successMsg.split("_")[2]);
                                        mainText = String.format(getString(R.string.voice_increasing_3d_lumbar_intensity_by), String.valueOf(modifyLevel));
                                    } else {
                                        int modifyLevel = Integer.valueOf(successMsg.split("_")[2]);
                                        mainText = String.format(getString(R.string.voice_decreasing_3d_lumbar_intensity_by), String.valueOf(modifyLevel));
                                    }
                                    animateVoiceCommand(new String[]{mainText}, new String[]{speechPrompt}, 3);
                                }
                            } else {
                                animateVoiceCommand(new String[]{getString(R.string.voice_no_massage_running)}, new String[]{speechPrompt}, 2);
                            }
                        } else if (successMsg.contains("airbag_")) {
                            String mainText = "";

                            Timber.d("Processing airbag command...", new Object[0]);

                            // Airbag strength has two stored states: "10" is reported as high and
                            // "01" as low.
                            if (massageViewModel.isProgramRunning()) {
                                if (massageViewModel.getProgramName().getValue() != ProgramType.MANUAL_PROGRAM) {
                                    String autoAirStrength = SharePref.get_status(this, "auto_air_strength");
                                    Timber.d("autoAirStrength: " + autoAirStrength, new Object[0]);

                                    if (successMsg.equalsIgnoreCase("airbag_increase")) {
                                        Timber.d("Increase airbags...", new Object[0]);
                                        // Asking for high when already high only reports it.
                                        // Otherwise it stores "10", logs the change and sends
                                        // value 1.
                                        if (autoAirStrength.equalsIgnoreCase("10")) {
                                            mainText = getString(R.string.voice_airbag_settings_at_high);
                                            settingReportID = 2;
                                        } else {
                                            playValidSound();
                                            mainText = getString(R.string.voice_increasing_airbag_intensity);
                                            SharePref.set_status(this, "auto_air_strength", "10");
                                            autoAdjustments.add("auto_airbags_high");
                                            massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 63, (byte) 1));
                                            settingReportID = 1;
                                        }
                                    } else if (!successMsg.equalsIgnoreCase("airbag_decrease")) {
                                        // Any airbag_ command other than increase or decrease
                                        // shows empty text with reportID 0.
                                        settingReportID = 0;
                                    } else {
                                        Timber.d("Decrease airbags...", new Object[0]);
                                        if (autoAirStrength.equalsIgnoreCase("01")) {
                                            mainText = getString(R.string.voice_airbag_settings_at_low);
                                            settingReportID = 2;
                                        } else {
                                            playValidSound();
                                            mainText = getString(R.string.voice_decreasing_airbag_intensity);
                                            SharePref.set_status(this, "auto_air_strength", "01");
                                            autoAdjustments.add("auto_airbags_low");
                                            massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 63, (byte) 0));
                                            settingReportID = 1;
                                        }
                                    }
                                } else {
                                    // In the manual program, only the wording for the command is
                                    // shown, with reportID 3.
                                    if (successMsg.equalsIgnoreCase("airbag_increase")) {
                                        mainText = getString(R.string.voice_increasing_airbag_intensity);
                                    } else {
                                        mainText = getString(R.string.voice_decreasing_airbag_intensity);
                                    }
                                }

                                animateVoiceCommand(new String[]{mainText}, new String[]{speechPrompt}, settingReportID);
                            } else {
                                animateVoiceCommand(new String[]{getString(R.string.voice_no_massage_running)}, new String[]{speechPrompt}, 2);
                            }
                        } else if (successMsg.contains("warm_air_")) {
                            // Warm air needs a running program. Outside the manual program, the
                            // stored state selects which transitions apply.
                            if (massageViewModel.isProgramRunning()) {
                                String mainText;
                                if (massageViewModel.getProgramName().getValue() != ProgramType.MANUAL_PROGRAM) {
                                    // Four stored states, named by the log lines: codeOne7 is all
                                    // on, codeZero3 is all off, codeTwo6 is back only and
                                    // codeThree3 is legs only. Each state is sent with the value
                                    // paired with it here: 1, 0, 2 and 3.
                                    String autoWarmAirState = SharePref.get_status(this, "auto_back_warm_air");

                                    if (autoWarmAirState.equals(settingsHelper.codeOne7)) {
                                        // From all on, turning the back off leaves legs only, and
                                        // turning all off clears both. Requests for parts that are
                                        // already on only report it.
                                        if (successMsg.equalsIgnoreCase("warm_air_back_off")) {
                                            Timber.d("Old state: Warm air all ON", new Object[0]);
                                            Timber.d("New state: Warm air legs only", new Object[0]);
                                            playValidSound();
                                            SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeThree3);
                                            autoAdjustments.add("auto_warmair_legs");
                                            massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 3));
                                            mainText = getString(R.string.voice_turn_off_back_warm_air);
                                            settingReportID = 1;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_legs_off")) {
                                            // Turning leg warm air off is allowed only with the
                                            // ottoman on; without it, the ottoman-mode message is
                                            // shown.
                                            if (ottomanState == PowerState.ON) {
                                                Timber.d("Old state: Warm air all ON", new Object[0]);
                                                Timber.d("New state: Warm air back only", new Object[0]);
                                                playValidSound();
                                                SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeTwo6);
                                                autoAdjustments.add("auto_warmair_back");
                                                massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 2));
                                                mainText = getString(R.string.voice_turn_off_leg_warm_air);
                                                settingReportID = 1;
                                            } else {
                                                mainText = getString(R.string.voice_ottoman_mode_warm_air);
                                                settingReportID = 2;
                                            }
                                        } else if (successMsg.equalsIgnoreCase("warm_air_all_off")) {
                                            Timber.d("Old state: Warm air all ON", new Object[0]);
                                            Timber.d("New state: Warm air all OFF", new Object[0]);
                                            playValidSound();
                                            SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeZero3);
                                            autoAdjustments.add("auto_warmair_off");
                                            massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 0));
                                            mainText = getString(R.string.voice_turn_off_warm_air);
                                            settingReportID = 1;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_all_on")) {
                                            mainText = getString(R.string.voice_warm_air_already_on);
                                            settingReportID = 2;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_back_on")) {
                                            mainText = getString(R.string.voice_back_warm_air_already_on);
                                            settingReportID = 2;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_legs_on")) {
                                            if (ottomanState == PowerState.ON) {
                                                mainText = getString(R.string.voice_leg_warm_air_already_on);
                                            } else {
                                                mainText = getString(R.string.voice_ottoman_mode_warm_air);
                                            }
                                            settingReportID = 2;
                                        } else {
                                            // Any other warm_air_ word plays the invalid sound and
                                            // shows empty text with reportID 0.
                                            playInvalidSound();
                                            mainText = "";
                                            settingReportID = 0;
                                        }
                                    } else if (autoWarmAirState.equals(settingsHelper.codeZero3)) {
                                        // From all off, the back can always be turned on. The legs
                                        // need the ottoman on.
                                        if (successMsg.equalsIgnoreCase("warm_air_back_on")) {
                                            Timber.d("Old state: Warm air all OFF", new Object[0]);
                                            Timber.d("New state: Warm air back only", new Object[0]);
                                            playValidSound();
                                            SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeTwo6);
                                            autoAdjustments.add("auto_warmair_back");
                                            massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 2));
                                            mainText = getString(R.string.voice_turn_on_back_warm_air);
                                            settingReportID = 1;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_legs_on")) {
                                            if (ottomanState == PowerState.ON) {
                                                Timber.d("Old state: Warm air all OFF", new Object[0]);
                                                Timber.d("New state: Warm air legs only", new Object[0]);
                                                playValidSound();
                                                SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeThree3);
                                                autoAdjustments.add("auto_warmair_legs");
                                                massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 3));
                                                mainText = getString(R.string.voice_turn_on_leg_warm_air);
                                                settingReportID = 1;
                                            } else {
                                                mainText = getString(R.string.voice_ottoman_mode_warm_air);
                                                settingReportID = 2;
                                            }
                                        } else if (successMsg.equalsIgnoreCase("warm_air_all_on")) {
                                            // All on becomes both parts with the ottoman on, and
                                            // back only without it.
                                            if (ottomanState == PowerState.ON) {
                                                Timber.d("Old state: Warm air all OFF", new Object[0]);
                                                Timber.d("New state: Warm air all ON", new Object[0]);
                                                playValidSound();
                                                SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeOne7);
                                                autoAdjustments.add("auto_warmair_back_and_legs");
                                                massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 1));
                                                mainText = getString(R.string.voice_turn_on_warm_air);
                                            } else {
                                                // Without the ottoman only the back warm air can be turned on
                                                Timber.d("Old state: Warm air all OFF", new Object[0]);
                                                Timber.d("New state: Warm air back only", new Object[0]);
                                                playValidSound();
                                                SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeTwo6);
                                                autoAdjustments.add("auto_warmair_back");
                                                massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 2));
                                                mainText = getString(R.string.voice_turn_on_back_warm_air);
                                            }
                                            settingReportID = 1;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_all_off")) {
                                            mainText = getString(R.string.voice_warm_air_already_off);
                                            settingReportID = 2;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_back_off")) {
                                            mainText = getString(R.string.voice_back_warm_air_already_off);
                                            settingReportID = 2;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_legs_off")) {
                                            if (ottomanState == PowerState.ON) {
                                                mainText = getString(R.string.voice_leg_warm_air_already_off);
                                            } else {
                                                mainText = getString(R.string.voice_ottoman_mode_warm_air);
                                            }
                                            settingReportID = 2;
                                        } else {
                                            playInvalidSound();
                                            mainText = "";
                                            settingReportID = 0;
                                        }
                                    } else if (autoWarmAirState.equals(settingsHelper.codeTwo6)) {
                                        // From back only, adding the legs or turning all on needs
                                        // the ottoman on. Without it, all_on reports already on,
                                        // and legs_on shows the ottoman-mode message.
                                        if (successMsg.equalsIgnoreCase("warm_air_all_on")) {
                                            if (ottomanState == PowerState.ON) {
                                                Timber.d("Old state: Warm air back only", new Object[0]);
                                                Timber.d("New state: Warm air all ON", new Object[0]);
                                                playValidSound();
                                                SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeOne7);
                                                autoAdjustments.add("auto_warmair_back_and_legs");
                                                massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 1));
                                                mainText = getString(R.string.voice_turn_on_warm_air);
                                                settingReportID = 1;
                                            } else {
                                                mainText = getString(R.string.voice_warm_air_already_on);
                                                settingReportID = 2;
                                            }
                                        } else if (successMsg.equalsIgnoreCase("warm_air_legs_on")) {
                                            if (ottomanState == PowerState.ON) {
                                                Timber.d("Old state: Warm air back only", new Object[0]);
                                                Timber.d("New state: Warm air all ON", new Object[0]);
                                                playValidSound();
                                                SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeOne7);
                                                autoAdjustments.add("auto_warmair_back_and_legs");
                                                massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 1));
                                                mainText = getString(R.string.voice_turn_on_leg_warm_air);
                                                settingReportID = 1;
                                            } else {
                                                mainText = getString(R.string.voice_ottoman_mode_warm_air);
                                                settingReportID = 2;
                                            }
                                        } else if (successMsg.equalsIgnoreCase("warm_air_back_on")) {
                                            mainText = getString(R.string.voice_back_warm_air_already_on);
                                            settingReportID = 2;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_all_off")) {
                                            Timber.d("Old state: Warm air back only", new Object[0]);
                                            Timber.d("New state: Warm air all OFF", new Object[0]);
                                            playValidSound();
                                            SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeZero3);
                                            autoAdjustments.add("auto_warmair_off");
                                            massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 0));
                                            mainText = getString(R.string.voice_turn_off_warm_air);
                                            settingReportID = 1;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_back_off")) {
                                            // Turning the back off from back only leaves nothing
                                            // on, so the all-off state is stored.
                                            Timber.d("Old state: Warm air back only", new Object[0]);
                                            Timber.d("New state: Warm air all OFF", new Object[0]);
                                            playValidSound();
                                            SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeZero3);
                                            autoAdjustments.add("auto_warmair_off");
                                            massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 0));
                                            mainText = getString(R.string.voice_turn_off_back_warm_air);
                                            settingReportID = 1;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_legs_off")) {
                                            if (ottomanState == PowerState.ON) {
                                                mainText = getString(R.string.voice_leg_warm_air_already_off);
                                            } else {
                                                mainText = getString(R.string.voice_ottoman_mode_warm_air);
                                            }
                                            settingReportID = 2;
                                        } else {
                                            playInvalidSound();
                                            mainText = "";
                                            settingReportID = 0;
                                        }
                                    } else if (autoWarmAirState.equals(settingsHelper.codeThree3)) {
                                        // From legs only, turning all on or turning the back on
                                        // stores all on without an ottoman check.
                                        if (successMsg.equalsIgnoreCase("warm_air_all_on")) {
                                            Timber.d("Old state: Warm air legs only", new Object[0]);
                                            Timber.d("New state: Warm air all ON", new Object[0]);
                                            playValidSound();
                                            SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeOne7);
                                            autoAdjustments.add("auto_warmair_back_and_legs");
                                            massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 1));
                                            mainText = getString(R.string.voice_turn_on_warm_air);
                                            settingReportID = 1;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_back_on")) {
                                            Timber.d("Old state: Warm air legs only", new Object[0]);
                                            Timber.d("New state: Warm air all ON", new Object[0]);
                                            playValidSound();
                                            SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeOne7);
                                            autoAdjustments.add("auto_warmair_back_and_legs");
                                            massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 1));
                                            mainText = getString(R.string.voice_turn_on_back_warm_air);
                                            settingReportID = 1;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_legs_on")) {
                                            if (ottomanState == PowerState.ON) {
                                                mainText = getString(R.string.voice_leg_warm_air_already_on);
                                            } else {
                                                mainText = getString(R.string.voice_ottoman_mode_warm_air);
                                            }
                                            settingReportID = 2;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_all_off")) {
                                            Timber.d("Old state: Warm air legs only", new Object[0]);
                                            Timber.d("New state: Warm air all OFF", new Object[0]);
                                            playValidSound();
                                            SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeZero3);
                                            autoAdjustments.add("auto_warmair_off");
                                            massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 0));
                                            mainText = getString(R.string.voice_turn_off_warm_air);
                                            settingReportID = 1;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_back_off")) {
                                            mainText = getString(R.string.voice_back_warm_air_already_off);
                                            settingReportID = 2;
                                        } else if (successMsg.equalsIgnoreCase("warm_air_legs_off")) {
                                            // Turning the legs off from legs only stores all off,
                                            // but only with the ottoman on.
                                            if (ottomanState == PowerState.ON) {
                                                Timber.d("Old state: Warm air legs only", new Object[0]);
                                                Timber.d("New state: Warm air all OFF", new Object[0]);
                                                playValidSound();
                                                SharePref.set_status(this, "auto_back_warm_air", settingsHelper.codeZero3);
                                                autoAdjustments.add("auto_warmair_off");
                                                massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 62, (byte) 0));
                                                mainText = getString(R.string.voice_turn_off_leg_warm_air);
                                                settingReportID = 1;
                                            } else {
                                                mainText = getString(R.string.voice_ottoman_mode_warm_air);
                                                settingReportID = 2;
                                            }
                                        } else {
                                            playInvalidSound();
                                            mainText = "";
                                            settingReportID = 0;
                                        }
                                    } else {
                                        // An unknown stored state refuses every warm-air command
                                        // as invalid.
                                        playInvalidSound();
                                        mainText = "";
                                        settingReportID = 0;
                                    }
                                } else {
                                    // In the manual program, only the wording is chosen; nothing
                                    // is stored or sent, and the report id stays 3.
                                    if (successMsg.equalsIgnoreCase("warm_air_back_off")) {
                                        mainText = getString(R.string.voice_turn_off_back_warm_air);
                                    } else if (successMsg.equalsIgnoreCase("warm_air_back_on")) {
                                        mainText = getString(R.string.voice_turn_on_back_warm_air);
                                    } else if (successMsg.equalsIgnoreCase("warm_air_legs_on")) {
                                        mainText = getString(R.string.voice_turn_on_leg_warm_air);
                                    } else if (successMsg.equalsIgnoreCase("warm_air_legs_off")) {
                                        mainText = getString(R.string.voice_turn_off_leg_warm_air);
                                    } else if (successMsg.equalsIgnoreCase("warm_air_all_on")) {
                                        mainText = getString(R.string.voice_turn_on_warm_air);
                                    } else {
                                        mainText = getString(R.string.voice_turn_off_warm_air);
                                    }
                                }
                                animateVoiceCommand(new String[]{mainText}, new String[]{speechPrompt}, settingReportID);
                            } else {
                                animateVoiceCommand(new String[]{getString(R.string.voice_no_massage_running)}, new String[]{speechPrompt}, 2);
                            }
                        } else if (successMsg.contains("leg_massage_")) {
                            // Leg massage needs a running program. It is refused in the stretch
                            // program, and it needs the ottoman on.
                            if (massageViewModel.isProgramRunning()) {
                                if (massageViewModel.getProgramName().getValue() != ProgramType.MANUAL_PROGRAM) {
                                    String mainText;
                                    if (massageViewModel.getProgramName().getValue() != ProgramType.STRETCH_PROGRAM) {
                                        String autoFootSpeedState = SharePref.get_status(this, "auto_foot_speed");

                                        if (ottomanState == PowerState.ON) {
                                            if (successMsg.equalsIgnoreCase("leg_massage_on")) {
                                                // Turns on only from the codeZero1 state. It then
                                                // stores "01", logs "auto_legs_on" and sends value
                                                // 1. Any other stored state is reported as already
                                                // on.
                                                if (!autoFootSpeedState.equals(settingsHelper.codeZero1)) {
                                                    mainText = getString(R.string.voice_leg_massage_already_on);
                                                } else {
                                                    playValidSound();
                                                    SharePref.set_status(this, "auto_foot_speed", "01");
                                                    mainText = getString(R.string.voice_turn_on_leg_massage);
                                                    autoAdjustments.add("auto_legs_on");
                                                    massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 59, (byte) 1));
                                                    reportID = 1;
                                                }
                                            } else if (!autoFootSpeedState.equals(settingsHelper.codeOne1)) {
                                                // Any leg_massage_ command other than "on" is
                                                // treated as off. Off acts only from the codeOne1
                                                // state and stores "00".
                                                mainText = getString(R.string.voice_leg_massage_already_off);
                                            } else {
                                                playValidSound();
                                                SharePref.set_status(this, "auto_foot_speed", "00");
                                                mainText = getString(R.string.voice_turn_off_leg_massage);
                                                autoAdjustments.add("auto_legs_off");
                                                massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 59, (byte) 0));
                                                reportID = 1;
                                            }
                                        } else {
                                            mainText = getString(R.string.voice_ottoman_mode_massage);
                                        }
                                    } else {
                                        Timber.d("Not support when running stretch program...", new Object[0]);
                                        mainText = getString(R.string.voice_not_allow_adjustment_for_stretch);
                                    }
                                    // reportID stays 2 unless a change was sent above.
                                    animateVoiceCommand(new String[]{mainText}, new String[]{speechPrompt}, reportID);
                                } else {
                                    String mainText;
                                    if (successMsg.equalsIgnoreCase("leg_massage_on")) {
                                        mainText = getString(R.string.voice_turn_on_leg_massage);
                                    } else {
                                        mainText = getString(R.string.voice_turn_off_leg_massage);
                                    }
                                    // In the manual program, only the wording is shown, with
                                    // reportID 3.
                                    animateVoiceCommand(new String[]{mainText}, new String[]{speechPrompt}, 3);
                                }
                            } else {
                                animateVoiceCommand(new String[]{getString(R.string.voice_no_massage_running)}, new String[]{speechPrompt}, 2);
                            }
                        } else if (successMsg.contains("leg_vibr_")) {
                            // Same rules as leg massage, using the vibration key and its own
                            // command code, except that the stretch program is not refused.
                            if (massageViewModel.isProgramRunning()) {
                                String mainText;
                                if (massageViewModel.getProgramName().getValue() != ProgramType.MANUAL_PROGRAM) {
                                    String autoVibrationState = SharePref.get_status(this, "auto_vibration");

                                    if (ottomanState == PowerState.ON) {
                                        if (successMsg.equalsIgnoreCase("leg_vibr_on")) {
                                            if (!autoVibrationState.equals(settingsHelper.codeZero1)) {
                                                mainText = getString(R.string.voice_leg_vibration_already_on);
                                            } else {
                                                playValidSound();
                                                SharePref.set_status(this, "auto_vibration", "01");
                                                mainText = getString(R.string.voice_turn_on_leg_vibration);
                                                autoAdjustments.add("auto_vibration_on");
                                                massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 61, (byte) 1));
                                                reportID = 1;
                                            }
                                        } else if (!autoVibrationState.equals(settingsHelper.codeOne1)) {
                                            mainText = getString(R.string.voice_leg_vibration_already_off);
                                        } else {
                                            playValidSound();
                                            SharePref.set_status(this, "auto_vibration", "00");
                                            mainText = getString(R.string.voice_turn_off_leg_vibration);
                                            autoAdjustments.add("auto_vibration_off");
                                            massageController.getSessionManager().addCommand(chairCommands.buildCommand((byte) 61, (byte) 0));
                                            reportID = 1;
                                        }
                                    } else {
                                        mainText = getString(R.string.voice_ottoman_mode_vibration);
                                    }
                                    // Copies the result of the branch above, so a real change
                                    // reports 1 and anything else reports 2.
                                    settingReportID = reportID;
                                } else {
                                    if (successMsg.equalsIgnoreCase("leg_vibr_on")) {
                                        mainText = getString(R.string.voice_turn_on_leg_vibration);
                                    } else {
                                        mainText = getString(R.string.voice_turn_off_leg_vibration);
                                    }
                                }
                                animateVoiceCommand(new String[]{mainText}, new String[]{speechPrompt}, settingReportID);
                            } else {
                                animateVoiceCommand(new String[]{getString(R.string.voice_no_massage_running)}, new String[]{speechPrompt}, 2);
                            }
                        } else {
                            // An unrecognized command while detection is not pending plays the
                            // invalid sound and shows empty text with reportID 0.
                            playInvalidSound();
                            animateVoiceCommand(new String[]{""}, new String[]{speechPrompt}, 0);
                        }
                    } else {
                        // While shoulder detection is pending, every other adjustment command is
                        // refused as invalid.
                        playInvalidSound();
                        animateVoiceCommand(new String[]{""}, new String[]{speechPrompt}, 0);
                    }
                } else {
                    // Every program or adjustment command is ignored while the program is paused;
                    // only pause, continue, music, volume, stop and "ok" pass the earlier checks.
                    Timber.d("Pause mode: ignoring command!", new Object[0]);
                    animateVoiceCommand(new String[]{getString(R.string.voice_massage_already_pause)}, new String[]{speechPrompt}, 2);
                }
            }
        }

        // "ok" is never stored here, so a later "ok" still restores the command it confirms.
        if (!successMsg.equalsIgnoreCase("ok")) {
            lastCommand = successMsg;
        }

        // Puts the same list under "auto" once it has entries, so saveAdjustmentLog counts every
        // logged change in onDestroy.
        if (autoAdjustments.size() > 0) {
            adjustmentLog.put("auto", autoAdjustments);
        }
    }
}
