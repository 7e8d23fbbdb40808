package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7: forgot password, code, new password; J8: change password once logged in. Each after one wrong try. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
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
     * Sets the text of the EditText with that id on the given screen.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void forgotPasswordResetsItWithTheCode() {
        BackendServer.Account account = server.add("eve@example.com", "Secret123", true);
        Activity login = LoginTest.loginScreen();
        login.findViewById(R.id.forgot_password).performClick();
        Activity forgot = Screens.next(Duration.ZERO);
        type(forgot, R.id.forgot_email, "eve@example.com");
        Screens.press(forgot.findViewById(R.id.send_button));
        Intent intent = Screens.awaitStarted();
        // Mode "2" marks the code screen reached from forgot password; login uses "1".
        assertEquals("2", intent.getStringExtra("mode"));
        Activity otp = Screens.open(intent);

        type(otp, R.id.new_password, "Newer456");
        type(otp, R.id.new_password_again, "Newer456");
        // Picks a code that cannot equal the real one: if the account's code is 000000 it sends
        // 111111, otherwise 000000.
        EnterOtpTest.enter(otp, account.code.equals("000000") ? "111111" : "000000");
        Screens.await(() -> otp.getString(R.string.reset_password_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The failed reset must leave the old password in place.
        assertEquals("Secret123", account.password);

        EnterOtpTest.enter(otp, account.code);
        // The code screen finishing marks the reset as done.
        Screens.await(otp::isFinishing);
        assertEquals("Newer456", account.password);
    }

    @Test
    public void changesThePasswordOfTheLoggedInUser() {
        BackendServer.Account account = server.add("fay@example.com", "Secret123", true);
        LoginTest.logIn("fay@example.com", "Secret123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class);
        Activity change = Screens.open(intent.putExtra("otp", ""));

        type(change, R.id.current_password, "Wrong999");
        type(change, R.id.new_password, "Newer456");
        type(change, R.id.new_password_again, "Newer456");
        Screens.press(change.findViewById(R.id.btn_save));
        // Waits for the incorrect-password toast; the account's password must be unchanged
        // afterwards.
        Screens.await(() -> change.getString(R.string.incorrect_password).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Secret123", account.password);

        // Only the current password is corrected; the new-password fields keep their earlier text.
        type(change, R.id.current_password, "Secret123");
        Screens.press(change.findViewById(R.id.btn_save));
        // Opens the started intent to read the response page's title.
        Activity response = Screens.open(Screens.awaitStarted());
        assertEquals(ResponsePageActivity.class, response.getClass());
        assertEquals(response.getString(R.string.password_change_success),
                ((TextView) response.findViewById(R.id.response_page_title)).getText().toString());
        assertEquals("Newer456", account.password);
    }

    @Test
    public void withNoServerAnsweringTheChangeSpinnerCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class);
        Activity change = Screens.open(intent.putExtra("otp", ""));
        System.setProperty(BackendServer.URL_PROPERTY, "http://127.0.0.1:1"); // nothing answers there

        type(change, R.id.current_password, "Secret123");
        type(change, R.id.new_password, "Newer456");
        type(change, R.id.new_password_again, "Newer456");
        Screens.press(change.findViewById(R.id.btn_save));
        // Waits until the latest dialog is no longer showing.
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
