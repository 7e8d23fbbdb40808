/*
 * Screen that lists chair programs, sends a chosen program to the chair and reports whether the
 * transfer worked. onCreate binds the views, builds the chair control senders and a
 * ProgramDownloadManager, then observeViewModels subscribes to the chair view model and to
 * LiveData held by the application's globalPool. Program list updates refill the shared
 * connectionManager adapter, and downloadSuccessData triggers a purchase verification call and the
 * success or failure view. downloadProgram sends a start command, loads header and body packets
 * into two chunk queues, hands them to chairController and starts the to-chair animation. onResume
 * matches the screen to the current download state and reloads program info when the chair is
 * idle.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.ProgramDownloadManager;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.ScreenStateListener;
import com.quaritec.ulove2.Utils.ShoulderPositionFragment;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.ble.CommandChunkQueue;
import app.ble.CommandSender;
import app.ble.LiveDataObserveKt;
import app.ble.ProgramFileLoader;
import app.model.state.DownloadState;
import app.model.state.ProgramType;

import app.device.chair.core.viewmodel.ChairViewModel;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

public class DownloadProgramActivity extends BaseMassageActivity implements ScreenStateListener {

    /**
     * Refreshes the program list adapter on local broadcasts; it is unregistered in onPause.
     */
    private ProgramListReceiver programReceiver = new ProgramListReceiver();
    private boolean resendRequested;
    /**
     * Static, so one manager is shared by every instance of this activity; each onCreate replaces
     * it, and the LiveData observers and onResume read it.
     */
    public static ProgramDownloadManager downloadManager;
    /**
     * Matched in onActivityResult; results that arrive with any other request code are ignored.
     */
    private int requestCode = 111;
    private LinearLayout downloadToPhoneLayout;
    private LinearLayout downloadListLayout;
    private ListView programList;
    private TextView okButton;
    AlertDialog.Builder dialogBuilder;

    ChairViewModel chairViewModel;

    BleApplication chairController;
    LinearLayout toChairLayout;
    SwipeRefreshLayout refreshLayout;
    CommandBytes chairSettings;
    ProgramFileLoader programSource;
    CommandChunkQueue headerWriter;
    CommandChunkQueue bodyWriter;

    /**
     * Built in onCreate and attached to the OK button in onResume.
     */
    private PressFeedbackTouchListener touchListener = null;

    /**
     * Shown from onCreate when the launching intent carries voice_redirection; it cannot be
     * cancelled, so only its OK button, handled by DownloadProgramDialogClickListener, closes it.
     */
    private void showNoProgramDialog(){
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(getString(R.string.voice_please_download_program));
        dialogBuilder.setTitle(getString(R.string.voice_no_program_found));
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("OK", new DownloadProgramDialogClickListener(this));
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void resetViews(){
        if (!chairViewModel.isInShoulderSetting()) {
            if (shoulderFragment != null && shoulderFragment.isVisible()) {
                // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE; with a null name it pops
                // every back stack entry, not just the top one.
                fragmentManager.popBackStack(null, 1);
            }
            if (achievementFragment != null && achievementFragment.isVisible()) {
                fragmentManager.popBackStack(null, 1);
            }
            // Returns to the normal layout: the main and error bars are shown, and the pause
            // overlay and fragment container are hidden.
            mainLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
            pauseMainLayout.setVisibility(View.GONE);

            if (fragmentContainer != null) fragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void openRealtimeStatus() {
        resetViews();
        pendingUpload = false;
        Timber.tag("startRealtime ").d("DownloadProgramActivity");
        // The current time in UTC, formatted as yyyy-MM-dd HH:mm:ss, is queued on the
        // application's command queue before the next activity starts.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = df.format(new Date());
        ((globalPool)getApplicationContext()).commandQueue.add(date);
        Intent intent = new Intent(this, RealtimeStatusActivity.class);
        startActivity(intent);
        // finish removes this screen, so pressing back on realtime status does not return here.
        finish();
    }

    /**
     * Every observer is bound to this activity's lifecycle, so updates stop when the activity is
     * destroyed.
     */
    public void observeViewModels() {
        chairViewModel.getProgramList().observe(this, programs -> {
            // The list is refreshed only once refreshLayout is bound: the spinner stops, the
            // connectionManager adapter takes the new program status bits, and it is set on the
            // list again.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
                refreshLayout.clearAnimation();
                ((globalPool) getApplicationContext()).connectionManager.applyStatusBits(programs);
                ((globalPool) getApplicationContext()).connectionManager.notifyDataSetChanged();
                programList.setAdapter(((globalPool) getApplicationContext()).connectionManager);
            }
        });

        ((globalPool)getApplicationContext()).downloadSuccessData.observe(this, success -> {
            // A null or false value shows the failure view. On success, the manager's isBusy flag
            // chooses the verification call: true reports with the TRIAL-FREEDOWNLOADED label,
            // false with PAY-FREEDOWNLOADED and the program's purchased state. Either call needs a
            // current program that has a program number.
            if (success != null && success) {
                if (downloadManager.isBusy) {
                    if (downloadManager.currentProgram != null && downloadManager.currentProgram.getProgramNumber() != null) {
                        // This timestamp uses the device's default time zone, unlike the UTC time
                        // in openRealtimeStatus.
                        downloadManager.verifyPurchase(1, downloadManager.currentProgram.getProgramNumber(), true, false, false, downloadManager.currentProgram.getPrice(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), " ", downloadManager.currentProgram.getShortDescription(), "TRIAL-FREEDOWNLOADED", " ", SharePref.get_serial_number(DownloadProgramActivity.this));
                    }
                } else {
                    if (downloadManager.currentProgram != null && downloadManager.currentProgram.getProgramNumber() != null) {
                        downloadManager.verifyPurchase(1, downloadManager.currentProgram.getProgramNumber(), false, true, downloadManager.currentProgram.isPurchased(), downloadManager.currentProgram.getPrice(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), " ", downloadManager.currentProgram.getShortDescription(), "PAY-FREEDOWNLOADED", " ", SharePref.get_serial_number(DownloadProgramActivity.this));
                    }
                }
                showDownloadResult(true);
            }  else {
                showDownloadResult(false);
            }
        });

        // distinctUntilChanged drops repeated values, so each case runs only when the detection
        // value changes.
        LiveDataObserveKt.distinctUntilChanged(chairViewModel.getShoulderDetection()).observe(this, it -> {
            if (it != null) {
                switch (it) {
                    case SHOULDER_DETECTED:
                        // With the check enabled and confirmed, realtime status opens only if an
                        // upload is pending; if the check is off or not confirmed, the views are
                        // reset.
                        if (chairViewModel.isShoulderCheckEnabled() && chairViewModel.isShoulderConfirmed()) {
                            if (pendingUpload) openRealtimeStatus();
                        }
                        else resetViews();
                        break;
                    case SHOULDER_NOT_DETECTED:
                        // A missing shoulder brings up the adjust fragment only when the check is
                        // enabled.
                        if (chairViewModel.isShoulderCheckEnabled()) {
                            showShoulderAdjustFragment();
                        }
                    default:
                        break;
                }
            }
        });
        LiveDataObserveKt.distinctUntilChanged(chairViewModel.getProgramType()).observe(this, it -> {
            // Any value other than STOPPED, including null, counts as running and makes the bar
            // blink.
            if (it != ProgramType.STOPPED) {
                showBlinkingBar();
            } else {
                stopBlinkingBar();
                // The stop flag is cleared after handling so one stop request triggers
                // the reset only once.
                if (((globalPool)getApplicationContext()).stopRequested) {
                    resetViews();
                    ((globalPool)getApplicationContext()).stopRequested = false;
                }
            }
            // Runs on every change, so the options menu is rebuilt for the running or stopped
            // state.
            invalidateOptionsMenu();
        });
        LiveDataObserveKt.distinctUntilChanged(chairViewModel.getShoulderSettingState()).observe(this, it -> {
            Timber.d("ShoulderSettingState "+it, new Object[0]);
            if (it != null) {
                switch(it){
                    // Only SETTING_END has an effect: it stops the shoulder fragment's wheel
                    // animations when both the fragment and its animator exist.
                    case SETTING_END:
                        ShoulderPositionFragment fragment = shoulderFragment;
                        if (fragment != null){
                            if(fragment.wheelAnimator != null){
                                fragment.wheelAnimator.stopAnimations();
                            }
                        }
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Switches to the to-chair view: the OK button, the list and the position layout are hidden,
     * and the frame animation starts.
     */
    public void showDownloadToChair() {
        TextView tv = (TextView)findViewById(R.id.download_program_tv1);
        tv.setText(getString(R.string.download_program_to_phone_2));
        LinearLayout ll = (LinearLayout) findViewById(R.id.download_to_chair_ll);
        TextView okBtn = (TextView)findViewById(R.id.btn_ok);
        SwipeRefreshLayout refreshL = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        okBtn.setVisibility(View.INVISIBLE);
        if (ll != null) ll.setVisibility(View.VISIBLE);
        if (refreshL != null) refreshL.setVisibility(View.GONE);
        if (positionLayout != null) positionLayout.setVisibility(View.GONE);
        startChairAnimation();
    }

    public void startChairAnimation() {
        // The drawable is looked up by name at runtime and must be an animation-list, or the cast
        // to AnimationDrawable throws.
        int frameId=this.getResources().getIdentifier("img_dl_to_chair", "drawable", getPackageName());
        downloadToChairImage.setImageResource(frameId);
        AnimationDrawable frameAnimation = (AnimationDrawable)downloadToChairImage.getDrawable();
        frameAnimation.start();
    }

    public void stopChairAnimation() {
        // Looks the drawable up by name, as startChairAnimation does, and stops the
        // AnimationDrawable that the image view then holds.
        int frameId=this.getResources().getIdentifier("img_dl_to_chair", "drawable", getPackageName());
        downloadToChairImage.setImageResource(frameId);
        AnimationDrawable frameAnimation = (AnimationDrawable) downloadToChairImage.getDrawable();
        frameAnimation.stop();

    }

    /**
     * The start command is sent first. The header and body packets must both be non-empty, or
     * nothing else happens after that command.
     */
    public void downloadProgram(int programNumber) {

        chairController.sendPacket(chairSettings.getStartCmd());
        try {
            byte[] header = programSource.buildDatPacket(programNumber);
            byte[] body = programSource.buildBmpPacket(programNumber);
            if (header.length > 0 && body.length > 0) {
                // Each queue gets its packet along with chairController's current MTU size, which
                // the chunking uses.
                headerWriter.setData(header, chairController.getMtuSize());
                bodyWriter.setData(body, chairController.getMtuSize());
                // The header queue becomes the primary device and the body queue the secondary
                // one; polling starts only after both are set.
                chairController.setPrimaryDevice(headerWriter);
                chairController.setSecondaryDevice(bodyWriter);
                ((globalPool)getApplicationContext()).startPolling();

                // onResume reads this primary device state and shows the to-chair view again while
                // the state is STATE_DOWNLOADING.
                chairController.getPrimaryDevice().getState().setValue(DownloadState.STATE_DOWNLOAD_INIT);
                showDownloadToChair();
            }
        } catch (Exception e) {
            // Any exception from loading or queueing is only printed; the screen stays as it was,
            // and the adapter is still refreshed below.
            e.printStackTrace();
        }
        ((globalPool) getApplicationContext()).connectionManager.notifyDataSetChanged();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            // Result 1 starts the non-trial download of the named program; result 0
            // reloads the program info from the server. The is_free extra is read but its value is
            // not used.
            if (resultCode == 1) {
                String currentProgramNumber = data.getStringExtra("program_name");
                ((globalPool) this.getApplicationContext()).connectionManager.selectProgram(false, currentProgramNumber);
                data.getBooleanExtra("is_free", false);
            } else if (resultCode == 0) {
                downloadManager.loadProgramInfo();
            }
        }
    }


    /**
     * An inner class, so it can reach this activity's programList; it refreshes only when both the
     * list and the application's connectionManager are set.
     */
    public class ProgramListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (programList != null && ((globalPool) getApplicationContext()).connectionManager != null) {
                ((globalPool) getApplicationContext()).connectionManager.notifyDataSetChanged();
                programList.setAdapter(((globalPool) getApplicationContext()).connectionManager);
            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any of the findViewById calls below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_program);
        activityContext = this;
        // The no-program dialog opens on top of this screen when the intent has voice_redirection
        // set.
        if (this.getIntent().getBooleanExtra("voice_redirection", false)) showNoProgramDialog();
        programList = (ListView) findViewById(R.id.list);
        toChairLayout = (LinearLayout) findViewById(R.id.download_to_chair_ll);
        downloadToPhoneLayout = (LinearLayout) findViewById(R.id.download_program_to_phone_ll);
        downloadListLayout = (LinearLayout) findViewById(R.id.download_list_ll);
        mainLayout = (LinearLayout) findViewById(R.id.main_ll);
        pauseMainLayout = (LinearLayout) findViewById(R.id.pause_main_ll);
        downloadToChairImage = (ImageView) findViewById(R.id.img_dl_to_chair);
        okButton = (TextView) findViewById(R.id.btn_ok);
        stateListener = new DownloadProgramCallback(this);
        // Sets the command buffer to all zero bytes before any command is built.
        Arrays.fill(commandBytes, (byte)0x00);
        chairPositionLayout = (LinearLayout) findViewById(R.id.auto_chair_adjustment_ll);
        // Both images are looked up inside the chair position layout, so that layout must be found
        // first.
        touchTargetView = (ImageView) chairPositionLayout.findViewById(R.id.chair_adjustment);
        chairImageView = (ImageView) chairPositionLayout.findViewById(R.id.chair_img);
        // Each control gets the session manager, its command from chairSettings and a fixed
        // number, passed unchanged.
        comfortControl = new CommandSender(chairController.getSessionManager(), chairSettings.getComfortCmd(), 1);
        zeroGravityControl = new CommandSender(chairController.getSessionManager(), chairSettings.getReadCmd(), 2);
        backrestControl = new CommandSender(chairController.getSessionManager(), chairSettings.getBackRestUpCmd(), 4);
        footrestControl = new CommandSender(chairController.getSessionManager(), chairSettings.getFootRestOutCmd(), 7);
        setupChairPositionButton();
        observeMassageChairLiveData();

        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar becomes the action bar, with the title hidden and the back arrow as its home
        // indicator.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        menuButtonHidden = false;

        ((globalPool) getApplicationContext()).connectionManager.attachActivity(this);
        touchListener = new DownloadProgressTask(this , R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        // The resend extra defaults to false when it is absent.
        resendRequested = getIntent().getBooleanExtra("resend", false);
        // Created before observeViewModels runs, because its observers and onResume use
        // downloadManager.
        downloadManager = new ProgramDownloadManager("", this, chairController, chairSettings);
        observeViewModels();
    }




    @Override
    public void onDestroy() {
        // Releases what onCreate set up: the manager's pending work, the adapter's link to this
        // activity and the application's page-open flag.
        super.onDestroy();
        // Cancels the pending downloads and the request, so no callback reaches this destroyed
        // activity.
        if(downloadManager.getDisposable()!=null)
        {
            downloadManager.cancelTasks();
        }
        ((globalPool) getApplicationContext()).connectionManager.detachActivity();
        ((globalPool) getApplicationContext()).downloadPageOpen = false;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does nothing while the chair is busy or the to-chair view is showing, so the screen
        // cannot be left during a transfer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chairController.isDeviceBusy() || toChairLayout.getVisibility() == View.VISIBLE) {
                return true;
            } else if (shoulderFragment != null && shoulderFragment.isVisible()) {
                // When the shoulder fragment is showing, back sends the exit command, restores the
                // views and reloads program info instead of leaving the screen.
                chairController.getSessionManager().addCommand(chairSettings.buildExitCommand());
                resetViews();
                downloadManager.loadProgramInfo();
                return true;
            } else if (achievementFragment != null && achievementFragment.isVisible()) {
                // When the achievement fragment is showing, the views are reset and back then
                // works as usual.
                resetViews();
                return super.onKeyDown(keyCode, event);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onPause() {
        super.onPause();
        // List broadcasts are not received while paused; onResume refreshes the adapter directly
        // instead.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(programReceiver);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The views are reset first, so the layout is normal before the download state is checked.
        resetViews();

        // A download still in progress brings back the to-chair view.
        if (chairController.getPrimaryDevice().getState().getValue() == DownloadState.STATE_DOWNLOADING || chairController.getPrimaryDevice().getState().getValue() == DownloadState.STATE_DOWNLOADING) {
            showDownloadToChair();
        } else {
            // If the to-chair view is still up but the chair is idle, the transfer ended while the
            // screen was away. The result is then taken from downloadSuccessData and runs the same
            // verification call as the observer.
            if (toChairLayout.getVisibility() == View.VISIBLE && !chairController.isDeviceBusy()) {
                if(((globalPool) getApplicationContext()).downloadSuccessData.getValue() != null && ((globalPool)getApplicationContext()).downloadSuccessData.getValue()) {
                    if (downloadManager.isBusy) {
                        if (downloadManager.currentProgram != null && downloadManager.currentProgram.getProgramNumber() != null) {
                            downloadManager.verifyPurchase(1, downloadManager.currentProgram.getProgramNumber(), true, false, false, downloadManager.currentProgram.getPrice(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), " ", downloadManager.currentProgram.getShortDescription(), "TRIAL-FREEDOWNLOADED", " ", SharePref.get_serial_number(DownloadProgramActivity.this));
                        }
                    } else {
                        if (downloadManager.currentProgram != null && downloadManager.currentProgram.getProgramNumber() != null) {
                            downloadManager.verifyPurchase(1, downloadManager.currentProgram.getProgramNumber(), false, true, downloadManager.currentProgram.isPurchased(), downloadManager.currentProgram.getPrice(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), " ", downloadManager.currentProgram.getShortDescription(), "PAY-FREEDOWNLOADED", " ", SharePref.get_serial_number(DownloadProgramActivity.this));
                        }
                    }
                    showDownloadResult(true);
                } else {
                    showDownloadResult(false);
                }
            }

            // Program info is reloaded, with the spinner showing, only when the chair is idle.
            if (!chairController.isDeviceBusy()) {
                refreshLayout.setRefreshing(true);
                refreshLayout.animate();
                downloadManager.loadProgramInfo();
            }
        }

        menuButtonHidden = false;
        invalidateOptionsMenu();

        // These listeners are set again on every resume, and each new one replaces the previous
        // one.
        programList.setOnScrollListener(new DownloadListScrollListener(this));

        // Pull to refresh restores the first text and both alerts, hides OK, resets the image and
        // reloads program info.
        refreshLayout.setOnRefreshListener(() -> {
            TextView tv = (TextView)findViewById(R.id.download_program_tv1);
            TextView alertText = (TextView)findViewById(R.id.download_program_alert);
            TextView alertText1 = (TextView)findViewById(R.id.download_program_alert_1);
            tv.setText(getString(R.string.download_program_to_phone_2));
            alertText.setVisibility(View.VISIBLE);
            alertText1.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
            downloadToChairImage.setImageResource(R.drawable.download_program_to_chair);
            downloadManager.loadProgramInfo();
        });

        okButton.setOnTouchListener(touchListener);
        ((globalPool) getApplicationContext()).connectionManager.notifyDataSetChanged();

    }


    /**
     * Both outcomes hide the alerts, show OK, reset the image and then stop the animation; only
     * the text differs.
     */
    public void showDownloadResult(boolean success) {
        if (success) {
            TextView okBtn = (TextView)findViewById(R.id.btn_ok);
            TextView tv = (TextView)findViewById(R.id.download_program_tv1);
            TextView alertText = (TextView)findViewById(R.id.download_program_alert);
            TextView alertText1 = (TextView)findViewById(R.id.download_program_alert_1);
            tv.setText(getString(R.string.download_success_1) + getString(R.string.download_success_2));

            // The joined success text has its program_name placeholder replaced by the last sent
            // program. For example, a text ending in program_name, with last program Relax, ends
            // in Relax.
            String value = tv.getText().toString().replace("program_name", SharePref.get_last_send_program(this));
            tv.setText(value);
            alertText.setVisibility(View.INVISIBLE);
            alertText1.setVisibility(View.INVISIBLE);
            okBtn.setVisibility(View.VISIBLE);
            downloadToChairImage.setImageResource(R.drawable.download_program_to_chair);
        } else {
            TextView okBtn = (TextView)findViewById(R.id.btn_ok);
            TextView tv = (TextView)findViewById(R.id.download_program_tv1);
            TextView alertText = (TextView)findViewById(R.id.download_program_alert);
            TextView alertText1 = (TextView)findViewById(R.id.download_program_alert_1);
            tv.setText(getString(R.string.failed_to_download_program));
            alertText.setVisibility(View.INVISIBLE);
            alertText1.setVisibility(View.INVISIBLE);
            okBtn.setVisibility(View.VISIBLE);
            downloadToChairImage.setImageResource(R.drawable.download_program_to_chair);
        }
        stopChairAnimation();
    }

    /**
     * Adds the bytes to the command queue of the chair session manager.
     */
    public void sendToChair(byte[] data) {
        chairController.getSessionManager().addCommand(data);
    }


}
