/*
 * Tests the pages reached from the Features screen, each starting from the helper that walks from
 * the launcher through Explore. The guide helper checks the page count, jumps to the last page and
 * presses its button, expecting the scan to start without auto-connecting. The website case first
 * cuts the network to see the offline toast, then checks the page loaded, JavaScript on, and that
 * an expired certificate is cancelled with a dialog. The last case opens the terms and the about
 * page, whose logo loads asynchronously.
 */
package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslCertificate;
import android.os.Looper;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaritec.ulove2.MassageTracker.MassageTrackerGuideActivity;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.SharePref;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pages Features links to: the guides (J31), the vendor website (J26), about the app (J32) and the terms. */
@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {
    /** Features, as a person reaches it after the first run: launcher, Explore, its "explore" area. */
    private static Activity features() {
        // With the first-terms flag off, the launcher leads to Explore rather than the terms.
        SharePref.set_first_terms(RuntimeEnvironment.getApplication(), false);
        Screens.launch();
        // Allows up to two seconds for the launcher to start the next screen.
        Activity explore = Screens.next(Duration.ofSeconds(2));
        Screens.press(explore.findViewById(R.id.explore_background));
        Activity features = Screens.next(Duration.ZERO);
        assertEquals(FeaturesActivity.class, features.getClass());
        return features;
    }

    /** Turns to the guide's last page and presses its start button; the guide opens the scan. */
    private static void finishGuide(Activity guide, int pages, int lastButton) {
        ViewPager pager = guide.findViewById(R.id.pager);
        // The number of tab dots must equal the expected page count, so a guide that gains or
        // loses a page fails here.
        assertEquals(pages, ((TabLayout) guide.findViewById(R.id.tabDots)).getTabCount());
        pager.setCurrentItem(pages - 1);
        Screens.press(guide.findViewById(lastButton));
        Intent scan = Screens.started();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // getBooleanExtra defaults to true, so the extra must be present and false for this to
        // pass.
        assertFalse(scan.getBooleanExtra("auto_connect", true));
    }

    @Test
    public void guidesFromFeaturesEndAtTheScan() {
        Activity features = features();
        features.findViewById(R.id.features_tutorial_guide).performClick();
        Activity pairing = Screens.next(Duration.ZERO);
        assertEquals(ChairPairingGuideActivity.class, pairing.getClass());
        finishGuide(pairing, 5, R.id.btn_start_page5);

        features.findViewById(R.id.features_massage_tracker).performClick();
        Activity tracker = Screens.next(Duration.ZERO);
        assertEquals(MassageTrackerGuideActivity.class, tracker.getClass());
        // Choosing the relax plan changes the plan name shown, checked before the guide is
        // finished.
        tracker.findViewById(R.id.relax).performClick();
        assertEquals(tracker.getString(R.string.relax), ((TextView) tracker.findViewById(R.id.plan_name)).getText());
        finishGuide(tracker, 4, R.id.btn_start_page4);
        // The tracker guide closes itself after starting the scan.
        assertTrue(tracker.isFinishing());
    }

    @Test
    public void websiteOpensOnlineAsksForTheVendorPageAndRefusesABadCertificate() {
        Activity features = features();
        ConnectivityManager connectivity = features.getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be restored after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the screen see no connection: no screen starts and the toast
        // shows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        features.findViewById(R.id.features_osim_website).performClick();
        assertNull(Screens.started());
        assertEquals(features.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        features.findViewById(R.id.features_osim_website).performClick();
        Activity website = Screens.next(Duration.ZERO);
        assertEquals(OsimWebsiteActivity.class, website.getClass());
        WebView page = website.findViewById(R.id.osim_website);
        assertEquals("https://www.vendor.example/", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        // An array so the anonymous handler can record the call.
        boolean[] cancelled = {false};
        // Only cancel is overridden; a call to proceed would leave the flag false and fail the
        // test.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        // An expired-certificate error for the vendor's own page; the client must cancel loading
        // and explain the error in a dialog.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler,
                new SslError(SslError.SSL_EXPIRED, new SslCertificate("www.vendor.example", "", "", ""), "https://www.vendor.example/"));
        assertTrue(cancelled[0]);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The certificate has expired.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button dismisses the dialog once the main looper has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutShowsTheVersionAndTermsOpen() {
        Activity features = features();
        features.findViewById(R.id.features_terms_of_serv).performClick();
        assertEquals(TermsAndCondsActivity.class, Screens.next(Duration.ZERO).getClass());
        features.findViewById(R.id.features_about_app).performClick();
        Activity about = Screens.next(Duration.ZERO);
        assertEquals(AboutAppActivity.class, about.getClass());
        // The about text is built from the app's version.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_app_text)).getText().toString());
        ImageView logo = about.findViewById(R.id.about_app_logo);
        // Picasso hands its results over after a delay on its own thread: the clock moves on while waiting
        Screens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return logo.getDrawable() != null;
        });
    }
}
