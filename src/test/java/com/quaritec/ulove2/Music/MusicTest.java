/*
 * Tests of the music feature against a BackendServer started before each test and stopped after
 * it. Setup logs an account in, turns on the audio-jack notice and registers a 60-second media
 * entry for each of the two relax tracks at their download paths, so ShadowMediaPlayer can play
 * them once they are written. openMusicList grants storage, taps Home's music area and waits for
 * the three rows. One test downloads rows 1 and 2 and drives play, pause, seek, next, volume and
 * end of track; the other checks that a volume key on the jack notice raises the stream one step.
 * covered and touch stand in for what Android and a finger do.
 */
package com.quaritec.ulove2.Music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.UI.HomeActivity;
import com.quaritec.ulove2.UI.LoginTest;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

import backend.standin.BackendServer;

import java.io.File;
import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J18 from Home's music tile: the music list, a track downloaded into the playlist, then played, paused, sought, skipped and turned up. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * A new server per test instance; it is started in loggedIn and stopped in stop.
     */
    private final BackendServer server = new BackendServer();
    /**
     * Cast to globalPool to reach musicManager, mediaPlayer and utilsHelper, which the assertions
     * read.
     */
    private final globalPool app = (globalPool) RuntimeEnvironment.getApplication();
    /**
     * The download folder; the file checks and media-info paths below are all built from it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "OsimMusic");

    @Before
    public void loggedIn() throws Exception {
        server.start();
        // As in ProgramStart, true keeps the account confirmed, so the login can succeed.
        server.add("ann@example.com", "Secret123", true);
        LoginTest.logIn("ann@example.com", "Secret123");
        // Turned on so the player shows its jack notice; the first test checks that its OK turns
        // it off again.
        SharePref.set_remove_audio_jack(app, true);
        // ShadowMediaPlayer plays a source only with registered media info: 60,000 ms long, no
        // preparation delay, so a track ends after 60 s of looper time. balance gets none, as it
        // is never downloaded.
        for (String id : new String[]{"relax_1", "relax_2"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(folder, id + ".mp3").getPath()),
                    new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Home's music area opens the music list; waits for its three rows. */
    private OsimMusic openMusicList() {
        // Granted before Home opens, since the downloads write to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Screens.open(new Intent(app, HomeActivity.class));
        home.findViewById(R.id.osim_music_ll).performClick();
        OsimMusic music = (OsimMusic) Screens.next(Duration.ZERO);
        // Home is paused now that the music list covers it.
        covered(home);
        Screens.passTimeUntil(() -> music.musicList.getChildCount() == 3);
        return music;
    }

    @Test
    public void downloadPlayPauseSeekNextVolume() {
        OsimMusic music = openMusicList();
        ListView list = music.musicList;
        // Row 1 is "Relax 1", still showing its download icon because nothing is downloaded yet.
        assertEquals("Relax 1", app.musicManager.getItem(1));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.download_img).getVisibility());

        // Rows downloaded one at a time: a tap starts the download, the downloading flag is set at
        // once, and once the play icon shows the flag must be clear again.
        for (int row : new int[]{1, 2}) {
            list.getChildAt(row).performClick();
            assertTrue(app.utilsHelper.isDownloadingMusic());
            Screens.passTimeUntil(() -> list.getChildAt(row).findViewById(R.id.play_img).getVisibility() == View.VISIBLE);
            assertFalse(app.utilsHelper.isDownloadingMusic());
            assertEquals(View.VISIBLE, list.getChildAt(row).findViewById(R.id.play_img).getVisibility());
        }
        // Each downloaded file must exceed 44 bytes, so an empty or near-empty file fails.
        assertTrue(new File(folder, "relax_1.mp3").length() > 44);
        assertTrue(new File(folder, "relax_2.mp3").length() > 44);
        // Row 0 was never tapped: no file, and its download icon remains.
        assertFalse(new File(folder, "balance.mp3").exists());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.download_img).getVisibility());

        // A downloaded row now opens the player instead of downloading.
        list.getChildAt(1).performClick();
        MusicPlayer player = (MusicPlayer) Screens.next(Duration.ZERO);
        covered(music);
        // OK closes the notice and clears the jack preference, so it is not shown again.
        Screens.press(player.jackDialog.findViewById(R.id.btn_ok));
        assertFalse(player.jackDialog.isShowing());
        assertFalse(SharePref.get_remove_audio_jack(app));
        assertEquals("Relax 1", player.songTitle.getText().toString());
        assertTrue(app.mediaPlayer.isPlaying());

        player.playPauseButton.performClick();
        assertFalse(app.mediaPlayer.isPlaying());
        player.playPauseButton.performClick();
        assertTrue(app.mediaPlayer.isPlaying());

        // Half the bar on a 60,000 ms track expects 30,000 ms, within 1,000 ms.
        touch(player.durationBar, 0.5f);
        assertEquals(30_000, app.mediaPlayer.getCurrentPosition(), 1_000);

        // Next moves from row 1 to row 2.
        player.playNextButton.performClick();
        assertEquals("Relax 2", player.songTitle.getText().toString());
        assertEquals("relax_2", app.musicManager.getSong(app.musicManager.currentPos).getMusicId());
        assertTrue(app.mediaPlayer.isPlaying());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A fifth of the bar expects the maximum divided by 5 with integer division, e.g. 3 for a
        // maximum of 15; the bar's progress must equal the stream volume.
        touch(player.volumeBar, 0.2f);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(player.volumeBar.getProgress(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // at the end of the track the next downloaded one plays: the one not downloaded is passed over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("relax_1", app.musicManager.getSong(app.musicManager.currentPos).getMusicId());
        assertEquals("Relax 1", player.songTitle.getText().toString());
        assertTrue(app.mediaPlayer.isPlaying());
        covered(player);
    }

    @Test
    public void volumeKeyOnTheJackNoticeTurnsUpOneStep() {
        OsimMusic music = openMusicList();
        ListView list = music.musicList;
        list.getChildAt(1).performClick();
        Screens.passTimeUntil(() -> list.getChildAt(1).findViewById(R.id.play_img).getVisibility() == View.VISIBLE);
        // The jack preference is still on from loggedIn, so opening the player shows the notice.
        list.getChildAt(1).performClick();
        MusicPlayer player = (MusicPlayer) Screens.next(Duration.ZERO);
        covered(music);
        assertTrue(player.jackDialog.isShowing());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A down and an up, as a physical press; the 300 ms idle lets the posted volume change run
        // before exactly one step is expected.
        player.jackDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        player.jackDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        covered(player);
    }

    /** Paused as Android pauses a screen that another covers: it lets go of its broadcast receivers. */
    private static void covered(Activity screen) {
        // Runs the screen's onPause through the instrumentation, as the lifecycle would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
    }

    /** A finger put on the bar at the fraction of its width and lifted. */
    private static void touch(SeekBar bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        // x lies within the track between paddings, e.g. width 200, paddings 10 each, fraction
        // 0.5: 10 + 0.5 * 180 = 100; y is fixed at 1.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        // The lift comes 50 ms after the touch at the same x; idling then runs what the bar's
        // listeners posted.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
