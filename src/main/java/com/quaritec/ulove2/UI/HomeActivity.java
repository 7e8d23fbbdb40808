/*
 * Runs the home dashboard: it binds the program tiles, navigation drawer and massage-plan card,
 * turns taps into chair commands queued on chairController's session manager, and reacts to chair
 * LiveData from chairState by showing the blinking program bar, the shoulder-adjust fragment, the
 * real-time status screen or the achievement fragment. Much of its state lives on the application
 * object cast to globalPool (mute and voice flags, the scheduled-session flag, a queue of session
 * start times, the loaders), so other screens and services read the same values. onCreate binds
 * views, builds the three hold-to-send senders and registers the LiveData observers before
 * starting API requests. onResume rebinds views, re-registers the receivers that onPause removes
 * and reattaches the click listeners. Voice control depends on the RECORD_AUDIO permission and on
 * the device locale string, and the mic icon's current drawable serves as its on, off or
 * no-permission state.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.Manifest;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.login.widget.ProfilePictureView;
import com.google.android.material.navigation.NavigationView;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.MassageTracker.ExistingPlanActivity;
import com.quaritec.ulove2.MassageTracker.MassageTrackerActivity;
import com.quaritec.ulove2.MassageTracker.MassageTrackerProgressActivity;
import com.quaritec.ulove2.MassageTracker.ScheduleSlot;
import com.quaritec.ulove2.MassageTracker.SchedulePlan;
import com.quaritec.ulove2.Music.OsimMusic;
import com.quaritec.ulove2.Utils.AchievementFragment;
import com.quaritec.ulove2.Utils.BlinkingBarFragment;
import com.quaritec.ulove2.Utils.DateUtils;
import com.quaritec.ulove2.Utils.ForegroundService;
import com.quaritec.ulove2.Utils.MainDashboardActivity;
import com.quaritec.ulove2.Utils.NavigationMenuAdapter;
import com.quaritec.ulove2.Utils.NavigationMenuItem;
import com.quaritec.ulove2.Utils.ProgramData;
import com.quaritec.ulove2.Utils.ProgramDownloadManager;
import com.quaritec.ulove2.Utils.ScreenStateListener;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.VoiceFullService;
import com.quaritec.ulove2.raynet.globalPool;

import app.ui.ids.data.MassageRepository;
import app.device.chair.core.viewmodel.ChairViewModel;
import app.connection.state.GattConnectionManager;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.ble.CommandSender;
import app.ble.LiveDataObserveKt;
import app.ble.ProgramConstantsKt;
import app.model.state.ComfortArrival;
import app.model.state.ProgramType;
import app.model.state.ZeroGravityArrival;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends MainDashboardActivity implements DrawerLayout.DrawerListener, ScreenStateListener, AchievementFragment.OnFragmentInteractionListener {

    /**
     * Static, so it outlives the activity instance; onCreate replaces it with one built from an
     * empty string, this activity, chairController and programCatalog, and calls loadProgramInfo
     * on it when the connection manager holds nothing yet.
     */
    public static ProgramDownloadManager voiceAssistant;

    RelativeLayout planLayout;
    /**
     * The three hold senders are created in setupChairButtons. The chair-status observer sets
     * their responded flags from the arrival states, and releaseHoldButtons ends any that are
     * still sending when the activity pauses.
     */
    CommandSender zeroGravityHold;
    CommandSender comfortHold;
    private CommandSender shoulderHold;
    BleApplication chairController;
    ChairViewModel chairState;
    GattConnectionManager shoulderAdjustSession;
    NavigationMenuAdapter navigationAdapter;
    List<NavigationMenuItem> menuGroups;
    HashMap<NavigationMenuItem, List<String>> menuChildren;
    ExpandableListView navigationList;
    AnimationDrawable chairAnimation;
    /**
     * Rebuilt from scratch each time showMicSettingsDialog runs; the field keeps only the latest
     * builder.
     */
    AlertDialog.Builder micSettingsDialog;

    TextView greetingText ;
    TextView planText;
    TextView planStartText;
    ImageView chairAdjustmentIcon;
    ImageView startPlanButton;
    ImageView chairImage;
    ImageView voiceSelectionIcon;
    ImageView chairAdjustmentImage;
    RelativeLayout comfortRow;
    RelativeLayout zeroGravityRow;

    /**
     * Source of every command byte array this activity sends: stop, pause, resume, ping, connect
     * and the per-program commands returned by getProgramBytes.
     */
    CommandBytes programCatalog;

    public DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Filled in onResume from a string-array resource whose entries have the form key|value; see
     * loadProgramNameMap.
     */
    private HashMap<String, String> trackerProgramNames;
    private MassageRepository planRepository;
    /**
     * Bytes of the plan program last started from the plan card. The chair-status observer sends
     * them once the shoulder hold reports arrival while the scheduled-session flag isMusicPlaying
     * is set.
     */
    private byte[] pendingProgramBytes;
    private ApiManager massageTrackerApi;
    /**
     * Both values come from timeFormatter date strings built in onCreate and are passed with
     * submitRequest as its third and fourth arguments.
     */
    private String apiClientId;
    private String apiClientSecret;

    private final int homeMode = 1;
    /**
     * Filled by loadGlobalPoolModules on each resume. The presets are not matched to the loaders
     * in numeric order, so keep that method's assignments when renumbering.
     */
    public CommandSender presetOne;
    public CommandSender presetTwo;
    public CommandSender presetThree;
    public CommandSender presetFour;
    public CommandSender presetFive;
    public CommandSender presetSix;
    public CommandSender presetSeven;
    public CommandSender presetEight;
    public CommandSender presetNine;
    public CommandSender presetTen;
    public CommandSender presetEleven;
    public CommandSender presetTwelve;
    public TextView remainingTimeText = null;


    public boolean isForeground = true;
    /**
     * Ensures the back-stack listener that refreshes the options menu is added once, whichever of
     * showAchievementFragment or showShoulderAdjustFragment runs first.
     */
    private boolean backStackListenerAdded = false;
    /**
     * Set when a drawer entry launches an activity and cleared in onResume, so further taps made
     * before the next screen covers this one do not start a second copy.
     */
    public boolean navigationBusy = false;
    /**
     * Last state passed to animateDrawer; a request for the same state is ignored, so the icon
     * animation is not restarted.
     */
    public boolean drawerOpen = false;
    public LinearLayout menuButtonLayout = null;

    /**
     * Filled by loadStateMap. The values in iconsByTarget are string resource ids: the
     * program-status observer passes one to getString to get the program name it uploads.
     */
    public HashMap<ProgramType, Integer> iconsByTarget = new HashMap<ProgramType, Integer>();
    public HashMap<ProgramType, String> titlesByTarget = new HashMap<ProgramType, String>();
    private DateUtils timeFormatter = new DateUtils();
    boolean isVoiceEnabled = true;
    /**
     * Decides whether the mic icon is visible at the end of onResume: false hides it, true shows
     * it.
     */
    boolean voiceActive = false;

    TextView wakeCommandText;

    MediaPlayer mediaPlayer = null;
    boolean isMicPermissionRequested = false;
    /**
     * When true at onResume and the mic permission is granted, the mic icon is refreshed from the
     * mute flag and the voice service is started; onResume then clears it.
     */
    boolean resumeFromSettings = false;
    boolean isWaitingForPermission = false;

    private final BroadcastReceiver userApiReceiver = new VoiceListeningReceiver(this);
    private final BroadcastReceiver networkReceiver = new VoiceCommandResultReceiver(this);
    private final BroadcastReceiver connectionReceiver2 = new RecognizedTextReceiver2(this);


    /**
     * Registered in onCreate for the voice-command action and unregistered in onDestroy, so it
     * stays active while the activity is paused.
     */
    BroadcastReceiver voiceCommandReceiver = new HomeVoiceCommandReceiver(this);

    /**
     * Registered in onResume and unregistered in onPause, and again in onDestroy.
     */
    BroadcastReceiver wakeCommandReceiver = new HomeWakeReceiver(this);

    /**
     * Registered on the local broadcast manager in onResume for NETWORK_STATE_CHANGED_ACTION and
     * unregistered in onPause and onDestroy.
     */
    private BroadcastReceiver wifiStateReceiver = new HomeWifiStateReceiver(this);

    /**
     * When true, a granted startVoiceService also opens VoiceActivatedActivity;
     * onRequestPermissionsResult clears it before starting the service after a grant.
     */
    boolean shouldStartVoiceActivity = false;
    /**
     * Set by any permission result. Once set, onResume stops asking for the mic permission again
     * for the life of this instance.
     */
    boolean permissionResultReceived = false;
    /**
     * Set to true by a granted check, a granted result or an API level below 23; no shown path
     * sets it back to false.
     */
    private boolean micPermissionGranted = false;
    private boolean isLocaleChanged = false;

    /**
     * Request code for the mic permission. onRequestPermissionsResult and
     * requestMicPermissionIfNeeded use the literal 1, which is the same value.
     */
    private final int micRequestCode = 1;

    /**
     * Both receivers are registered in onCreate on the local broadcast manager and unregistered in
     * onDestroy.
     */
    BroadcastReceiver firebaseReceiver = new FirebasePushReceiver(this);
    BroadcastReceiver micEnableReceiver = new MicEnableReceiver(this);

    /**
     * On API 23 and later, a permission already granted sets micPermissionGranted at once.
     * Otherwise a request is issued with micRequestCode, and the answer arrives later in
     * onRequestPermissionsResult, so the flag is still false when this method returns. Both
     * request branches ask for the same permission with the same code. Below API 23 there are no
     * runtime permissions, so the grant is assumed.
     */
    private void requestRecordAudioPermission() {
            int currentapiVersion = Build.VERSION.SDK_INT;

            if (currentapiVersion >= Build.VERSION_CODES.M) {

                //check current permission
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("Android 6 and above...", new Object[0]);
                    micPermissionGranted = true;
                } else {

                    if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, micRequestCode);
                    } else {
                        this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, micRequestCode);
                    }
                }
            }else {
                Timber.d("Android 5 and below...", new Object[0]);
                // Older platforms take this path; besides assuming the grant, it sets the shared
                // isScanning flag on globalPool.
                micPermissionGranted = true;
                ((globalPool) getApplicationContext()).isScanning = true;
            }
    }

    /**
     * Checks the permission first, and because a first-time request answers asynchronously, that
     * call usually leaves micPermissionGranted false and shows the grey no-permission icon. After
     * a grant, onRequestPermissionsResult calls this method again and the granted branch runs: the
     * icon is reset to muted and hidden, and the voice service is started unless it is already
     * running.
     */
    private void startVoiceService() {
            Timber.d("In initVoice2...", new Object[0]);

            // This call may start the permission dialog and return before the user answers; the
            // branch below then reads the value the flag had before the dialog.
            requestRecordAudioPermission();

            if (micPermissionGranted) {
                Timber.d("Start Voice Service.....", new Object[0]);

                voiceSelectionIcon = (ImageView) findViewById(R.id.voice_sel_pic);
                voiceSelectionIcon.setImageDrawable(getDrawable(R.drawable.mic_icon_off));
                voiceSelectionIcon.setVisibility(View.INVISIBLE);
                voiceActive = false;
                if (shouldStartVoiceActivity) {
                    Timber.d("SSSSSSSSSSSSSSSS", new Object[0]);
                    Intent intent = new Intent(getApplicationContext(), VoiceActivatedActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
                // A service that is not yet running is started from globalPool.voiceServiceIntent
                // and the icon stays hidden. A running service makes the icon visible and marks
                // voice active.
                if (!isServiceRunning(VoiceFullService.class)) {
                    Timber.d("STARTING voice service...", new Object[0]);
                    startService(((globalPool) getApplicationContext()).voiceServiceIntent);

                } else {
                    voiceSelectionIcon.setVisibility(View.VISIBLE);
                    voiceActive = true;
                }
            } else {
                voiceSelectionIcon = (ImageView) findViewById(R.id.voice_sel_pic);
                voiceSelectionIcon.setImageDrawable(getDrawable(R.drawable.mic_icon_grey_out));
            }
    }

    /**
     * While the chair reports any power state other than STOPPED, each status update restarts the
     * voice service's mute-mic timer, provided the service exists, the mute flag isFirstLaunch is
     * false and isMusicServiceRunning is true. onUserInteraction checks the same three conditions,
     * so both a running program and a touch keep an unmuted mic from timing out.
     */
    private void observeProgramState() {

        Timber.d("observeProgramRunning....", new Object[0]);

        chairState.getChairStatus().observe(HomeActivity.this, state -> {

            if(state!=null) {
                if (state.getPowerState() != ProgramType.STOPPED) {
                    Timber.d("InitMuteMicTimer...", new Object[0]);

                    if (((globalPool) getApplicationContext()).voiceService != null) {
                        if (!((globalPool) getApplicationContext()).isFirstLaunch) {
                            if (((globalPool) getApplicationContext()).isMusicServiceRunning) {
                                Timber.d("initMuteMicTimer called!", new Object[0]);
                                ((globalPool) getApplicationContext()).voiceService.initMuteMicTimer();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds six groups in a fixed order: profile, device, website, terms, about, logout. The
     * group click listener in onResume switches on positions 0 to 5, and the child listener acts
     * only on group 1, so changing this order changes what each tap opens.
     */
    private void buildNavigationItems() {
        menuGroups = new ArrayList<>();
        menuChildren = new HashMap<>();
        NavigationMenuItem item = new NavigationMenuItem();
        item.setTitle(getString(R.string.profile));
        item.setIcon(R.drawable.profile_icon);
        menuGroups.add(item);
        NavigationMenuItem item2 = new NavigationMenuItem();
        item2.setTitle(getString(R.string.ulove2));
        item2.setIcon(R.drawable.device_icon);
        menuGroups.add(item2);
        NavigationMenuItem item3 = new NavigationMenuItem();
        item3.setTitle(getString(R.string.osim_site));
        item3.setIcon(R.drawable.osimsite_icon);
        menuGroups.add(item3);
        NavigationMenuItem item4 = new NavigationMenuItem();
        item4.setTitle(getString(R.string.terms_of_service));
        item4.setIcon(R.drawable.terms_icon);
        menuGroups.add(item4);
        NavigationMenuItem item5 = new NavigationMenuItem();
        item5.setTitle(getString(R.string.about_app));
        item5.setIcon(R.drawable.more_icon);
        menuGroups.add(item5);
        NavigationMenuItem item6 = new NavigationMenuItem();
        item6.setTitle(getString(R.string.logout));
        item6.setIcon(R.drawable.logout_icon);
        menuGroups.add(item6);
        // Child positions depend on isVoiceConnected. With voice connected they are 0 manual, 1
        // voice commands, 2 tutorial, 3 unpair; without it they are 0 manual, 1 tutorial, 2
        // unpair. The child click listener has a branch for each layout.
        List<String> sub2 = new ArrayList<>();
        sub2.add(getString(R.string.operations_manual));
        if (((globalPool) getApplicationContext()).isVoiceConnected) {
            sub2.add(getString(R.string.voice_commands));
        }
        sub2.add(getString(R.string.tutorial_guide));
        sub2.add(getString(R.string.unpair_ulove2));
        // Children are keyed by the group object itself, so the adapter must look them up with the
        // same NavigationMenuItem instance stored in menuGroups.
        menuChildren.put(menuGroups.get(1), sub2);
    }


    /**
     * Asks for the mic permission with request code 1 when it is missing; both request branches
     * are identical. When the permission is already granted, it goes straight to
     * startVoiceService.
     */
    private void requestMicPermissionIfNeeded() {
        //check current permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
        } else {
            //granted
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                startVoiceService();
            }
        }
    }


    /**
     * The dialog cannot be dismissed by tapping outside or by back, so one of its two buttons must
     * be chosen. The mic click listener shows it when the icon is grey and the stored rationale
     * flag is false.
     */
    private void showMicSettingsDialog() {

        micSettingsDialog = new AlertDialog.Builder(this);

        micSettingsDialog.setMessage(getString(R.string.voice_disable_mic_previously));
        micSettingsDialog.setTitle(getString(R.string.voice_message_to_access_mic));

        micSettingsDialog.setCancelable(false);

        micSettingsDialog.setPositiveButton("Settings", new MicSettingsClickListener(this));

        micSettingsDialog.setNegativeButton("Cancel", new HomeCancelDialogListener(this));

        micSettingsDialog.create().show();

    }


    /**
     * Inflates a layout that holds a checkbox and passes that checkbox to both button listeners,
     * so each can read its checked state when pressed. The builder uses appContext, which onCreate
     * sets to this activity.
     */
    final void showMuteAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        LayoutInflater inflater = getLayoutInflater();

        // Inflate and set the layout for the dialog
        View view = inflater.inflate(R.layout.dialog_checkbox, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        builder.setMessage(getString(R.string.mute_alert_msg));
        builder.setTitle(getString(R.string.mute_alert_title));
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.ok_confirm), new MuteNotificationConfirmListener(this, checkBox));
        builder.setNegativeButton(getString(R.string.keep_using_voice), new MuteNotificationListener(this, checkBox));
        builder.create().show();
    }

    /**
     * One-button notice that joins the title and message strings with a blank line between them;
     * the button's listener is built with this activity.
     */
    final void showMuteNotificationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setMessage(getString(R.string.mute_notification_title) + "\n\n" + getString(R.string.mute_notification_msg));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.ok_confirm), new HomeDialogCancelListener(this));
        builder.create().show();
    }

    /**
     * Shown by the chair-status observer when the network drops while the mic is unmuted, right
     * after voice has been muted.
     */
    private void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setMessage(getString(R.string.no_internet_connection));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.ok_confirm), new HomeDialogCancelListener2(this));
        builder.create().show();
    }

    /**
     * Looks up the home-screen views and stores them in fields, many of them inherited, and sets
     * up the toolbar with a home-as-up button that onOptionsItemSelected uses as the drawer
     * button. It runs in onCreate and again in onResume, so each resume rebuilds the navigation
     * items and adapter from the current value of isVoiceConnected.
     */
    public void bindViews() {
        // Home Page UI

        myUloveLayout = (LinearLayout) findViewById(R.id.homepage_layout);
        fragmentContainer = (FrameLayout) findViewById(R.id.frag_container);


        // Home Page layouts
        middleLeftLayout = (LinearLayout) findViewById(R.id.ulove2_signature_ll);
        middleRightLayout = (LinearLayout) findViewById(R.id.full_body_ll);
        topLeftLayout = (LinearLayout) findViewById(R.id.manual_massage_ll);
        topRightLayout = (LinearLayout) findViewById(R.id.download_program_ll);
        bottomLeftLayout = (LinearLayout) findViewById(R.id.osim_music_ll);
        bottomRightLayout = (LinearLayout) findViewById(R.id.massage_tracker_ll);


        this.chairAdjustmentIcon = (ImageView) findViewById(R.id.chair_adjustment);
        this.greetingText = (TextView) findViewById(R.id.greeting_msg);

        contentLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        this.menuButtonLayout = (LinearLayout) findViewById(R.id.menu_button);
        if (menuButtonLayout != null) {
            menuButtonLayout.setVisibility(View.GONE);
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawable_id);
        // Locked closed, the drawer cannot be swiped open by the user but can still be opened by
        // code, so the toolbar home button in onOptionsItemSelected is the way in.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The toggle is not registered as the drawer listener; this activity listens instead and
        // animateDrawer feeds slide offsets to the toggle to animate its icon.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.Open, R.string.Close);
        drawerLayout.addDrawerListener(this);
        drawerToggle.syncState();

        navigationList = (ExpandableListView) findViewById(R.id.navigationmenu);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view); // Navigation View modules

        if (navigationView != null) {
            setupNavigation(navigationView);
        }

        // The group and child data must exist before the adapter below is constructed from them.
        buildNavigationItems();

        this.navigationAdapter = new NavigationMenuAdapter(this, menuGroups, menuChildren, navigationList);


        remainingTimeText = (TextView) findViewById(R.id.remainingTime);
        voiceControlLayout = (LinearLayout) findViewById(R.id.pause_main_ll);

        detailsLayout = (LinearLayout) findViewById(R.id.auto_chair_adjustment_ll);

        // Chair adjustments layouts
        chairAdjustmentImage = (ImageView) detailsLayout.findViewById(R.id.chair_adjustment);
        chairImage = (ImageView) detailsLayout.findViewById(R.id.chair_img);

        profileImageView = (ImageView) findViewById(R.id.profile_pic);
        profileFacebookView = (ProfilePictureView) findViewById(R.id.facebook_profile_pic);

        // Plan layouts
        startPlanButton = (ImageView) findViewById(R.id.btn_start_plan);
        planText = (TextView) findViewById(R.id.plan_tv);
        planStartText = (TextView) findViewById(R.id.plan_start_tv);
        planLayout = (RelativeLayout) findViewById(R.id.plan_rl);


        // Each bind resets detailsVisible to false, so a flow that had opened the details panel
        // needs a new tile or plan tap before it can lead to the real-time status screen.
        if (detailsLayout != null) {
            detailsVisible = false;
            LinearLayout backButton = (LinearLayout) detailsLayout.findViewById(R.id.back_button);
            if (backButton != null) {

                // Returning from the details panel to the main layout goes through showMainLayout.
                backButton.setOnClickListener(v -> this.showMainLayout());
            }
        }
    }

    /**
     * Copies the twelve command senders from globalPool into the preset fields. The mapping is not
     * positional: presetTwo takes fourthLoader, presetThree fifthLoader, presetFour secondLoader
     * and presetFive thirdLoader, while the others match their numbers.
     */
    public void loadGlobalPoolModules(){

        presetOne = ((globalPool) getApplicationContext()).firstLoader;
        presetTwo = ((globalPool) getApplicationContext()).fourthLoader;
        presetThree = ((globalPool) getApplicationContext()).fifthLoader;
        presetFour = ((globalPool) getApplicationContext()).secondLoader;
        presetFive = ((globalPool) getApplicationContext()).thirdLoader;
        presetSix = ((globalPool) getApplicationContext()).sixthLoader;
        presetSeven = ((globalPool) getApplicationContext()).seventhLoader;
        presetEight = ((globalPool) getApplicationContext()).eighthLoader;
        presetNine = ((globalPool) getApplicationContext()).ninthLoader;
        presetTen = ((globalPool) getApplicationContext()).tenthLoader;
        presetEleven = ((globalPool) getApplicationContext()).eleventhLoader;
        presetTwelve = ((globalPool) getApplicationContext()).twelfthLoader;


    }

    /**
     * Registers every chair observer with this activity as lifecycle owner, so values arrive only
     * while the activity is started. The distinctUntilChanged wrappers skip repeated equal values,
     * so those branches run once per change. onCreate calls this once, after setupChairButtons has
     * created the hold senders that the status observer uses.
     */
    public void observeChairLiveData() {


        // Passes each non-null connection status to globalPool.connectionManager, which decodes
        // the status bits.
        chairState.getConnectionStatus().observe(this, chairConnectionStatus -> {


            if (chairConnectionStatus == null) return;

            ((globalPool) getApplicationContext()).connectionManager.applyStatusBits(chairConnectionStatus);

        });


        chairState.getChairStatus().observe(this, (state) -> {


            if (state != null) {
                // Runs only while voice is unmuted and isMusicServiceRunning is set. Losing the
                // network then mutes voice, sets the grey-off icon, stops the mute timer and stops
                // the voice engine on a background task before telling the user. Because
                // isFirstLaunch becomes true, later status updates while still offline skip this
                // branch and the dialog appears once.
                if (!((globalPool) getApplicationContext()).isFirstLaunch && ((globalPool) getApplicationContext()).isMusicServiceRunning) {

                    if (!isNetworkAvailable()) {
                        ((globalPool) getApplicationContext()).isFirstLaunch = true;
                        ((globalPool) getApplicationContext()).isMusicServiceRunning = false;
                        voiceSelectionIcon.setImageDrawable(getDrawable(R.drawable.mic_icon_off));
                        Timber.d("stopMuteMicTimer called!", new Object[0]);
                        ((globalPool) getApplicationContext()).voiceService.stopMuteMicTimer();
                        new ChairCommandTask().execute("stop");
                        showNoInternetDialog();
                    }
                }

                // The comfort and shoulder senders both take their responded flag from
                // COMFORT_ARRIVED, so they always agree. setupChairButtons also gives both the
                // same comfort command.
                zeroGravityHold.setResponded(state.getZeroGravity() == ZeroGravityArrival.ZERO_GRAVITY_ARRIVED);
                comfortHold.setResponded(state.getComfort() == ComfortArrival.COMFORT_ARRIVED);
                shoulderHold.setResponded(state.getComfort() == ComfortArrival.COMFORT_ARRIVED);

                // When the chair reports arrival while a hold is still sending, the hold is ended
                // with the ping command without waiting for the finger to lift.
                if (zeroGravityHold.getResponded() && zeroGravityHold.getSending()) {
                    zeroGravityHold.finishSending(programCatalog.getPingCmd());
                }
                // Arrival during a shoulder-button hold starts a program. Example: a plan session
                // tapped while the chair is not in position shows the details panel; the user
                // holds the chair image, the comfort command repeats until COMFORT_ARRIVED, and
                // then pendingProgramBytes is queued because isMusicPlaying was set. A tile tap
                // that leaves the flag false gets the connect command instead, the same bytes
                // getProgramBytes returns for the signature program.
                if (shoulderHold.getResponded() && shoulderHold.getSending()) {
                    shoulderHold.finishSending(programCatalog.getPingCmd());
                    if (((globalPool) getApplicationContext()).isMusicPlaying) {
                        chairController.getSessionManager().addCommand(pendingProgramBytes);
                    }else{
                        chairController.getSessionManager().addCommand(programCatalog.getConnectCmd());
                    }
                    resumeShoulderFlow();
                }
                if (comfortHold.getResponded() && comfortHold.getSending()) {
                    comfortHold.finishSending(programCatalog.getPingCmd());
                }
            }
        });

        // Handles only the change to true. Each of the three stored 3D strength settings is reset
        // to Integer.toBinaryString(3), which is "11", and then HomePollingRunnable is posted one
        // second later on a handler that is also passed to it.
        LiveDataObserveKt.distinctUntilChanged(chairState.getRollerAtOriginalPosition()).observe(this, isRollerAtOriginalPosition -> {
            Timber.d("isRollerAtOriginalPosition: " + String.valueOf(isRollerAtOriginalPosition), new Object[0]);

            if (isRollerAtOriginalPosition) {
                SharePref.set_status(this, "auto_shoulder_3d_strength", Integer.toBinaryString(3));
                SharePref.set_status(this, "shoulder_3d_strength", Integer.toBinaryString(3));
                SharePref.set_status(this, "pinching_3d_shoulder_strength", Integer.toBinaryString(3));
                Handler handler = new Handler();
                handler.postDelayed(new HomePollingRunnable(this, handler),1000);
            }
        });

        // Each case reads other chairState values at the moment the detection changes; any
        // exception from this block is caught and logged so the observer keeps working.
        LiveDataObserveKt.distinctUntilChanged(chairState.getShoulderDetection())
                .observe(this, shoulderDetect -> {
                    if (shoulderDetect != null) {
                        try {
                            switch (shoulderDetect) {
                                case SHOULDER_DETECTED:
                                    // The real-time status screen opens only when a program is
                                    // running, the shoulder position is set and detailsVisible
                                    // shows a program was started from a tile or the plan card;
                                    // otherwise the main layout is shown.
                                    if (chairState.isProgramRunning() && chairState.isShoulderPositionSet() && detailsVisible) {
                                        startRealtimeStatus();
                                    } else {
                                        showMainLayout();
                                    }
                                    break;
                                case SHOULDER_NOT_DETECTED:
                                    // A running program with no shoulder detected shows the
                                    // shoulder-adjust fragment whether or not a shoulder check is
                                    // active.
                                    if (chairState.isProgramRunning()) {
                                        showShoulderAdjustFragment();
                                    }
                                    // The stop command is sent only when shoulder checking is
                                    // active and the check has failed.
                                    if(chairState.getShoulderCheckActive().getValue()!=null) {
                                        if ((Boolean) chairState.getShoulderCheckActive().getValue()) {
                                            Timber.d("SHOULDER_NOT_DETECTED!", new Object[0]);
                                            chairController.getSessionManager().addCommand(programCatalog.getStopCmd());
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            Timber.d("shoulderDetectionStatus not null upon initial connection to chair", new Object[0]);
                            e.printStackTrace();
                        }
                    }
                });


        // Runs when the program status changes and the program info reports completed but not yet
        // uploaded. It marks the info uploaded first, so a later status change for the same
        // program does not upload it again. The usage record is written into
        // globalPool.profileCache, which is shared and changed in place.
        LiveDataObserveKt.distinctUntilChanged(chairState.getProgramStatus()).observe(this, programStatus -> {

            if ((chairState.getProgramInfo().isCompleted()) && (!chairState.getProgramInfo().isUploaded())) {
                chairState.getProgramInfo().markUploaded();
                // iconsByTarget maps the program type to a string resource, and getString turns it
                // into the program name; a type that loadStateMap did not add gives null here and
                // the unboxing throws.
                String programName = getString(iconsByTarget.get(chairState.getProgramInfo().getProgramType()));
                int duration = chairState.getProgramInfo().getDuration();
                Timber.d(programName + " to be uploaded, duration = " + String.valueOf(duration), new Object[0]);
                ProgramData data = ((globalPool) getApplicationContext()).profileCache;
                // Duration is capped at the massage_duration integer resource: if that resource
                // were 15 and the chair reported 20, 15 would be stored.
                data.duration = Math.min(duration, getResources().getInteger(R.integer.massage_duration));
                data.name = programName;
                data.programName = programName; // the field the usage upload reads
                data.bluetoothId = SharePref.get_bluetooth_id(this);
                data.serialNumber = SharePref.get_serial_number(this);
                // The session key is the oldest start time that startRealtimeStatus put on
                // commandQueue, so each opening of the real-time screen pairs with one upload.
                // With an empty queue the key from the previous record stays on profileCache.
                if (((globalPool) getApplicationContext()).commandQueue.size() > 0) {
                    data.sessionKey = ((globalPool) getApplicationContext()).commandQueue.remove();
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Timestamp in UTC with the pattern yyyy-MM-dd HH:mm:ss, the same format
                // startRealtimeStatus uses for queue entries.
                data.timestamp = dateFormat.format(new Date());

                HashMap<String, List<String>> eventParams = new HashMap<>();
                List<String> paramList = new ArrayList<>();
                paramList.add(programName);
                eventParams.put("name", paramList);
                massageTrackerApi.logFirebaseEvent("usage", eventParams);

                // After the usage event is logged, the API fetches the adjustments item.
                massageTrackerApi.fetchItem("adjustments");
            }
        });


        // Any program code other than STOPPED shows the blinking bar. STOPPED hides it and, if a
        // scheduled session was running, checks whether the whole plan is finished.
        LiveDataObserveKt.distinctUntilChanged(chairState.getProgramCode())
                .observe(this, programRunning -> {

                    Timber.d("ProgramName code(HomeActivity): " + String.valueOf(programRunning), new Object[0]);
                    Timber.d("isProgramRunning: " + chairState.isProgramRunning(), new Object[0]);

                    if (programRunning != ProgramType.STOPPED) {
                        showBlinkingBar();
                    } else {
                        hideBlinkingBar();

                        Timber.d("Existing " + ((globalPool) getApplicationContext()).isMusicPlaying, new Object[0]);
                        if (((globalPool) getApplicationContext()).isMusicPlaying) {
                            // Only a plan that is expired with all programs done clears the
                            // scheduled-session and download flags and shows the achievement
                            // screen; otherwise the flags stay set for the next session.
                            if (isScheduleCompleted()) {
                                ((globalPool) getApplicationContext()).isMusicPlaying = false;
                                ((globalPool) getApplicationContext()).isDatDownloadDone = false;
                                showAchievementFragment();
                            }
                        }
                    }
                    // Invalidating the menu makes onPrepareOptionsMenu recompute the visibility of
                    // menu group 0 from the new running state.
                    invalidateOptionsMenu();
                });

        // SETTING_END stops the shoulder fragment's wheel animations when the fragment and its
        // animator exist; other states do nothing here.
        LiveDataObserveKt.distinctUntilChanged(chairState.getShoulderSettingState())
                .observe(this, shoulderSetting -> {

                    Timber.d("ShoulderSettingState "+ String.valueOf(shoulderSetting), new Object[0]);
                    if (shoulderSetting != null) {
                        switch (shoulderSetting) {
                            case SETTING_END:
                                if (shoulderFragment != null) {
                                    if (shoulderFragment.wheelAnimator != null) {
                                        shoulderFragment.wheelAnimator.stopAnimations();

                                    }

                                }

                                break;
                            default:
                                break;
                        }
                    }

                });

    }

    /**
     * Sets the greeting_msg view, looked up afresh by id rather than through the greetingText
     * field, to the hello string; the hour read from the calendar does not change the text.
     */
    public void updateGreeting() {
        GregorianCalendar now = new GregorianCalendar();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        TextView greeting = (TextView) findViewById(R.id.greeting_msg);

        greeting.setText(getString(R.string.hello));
    }

    /**
     * Hides the home layout, shows the fragment container and replaces its content with
     * secondFragment, adding the change to the back stack so back returns to the previous content.
     * onOptionsItemSelected checks secondFragment's visibility to decide whether home leaves this
     * screen.
     */
    public void showAchievementFragment() {

        setCrashlyticsKey("last_UI_action", "show_achievement_frag");
        if (this.myUloveLayout != null) {
            this.myUloveLayout.setVisibility(View.GONE);
        }
        if (fragmentContainer != null) {
            fragmentContainer.setVisibility(View.VISIBLE);
        }

        fragmentTransaction = fragmentManager.beginTransaction();

        // Any back-stack change, including a back press, then refreshes the options menu.
        if (!backStackListenerAdded) {
            backStackListenerAdded = true;
            fragmentManager.addOnBackStackChangedListener(() -> invalidateOptionsMenu());
        }

        fragmentTransaction.replace(R.id.frag_container, secondFragment);
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();
    }

    /**
     * Acts only when the bar is not already shown: it shows the bar, refreshes the menu and hides
     * the my_ulove2 heading, which hideBlinkingBar brings back.
     */
    public void showBlinkingBar() {

        BlinkingBarFragment blinkingBarFragment = ((BlinkingBarFragment) fragmentManager
                .findFragmentById(R.id.blinkingbar_frag));
        if (!blinkingBarFragment.isBarShown()) {
            blinkingBarFragment.setBarVisible(true);
            invalidateOptionsMenu();
            TextView myPlanText = (TextView) findViewById(R.id.my_ulove2);
            myPlanText.setVisibility(View.GONE);
        }
    }

    /**
     * Same container swap as showAchievementFragment but with shoulderFragment; the home, pause
     * and resume handlers check that fragment's visibility to decide what to do.
     */
    public void showShoulderAdjustFragment() {
        Timber.d("show_shoulder_adjust_frag", new Object[0]);
        setCrashlyticsKey("last_UI_action", "show_shoulder_adjust_frag");
        if (myUloveLayout != null) {
            myUloveLayout.setVisibility(View.GONE);
        }
        if (fragmentContainer != null) {
            fragmentContainer.setVisibility(View.VISIBLE);
        }

        fragmentTransaction = fragmentManager.beginTransaction();

        if (!backStackListenerAdded) {
            backStackListenerAdded = true;
            fragmentManager.addOnBackStackChangedListener(this::invalidateOptionsMenu);
        }

        fragmentTransaction.replace(R.id.frag_container, shoulderFragment);
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();

    }

    /**
     * Shows the main layout, clears detailsVisible, and pushes the current UTC time onto
     * globalPool.commandQueue before opening the real-time status screen. The program-status
     * observer later removes the oldest entry as the session key of the usage record.
     */
    public void startRealtimeStatus() {
        showMainLayout();
        detailsVisible = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateTime = simpleDateFormat.format(new Date());
        ((globalPool)getApplicationContext()).commandQueue.add(dateTime);
        Intent intent = new Intent(this, RealtimeStatusActivity.class);
        startActivity(intent);
    }

    /**
     * The four ProgramConstantsKt lists are parallel: index i ties one program type to its
     * schedule title, letter string id and key, so they must hold at least as many entries as the
     * type list. If a type repeats, the later index overwrites the earlier one in all three maps.
     */
    @Override
    public void loadStateMap() {
        List<ProgramType> targets = ProgramConstantsKt.getProgramTypes();
        List<Integer> titles = ProgramConstantsKt.getScheduleTitleIds();
        List<Integer> icons = ProgramConstantsKt.getProgramLetterIds();
        List<String> titleKeys = ProgramConstantsKt.getProgramKeys();
        for (int index = 0; index < targets.size(); index++) {
            stateMap.put(targets.get(index), titles.get(index));
            iconsByTarget.put(targets.get(index), icons.get(index));
            titlesByTarget.put(targets.get(index), titleKeys.get(index));
        }

    }

    /**
     * Order matters: appContext is set before any dialog can use it, the repository is opened
     * before plan lookups, and setupChairButtons runs before observeChairLiveData because the
     * status observer reads the hold senders. loadStateMap runs after the observers are
     * registered, but lifecycle-bound LiveData delivers nothing until the activity is started, so
     * the maps are filled before the first program status arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_with_tracker);
        // Dialog builders in this class use appContext as their context.
        appContext = this;

        planRepository = new MassageRepository(this);
        planRepository.open();


        setCrashlyticsUser();

        this.bindViews();
        this.setupChairButtons();
        this.observeProgramState();
        this.observeChairLiveData();

        // The stored voice language is reset to en on every create; onResume chooses the language
        // it passes to the voice service from the locale separately.
        SharePref.set_voice_lang(getApplicationContext(), "en");

        this.massageTrackerApi = new ApiManager(this);

        massageTrackerApi.activity = this;

        // Both request values are date strings from timeFormatter; they are stored in fields and
        // sent with submitRequest together with the two leading arguments.
        apiClientId = timeFormatter.getDateString(2);
        apiClientSecret = timeFormatter.getTomorrowDate(2);
        massageTrackerApi.submitRequest(1, 1, apiClientId, apiClientSecret);
        massageTrackerApi.fetchAll();
        massageTrackerApi.fetchByKey(SharePref.get_device_token(HomeActivity.this));

        // Created here but registered in onResume for UserApiBroadcast and unregistered in
        // onPause.
        connectionReceiver = new HomeStatusReceiver(this);

        loadStateMap();

        // These three receivers use the local broadcast manager, so they receive only broadcasts
        // sent through it inside this app.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                this.firebaseReceiver,
                new IntentFilter("MyFirebaseMessagingBroadcast"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.voiceCommandReceiver,
                new IntentFilter("com.winimy.osim.voicecommand"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.micEnableReceiver,
                new IntentFilter("com.winimy.osim.micEnable"));


        // ContextCompat.startForegroundService uses startForegroundService on API 26 and later and
        // startService below, and the check skips the start when the service already runs.
        if(!isServiceRunning(ForegroundService.class)) {
            Timber.d("Starting ForegroundService...", new Object[0]);
            Intent serviceIntent = new Intent(this, ForegroundService.class);
            serviceIntent.putExtra("inputExtra", getString(R.string.app_name));
            ContextCompat.startForegroundService(this, serviceIntent);
        }

        voiceAssistant = new ProgramDownloadManager("", this, chairController, programCatalog);
        // Locale.toString gives strings such as zh_TW or en_US. The test passes when the string
        // contains TW, HK, MO or CN, or its upper-case form contains EN_ or ZH. Example: en_GB
        // becomes EN_GB and passes; a bare en has no underscore and fails; fr_FR fails. onResume
        // uses the same test.
        if(Locale.getDefault().toString().contains("TW") ||
                Locale.getDefault().toString().contains("HK") ||
                Locale.getDefault().toString().contains("MO") ||
                Locale.getDefault().toString().contains("CN") ||
                Locale.getDefault().toString().toUpperCase().contains("EN_") ||
                Locale.getDefault().toString().toUpperCase().contains("ZH")){
            requestMicPermissionIfNeeded();
        }

        wakeCommandText = (TextView) findViewById(R.id.wake_command);
        voiceSelectionIcon = (ImageView) findViewById(R.id.voice_sel_pic);
        voiceSelectionIcon.setVisibility(View.INVISIBLE);

        // Program info is loaded only while the connection manager holds nothing, and the music
        // list only while the music manager is empty, so a new activity instance does not reload
        // data already held by globalPool.
        if (((globalPool) getApplicationContext()).connectionManager.isEmpty()) {
            Timber.d("List all program...", new Object[0]);
            voiceAssistant.loadProgramInfo();
        }

        if (((globalPool) getApplicationContext()).musicManager.isEmpty()) {
            Timber.d("List all musics", new Object[0]);
            ((globalPool) getApplicationContext()).
                    utilsHelper.loadMusicList(((globalPool) getApplicationContext()).getSystemLanguageCode());
        }

        // The icon's drawable is the toggle state, compared by constant state with freshly loaded
        // resources; drawables loaded from the same resource share a constant state. The three
        // states are muted (off), no permission (grey) and unmuted (on).
        voiceSelectionIcon.setOnClickListener(v -> {

            // From muted with a network: clears the mute flag, sets isMusicServiceRunning, starts
            // the voice engine off the main thread and opens VoiceActivatedActivity. Without a
            // network the tap does nothing.
            if (((ImageView) v).getDrawable().getConstantState() ==
                    getResources().getDrawable(R.drawable.mic_icon_off).getConstantState()) {
                if(isNetworkAvailable()){
                    ((globalPool)getApplicationContext()).isFirstLaunch = false;
                    ((globalPool)getApplicationContext()).isMusicServiceRunning = true;
                    Timber.d("Mute off!!!", new Object[0]);
                    ((ImageView) v).setImageDrawable(getDrawable(R.drawable.mic_icon_on));
                    new ChairCommandTask().execute("start");
                    Intent intent = new Intent(getApplicationContext(), VoiceActivatedActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            } else if (((ImageView) v).getDrawable().getConstantState() ==
                    getResources().getDrawable(R.drawable.mic_icon_grey_out).getConstantState()) {
                Timber.d("Ask for mic record permission!", new Object[0]);

                // From the grey state with a network: mute flags are set, then a stored rationale
                // flag of true leads to a new permission request and false leads to the settings
                // dialog. The flag is written in onRequestPermissionsResult.
                if (isNetworkAvailable()) {
                    ((globalPool) getApplicationContext()).isFirstLaunch = true;
                    ((globalPool) getApplicationContext()).isMusicServiceRunning = false;
                    if (SharePref.get_rationale_voice_record(this)) {
                        requestRecordAudioPermission();
                    } else {
                        showMicSettingsDialog();
                    }
                }
            } else {
                // From unmuted: isRecording is held true while the mic is muted, the timer stopped
                // and the engine stopped, then set back to false.
                Timber.d("Mute on!!!", new Object[0]);
                ((globalPool) getApplicationContext()).isRecording = true;
                ((globalPool) getApplicationContext()).isFirstLaunch = true;
                ((globalPool) getApplicationContext()).isMusicServiceRunning = false;
                ((ImageView) v).setImageDrawable(getDrawable(R.drawable.mic_icon_off));
                Timber.d("stopMuteMicTimer called!", new Object[0]);
                ((globalPool) getApplicationContext()).voiceService.stopMuteMicTimer();
                new ChairCommandTask().execute("stop");
                Timber.d("Mic toggling done!!!", new Object[0]);
                ((globalPool) getApplicationContext()).isRecording = false;
            }
        });
    }


    /**
     * Releases what onCreate and later calls set up: the API subscription, the media player and
     * the receivers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The subscription is disposed only when the API has one.
        if(massageTrackerApi.getDisposable() != null) {
            massageTrackerApi.getDisposable().dispose();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // The wake and wifi receivers were already removed in onPause; LocalBroadcastManager
        // returns without effect when asked to unregister a receiver it does not hold.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wakeCommandReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(voiceCommandReceiver);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(firebaseReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(micEnableReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wifiStateReceiver);
    }

    /**
     * The drawer callbacks keep the toggle icon animation in step with the real drawer state.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        this.animateDrawer(false);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.animateDrawer(true);
    }


    /**
     * Handles the toolbar home button and the stop and pause items. Each handled item returns
     * true; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                Timber.d("HOME clicked!", new Object[0]);
                setCrashlyticsKey("last_UI_action", "home_button onclick");
                // The home button leaves the shoulder fragment by sending the stop command, and
                // leaves the achievement screen by going back to the main layout. Otherwise it
                // toggles the start-edge drawer.
                if ((shoulderFragment != null) && (shoulderFragment.isVisible())) {
                    Timber.d("In adjustShoulderPositionFragment...", new Object[0]);
                    chairController.getSessionManager().addCommand(programCatalog.getStopCmd());
                    showMainLayout();
                    animateDrawer(false);
                    invalidateOptionsMenu();
                } else if (secondFragment != null) {
                    if (secondFragment.isVisible()) {
                        Timber.d("In achievementFragment...", new Object[0]);
                        showMainLayout();
                        animateDrawer(false);
                        invalidateOptionsMenu();
                    } else {
                        if (drawerLayout.isDrawerOpen(8388611)) {
                            drawerLayout.closeDrawers();
                        } else {
                            drawerLayout.openDrawer(8388611);
                        }
                    }
                } else {
                    if (drawerLayout.isDrawerOpen(8388611)) {
                        drawerLayout.closeDrawers();
                    } else {
                        drawerLayout.openDrawer(8388611);
                    }

                }
                return true;

            // Stop clears globalPool's pending bitmap download flag, sends the stop command and
            // returns to the main layout.
            case R.id.stop_button:
                setCrashlyticsKey("last_UI_action", "stop_button onclick");
                ((globalPool)getApplicationContext()).isBmpDownloadPending = false;
                chairController.getSessionManager().addCommand(programCatalog.getStopCmd());
                showMainLayout();
                invalidateOptionsMenu();
                return true;


            // Pause sends the pause command, freezes the shoulder wheel animation if that fragment
            // is visible, and shows the pause overlay; tapping the overlay, set up in onResume,
            // sends the resume command.
            case R.id.pause_button:
                setCrashlyticsKey("last_UI_action", "pause_button onclick");
                chairController.getSessionManager().addCommand(programCatalog.getPauseCmd());
                if (shoulderFragment.isVisible()) {
                    shoulderFragment.wheelAnimator.stopAnimations();
                }
                // The overlay stays visible until its own click listener hides it.
                if (voiceControlLayout != null) {
                    voiceControlLayout.setVisibility(View.VISIBLE);
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Removes the receivers onResume adds and ends any hold still sending, since the finger-up
     * event for a hold under way may never reach this screen once it leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(getLocalClassName(), "onPause......");
        isForeground = true;
        setCrashlyticsKey("last_background_action", "unRegisterReceiver userApiReceiver");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wakeCommandReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wifiStateReceiver);
        // Without this call a hold sender could keep repeating its command while the activity is
        // paused.
        releaseHoldButtons();


    }

    /**
     * Menu group 0 is shown while a program runs or the shoulder fragment is visible, and hidden
     * otherwise. Both the menu passed in and the stored optionsMenu are updated, because
     * hideBlinkingBar changes optionsMenu directly.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (chairState.isProgramRunning()) {
            menu.setGroupVisible(0, true);
            optionsMenu.setGroupVisible(0, true);
            return super.onPrepareOptionsMenu(menu);
        } else if ((shoulderFragment != null) && (shoulderFragment.isVisible())) {
            menu.setGroupVisible(0, true);
            optionsMenu.setGroupVisible(0, true);
            return super.onPrepareOptionsMenu(menu);
        } else {
            menu.setGroupVisible(0, false);
            optionsMenu.setGroupVisible(0, false);
            return super.onPrepareOptionsMenu(menu);
        }

    }

    /**
     * Any result sets permissionResultReceived, which stops onResume from asking again. For code 1
     * it stores whether a rationale should now be shown; the mic click listener uses that to
     * choose between a new request and the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Timber.d("onRequestPermissionsResult callback...", new Object[0]);
        Timber.d("requestCode: " + requestCode, new Object[0]);
        permissionResultReceived = true;
        if (requestCode == 1) {

            // After a denial with no rationale due, this stores false, so the next grey-icon tap
            // opens the settings dialog instead of requesting again.
            SharePref.set_rationale_voice_record(this, ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO));

            // An empty result array, as when the request is interrupted, counts as a denial.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                micPermissionGranted = true;
                shouldStartVoiceActivity = false;
                startVoiceService();
            } else {
                // On denial the grey icon set earlier by startVoiceService becomes visible, and
                // voiceActive true keeps it visible through onResume.
                voiceSelectionIcon.setVisibility(View.VISIBLE);
                voiceActive = true;
            }
        }
    }


    /**
     * Runs on every return to this screen and refreshes voice state before rebinding views and
     * listeners. Order matters: isVoiceConnected is decided from the locale before bindViews
     * rebuilds the drawer menu, so the voice-commands entry matches the current language support.
     */
    @Override
    public void onResume() {
        super.onResume();

        Timber.d("In onResume " + toString(), new Object[0]);
        Timber.d("isScheduledProgram: " + ((globalPool)getApplicationContext()).isMusicPlaying, new Object[0]);
        Timber.d("isProgramPaused: " + chairState.isProgramPaused(), new Object[0]);
        Timber.d("isProgramRunning: " + chairState.isProgramRunning(), new Object[0]);
        Timber.d("isMuted: "+ ((globalPool)getApplicationContext()).isFirstLaunch, new Object[0]);
        // Clearing the guard here lets drawer entries launch activities again after the user comes
        // back.
        this.navigationBusy = false;

        if((Locale.getDefault().toString().contains("TW") ||
                Locale.getDefault().toString().contains("HK") ||
                Locale.getDefault().toString().contains("MO") ||
                Locale.getDefault().toString().contains("CN") ||
                Locale.getDefault().toString().toUpperCase().contains("EN_") ||
                Locale.getDefault().toString().toUpperCase().contains("ZH"))){
            // For supported locales the mic permission is requested on resume until the first
            // permission result arrives.
            if (!permissionResultReceived) {
                //check initial mic permission
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestMicPermissionIfNeeded();
                }
            }
        }

        // With the permission granted, the icon is refreshed. A return from the settings screen
        // also starts the voice service when it is not running; any other resume only resets the
        // icon to muted when the mute flag is set.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
        if (this.resumeFromSettings) {
            this.resumeFromSettings = false;
            if(((globalPool)getApplicationContext()).isFirstLaunch) {
                this.voiceSelectionIcon.setImageDrawable(getDrawable(R.drawable.mic_icon_off));
            }else{
                this.voiceSelectionIcon.setImageDrawable(getDrawable(R.drawable.mic_icon_on));
            }
            this.voiceActive = false;
            if (!isServiceRunning(VoiceFullService.class)) {
                startService(((globalPool) getApplicationContext()).voiceServiceIntent);
            }
        } else {
            Timber.d("Check if mute???", new Object[0]);
            if (((globalPool) getApplicationContext()).isFirstLaunch) {
                this.voiceSelectionIcon.setImageDrawable(getDrawable(R.drawable.mic_icon_off));
            }
        }
        }

        // Preset senders are recopied from globalPool each time, so a loader replaced while away
        // is picked up.
        loadGlobalPoolModules();
        ((globalPool) getApplicationContext()).isVoiceConnected = true;

        Timber.d("locale: " + Locale.getDefault().toString(), new Object[0]);
        Timber.d("locale: " + Locale.getDefault().getLanguage(), new Object[0]);

        // Chooses the voice recognition language from the locale string: TW, HK, MO or CN give ch,
        // EN_ gives en, ZH gives ch. Example: zh_CN contains CN and gives ch; en_US gives en;
        // ko_KR matches none.
        String lang = "ch";
        if(Locale.getDefault().toString().contains("TW") ||
                Locale.getDefault().toString().contains("HK") ||
                Locale.getDefault().toString().contains("MO") ||
                Locale.getDefault().toString().contains("CN")) {
            lang = "ch";
        }else if(Locale.getDefault().toString().toUpperCase().contains("EN_")){
            lang = "en";
        }else if(Locale.getDefault().toString().toUpperCase().contains("ZH")){
            lang = "ch";
        }else{
            ((globalPool) getApplicationContext()).isVoiceConnected = false;
            // Unsupported locales turn voice off: isVoiceConnected becomes false, the engine is
            // stopped, and further down the voice service is stopped and the icon hidden. The
            // rebuilt drawer menu then leaves out the voice-commands entry.
            voiceActive = false;
            try {
                new ChairCommandTask().execute("stop");
            } catch (Exception e) {
                e.printStackTrace();
            }
            lang = "en";
        }

        // currentDeviceName holds the last locale string seen. The first resume only records it; a
        // later resume under a different locale mutes voice and restarts recognition in the new
        // language when the voice service is running.
        if (((globalPool) getApplicationContext()).currentDeviceName != null) {
            if (!Locale.getDefault().toString().equalsIgnoreCase(((globalPool) getApplicationContext()).currentDeviceName)) {
                ((globalPool) getApplicationContext()).currentDeviceName = Locale.getDefault().toString();
                Timber.d("Language changed!!!", new Object[0]);
                if (isServiceRunning(VoiceFullService.class)) {

                    Timber.d("Voice service changing language to " + ((globalPool) getApplicationContext()).currentDeviceName, new Object[0]);

                    ((globalPool) getApplicationContext()).isFirstLaunch = true;

                    voiceActive = false;
                    try {
                        ((globalPool) getApplicationContext()).voiceService.startVoiceRecognition(lang);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            ((globalPool) getApplicationContext()).currentDeviceName = Locale.getDefault().toString();
        }
        // Stops the voice service whenever the locale branch above has turned voice off.
        if(!((globalPool) getApplicationContext()).isVoiceConnected){
            if(isServiceRunning(VoiceFullService.class)) {
                stopService(((globalPool) getApplicationContext()).voiceServiceIntent);
            }
        }

        // The icon's visibility follows voiceActive, which the permission and locale branches
        // above may have changed.
        if (!voiceActive) {
            voiceSelectionIcon.setVisibility(View.INVISIBLE);
        } else {
            voiceSelectionIcon.setVisibility(View.VISIBLE);
        }

        // Rebinding here rebuilds the drawer items, so a change in isVoiceConnected shows up in
        // the menu.
        bindViews();

        // Registered here and removed in onPause, so the wake and wifi receivers are active only
        // while the screen is in the foreground.
        IntentFilter wakeFilter = new IntentFilter("com.winimy.osim.wakecommand");
        LocalBroadcastManager.getInstance(this).registerReceiver(wakeCommandReceiver, wakeFilter);

        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        LocalBroadcastManager.getInstance(this).registerReceiver(this.wifiStateReceiver, wifiFilter);

        // Reloaded on each resume from the tracker_program_names array resource.
        trackerProgramNames = loadProgramNameMap(R.array.tracker_program_names);


        this.updateGreeting();
        // A stored user value that matches the email pattern uses the regular profile image.
        // Otherwise the part after the first underscore is used as the Facebook profile id, and
        // the Facebook picture replaces the regular one.
        if (Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this)
                .toString()).matches()) {

            updateProfilePicture(false);
        } else {
            try {
                // Example: abc_123 splits into abc and 123, so 123 is the id. A value with no
                // underscore splits into one element, and index 1 throws, which falls back to the
                // regular image.
                String facebookId = SharePref.getUserEmail(this)
                        .split("_")[1];
                this.profileFacebookView.setPresetSize(-3);
                this.profileFacebookView.setProfileId(facebookId);
                profileFacebookView.setVisibility(View.VISIBLE);
                profileImageView.setVisibility(View.GONE);
            } catch (ArrayIndexOutOfBoundsException e) {
                this.updateProfilePicture(false);
            }
        }
        setCrashlyticsKey("last_background_action", "RegisterReceiver userApiReceiver");
        // connectionReceiver, created in onCreate, listens for UserApiBroadcast only while
        // resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionReceiver, new IntentFilter("UserApiBroadcast"));

        // The manual tile sends a command built from two bytes, marks that a program was started
        // from a tile, stores the description text in globalPool.pendingCommand, and lets
        // resumeShoulderFlow choose between the shoulder fragment and the real-time screen. Unlike
        // the signature tile, it sends without checking the shoulder hold.
        this.topLeftLayout.setOnClickListener(v -> {

            chairController.getSessionManager().addCommand(programCatalog.buildCommand((byte) 17, (byte) 1));
            detailsVisible = true;
            ((globalPool)getApplicationContext()).pendingCommand = getString(R.string.manual_program_description_short)+getString(R.string.manual_program_description);
            HomeActivity.this.resumeShoulderFlow();

        });

        // The signature tile sends the connect command only when the chair already reports comfort
        // arrival. Otherwise it shows the details panel so the user can hold the chair image; on
        // arrival the status observer sends the connect command, since no scheduled session is
        // flagged.
        this.middleLeftLayout.setOnClickListener(v -> {
            detailsVisible = true;
            ((globalPool)getApplicationContext()).pendingCommand = getString(R.string.ulove2_signature_description_short)+
                    getString(R.string.ulove2_signature_description);
            // The responded flag is the last COMFORT_ARRIVED value written by the status observer.
            if(shoulderHold.getResponded()) {
                chairController.getSessionManager().addCommand(programCatalog.getConnectCmd());
                HomeActivity.this.resumeShoulderFlow();
            }else{
                detailsLayout.setVisibility(View.VISIBLE);
                myUloveLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            }


        });

        this.chairAdjustmentIcon.setOnClickListener(v -> {

                startActivity(new Intent(HomeActivity.this, ChairAdjustmentActivity.class));

        });

        this.middleRightLayout.setOnClickListener(v -> {

                startActivity(new Intent(HomeActivity.this, FullBodyMassageActivity.class));

        });

        // Music needs both the storage permission and a network; if either is missing the tap does
        // nothing.
        this.bottomLeftLayout.setOnClickListener(v -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED && isNetworkAvailable()) {


                    startActivity(new Intent(HomeActivity.this, OsimMusic.class));

                }
        });

        this.topRightLayout.setOnClickListener(v -> {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED && isNetworkAvailable()) {

                startActivity(new Intent(HomeActivity.this, DownloadProgramActivity.class));

            }
        });

        // The tracker tile looks up the user id from the stored email and lets openMassageTracker
        // choose the screen.
        this.bottomRightLayout.setOnClickListener(v -> {
            this.openMassageTracker(this.planRepository.getUserId(SharePref.getUserEmail(HomeActivity.this)));
        });


        // Child positions follow buildNavigationItems and differ with isVoiceConnected, hence the
        // two branches. Every launch is guarded by navigationBusy.
        navigationList.setAdapter(this.navigationAdapter);
        navigationList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {

            // isVoiceConnected was set in this same onResume before bindViews built the children,
            // so the branch chosen here matches the child list.
            if (((globalPool) getApplicationContext()).isVoiceConnected) {
                if (groupPosition == 1) {
                    if (childPosition == 0) {

                        if (!HomeActivity.this.navigationBusy) {
                            HomeActivity.this.navigationBusy = true;
                            startActivity(new Intent(HomeActivity.this, OperationManualActivity.class));

                        }
                    } else if (childPosition == 1) {
                        if (!HomeActivity.this.navigationBusy) {
                            HomeActivity.this.navigationBusy = true;

                            startActivity(new Intent(HomeActivity.this, VoiceCommandListActivity.class));
                        }
                    } else if (childPosition == 2) {
                        if (!HomeActivity.this.navigationBusy) {
                            navigationBusy = true;
                            Intent intent = new Intent(HomeActivity.this, TutorialSelectionActivity.class);
                            intent.putExtra("is_normal_guide", true);
                            startActivity(intent);

                        }
                    } else if (childPosition == 3) {

                        // The unpair entry is also checked by its text, so a position that holds a
                        // different child does not open the unpair screen.
                        if (parent.getExpandableListAdapter().getChild(groupPosition, childPosition)
                                .toString().contains(getString(R.string.unpair_ulove2))) {
                            if (!HomeActivity.this.navigationBusy) {
                                HomeActivity.this.navigationBusy = true;
                                startActivity(new Intent(HomeActivity.this, UnpairActivity.class));

                            }
                        }
                    }

                }
            } else {
                if (groupPosition == 1) {
                    if (childPosition == 0) {

                        if (!HomeActivity.this.navigationBusy) {
                            HomeActivity.this.navigationBusy = true;

                            startActivity(new Intent(HomeActivity.this, OperationManualActivity.class));

                        }
                    } else if (childPosition == 1) {
                        if (!HomeActivity.this.navigationBusy) {
                            HomeActivity.this.navigationBusy = true;
                            Intent intent = new Intent(HomeActivity.this, TutorialSelectionActivity.class);
                            intent.putExtra("is_normal_guide", true);
                            startActivity(intent);
                        }
                    } else if (childPosition == 2) {
                        if (parent.getExpandableListAdapter().getChild(groupPosition, childPosition)
                                .toString().contains(getString(R.string.unpair_ulove2))) {

                            if (!HomeActivity.this.navigationBusy) {
                                HomeActivity.this.navigationBusy = true;
                                startActivity(new Intent(HomeActivity.this, UnpairActivity.class));

                            }
                        }
                    }

                }
            }
            // Returning false leaves the list's default child-click handling in place.
            return false;
        });

        // Group positions follow buildNavigationItems. Returning false lets the list expand and
        // collapse groups itself, which is how group 1 opens its children.
        navigationList.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            switch (groupPosition) {
                case 0:
                    if (!HomeActivity.this.navigationBusy) {
                        HomeActivity.this.navigationBusy = true;
                        startActivity(new Intent(HomeActivity.this, ProfileActivity.class));

                    }
                    break;
                // Group 1 has children and needs no action of its own.
                case 1:
                    break;
                case 2:
                    if (!HomeActivity.this.navigationBusy) {
                        HomeActivity.this.navigationBusy = true;
                        startActivity(new Intent(HomeActivity.this, OsimWebsiteActivity.class));

                    }
                    break;
                case 3:
                    if (!HomeActivity.this.navigationBusy) {
                        HomeActivity.this.navigationBusy = true;
                        Intent intent = new Intent(HomeActivity.this, TermsAndCondsActivity.class);
                        intent.putExtra("first_time_term", false);
                        startActivity(intent);
                    }
                    break;
                case 4:
                    if (!HomeActivity.this.navigationBusy) {
                        HomeActivity.this.navigationBusy = true;
                        startActivity(new Intent(HomeActivity.this, AboutAppActivity.class));

                    }
                    break;
                // Logging out sends the stop command to the chair, stops music and the voice
                // service, and resets the language flag. navigationBusy is left set while the
                // loading dialog is shown.
                case 5:
                    if (!HomeActivity.this.navigationBusy) {
                        setCrashlyticsKey("last_UI_action", " Logout api");
                        // The API detail call is made only when a device token is stored; an empty
                        // token skips it.
                        if(SharePref.get_device_token(this).length()>0) {
                            massageTrackerApi.fetchDetail(SharePref.get_device_token(this));
                        }
                        showLoadingDialog(getString(R.string.loggin_out));
                        HomeActivity.this.navigationBusy = true;
                        SharePref.set_is_logged_in(HomeActivity.this, false);
                        chairController.getSessionManager().addCommand(programCatalog.getStopCmd());

                        if(((globalPool) getApplicationContext()).musicManager!=null) {
                            if(((globalPool) getApplicationContext()).musicManager.player!=null) {
                                if (((globalPool) getApplicationContext()).musicManager.player.isPlaying()) {
                                    ((globalPool) getApplicationContext()).musicManager.player.stop();
                                    ((globalPool) getApplicationContext()).musicInitialized = false;
                                    ((globalPool) getApplicationContext()).voiceEnabled = false;
                                }
                            }
                        }
                        if (isServiceRunning(VoiceFullService.class)) {
                            Timber.d("Unbind voice service...", new Object[0]);
                            try {
                                stopService(((globalPool)getApplicationContext()).voiceServiceIntent);
                                new ChairCommandTask().execute("stop");
                                ((globalPool)getApplicationContext()).isFirstLaunch = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ((globalPool) getApplicationContext()).isLanguageInitialized = false;
                    }
                    break;
            }
            return false;
        });


        // The pause overlay shows when the chair reports a paused program or when
        // globalPool.isRecording is set, and isRecording is cleared here so it shows the overlay
        // at most once.
        if (voiceControlLayout != null) {
            if (chairState.isProgramPaused() || ((globalPool) getApplicationContext()).isRecording) {
                Timber.d("Show PAUSE", new Object[0]);
                ((globalPool) getApplicationContext()).isRecording = false;
                voiceControlLayout.setVisibility(View.VISIBLE);
            } else {
                Timber.d("Clear PAUSE", new Object[0]);
                voiceControlLayout.setVisibility(View.GONE);
            }
            // Tapping the overlay resumes: it restarts the shoulder wheel from its saved position
            // if that fragment is visible, otherwise shows the home layout unless the achievement
            // screen is up, then sends the resume command and hides itself.
            voiceControlLayout.setOnClickListener(v -> {
                setCrashlyticsKey("last_UI_action", "pause_main_ll onclick");
                if (shoulderFragment != null && shoulderFragment.isVisible()) {
                    setCrashlyticsKey("last_UI_action", "shoulderPositionAnimationHandler.start_animation");
                    shoulderFragment.wheelAnimator.startAnimations(shoulderFragment.currentPosition);
                } else if (secondFragment == null || !secondFragment.isVisible()) {
                    myUloveLayout.setVisibility(View.VISIBLE);
                }
                chairController.getSessionManager().addCommand(programCatalog.getResumeCmd());
                voiceControlLayout.setVisibility(View.GONE);
            });
        }


        this.drawerLayout.closeDrawers();
        // Refreshed on each resume because the plan's state and the current hour decide what the
        // card shows.
        this.refreshMassageTrackerCard();
        boolean showAchievement = getIntent().getBooleanExtra("showAchievementFragment", false);

        // A finished download flag shows the achievement screen once; the flag is cleared first so
        // the next resume does not show it again.
        if (((globalPool) getApplicationContext()).isDatDownloadDone) {
            ((globalPool) getApplicationContext()).isDatDownloadDone = false;
            showAchievementFragment();
        }

    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }



    // Starts or stops voice listening off the main thread
    class ChairCommandTask extends AsyncTask<String, String, Boolean> {

        public ChairCommandTask() {
        }

        /**
         * A params[0] of start, in any case, starts globalPool.languageHelper; any other value
         * stops it. Exceptions are caught and printed, so a failure does not end the task
         * abnormally. AsyncTask reuses pooled worker threads, and Looper.prepare throws on a
         * thread that already has a Looper, so the myLooper check lets a reused thread skip it.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            Timber.d("voiceEngineObj: " + params[0], new Object[0]);

            try {

                // The voice engine needs a Looper on this worker thread.
                if (Looper.myLooper() == null) Looper.prepare();
                if (params[0].equalsIgnoreCase("start")) {
                    ((globalPool) getApplicationContext()).languageHelper.start();
                } else {
                    ((globalPool) getApplicationContext()).languageHelper.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result.booleanValue()) {
                Timber.d("Successful!", new Object[0]);
            } else {
                Timber.d("Error!", new Object[0]);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Each touch restarts the voice service's mute-mic timer while voice is unmuted and
     * isMusicServiceRunning is set, and stops it in every other case, so the timer runs only while
     * the user is active with the mic on.
     */
    @Override
    public void onUserInteraction() {
        Timber.d("Touch anywhere happened", new Object[0]);
        super.onUserInteraction();
        if (((globalPool) getApplicationContext()).voiceService != null) {
            if (!((globalPool) getApplicationContext()).isFirstLaunch) {
                if (((globalPool) getApplicationContext()).isMusicServiceRunning) {
                    Timber.d("initMuteMicTimer called!", new Object[0]);
                    ((globalPool) getApplicationContext()).voiceService.initMuteMicTimer();
                } else {
                    ((globalPool) getApplicationContext()).voiceService.stopMuteMicTimer();
                }
            } else {
                ((globalPool) getApplicationContext()).voiceService.stopMuteMicTimer();
            }
        }
    }

    /**
     * Ends each hold sender that is still sending with the ping command; the null checks cover
     * senders not yet created.
     */
    public void releaseHoldButtons() {
        if (this.zeroGravityHold != null) {
            if (this.zeroGravityHold.getSending()) {
                this.zeroGravityHold.finishSending(programCatalog.getPingCmd());
            }
        }
        if (this.comfortHold != null) {
            if (this.comfortHold.getSending()) {
                this.comfortHold.finishSending(programCatalog.getPingCmd());
            }
        }

        if (this.shoulderHold != null) {
            if (this.shoulderHold.getSending()) {
                this.shoulderHold.finishSending(programCatalog.getPingCmd());
            }
        }
    }

    /**
     * True only when a plan exists for the stored user and is both expired and fully completed; a
     * missing plan gives false.
     */
    public boolean isScheduleCompleted() {
        String userId = this.planRepository.getUserId(SharePref.getUserEmail(this));
        SchedulePlan scheduledPlan = this.planRepository.getScheduledPlan(userId, this);
        if ((scheduledPlan != null) && (scheduledPlan.isExpired()) && (scheduledPlan.allProgramsCompleted())) {
            return true;
        }
        return false;
    }

    /**
     * With the shoulder position set, it opens the real-time screen only when detailsVisible marks
     * a program started from a tile or the plan card. Without it, the main layout is restored
     * before the shoulder fragment replaces the content.
     */
    public void resumeShoulderFlow() {
        if(chairState.isShoulderPositionSet()) {
            if (detailsVisible) {
                startRealtimeStatus();
            }
        }else{
            // showMainLayout runs first to reset whatever is showing before the fragment is added.
            showMainLayout();
            showShoulderAdjustFragment();
        }
    }

    /**
     * Hides the blinking bar and menu group 0 and restores the my_ulove2 heading that
     * showBlinkingBar hid. The fragment and menu are null-checked because this can run before
     * either exists.
     */
    public void hideBlinkingBar() {
        setCrashlyticsKey("last_background_action", "hide_blinkingbar");
        BlinkingBarFragment blinkingBarFragment = (BlinkingBarFragment) fragmentManager
                .findFragmentById(R.id.blinkingbar_frag);

        if (blinkingBarFragment != null) {
            Timber.d("HIDE blinking bar", new Object[0]);
            blinkingBarFragment.setBarVisible(false);
        }
        if (this.optionsMenu != null) {
            this.optionsMenu.setGroupVisible(0, false);
        }

        TextView myPlanText = (TextView) findViewById(R.id.my_ulove2);
        myPlanText.setVisibility(View.VISIBLE);

    }

    /**
     * Creates the three hold senders on the chair session manager and binds them to their views.
     * Comfort and shoulder send the same comfort command with the same third argument; zero
     * gravity sends the read command with a different one.
     */
    public void setupChairButtons() {
        comfortRow = (RelativeLayout) findViewById(R.id.comfort_rl);
        zeroGravityRow = (RelativeLayout) findViewById(R.id.zero_gravity_rl);

        this.comfortHold = new CommandSender(chairController.getSessionManager(), programCatalog.getComfortCmd(), 1);
        this.shoulderHold = new CommandSender(chairController.getSessionManager(), programCatalog.getComfortCmd(), 1);
        this.zeroGravityHold = new CommandSender(chairController.getSessionManager(), programCatalog.getReadCmd(), 2);
        // Only the chair-adjustment image is set up as the shoulder button, so only it runs the
        // chair animation while held.
        setupHoldButton((View) comfortRow, this.comfortHold, false);
        setupHoldButton(chairAdjustmentImage, this.shoulderHold, true);
        setupHoldButton((View) zeroGravityRow, this.zeroGravityHold, false);

    }

    /**
     * Picks what the plan card shows. A plan counts when it is not expired or a scheduled session
     * is running. Within it, the current session's period chooses the layout: day sessions are
     * shown here during the day window, night sessions go to showScheduledSession, and other
     * periods show the arrow. No plan, or an expired plan with no session running, shows the
     * create-and-follow prompt, whose arrow opens MassageTrackerActivity.
     */
    public void refreshMassageTrackerCard() {

        String userId = planRepository.getUserId(SharePref.getUserEmail(this));

        SchedulePlan scheduledPlan = this.findSchedulePlan(userId);
        // isMusicPlaying keeps an expired plan on the card while its last session runs, so the
        // card does not switch to the prompt mid-session.
        if (scheduledPlan != null && (!scheduledPlan.isExpired() || ((globalPool) getApplicationContext()).isMusicPlaying)) {
            ScheduleSlot firstSession = scheduledPlan.getCurrentProgram();
            ScheduleSlot secondSession = null;
            if (firstSession != null) {
                secondSession = scheduledPlan.getNextProgram(firstSession);
            }
            if (firstSession != null) {

                Timber.d("CurrentSession "+ firstSession.getPeriod()+ " "+ timeFormatter.formatTimeAmPm(firstSession.time), new Object[0]);

                // Only the hour before the first colon is used: a time of 14:30 gives 14, which
                // falls in the day window; 19:05 gives 19, which does not. The hour of the
                // session's own time goes only to the log.
                String time = this.timeFormatter.getCurrentTime();
                String[] timeArr = time.split(":");
                // 24 hour format time
                long currentTime = Long.valueOf(timeArr[0]);
                // hour
                long sessionTime = TimeUnit.MILLISECONDS.toHours(firstSession.time);
                Timber.tag("CurrentHour ").d(String.valueOf(currentTime)+ " "+ String.valueOf(sessionTime)+" " +String.valueOf(firstSession.time));

                // A day session not yet marked with STATUS_FIXED is shown with a start link during
                // hours 6 to 17; a day session with that status hides the start link.
                if (firstSession.getPeriod() == ScheduleSlot.PERIOD_DAY) {
                    if (firstSession.getStatus() != ScheduleSlot.STATUS_FIXED) {
                        // Inside the day window the card shows the session's time and plan name in
                        // light blue, and the start link replaces the arrow.
                        if (this.isInTimeWindow(true, currentTime)) {
                            planText.setText(Html.fromHtml(String.format(getString(R.string.your_next_massage_session), "<br/><font color=" + ContextCompat.getColor(this, R.color.lightblue1)
                                    + ">" + timeFormatter.formatTimeUtc8(firstSession.time) + "</font>", "<br/><font color=" + ContextCompat.getColor(this, R.color.lightblue1)
                                    + ">" + getString(scheduleNameResId(firstSession.label)) + "</font>")));
                            planLayout.setVisibility(View.VISIBLE);
                            startPlanButton.setImageResource(R.drawable.capsule_light_blue_solid);
                            // Starting a session sets the scheduled-session flag and
                            // detailsVisible, maps the plan name to program bytes, and records the
                            // start with a day flag of true. If the chair already reports comfort
                            // arrival the bytes are sent now; otherwise the details panel opens,
                            // and the status observer sends pendingProgramBytes when the shoulder
                            // hold arrives.
                            this.planStartText.setOnClickListener(v -> {
                                Timber.d("isScheduledProgram set to TRUE", new Object[0]);
                                ((globalPool)getApplicationContext()).isMusicPlaying = true;

                                detailsVisible = true;
                                // getProgramBytes is called twice and each call also sets
                                // globalPool.pendingCommand; the second result is kept for the
                                // status observer.
                                byte[] programBytes = this.getProgramBytes(scheduledPlan.programName);
                                pendingProgramBytes = getProgramBytes(scheduledPlan.programName);
                                if (programBytes != null) {
                                    // Unknown plan names give null bytes, so nothing is recorded
                                    // or sent.
                                    this.planRepository.markStarted(userId, this.timeFormatter.getDateString(1), true, HomeActivity.this);
                                    if (shoulderHold.getResponded()) {
                                        chairController.getSessionManager().addCommand(programBytes);
                                        this.resumeShoulderFlow();
                                    }else{
                                        detailsLayout.setVisibility(View.VISIBLE);
                                        myUloveLayout.setVisibility(View.GONE);
                                        contentLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                            planStartText.setVisibility(View.VISIBLE);
                            this.startPlanButton.setVisibility(View.GONE);
                        } else {
                            Timber.d("CurrentSession "+ timeFormatter.formatDate(firstSession.date)+ " "+
                                    timeFormatter.formatTimeAmPm(firstSession.time), new Object[0]);
                            Timber.d("NextSession "+ timeFormatter.formatDate(secondSession.date)+ " "+
                                            timeFormatter.formatTimeAmPm(secondSession.time), new Object[0]);

                            // Outside the day window, a next session on another date means nothing
                            // is left today. A next session on the same date is shown through
                            // showScheduledSession, with the session after it as the fallback.
                            if (secondSession.date != firstSession.date) {
                                planText.setTextColor(ContextCompat.getColor(this, R.color.white));
                                planText.setText(R.string.no_massage_scheduled_for_today);
                                planText.setVisibility(View.VISIBLE);
                                this.planLayout.setVisibility(View.GONE);
                                planStartText.setVisibility(View.GONE);
                                startPlanButton.setVisibility(View.GONE);
                            } else {
                                ScheduleSlot sec = scheduledPlan.getNextProgram(firstSession);
                                // second session as current
                                this.showScheduledSession(scheduledPlan, currentTime, secondSession, sec);
                            }
                        }
                    } else {
                        planStartText.setVisibility(View.GONE);
                    }
                } else if (firstSession.getPeriod() == ScheduleSlot.PERIOD_NIGHT) {
                    // Night sessions use showScheduledSession, which shows the start link only in
                    // the night window.
                    this.showScheduledSession(scheduledPlan, currentTime, firstSession, secondSession);

                } else {
                    // Any other period shows the arrow without a start link.
                    planLayout.setVisibility(View.VISIBLE);
                    startPlanButton.setImageResource(R.drawable.arrow);
                    startPlanButton.setVisibility(View.VISIBLE);
                    planStartText.setVisibility(View.GONE);
                }
            } else if (!scheduledPlan.isExpired()) {
                // A live plan with no current program has nothing left for today.
                Timber.d("Schedule plan active...", new Object[0]);
                planText.setTextColor(ContextCompat.getColor(this, R.color.white));
                planText.setText(R.string.no_massage_scheduled_for_today);
                planText.setVisibility(View.VISIBLE);
                planLayout.setVisibility(View.GONE);
                planStartText.setVisibility(View.GONE);
                this.startPlanButton.setVisibility(View.GONE);
            } else {
                // This branch is reached only for an expired plan while a scheduled session is
                // flagged; it offers a new plan.
                Timber.d("Schedule plan finished...", new Object[0]);
                this.startPlanButton.setOnClickListener(v -> startActivity(new Intent(this, MassageTrackerActivity.class)));

                planText.setTextColor(ContextCompat.getColor(this, R.color.white));
                planText.setText(R.string.create_and_follow);
                planText.setVisibility(View.VISIBLE);
                planLayout.setVisibility(View.VISIBLE);
                this.planStartText.setVisibility(View.GONE);
                startPlanButton.setVisibility(View.VISIBLE);
                startPlanButton.setImageResource(R.drawable.arrow);
            }
        } else {
            // No plan, or an expired plan with no session running, returns the card to its default
            // create-and-follow state.
            Timber.d("Back to normal...", new Object[0]);
            startPlanButton.setOnClickListener(v -> startActivity(new Intent(this, MassageTrackerActivity.class)));
            planLayout.setVisibility(View.VISIBLE);
            startPlanButton.setVisibility(View.VISIBLE);
            startPlanButton.setImageResource(R.drawable.arrow);
            planStartText.setVisibility(View.GONE);
            planText.setVisibility(View.VISIBLE);
            planText.setText(R.string.create_and_follow);
        }

    }

    /**
     * Finds the title resource that matches a stored plan label by comparing the label, exactly
     * and case-sensitively, with each of nine titles rendered in English, China, Taiwan and Korea
     * locales; the first match is returned. A label that matches nothing falls back to the last
     * id, the signature plan title. Example: a label equal to the Taiwan rendering of the sleep
     * title matches on the third locale pass and returns the sleep id.
     */
    private int scheduleNameResId(String name) {
        int[] resId = {
                R.string.schedule_plan_beauty,
                R.string.schedule_plan_sleep,
                R.string.schedule_plan_butt_and_thighs,
                R.string.schedule_plan_head_and_neck,
                R.string.schedule_plan_lumbar_and_butt,
                R.string.schedule_plan_neck_and_shoulders,
                R.string.schedule_plan_sports,
                R.string.schedule_plan_stretch,
                R.string.schedule_plan_ulove2_signature
        };

        Timber.d("myLocale: " + ((globalPool)getApplicationContext()).getSystemLanguageCode(), new Object[0]);
        // Locales form the outer loop, so every title is tried in English before any other
        // language.
        Locale[] currentLocales = {Locale.ENGLISH, Locale.CHINA, Locale.TAIWAN, Locale.KOREA};

        // Match the name against each plan title in every supported locale
        for (Locale resourceLocale : currentLocales) {
            for(int i =0; i< resId.length; i++) {
                Timber.d("local string: " + localizedResources(this, resourceLocale)
                        .getString(resId[i]), new Object[0]);
                // Each comparison builds a fresh locale-specific Resources through
                // localizedResources; the log line above builds another.
                if (name.contentEquals(localizedResources(this, resourceLocale).getString(resId[i]))) {
                    return resId[i];
                }
            }
        }
        return resId[resId.length-1];
    }

    /**
     * Animates only the toggle icon, not the drawer itself: it sends slide offsets from 0 to 1
     * when opening or 1 to 0 when closing to drawerToggle over 200 ms with deceleration. A request
     * equal to drawerOpen is ignored, so the drawer callbacks after an explicit call do not replay
     * the animation.
     */
    public void animateDrawer(boolean isOpen) {
        if (drawerOpen != isOpen) {
            drawerOpen = isOpen;
            ValueAnimator valueAnimator = null;
            if (isOpen)
                valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            else
                valueAnimator = ValueAnimator.ofFloat(1f, 0f);

            valueAnimator.addUpdateListener(animation -> {
                Float value = (Float) animation.getAnimatedValue();
                drawerToggle.onDrawerSlide(drawerLayout, value.floatValue());
            });
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.setDuration(200);
            valueAnimator.start();
        }


    }

    /**
     * Public entry for other components; it only animates the icon through animateDrawer.
     */
    public void toggleDrawer(boolean isOpen) {
        this.animateDrawer(isOpen);
    }

    /**
     * A plan that exists opens MassageTrackerProgressActivity when expired and
     * ExistingPlanActivity otherwise. With no plan, a non-empty history opens the progress screen,
     * and an empty or null history opens MassageTrackerActivity to create one.
     */
    public void openMassageTracker(String userId) {
        Timber.d("Checking if plan exist...", new Object[0]);

        SchedulePlan scheduledPlan = this.findSchedulePlan(userId);
        if (scheduledPlan != null) {
            Timber.d("Got scheduled plan...", new Object[0]);

            if (scheduledPlan.isExpired()) {
                startActivity(new Intent(this, MassageTrackerProgressActivity.class));
            } else {
                startActivity(new Intent(this, ExistingPlanActivity.class));
            }
        } else {
            Timber.d("No scheduled plan...", new Object[0]);

            // null and an empty list lead to the same screen.
            List<Integer> massageSessions = this.loadMassageHistory(userId);
            if (massageSessions != null) {
                if (massageSessions.size() > 0) {
                    startActivity(new Intent(this, MassageTrackerProgressActivity.class));
                }else{
                    startActivity(new Intent(this, MassageTrackerActivity.class));
                }
            }else{
                startActivity(new Intent(this, MassageTrackerActivity.class));
            }
        }
    }

    /**
     * Returns the repository's scheduled plan for the user, or null, and logs it on the way.
     */
    public SchedulePlan findSchedulePlan(String userId) {
        SchedulePlan scheduledPlan = this.planRepository.getScheduledPlan(userId, this);
        if(scheduledPlan!=null) {

            scheduledPlan.logSchedule();
            // Logs the first day and night session times as hours and minutes: a time of
            // 27,000,000 ms gives 7 hours and 450 minutes, and 450 % 60 gives 30, so the log reads
            // 7 30. Both program arrays need at least one entry here.
            Timber.tag("Sched mssge sess day ").d(String.valueOf(TimeUnit.MILLISECONDS
                    .toHours(scheduledPlan.dayPrograms[0].time) + " " +String.valueOf(TimeUnit.MILLISECONDS
                    .toMinutes(scheduledPlan.dayPrograms[0].time) % 60)));
            Timber.tag("Sched mssge sess night ").d(String.valueOf(TimeUnit.MILLISECONDS
                    .toHours(scheduledPlan.nightPrograms[0].time) + " " +String.valueOf(TimeUnit.MILLISECONDS
                    .toMinutes(scheduledPlan.nightPrograms[0].time) % 60)));
        }else{
            Timber.tag("Schedule plans ").d("null");
        }
        return scheduledPlan;
    }

    /**
     * Maps a plan's program name to its command bytes from programCatalog, and as a side effect
     * stores the program's short and long description text in globalPool.pendingCommand. The eight
     * numbered names are compared exactly, and the signature name ignoring case. An unknown name
     * returns null and leaves pendingCommand unchanged.
     */
    public byte[] getProgramBytes(String programName) {
        if (programName.equals(getString(R.string.massage_program_1))) {
            ((globalPool)getApplicationContext()).pendingCommand = getString(R.string.head_and_neck_description_short)+
                    getString(R.string.head_and_neck_description);
            return (programCatalog.getVolumeCmd());
        }
        else if (programName.equals(getString(R.string.massage_program_2))) {
            ((globalPool)getApplicationContext()).pendingCommand = getString(R.string.stretch_program_description_short)+
                    getString(R.string.stretch_program_description_short);
            return (programCatalog.getHeatCmd());
        }
        else if (programName.equals(getString(R.string.massage_program_3))) {
            ((globalPool)getApplicationContext()).pendingCommand = getString(R.string.neck_and_shoulder_description_short)+
                    getString(R.string.neck_and_shoulder_description);
            return (programCatalog.getNewCmd());
        }
        else if (programName.equals(getString(R.string.massage_program_4))) {
            ((globalPool)getApplicationContext()).pendingCommand = getString(R.string.lumbar_pamper_description_short)+
                    getString(R.string.lumbar_pamper_description);
            return (programCatalog.getChainCmd());
        }
        else if (programName.equals(getString(R.string.massage_program_5))) {
            ((globalPool)getApplicationContext()).pendingCommand = getString(R.string.butt_cuddle_description_short)+
                    getString(R.string.butt_cuddle_description);
            return (programCatalog.getResetCmd());
        }
        else if (programName.equals(getString(R.string.massage_program_6))) {
            ((globalPool)getApplicationContext()).pendingCommand = getString(R.string.sleep_program_description_short)+
                    getString(R.string.sleep_program_description);
            return (programCatalog.getResumeAckCmd());
        }
        else if (programName.equals(getString(R.string.massage_program_7))) {
            ((globalPool)getApplicationContext()).pendingCommand = getString(R.string.sports_program_description_short)+
                    getString(R.string.sports_program_description);
            return (programCatalog.getOffCmd());
        }
        else if (programName.equals(getString(R.string.massage_program_8))) {
            ((globalPool)getApplicationContext()).pendingCommand = getString(R.string.beauty_program_description_short)+
                    getString(R.string.beauty_program_description);
            return (programCatalog.getCalibrateCmd());
        }
        else if((programName.equalsIgnoreCase(HomeActivity.this.getString(R.string.ulove2_signature)))){
            ((globalPool)getApplicationContext()).pendingCommand = getString(R.string.ulove2_signature_description_short)+
                    getString(R.string.ulove2_signature_description);
            return(programCatalog.getConnectCmd());
        }else{
            // Callers treat null as an unknown program and send nothing.
            return (null);
        }
    }

    /**
     * Passes the repository's history list through unchanged; both null and an empty list are
     * possible, and openMassageTracker handles them the same way.
     */
    public List<Integer> loadMassageHistory(String userId) {
        List<Integer> migrationsHistory = planRepository.getHistoryMassageIds(userId);
        if(migrationsHistory!=null) {
            Timber.d("Got history...", new Object[0]);
            return migrationsHistory;
        }else{
            Timber.d("No history...", new Object[0]);
            return null;
        }
    }

    /**
     * Each entry is split at its first pipe; the pipe is escaped because split takes a regular
     * expression, and the limit of 2 keeps any later pipes in the value. Example: a|b|c gives key
     * a and value b|c. An entry without a pipe gives a one-element array and pair[1] throws. For
     * repeated keys the last entry wins.
     */
    public HashMap<String, String> loadProgramNameMap(int stringRes) {
        String[] prgPairs = getResources().getStringArray(stringRes);
        HashMap<String, String> mapName = new HashMap<String, String>();
        for (String pairing : prgPairs) {
            String[] pair = pairing.split("\\|", 2);
            mapName.put(pair[0], pair[1]);
        }
        return mapName;
    }

    /**
     * Tapping an item only marks it checked and consumes the event; drawer navigation is handled
     * by the ExpandableListView listeners in onResume.
     */
    private void setupNavigation(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                            menuItem.setChecked(true);
                            return true;
                        }
        );
    }

    /**
     * Turns a view into a hold-to-send button: pressing starts the sender, lifting or cancelling
     * ends it with the ping command. The listener consumes down, move, up and cancel, so the
     * view's normal click handling runs only through the performClick call on lift.
     */
    private void setupHoldButton(View button, CommandSender commandSender, boolean isShoulderButton) {
        button.setOnTouchListener((v, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Pressing any hold button swaps the chair image to the down-animation
                            // drawable and keeps the AnimationDrawable for the move handler.
                            if (chairImage != null) {
                                chairImage.setImageResource(R.drawable.chair_img_down_animation);
                                chairAnimation = (AnimationDrawable) chairImage
                                        .getDrawable();
                            }
                            // The sending check keeps a second down event from restarting a sender
                            // already in progress.
                            if (!commandSender.getSending()) {
                                commandSender.startSending();
                            }

                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // For the shoulder button the chair animation starts on the first
                            // move, not on the press, and is not restarted while running.
                            if (isShoulderButton) {
                                if (this.chairAnimation != null) {
                                    if (!this.chairAnimation.isRunning()) {
                                        this.chairAnimation.start();
                                    }
                                }
                            }
                            return true;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // performClick is called so that accessibility click handling still
                            // runs while the touch listener consumes every event.
                            // A cancelled touch ends the hold as a lift does, without the click.
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.performClick();
                            }

                            // A sender may already be finished here, since the chair-status
                            // observer ends it on arrival; the check avoids finishing it twice.
                            if (commandSender.getSending()) {
                                commandSender.finishSending(programCatalog.getPingCmd());
                            }
                            if (isShoulderButton) {
                                if (this.chairAnimation != null) {
                                    this.chairAnimation.stop();
                                }
                                // Only the shoulder button resets the chair image to chair_1 when
                                // released.
                                this.chairImage.setImageResource(R.drawable.chair_1);

                            }
                            return true;
                        // Other actions are not consumed.
                        default:
                            return false;
                    }
                }
        );
    }

    /**
     * Hour windows from the 24-hour clock: the day window is 6 up to but not including 18, and the
     * night window is 18 to 24 or 0 to 6, both inclusive. Example: 6 counts as day and night, 17
     * is day only, 18 and 3 are night only.
     */
    public boolean isInTimeWindow(boolean day, long currTime) {
        if(day) {
            Timber.d("Testtt day"+(currTime >=6 && currTime <18)+" " + currTime, new Object[0]);
            if(currTime >=6 && currTime <18) {
                return true;
            }
        }else{
            Timber.d("Testtt night "+((currTime >=18 && currTime <=24) || (currTime >=0 && currTime <=6))+" "+ currTime, new Object[0]);
            // The night test covers both sides of midnight because the window wraps from evening
            // into early morning.
            if((currTime >=18 && currTime <=24) || (currTime >=0 && currTime <=6))
            return true;
        }
        return false;
    }

    /**
     * Shows a session on the plan card. A session without STATUS_FIXED gets its time and name and
     * a start link that is visible only in the night window. A session with that status shows the
     * next session's text when one exists, and the start link and arrow are hidden.
     */
    public void showScheduledSession(SchedulePlan plan, long currTime, ScheduleSlot currSession, ScheduleSlot nextSession) {
        String userId = this.planRepository.getUserId(SharePref.getUserEmail(this));

        Timber.d("Checking night program...", new Object[0]);
        // The start flow matches the day case in refreshMassageTrackerCard except that markStarted
        // receives false.
        if (currSession.getStatus() != ScheduleSlot.STATUS_FIXED) {
            Timber.d("program name: "+ currSession.label, new Object[0]);
            Timber.d("name: "+scheduleNameResId(currSession.label), new Object[0]);
            planText.setText(Html.fromHtml(String.format(getString(R.string.your_next_massage_session), "<br/><font color=" + ContextCompat.getColor(this, R.color.lightblue1)
                    + ">" + timeFormatter.formatTimeUtc8(currSession.time) + "</font>", "<br/><font cprogramNameolor=" + ContextCompat.getColor(this, R.color.lightblue1)
                    + ">" + getString(scheduleNameResId(currSession.label)) + "</font>")));
            planLayout.setVisibility(View.VISIBLE);
            startPlanButton.setImageResource(R.drawable.capsule_light_blue_solid);
            // Taps send the program at once when the chair already reports comfort arrival;
            // otherwise the details panel opens and the status observer sends pendingProgramBytes
            // after arrival.
            this.planStartText.setOnClickListener(v -> {
                Timber.d("isScheduledProgram set to TRUE", new Object[0]);
                ((globalPool)getApplicationContext()).isMusicPlaying = true;
                Timber.d("plan name: " + plan.programName, new Object[0]);

                detailsVisible = true;
                byte[] programBytes = this.getProgramBytes(plan.programName);
                pendingProgramBytes = getProgramBytes(plan.programName);
                if (programBytes != null) {
                    this.planRepository.markStarted(userId, this.timeFormatter.getDateString(1), false,
                            HomeActivity.this);
                    if (shoulderHold.getResponded()) {
                        chairController.getSessionManager().addCommand(programBytes);
                        this.resumeShoulderFlow();
                    }else{
                        detailsLayout.setVisibility(View.VISIBLE);
                        myUloveLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                    }
                }
            });
            // Outside the night window the session text stays but the start link is hidden, so a
            // night session cannot be started early from here.
            if (this.isInTimeWindow(false, currTime)) {
                planLayout.setVisibility(View.VISIBLE);
                planStartText.setVisibility(View.VISIBLE);
            } else {
                planStartText.setVisibility(View.GONE);
            }
            planText.setText(Html.fromHtml(String.format(getString(R.string.your_next_massage_session), "<br/><font color=" + ContextCompat.getColor(this, R.color.lightblue1)
                    + ">" + this.timeFormatter.formatTimeUtc8(currSession.time) + "</font>",
                    "<br/><font color=" + ContextCompat.getColor(this, R.color.lightblue1) + ">"
                            + getString(scheduleNameResId(currSession.label)) + "</font>")));
            planText.setVisibility(View.VISIBLE);
            startPlanButton.setVisibility(View.GONE);
        } else {
            // Without a next session the card's previous text is left unchanged.
            if (nextSession != null) {
                Timber.d("Got night program...", new Object[0]);
                planText.setVisibility(View.VISIBLE);
                planText.setText(Html.fromHtml(String.format(getString(R.string.your_next_massage_session), "<br/><font color=" + ContextCompat.getColor(this, R.color.lightblue1)
                        + ">" + this.timeFormatter.formatTimeUtc8(nextSession.time) + "</font>",
                        "<br/><font color=" + ContextCompat.getColor(this,R.color.lightblue1)
                                + ">" +  getString(scheduleNameResId(nextSession.label))+ "</font>")));
            }
            planStartText.setVisibility(View.GONE);
            startPlanButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns Resources for another locale without changing this activity's own resources: the
     * configuration is copied before the locale is set, and createConfigurationContext builds a
     * separate context from the copy.
     */
    Resources localizedResources(Context context, Locale desiredLocale) {
        Configuration conf = context.getResources().getConfiguration();
        // Copying first matters because setLocale on the original object would change the
        // configuration the activity itself uses.
        conf = new Configuration(conf);
        conf.setLocale(desiredLocale);
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources();
    }

}
