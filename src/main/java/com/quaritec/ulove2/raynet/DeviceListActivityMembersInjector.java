package com.quaritec.ulove2.raynet;

import com.polidea.rxandroidble2.RxBleClient;
import dagger.MembersInjector;
import android.content.SharedPreferences;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.connection.state.GattConnectionManager;
import app.di.activity.ViewModelFactory;


/**
 * Field injection helpers for {@link DeviceListActivity}.
 */
public final class DeviceListActivityMembersInjector
    implements MembersInjector<DeviceListActivity> {

  /**
   * Each static method assigns one injected dependency to a field of the activity. The parameter
   * names do not match the fields they fill: deviceStateStore sets bleClient, deviceRepository
   * sets bleConfig, preferenceHelper sets rxBleClient, and downloadController sets
   * connectionManager.
   */
  public static void injectDeviceStateStore(
      DeviceListActivity instance, GattConnectionManager deviceStateStore) {
    instance.bleClient = deviceStateStore;
  }

  public static void injectDeviceRepository(
      DeviceListActivity instance, CommandBytes deviceRepository) {
    instance.bleConfig = deviceRepository;
  }

  public static void injectBleManager(
      DeviceListActivity instance, ViewModelFactory bleManager) {
    instance.viewModelFactory = bleManager;
  }

  public static void injectPreferenceHelper(
      DeviceListActivity instance, RxBleClient preferenceHelper) {
    instance.rxBleClient = preferenceHelper;
  }

  public static void injectDownloadController(
      DeviceListActivity instance, BleApplication downloadController) {
    instance.connectionManager = downloadController;
  }

  public static void injectSharedPreferences(
      DeviceListActivity instance, SharedPreferences sharedPreferences) {
    instance.preferences = sharedPreferences;
  }
}
