// Stand-in chair's GATT link as an RxAndroidBle connection: the chair's one service with its notify
// characteristic (and the notification descriptor) and its write characteristic; writes go to the stand-in chair,
// its answers come back as notifications. The operations the app does not call are not supported.
package chair.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.polidea.rxandroidble2.ConnectionParameters;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleCustomOperation;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.internal.Priority;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

final class ChairConnection implements RxBleConnection {
    static final UUID SERVICE = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    static final UUID NOTIFY = UUID.fromString("6e800003-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID WRITE = UUID.fromString("6e800002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int MTU = 512;

    private final Chair chair;
    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);

    ChairConnection(Chair chair) {
        this.chair = chair;
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
    }

    @Override
    public Single<RxBleDeviceServices> discoverServices() {
        return Single.just(new RxBleDeviceServices(Collections.singletonList(service)));
    }

    /**
     * The timeout is ignored.
     */
    @Override
    public Single<RxBleDeviceServices> discoverServices(long timeout, TimeUnit timeUnit) {
        return discoverServices();
    }

    /**
     * The characteristic is ignored and no descriptor is written. Any characteristic, even null,
     * gets the chair's one stream, and the outer Observable completes at once. RxAndroidBle
     * instead enables notifications on the given characteristic and keeps the outer Observable
     * open.
     */
    @Override
    public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic) {
        return Observable.just(chair.notifications());
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid) {
        return setupNotification(service.getCharacteristic(characteristicUuid));
    }

    /**
     * The characteristic is ignored, so a write to an unknown UUID (null here) still reaches the
     * chair, whereas RxAndroidBle fails such a write.
     */
    @Override
    public Single<byte[]> writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        return Single.fromCallable(() -> {
            chair.write(data);
            return data;
        });
    }

    @Override
    public Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data) {
        return writeCharacteristic(service.getCharacteristic(characteristicUuid), data);
    }

    /**
     * Nothing is written here, unlike RxAndroidBle, which sends the descriptor write to the
     * device.
     */
    @Override
    public Completable writeDescriptor(BluetoothGattDescriptor descriptor, byte[] data) {
        return Completable.complete();
    }

    @Override
    public Single<Integer> requestMtu(int mtu) {
        return Single.just(Math.min(mtu, MTU));
    }

    /**
     * This gives 512 even before requestMtu is called, whereas RxAndroidBle reports the default 23
     * until a larger MTU is negotiated.
     */
    @Override
    public int getMtu() {
        return MTU;
    }

    @Override
    public Single<BluetoothGattCharacteristic> getCharacteristic(UUID characteristicUuid) {
        return Single.just(service.getCharacteristic(characteristicUuid));
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(UUID uuid, NotificationSetupMode mode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic c, NotificationSetupMode mode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(UUID uuid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(UUID uuid, NotificationSetupMode mode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic c, NotificationSetupMode mode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<byte[]> readCharacteristic(UUID uuid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<byte[]> readCharacteristic(BluetoothGattCharacteristic c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public LongWriteOperationBuilder createNewLongWriteBuilder() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<byte[]> readDescriptor(UUID service, UUID characteristic, UUID descriptor) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<byte[]> readDescriptor(BluetoothGattDescriptor descriptor) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable writeDescriptor(UUID service, UUID characteristic, UUID descriptor, byte[] data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable requestConnectionPriority(int priority, long delay, TimeUnit timeUnit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<ConnectionParameters> observeConnectionParametersUpdates() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<Integer> readRssi() {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> Observable<T> queue(RxBleCustomOperation<T> operation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> Observable<T> queue(RxBleCustomOperation<T> operation, Priority priority) {
        throw new UnsupportedOperationException();
    }
}
