/*
 * Registers accounts through LoginOrRegisterActivity and RegisterActivity against a BackendServer,
 * then reads the account the server holds. form() opens the choice screen, presses register, types
 * the fields and picks day, month, year and gender through their dialogs. fill() does the same and
 * then opens the phone-code dialog and taps its first row. Before pressing OK, the tests wait
 * until the email field shows a right-hand compound drawable (index 2 of getCompoundDrawables). A
 * successful registration must start EnterOtpActivity with mode "1".
 */
package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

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

/** J3: register from LoginOrRegister, picking the phone code and the date of birth on their wheels. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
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
     * Row 0 of the phone-code wheel is tapped and confirmed, so countryCodeTv shows that row's
     * code; the first test compares against that text rather than a fixed value.
     */
    private static RegisterActivity fill(String email, String password) {
        RegisterActivity register = form(email, password);
        register.countryCodeTv.performClick();
        tap(register.phoneCodeDialog.findViewById(R.id.cc_wheel), 0);
        register.phoneCodeDialog.findViewById(R.id.Sselect_done).performClick();
        return register;
    }

    /** The form filled, the phone code left as the page starts it. */
    private static RegisterActivity form(String email, String password) {
        LoginOrRegisterActivity choice = (LoginOrRegisterActivity) Screens.open(
                new Intent(RuntimeEnvironment.getApplication(), LoginOrRegisterActivity.class));
        Screens.press(choice.findViewById(R.id.register_rl));
        // Duration.ZERO takes the RegisterActivity the register press started, with no time
        // passing.
        RegisterActivity register = (RegisterActivity) Screens.next(Duration.ZERO);
        register.firstNameEt.setText("Amy");
        register.lastNameEt.setText("Tan");
        // Focus goes to the email field before typing and moves to the password field last, so the
        // email field has lost focus once the form is complete.
        register.emailEt.requestFocus();
        register.emailEt.setText(email);
        register.passwordEt.setText(password);
        register.phoneNumberEt.setText("91234567");
        register.dobTv.performClick();
        // Rows are 0-based positions whose dates depend on the wheel contents, so the first test
        // compares the stored dateOfBirth with dobValue rather than a fixed date.
        tap(register.dobDialog.findViewById(R.id.dayWheel), 4);
        tap(register.dobDialog.findViewById(R.id.monthWheel), 2);
        tap(register.dobDialog.findViewById(R.id.yearWheel), 10);
        register.dobDialog.findViewById(R.id.Sselect_done).performClick();
        register.genderTv.performClick();
        register.maleLayout.performClick();
        register.passwordEt.requestFocus();
        return register;
    }

    /**
     * performItemClick with a null view passes the row as both position and id to the list's
     * item-click listener, as a tap on that row would.
     */
    private static void tap(View wheel, int row) {
        ((ListView) wheel).performItemClick(null, row, row);
    }

    @Test
    public void registersAndGoesToTheCode() {
        RegisterActivity register = fill("amy@example.com", "Secret123");
        Screens.await(() -> register.emailEt.getCompoundDrawables()[2] != null);
        Screens.press(register.btnOk);
        Intent otp = Screens.awaitStarted();
        assertEquals(EnterOtpActivity.class.getName(), otp.getComponent().getClassName());
        // Mode is checked as the string extra the activity put on the intent.
        assertEquals("1", otp.getStringExtra("mode"));

        BackendServer.Account account = server.account("amy@example.com");
        // A new account is not yet confirmed; confirmation is left to the code screen.
        assertFalse(account.confirmed);
        assertEquals("Secret123", account.password);
        assertEquals("Amy", account.profile.get("firstName"));
        assertEquals("Male", account.profile.get("gender"));
        // The server keeps the phone code without the plus sign the text view shows, so "+" is
        // added before comparing.
        assertEquals(register.countryCodeTv.getText().toString(), "+" + account.profile.get("phoneCode"));
        assertEquals(register.dobValue, account.profile.get("dateOfBirth"));
    }

    @Test
    public void refusesAPasswordWithoutADigitAndMarksAKnownEmail() {
        // "Secretive" has no digit, so the form must be refused with the password toast and no
        // account may exist afterwards.
        RegisterActivity register = fill("bob@example.com", "Secretive");
        Screens.press(register.btnOk);
        assertEquals(register.getString(R.string.please_use_password), ShadowToast.getTextOfLatestToast());
        assertNull(server.account("bob@example.com"));

        // An existing account for the address makes the email check reveal emailAlreadyExist
        // without OK being pressed.
        server.add("cat@example.com", "Secret123", true);
        RegisterActivity again = fill("cat@example.com", "Secret123");
        Screens.await(() -> again.emailAlreadyExist.getVisibility() == View.VISIBLE);
    }

    @Test
    public void registersWithTheCodeThePageAndTheWheelStartOn() {
        // The phone-code dialog is never opened here, so the code sent is the one the page starts
        // with, 65.
        RegisterActivity untouched = form("gil@example.com", "Secret123");
        Screens.await(() -> untouched.emailEt.getCompoundDrawables()[2] != null);
        Screens.press(untouched.btnOk);
        assertEquals(EnterOtpActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
        assertEquals("65", server.account("gil@example.com").profile.get("phoneCode"));

        RegisterActivity picked = form("hal@example.com", "Secret123");
        picked.countryCodeTv.performClick();
        // Idling lets the wheel settle on its starting row; Done without a tap must still give
        // +65, matching the page's own starting code.
        shadowOf(Looper.getMainLooper()).idle();
        picked.phoneCodeDialog.findViewById(R.id.Sselect_done).performClick();
        assertEquals("+65", picked.countryCodeTv.getText().toString());
    }

    @Test
    public void keepsEveryWordOfTheLastName() {
        RegisterActivity register = form("ivy@example.com", "Secret123");
        // A last name with spaces must reach the server whole, while the first name stays as
        // typed.
        register.lastNameEt.setText("van der Berg");
        Screens.await(() -> register.emailEt.getCompoundDrawables()[2] != null);
        Screens.press(register.btnOk);
        Screens.awaitStarted();
        assertEquals("Amy", server.account("ivy@example.com").profile.get("firstName"));
        assertEquals("van der Berg", server.account("ivy@example.com").profile.get("lastName"));
    }
}
