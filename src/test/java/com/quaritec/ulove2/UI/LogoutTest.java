package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.standin.BackendServer;

import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.SharePref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29: log out from Home's drawer: the device token's endpoint is disabled, then the user signed out. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private final BackendServer server = new BackendServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void logsOutToLoginOrRegister() {
        // The token stored locally matches the one put on the account, so its removal on the
        // server can be observed.
        SharePref.set_device_token(RuntimeEnvironment.getApplication(), "fcm-1");
        BackendServer.Account account = server.add("gus@example.com", "Secret123", true);
        account.deviceTokens.add("fcm-1");
        LoginTest.logIn("gus@example.com", "Secret123");
        assertTrue(server.signedIn("gus@example.com"));

        HomeActivity screen = Screens.home();
        // The next screen is awaited rather than opened, since only its target class is checked.
        Screens.drawer(screen, 5, -1); // the drawer's log-out row
        Intent next = Screens.awaitStarted();

        assertEquals(LoginOrRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(server.signedIn("gus@example.com"));
        assertTrue(account.deviceTokens.isEmpty());
        assertFalse(SharePref.get_is_logged_in(screen));
        // The email survives logout in SharePref.
        assertEquals("gus@example.com", SharePref.getLastEmail(screen));
    }
}
