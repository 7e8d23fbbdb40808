// Stand-in for RxAndroidBle's client when the chair stand-in is chosen (system property "ulove2.chair" =
// "standin"): the scan finds the one stand-in chair, and its device connects to it. Only what the app calls works.
package chair.standin;

import android.bluetooth.BluetoothAdapter;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleScanResult;
import com.polidea.rxandroidble2.scan.BackgroundScanner;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

public final class ChairClient extends RxBleClient {
    public static final String MAC = "00:11:22:33:44:55";
    private static ChairClient instance;

    public final Chair chair = new Chair();
    private final ChairDevice device =
            new ChairDevice(chair, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));

    /** The stand-in client when the setting chooses it, else null. */
    public static synchronized RxBleClient fromSetting() {
        if (!"standin".equals(System.getProperty("ulove2.chair"))) return null;
        if (instance == null) instance = new ChairClient();
        return instance;
    }

    /** The stand-in chosen by the setting, for a run that watches the chair. */
    public static synchronized ChairClient current() {
        return instance;
    }

    @Override
    public RxBleDevice getBleDevice(String macAddress) {
        return MAC.equalsIgnoreCase(macAddress) ? device : null;
    }

    @Override
    public Set<RxBleDevice> getBondedDevices() {
        return Collections.emptySet();
    }

    @Override
    public Observable<ScanResult> scanBleDevices(ScanSettings settings, ScanFilter... filters) {
        ScanResult result = new ScanResult(device, -50, System.nanoTime(), ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES,
                new ChairScanRecord());
        return Observable.just(result).concatWith(Observable.never());
    }

    @Override
    public Observable<RxBleScanResult> scanBleDevices(UUID... filterServiceUUIDs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BackgroundScanner getBackgroundScanner() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<State> observeStateChanges() {
        return Observable.never();
    }

    @Override
    public State getState() {
        return State.READY;
    }

    @Override
    public boolean isScanRuntimePermissionGranted() {
        return true;
    }

    @Override
    public String[] getRecommendedScanRuntimePermissions() {
        return new String[0];
    }
}
