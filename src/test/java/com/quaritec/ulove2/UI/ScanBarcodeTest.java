/*
 * Drives ScanBarcodeActivity for a signed-in user. The scanner intent started by the scan button
 * is captured through Robolectric and answered with a result carrying the barcode contents, the
 * way the ZXing scanner returns them. A barcode without SN888 must raise the invalid-barcode alert
 * and add nothing. A serial with it is posted to the BackendServer as a product paired with the
 * stored bluetooth id, kept in SharePref and followed by Home. The second test points
 * BackendServer.URL_PROPERTY at a port with no listener: the progress dialog must close and a
 * toast appear, while the activity stays open.
 */
package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import backend.standin.BackendServer;

import com.google.zxing.client.android.Intents;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.SharePref;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J10: a barcode without SN888 is refused; the chair's serial is registered as a product, then Home. */
@RunWith(RobolectricTestRunner.class)
public class ScanBarcodeTest {
    private final BackendServer server = new BackendServer();

    @Before
    public void start() throws IOException {
        Screens.signedIn(server, "ann@example.com");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void scannedSerialIsAddedAsProduct() {
                // The product is registered against this bluetooth id; the camera permission is
                // granted so the scanner starts without a permission request.
                SharePref.set_bluetooth_id(RuntimeEnvironment.getApplication(), "ULOVE2-01");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity scan = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ScanBarcodeActivity.class));

        scanned(scan, "4006381333931");
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(scan.getString(R.string.invalid_barcode), shadowOf(refused).getMessage().toString());
        // The alert is dismissed before the second scan, so the next latest dialog is not this
        // one.
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(server.account("ann@example.com").products.isEmpty());

        scanned(scan, "SN888000123");
        // The product list is read only once the activity is finishing, which happens after the
        // upload succeeds.
        Screens.await(scan::isFinishing);
        assertEquals(List.of(Map.of("bluetoothId", "ULOVE2-01", "productSerialNumber", "SN888000123")),
                server.account("ann@example.com").products);
        assertEquals("SN888000123", SharePref.get_serial_number(scan));
        assertEquals(HomeActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    @Test
    public void withNoServerAnsweringTheSpinnerCloses() {
        SharePref.set_bluetooth_id(RuntimeEnvironment.getApplication(), "ULOVE2-01");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity scan = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ScanBarcodeActivity.class));
        // The property is set after the activity has opened, so only the add request made on
        // scanning goes to the closed port.
        System.setProperty(BackendServer.URL_PROPERTY, "http://127.0.0.1:1"); // nothing answers there

        scanned(scan, "SN888000123");
        // The latest dialog here is the progress dialog shown for the request; the await ends once
        // the failed call dismisses it.
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(scan.getString(R.string.add_product_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
    }

    /** The scan button starts the scanner; its result comes back as Android delivers it. */
    private static void scanned(Activity scan, String contents) {
        scan.findViewById(R.id.scanBarcode).performClick();
        Intent scanner = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intents.Scan.ACTION, scanner.getAction());
        // Both scans send CODE_128 as the format, so the two outcomes differ only by the contents.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, "CODE_128"));
    }
}
