/*
 * Tests the one-time-code screen through a backend server the test starts and stops around each
 * case. One case signs in with an unconfirmed account, sends a wrong code, asks for a resend and
 * confirms with the new code, which leads to the barcode scan and a signed-in session. The other
 * opens the screen directly in mode "2" and checks the toasts for empty boxes and for new
 * passwords that differ.
 */
package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.standin.BackendServer;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J4: an unconfirmed account is confirmed with the one-time code, after a wrong code and a resend. */
@RunWith(RobolectricTestRunner.class)
public class EnterOtpTest {
    private final BackendServer server = new BackendServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Puts one character of the code into each of the six boxes, in order, then presses send; the
     * code must have at least six characters or substring throws.
     */
    static void enter(Activity otp, String code) {
        int[] ids = {R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5, R.id.code6};
        for (int i = 0; i < 6; i++) {
            ((EditText) otp.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
        Screens.press(otp.findViewById(R.id.send_button));
    }

    @Test
    public void confirmsWithTheResentCodeAfterAWrongOne() {
        // The last argument false creates the account unconfirmed, which the later
        // assertFalse(account.confirmed) depends on.
        BackendServer.Account account = server.add("dan@example.com", "Secret123", false);
        Activity otp = Screens.open(LoginTest.logIn("dan@example.com", "Secret123"));
        // Waits for the server to have sent the first code, so account.code holds it.
        Screens.await(() -> server.account("dan@example.com").codesSent == 1);
        String first = account.code;

        // The wrong code is chosen to differ from the real one: if the real code is 000000 it
        // sends 111111, otherwise 000000.
        enter(otp, first.equals("000000") ? "111111" : "000000");
        Screens.await(() -> otp.getString(R.string.failed_to_verify_otp).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(account.confirmed);

        // Moves the main looper's clock on two minutes before tapping resend, so anything the
        // screen posted for that span has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        otp.findViewById(R.id.resend_otp).performClick();
        Screens.await(() -> server.account("dan@example.com").codesSent == 2);

        // account.code now holds the resent code, not the first one.
        enter(otp, account.code);
        Intent next = Screens.awaitStarted();
        assertEquals(ScanBarcodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(account.confirmed);
        assertTrue(server.signedIn("dan@example.com"));
    }

    @Test
    public void refusesEmptyBoxesAndDifferentNewPasswords() {
        // Mode "2" shows the new-password boxes used below; no code is typed, so the first press
        // must be refused.
        Activity otp = Screens.open(new Intent(RuntimeEnvironment.getApplication(), EnterOtpActivity.class)
                .putExtra("mode", "2").putExtra("email", "eli@example.com"));
        Screens.press(otp.findViewById(R.id.send_button));
        assertEquals(otp.getString(R.string.incomplete_field), ShadowToast.getTextOfLatestToast());

        ((EditText) otp.findViewById(R.id.new_password)).setText("Newer456");
        ((EditText) otp.findViewById(R.id.new_password_again)).setText("Newer789");
        // All six boxes are filled, so the refusal here comes from the two new passwords
        // differing.
        enter(otp, "123456");
        assertEquals(otp.getString(R.string.password_not_same), ShadowToast.getTextOfLatestToast());
    }
}
