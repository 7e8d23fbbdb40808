/*
 * Dagger members injector for the Application class globalPool. It holds five Providers, and
 * injectMembers pulls one value from each and writes it into the matching package-private field
 * through a static helper. globalPool.onCreate reads repository, downloadController and bleHelper
 * right after its component injection, so these fields must be set by then.
 */
package com.quaritec.ulove2.raynet;

import javax.inject.Provider;
import dagger.MembersInjector;
import android.app.Activity;

import dagger.android.DispatchingAndroidInjector;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.ble.HexUtils;
import app.device.chair.core.viewmodel.ChairViewModel;


/**
 * Field injection helpers for {@link globalPool}.
 */
public final class GlobalPoolMembersInjector implements MembersInjector<globalPool> {
  /**
   * Feeds activityInjector, which globalPool returns from activityInjector() for activity
   * injection.
   */
  private final Provider<DispatchingAndroidInjector<Activity>> androidInjectorProvider;

  private final Provider<CommandBytes> repositoryProvider;

  /**
   * Supplies the BleApplication that globalPool uses for download queues, download states and
   * packet sending.
   */
  private final Provider<BleApplication> downloadControllerProvider;

  /**
   * Supplies the ChairViewModel stored as bleHelper, which globalPool passes on to its
   * ProgramListAdapter.
   */
  private final Provider<ChairViewModel> bleHelperProvider;

  /**
   * Supplies the HexUtils stored as serviceHelper.
   */
  private final Provider<HexUtils> serviceHelperProvider;

  public GlobalPoolMembersInjector(Provider<DispatchingAndroidInjector<Activity>> androidInjectorProvider,
      Provider<CommandBytes> repositoryProvider,
      Provider<BleApplication> downloadControllerProvider,
      Provider<ChairViewModel> bleHelperProvider,
      Provider<HexUtils> serviceHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
    this.downloadControllerProvider = downloadControllerProvider;
    this.bleHelperProvider = bleHelperProvider;
    this.serviceHelperProvider = serviceHelperProvider;
  }

  public static void injectAndroidInjector(
      globalPool instance, DispatchingAndroidInjector<Activity> androidInjector) {
    instance.activityInjector = androidInjector;
  }

  public static void injectRepository(globalPool instance, CommandBytes repository) {
    instance.repository = repository;
  }

  public static void injectDownloadController(
      globalPool instance, BleApplication downloadController) {
    instance.downloadController = downloadController;
  }

  public static void injectBleHelper(
      globalPool instance, ChairViewModel bleHelper) {
    instance.bleHelper = bleHelper;
  }

  public static void injectServiceHelper(
      globalPool instance, HexUtils serviceHelper) {
    instance.serviceHelper = serviceHelper;
  }

  @Override
  public void injectMembers(globalPool instance) {
    // Each provider is queried once per call, in declaration order.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectDownloadController(instance, downloadControllerProvider.get());
    injectBleHelper(instance, bleHelperProvider.get());
    injectServiceHelper(instance, serviceHelperProvider.get());
  }
}
