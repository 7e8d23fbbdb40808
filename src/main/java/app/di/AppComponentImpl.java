/*
 * Builds the app's object graph once per component instance, in the constructor, as Providers that
 * take earlier ones as arguments, so the order of the locals follows the dependency order.
 * Providers wrapped in DoubleCheck hand out one instance per component. ChairViewModel is made
 * anew on each request but shares the cached repository and connection manager. The constructor
 * then fills class-keyed maps of injector factories, one for fragments and one for activities. It
 * wraps each map in a DispatchingAndroidInjector, which picks an entry by the runtime class of the
 * object being injected.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import androidx.lifecycle.ViewModel;
import app.ble.BleApplication;
import app.ble.ChairFrameHandler;
import app.ble.ChairResponseHandler;
import app.ble.CommandBytes;
import app.ble.CommandChunkQueue;
import app.ble.CommandQueue;
import app.ble.HexUtils;
import app.ble.ProgramCountdownTimer;
import app.ble.ProgramFileLoader;
import app.ble.ProvideBleClientFactory;
import app.ble.ProvideChairStateFactory;
import app.connection.state.ChairDataRepository;
import app.connection.state.GattConnectionManager;
import app.device.chair.core.viewmodel.ChairViewModel;
import app.di.activity.AppModule;
import app.di.activity.ApplicationServiceFactory;
import app.di.activity.ControllerFactory;
import app.di.activity.DeviceServiceFactory;
import app.di.activity.ManagerFactory;
import app.di.activity.MusicPlayerFactory;
import app.di.activity.OperationManualFactory;
import app.di.activity.PreferencesManagerFactory;
import app.di.activity.ProvideBleApplicationFactory;
import app.di.activity.ProvideDeviceFactory;
import app.di.activity.ProvideHolderFactory;
import app.di.activity.ProvidePreferencesFactory;
import app.di.activity.ViewModelFactory;
import app.di.activity.ViewModelFactoryProvider;
import com.polidea.rxandroidble2.RxBleClient;
import com.quaritec.ulove2.MassageTracker.ExistingPlanActivity;
import com.quaritec.ulove2.MassageTracker.MassageHistoryActivity;
import com.quaritec.ulove2.MassageTracker.MassageTrackerActivity;
import com.quaritec.ulove2.MassageTracker.MassageTrackerGuideActivity;
import com.quaritec.ulove2.MassageTracker.MassageTrackerLoadingActivity;
import com.quaritec.ulove2.MassageTracker.MassageTrackerProgressActivity;
import com.quaritec.ulove2.MassageTracker.MassageTrackerSettingsActivity;
import com.quaritec.ulove2.MassageTracker.RecommendedPlanActivity;
import com.quaritec.ulove2.MassageTracker.ScheduledMassagePlanActivity;
import com.quaritec.ulove2.MassageTracker.ScheduledProgramSettingsActivity;
import com.quaritec.ulove2.MassageTracker.SelectMassageProgramActivity;
import com.quaritec.ulove2.MassageTracker.SetReminderActivity;
import com.quaritec.ulove2.MassageTracker.TrackerAssessmentActivity;
import com.quaritec.ulove2.Music.MusicPlayer;
import com.quaritec.ulove2.Music.OsimMusic;
import com.quaritec.ulove2.UI.AboutAppActivity;
import com.quaritec.ulove2.UI.AdjustShoulderPositionActivity;
import com.quaritec.ulove2.UI.ChairAdjustmentActivity;
import com.quaritec.ulove2.UI.ChairAdjustmentActivityInjector;
import com.quaritec.ulove2.UI.ChairPairingGuideActivity;
import com.quaritec.ulove2.UI.ChangePasswordActivity;
import com.quaritec.ulove2.UI.DownloadProgramActivity;
import com.quaritec.ulove2.UI.DownloadProgramMembersInjector;
import com.quaritec.ulove2.UI.EnterOtpActivity;
import com.quaritec.ulove2.UI.ExploreActivity;
import com.quaritec.ulove2.UI.FailurePageActivity;
import com.quaritec.ulove2.UI.FeaturesActivity;
import com.quaritec.ulove2.UI.ForgotPasswordActivity;
import com.quaritec.ulove2.UI.FullBodyMassageActivity;
import com.quaritec.ulove2.UI.FullBodyMassageActivityMembersInjector;
import com.quaritec.ulove2.UI.HistoryActivity;
import com.quaritec.ulove2.UI.HistoryActivityMembersInjector;
import com.quaritec.ulove2.UI.HomeActivity;
import com.quaritec.ulove2.UI.HomeActivityInjector;
import com.quaritec.ulove2.UI.LoginActivity;
import com.quaritec.ulove2.UI.LoginOrRegisterActivity;
import com.quaritec.ulove2.UI.MassageAdjustmentActivity;
import com.quaritec.ulove2.UI.MassageAdjustmentMembersInjector;
import com.quaritec.ulove2.UI.OperationManualActivity;
import com.quaritec.ulove2.UI.OsimWebsiteActivity;
import com.quaritec.ulove2.UI.PairingCountdownActivity;
import com.quaritec.ulove2.UI.PairingCountdownActivityInjector;
import com.quaritec.ulove2.UI.PairingPageActivity;
import com.quaritec.ulove2.UI.PairingPageInjector;
import com.quaritec.ulove2.UI.ProfileActivity;
import com.quaritec.ulove2.UI.RealtimeStatusActivity;
import com.quaritec.ulove2.UI.RealtimeStatusActivityInjector;
import com.quaritec.ulove2.UI.RegisterActivity;
import com.quaritec.ulove2.UI.ResponsePageActivity;
import com.quaritec.ulove2.UI.ScanActivity;
import com.quaritec.ulove2.UI.ScanBarcodeActivity;
import com.quaritec.ulove2.UI.SplashActivity;
import com.quaritec.ulove2.UI.TermsAndCondsActivity;
import com.quaritec.ulove2.UI.TermsAndCondsActivityInjector;
import com.quaritec.ulove2.UI.TutorialSelectionActivity;
import com.quaritec.ulove2.UI.UnpairActivity;
import com.quaritec.ulove2.UI.UnpairActivityMembersInjector;
import com.quaritec.ulove2.UI.UpdateFbAccountActivity;
import com.quaritec.ulove2.UI.VoiceActivatedActivity;
import com.quaritec.ulove2.UI.VoiceActivatedActivityInjector;
import com.quaritec.ulove2.UI.VoiceCommandListActivity;
import com.quaritec.ulove2.UI.VoiceControlActivity;
import com.quaritec.ulove2.UI.VoiceControlGuideActivity;
import com.quaritec.ulove2.UI.VoiceControlMembersInjector;
import com.quaritec.ulove2.Utils.AchievementFragment;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.BaseMassageActivityMembersInjector;
import com.quaritec.ulove2.Utils.BlinkingBarFragment;
import com.quaritec.ulove2.Utils.BlinkingBarFragmentInjector;
import com.quaritec.ulove2.Utils.DashboardActivityMembersInjector;
import com.quaritec.ulove2.Utils.ShoulderPositionFragment;
import com.quaritec.ulove2.Utils.ShoulderPositionFragment2;
import com.quaritec.ulove2.Utils.ShoulderPositionFragment2_MembersInjector;
import com.quaritec.ulove2.Utils.ShoulderPositionFragmentMembersInjector;
import com.quaritec.ulove2.raynet.DeviceListActivity;
import com.quaritec.ulove2.raynet.DeviceListActivityMembersInjector;
import com.quaritec.ulove2.raynet.GlobalPoolMembersInjector;
import com.quaritec.ulove2.raynet.globalPool;
import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Provider;

/**
 * AppComponent written out by hand: AppModule's bindings through the factories in app.di.activity,
 * the @Singleton ones kept once each, and one AndroidInjector factory per subcomponent in
 * app.di.activity, which runs the members injectors of its activity or fragment.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * The only state the component keeps. Every other provider lives on only through the lambdas and
   * injectors that captured it in the constructor.
   */
  private final MembersInjector<globalPool> globalPoolMembersInjector;

  private AppComponentImpl(Application application) {
    // This one module instance feeds every module-based factory below.
    AppModule module = new AppModule();
    Provider<Application> applicationProvider = InstanceFactory.create(application);
    // Not wrapped in DoubleCheck, so this component adds no caching to it. The same holds for the
    // preferences, BLE client and timer providers.
    Provider<HexUtils> hexUtilsProvider = ProvideChairStateFactory.getInstance();
    // DoubleCheck builds the instance on the first get, under a lock, and returns that same
    // instance for the rest of this component's life.
    Provider<CommandBytes> commandBytesProvider = DoubleCheck.provider(MusicPlayerFactory.create(module));
    Provider<SharedPreferences> sharedPreferencesProvider =
        ProvidePreferencesFactory.create(module, applicationProvider);
    Provider<RxBleClient> rxBleClientProvider = ApplicationServiceFactory.create(module, applicationProvider);
    Provider<ProgramFileLoader> programFileLoaderProvider = DoubleCheck.provider(ProvideHolderFactory.create(module));
    // The second queue below comes from the same factory but has its own DoubleCheck, so the two
    // queues are separate instances.
    Provider<CommandChunkQueue> chunkQueueProvider = DoubleCheck.provider(ProvideDeviceFactory.create(module));
    // the download's second queue: the .bmp packet goes through its own queue while the .dat packet is in the first
    Provider<CommandChunkQueue> bmpQueueProvider = DoubleCheck.provider(ProvideDeviceFactory.create(module));
    Provider<CommandQueue> commandQueueProvider = DoubleCheck.provider(OperationManualFactory.create(module));
    // The timer is built from the cached command bytes but is not cached itself, so each get, such
    // as those made for the repository and the frame handler, asks the factory again.
    Provider<ProgramCountdownTimer> timerProvider = ProvideBleClientFactory.create(commandBytesProvider);
    // The repository is declared before the frame and response handlers because their factories
    // capture it. Reordering these locals would not compile.
    Provider<ChairDataRepository> repositoryProvider =
        DoubleCheck.provider(DeviceServiceFactory.create(module, timerProvider));
    Provider<ChairFrameHandler> frameHandlerProvider =
        DoubleCheck.provider(ManagerFactory.create(module, repositoryProvider, hexUtilsProvider, timerProvider));
    Provider<ChairResponseHandler> responseHandlerProvider = DoubleCheck.provider(ControllerFactory.create(module,
        chunkQueueProvider, repositoryProvider, commandBytesProvider, frameHandlerProvider, hexUtilsProvider));
    Provider<GattConnectionManager> connectionManagerProvider = DoubleCheck.provider(
        PreferencesManagerFactory.create(module, rxBleClientProvider, sharedPreferencesProvider, repositoryProvider));
    Provider<BleApplication> bleApplicationProvider = DoubleCheck.provider(ProvideBleApplicationFactory.create(module,
        commandQueueProvider, commandBytesProvider, chunkQueueProvider, responseHandlerProvider, hexUtilsProvider,
        connectionManagerProvider));
    // No caching here: every get makes a new ChairViewModel. All of them read the same DoubleCheck
    // repository and connection manager, so they observe the same LiveData.
    Provider<ChairViewModel> chairViewModelProvider =
        () -> new ChairViewModel(repositoryProvider.get(), connectionManagerProvider.get());
    // The method reference adapts Provider<ChairViewModel> to Provider<ViewModel>. The immutable
    // map gives the ViewModel factory this single entry only.
    Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels =
        Collections.singletonMap(ChairViewModel.class, chairViewModelProvider::get);
    Provider<ViewModelFactory> viewModelFactoryProvider =
        DoubleCheck.provider(ViewModelFactoryProvider.create(() -> viewModels));

    // Keyed by class. DispatchingAndroidInjector picks the entry by the instance's runtime class
    // and throws for a class with no entry, so even fragments that need nothing are listed.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectors = new HashMap<>();
    // No members injectors are given, so injection does nothing, but the entry keeps dispatch from
    // failing.
    bind(fragmentInjectors, AchievementFragment.class);
    bind(fragmentInjectors, BlinkingBarFragment.class,
        new BlinkingBarFragmentInjector(chairViewModelProvider, bleApplicationProvider));
    bind(fragmentInjectors, ShoulderPositionFragment.class, new ShoulderPositionFragmentMembersInjector(
        bleApplicationProvider, commandBytesProvider, chairViewModelProvider));
    bind(fragmentInjectors, ShoulderPositionFragment2.class, new ShoulderPositionFragment2_MembersInjector(
        bleApplicationProvider, commandBytesProvider, chairViewModelProvider));
    // The second map, for string keys, is empty, so every lookup goes by class.
    DispatchingAndroidInjector<Object> fragmentInjector =
        DispatchingAndroidInjector_Factory.newInstance(fragmentInjectors, Collections.emptyMap());
    // The activities that host the fragments (BaseMassageActivity, MainDashboardActivity) are
    // DaggerAppCompatActivity, which hands AndroidSupportInjection this injector.
    MembersInjector<DaggerAppCompatActivity> daggerActivity =
        DaggerAppCompatActivity_MembersInjector.create(() -> fragmentInjector);
    // One shared injector for the BaseMassageActivity fields, reused by every bind below that
    // lists it.
    MembersInjector<BaseMassageActivity> baseMassageActivity = new BaseMassageActivityMembersInjector(
        connectionManagerProvider, viewModelFactoryProvider, chairViewModelProvider, bleApplicationProvider,
        commandBytesProvider);

    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectors = new HashMap<>();
    // Each listed class gets the same two steps in order: first the DaggerAppCompatActivity field,
    // then the BaseMassageActivity fields.
    for (Class<? extends BaseMassageActivity> type : Arrays.asList(BaseMassageActivity.class,
        AboutAppActivity.class, ChairPairingGuideActivity.class, ChangePasswordActivity.class, EnterOtpActivity.class,
        ExistingPlanActivity.class, FailurePageActivity.class, FeaturesActivity.class, ForgotPasswordActivity.class,
        LoginActivity.class, LoginOrRegisterActivity.class, MassageHistoryActivity.class,
        MassageTrackerActivity.class, MassageTrackerGuideActivity.class, MassageTrackerLoadingActivity.class,
        MassageTrackerProgressActivity.class, MassageTrackerSettingsActivity.class, MusicPlayer.class,
        OperationManualActivity.class, OsimMusic.class, OsimWebsiteActivity.class, ProfileActivity.class,
        RecommendedPlanActivity.class, RegisterActivity.class, ResponsePageActivity.class, ScanBarcodeActivity.class,
        ScheduledMassagePlanActivity.class, ScheduledProgramSettingsActivity.class,
        SelectMassageProgramActivity.class, SetReminderActivity.class, TrackerAssessmentActivity.class,
        TutorialSelectionActivity.class, UpdateFbAccountActivity.class, VoiceCommandListActivity.class,
        VoiceControlGuideActivity.class)) {
      bind(activityInjectors, type, daggerActivity, baseMassageActivity);
    }
    // For activities with fields of their own, their injector runs last, after the inherited
    // DaggerAppCompatActivity and BaseMassageActivity fields are set.
    bind(activityInjectors, ChairAdjustmentActivity.class, daggerActivity, baseMassageActivity,
        new ChairAdjustmentActivityInjector(bleApplicationProvider, chairViewModelProvider, commandBytesProvider));
    // The only injector given both chunk-queue providers and the program file loader.
    bind(activityInjectors, DownloadProgramActivity.class, daggerActivity, baseMassageActivity,
        new DownloadProgramMembersInjector(bleApplicationProvider, chunkQueueProvider, bmpQueueProvider,
            chairViewModelProvider, commandBytesProvider, programFileLoaderProvider));
    bind(activityInjectors, FullBodyMassageActivity.class, daggerActivity, baseMassageActivity,
        new FullBodyMassageActivityMembersInjector(chairViewModelProvider, bleApplicationProvider,
            commandBytesProvider));
    bind(activityInjectors, HistoryActivity.class, daggerActivity, baseMassageActivity,
        new HistoryActivityMembersInjector(bleApplicationProvider, commandBytesProvider, chairViewModelProvider));
    bind(activityInjectors, MassageAdjustmentActivity.class, daggerActivity, baseMassageActivity,
        new MassageAdjustmentMembersInjector(chairViewModelProvider, bleApplicationProvider, commandBytesProvider));
    bind(activityInjectors, PairingPageActivity.class, daggerActivity, baseMassageActivity,
        new PairingPageInjector(bleApplicationProvider, commandBytesProvider));
    bind(activityInjectors, RealtimeStatusActivity.class, daggerActivity, baseMassageActivity,
        new RealtimeStatusActivityInjector(chairViewModelProvider, bleApplicationProvider, commandBytesProvider));
    bind(activityInjectors, TermsAndCondsActivity.class, daggerActivity, baseMassageActivity,
        new TermsAndCondsActivityInjector(bleApplicationProvider, chairViewModelProvider));
    bind(activityInjectors, UnpairActivity.class, daggerActivity, baseMassageActivity,
        new UnpairActivityMembersInjector(bleApplicationProvider, commandBytesProvider, chairViewModelProvider,
            repositoryProvider));
    bind(activityInjectors, VoiceActivatedActivity.class, daggerActivity, baseMassageActivity,
        new VoiceActivatedActivityInjector(chairViewModelProvider));
    bind(activityInjectors, VoiceControlActivity.class, daggerActivity, baseMassageActivity,
        new VoiceControlMembersInjector(chairViewModelProvider, bleApplicationProvider, commandBytesProvider));
    // HomeActivity skips baseMassageActivity. Its fields come from the dashboard injector and then
    // from its own injector.
    bind(activityInjectors, HomeActivity.class, daggerActivity,
        new DashboardActivityMembersInjector(chairViewModelProvider, bleApplicationProvider, commandBytesProvider,
            connectionManagerProvider),
        new HomeActivityInjector(bleApplicationProvider, chairViewModelProvider, commandBytesProvider,
            connectionManagerProvider));
    // This bind and the next run only their own injector, so neither the DaggerAppCompatActivity
    // field nor the BaseMassageActivity fields are set for these two activities here.
    bind(activityInjectors, DeviceListActivity.class, new DeviceListActivityMembersInjector(connectionManagerProvider,
        commandBytesProvider, viewModelFactoryProvider, rxBleClientProvider, bleApplicationProvider,
        sharedPreferencesProvider));
    bind(activityInjectors, PairingCountdownActivity.class, new PairingCountdownActivityInjector(
        bleApplicationProvider, connectionManagerProvider, chairViewModelProvider, commandBytesProvider));
    // Bound with no members injectors, so dispatch for these activities finds an entry and does
    // nothing.
    for (Class<? extends Activity> type : Arrays.asList(ExploreActivity.class, ScanActivity.class,
        SplashActivity.class, AdjustShoulderPositionActivity.class)) {
      bind(activityInjectors, type);
    }
    // Unlike the fragment dispatcher, this one goes to no activity injector. Only globalPool's
    // injector receives it below.
    DispatchingAndroidInjector<Activity> activityInjector =
        DispatchingAndroidInjector_Factory.newInstance(activityInjectors, Collections.emptyMap());

    // The lambda returns the same captured dispatcher on every call, because that dispatcher is
    // already built.
    globalPoolMembersInjector = new GlobalPoolMembersInjector(() -> activityInjector, commandBytesProvider,
        bleApplicationProvider, chairViewModelProvider, hexUtilsProvider);
  }

  /**
   * Callers must call application(...) and then build(). Each build makes a new component with its
   * own set of DoubleCheck instances.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The factory of one subcomponent: its injector runs the given members injectors in order.
   */
  @SafeVarargs
  private static <T> void bind(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectors, Class<T> type,
      MembersInjector<? super T>... membersInjectors) {
    // The injector captures the varargs array and runs every members injector in argument order;
    // with none given it does nothing. The `? super T` bound lets an injector written for a
    // superclass such as BaseMassageActivity serve a subclass.
    AndroidInjector<T> injector = instance -> {
      for (MembersInjector<? super T> membersInjector : membersInjectors) {
        membersInjector.injectMembers(instance);
      }
    };
    // The factory ignores the instance it is given and always returns the same injector.
    AndroidInjector.Factory<T> factory = instance -> injector;
    // put replaces any earlier entry for the same class, so binding a class twice keeps only the
    // last set of injectors.
    injectors.put(type, () -> factory);
  }

  @Override
  public void inject(globalPool globalPool) {
    // Delegates to the injector built in the constructor, whose providers were all fixed there.
    globalPoolMembersInjector.injectMembers(globalPool);
  }

  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // checkNotNull throws NullPointerException on a null application, so null never reaches the
      // component.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if application(...) was never called.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Every provider and injector is wired here at once, while the DoubleCheck instances
      // themselves are created on their first get.
      return new AppComponentImpl(application);
    }
  }
}
