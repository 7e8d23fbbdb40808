/*
 * Dagger members injector that fills six package-private fields of DeviceListActivity, each from
 * its own Provider. injectMembers calls get() on every provider in a fixed order and passes each
 * value to a static helper. A helper can also be called alone to set one field. Provider and
 * helper names differ from the fields they fill, so the mapping can only be read from each helper
 * body.
 */
package com.quaritec.ulove2.raynet;

import com.polidea.rxandroidble2.RxBleClient;
import javax.inject.Provider;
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
   * Supplies the GattConnectionManager that ends up in the activity's bleClient field.
   */
  private final Provider<GattConnectionManager> deviceStateStoreProvider;

  /**
   * Supplies the CommandBytes stored as bleConfig.
   */
  private final Provider<CommandBytes> deviceRepositoryProvider;

  /**
   * Supplies the ViewModelFactory stored as viewModelFactory.
   */
  private final Provider<ViewModelFactory> bleManagerProvider;

  /**
   * Supplies the RxBleClient stored as rxBleClient.
   */
  private final Provider<RxBleClient> preferenceHelperProvider;

  /**
   * Supplies the BleApplication stored as connectionManager.
   */
  private final Provider<BleApplication> downloadControllerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DeviceListActivityMembersInjector(Provider<GattConnectionManager> deviceStateStoreProvider,
      Provider<CommandBytes> deviceRepositoryProvider,
      Provider<ViewModelFactory> bleManagerProvider,
      Provider<RxBleClient> preferenceHelperProvider,
      Provider<BleApplication> downloadControllerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.deviceStateStoreProvider = deviceStateStoreProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.bleManagerProvider = bleManagerProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.downloadControllerProvider = downloadControllerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Assigns the argument directly, with no null check on either parameter.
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

  @Override
  public void injectMembers(DeviceListActivity instance) {
    injectDeviceStateStore(instance, deviceStateStoreProvider.get());
    injectDeviceRepository(instance, deviceRepositoryProvider.get());
    injectBleManager(instance, bleManagerProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectDownloadController(instance, downloadControllerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
