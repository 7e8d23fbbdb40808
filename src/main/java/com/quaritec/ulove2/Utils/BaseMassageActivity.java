/*
 * Runs the shared behaviour of the chair-control screens: it subscribes to the chair view model's
 * LiveData streams, drives CommandSender objects that keep sending positioning commands while a
 * button is held, and finishes those senders once the chair reports the matching arrival or reach
 * state. State shared between activities lives in fields of the application object cast to
 * globalPool, such as sync and voice flags, music and voice services, a queue of session start
 * times and a cached usage record. A preset selection builds a command, waits for the chair to be
 * positioned, then shows the shoulder-adjust fragment or opens the realtime status screen and
 * queues a UTC start time. When the session's time has elapsed, an observer pops that start time
 * into the usage record. Back, menu, toolbar and options handlers choose between stopping the
 * chair, finishing the screen and sending the app to the launcher, based on the device busy flag
 * and which fragment or layout is visible.
 */
package com.quaritec.ulove2.Utils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import dagger.android.AndroidInjection;
import dagger.android.support.DaggerAppCompatActivity;
import timber.log.Timber;
import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.MassageTracker.SchedulePlan;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.DownloadProgramActivity;
import com.quaritec.ulove2.UI.ExploreActivity;
import com.quaritec.ulove2.UI.HomeActivity;
import com.quaritec.ulove2.UI.MassageAdjustmentActivity;
import com.quaritec.ulove2.UI.RealtimeStatusActivity;
import com.quaritec.ulove2.UI.TermsAndCondsActivity;
import com.quaritec.ulove2.raynet.globalPool;

import app.ble.BleApplication;
import app.ble.CommandSender;
import app.ble.LiveDataObserveKt;
import app.ble.CommandBytes;
import app.ble.ProgramConstantsKt;
import app.model.state.ComfortArrival;
import app.model.state.ProgramType;
import app.model.state.ReachState;
import app.model.state.ZeroGravityArrival;
import app.connection.state.GattConnectionManager;
import app.di.activity.ViewModelFactory;
import app.device.chair.core.viewmodel.ChairViewModel;
import app.ui.ids.data.MassageRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Abstract base that concrete chair screens extend with their own layouts. The view fields
 * declared below are filled either by onResume lookups or by subclasses before the handlers here
 * use them.
 */
public abstract class BaseMassageActivity extends DaggerAppCompatActivity implements AchievementFragment.OnFragmentInteractionListener
{
    public LinearLayout mainLayout;
    /**
     * footrestControl, backrestControl, comfortControl and zeroGravityControl are built by
     * setupChairPositionButton. The remaining senders are copied from the application object by
     * loadGlobalControls, so their sending and responded state is shared by every activity that
     * loads them.
     */
    public CommandSender footrestControl;
    public CommandSender backrestControl;
    public CommandSender vibrationControl;
    public CommandSender heatControl;
    public CommandSender comfortControl;
    public CommandSender zeroGravityControl;
    public CommandSender presetSlotA;
    public CommandSender presetSlotB;
    public CommandSender presetSlotC;
    public CommandSender rollLevelControl;
    public CommandSender speedLevelControl;
    public CommandSender kneadLevelControl;
    public CommandSender tapLevelControl;
    public CommandSender massageModeControl;
    public CommandSender massageTypeControl;
    public CommandSender airPressureControl;
    /**
     * Created in onCreate, registered for "UserApiBroadcast" in onResume and unregistered in
     * onPause, so it only receives while this screen is in the foreground.
     */
    public BroadcastReceiver userApiReceiver;

    /**
     * Read in onCreateOptionsMenu. The default of true hides the toolbar home button until a
     * subclass clears it and the menu is rebuilt.
     */
    public boolean homeButtonHidden = true;

    /**
     * Even when this is false, onCreateOptionsMenu shows the menu button only for a logged-in
     * user.
     */
    public boolean menuButtonHidden = true;

    /**
     * Optional callback. Each of its three calls in the chair-state observer is skipped when it is
     * null.
     */
    public ProgressListener stateListener;

    /**
     * onCreate does not call this, so a screen that needs positioning feedback, shoulder handling
     * or usage upload must call it itself. Each call registers a fresh set of observers, and they
     * are bound to this activity's lifecycle.
     */
    public void observeMassageChairLiveData() {
        Timber.d("observeMassageChairLivedata....", new Object[0]);
        // Recomputes the arrival flags on every chair-state emission. A sender is finished only if
        // the user is still holding its button when the arrival is reported, and finishSending is
        // handed the ping command.
        chairStateRepo.getChairState().observe(this, chairState -> {
            if(chairState != null) {
                // The responded flags are overwritten on each emission, so a later state without
                // the arrival clears them again. handlePresetSelection reads these flags to decide
                // whether positioning is still needed.
                zeroGravityControl.setResponded(chairState.getZeroGravity() == ZeroGravityArrival.ZERO_GRAVITY_ARRIVED);

                comfortControl.setResponded(chairState.getComfort() == ComfortArrival.COMFORT_ARRIVED);

                // Both conditions are required, so an arrival reported while no button is held
                // neither finishes the sender nor calls the listener.
                if(zeroGravityControl.getResponded() && zeroGravityControl.getSending()) {
                    zeroGravityControl.finishSending(commandCodes.getPingCmd());
                    if(stateListener != null) stateListener.onZeroGravityFinished();
                }

                if(comfortControl.getResponded() && comfortControl.getSending()) {
                    comfortControl.finishSending(commandCodes.getPingCmd());
                    if(stateListener != null) stateListener.onComfortFinished();
                }

                // Shoulder reach marks the backrest step as done. While the user keeps holding,
                // the same sender is retargeted to the footrest-out command, and the hold
                // continues into the footrest step instead of stopping.
                backrestControl.setResponded(chairState.getShoulderReach() == ReachState.REACHED);

                if(backrestControl.getResponded() && backrestControl.getSending()) {
                    backrestControl.setCommand(commandCodes.getFootRestOutCmd());
                    // The retry value also selects the press animation in bindChairTouchControl,
                    // so a later press on this sender shows the footrest-out animation, since 7
                    // maps to that drawable there.
                    backrestControl.setRetries(7);

                    // handlePresetSelection sets this flag for the backrest-and-footrest preset.
                    // It is consumed here once, so the animation swaps a single time per
                    // selection.
                    if (footrestAnimPending) {
                        footrestAnimPending = false;
                        chairImageView.setImageResource(R.drawable.footrest_out_animation);
                        chairAnimation = (AnimationDrawable) chairImageView.getDrawable();
                    }

                    // The backrest and footrest senders are finished together only when the arm
                    // reach is also reported. Until then the retargeted backrest sender keeps
                    // sending the footrest command.
                    if (chairState.getArmReach() == ReachState.REACHED) {
                        backrestControl.finishSending(commandCodes.getPingCmd());
                        footrestControl.finishSending(commandCodes.getPingCmd());
                        if(stateListener != null) stateListener.onFootrestFinished();
                    }
                }
            }
        });

        // distinctUntilChanged makes this fire only when the value changes. The value is unboxed
        // directly, so the stream must carry non-null booleans.
        LiveDataObserveKt.distinctUntilChanged(chairStateRepo.getRollerAtOriginalPosition()).observe(this, isRollerAtOriginalPosition -> {
            Timber.d("isRollerAtOriginalPosition: " + String.valueOf(isRollerAtOriginalPosition), new Object[0]);
            if(isRollerAtOriginalPosition) {
                // Integer.toBinaryString(3) yields the string "11", and that string is stored
                // under both keys.
                SharePref.set_status(this, "auto_shoulder_3d_strength", Integer.toBinaryString(3));
                SharePref.set_status(this, "shoulder_3d_strength", Integer.toBinaryString(3));
                final Handler h = new Handler();
                // The handler is passed to the task, and the task runs one second after the roller
                // reports it is back at its start.
                h.postDelayed(new StopAndStoreTask(this, h), 1000);
            }
        });


        // When the shoulder is missed, the adjust fragment appears only during a running program.
        // The stop command is queued only when the stop-on-miss setting is present and true, so a
        // null value counts as false.
        LiveDataObserveKt.distinctUntilChanged(chairStateRepo.getShoulderDetectionStatus()).observe(this, shoulderStatus -> {
            if(shoulderStatus != null) {
                Timber.d("ShoulderDetectionStatus " + String.valueOf(shoulderStatus), new Object[0]);
                switch(shoulderStatus) {
                    case SHOULDER_NOT_DETECTED:
                        if(chairStateRepo.isProgramRunning()) {
                            showShoulderAdjustFragment();
                        }
                        if(chairStateRepo.getStopOnShoulderMiss().getValue() != null && chairStateRepo.getStopOnShoulderMiss().getValue()) {
                            chairCommander.getSessionManager().addCommand(commandCodes.getStopCmd());
                        }
                        break;
                    case SHOULDER_DETECTED:

                        // commandBytes starts as four zero bytes, so this branch stays closed
                        // until a command with a nonzero first byte has been stored.
                        // openRealtimeStatus also does nothing unless pendingUpload is set.
                        if (chairStateRepo.isProgramRunning() && chairStateRepo.isShoulderDetected() && commandBytes[0] != 0) {
                            openRealtimeStatus();
                        } else {
                            resetViews();
                        }
                        break;
                }
            }
        });


        // The record is marked uploaded before any work is done, so later elapsed-time emissions
        // in the same session skip the upload and each completed usage is reported once.
        LiveDataObserveKt.distinctUntilChanged(chairStateRepo.getTimeElapsed()).observe(this, whetherTimeElapse -> {
            Timber.d("Event on Elapse Time: " + String.valueOf(whetherTimeElapse), new Object[0]);
            if (chairStateRepo.getUsageTracker().isUsageComplete() && !chairStateRepo.getUsageTracker().isUploaded()) {
                chairStateRepo.getUsageTracker().setUploaded();
                ApiManager apiManager = new ApiManager(BaseMassageActivity.this);
                // durationMap holds string resource ids, which are filled by initSettingMaps in
                // onCreate. A program type missing from the map would unbox null here and throw.
                String pendingUploadName = getString(durationMap.get(chairStateRepo.getUsageTracker().getProgramType()));
                int usagePeriod = chairStateRepo.getUsageTracker().getDuration();
                Timber.d(pendingUploadName + " to be uploaded, duration = " + String.valueOf(usagePeriod), new Object[0]);
                ProgramData cache = ((globalPool)getApplicationContext()).profileCache;
                // The usage period is capped at the massage_duration resource. For example, a
                // tracked 1250 against a resource value of 900 is stored as 900.
                cache.duration = Math.min(usagePeriod, getResources().getInteger(R.integer.massage_duration));
                cache.programName = pendingUploadName;
                cache.bluetoothId = SharePref.get_bluetooth_id(BaseMassageActivity.this);
                cache.serialNumber = SharePref.get_serial_number(BaseMassageActivity.this);

                // openRealtimeStatus pushes the matching start time. If the queue is empty, the
                // cache keeps whatever start time it held before.
                if (((globalPool)getApplicationContext()).commandQueue.size() > 0) {
                    cache.startTime = ((globalPool)getApplicationContext()).commandQueue.remove();
                }
                // The end time uses the same UTC pattern as the start time queued in
                // openRealtimeStatus, so the two stamps compare directly.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String currentDateTimeString = sdf.format(new Date());
                cache.endTime = currentDateTimeString;

                // The usage event carries the program name as a one-element list under "name", and
                // then the "adjustments" item is fetched.
                HashMap<String, List<String>> query = new HashMap<>();
                ArrayList<String> params = new ArrayList<>();
                params.add(pendingUploadName);
                query.put("name", params);
                apiManager.logFirebaseEvent("usage", query);
                apiManager.fetchItem("adjustments");
            }
        });

        // A running program shows the blinking bar. On STOPPED the bar is hidden, and the
        // achievement fragment may be shown. The menu is rebuilt in both cases so
        // onPrepareOptionsMenu re-evaluates the menu group.
        LiveDataObserveKt.distinctUntilChanged(chairStateRepo.getProgramName()).observe(this, ps -> {
            Timber.d("ProgramName code(BaseActivity): "+ String.valueOf(ps), new Object[0]);
            Timber.d("isProgramRunning: " + chairStateRepo.isProgramRunning(), new Object[0]);
            if(ps != ProgramType.STOPPED) {
                showBlinkingBar();
            } else {
                stopBlinkingBar();
                // The short-circuit order means the schedule database in hasCompletedMassage is
                // queried only while music is playing. The achievement is never shown over a
                // screen whose class name contains "Realtime".
                if (((globalPool)getApplicationContext()).isMusicPlaying && hasCompletedMassage()) {
                    if(activityContext != null) {
                        if (!activityContext.getClass().getSimpleName().contains("Realtime"))
                            showAchievementFragment();
                    }
                }
            }
            invalidateOptionsMenu();
        });

        LiveDataObserveKt.distinctUntilChanged(chairStateRepo.getShoulderSettingState()).observe(this, settingState -> {
            Timber.d("ShoulderSettingState " + String.valueOf(settingState), new Object[0]);
            if(settingState != null) {
                switch (settingState) {
                    // At the end of shoulder setting, the wheel animation is stopped. Each link of
                    // the chain is null-checked first.
                    case SETTING_END:
                        if (shoulderFragment != null)
                            if (shoulderFragment.wheelAnimator != null)
                                shoulderFragment.wheelAnimator.stopAnimations();
                        break;
                }
            }
        });
    }

    /**
     * Only STATE_UNPAIRED is acted on, and only while a sync is flagged. Clearing isSyncing first
     * means a repeated emission does not run the teardown again.
     */
    public void observeConnectionState() {

        chairStateRepo.getConnectionState().observe(this, connectState -> {
            Timber.d("ConnectionStateChanged " + connectState, new Object[0]);
            if(connectState != null) {
                switch(connectState) {
                    case STATE_UNPAIRED:
                        if (((globalPool)getApplicationContext()).isSyncing == true) {
                            ((globalPool)getApplicationContext()).isSyncing = false;
                            ((globalPool)getApplicationContext()).isAlarmSet = false;
                            // A failure to cancel the monitor timeout is printed, and the rest of
                            // the teardown still runs.
                            try {
                                ((globalPool) getApplicationContext()).bleMonitorService.cancelTimeout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (((globalPool)getApplicationContext()).musicManager != null && ((globalPool)getApplicationContext()).musicManager.player != null &&  ((globalPool)getApplicationContext()).musicManager.player.isPlaying()){
                                Timber.d("Stopping music...", new Object[0]);
                                ((globalPool)getApplicationContext()).musicManager.player.stop();
                                ((globalPool)getApplicationContext()).musicInitialized = false;
                                ((globalPool)getApplicationContext()).voiceEnabled = false;
                            }
                            // Each service is checked with isServiceRunning before stopService is
                            // called, and the voice service also has its language helper stopped.
                            if (isServiceRunning(StayAwakeService.class))
                                stopService(new Intent(getApplicationContext(), StayAwakeService.class));
                            if (isServiceRunning(ForegroundService.class))
                                stopService(new Intent(getApplicationContext(), ForegroundService.class));
                            if (isServiceRunning(VoiceFullService.class))
                            {
                                Timber.d("Unbind voice service...", new Object[0]);
                                try {
                                    ((globalPool)getApplicationContext()).languageHelper.stop();
                                } catch(Exception e) {}
                                ((globalPool)getApplicationContext()).isFirstLaunch = true;
                                try {
                                    stopService(((globalPool)getApplicationContext()).voiceServiceIntent);
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The BLE connection is disposed before the explore screen starts.
                            // CLEAR_TASK removes the existing task, so back navigation cannot
                            // return to chair screens after unpairing.
                            Intent i = new Intent(this, ExploreActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            if (chairCommander.getBleConnection() != null)
                                chairCommander.getBleConnection().dispose();
                            startActivity(i);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Runs on every chair-state emission, not only on changes. While the chair is powered and
     * voice is active past the first launch, the mute-mic timer is re-initialised each time.
     */
    public void observeProgramRunning() {
        Timber.d("observeProgramRunning....", new Object[0]);
        chairStateRepo.getChairState().observe(this, state -> {
            if(state != null) {
                if(state.getPowerState() != ProgramType.STOPPED) {
                    Timber.d("InitMuteMicTimer...", new Object[0]);
                    if (((globalPool)getApplicationContext()).voiceService != null){
                        if (!((globalPool)getApplicationContext()).isFirstLaunch  && ((globalPool)getApplicationContext()).isMusicServiceRunning) {
                            Timber.d("initMuteMicTimer called!", new Object[0]);
                            ((globalPool)getApplicationContext()).voiceService.initMuteMicTimer();
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on every chair-state emission. Because of the && order, hasInternetConnection, which
     * shows a toast when offline, is only called while voice is active past the first launch.
     */
    public void observeMuteMicTimer() {
        chairStateRepo.getChairState().observe(this, state -> {
            if(state != null) {
                if(!((globalPool)getApplicationContext()).isFirstLaunch  && ((globalPool)getApplicationContext()).isMusicServiceRunning && !hasInternetConnection()) {

                    ((globalPool)getApplicationContext()).isFirstLaunch = true;
                    ((globalPool)getApplicationContext()).isMusicServiceRunning = false;

                    Timber.d("stopMuteMicTimer called!", new Object[0]);
                    ((globalPool)getApplicationContext()).voiceService.stopMuteMicTimer();
                    ((globalPool)getApplicationContext()).languageHelper.stop();

                    showNoInternetDialog();
                }
            }
        });
    }

    /**
     * Request code 1 is used for the camera and 2 for storage. Below API 23 nothing is requested,
     * because the platform grants these permissions at install time.
     */
    public void requestCameraPermission() {
        setCrashlyticsString("last_UI_action", "requestCameraPermission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                    Manifest.permission.CAMERA
            }, 1);
        }
    }

    public void requestStoragePermission() {
        setCrashlyticsString("last_UI_action", "requestStoragePermission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            }, 2);
        }
    }

    /**
     * Does nothing while the chair is paused. Inside this block the chair is not paused, so the
     * pause overlay is always hidden here.
     */
    public void resetViews() {
        setCrashlyticsString("last_UI_action", "reset_views");
        if(!chairStateRepo.isPaused()) {

            // mainLayout is preferred, and homepageLayout is the fallback for screens without it.
            // Both fragment checks restore the same layout.
            if (shoulderFragment != null){
                if (mainLayout != null){
                    mainLayout.setVisibility(View.VISIBLE);
                } else {
                    if (homepageLayout != null){
                        homepageLayout.setVisibility(View.VISIBLE);
                    }
                }
            }


            if (achievementFragment != null){
                if (mainLayout != null){
                    mainLayout.setVisibility(View.VISIBLE);
                } else {
                    if (homepageLayout != null){
                        homepageLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (pauseMainLayout != null) {
                if (chairStateRepo.isPaused()) {
                    pauseMainLayout.setVisibility(View.VISIBLE);
                } else {
                    pauseMainLayout.setVisibility(View.GONE);
                }
            }

            if (fragmentContainer != null) {
                fragmentContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes parts of the consent text tappable, using fixed character offsets per locale. If the
     * string resource changes, these offsets must change too, because setSpan throws
     * IndexOutOfBoundsException for ranges past the text. Locales matching none of the three
     * checks get no text set at all.
     */
    public void setupConsentText() {

        SpannableString spannableString = new SpannableString(getResources().getString(R.string.by_proceeding));

        HostLinkSpan hostLinkSpan = new HostLinkSpan(this);
        HostLinkSpanAlt hostLinkSpanAlt = new HostLinkSpanAlt(this);
        LinkClickSpan linkClickSpan = new LinkClickSpan(this);

        int TERMS_LINK = 0;
        int PRIVACY_LINK = 0;
        int AGREE_LINK = 0;
        int AGREE_END = 0;
        int PRIVACY_END = 0;
        int TERMS_END = 0;

        // Matching is done by substring on Locale.toString(), and "en" is checked first, so any
        // locale string containing "en" takes the English offsets. In English, terms cover 39–55,
        // privacy 58–72, and agreement 77 to the end.
        if(Locale.getDefault().toString().contains("en")) {
            TERMS_LINK = 39;
            PRIVACY_LINK = 58;
            AGREE_LINK = 77;
            TERMS_END = TERMS_LINK+16;
            PRIVACY_END = PRIVACY_LINK+14;
            AGREE_END = spannableString.length();

            // Each range gets a click span and a white colour span. LinkMovementMethod is what
            // routes taps to clickable spans in a TextView, and the transparent highlight removes
            // the pressed tint.
            spannableString.setSpan(hostLinkSpan, TERMS_LINK, TERMS_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(hostLinkSpanAlt, PRIVACY_LINK, PRIVACY_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(linkClickSpan, AGREE_LINK, AGREE_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), TERMS_LINK, TERMS_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), PRIVACY_LINK, PRIVACY_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), AGREE_LINK, AGREE_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            consentTextView.setText(spannableString);
            consentTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
            consentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            consentTextView.setHighlightColor(Color.TRANSPARENT);
        } else if(Locale.getDefault().toString().contains("TW")) {
            // In the TW and CN texts, the terms span is 11–15 and the privacy span is 16–20. The
            // agreement span stops one character before the end for TW and two for CN.
            TERMS_LINK = 11;
            PRIVACY_LINK = 16;
            AGREE_LINK = 21;
            TERMS_END = TERMS_LINK+4;
            PRIVACY_END = PRIVACY_LINK+4;
            AGREE_END = spannableString.length()-1;

            spannableString.setSpan(hostLinkSpan, TERMS_LINK, TERMS_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(hostLinkSpanAlt, PRIVACY_LINK, PRIVACY_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(linkClickSpan, AGREE_LINK, AGREE_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), TERMS_LINK, TERMS_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), PRIVACY_LINK, PRIVACY_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), AGREE_LINK, AGREE_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            consentTextView.setText(spannableString);
            consentTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
            consentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            consentTextView.setHighlightColor(Color.TRANSPARENT);
        } else if(Locale.getDefault().toString().contains("CN")) {
            TERMS_LINK = 11;
            PRIVACY_LINK = 16;
            AGREE_LINK = 21;
            TERMS_END = TERMS_LINK+4;
            PRIVACY_END = PRIVACY_LINK+4;
            AGREE_END = spannableString.length()-2;

            spannableString.setSpan(hostLinkSpan, TERMS_LINK, TERMS_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(hostLinkSpanAlt, PRIVACY_LINK, PRIVACY_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(linkClickSpan, AGREE_LINK, AGREE_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), TERMS_LINK, TERMS_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), PRIVACY_LINK, PRIVACY_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), AGREE_LINK, AGREE_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            consentTextView.setText(spannableString);
            consentTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
            consentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            consentTextView.setHighlightColor(Color.TRANSPARENT);
        }

    }

    /**
     * Fills the title, descriptions and image for a program. A downloaded program is looked up by
     * the number after the first underscore in the tag. A built-in program is matched by
     * case-insensitive comparison with the plan title strings.
     */
    public void setProgramThumbnail(String tag) {
        Timber.d("set_program_thumbnail...", new Object[0]);
        setCrashlyticsString("last_UI_action", "set_program_thumbnail");
        if(chairStateRepo.isDownloadedProgram()) {
            // The number is 1-based and clamped at 0. For example, "p_3" gives index 2 and "p_0"
            // gives 0. A tag with no underscore or a non-numeric part throws.
            int item = Math.max(0, Integer.valueOf(tag.split("_")[1]) - 1);
            ProgramInfo item2 = (ProgramInfo) ((globalPool) getApplicationContext()).connectionManager.getItem(item);
            titleText.setText(item2.getProgramName());
            titleText.setVisibility(View.VISIBLE);
            shortDescriptionText.setText(item2.getShortDescription());
            shortDescriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(item2.getLongDescription());
            descriptionText.setVisibility(View.VISIBLE);

            // picassoLoaded limits the banner to a single load per activity instance. fit() makes
            // Picasso wait for the image view to be measured before it decodes the image.
            if (!picassoLoaded) {
                Timber.tag("Picasso load ").d(((globalPool) getApplicationContext()).lastDeviceName);
                RequestCreator creator = Picasso.get().load(item2.getProgramDatBanner2());
                creator.fit();
                creator.into(thumbnailImage, new ImageLoadCallback2(BaseMassageActivity.this));
                picassoLoaded = true;
            }
        } else {

            titleText.setText(tag);
            titleText.setVisibility(View.VISIBLE);

            if(tag.equalsIgnoreCase(getString(R.string.schedule_plan_ulove2_signature))) {
                thumbnailImage.setImageResource(R.drawable.ulove2_signature_mock_pic);
                descriptionText.setText(getString(R.string.ulove2_signature_description));
                shortDescriptionText.setText(getString(R.string.ulove2_signature_description_short));
            } else if(tag.equalsIgnoreCase(getString(R.string.schedule_plan_head_and_neck))) {
                thumbnailImage.setImageResource(R.drawable.head_and_neck_mock_pic);
                descriptionText.setText(getString(R.string.head_and_neck_description));
                shortDescriptionText.setText(getString(R.string.head_and_neck_description_short));
            } else if(tag.equalsIgnoreCase(getString(R.string.schedule_plan_neck_and_shoulders))) {
                thumbnailImage.setImageResource(R.drawable.neck_and_shoulder_mock_pic);
                descriptionText.setText(getString(R.string.neck_and_shoulder_description));
                shortDescriptionText.setText(getString(R.string.neck_and_shoulder_description_short));
            } else if(tag.equalsIgnoreCase(getString(R.string.schedule_plan_lumbar_and_butt))) {
                thumbnailImage.setImageResource(R.drawable.lumbar_and_butt_mock_pic);
                descriptionText.setText(getString(R.string.lumbar_pamper_description));
                shortDescriptionText.setText(getString(R.string.lumbar_pamper_description_short));
            } else if(tag.equalsIgnoreCase(getString(R.string.schedule_plan_butt_and_thighs))) {
                thumbnailImage.setImageResource(R.drawable.butt_and_thigh_mock_pic);
                descriptionText.setText(getString(R.string.butt_cuddle_description));
                shortDescriptionText.setText(getString(R.string.butt_cuddle_description_short));
            } else if(tag.equalsIgnoreCase(getString(R.string.schedule_plan_sleep))) {
                thumbnailImage.setImageResource(R.drawable.sleep_mock_pic);
                descriptionText.setText(getString(R.string.sleep_program_description));
                shortDescriptionText.setText(getString(R.string.sleep_program_description_short));
            } else if(tag.equalsIgnoreCase(getString(R.string.schedule_plan_sports))) {
                thumbnailImage.setImageResource(R.drawable.sports_mock_pic);
                descriptionText.setText(getString(R.string.sports_program_description));
                shortDescriptionText.setText(getString(R.string.sports_program_description_short));
            } else if(tag.equalsIgnoreCase(getString(R.string.schedule_plan_stretch))) {
                thumbnailImage.setImageResource(R.drawable.stretch_mock_pic);
                descriptionText.setText(getString(R.string.stretch_program_description));
                shortDescriptionText.setText(getString(R.string.stretch_program_description_short));
            }  else if(tag.equalsIgnoreCase(getString(R.string.schedule_plan_beauty))) {
                thumbnailImage.setImageResource(R.drawable.beauty_mock_pic);
                descriptionText.setText(getString(R.string.beauty_program_description));
                shortDescriptionText.setText(getString(R.string.beauty_program_description_short));
            }
            else if(tag.equalsIgnoreCase(getString(R.string.manual_program))) {
                // The manual program's title becomes the tag followed by the localised word for
                // massage.
                titleText.setText(tag + " " + getString(R.string.massage));
                thumbnailImage.setImageResource(R.drawable.mock_pic);
                descriptionText.setText(getString(R.string.manual_program_description));
                shortDescriptionText.setText(getString(R.string.manual_program_description_short));
            }
            else {

                Timber.d(((globalPool)getApplicationContext()).pendingCommand, new Object[0]);
                thumbnailImage.setImageResource(R.drawable.mock_pic);
                titleText.setText(((globalPool)getApplicationContext()).pendingCommand);
            }
        }
    }

    public boolean checkCameraPermission() {
        setCrashlyticsString("last_UI_action", "checkCameraPermission");
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return (cameraPermission == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Both the read and the write permission must be granted for this to return true.
     */
    public boolean checkStoragePermission() {
        setCrashlyticsString("last_UI_action", "checkStoragePermission");
        int storageWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int storageReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return (storageWritePermission == PackageManager.PERMISSION_GRANTED && storageReadPermission == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * chairStateRepo supplies the LiveData streams and state flags, commandCodes builds the
     * command byte arrays, and chairCommander provides the command queue and the busy flag. The
     * observers registered in onCreate use these fields, so they must be set by the time onCreate
     * runs.
     */
    ChairViewModel chairStateRepo;
    CommandBytes commandCodes;
    ViewModelFactory sessionState;
    BleApplication chairCommander;
    GattConnectionManager startupHelper;

    /**
     * The current email is copied to the last-email slot before it is blanked. Reversing these two
     * steps would store an empty last email.
     */
    public void clearTokens() {
        setCrashlyticsString("last_UI_action", "clear_tokens");
        SharePref.set_access_token(this, "");
        SharePref.set_id_token(this, "");
        SharePref.set_refresh_token(this, "");
        SharePref.setLastEmail(this, SharePref.getUserEmail(this));
        SharePref.setUserEmail(this, "");
    }

    /**
     * When true, the toolbar home action sends the app to the launcher instead of running the stop
     * and finish branches.
     */
    public boolean homeBlocked = false;

    /**
     * Set by subclasses. Many branches compare its simple class name against substrings such as
     * "RealtimeStatus", "LoginOrRegisterActivity", "MassageAdjust" and "DownloadProg". The dialogs
     * use it as their context, and when it is null both fragment-show methods fall back to
     * resetViews.
     */
    public Context activityContext = null;

    public ImageView timerImage = null;

    public String massageMode = "manual";

    public TextView descriptionText;

    public TextView shortDescriptionText;

    public TextView titleText;

    public TextView consentTextView;

    public ImageView downloadToChairImage;

    public ImageView thumbnailImage;

    /**
     * showSpinnerDialog replaces this field on every call, so dismissSpinner only reaches the most
     * recently shown dialog.
     */
    public Dialog spinnerDialog;

    public FrameLayout fragmentContainer;

    public LinearLayout pauseMainLayout;

    public LinearLayout homepageLayout;

    public LinearLayout errorLayout;

    public ImageView chairImageView;

    public ImageView touchTargetView;

    public LinearLayout chairPositionLayout;

    public LinearLayout menuButton;

    public ImageView homeButton;

    /**
     * Null until onCreateOptionsMenu first runs. stopBlinkingBar and onPrepareOptionsMenu check
     * for null first, but hideMenuItems needs it set and holding at least two items.
     */
    public Menu optionsMenu;

    public Toolbar toolbar;

    public RelativeLayout positionLayout = null;

    public RelativeLayout shoulderPositionLayout;

    public void dismissSpinner() {
        if(spinnerDialog != null) {
            if (spinnerDialog.isShowing()) {
                spinnerDialog.dismiss();
            }
        }
    }

    /**
     * Injection runs before the observers, which read the injected fields. LiveData delivers
     * values only once the activity is started, so initSettingMaps has filled durationMap before
     * the elapsed-time observer can read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        userApiReceiver = new DialogBroadcastReceiver(BaseMassageActivity.this);
        observeProgramRunning();
        observeConnectionState();
        observeMuteMicTimer();
        // Starts the connection attempt to the stored device. The connection-state observer
        // registered just above receives the result.
        startupHelper.connectToSavedDevice();
        initSettingMaps();

        if(!((globalPool)getApplicationContext()).isSyncing) {
            stopBlinkingBar();
        }

        invalidateOptionsMenu();

        loadGlobalControls();
        // bleErrorReceiver listens for the local BLE connection-error broadcast from creation
        // onward, not only while the screen is resumed.
        IntentFilter bleErrorFilter = new IntentFilter("com.quaritec.ble_connection_error");
        LocalBroadcastManager.getInstance(this).registerReceiver(bleErrorReceiver, bleErrorFilter);
    }

    public void stopBlinkingBar() {
        // A missing blinking bar fragment is tolerated here, unlike in showBlinkingBar.
        BlinkingBarFragment topBarFragment = ((BlinkingBarFragment) (fragmentManager.findFragmentById(R.id.blinkingbar_frag)));
        if(topBarFragment != null) {
            topBarFragment.setBarVisible(false);
        }
        if(optionsMenu != null) invalidateOptionsMenu();
    }

    /**
     * Makes group 0 visible, then hides its first two items individually.
     */
    private void hideMenuItems() {
        final int group = 0;
        optionsMenu.setGroupVisible(group, true);
        MenuItem item1 =  optionsMenu.getItem(0);
        item1.setVisible(false);
        MenuItem item2 =  optionsMenu.getItem(1);
        item2.setVisible(false);
    }

    /**
     * Returns true only when an active network exists, is connected and is available. A false
     * result also shows a long toast, so callers showing their own message will show both.
     */
    public boolean hasInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
        if (!isConnected){
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts the launcher in a new task, which moves the app to the background while this activity
     * stays alive.
     */
    public void goToHomeScreen() {
        setCrashlyticsString("last_UI_action", "minimizeApp");
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * Skipped on the realtime status screen and when activityContext is null, and resetViews runs
     * instead. The same fragment instance is added on each call, so it must have been removed, for
     * example by a back-stack pop, before it is shown again.
     */
    public void showShoulderAdjustFragment() {
        setCrashlyticsString("last_UI_action", "show_shoulder_adjust_frag");
        Timber.d("In show_shoulder_adjust_frag...", new Object[0]);
        // This log tolerates an unset activityContext.
        Timber.d("=> " + (activityContext != null ? activityContext.getClass().getName() : null), new Object[0]);
        if(activityContext != null && !activityContext.getClass().getSimpleName().contains("RealtimeStatus")) {
            Timber.d("Show fragment...", new Object[0]);
            fragmentTransaction = fragmentManager.beginTransaction();
            // The listener is shared with showAchievementFragment, and this flag keeps it to a
            // single registration. It rebuilds the menu whenever the back stack changes.
            if (!backStackListenerAdded) {
                backStackListenerAdded = true;
                fragmentManager.addOnBackStackChangedListener(() -> {
                    invalidateOptionsMenu();
                });
            }
            fragmentTransaction.add(R.id.frag_container, shoulderFragment);
            fragmentTransaction.commit();
            fragmentTransaction.addToBackStack((String) null);

            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frag_container);
            if (frameLayout != null) {
                frameLayout.setVisibility(View.VISIBLE);
            }
        } else {
            resetViews();
        }
    }

    /**
     * Compares fully qualified class names against the running services. On newer platform
     * versions, getRunningServices lists only the calling app's own services.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each UI step overwrites the same keys, so a crash report carries only the most recent
     * action.
     */
    public void setCrashlyticsString(String key, String value) {
        Crashlytics.setString(key, value);
    }

    /**
     * The numbered loaders do not map to fields in numeric order; for example, the second loader
     * is the roll level and the fourth is the knead level. The pairs must be kept as they are.
     * These are references to the application's shared instances.
     */
    public void loadGlobalControls() {
        speedLevelControl = ((globalPool)getApplicationContext()).firstLoader;
        kneadLevelControl = ((globalPool)getApplicationContext()).fourthLoader;
        tapLevelControl = ((globalPool)getApplicationContext()).fifthLoader;
        rollLevelControl = ((globalPool)getApplicationContext()).secondLoader;
        massageTypeControl = ((globalPool)getApplicationContext()).thirdLoader;
        massageModeControl = ((globalPool)getApplicationContext()).sixthLoader;
        heatControl = ((globalPool)getApplicationContext()).seventhLoader;
        airPressureControl = ((globalPool)getApplicationContext()).eighthLoader;
        vibrationControl = ((globalPool)getApplicationContext()).ninthLoader;
        presetSlotA = ((globalPool)getApplicationContext()).tenthLoader;
        presetSlotB = ((globalPool)getApplicationContext()).eleventhLoader;
        presetSlotC = ((globalPool)getApplicationContext()).twelfthLoader;
    }

    /**
     * Follows the same rules as showShoulderAdjustFragment, but adds the achievement fragment
     * instead.
     */
    public void showAchievementFragment() {
        Timber.d("Showing achievement...", new Object[0]);
        setCrashlyticsString("last_UI_action", "show_achievement_frag");
        if(activityContext != null && !activityContext.getClass().getSimpleName().contains("RealtimeStatus")) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!backStackListenerAdded) {
                backStackListenerAdded = true;
                fragmentManager.addOnBackStackChangedListener(() -> {
                    invalidateOptionsMenu();
                });
            }
            fragmentTransaction.add(R.id.frag_container, achievementFragment);
            fragmentTransaction.commit();
            fragmentTransaction.addToBackStack((String) null);

            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frag_container);
            if (frameLayout != null) {
                frameLayout.setVisibility(View.VISIBLE);
            }
        } else {
            resetViews();
        }
    }

    /**
     * The bar is changed and the menu rebuilt only when the bar is not already shown, so repeated
     * program-code emissions cause no extra menu rebuilds.
     */
    public void showBlinkingBar() {
        BlinkingBarFragment topBarFragment = ((BlinkingBarFragment) (fragmentManager.findFragmentById(R.id.blinkingbar_frag)));
        if(!topBarFragment.isBarShown()) {
            topBarFragment.setBarVisible(true);
            invalidateOptionsMenu();
        }
    }

    public boolean hasCameraFeature() {
        PackageManager pm = getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))
            return true;
        else {
            Toast.makeText(this,"This device does not contain camera",Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * When nothing has focus, a new unattached view stands in so that a window token can be passed
     * to the input method manager.
     */
    public static void hideKeyboard( AppCompatActivity activity ) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View f = activity.getCurrentFocus();
        if( null == f ) f = new View(activity);
        imm.hideSoftInputFromWindow(f.getWindowToken(), 0);
    }

    /**
     * programNameMap maps each program type to its schedule-title string id. durationMap maps it
     * to the string id that is used as the program name in the usage upload.
     */
    public HashMap<ProgramType, Integer> programNameMap = new HashMap<>();

    public HashMap<ProgramType, Integer> durationMap = new HashMap<>();

    /**
     * Maps each program type to its program key, taken from the constants list at the same index.
     */
    public HashMap<ProgramType, String> thumbnailMap = new HashMap<>();

    /**
     * Pairs four lists by index. For example, the first program type maps to the first title id,
     * letter id and key. The other three lists must be at least as long as the type list, and a
     * duplicate type keeps the values of its later position.
     */
    public void initSettingMaps() {
        List<ProgramType> ps_titles = ProgramConstantsKt.getProgramTypes();
        List<Integer> schedule_titles = ProgramConstantsKt.getScheduleTitleIds();
        List<Integer> massage_durations = ProgramConstantsKt.getProgramLetterIds();
        List<String> program_keys = ProgramConstantsKt.getProgramKeys();

        for (int i=0;i<ps_titles.size();i++) {
            programNameMap.put(ps_titles.get(i), schedule_titles.get(i));
            durationMap.put(ps_titles.get(i), massage_durations.get(i));
            thumbnailMap.put(ps_titles.get(i), program_keys.get(i));
        }

    }

    /**
     * Builds the preset command with opcode 0x12 and a second byte of selectedIndex + 15, so an
     * index of 2 gives 17. Values 1, 2 and 3 pick comfort, zero gravity, or backrest plus
     * footrest. Any other value only builds the command and sets pendingUpload.
     */
    public void handlePresetSelection(int ChairStates) {
        int presetName = ((globalPool)getApplicationContext()).selectedIndex;
        commandBytes = commandCodes.buildCommand((byte) 0x12, (byte) ((presetName+15)));
        pendingUpload = true;

        if(ChairStates == 1) {
            // setOnTouchListener replaces any earlier listener, so the shared touch target now
            // drives the sender for this preset, with animation enabled.
            bindChairTouchControl(touchTargetView, comfortControl, true);
            if(comfortControl.getResponded()) {
                chairCommander.getSessionManager().addCommand(commandBytes);
                handleShoulderDetection();
            } else {
                // go to chair positioning
                chairPositionLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
            }
        } else if(ChairStates == 2) {

            bindChairTouchControl(touchTargetView, zeroGravityControl, true);
            if(zeroGravityControl.getResponded()) {
                chairCommander.getSessionManager().addCommand(commandBytes);
                handleShoulderDetection();
            } else {
                // go to chair positioning
                chairPositionLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
            }

        } else if(ChairStates == 3) {
            bindChairTouchControl(touchTargetView, backrestControl, true);
            footrestAnimPending = true;
            // The command is queued right away only when the chair already reports this position.
            // Otherwise the positioning layout is shown, and the chair-state observer finishes the
            // sender once the user has held the touch target until the position is reached.
            if(backrestControl.getResponded() && footrestControl.getResponded()) {
                chairCommander.getSessionManager().addCommand(commandBytes);
                handleShoulderDetection();
            } else {
                // go to chair positioning
                chairPositionLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Four zero bytes until handlePresetSelection stores a built command. The shoulder-detected
     * observer checks its first byte.
     */
    public byte[] commandBytes = new byte[4];

    /**
     * Set by handlePresetSelection and consumed once by openRealtimeStatus. The stop and back
     * paths clear it so the realtime screen is not opened later by a shoulder event.
     */
    public boolean pendingUpload = false;

    /**
     * Runs once per selection, because pendingUpload is cleared before the screen starts. The UTC
     * start time queued here is popped by the elapsed-time observer as the session start.
     */
    public void openRealtimeStatus() {
        if(pendingUpload) {
            resetViews();
            pendingUpload = false;
            final Intent statusIntent = new Intent(this, RealtimeStatusActivity.class);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String currentDateTimeString = sdf.format(new Date());

            ((globalPool)getApplicationContext()).commandQueue.add(currentDateTimeString);
            startActivity(statusIntent);
        }
    }

    public void openTermsAndConditions() {
        final Intent loginIntent = new Intent(this, TermsAndCondsActivity.class);
        startActivity(loginIntent);
    }

    /**
     * While the device is busy, back only sends the app to the launcher when the appCompatActivity
     * view is visible, and is otherwise ignored. super.onBackPressed is never called, so every
     * outcome comes from the branches below.
     */
    @Override public void onBackPressed() {
        if(chairCommander.isDeviceBusy()) {
            LinearLayout mainView = findViewById(R.id.appCompatActivity);

            if (mainView != null) {
                if (mainView.getVisibility() == View.VISIBLE) {
                    goToHomeScreen();
                }
            }
        } else {
            if (shoulderFragment != null && shoulderFragment.isVisible()) {
                // The stop command is written between two back-stack pops. getFragmentManager
                // refers to the platform fragment manager, not the fragmentManager field.
                // The pops use the field, which holds the shown fragments.
                fragmentManager.popBackStack();
                chairCommander.getSessionManager().addCommand(commandCodes.getStopCmd());
                fragmentManager.popBackStack();
                resetViews();
                // After the shoulder fragment is closed on the download screen, the purchase list
                // is fetched again with page 1 and the system language code.
                if (activityContext.getClass().getSimpleName().contains("DownloadProg")) {
                    DownloadProgramActivity.downloadManager.fetchPurchaseList(1, ((globalPool)getApplicationContext()).getSystemLanguageCode());
                }
            } else if (achievementFragment != null && achievementFragment.isVisible()) {
                fragmentManager.popBackStack();
                resetViews();
            } else {
                // A logged-out user on the login screen is sent to the launcher instead of
                // finishing it. A visible pause overlay also sends the app to the launcher, so the
                // paused session screen stays alive.
                if (!SharePref.get_is_logged_in(this) && activityContext != null) {
                    if (activityContext.getClass().getSimpleName().contains("LoginOrRegisterActivity")) {
                        goToHomeScreen();
                        return;
                    }
                }
                if (pauseMainLayout != null && pauseMainLayout.getVisibility() == View.VISIBLE) {
                    goToHomeScreen();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Set for the backrest-and-footrest preset and cleared by the chair-state observer when it
     * swaps in the footrest animation.
     */
    private boolean footrestAnimPending = false;

    private MediaPlayer musicPlayer = null;

    /**
     * Registered in onResume and unregistered in onDestroy.
     */
    private final BroadcastReceiver voiceCommandReceiver = new VoiceCommandReceiver(this);

    /**
     * Set once the back-stack listener is added, so showing a fragment again adds no second one.
     */
    private boolean backStackListenerAdded = false;

    /**
     * Taken during field initialization, which runs when the object is constructed, before
     * onCreate.
     */
    public FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * A transaction is begun at construction. Each fragment-show call replaces it with a new one.
     */
    public FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    /**
     * Each of these fragment instances is created once per activity and reused by every show call
     * and every visibility check.
     */
    public ShoulderPositionFragment shoulderFragment = new ShoulderPositionFragment();

    public AchievementFragment achievementFragment = new AchievementFragment();

    BroadcastReceiver bleErrorReceiver = new BleDisconnectReceiver(this);

    /**
     * Keeps the inflated menu for later visibility changes. The toolbar buttons are looked up in
     * onResume, so they are still null the first time the menu is created before that.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        optionsMenu = menu;
        if (menuButton != null) {
            if (menuButtonHidden) {
                menuButton.setVisibility(View.GONE);
            } else {
                if (SharePref.get_is_logged_in(this)) {
                    menuButton.setVisibility(View.VISIBLE);
                } else {
                    menuButton.setVisibility(View.GONE);
                }
            }
        }
        if (homeButton != null) {
            if (homeButtonHidden) {
                homeButton.setVisibility(View.GONE);
            } else {
                homeButton.setVisibility(View.VISIBLE);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The spinner dialog is dismissed and the media player released here, and the
        // voice-command receiver registered in onResume is removed.
        dismissSpinner();
        if (musicPlayer != null) musicPlayer.release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(voiceCommandReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The checks are ordered. A visible main view or a busy or blocked device goes to the
            // launcher. Otherwise the first matching case wins: shoulder fragment, pending bitmap
            // download, achievement fragment, shoulder position layout, and then the logged-out
            // login screen, with finish as the fallback.
            case android.R.id.home:
                Timber.d("Back/Home clicked!", new Object[0]);
                setCrashlyticsString("last_UI_action", "home_button onclick");
                LinearLayout mainView = findViewById(R.id.appCompatActivity);

                if (mainView != null && mainView.getVisibility() == View.VISIBLE) {
                    goToHomeScreen();
                    return true;
                }
                if (!chairCommander.isDeviceBusy() && !homeBlocked) {
                    if (shoulderFragment != null && shoulderFragment.isVisible()) {
                        Timber.d("Issue stop and storage...", new Object[0]);
                        // The shoulder-fragment case stops the chair but keeps the activity open.
                        // The pending-download case stops the chair and finishes the activity.
                        chairCommander.getSessionManager().addCommand(commandCodes.getStopCmd());
                        pendingUpload = false;
                        resetViews();
                    } else if(((globalPool)getApplicationContext()).isBmpDownloadPending) {
                        Timber.d("Issue stop and storage...", new Object[0]);
                        chairCommander.getSessionManager().addCommand(commandCodes.getStopCmd());
                        finish();
                    } else if (achievementFragment != null && achievementFragment.isVisible()) {
                        Timber.d("In achievementFragment...", new Object[0]);
                        pendingUpload = false;
                        resetViews();
                        invalidateOptionsMenu();
                        finish();
                    } else if (shoulderPositionLayout != null && shoulderPositionLayout.getVisibility() == View.VISIBLE) {
                        Timber.d("In shoulder_position_layout...", new Object[0]);
                        pendingUpload = false;
                        resetViews();
                    } else {
                        if (!SharePref.get_is_logged_in(this) && activityContext != null) {
                            if (activityContext.getClass().getSimpleName().contains("LoginOrRegisterActivity")) {
                                goToHomeScreen();
                                return true;
                            }
                        }
                        Timber.d("Finish...", new Object[0]);
                        finish();
                    }
                    return true;
                }
                goToHomeScreen();
                return true;
            case R.id.pause_button:
                setCrashlyticsString("last_UI_action", "pause_button onclick");
                // The pause layout is looked up again, because this can run before onResume has
                // filled the field. Pausing is ignored if the chair is already paused or the
                // device is busy.
                pauseMainLayout = (LinearLayout) findViewById(R.id.pause_main_ll);
                if(!chairStateRepo.isPaused() && !chairCommander.isDeviceBusy()) {
                    chairCommander.getSessionManager().addCommand(commandCodes.getPauseCmd());

                    if (shoulderFragment.isVisible()) {
                        // force stop
                        shoulderFragment.wheelAnimator.stopAnimations();
                    }
                    if (pauseMainLayout != null) {
                        pauseMainLayout.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            case R.id.stop_button:
                setCrashlyticsString("last_UI_action", "stop_button onclick");
                if (!chairCommander.isDeviceBusy() && (!getClass().getSimpleName().equals("LoginOrRegisterActivity") || !getClass().getSimpleName().equalsIgnoreCase("RealtimeStatusActivity"))) {

                    setCrashlyticsString("last_UI_action", "stop_button onclick");
                    ((globalPool)getApplicationContext()).isBmpDownloadPending = false;

                    // The stop command ends the session; the activity then returns to the home screen.
                    chairCommander.getSessionManager().addCommand(commandCodes.getStopCmd());
                    resetViews();
                    invalidateOptionsMenu();
                    final Intent i_home = new Intent(this, HomeActivity.class);
                    i_home.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(i_home);
                    finish();
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends any positioning hold in progress, so a press cut short by leaving the screen does not
     * keep repeating. The null checks cover screens that never called setupChairPositionButton.
     */
    @Override protected void onPause() {
        super.onPause();
        try {
            setCrashlyticsString("last_background_action", "unRegisterReceiver userApiReceiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(userApiReceiver);
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (comfortControl != null && comfortControl.getSending())
            comfortControl.finishSending(commandCodes.getPingCmd());

        if (zeroGravityControl != null && zeroGravityControl.getSending())
            zeroGravityControl.finishSending(commandCodes.getPingCmd());

        if (backrestControl != null && backrestControl.getSending())
            backrestControl.finishSending(commandCodes.getPingCmd());

        if (footrestControl != null && footrestControl.getSending())
            footrestControl.finishSending(commandCodes.getPingCmd());
    }

    /**
     * Menu group 0 is shown while a program runs during a sync, or while the shoulder fragment is
     * visible, and hidden otherwise. Both the passed menu and the stored reference are updated.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Timber.d("isProgramRunning " + chairStateRepo.isProgramRunning(), new Object[0]);
        if(chairStateRepo.isProgramRunning() && ((globalPool)getApplicationContext()).isSyncing == true) {
            final int group = 0;
            menu.setGroupVisible(group, true);
            if (optionsMenu != null) {
                optionsMenu.setGroupVisible(group, true);
            }
            return super.onPrepareOptionsMenu(menu);
        }

        if(shoulderFragment != null) {
            if (shoulderFragment.isVisible()) {
                final int group = 0;
                menu.setGroupVisible(group, true);
                if (optionsMenu != null) {
                    optionsMenu.setGroupVisible(group, true);
                }
                return super.onPrepareOptionsMenu(menu);
            }
        }

        final int group = 0;
        menu.setGroupVisible(group, false);
        if (optionsMenu != null) {
            optionsMenu.setGroupVisible(group, false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public boolean isRestoring = false;

    /**
     * Per-instance guard that limits the downloaded program's banner to a single Picasso load.
     */
    public boolean picassoLoaded = false;

    /**
     * Called from the chair-state observer on the main thread, once the matching sender has been
     * finished because the chair reported arrival.
     */
    public interface ProgressListener {
        void onZeroGravityFinished();
        void onComfortFinished();
        void onFootrestFinished();
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("In onResume " + this.toString(), new Object[0]);

        // Views are looked up again on each resume, so a subclass must set its content view before
        // this runs. The toolbar buttons are found only when the toolbar field has been set.
        mainLayout = (LinearLayout) findViewById(R.id.main_ll);
        timerImage = (ImageView) findViewById(R.id.timer_img);
        pauseMainLayout = (LinearLayout) findViewById(R.id.pause_main_ll);
        homepageLayout = (LinearLayout) findViewById(R.id.homepage_layout);
        fragmentContainer = (FrameLayout) findViewById(R.id.frag_container);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (toolbar != null) {
            menuButton = (LinearLayout) toolbar.findViewById(R.id.menu_button);
            homeButton = (ImageView) toolbar.findViewById(R.id.home_button);
        }
        setCrashlyticsString("last_background_action", "registerReceiver userApiReceiver");
        LocalBroadcastManager.getInstance(this).registerReceiver(userApiReceiver, new IntentFilter("UserApiBroadcast"));
        LocalBroadcastManager.getInstance(this).registerReceiver(voiceCommandReceiver, new IntentFilter("com.winimy.osim.voicecommand"));

        if (mainLayout != null) {
            // Touches that reach the main layout itself hide the keyboard and are consumed.
            mainLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(BaseMassageActivity.this);
                    return true;
                }
            });
        }
        if (pauseMainLayout != null) {
            // Tapping the pause overlay resumes the chair. It restarts the shoulder wheel
            // animation if that fragment is showing, and otherwise restores the main and home
            // layouts.
            pauseMainLayout.setOnClickListener(v -> {
                setCrashlyticsString("last_background_action", "pause_main_ll onclick");
                chairCommander.getSessionManager().addCommand(commandCodes.getResumeCmd());

                pauseMainLayout.setVisibility(View.GONE);
                if (shoulderFragment.isVisible()) {
                    setCrashlyticsString("last_UI_action", "shoulderPositionAnimationHandler.start_animation");
                    shoulderFragment.wheelAnimator.startAnimations(0);
                } else {
                    if (mainLayout != null) {
                        mainLayout.setVisibility(View.VISIBLE);
                    }
                    if (homepageLayout != null) {
                        homepageLayout.setVisibility(View.VISIBLE);
                    }
                }

                if(activityContext != null) {
                    // On the massage adjustment screen, its timer check runs after resuming. The
                    // chair adjustment screen only records a breadcrumb.
                    if (activityContext.getClass().getSimpleName().contains("MassageAdjust")) {
                        setCrashlyticsString("last_background_action", "reset MassageAdjustmentTimer");
                        ((MassageAdjustmentActivity) activityContext).cancelTimerAndCheck();
                    } else if (activityContext.getClass().getSimpleName().contains("ChairAdjust")) {
                        setCrashlyticsString("last_background_action", "reset ChairAdjustmentTimer");
                    }
                }
            });
        }

        ProgressBar overlayProgressBar = (ProgressBar)findViewById(R.id.progressBar1);
        if (overlayProgressBar != null)
        {
            overlayProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#514244"), PorterDuff.Mode.MULTIPLY);
        }

        downloadToChairImage = (ImageView) findViewById(R.id.img_dl_to_chair);

        if (menuButton != null) {
            menuButton.setOnClickListener(v -> {
                setCrashlyticsString("last_UI_action", "menu_button onclick");
                LinearLayout mainView = findViewById(R.id.appCompatActivity);

                // The device busy flag and a visible main view both send the app to the launcher.
                // Otherwise the shoulder fragment is stopped, or the home screen is reordered to
                // the front and this one finishes.
                if(chairCommander.isDeviceBusy()) {
                    goToHomeScreen();
                } else {
                    if (mainView != null && mainView.getVisibility() == View.VISIBLE) {
                        goToHomeScreen();
                    } else {
                        if (shoulderFragment != null && shoulderFragment.isVisible()) {
                            // force stop
                            chairCommander.getSessionManager().addCommand(commandCodes.getStopCmd());
                            pendingUpload = false;
                            resetViews();
                        } else if (activityContext != null) {
                            if (!chairCommander.isDeviceBusy()) {
                                final Intent i = new Intent(BaseMassageActivity.this, HomeActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(i);
                                finish();
                            }
                        }
                    }
                }
            });
        }
        if (homeButton != null) {
            homeButton.setOnClickListener(v -> {
                // REORDER_TO_FRONT reuses an existing explore screen, and this activity finishes.
                final Intent i = new Intent(BaseMassageActivity.this, ExploreActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                finish();
            });
        }

        if (consentTextView != null) {
            setupConsentText();
        }

        setupChairPositionBack();

        // The isRecording flag is consumed here, so it forces the pause overlay on one resume
        // only.
        if(chairStateRepo.isPaused() || ((globalPool)getApplicationContext()).isRecording) {
            ((globalPool)getApplicationContext()).isRecording = false;
            if (pauseMainLayout != null) {
                pauseMainLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if(pauseMainLayout != null)
                pauseMainLayout.setVisibility(View.GONE);
        }

        // currentDeviceName holds the last seen locale string. The first resume only records it.
        // On a change, voice recognition restarts with "ch" for Chinese regions or "en". For
        // example, "zh_TW" gives "ch", while "fr_FR" keeps "en" but marks voice as not connected.
        if(((globalPool)getApplicationContext()).currentDeviceName != null) {
            if(!Locale.getDefault().toString().equalsIgnoreCase(((globalPool)getApplicationContext()).currentDeviceName)) {
                ((globalPool)getApplicationContext()).currentDeviceName = Locale.getDefault().toString();
                //change language setting to voice service
                Timber.d("Language changed!!!", new Object[0]);
                if (isServiceRunning(VoiceFullService.class)) {
                    Timber.d("Voice service changing language to " + ((globalPool)getApplicationContext()).currentDeviceName, new Object[0]);
                    ((globalPool)getApplicationContext()).isVoiceConnected = true;
                    String idLang = "en";
                    if(Locale.getDefault().toString().contains("TW") || Locale.getDefault().toString().contains("HK") ||
                            Locale.getDefault().toString().contains("MO") || Locale.getDefault().toString().toUpperCase().contains("ZH") ||
                            Locale.getDefault().toString().contains("CN")) {
                        idLang = "ch";
                    } else if(Locale.getDefault().toString().toUpperCase().contains("EN_")) {
                        idLang = "en";
                    } else {
                        ((globalPool)getApplicationContext()).isVoiceConnected = false;
                    }
                    ((globalPool)getApplicationContext()).isFirstLaunch = true;
                    ((globalPool)getApplicationContext()).voiceService.startVoiceRecognition(idLang);
                }
            }
        } else {
            ((globalPool)getApplicationContext()).currentDeviceName = Locale.getDefault().toString();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
        Timber.d("In onStop...", new Object[0]);
    }

    /**
     * Every touch re-arms the mute-mic timer while voice is active past the first launch.
     * Otherwise the timer is stopped.
     */
    @Override
    public void onUserInteraction() {
        Timber.d("Touch anywhere happened", new Object[0]);

        super.onUserInteraction();
        if (((globalPool)getApplicationContext()).voiceService != null) {
            if (!((globalPool)getApplicationContext()).isFirstLaunch && ((globalPool)getApplicationContext()).isMusicServiceRunning){
                Timber.d("initMuteMicTimer called!", new Object[0]);
                ((globalPool)getApplicationContext()).voiceService.initMuteMicTimer();
            }
            else {
                ((globalPool)getApplicationContext()).voiceService.stopMuteMicTimer();
            }
        }
    }

    /**
     * The positioning layout's back button returns to the default views. chairPositionLayout must
     * be set before onResume, because that is where this runs.
     */
    public void setupChairPositionBack() {

        setCrashlyticsString("last_UI_action", "chair_position_back");
        LinearLayout btnBack = null;
        if(chairPositionLayout != null)
            btnBack = (LinearLayout) chairPositionLayout.findViewById(R.id.back_button);
        if(btnBack != null)
            btnBack.setOnClickListener(v -> resetViews());
    }

    /**
     * Opens the repository on each call and looks up the plan for the user id of the stored email.
     * Returns true only when a plan exists, has not expired, and has all its programs completed.
     */
    public boolean hasCompletedMassage() {
        final MassageRepository mRepository = new MassageRepository(this);
        mRepository.open();
        SchedulePlan schedulePlan = mRepository.getScheduledPlan(mRepository.getUserId(SharePref.getUserEmail(this)), this);
        if(schedulePlan != null) {
            if (!schedulePlan.isExpired() && schedulePlan.allProgramsCompleted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The realtime screen opens only after shoulder detection. Otherwise the views are reset and
     * the adjust fragment is shown, and a later detection event can then open the realtime screen.
     */
    public void handleShoulderDetection() {
        if(chairStateRepo.isShoulderDetected()){
            openRealtimeStatus();
        } else {
            resetViews();
            showShoulderAdjustFragment();
        }
    }

    void showMuteNotification() {
        AlertDialog.Builder builder = null;
        // The dialog is built on activityContext, so a subclass must set it before this is called.
        builder = new AlertDialog.Builder(activityContext);

        builder.setMessage(getString(R.string.mute_notification_title) + "\n\n"+ getString(R.string.mute_notification_msg));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.ok_confirm), new DismissDialogListener(BaseMassageActivity.this));

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showNoInternetDialog() {
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(activityContext);

        builder.setMessage(getString(R.string.no_internet_connection));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.ok_confirm), new CancelDialogListener(BaseMassageActivity.this));

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The same checkbox is handed to both button listeners, so either one can read its state when
     * clicked.
     */
    public void showMuteAlertDialog() {
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(activityContext);

        LayoutInflater dialogInflater = getLayoutInflater();
        View view = dialogInflater.inflate(R.layout.dialog_checkbox, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);

        builder.setMessage(getString(R.string.mute_alert_msg));
        builder.setTitle(getString(R.string.mute_alert_title));
        builder.setView(view);
        builder.setCancelable(true);

        builder.setPositiveButton(getString(R.string.ok_confirm), new MuteOptionListener(BaseMassageActivity.this, checkBox));
        builder.setNegativeButton(getString(R.string.keep_using_voice), new MuteOptionAndTimerListener(BaseMassageActivity.this, checkBox));

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The retry values 1, 2, 4 and 7 also choose the press animation in bindChairTouchControl. The
     * comfort and zero-gravity buttons are bound without animation, and each call replaces the
     * earlier senders that the chair-state observer reads.
     */
    public void setupChairPositionButton() {
        RelativeLayout comfortButton = (RelativeLayout) findViewById(R.id.comfort_rl);
        RelativeLayout zeroGravityButton = (RelativeLayout) findViewById(R.id.zero_gravity_rl);
        comfortControl = new CommandSender(chairCommander.getSessionManager(), commandCodes.getComfortCmd(), 1);
        zeroGravityControl = new CommandSender(chairCommander.getSessionManager(), commandCodes.getReadCmd(), 2);
        bindChairTouchControl(comfortButton, comfortControl, false);
        bindChairTouchControl(zeroGravityButton, zeroGravityControl, false);
        backrestControl = new CommandSender(chairCommander.getSessionManager(), commandCodes.getBackRestUpCmd(), 4);
        footrestControl = new CommandSender(chairCommander.getSessionManager(), commandCodes.getFootRestOutCmd(), 7);
    }

    /**
     * Press starts repeating the sender, dragging runs the animation, and lifting or cancelling
     * finishes the sender with the ping command. Every handled event returns true, so the view
     * receives no long-press or default click handling apart from the explicit performClick.
     */
    public void bindChairTouchControl(final View chairButton, final CommandSender chairControl, final boolean animateImage) {
        chairButton.setOnTouchListener((view, event) -> {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    if(chairImageView != null) {
                        // Maps the sender's retry value to an animation, for example 7 to footrest
                        // out. A value outside 1 to 7 keeps the current drawable.
                        switch(chairControl.getRetries()) {
                            case 1:
                                chairImageView.setImageResource(R.drawable.chair_img_down_animation);
                                break;
                            case 2:
                                chairImageView.setImageResource(R.drawable.chair_img_down_animation);
                                break;
                            case 3:
                                chairImageView.setImageResource(R.drawable.chair_img_up_animation);
                                break;
                            case 4:
                                chairImageView.setImageResource(R.drawable.backrest_up_animation);
                                break;
                            case 5:
                                chairImageView.setImageResource(R.drawable.backrest_down_animation);
                                break;
                            case 6:
                                chairImageView.setImageResource(R.drawable.footrest_in_animation);
                                break;
                            case 7:
                                chairImageView.setImageResource(R.drawable.footrest_out_animation);
                                break;
                        }
                        chairAnimation = (AnimationDrawable)chairImageView.getDrawable();
                    }
                    if(!chairControl.getSending()) {
                        chairControl.startSending();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if(animateImage) {
                        if (chairAnimation != null) {
                            if (!chairAnimation.isRunning()) {
                                chairAnimation.start();
                            }
                        }
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A cancelled touch ends the hold as a lift does, without the click.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        chairButton.performClick();
                    }
                    if(chairControl.getSending()) {
                        chairControl.finishSending(commandCodes.getPingCmd());
                    }

                    // With animation enabled, the image is reset to the resting chair picture
                    // after the animation stops.
                    if(animateImage) {
                        if(chairAnimation != null) {
                            chairAnimation.stop();
                        }
                        chairImageView.setImageResource(R.drawable.chair_1);
                    }
                    return true;
                default:
                    return false;
            }
        });
    }

    /**
     * Shows a full-screen translucent dialog with the given text. BadTokenException, raised when
     * the activity's window can no longer host a dialog, is printed instead of crashing.
     */
    public void showSpinnerDialog(String title, boolean setCancelable) {
        try {
            Timber.d("SHOW SPINNER DIALOG...", new Object[0]);
            spinnerDialog = new Dialog(BaseMassageActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            spinnerDialog.setCancelable(setCancelable);
            spinnerDialog.setContentView(R.layout.api_dialog);
            TextView dialog_text = (TextView) spinnerDialog.findViewById(R.id.dialog_text);
            dialog_text.setText(title);
            spinnerDialog.show();
        } catch (WindowManager.BadTokenException e){
            e.printStackTrace();
        }
    }

    /**
     * Set on touch-down and when the footrest animation is swapped in. Started on drag and stopped
     * on lift.
     */
    public AnimationDrawable chairAnimation;
}
