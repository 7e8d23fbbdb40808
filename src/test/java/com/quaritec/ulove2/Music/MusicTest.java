package com.quaritec.ulove2.Music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

import backend.standin.BackendServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J18: the music list, a track downloaded into the playlist, then played, paused, sought, skipped and turned up. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private final BackendServer server = new BackendServer();
    private final globalPool app = (globalPool) RuntimeEnvironment.getApplication();
    private final File folder = new File(Environment.getExternalStorageDirectory(), "OsimMusic");

    @Before
    public void signedIn() throws Exception {
        String url = server.start();
        JsonObject account = new JsonObject();
        account.addProperty("email", "ann@example.com");
        account.addProperty("password", "Secret123!");
        post(url + "/userregister", account);
        account.addProperty("confirmationCode", server.account("ann@example.com").code);
        post(url + "/confirmuserregistration", account);
        SharePref.set_id_token(app, post(url + "/usersignin", account).get("idToken").getAsString());
        SharePref.set_login_type(app, "normal");
        SharePref.set_is_logged_in(app, true);
        SharePref.set_remove_audio_jack(app, true);
        for (String id : new String[]{"balance", "relax_1", "relax_2"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(folder, id + ".mp3").getPath()),
                    new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void downloadPlayPauseSeekNextVolume() {
        OsimMusic music = Robolectric.buildActivity(OsimMusic.class).setup().get();
        ListView list = music.musicList;
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Relax 1", app.musicManager.getItem(1));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.download_img).getVisibility());

        for (int row : new int[]{1, 2}) {
            list.getChildAt(row).performClick();
            assertTrue(app.utilsHelper.isDownloadingMusic());
            waitFor(() -> !app.utilsHelper.isDownloadingMusic() && list.getChildCount() == 3);
            assertEquals(View.VISIBLE, list.getChildAt(row).findViewById(R.id.play_img).getVisibility());
        }
        assertTrue(new File(folder, "relax_1.mp3").length() > 44);
        assertTrue(new File(folder, "relax_2.mp3").length() > 44);
        assertFalse(new File(folder, "balance.mp3").exists());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.download_img).getVisibility());

        list.getChildAt(1).performClick();
        MusicPlayer player = (MusicPlayer) Screens.next(Duration.ZERO);
        Screens.press(player.jackDialog.findViewById(R.id.btn_ok));
        assertFalse(player.jackDialog.isShowing());
        assertEquals("Relax 1", player.songTitle.getText().toString());
        assertTrue(app.mediaPlayer.isPlaying());

        player.playPauseButton.performClick();
        assertFalse(app.mediaPlayer.isPlaying());
        player.playPauseButton.performClick();
        assertTrue(app.mediaPlayer.isPlaying());

        shadowOf(player.durationBar).getOnSeekBarChangeListener().onProgressChanged(player.durationBar, 30_000, true);
        assertEquals(30_000, app.mediaPlayer.getCurrentPosition());

        player.playNextButton.performClick();
        assertEquals("Relax 2", player.songTitle.getText().toString());
        assertEquals("relax_2", app.musicManager.getSong(app.musicManager.currentPos).getMusicId());
        assertTrue(app.mediaPlayer.isPlaying());

        player.volumeBar.setProgress(3);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** Lets the main looper run until the condition holds (answers come on other threads). */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static JsonObject post(String url, JsonObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
