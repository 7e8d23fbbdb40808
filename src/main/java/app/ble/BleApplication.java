/*
 * Runs the Bluetooth LE link to the chair. connect() opens the saved device, sizes packets from
 * the negotiated MTU, finds the UART service and its notify characteristic, and then sends the
 * pair command. Each incoming notification goes through responseHandler, which checks it, posts
 * its hex to statusLiveData and hands it to the ChairResponseHandler along with sendPacket and
 * scheduleTimeout as callbacks. Once postCurrentStatus attaches the observer built in
 * observeChairData, each status post rearms an 800 ms resend of the last written packet and pulls
 * the next command from the CommandQueue. Two CommandChunkQueues hold chunked transfers, and their
 * DownloadState decides the write type, the busy state and which source sendCommandFromQueue reads
 * from.
 */
package app.ble;

import com.polidea.rxandroidble2.RxBleConnection;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.connection.state.GattConnectionManager;
import app.model.state.DownloadState;

import com.quaritec.ulove2.raynet.globalPool;



import java.util.Timer;
import java.util.UUID;


public class BleApplication extends Application {
  /**
   * Despite its name, connect() uses this as a characteristic UUID inside the UART service, and
   * notifications on that characteristic carry the chair's responses.
   */
  public static final UUID CHAIR_SERVICE_UUID = UUID.fromString("6e800003-b5a3-f393-e0a9-e50e24dcca9e");
  public static final UUID UART_SERVICE_UUID = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
  /**
   * Every outgoing packet is written to this characteristic. Both send methods fetch it again from
   * gattService on each call.
   */
  public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("6e800002-b5a3-f393-e0a9-e50e24dcca9e");
  /**
   * This is the standard Client Characteristic Configuration descriptor. connect() writes the
   * enable-notification value to it after setting up notifications.
   */
  public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

  /**
   * Stays null until connect() gets a connection. Both send methods return false while it is null.
   */
  private RxBleConnection bleClient;

  private ChairResponseHandler chairCommunicator;

  private GattConnectionManager updateTracker;

  /**
   * This is the outer stream from setupNotification. Each emission is itself a stream of
   * notification payloads, which responseConsumer subscribes to.
   */
  private Observable<Observable<byte[]>> responseObservable;

  /**
   * Set only after the UART service is discovered. Before that, the getCharacteristic call in the
   * send methods throws a NullPointerException, which they turn into a false return.
   */
  private BluetoothGattService gattService;

  private BluetoothGattCharacteristic writeCharacteristic;

  private int resendAttempts = 0;

  private Disposable bleConnection;

  /**
   * Created by observeChairData and attached to statusLiveData by postCurrentStatus. It is
   * detached again when the connection subscription is disposed.
   */
  private Observer dataLiveData;

  private static BleApplication instance;

  public MutableLiveData<String> statusLiveData = new MutableLiveData<>();
  private CommandQueue sessionManager;
  private HexUtils converter;
  public MutableLiveData<Boolean> connectedLiveData = new MutableLiveData<>();
  public MutableLiveData<Boolean> connectionErrorLiveData = new MutableLiveData<>();
  /**
   * Holds the hex of the bytes reported by the last successful write, not of a received packet.
   * scheduleResend converts it back to bytes to repeat that write.
   */
  public String lastResponse;
  private CommandChunkQueue primaryDevice = null;
  private CommandChunkQueue secondaryDevice = null;

  /**
   * Counts observer callbacks since the last stop command. When it reaches five, the observer
   * queues a stop command instead of a status command and resets it to zero.
   */
  private int resendCount = 0;
  private BluetoothGattDescriptor notifyDescriptor;
  private BluetoothGattCharacteristic notifyCharacteristic;
  /**
   * Usable payload size derived from the connection MTU in requestMtu(). It is never larger than
   * 80.
   */
  private int mtuSize;
  private boolean waitingForResponse = false;
  /**
   * Built once and reused, so that removeCallbacks can cancel the pending resend before a new one
   * is posted.
   */
  private Runnable resendTask;
  /**
   * Created on first use with the calling thread's Looper. The first scheduleResend call must
   * therefore come from a thread that has one, such as the main thread on which the observer
   * fires.
   */
  private Handler handler;


  /**
   * observeChairData runs before the static instance is set, so dataLiveData already exists when
   * postCurrentStatus needs it.
   */
  public BleApplication(
      CommandQueue sessionManager,
      CommandBytes commandBuilder,
      CommandChunkQueue queueDeviceA,
      CommandChunkQueue queueDeviceB,
      ChairResponseHandler handlers,
      HexUtils hexTools,
      GattConnectionManager connectionManager
  ) {
    this.sessionManager = sessionManager;
    this.commandBuilder = commandBuilder;
    this.converter = hexTools;
    this.primaryDevice = queueDeviceA;
    this.secondaryDevice = queueDeviceB;
    this.chairCommunicator = handlers;
    this.updateTracker = connectionManager;
    observeChairData();
    instance = this;

  }

  CommandBytes commandBuilder;

  /**
   * Only 12-byte packets are checked. They must start with 0xC6, and the XOR of all twelve bytes
   * must be zero, so the last byte has to equal the XOR of the first eleven. For example, if bytes
   * 0 to 10 XOR to 0x5A, the last byte must be 0x5A.
   */
  private boolean isValidPacket(byte[] response) {
    // packets of any other length are passed through unchecked
    boolean isValid = true;
    if (response.length == 12) {
      isValid = true;
      byte checksum = 0x00;
      if (response[0] == (byte) 0xC6) {
        for (byte b : response) {
          checksum = (byte) (checksum ^ b);
        }
        if (checksum != 0x00) {
          isValid = false;
          Timber.d("Checksum error!");
        }

      } else {
        Timber.d("Unknown packet!");
        isValid = false;
      }

    }

    return isValid;
  }



  public void setNotifyCharacteristic(BluetoothGattCharacteristic characteristicNotify) {
    notifyCharacteristic = characteristicNotify;
  }

  public void setBleClient(RxBleConnection bleClient) {
    this.bleClient = bleClient;
  }

  public RxBleConnection getBleClient() {
    return bleClient;
  }

  public Disposable getBleConnection() {
    return bleConnection;
  }

  public CommandQueue getSessionManager() {
    return sessionManager;
  }

  public BluetoothGattDescriptor getNotifyDescriptor() {
    return notifyDescriptor;
  }

  public CommandChunkQueue getSecondaryDevice() {
    return secondaryDevice;
  }

  public CommandChunkQueue getPrimaryDevice() {
    return primaryDevice;
  }

  public int getMtuSize() {
    return mtuSize;
  }

  public Observer getDataLiveData() {
    return dataLiveData;
  }

  /**
   * Values above 80 are capped at 80, and smaller values lose the 3-byte ATT header. An MTU of 23
   * gives 20, and an MTU of 80 gives 77. The method reads the MTU through getBleClient(), so
   * bleClient must already be set.
   */
  public void requestMtu() {
    Timber.d("MtuChanged " + getBleClient().getMtu());
    if (getBleClient().getMtu() > 80) {
      setMtuSize(80);
    } else {
      setMtuSize(getBleClient().getMtu() - 3);
    }
  }

  public BluetoothGattCharacteristic getNotifyCharacteristic() {
    return notifyCharacteristic;
  }


  /**
   * A packet that fails isValidPacket is replaced with seven zero bytes. The status observer and
   * the chair handler therefore still get exactly one call per notification.
   */
  public Consumer<byte[]> responseHandler() {
    return response -> {
      Timber.d("Response from chair:");
      Timber.d(converter.bytesToHexString(response));
      if (isValidPacket(response)) {
        statusLiveData.postValue(converter.bytesToHexString(response));
        chairCommunicator.onResponse(response, lastResponse, this::sendPacket, this::scheduleTimeout);
      } else {
        byte[] emptyResponse = new byte[]{0x00,0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        statusLiveData.postValue(converter.bytesToHexString(emptyResponse));
        chairCommunicator.onResponse(emptyResponse, lastResponse, this::sendPacket, this::scheduleTimeout);

      }
    };
  }

  /**
   * Works as a debounce: each call cancels any pending run and posts a new one 800 ms later. A
   * resend therefore happens only after 800 ms with no further status update, and only if a packet
   * has been written and no chunk queue is busy.
   */
  public void scheduleResend() {
    if (resendTask == null) {
      resendTask = () -> {
        if (lastResponse != null && !isDeviceBusy()) {
          byte[] lastCommand = converter.hexStringToBytes(lastResponse);
          sendPacket(lastCommand);
          Timber.d("Resend called");
          waitingForResponse = true; resendAttempts++;
        }
      };
    }
    if (handler == null) {
      handler = new Handler();
      handler.postDelayed(resendTask, 800);
    } else {
      handler.removeCallbacks(resendTask);
      handler.postDelayed(resendTask, 800);
    }
  }

  /**
   * Each callback, whether the value is null or not, rearms the resend and increments resendCount,
   * while a non-null value also clears the waiting flag and the attempt count. If both chunk
   * queues exist, nothing more is sent until both have ended. After that, when the command queue
   * is empty and not ready, the first four callbacks since the last reset each queue a status
   * command. The fifth queues a stop command and resets the count, and otherwise the next queued
   * command is sent.
   */
  public void observeChairData() {
    dataLiveData = (value) -> {
      if(value!=null) {
        Timber.d("Response LiveData " + value.toString());
        waitingForResponse = false;
        resendAttempts = 0;
      }
      scheduleResend();
      resendCount++;
      if (getPrimaryDevice() != null && getSecondaryDevice() != null) {
        if (getPrimaryDevice().getState().getValue() == DownloadState.STATE_ENDED
            && getSecondaryDevice().getState().getValue() == DownloadState.STATE_ENDED) {
          if ((sessionManager.getPendingCount() <= 0) && !sessionManager.getReady()) {
            if (resendCount >= 5) {
              sessionManager.addCommand(commandBuilder.getStopCmd());
              sendCommandFromQueue("");
              resendCount = 0;
            } else {
              sessionManager.addCommand(commandBuilder.getStatusCmd());
              sendCommandFromQueue("");
            }
          } else {
            sendCommandFromQueue("");
          }
        }

      } else {
        if ((sessionManager.getPendingCount() <= 0) && !sessionManager.getReady()) {
          if (resendCount >= 5) {
            sessionManager.addCommand(commandBuilder.getStopCmd());
            sendCommandFromQueue("");
            resendCount = 0;
          } else {
            sessionManager.addCommand(commandBuilder.getStatusCmd());
            sendCommandFromQueue("");
          }
        } else {
          sendCommandFromQueue("");
        }
      }
    };
  }

  /**
   * A missing queue counts as idle. Any present queue in a state other than STATE_ENDED, paused
   * included, makes the device busy.
   */
  public boolean isDeviceBusy() {
    return (primaryDevice != null && primaryDevice.getState().getValue() != DownloadState.STATE_ENDED)
        || (secondaryDevice != null && secondaryDevice.getState().getValue() != DownloadState.STATE_ENDED);
  }

  /**
   * Attaches the observer only when statusLiveData has no observers at all. Repeat calls therefore
   * never register it twice.
   */
  public void postCurrentStatus() {
    if (!statusLiveData.hasObservers()&&getDataLiveData()!=null) {
      statusLiveData.observeForever(getDataLiveData());
    }
  }

  /**
   * setResponseObservable must be called first. The outer stream is subscribed on the computation
   * scheduler and its emissions are delivered on the main thread.
   */
  public void subscribeResponses() {
    responseObservable
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(responseConsumer(), errorHandler());
  }

  public Consumer<Throwable> connectionErrorHandler() {
    return throwable -> {
      Timber.d("GattLog ConnectionFailure " + throwable);
      connectionErrorLiveData.postValue(false);
    };
  }

  public void setNotifyDescriptor(BluetoothGattDescriptor notifyDescriptor) {
    this.notifyDescriptor = notifyDescriptor;
  }

  public void setGattService(BluetoothGattService service) {
    gattService = service;
  }

  /**
   * Writes a raw packet without going through the queues. It returns false only when there is no
   * client or a NullPointerException occurs, for example before service discovery. A true result
   * means the write was started, because write errors are only logged.
   */
  public boolean sendPacket(byte[] dataPack) {
    Timber.d("BLE queue size: " + sessionManager.getPendingCount());
    try {
      if (bleClient == null)
        return false;
      // Timer threads, such as the one used by scheduleTimeout, have no Looper, so one is prepared
      // here.
      if (Looper.myLooper() == null) {
        Looper.prepare();
      }
      try {
        // Any pending monitor timeout is cancelled before each write. A failure here is printed
        // and does not stop the write.
        if (globalPool.getInstance().isAlarmSet) {
          globalPool.getInstance().bleMonitorService.cancelTimeout();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      writeCharacteristic =
          gattService.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
      // Uses no-response writes while the secondary queue is downloading.
      if (secondaryDevice != null && secondaryDevice.getState().getValue() == DownloadState.STATE_DOWNLOADING) {
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
      } else {
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
      }
      bleClient.writeCharacteristic(writeCharacteristic, dataPack).subscribe(bytes -> {

        // A successful write resumes at most one paused queue that still has chunks. The secondary
        // queue is checked only when the primary one is not paused.
        if (primaryDevice != null && primaryDevice.getState().getValue() == DownloadState.STATE_PAUSED) {
          if (primaryDevice.getChunks().size() > 0) {
            primaryDevice.getState().postValue(DownloadState.STATE_DOWNLOADING);
          }
        } else if (secondaryDevice != null && secondaryDevice.getState().getValue() == DownloadState.STATE_PAUSED) {
          if (secondaryDevice.getChunks().size() > 0) {
            secondaryDevice.getState().postValue(DownloadState.STATE_DOWNLOADING);
          }
        }
        lastResponse = converter.bytesToHexString(bytes);
        Timber.d("writeRxCharacteristic written " + converter.bytesToHexString(bytes));
      }, error -> {
        Timber.d("write Throwable " + error.toString());
      });
    } catch (NullPointerException e) {
      return false;
    }
    return true;
  }

  /**
   * The log line runs each time a handler is created, not when an error arrives.
   */
  public Consumer errorHandler() {
    Timber.d("SimpleBleClass onError!!!!");
    return throwable -> Timber.d("ResponseByte onError " + throwable.toString());
  }

  public Consumer<Observable<byte[]>> responseConsumer() {
    // Each inner notification stream is subscribed with responseHandler as soon as it is emitted.
    return observableValue -> Timber.d("ResponseByte onAccept " + observableValue.subscribe(responseHandler(), errorHandler()));
  }


  /**
   * lastCommand chooses the source. "dat" takes the next primary chunk and "bmp" the next
   * secondary chunk, both written without response. Anything else, including the empty string the
   * observer passes, takes the next queued command and is written with response. A chunk is
   * written only while its queue is in STATE_DOWNLOAD_INIT or STATE_DOWNLOADING. The method still
   * returns true when nothing was written.
   */
  public boolean sendCommandFromQueue(String lastCommand) {
    Timber.d("BLE queue size: " + sessionManager.getPendingCount());
    byte[] dataPack;
    boolean flag;
    try {
      if (bleClient == null)
        return false; //return since ble client is not connected yet
      if (Looper.myLooper() == null) { //check thread prepare state
        Looper.prepare();
      }
      try { //stop monitoring if the alarm is set
        if (globalPool.getInstance().isAlarmSet) {
          globalPool.getInstance().bleMonitorService.cancelTimeout();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      writeCharacteristic = //characteristic the packets are written to
          gattService.getCharacteristic(WRITE_CHARACTERISTIC_UUID);

      if (lastCommand.equals("dat")) { //send from the primary chunk queue
        dataPack = primaryDevice.nextChunk();
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        if (primaryDevice.getState().getValue() == DownloadState.STATE_DOWNLOAD_INIT || primaryDevice.getState().getValue() == DownloadState.STATE_DOWNLOADING) {
          flag = true;
        } else {
          flag = false;
        }
      } else if (lastCommand.equals("bmp")) { //send from the secondary chunk queue
        dataPack = secondaryDevice.nextChunk();
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        if (secondaryDevice.getState().getValue() == DownloadState.STATE_DOWNLOADING || secondaryDevice.getState().getValue() == DownloadState.STATE_DOWNLOAD_INIT) {
          flag = true;
        } else {
          flag = false;
        }
      } else {
        dataPack = sessionManager.getNextCommand();
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // Queued commands are always written, even when the queue is empty.
        flag = true;
      }

      if (flag == true) { //true only if there is a package to send
        bleClient.writeCharacteristic(writeCharacteristic, dataPack).subscribe(bytes -> {
          // A successful queued write posts true to connectedLiveData and records the written
          // bytes so they can be resent.
          connectedLiveData.postValue(true);
          lastResponse = converter.bytesToHexString(bytes);
          Timber.d("writeRxCharacteristicFromQueue written " + lastCommand + " " + converter.bytesToHexString(bytes));
        }, error -> {
          Timber.d("write Throwable " + error.toString());
        });
      }

    } catch (NullPointerException e) {
      return false;
    }
    return true;
  }

  /**
   * Each call starts a new Timer whose task sends the pause command 200 ms later on that timer's
   * thread. Returning null as Void lets the method be passed as a callback to onResponse.
   */
  public Void scheduleTimeout() {
    Timer timer = new Timer();
    ConnectionTimeoutTask task = new ConnectionTimeoutTask(this);
    timer.schedule(task, 200);
    return null;
  }

  public void setResponseObservable(Observable responseObs) {
    this.responseObservable = responseObs;
  }


  /**
   * Also hands the new queue to the chair response handler, so both refer to the same primary
   * queue.
   */
  public void setPrimaryDevice(CommandChunkQueue primaryDevice) {
    this.primaryDevice = primaryDevice;
    chairCommunicator.setPrimaryChair(this.primaryDevice);
  }

  /**
   * Connects to the saved device without auto-connect and runs each setup step in order: store the
   * client and request a 512-byte MTU, discover services, take the UART service, then fetch its
   * notify characteristic. The last step enables notifications, starts consuming responses and
   * sends the pair command. connectionErrorLiveData receives true when a connection is made and
   * false on failure.
   */
  public void connect() {
    Timber.d("GattLog start connect");
    bleConnection = updateTracker.getSavedDevice()
        .establishConnection(false)
        .flatMapSingle(connection -> {
          connectionErrorLiveData.postValue(true);
          globalPool.getInstance().isAlarmSet = false;
          setBleClient(connection); // requestMtu() below reads the MTU from it
          return connection.requestMtu(512).doOnSuccess(integer -> requestMtu()).map(integer -> connection);
        })
        .doOnError(throwable -> {
          Timber.d("GattLog ConnectionError " + throwable);
          connectionErrorLiveData.postValue(false);
          // On a connection error, queued commands are dropped and both chunk queues are posted as
          // ended, so isDeviceBusy reports idle once those posts apply. A missing queue only
          // causes a printed stack trace.
          sessionManager.clearCommands();
          try {
            primaryDevice.getState().postValue(DownloadState.STATE_ENDED);
            secondaryDevice.getState().postValue(DownloadState.STATE_ENDED);
          } catch (Exception e) {
            e.printStackTrace();
          }

        })
        .doOnDispose(()->{
          // Detaching the observer here lets postCurrentStatus attach it again on the next
          // connection.
          if (statusLiveData.hasObservers() && dataLiveData != null) {
            statusLiveData.removeObserver(dataLiveData);
          }
          Timber.d("bleConnection subscription disposed!");
        })
        .flatMapSingle((connection -> {
          setBleClient(connection);
          return connection.discoverServices();
        }))
        .doOnError(throwable -> {
          Timber.d("doOnErrorrrr2 " + throwable);
        })
        .flatMapSingle(serviceDiscovery -> serviceDiscovery.getService(UART_SERVICE_UUID))
        .map(bluetoothGattService -> {
          setGattService(bluetoothGattService);
          return bluetoothGattService.getCharacteristic(CHAIR_SERVICE_UUID);
        })
        .doOnError(throwable -> Timber.d("doOnErrorrrr3 " + throwable))
        .subscribe(bluetoothGattCharacteristic -> {
          setNotifyCharacteristic(bluetoothGattCharacteristic);
          setResponseObservable(getBleClient().setupNotification(bluetoothGattCharacteristic));
          subscribeResponses();
          setNotifyDescriptor(getNotifyCharacteristic().getDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID));
          getBleClient().writeDescriptor(getNotifyDescriptor(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
          Timber.d("##### Connecting #####");
          sendPacket(commandBuilder.getPairCmd());
        }, connectionErrorHandler());
  }

  public void stopPrimaryDevice() {
    // Uses setValue, so it must be called on the main thread.
    primaryDevice.getState().setValue(DownloadState.STATE_ENDED);
  }

  public void setMtuSize(int mtuSize) {
    this.mtuSize = mtuSize;
  }

  public void setSecondaryDevice(CommandChunkQueue secondaryDevice) {
    this.secondaryDevice = secondaryDevice;
    chairCommunicator.setSecondaryChair(this.secondaryDevice);
  }

  public void stopSecondaryDevice() {
    // Must be called on the main thread for the same reason as stopPrimaryDevice.
    secondaryDevice.getState().setValue(DownloadState.STATE_ENDED);
  }

}
