/*
 * Dagger module that builds the BLE chair stack. It creates the command, queue and loader objects,
 * the settings SharedPreferences and the RxBleClient, then wires them into GattConnectionManager,
 * ChairDataRepository, ChairFrameHandler, ChairResponseHandler and finally BleApplication. Dagger
 * fills each provider's parameters from the other providers or from injectable constructors, so
 * objects are built in dependency order rather than in the order the methods appear. Every
 * provider except the SharedPreferences and RxBleClient ones is singleton-scoped, so each of those
 * objects is shared within a component that includes this module.
 */
package app.di.activity

import com.polidea.rxandroidble2.RxBleClient
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.ble.BleApplication
import app.ble.ChairFrameHandler
import app.ble.ChairResponseHandler
import app.ble.CommandBytes
import app.ble.CommandChunkQueue
import app.ble.CommandQueue
import app.ble.HexUtils
import app.ble.ProgramCountdownTimer
import app.ble.ProgramFileLoader
import app.connection.state.ChairDataRepository
import app.connection.state.GattConnectionManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {
    @Provides
    @Singleton
    fun provideCommand(): CommandBytes {
        return CommandBytes()
    }

    @Provides
    fun provideSharedPreferences(application: Application): SharedPreferences {
        // Opens the private preference file named settings; the provider is unscoped, but each
        // call asks the Application for the same named file.
        return application.getSharedPreferences("settings", Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun provideStatusReader(): ProgramFileLoader {
        return ProgramFileLoader()
    }

    @Provides
    @Singleton
    fun provideDownloadManager(): CommandChunkQueue {
        return CommandChunkQueue()
    }

    /**
     * Unscoped: every injection point calls RxBleClient.create(application) again, with no caching here.
     */
    @Provides
    fun provideRxBleClient(application: Application): RxBleClient {
        // Uses the client returned by ChairClient.fromSetting() when it is non-null, and otherwise
        // creates a client for the application.
        return chair.standin.ChairClient.fromSetting() ?: RxBleClient.create(application)
    }

    @Provides
    @Singleton
    fun provideCmdQueue(): CommandQueue {
        return CommandQueue()
    }

    /**
     * Because this provider is a singleton, the manager keeps whichever RxBleClient was produced
     * when it was first built, even though the client provider itself is unscoped.
     */
    @Provides
    @Singleton
    fun provideDeviceRepository(
        rxBleClient: RxBleClient,
        sharedPreferences: SharedPreferences,
        chairDataRepository: ChairDataRepository,
    ): GattConnectionManager {
        return GattConnectionManager(rxBleClient, sharedPreferences, chairDataRepository)
    }

    @Provides
    @Singleton
    fun provideChairDataRepository(programCountdownTimer: ProgramCountdownTimer): ChairDataRepository {
        return ChairDataRepository(programCountdownTimer)
    }

    @Provides
    @Singleton
    fun provideChairStatusParser(
        chairDataRepository: ChairDataRepository,
        cHexConver: HexUtils,
        programCountdownTimer: ProgramCountdownTimer
    ): ChairFrameHandler {
        val chairStatusParser =
            ChairFrameHandler(chairDataRepository, cHexConver, programCountdownTimer)
        // Lookup tables are filled before the parser is handed out, so every consumer receives a
        // prepared instance; as a singleton, this runs once.
        chairStatusParser.initLookupTables()
        return chairStatusParser
    }

    /**
     * downloadDatManager and downloadBmpManager carry no qualifier, so Dagger passes the same
     * singleton CommandChunkQueue to both parameters, here and in provideChairController.
     */
    @Provides
    @Singleton
    fun provideChairResponseHandler(
        downloadDatManager: CommandChunkQueue,
        downloadBmpManager: CommandChunkQueue,
        chairDataRepository: ChairDataRepository,
        cmd: CommandBytes,
        chairStatusParser: ChairFrameHandler,
        cHexConver: HexUtils
    ): ChairResponseHandler {
        return ChairResponseHandler(
            downloadDatManager,
            downloadBmpManager,
            chairDataRepository,
            cmd,
            chairStatusParser,
            cHexConver
        )
    }

    @Provides
    @Singleton
    fun provideChairController(
        cmdQueue: CommandQueue,
        cmd: CommandBytes,
        downloadDatManager: CommandChunkQueue,
        downloadBmpManager: CommandChunkQueue,
        chairResponseHandler: ChairResponseHandler,
        cHexConver: HexUtils,
        deviceRepository: GattConnectionManager
    ): BleApplication {
        return BleApplication(
            cmdQueue,
            cmd,
            downloadDatManager,
            downloadBmpManager,
            chairResponseHandler, cHexConver,
            deviceRepository
        )
    }

}
