/*
 * Lists devices whose names contain OS888 and moves on to pairing once one connects. Scans start
 * from onResume, a swipe refresh, the try-again button or a granted Bluetooth request, and every
 * result passes through addDevice. Taps go to DeviceItemClickListener. An observer on bleClient's
 * connection state opens PairingCountdownActivity on CONNECTED and schedules a
 * StatusPollingRunnable retry after a disconnect. scanSubscription and retryHandler are shared by
 * these paths; onStop and onDestroy call scanSubscription.dispose().
 */
package com.quaritec.ulove2.raynet;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.connection.state.GattConnectionManager;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.ui.DeviceListAdapter;
import app.di.activity.ViewModelFactory;
import app.device.chair.core.viewmodel.ChairViewModel;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.PairingCountdownActivity;

import dagger.android.AndroidInjection;



import javax.inject.Inject;


import java.util.ArrayList;
import java.util.List;

/**
 * Scans for nearby BLE devices and lists them for the user to choose from.
 */
public class DeviceListActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    @Inject
    CommandBytes bleConfig;

    @Inject
    GattConnectionManager bleClient;

    @Inject
    SharedPreferences preferences;

    private ChairViewModel viewModel;

    @Inject
    RxBleClient rxBleClient;

    @Inject
    BleApplication connectionManager;

    @Inject
    ViewModelFactory viewModelFactory;

    private Dialog dialog;

    /**
     * Scanned devices whose names contain OS888, at most one per value of getMacAddress(); the swipe-refresh
     * listener empties it before each new scan.
     */
    List<RxBleDevice> devices = new ArrayList<>();

    private DeviceListAdapter adapter;

    /**
     * Set when DISCONNECTING is seen and cleared on CONNECTED; a plain DISCONNECTED schedules a
     * retry only while it is set.
     */
    private boolean retryConnection = false;

    ListView deviceList;

    RelativeLayout noDeviceLayout;

    TextView tryAgainButton;

    TextView cancelButton;

    LinearLayout menuButton;

    SwipeRefreshLayout swipeRefresh;

    /**
     * Result of the latest startScan call; each call replaces it, and it stays null until the
     * first scan.
     */
    Disposable scanSubscription;

    /**
     * Becomes true on CONNECTED and false on DISCONNECTING; onResume starts no scan while it is
     * true.
     */
    private boolean connected = false;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        Timber.d("In onCreate " + toString(), new Object[0]);

        // Setup the window
        setContentView(R.layout.device_list);

        // Injection must happen before bleClient, viewModelFactory and rxBleClient are used
        // further down and in startScan.
        AndroidInjection.inject(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // ensures Bluetooth is enabled on the device
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 2 is not checked in onActivityResult, which reacts to the result code
            // alone.
            startActivityForResult(enableBtIntent, 2);
        }
        // The return value is ignored here; only the prompt matters.
        checkLocationEnabled();

        LinearLayout tl = (LinearLayout) findViewById(R.id.toolbar_main);
        Toolbar _myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(_myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        menuButton = (LinearLayout) tl.findViewById(R.id.menu_button);
        menuButton.setVisibility(View.GONE);

        /*
         * Determine if current device supports Bluetooth Low Energy,
         * otherwise exit the activity.
         */
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        setupDeviceList();

        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.animate();
        swipeRefresh.setRefreshing(true);
        // Emptying devices first lets addDevice accept devices from earlier scans again, because
        // its duplicate check runs against this list.
        swipeRefresh.setOnRefreshListener(() -> {
            devices.clear();
            adapter.setDevices(devices);
            adapter.notifyDataSetChanged();
            deviceList.setAdapter(adapter);
            startScan();
        });

        // On this early return, the buttons and the connection-state observer below are never set
        // up.
        if (((globalPool) getApplicationContext()).getBluetoothAdapter() == null) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        noDeviceLayout = (RelativeLayout) findViewById(R.id.no_device_found_rl);
        cancelButton = findViewById(R.id.btn_cancel);
        tryAgainButton = findViewById(R.id.btn_try_again);

        cancelButton.setOnClickListener(v -> finish());

        tryAgainButton.setOnClickListener(v -> {
            startScan();
            noDeviceLayout.setVisibility(View.GONE);
        });

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ChairViewModel.class);
        // Observe changes in device connection state
        bleClient.getConnectionState().observe(this, newState -> {
            Timber.d("##!!#### " + bleClient.getConnectionState().getValue().toString(), new Object[0]);
            if (newState != null) {
                switch (newState) {
                    case CONNECTED:
                        connected = true;
                        retryConnection = false;

                        // Pending retries are cancelled so that a queued StatusPollingRunnable
                        // does not run after the activity has moved on.
                        if (retryHandler != null) {
                            retryHandler.removeCallbacksAndMessages(null);
                        }

                        // Connected
                        Intent in = new Intent(this, PairingCountdownActivity.class);
                        startActivity(in);
                        finish();
                        break;
                    case CONNECTING:
                        // Connecting. Do nothing
                        break;
                    case DISCONNECTING:
                        connected = false;
                        // scanSubscription may still be null here, so the call is wrapped and any
                        // exception is only printed.
                        try {
                            scanSubscription.dispose();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Setting the flag before falling through makes this disconnect schedule a
                        // retry in the DISCONNECTED branch.
                        retryConnection = true;
                        // falls through
                    case DISCONNECTED:
                        // Disconnected. Try again
                        if (retryConnection) {
                            Timber.d("Connection retry...", new Object[0]);
                            // At most one retry is pending at a time: an existing handler drops
                            // its queued callbacks, otherwise a handler is created on first use.
                            if (retryHandler != null) {
                                retryHandler.removeCallbacksAndMessages(null);
                            } else {
                                retryHandler = new Handler();
                            }
                            // StatusPollingRunnable runs 100 ms later with this activity.
                            retryHandler.postDelayed(new StatusPollingRunnable(this), 100);
                        }
                        break;
                }
            }
        });
    }

    Handler retryHandler = null;

    /**
     * Setup the device list
     */
    private void setupDeviceList() {
        adapter = new DeviceListAdapter(this, devices);
        // Find and set up the ListView for scanned devices
        deviceList = (ListView) findViewById(R.id.new_devices);
        deviceList.setAdapter(adapter);

        deviceList.setOnItemClickListener(itemClickListener);
    }

    /**
     * Field initializers run at construction, so this listener already exists when setupDeviceList
     * attaches it in onCreate.
     */
    private AdapterView.OnItemClickListener itemClickListener = new DeviceItemClickListener(DeviceListActivity.this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK starts scanning and RESULT_CANCELED closes the activity; any other result code
        // is ignored.
        if (resultCode == RESULT_OK) {
            startScan(); // Bluetooth was enabled, scanning can continue
        }
        if (resultCode == RESULT_CANCELED) {
            finish(); // request was declined. Finish the activity
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("In onDestroy...", new Object[0]);
        // Wrapped because scanSubscription is still null when no scan was ever started; the field
        // is cleared afterwards.
        try {
            scanSubscription.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        scanSubscription = null;
        // Dismisses the dialog from showDialog so that it does not outlive the activity's window.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any current BLE connection is disposed before the activity closes; with none, only finish()
        // runs.
        if (connectionManager.getBleConnection() != null) {
            connectionManager.getBleConnection().dispose();
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new scan starts only while not connected, and only when no scan exists yet or
        // scanSubscription.isDisposed() returns true.
        if (scanSubscription == null || scanSubscription.isDisposed()) {
            if (!connected)
                startScan();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.d("In onStop...", new Object[0]);
        if (scanSubscription != null)
            scanSubscription.dispose();
    }

    private void startScan() {
        ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
        scanSettingsBuilder.setScanMode(2);
        // Results whose getBleDevice() is null are dropped, and the rest go to addDevice one by one; the
        // returned value replaces scanSubscription.
        if (scanSubscription != null)
            scanSubscription.dispose();
        scanSubscription = rxBleClient.scanBleDevices(scanSettingsBuilder.build()).subscribe(
                (Consumer<ScanResult>) scanResult -> {
                    if (scanResult.getBleDevice() != null) {
                        Timber.d("ScanResult " + scanResult.getBleDevice().getName() + " " + scanResult.getScanRecord().getDeviceName(), new Object[0]);
                        RxBleDevice device = scanResult.getBleDevice();
                        addDevice(device);
                    }
                }, (Consumer<Throwable>) throwable -> {
                    Timber.e(throwable, "Scan failed");
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.clearAnimation();
                    if (noDeviceLayout != null)
                        noDeviceLayout.setVisibility(View.VISIBLE);
                }
        );
    }

    /**
     * Example: a device named OS888-A whose getMacAddress() is X is added on its first result and ignored on
     * every later one; a device with a null name or a name without OS888 is never added.
     */
    private void addDevice(RxBleDevice i) {
        boolean deviceFound = false;

        for (RxBleDevice scannedDevice : devices) {
            if (scannedDevice.getMacAddress().equals(i.getMacAddress())) {
                deviceFound = true;
                break;
            }
        }

        if (i.getName() == null) {
            return;
        }

        if (!deviceFound && i.getName().contains("OS888")) {
            devices.add(i);
            adapter.notifyDataSetChanged();
            // The refresh spinner started in onCreate or by a swipe stops once a matching device
            // is added.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
                swipeRefresh.clearAnimation();
            }
        }
    }

    public void showDialog(String msg, boolean cancellable) {
        // Kept in the field so that onDestroy can dismiss it; cancellable decides whether the back
        // key can close it.
        dialog = new Dialog(DeviceListActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(cancellable);
        dialog.setContentView(R.layout.api_dialog);
        TextView text = dialog.findViewById(R.id.dialog_text);
        text.setText(msg);
        dialog.show();
    }

    public boolean checkLocationEnabled() {
        LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        // A provider query that throws counts as disabled.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        // The prompt appears only when both providers are off, yet the method returns true only
        // when both are on; with just GPS on there is no prompt and the result is false.
        if (!gps_enabled && !network_enabled) {
            // notify user

            AlertDialog.Builder dialog = new AlertDialog.Builder(DeviceListActivity
                    .this);
            dialog.setMessage(getResources().getString(
                    R.string.gps_network_not_enabled));
            // The settings choice opens the system location settings; the cancel choice closes
            // this activity.
            dialog.setPositiveButton(getResources().getString(R.string.open_location_settings), (dialogInterface, which) -> DeviceListActivity.this.startActivity(new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
            dialog.setNegativeButton(getString(R.string.cancel),
                    (dialogInterface, which) -> DeviceListActivity.this.finish());
            dialog.show();
        }
        return gps_enabled && network_enabled;
    }
}
