/*
 * Tests the Facebook sign-in path end to end against a backend server that hosts the authorization
 * page and knows one Facebook user. The helper opens a sign-in screen, takes the URL its web view
 * loaded, asks the server for the redirect that page would send, and feeds that redirect to the
 * web view's client as if the page had navigated. A new user first reaches the profile-completion
 * screen, whose saved fields land on the server; once a chair is registered both locally and on
 * the server, a second sign-in goes Home.
 */
package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import backend.standin.BackendServer;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.SharePref;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J6: a new Facebook user signs up, completes the account and reaches the scan; signing in again with the chair registered goes Home. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
    private final BackendServer server = new BackendServer();
    /**
     * Base address of the server, set by start(); the helper joins it with the authorization URL's
     * path and query.
     */
    private String url;

    @Before
    public void start() throws IOException {
        url = server.start();
        server.facebookUser("1234567890", "Bob", "Ng");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void newUserCompletesTheAccountThenSignsInAgain() throws IOException {
        Activity update = Screens.open(signInWithFacebook(RegisterActivity.class));
        assertEquals(UpdateFbAccountActivity.class, update.getClass());
        UpdateFbAccountActivity account = (UpdateFbAccountActivity) update;
        // The first name is filled in from the Facebook profile the server holds.
        assertEquals("Bob", account.binding.firstnameEt.getText().toString());
        account.binding.phoneNumberEt.setText("91234567");
        Screens.press(account.binding.btnUpdateProfile);
        Screens.await(account::isFinishing);
        // The server keeps the account under "Facebook_" followed by the Facebook id, which is
        // also what the app stores as the user's email.
        Map<String, String> onServer = server.account("Facebook_1234567890").profile;
        assertEquals("91234567", onServer.get("phoneNumber"));
        assertEquals("Ng", onServer.get("lastName"));
        assertEquals(ScanBarcodeActivity.class.getName(), Screens.started().getComponent().getClassName());
        assertEquals("Facebook_1234567890", SharePref.getUserEmail(account));

        // the chair registered: the known Facebook user goes Home
        SharePref.set_bluetooth_id(account, "ULOVE2-01");
        // The product's bluetooth id matches the one stored on the phone, which is what the Home
        // route checks here.
        server.account("Facebook_1234567890").products.add(Map.of("bluetoothId", "ULOVE2-01", "productSerialNumber", "SN888001"));
        Intent home = signInWithFacebook(LoginActivity.class);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The serial number comes from the server's product record, not from anything set locally.
        assertEquals("SN888001", SharePref.get_serial_number(account));
    }

    /** The screen's Facebook logo, the hosted page's redirect handed to the page's client; the screen started next. */
    private Intent signInWithFacebook(Class<? extends Activity> screen) throws IOException {
        Activity login = Screens.open(new Intent(RuntimeEnvironment.getApplication(), screen));
        login.findViewById(R.id.facebook_logo_img).performClick();
        WebView page = login.findViewById(R.id.facebook_webview);
        // The web view's last loaded URL is the authorization page; getFile keeps its path and
        // query so it can be asked of the server directly.
        URL authorize = new URL(shadowOf(page).getLastLoadedUrl());
        HttpURLConnection connection = (HttpURLConnection) new URL(url + authorize.getFile()).openConnection();
        // Redirects are not followed, so the Location header can be read and handed to the app's
        // web view client instead of being fetched.
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");
        // The client handles the redirect the way it would during a real navigation, which
        // finishes the screen and starts the next one.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);
        Screens.await(login::isFinishing);
        return Screens.started();
    }
}
