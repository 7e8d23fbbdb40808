/*
 * Drives the profile screen under Robolectric against a BackendServer, from a seeded profile to
 * the values the server holds after a save. The account's profile map is filled in first. Home is
 * opened so the app loads that profile, and ProfileActivity is then edited and saved. The @Before
 * method signs the user in through Screens and empties FileProvider's static path cache by
 * reflection, and @After stops the server. For the photo, the camera and crop intents the activity
 * starts are captured and answered with RESULT_OK, while the test itself writes the JPEG at the
 * path the activity named.
 */
package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import backend.standin.BackendServer;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.raynet.globalPool;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Year;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J9: the profile is read from the server, edited (a name, the date of birth on the wheels, a new photo) and saved back. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final BackendServer server = new BackendServer();

    @Before
    public void start() throws IOException, ReflectiveOperationException {
        // Unlike the other tests, start() never calls server.start() itself; the server is handed
        // to Screens.signedIn together with the account email.
        Screens.signedIn(server, "ann@example.com");
        // FileProvider keeps each authority's folders for the life of the process; every test has its own files folder
        Field folders = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so setAccessible is needed first and get(null) reads it
        // with no instance.
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void editedProfileAndPhotoAreSaved() throws IOException {
                // The same map is read again after the save, so the assertions rely on the server
                // updating this map in place rather than replacing it.
                Map<String, String> onServer = server.account("ann@example.com").profile;
        onServer.put("firstName", "Ann");
        onServer.put("lastName", "Lee");
        onServer.put("gender", "female");
        globalPool app = (globalPool) RuntimeEnvironment.getApplication();
        Activity home = Screens.open(new Intent(app, HomeActivity.class));
        // Waiting on the application's userProfile makes Home's fetch finish before
        // ProfileActivity opens and its first-name field is checked against the seeded value.
        Screens.await(() -> app.userProfile != null);
        // Home is paused through Instrumentation before the profile screen opens, as Android would
        // when another activity covers it.
        new Instrumentation().callActivityOnPause(home);

        ProfileActivity profile = (ProfileActivity) Screens.open(new Intent(app, ProfileActivity.class));
        assertEquals("Ann", profile.binding.firstNameEdittext.getText().toString());
        // Edit is pressed before any typing; the final await expects profile.editing to be false
        // again once the save has gone through.
        Screens.press(profile.binding.editButton);
        profile.binding.lastNameEdittext.setText("Tan");
        // the date of birth on the dialog's wheels: 1 March, 30 years back
        profile.binding.dobEdittext.performClick();
        ((WheelView<?>) profile.dobDialog.findViewById(R.id.monthWheel)).setSelection(2);
        ((WheelView<?>) profile.dobDialog.findViewById(R.id.yearWheel)).setSelection(20);
        shadowOf(Looper.getMainLooper()).idle(); // the wheels settle and report where they stopped
        // Done is clicked only after the looper idles, so it reads the settled rows; the day wheel
        // is never moved.
        profile.dobDialog.findViewById(R.id.Sselect_done).performClick();

        // a photo: the camera writes the picture the helper asked for, then the crop screen answers
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // The camera feature is declared and the permissions above are granted, so choosing
        // take-a-picture goes straight to starting the capture intent.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        profile.binding.changePhotoButton.performClick();
        profile.imageChooserDialog.findViewById(R.id.take_a_picture_rl).performClick();
        // getNextStartedActivityForResult consumes the recorded intent, so the later call at the
        // crop step returns the crop intent and not this one.
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // profilePicBufPath is the file the activity chose for the capture; the test writes an 8x8
        // JPEG there because no camera runs under Robolectric.
        try (OutputStream out = new FileOutputStream(profile.profilePicBufPath)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with null data is what a camera that wrote to its output path returns; the
        // activity answers by starting the crop screen.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);

        Screens.press(profile.binding.saveButton);
        Screens.await(() -> "Tan".equals(onServer.get("lastName")));
        assertEquals("Ann", onServer.get("firstName"));
        // The expected date comes from the current year: if Year.now() is Y, the server must hold
        // (Y-30)-03-01, with month index 2 on the wheel giving 03.
        assertEquals((Year.now().getValue() - 30) + "-03-01", onServer.get("dateOfBirth"));
        assertTrue(new File(app.getFilesDir(), "Profile/ann/profile_pic.jpeg").isFile());
        // The screen reloads from the server and leaves edit mode after the save, so the final
        // await checks both the shown last name and the editing flag.
        Screens.await(() -> "Tan".equals(profile.binding.lastNameEdittext.getText().toString())
                && !profile.editing);
    }
}
