/*
 * Screen listing purchased and trial programs in two collapsible lists. onCreate binds the views,
 * builds a ProgramDownloadManager into the static DownloadProgramActivity.downloadManager slot,
 * and registers this activity with the application's connection manager and two new adapters. Each
 * onResume re-attaches the click listeners, registers the download broadcast receiver and requests
 * the purchase list in the system language. onPause unregisters the receiver, and onDestroy
 * disposes the manager's pending work and detaches from the application objects.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.ProgramDownloadManager;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.PurchasedItemAdapter;
import com.quaritec.ulove2.Utils.PurchasedListAdapter;
import com.quaritec.ulove2.raynet.globalPool;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;

public class HistoryActivity extends BaseMassageActivity {

    public ListView purchasedList, trialList;
    public ImageView purchasedDropdownArrow, trialDropdownArrow;
    public LinearLayout purchasedDropdownLayout, trialDropdownLayout;
    private BroadcastReceiver downloadReceiver;

    public RelativeLayout sendingProgramDialog;
    public TextView sendingProgramText, sendNowButton;
    public PressFeedbackTouchListener sendNowTouchListener;

    public LinearLayout rootLayout;

    /**
     * These are passed to the ProgramDownloadManager in onCreate, so they have to be set before
     * that line runs.
     */
    BleApplication programStore;
    CommandBytes deviceState;
    ChairViewModel session;

    /**
     * This is called from every onResume. setOnClickListener and setOnTouchListener replace any
     * earlier listener, so repeated calls do not stack handlers.
     */
    public void setupClickListeners() {

        // The toggle reads the list's current visibility. Only VISIBLE counts as open, so a tap on
        // a GONE or INVISIBLE list expands it.
        purchasedDropdownLayout.setOnClickListener(view -> {
            if (purchasedList.getVisibility() == View.VISIBLE) {
                Timber.tag("CloseList ").d("purchaselist");
                collapseList(purchasedList, purchasedDropdownArrow);
            } else {
                Timber.tag("DropList ").d("purchaselist");
                expandList(purchasedList, purchasedDropdownArrow);
            }
        });

        trialDropdownLayout.setOnClickListener(view -> {
            if (trialList.getVisibility() == View.VISIBLE) {
                Timber.tag("CloseList ").d("trialList");
                collapseList(trialList, trialDropdownArrow);
            }
            else {
                Timber.tag("DropList ").d("trialList");
                expandList(trialList, trialDropdownArrow);
            }
        });

        sendNowButton.setOnTouchListener(sendNowTouchListener);
    }

    /**
     * GONE frees the list's layout space, and the arrow drawable switches to show the closed
     * state.
     */
    public void collapseList(ListView listView, ImageView dropdownArrow) {
        listView.setVisibility(View.GONE);
        dropdownArrow.setImageResource(R.drawable.arrow);
    }

    /**
     * Opening either list also hides the sending-program dialog, its text and the send-now button.
     * Collapsing does not bring them back.
     */
    public void expandList(ListView listView, ImageView dropdownArrow) {
        listView.setVisibility(View.VISIBLE);
        dropdownArrow.setImageResource(R.drawable.down_arrow);
        sendingProgramText.setVisibility(View.GONE);
        sendingProgramDialog.setVisibility(View.GONE);
        sendNowButton.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        activityContext = this;

        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        purchasedList = (ListView) findViewById(R.id.purchased_list);
        purchasedDropdownArrow = (ImageView) findViewById(R.id.purchased_program_dropdown);
        purchasedDropdownLayout = (LinearLayout) findViewById(R.id.purchased_program_dropdown_ll);
        trialList = (ListView) findViewById(R.id.trial_list);
        trialDropdownArrow = (ImageView) findViewById(R.id.trial_program_dropdown);
        trialDropdownLayout = (LinearLayout) findViewById(R.id.trial_program_dropdown_ll);

        // The manager lives in a static field of DownloadProgramActivity, so each new
        // HistoryActivity replaces it. onResume and onDestroy here use whatever manager is stored
        // there at that moment.
        DownloadProgramActivity.downloadManager = new ProgramDownloadManager("", this, programStore, deviceState);

        ((globalPool) getApplicationContext()).connectionManager.attachActivity(this);
        ((globalPool) getApplicationContext()).dataSyncManager = new PurchasedListAdapter (this, "");
        ((globalPool) getApplicationContext()).bleStateHolder = new PurchasedItemAdapter(this, "");
        menuButtonHidden = false;

        sendingProgramDialog = (RelativeLayout) findViewById(R.id.sending_of_program_dialog);

        sendingProgramText = (TextView) findViewById(R.id.sending_of_program_tv);
        sendNowButton = (TextView) findViewById(R.id.btn_send_now);
        // Touch listener for the send-now button, given two background drawable ids. It is
        // attached in setupClickListeners.
        sendNowTouchListener = new LastSentProgramLoader(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);

        positionLayout = (RelativeLayout) findViewById(R.id.history_main_rl);

        rootLayout = (LinearLayout) findViewById(R.id.appCompatActivity);
        RelativeLayout main = (RelativeLayout) findViewById(R.id.glow_rl);

        // The receiver is created once here, but it is registered in onResume and unregistered in
        // onPause. It therefore only hears DownloadApiBroadcast intents while the screen is in the
        // foreground.
        downloadReceiver = new SetAdapterReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager's subscription is disposed only when one exists, so its work ends together
        // with the screen.
        if (DownloadProgramActivity.downloadManager.getDisposable() != null) {
            DownloadProgramActivity.downloadManager.getDisposable().dispose();
        }
        ((globalPool) getApplicationContext()).connectionManager.detachActivity();
        ((globalPool) getApplicationContext()).dataSyncManager.detach();
        ((globalPool) getApplicationContext()).bleStateHolder.detach();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupClickListeners();

        // Download Receivers
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, new IntentFilter("DownloadApiBroadcast"));

        // This runs on every resume, so returning to the screen fetches the purchase list again,
        // using the application's current system language code.
        DownloadProgramActivity.downloadManager.fetchPurchaseList(1, ((globalPool) getApplicationContext()).getSystemLanguageCode());
    }
}
