/*
 * Application subclass that sets up app-wide services and holds shared mutable state that screens
 * read and write directly. onCreate wires logging, analytics, Bluetooth and dependency injection,
 * then builds the adapters and twelve CommandSenders from the injected objects. startPolling
 * drives a file download: a 120 ms handler loop pushes queued dat and bmp packets while their
 * states are downloading. LiveData observers on both states stop the loop and report the outcome
 * through downloadSuccessData. A language code derived from the default locale also selects
 * typefaces.
 */
package com.quaritec.ulove2.raynet;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.facebook.FacebookSdk;
import timber.log.Timber;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.ble.CommandSender;
import app.ble.HexUtils;
import app.model.state.DownloadState;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.device.chair.core.viewmodel.ChairViewModel;
import app.voice.engine.VoiceEngine;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaritec.ulove2.Music.PlaylistAdapter;
import com.quaritec.ulove2.Utils.BleConnectionMonitorService;
import com.quaritec.ulove2.Utils.CrashlyticsLogTree;
import com.quaritec.ulove2.Utils.ForegroundLifecycleObserver;
import com.quaritec.ulove2.Utils.FontProvider;
import com.quaritec.ulove2.Utils.MusicManager;
import com.quaritec.ulove2.Utils.Profile;
import com.quaritec.ulove2.Utils.ProgramCounts;
import com.quaritec.ulove2.Utils.ProgramData;
import com.quaritec.ulove2.Utils.ProgramListAdapter;
import com.quaritec.ulove2.Utils.PurchasedItemAdapter;
import com.quaritec.ulove2.Utils.PurchasedListAdapter;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.VoiceFullService;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Queue;


public class globalPool extends Application implements HasActivityInjector {
    public volatile boolean isSyncing = false;
    public List<String> pendingItems = new ArrayList<>();
    /**
     * Set in onCreate; static so code without a Context can reach the Application through
     * getInstance.
     */
    private static globalPool instance;
    /**
     * Injected; supplies the resume, ping and level commands used here and the commands given to
     * the senders.
     */
    CommandBytes repository;
    /**
     * Injected; owns the primary (dat) and secondary (bmp) download devices with their chunk
     * queues and states, and sends packets.
     */
    BleApplication downloadController;
    private FirebaseAnalytics analytics;
    DispatchingAndroidInjector<Activity> activityInjector;
    ChairViewModel bleHelper;
    HexUtils serviceHelper;
    public MediaPlayer mediaPlayer;
    public FontProvider typefaceProvider;
    public VoiceFullService voiceService;
    /**
     * Created in onCreate from injected objects, so it stays null until onCreate has run.
     */
    public ProgramListAdapter connectionManager = null;
    private BluetoothAdapter bluetoothAdapter;
    public String currentSong = "";
    public String pendingCommand = "";


    public PlaylistAdapter musicManager = null;
    public MusicManager utilsHelper;
    public boolean voiceEnabled;
    public boolean musicInitialized;
    public ListView deviceListView = null;
    public boolean isConnecting = false;


    public int selectedIndex = -1;
    public CommandSender firstLoader, secondLoader, thirdLoader, fourthLoader, fifthLoader, sixthLoader, seventhLoader, eighthLoader, ninthLoader, tenthLoader, eleventhLoader, twelfthLoader;
    public boolean isDownloadPending = false;
    public PurchasedListAdapter dataSyncManager = null;
    public PurchasedItemAdapter bleStateHolder = null;
    /**
     * volatile so a write from one thread is visible to readers on other threads without locking.
     */
    public volatile ProgramCounts deviceStateHolder = new ProgramCounts();
    public volatile ProgramData profileCache = new ProgramData();
    public volatile Profile userProfile = new Profile();
    public volatile boolean isDownloadActive = false;
    public volatile boolean isTransferring = false;
    public volatile boolean isDownloadStarted = false;
    public String pendingBmpPath = "";
    public String pendingDatPath = "";
    public String pendingFilePath = "";
    public boolean isMusicPlaying = false;
    public Date lastSyncTime = new Date();
    public Queue<String> commandQueue = new LinkedList<>();
    public boolean isDatDownloadDone = false;
    /**
     * Posted false on any dat or bmp failure, and true 7000 ms after the bmp download ends with an
     * empty queue.
     */
    public MutableLiveData<Boolean> downloadSuccessData = new MutableLiveData<>();

    /**
     * Created lazily by initPollingTask on the first startPolling call.
     */
    private Handler pollingHandler = null;
    private Runnable pollingRunnable = null;
    /**
     * Created on the first startSuccessDelay call and reused, so later calls can cancel a pending
     * success post.
     */
    private Handler successHandler = null;
    private Runnable successRunnable = null;
    public boolean isLanguageInitialized = false;
    public String languageCode = "en";
    public VoiceEngine languageHelper = null;
    public boolean isBmpDownloadPending = false;
    public boolean isReconnecting = false;
    public String lastDeviceMac = "";
    public String featureFlags = "110100000000000000";
    public Intent voiceServiceIntent;
    public String currentDeviceName  = null;
    public boolean isServiceBound = false;
    public BleConnectionMonitorService bleMonitorService = null;
    public boolean isNotificationEnabled = false;
    public boolean isFirstLaunch = true;
    public boolean isMusicServiceRunning = false;
    public boolean isScanning = false;
    public boolean isVoiceConnected = false;
    public boolean isFirmwareUpdating = false;
    public boolean isRecording = false;
    public boolean isPlaybackPaused = false;
    public boolean isBleConnected = false;
    public boolean isAlarmSet = false;
    public Handler timeoutHandler = null;
    public Runnable timeoutRunnable = null;
    /**
     * Fills bleMonitorService and isServiceBound when the service connects.
     */
    public ServiceConnection serviceConnection = new GlobalPoolServiceConnection(this);


    public volatile boolean isRunning = true;

    /**
     * Returns null until onCreate has run; synchronized guards only this read, not the assignment
     * in onCreate.
     */
    public static synchronized globalPool getInstance() {
        return instance;
    }
    /**
     * Last state each observer handled; null at start, so the first delivered state always passes
     * the change check.
     */
    private DownloadState lastDatState = null;
    private DownloadState lastBmpState = null;


    // Keeps feeding queued dat/bmp packets while downloading; pauses bmp once its queue is empty.
    private void initPollingTask() {
        pollingHandler = new Handler();
        pollingRunnable = () -> {
            // The primary queue holds the dat packets; one is sent per tick only while its state
            // is downloading, so a paused primary keeps its chunks.
            if (downloadController.getPrimaryDevice() != null && downloadController.getPrimaryDevice().getChunks().size() > 0) {
                if (downloadController.getPrimaryDevice().getState().getValue() == DownloadState.STATE_DOWNLOADING) {

                    downloadController.sendCommandFromQueue("dat");
                }
            }
            if (downloadController.getSecondaryDevice() != null) {
                if (downloadController.getSecondaryDevice().getChunks().size() > 0) {
                    if (downloadController.getSecondaryDevice().getState().getValue() == DownloadState.STATE_DOWNLOADING) {
                        downloadController.sendCommandFromQueue("bmp");
                    }
                } else if (downloadController.getSecondaryDevice().getChunks().size() == 0) {
                    if (downloadController.getSecondaryDevice().getState().getValue() == DownloadState.STATE_DOWNLOADING) {
                        downloadController.getSecondaryDevice().getState().setValue(DownloadState.STATE_PAUSED);
                        downloadController.sendPacket(repository.getLevelCmd());
                    }
                }
            }
            // Reposts unconditionally; the loop ends only when stopPolling removes the pending
            // callback.
            pollingHandler.postDelayed(pollingRunnable, 120L);
        };
    }

    /**
     * Adds permanent observers to both download states. Both devices are dereferenced without a
     * null check, so they must exist before startPolling is called.
     */
    private void registerDownloadListeners() {
        downloadController.getPrimaryDevice().getState().observeForever(state -> {
            // LiveData dispatches on every setValue even when the value is unchanged, so the
            // switch runs only on a real state change.
            if (state!=lastDatState) {
                lastDatState = state;
                switch (state) {
                    case STATE_DOWNLOAD_INIT:
                        Timber.d("Dat Download State Init");
                        // Init on either device sends the resume command; chunks flow only once
                        // the state becomes downloading.
                        downloadController.sendPacket(repository.getResumeCmd());
                        break;
                    case STATE_DOWNLOADING:
                        Timber.d("Dat Download State Downloading");
                        break;
                    case STATE_PAUSED:
                        Timber.d("Dat Download State Paused");
                        break;
                    // Dat success leaves polling running; the loop is stopped by bmp success, bmp
                    // end with an empty queue, or either failure.
                    case STATE_SUCCESS:
                        Timber.d("Dat Download State Success");
                        break;
                    case STATE_ENDED:
                        Timber.d("Dat Download State Ended");
                        break;
                    case STATE_FAILED:
                        Timber.d("Dat Download State Failed");
                        // A dat failure ends the whole transfer: the started flag is cleared,
                        // false is posted and polling stops.
                        isDownloadStarted = false;
                        downloadSuccessData.postValue(false);
                        stopPolling();
                        break;
                    default:
                        break;
                }
            }
        });

        downloadController.getSecondaryDevice().getState().observeForever(state -> {
            if (state!=lastBmpState) {
                lastBmpState = state;
                switch (state) {
                    case STATE_DOWNLOAD_INIT:
                        Timber.d("Bmp Download State Init");
                        downloadController.sendPacket(repository.getResumeCmd());
                        break;
                    case STATE_DOWNLOADING:
                        Timber.d("Bmp Download State Downloading");
                        break;
                    case STATE_PAUSED:
                        Timber.d("Bmp Download State Paused");
                        break;
                    case STATE_SUCCESS:
                        Timber.d("Bmp Download State Success");
                        stopPolling();
                        break;
                    case STATE_ENDED:
                        Timber.d("Bmp Download State Ended");
                        // If bmp ends with chunks still queued, only the started flag is cleared
                        // and polling keeps running. With an empty queue it also schedules the
                        // delayed success report and stops the loop.
                        if (downloadController.getSecondaryDevice().getChunks().size() == 0) {
                            startSuccessDelay();
                            stopPolling();
                        }
                        isDownloadStarted = false;
                        Timber.d("Bmp Download State Ended");
                        break;
                    case STATE_FAILED:
                        Timber.d("Bmp Download State Failed");
                        stopPolling();
                        downloadSuccessData.postValue(false);
                        isDownloadStarted = false;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Posts true to downloadSuccessData 7000 ms later. A repeat call cancels the pending post
     * first, so ends at 0 s and 3 s yield a single post at 10 s.
     */
    private void startSuccessDelay() {
        if (successHandler == null) {
            successHandler = new Handler();
        } else {
            successHandler.removeCallbacks(successRunnable);

        }
        if (successRunnable == null) {
            successRunnable = () -> {
                Timber.d("DownloadSuccess Runnable");
                downloadSuccessData.postValue(true);

            };
        }
        successHandler.postDelayed(successRunnable, 7000);
    }

    /**
     * Sends a ping packet, then removes the pending loop callback. It is called only from
     * observers that startPolling registers after creating the handler.
     */
    private void stopPolling() {
        downloadController.sendPacket(repository.getPingCmd());
        pollingHandler.removeCallbacks(pollingRunnable);
    }

    /**
     * Matches substrings of Locale.getDefault().toString() and returns on the first match: "en_US"
     * gives "en", "zh_TW" gives "tc", "zh_CN" gives "sc", "ko_KR" gives "kr", and anything
     * unmatched, such as "fr_FR", falls back to "en".
     */
    public String getSystemLanguageCode() {
        String language = Locale.getDefault().toString();
        Timber.d("System language string: " + language);

        // This test runs first, so any locale string containing "en" returns "en" before the
        // region codes are tested.
        if (language.contains("en")) {
            return "en";
        } else if (language.contains("TW") || language.contains("HK") || language.contains("MO")) {
            return "tc";
        } else if (language.contains("CN") || language.contains("SG")) {
            return "sc";
        } else if (language.contains("KR") || language.contains("ko") || language.contains("kr")) {
            return "kr";

        }
        return "en";
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("Into globalPool onCreate...");
        // Runs before any other SharePref call in this method.
        SharePref.setContext(this);
        Timber.plant(new CrashlyticsLogTree(this));

        // Set before ForegroundLifecycleObserver receives it below, so that observer gets a
        // non-null Application.
        instance = this;
        FacebookSdk.sdkInitialize(this);
        Crashlytics.setUserIdentifier(SharePref.getUserEmail(this));
        Crashlytics.setUserEmail(SharePref.getUserEmail(this));
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setUserProperty("AppLanguage", getSystemLanguageCode());
        // Obtain the BLE manager to manage Bluetooth activity.
        final BluetoothManager bluetoothAdapterManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothAdapterManager.getAdapter();

        // Everything below that uses injected fields (downloadController, repository, bleHelper)
        // must stay after inject(this).
        AppComponent.Builder builder = AppComponentImpl.builder();
        builder.application(this);
        AppComponent appComponent = builder.build();
        appComponent.inject(this);

        mediaPlayer = new MediaPlayer();
        voiceEnabled = false;
        musicInitialized = false;

        // Built after injection because it takes downloadController, repository and bleHelper.
        connectionManager = new ProgramListAdapter(this,"",downloadController,repository,bleHelper);

        // The music folder path is fixed under the external storage root.
        musicManager = new PlaylistAdapter(globalPool.this,Environment.getExternalStorageDirectory().getAbsolutePath() + "/OsimMusic/");
        utilsHelper = new MusicManager(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ForegroundLifecycleObserver(instance));
        Timber.d("Init voice object...");
        // Only builds the intent; nothing in this method starts the service.
        voiceServiceIntent = new Intent(getApplicationContext(), VoiceFullService.class);

        // Each sender pairs a command from repository with an integer. Several senders reuse the
        // same command with different integers, such as the read command with 1 and 2, or the
        // status command with 3 and 8.
        firstLoader = new CommandSender(downloadController.getSessionManager(), repository.getComfortCmd(), 1);
        secondLoader = new CommandSender(downloadController.getSessionManager(), repository.getComfortCmd(), 1);
        thirdLoader = new CommandSender(downloadController.getSessionManager(), repository.getReadCmd(), 1);
        fourthLoader = new CommandSender(downloadController.getSessionManager(), repository.getReadCmd(), 2);
        fifthLoader = new CommandSender(downloadController.getSessionManager(), repository.getStatusCmd(), 3);
        sixthLoader = new CommandSender(downloadController.getSessionManager(), repository.getSpeedCmd(), 6);
        seventhLoader = new CommandSender(downloadController.getSessionManager(), repository.getModeCmd(), 7);
        eighthLoader = new CommandSender(downloadController.getSessionManager(), repository.getBackRestUpCmd(), 4);
        ninthLoader = new CommandSender(downloadController.getSessionManager(), repository.getBackRestDownCmd(), 5);
        tenthLoader = new CommandSender(downloadController.getSessionManager(), repository.getComfortCmd(), 1);
        eleventhLoader = new CommandSender(downloadController.getSessionManager(), repository.getReadCmd(), 1);
        twelfthLoader = new CommandSender(downloadController.getSessionManager(), repository.getStatusCmd(), 8);
        isAppReady = false;

    }

    public boolean isAppReady;
    public String lastDeviceName;

    /**
     * Creates the loop on first use, registers the state observers, then starts the loop at once.
     * Removing the callback first keeps a single pending callback even if polling was already
     * running.
     */
    public void startPolling() {
        if (pollingHandler == null)
            initPollingTask();
        registerDownloadListeners();
        pollingHandler.removeCallbacks(pollingRunnable);
        pollingHandler.post(pollingRunnable);
    }


    @Override
    public DispatchingAndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    /**
     * Mode 2 picks the secondary face for the current language, modes 1 and 3 pick the primary
     * face, and any other mode returns the Albert primary face. Languages with no matching case
     * fall back to the Albert faces. Example: mode 3 with locale "zh_TW" gives "tc" and returns
     * getHeitascPrimary.
     */
    public Typeface getTypefaceForStyle(int mode) {
        // Created on the first call and kept for the life of the Application.
        if (typefaceProvider == null) {
            typefaceProvider = new FontProvider(this);
        }
        switch (mode) {
            case 2: {
                // Each check calls getSystemLanguageCode again, which reads the locale and logs it
                // each time.
                if (Objects.equals(getSystemLanguageCode(), "en")) {
                    return typefaceProvider.getAlbertSecondary();
                }
                if (Objects.equals(getSystemLanguageCode(), "tc")) {
                    return typefaceProvider.getHeitascSecondary();
                }
                if (Objects.equals(getSystemLanguageCode(), "sc")) {
                    return typefaceProvider.getHeisascSecondary();
                }
                if (Objects.equals(getSystemLanguageCode(), "kr")) {
                    return typefaceProvider.getAlbertAlt2();
                }
                return typefaceProvider.getAlbertSecondary();
            }
            case 1:
            case 3: {
                if (Objects.equals(getSystemLanguageCode(), "en")) {
                    return typefaceProvider.getAlbertPrimary();
                }
                if (Objects.equals(getSystemLanguageCode(), "tc")) {
                    return typefaceProvider.getHeitascPrimary();
                }
                if (Objects.equals(getSystemLanguageCode(), "sc")) {
                    return typefaceProvider.getHeisascPrimary();
                }
                if (Objects.equals(getSystemLanguageCode(), "kr")) {
                    return typefaceProvider.getAlbertAlt1();
                }
                return typefaceProvider.getAlbertPrimary();
            }
            default: {
                return typefaceProvider.getAlbertPrimary();
            }
        }
    }

    public boolean voiceAdjustmentActive = false;
    public String programIntent = "";
    public boolean stopRequested = false;
    public boolean downloadPageOpen = false;
}
