// Stand-in chair as an RxAndroidBle device: connecting opens a ChairConnection to the stand-in chair.
package chair.standin;

import android.bluetooth.BluetoothDevice;

import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.Timeout;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

final class ChairDevice implements RxBleDevice {
    private final Chair chair;
    private final BluetoothDevice bluetoothDevice;
    private final BehaviorSubject<RxBleConnectionState> state =
            BehaviorSubject.createDefault(RxBleConnectionState.DISCONNECTED);

    ChairDevice(Chair chair, BluetoothDevice bluetoothDevice) {
        this.chair = chair;
        this.bluetoothDevice = bluetoothDevice;
    }

    @Override
    public Observable<RxBleConnectionState> observeConnectionStateChanges() {
        return state.distinctUntilChanged().skip(1); // changes only, not the state at subscription
    }

    @Override
    public RxBleConnectionState getConnectionState() {
        return state.getValue();
    }

    /**
     * autoConnect is ignored, and a second subscription connects again; RxAndroidBle fails it with
     * BleAlreadyConnectedException while a connection is open.
     */
    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        return Observable.<RxBleConnection>create(emitter -> {
            state.onNext(RxBleConnectionState.CONNECTING);
            state.onNext(RxBleConnectionState.CONNECTED);
            emitter.onNext(new ChairConnection(chair));
        }).doFinally(() -> state.onNext(RxBleConnectionState.DISCONNECTED));
    }

    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect, Timeout operationTimeout) {
        return establishConnection(autoConnect);
    }

    @Override
    public String getName() {
        return Chair.NAME;
    }

    @Override
    public String getMacAddress() {
        return bluetoothDevice.getAddress();
    }

    @Override
    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }
}
