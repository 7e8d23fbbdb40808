/*
 * Checks how the app starts its two services. The connection monitor is built through Robolectric
 * and registered with the shadow application as the answer to a bind request for its intent. When
 * the pairing page's yes button binds it, the application's bleMonitorService must be that same
 * instance. After the page asks for a log-in, an account owning the paired bluetooth id logs in.
 * The ForegroundService intent Home started is then taken from the started services and run by
 * hand to check its foreground notification.
 */
package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;

import backend.standin.BackendServer;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.BleConnectionMonitorService;
import com.quaritec.ulove2.Utils.ForegroundService;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The services as the code starts them: the pairing page's "yes" binds the connection monitor and asks for a log-in, Home starts the foreground service. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final BackendServer server = new BackendServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pairingBindsTheMonitorAndHomeRunsTheForegroundService() {
        // Android creates the bound service and hands its binder to the connection.
        Intent bind = new Intent(app, BleConnectionMonitorService.class);
        // The binder comes from this monitor's own onBind, so the connection's callback can only
        // resolve to this instance.
        BleConnectionMonitorService monitor = Robolectric.buildService(BleConnectionMonitorService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BleConnectionMonitorService.class), monitor.onBind(bind));
        // The bluetooth id is stored before the page opens; the account created below lists a
        // product with the same id so the log-in goes through to Home.
        SharePref.set_bluetooth_id(app, "AA:BB");
        Activity page = Screens.open(new Intent(app, PairingPageActivity.class));
        Screens.press(page.findViewById(R.id.btn_yes));
        assertEquals(monitor, ((globalPool) app).bleMonitorService);

        BackendServer.Account account = server.add("amy@example.com", "Secret123", true);
        account.products.add(Map.of("bluetoothId", "AA:BB", "productSerialNumber", "S1"));
        // The yes press must start LoginOrRegisterActivity next.
        assertEquals(LoginOrRegisterActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
        Screens.open(LoginTest.logIn("amy@example.com", "Secret123"));
        // Robolectric records started services without running them, so the ForegroundService
        // intent is picked out and the service is created and started here to read its foreground
        // notification.
        Intent started = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> ForegroundService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        ForegroundService service = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TEXT));
        assertTrue("Android 12+ needs a mutability flag", shadowOf(shown.contentIntent).isImmutable());
    }
}
