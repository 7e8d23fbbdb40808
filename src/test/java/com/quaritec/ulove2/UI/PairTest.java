package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import app.ble.CommandBytes;
import app.ui.ids.data.DeviceRecord;
import app.ui.ids.data.MassageRepository;

import chair.standin.Chair;
import chair.standin.ChairClient;

import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.DeviceListActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J2: pairing with the chair from Explore's pair area; also "pair later" and the countdown running out.
 * J30: unpairing from UnpairActivity (reached directly) back to Explore.
 */
@RunWith(RobolectricTestRunner.class)
public class PairTest {
    /**
     * The application shared by the shadows, SharePref and the repository below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ChairClient client = (ChairClient) ChairClient.fromSetting();
    private final Chair chair = client.chair;

    /** Explore's pair area through the permission, Bluetooth and battery steps to the tapped chair's countdown. */
    private Activity countdown() {
        // Clearing makes received.get(0) the first frame of this pairing attempt.
        chair.received.clear();
        chair.paired = false;
        SharePref.set_first_terms(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The scanned device carries Chair.NAME, which later appears as the stored Bluetooth id
        // and the device row's id.
        shadowOf(client.getBleDevice(ChairClient.MAC).getBluetoothDevice()).setName(Chair.NAME);

        Activity explore = Screens.open(new Intent(app, ExploreActivity.class));
        Screens.press(explore.findViewById(R.id.pair_background));
        // Accepts the dialog that the pair area shows first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The two result answers are given in the order the screens ask: Bluetooth, then battery.
        Screens.answer(explore, Activity.RESULT_OK); // Bluetooth settings
        Screens.answer(explore, Activity.RESULT_OK); // battery optimisation
        assertEquals(ScanActivity.class, Screens.next(Duration.ZERO).getClass());
        Activity list = Screens.next(Duration.ZERO);
        assertEquals(DeviceListActivity.class, list.getClass());

        ListView devices = list.findViewById(R.id.new_devices);
        assertEquals(1, devices.getAdapter().getCount());
        shadowOf(devices).performItemClick(0);
        return Screens.awaitScreen(PairingCountdownActivity.class);
    }

    @Test
    public void pairsWithTheChairTheListFinds() {
        chair.confirmsPairing = true;
        countdown();
        Activity page = Screens.awaitScreen(PairingPageActivity.class);
        assertEquals(PairingPageActivity.class, page.getClass());

        // The first frame sent in this attempt must be the pair command.
        assertArrayEquals(new CommandBytes().getPairCmd(), chair.received.get(0));
        // The MAC is kept under deviceMacAddr in the settings preferences; the empty default would
        // fail the comparison.
        assertEquals(ChairClient.MAC, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("deviceMacAddr", ""));
        assertEquals(Chair.NAME, SharePref.get_bluetooth_id(app));
        List<DeviceRecord> rows = devices();
        assertEquals(1, rows.size());
        assertEquals("ulove2", rows.get(0).getName());
        assertEquals(Chair.NAME, rows.get(0).getBluetoothId());
        assertEquals(ChairClient.MAC, rows.get(0).getMacAddress());
    }

    @Test
    public void pairLaterAndTheCountdownEndingDropTheLink() {
        chair.confirmsPairing = false;
        Activity countdown = countdown();
        countdown.findViewById(R.id.pair_later_button).performClick();
        assertTrue(countdown.isFinishing());
        // After pair later, the newest frame must be the reset-ack command and the link must be
        // down.
        assertArrayEquals(new CommandBytes().getResetAckCmd(), chair.received.get(chair.received.size() - 1));
        assertEquals(RxBleConnectionState.DISCONNECTED, client.getBleDevice(ChairClient.MAC).getConnectionState());

        countdown = countdown();
        // Twenty-seven seconds of looper time must be enough for the countdown to run out by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(27));
        assertTrue(countdown.isFinishing());
        assertEquals(RxBleConnectionState.DISCONNECTED, client.getBleDevice(ChairClient.MAC).getConnectionState());
        // With pairing never confirmed, no device row is saved.
        assertTrue(devices().isEmpty());
    }

    @Test
    public void unpairsTheChairBackToExplore() {
        chair.confirmsPairing = true;
        countdown();
        Screens.awaitScreen(PairingPageActivity.class);

        Activity unpair = Screens.open(new Intent(app, UnpairActivity.class));
        // Unpair, then ok, then yes, pressed in that order on the same screen.
        Screens.press(unpair.findViewById(R.id.btn_unpair));
        Screens.press(unpair.findViewById(R.id.btn_ok));
        Screens.press(unpair.findViewById(R.id.btn_yes));
        assertEquals(ExploreActivity.class, Screens.awaitScreen(ExploreActivity.class).getClass());
        assertEquals(RxBleConnectionState.DISCONNECTED, client.getBleDevice(ChairClient.MAC).getConnectionState());
        assertTrue(devices().isEmpty());
    }

    /**
     * Opens a new repository on each call so the rows reflect what is stored now.
     */
    private List<DeviceRecord> devices() {
        MassageRepository repository = new MassageRepository(app);
        repository.open();
        return repository.getDevices();
    }
}
