package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.standin.BackendServer;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.SharePref;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5: log in from LoginOrRegister; the product list decides Home or ScanBarcode; a wrong password and an unconfirmed account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A new server per test instance; JUnit creates a fresh instance for each test method.
     */
    private final BackendServer server = new BackendServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** LoginOrRegister, then its login tab. */
    static Activity loginScreen() {
        // Opens the choice screen, presses its login row and takes the login screen, which must
        // already be started, hence Duration.ZERO.
        Activity choice = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoginOrRegisterActivity.class));
        Screens.press(choice.findViewById(R.id.login_rl));
        return Screens.next(Duration.ZERO);
    }

    /**
     * Returns the started intent without opening it, so callers can inspect it or open it
     * themselves.
     */
    public static Intent logIn(String email, String password) {
        Activity login = loginScreen();
        ((EditText) login.findViewById(R.id.userLoginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.userLoginPassword)).setText(password);
        Screens.press(login.findViewById(R.id.btn_ok));
        return Screens.awaitStarted();
    }

    @Test
    public void logsInToHomeWhenThePairedChairIsOnTheAccount() {
        // The locally stored Bluetooth id matches the product's bluetoothId, which leads to Home
        // and stores that product's serial, S1.
        SharePref.set_bluetooth_id(RuntimeEnvironment.getApplication(), "AA:BB");
        // The third argument marks the account confirmed; anUnconfirmedAccountGoesToTheCode passes
        // false and lands on the code screen.
        server.add("amy@example.com", "Secret123", true).products.add(Map.of("bluetoothId", "AA:BB", "productSerialNumber", "S1"));
        assertEquals(HomeActivity.class.getName(), logIn("amy@example.com", "Secret123").getComponent().getClassName());
        assertTrue(SharePref.get_is_logged_in(RuntimeEnvironment.getApplication()));
        assertEquals("S1", SharePref.get_serial_number(RuntimeEnvironment.getApplication()));
        assertTrue(server.signedIn("amy@example.com"));
    }

    @Test
    public void aProductWithoutABluetoothIdIsPassedOver() {
        SharePref.set_bluetooth_id(RuntimeEnvironment.getApplication(), "AA:BB");
        BackendServer.Account account = server.add("fay@example.com", "Secret123", true);
        // The product without a bluetoothId comes first, yet the stored serial must still be S1
        // from the second product.
        account.products.add(Map.of("productSerialNumber", "S0"));
        account.products.add(Map.of("bluetoothId", "AA:BB", "productSerialNumber", "S1"));
        assertEquals(HomeActivity.class.getName(), logIn("fay@example.com", "Secret123").getComponent().getClassName());
        assertEquals("S1", SharePref.get_serial_number(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void withoutTheChairOnTheAccountGoesToScanBarcode() {
        // An account with no products sends the user to ScanBarcode.
        server.add("bob@example.com", "Secret123", true);
        assertEquals(ScanBarcodeActivity.class.getName(), logIn("bob@example.com", "Secret123").getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheFailurePage() {
        server.add("cat@example.com", "Secret123", true);
        // The failure intent is opened so that its title text can be checked.
        Activity failure = Screens.open(logIn("cat@example.com", "Wrong999"));
        assertEquals(FailurePageActivity.class, failure.getClass());
        assertEquals(failure.getString(R.string.login_fail),
                ((TextView) failure.findViewById(R.id.failure_page_title)).getText().toString());
        assertFalse(SharePref.get_is_logged_in(RuntimeEnvironment.getApplication()));
        assertFalse(server.signedIn("cat@example.com"));
    }

    @Test
    public void anUnreachableServerShowsTheFailurePage() {
        System.setProperty(BackendServer.URL_PROPERTY, "http://127.0.0.1:1"); // nothing answers there
        assertEquals(FailurePageActivity.class.getName(), logIn("eve@example.com", "Secret123").getComponent().getClassName());
        assertFalse(SharePref.get_is_logged_in(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void anUnconfirmedAccountGoesToTheCode() {
        server.add("dan@example.com", "Secret123", false);
        Intent otp = logIn("dan@example.com", "Secret123");
        assertEquals(EnterOtpActivity.class.getName(), otp.getComponent().getClassName());
        // Mode "1" marks the code screen reached from login; the forgot-password flow uses "2".
        assertEquals("1", otp.getStringExtra("mode"));
    }
}
