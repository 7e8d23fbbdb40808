/*
 * Screen that plays the application-wide musicManager's current song and shows its title,
 * background image, elapsed and total time, and a volume bar. Playback state lives in musicManager
 * and the application object rather than in this activity, so the previous/next buttons and
 * PlaylistUpdateReceiver all work through currentPos and currentSongPath there. Hardware volume
 * keys only move currentVolume; VolumeSyncTask pushes that value into the bar and the music stream
 * every 150 ms while the screen is resumed. onResume starts the volume loop, the progress loop and
 * the playlist receiver, and onPause stops all three, so these two methods must stay paired.
 */
package com.quaritec.ulove2.Music;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import timber.log.Timber;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

import java.util.concurrent.TimeUnit;

public class MusicPlayer extends BaseMassageActivity {

    public TextView songTitle;
    public ImageView playPrevButton;
    public ImageView playNextButton;
    public  ImageView playPauseButton;
    public SeekBar volumeBar;
    public AudioManager audioManager;
    /**
     * The volume level the screen wants on the music stream. Key presses step it within 0..max,
     * VolumeChangeListener overwrites it from the bar, and VolumeSyncTask applies it.
     */
    public int currentVolume = 0;
    public Handler volumeHandler;
    /**
     * Self-rescheduling task posted on volumeHandler in onResume and removed in onPause.
     */
    public Runnable volumeSyncTask;
    public SeekBar durationBar;
    /**
     * Replaced on every setupDurationBar call, so pausing or toggling removes callbacks through
     * whichever handler is current at that moment.
     */
    public Handler progressHandler;
    public Runnable progressTask;
    public TextView startTimeText;
    public TextView endTimeText;
    /**
     * Full-screen audio-jack notice built by showMuteNotification. It stays null if the notice was
     * never shown, which is why every use checks for null first.
     */
    public Dialog jackDialog;
    private BroadcastReceiver playlistReceiver;
    public ImageView backgroundImage;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.music_player);
        activityContext = this;

        songTitle = findViewById(R.id.song_title);

        playPrevButton = findViewById(R.id.play_prev);
        playNextButton = findViewById(R.id.play_next);
        playPauseButton = findViewById(R.id.play_button);
        volumeBar = findViewById(R.id.volume_bar);


        volumeHandler = new Handler ();
        errorLayout = findViewById(R.id.toolbar_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        menuButtonHidden = false;
        durationBar = findViewById(R.id.duration_bar);
        backgroundImage = findViewById(R.id.music_background);

        // Draws the background for the song musicManager currently points at, before any loop or
        // receiver starts.
        int pos = ((globalPool) getApplicationContext()).musicManager.currentPos;
        MusicTrack song = ((globalPool)getApplicationContext()).musicManager.getSong(pos);
        loadBackground(((globalPool) getApplicationContext()).musicManager.currentSongPath, song);

        // The stored flag stays set until dismissSpinner clears it, so the notice reappears on
        // each creation until the user confirms it.
        boolean removeAudio = SharePref.get_remove_audio_jack(this);
        if(removeAudio) {
            showMuteNotification();
        }

        /*Synchronizes application's volume bar with the device hard volume button*/
        volumeSyncTask = new VolumeSyncTask(this);

        // Only constructed here; registration happens in onResume, so playlist updates arrive only
        // while the screen is in front.
        playlistReceiver = new PlaylistUpdateReceiver(this);

    }

    @Override
    public void onDestroy() {
        // Dismissing a still-visible dialog before the activity is destroyed keeps its window from
        // outliving the activity.
        if (jackDialog != null && jackDialog.isShowing()) {
            jackDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() { //Auto called when another activity is opened
        super.onPause();
        // Stops both repeating loops and the playlist receiver while the screen is hidden;
        // onResume starts them all again.
        volumeHandler.removeCallbacks(volumeSyncTask);
        // progressHandler stays null until setupDurationBar first finds a player.
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressTask);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playlistReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume. dispatchKeyEvent, the jack dialog's key listener,
        // VolumeChangeListener and VolumeSyncTask all read this field.
        audioManager = ((AudioManager)getSystemService(Context.AUDIO_SERVICE));
        // Shows the raw currentSongPath, whereas PlaylistUpdateReceiver shows getLocalizedTitle of
        // it.
        songTitle.setText(((globalPool) getApplicationContext()).musicManager.currentSongPath);
        // The icon starts as pause whatever the player's state; each toggle in
        // showNoInternetDialog then sets it.
        playPauseButton.setImageResource(R.drawable.pause);
        // The centre button toggles playback through showNoInternetDialog.
        playPauseButton.setOnClickListener(v -> showNoInternetDialog());

        // Steps back one track with wraparound. Java's % keeps the sign, so from position 0 with 3
        // songs (0-1)%3 is -1, and adding the count below gives 2, the last track.
        playPrevButton.setOnClickListener(v -> {
            ((globalPool) getApplicationContext()).musicManager.currentPos = (((globalPool) getApplicationContext()).musicManager.currentPos -1) % ((globalPool) getApplicationContext()).musicManager.getCount();

            if(((globalPool) getApplicationContext()).musicManager.currentPos < 0)
                ((globalPool) getApplicationContext()).musicManager.currentPos += ((globalPool) getApplicationContext()).musicManager.getCount();

            ((globalPool) getApplicationContext()).musicManager.currentSongPath = ((globalPool) getApplicationContext()).pendingItems.get(((globalPool) getApplicationContext()).musicManager.currentPos);
            ((globalPool) getApplicationContext()).musicManager.playSong(((globalPool) getApplicationContext()).musicManager.currentSongPath,
                    ((globalPool) getApplicationContext()).musicManager.getSong(((globalPool) getApplicationContext()).musicManager.currentPos));

            // After playSong, the title, play state, duration bar and background are refreshed in
            // that order. setupDurationBar comes after playSong so that it reads the duration of
            // whatever player playSong left in musicManager.
            songTitle.setText(((globalPool) getApplicationContext()).musicManager.currentSongPath);
            // Flips the play state that playSong left, rather than setting it to a fixed value.
            showNoInternetDialog();
            setupDurationBar();
            MusicTrack song = ((globalPool)getApplicationContext()).musicManager.getSong(((globalPool)getApplicationContext()).musicManager.currentPos);
            loadBackground(((globalPool) getApplicationContext()).musicManager.currentSongPath, song);
        });

        // Advances with wraparound: from index 2 of 3 songs, (2+1)%3 is 0. Moving forward never
        // yields a negative value, so no correction is needed. pendingItems must hold a path at
        // every index below getCount().
        playNextButton.setOnClickListener(v -> {
            ((globalPool) getApplicationContext()).musicManager.currentPos = (((globalPool) getApplicationContext()).musicManager.currentPos +1) % ((globalPool) getApplicationContext()).musicManager.getCount();
            ((globalPool) getApplicationContext()).musicManager.currentSongPath = ((globalPool) getApplicationContext()).pendingItems.get(((globalPool) getApplicationContext()).musicManager.currentPos);

            Timber.d("CurrPos " + ((globalPool) getApplicationContext()).musicManager.currentPos + "  " +
                    ((globalPool) getApplicationContext()).musicManager.getCount(), new Object[0]);

            ((globalPool) getApplicationContext()).musicManager.playSong(((globalPool) getApplicationContext()).musicManager.currentSongPath,
                    ((globalPool) getApplicationContext()).musicManager.getSong(((globalPool) getApplicationContext()).musicManager.currentPos));
            songTitle.setText(((globalPool) getApplicationContext()).musicManager.currentSongPath);
            showNoInternetDialog();
            setupDurationBar();
            MusicTrack song = ((globalPool)getApplicationContext()).musicManager.getSong(((globalPool)getApplicationContext()).musicManager.currentPos);
            loadBackground(((globalPool) getApplicationContext()).musicManager.currentSongPath, song);
        });

        // The posted task runs only after onResume returns, so its first pass already sees the
        // currentVolume read from the stream on the next line.
        volumeHandler.post(volumeSyncTask);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The bar's range is the stream's own index range, so each bar position maps directly to a
        // stream volume index.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.brown), PorterDuff.Mode.MULTIPLY));
        // The listener is attached after setProgress, so positioning the bar at its initial level
        // does not trigger it.
        volumeBar.setOnSeekBarChangeListener(new VolumeChangeListener(this));

        // setupDurationBar writes to these labels, so it must not run before they are looked up
        // here.
        startTimeText = findViewById(R.id.start_time);
        endTimeText = findViewById(R.id.end_time);
        setupDurationBar();

        durationBar.setPadding(0, 0, 0, 0);
        durationBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.brown), PorterDuff.Mode.MULTIPLY);
        // mutate() gives this thumb its own drawable state, so zero alpha hides it here without
        // affecting other views that share the drawable.
        durationBar.getThumb().mutate().setAlpha(0);

        // Paired with the unregister call in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(playlistReceiver, new IntentFilter("UpdatePlaylistUIBroadcast"));

    }

    /**
     * Does nothing while musicManager has no player, and leaves progressHandler as it was. The
     * bar's max is the duration in milliseconds, so bar progress values are milliseconds that
     * SeekListener passes straight to seekTo.
     */
    public void setupDurationBar() {
        if(((globalPool) getApplicationContext()).musicManager.player!=null) {
            startTimeText.setText("00 : 00");
            endTimeText.setText(formatTime(((globalPool) getApplicationContext()).musicManager.player.getDuration()));
            durationBar.setMax(((globalPool) getApplicationContext()).musicManager.player.getDuration());
            // A fresh handler and ProgressUpdateTask start at once; the task then reposts itself
            // every second.
            progressHandler = new Handler();
            progressTask = new ProgressUpdateTask(this);
            progressHandler.postDelayed(progressTask, 0);
            durationBar.setOnSeekBarChangeListener(new SeekListener(this));
        }
    }

    public void showMuteNotification() {
        // Translucent full-screen notice. Being non-cancelable, neither back nor an outside tap
        // closes it; only dismissSpinner, reached by releasing the OK button, does.
        jackDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        jackDialog.setCancelable(false);
        jackDialog.setContentView(R.layout.remove_audio_jack);
        TextView closeSpinner = jackDialog.findViewById(R.id.btn_ok);
        closeSpinner.setOnTouchListener(new JackDialogTouchListener(this, R.drawable.img_row_bg_long_rounded_corners,
                R.drawable.capsule_button_white));

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // While the notice has focus it receives the key events, so volume presses are counted
        // here the same way dispatchKeyEvent counts them.
        jackDialog.setOnKeyListener((dialog, keyCode, event) -> {
            // A volume key's release passes on without changing the volume, so a press counts once.
            if (event.getAction() != KeyEvent.ACTION_DOWN
                    && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
                return false;
            }
            // Every key other than the two volume keys, back included, is consumed by returning
            // true.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (currentVolume > 0) {
                        currentVolume--;
                    }
                    // The stream change itself reaches the device through VolumeSyncTask, which
                    // applies currentVolume.
                    return false;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    // Reads the activity's audioManager field set in onResume, not the local one
                    // above.
                    if (currentVolume < this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                        currentVolume++;
                    }
                    return false;
            }
            return true;
        });

        jackDialog.show();
    }

    @Override
    public void dismissSpinner() {
        // Clears the stored flag only when the notice is actually showing, so the next onCreate
        // skips it.
        if (jackDialog != null && jackDialog.isShowing()) {
            SharePref.set_remove_audio_jack(this,false);
            jackDialog.dismiss();
        }
    }

    /**
     * Toggles playback. A playing player is paused, the icon becomes play, voiceEnabled is set
     * false and musicInitialized true. Otherwise the player starts and both flags flip the other
     * way.
     */
    public void showNoInternetDialog() {
        if(((globalPool) getApplicationContext()).musicManager.player.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.play);
            ((globalPool) getApplicationContext()).musicManager.player.pause();
            ((globalPool) getApplicationContext()).voiceEnabled = false;
            ((globalPool) getApplicationContext()).musicInitialized = true;
            // Clearing the progress loop on pause freezes the bar and the elapsed time at the
            // paused position.
            progressHandler.removeCallbacksAndMessages(null);
        }
        else {
            playPauseButton.setImageResource(R.drawable.pause);
            ((globalPool) getApplicationContext()).musicManager.player.start();
            ((globalPool) getApplicationContext()).voiceEnabled = true;
            ((globalPool) getApplicationContext()).musicInitialized = false;
            // Clearing first keeps the old loop from running alongside the new one that
            // setupDurationBar posts.
            progressHandler.removeCallbacksAndMessages(null);
            setupDurationBar();
        }
    }

    public void loadBackground(String name, MusicTrack musicTrack) {
        // A null track only logs and leaves the image unchanged.
        if (musicTrack != null) {
            Timber.tag("MusicBackground ").d(String.valueOf(musicTrack.isDownloaded()));
            // Downloaded tracks use bundled images chosen by substring of the name, checked in the
            // order balance, relax_1, relax_2. A name matching none of them leaves the current
            // image in place.
            if (musicTrack.isDownloaded()) {
                if (name.contains("balance")) {
                    backgroundImage.setImageResource(R.drawable.osim_balance);
                } else if (name.contains("relax_1")) {
                    backgroundImage.setImageResource(R.drawable.osim_relax_1);
                } else if (name.contains("relax_2")) {
                    backgroundImage.setImageResource(R.drawable.osim_relax_2);
                }
            } else {
                // Other tracks load their banner URL through Picasso, scaled to fill the view and
                // cropped from the centre. BackgroundLoadCallback only logs the result; the tag
                // lets Picasso pause or cancel requests as a group.
                Timber.tag("Picasso load ").d(musicTrack.getBannerUrl());
                RequestCreator load = Picasso.get().load(musicTrack.getBannerUrl());
                load.tag("MucisBackground");
                load.fit();
                load.centerCrop();
                load.into(backgroundImage, new BackgroundLoadCallback(this));
            }
        }
        else
            Timber.d("Music null", new Object[0]);
    }

    /**
     * Maps a song name to its localized string by case-sensitive substring, checked in the order
     * "balance", "Relax 1", "Relax 2". A name matching none returns an empty string; for example
     * "my Relax 2 mix" gives the osim_relax_2 string.
     */
    public String getLocalizedTitle(String songName) {
        if(songName.contains("balance"))
            return getString(R.string.osim_balance);
        else if(songName.contains("Relax 1"))
            return getString(R.string.osim_relax_1);
        else if(songName.contains("Relax 2"))
            return getString(R.string.osim_relax_2);
        return "";
    }

    // To display formatted duration in minutes and seconds
    public String formatTime(int startTime) {
        // Seconds are total seconds minus whole minutes in seconds. For example, 125000 ms is 2
        // minutes and 125-120 = 5 seconds, giving "02 : 05 " including the trailing space in the
        // format.
        return String.format("%02d : %02d ", TimeUnit.MILLISECONDS.toMinutes(startTime),
                TimeUnit.MILLISECONDS.toSeconds(startTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startTime)));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode  = event.getKeyCode();

        int action = event.getAction();

        // Volume keys are consumed by returning true, so the system does not change the volume
        // itself. Each ACTION_DOWN, key repeats included, moves currentVolume by one within
        // 0..max, and VolumeSyncTask applies it within 150 ms.
        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:

                if (action == KeyEvent.ACTION_DOWN) {

                    if (currentVolume < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                        currentVolume++;
                    }
                }
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:

                if (action == KeyEvent.ACTION_DOWN) {
                    if (currentVolume > 0) {
                        currentVolume--;
                    }
                }
                return true;

            default:
                // Every other key keeps its normal handling.
                return super.dispatchKeyEvent(event);
        }
    }
}
