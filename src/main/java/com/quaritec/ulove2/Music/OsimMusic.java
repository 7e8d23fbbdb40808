/*
 * Music list screen. It shows the application-wide musicManager as the list adapter, or a download
 * progress panel while the helper reports that music is downloading. It asks the helper to reload
 * the list on resume and on swipe-to-refresh. Results and progress come back as local broadcasts
 * handled by DownloadUpdateReceiver ("MusicApiBroadcast") and PlaylistUpdateReceiver2
 * ("UpdatePlaylistUIBroadcast"). Both receivers are registered in onResume and removed in onPause,
 * so they act only while the screen is in front. A storage permission request flow and a no-music
 * alert complete the screen.
 */
package com.quaritec.ulove2.Music;

import androidx.appcompat.app.AlertDialog;
import timber.log.Timber;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.raynet.globalPool;

import java.io.File;

public class OsimMusic extends BaseMassageActivity {

    public ListView musicList;
    /**
     * These views are package-private so DownloadUpdateReceiver can switch between the list and
     * the download panel.
     */
    SwipeRefreshLayout refreshLayout;
    RelativeLayout mainLayout2;
    View downloadLayout;
    View downloadToChairLayout;
    TextView progressText;
    AlertDialog.Builder alertBuilder;
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver playlistReceiver;
    private MusicLock musicLock = new MusicLock();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.osim_music);

        activityContext = this;
        Intent intent = getIntent();
        // Read from the starting intent; when true, the no-music alert opens right away, on top of
        // the screen being built.
        boolean noMusic = intent.getBooleanExtra("voice_redirection", false);
        if(noMusic)
            showNoMusicDialog();
        errorLayout = findViewById(R.id.toolbar_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        mainLayout2 = findViewById(R.id.main_rl);

        downloadLayout = findViewById(R.id.download_music_layout);
        downloadToChairLayout =  downloadLayout.findViewById(R.id.download_to_chair_ll);
        refreshLayout = findViewById(R.id.music_swipe_refresh_layout);
        progressText = findViewById(R.id.progress);
        menuButtonHidden = false;
        // Creates the app-private OsimMusic folder under getFilesDir() when it is missing; mkdirs
        // also creates any missing parent folders.
        File file = new File(this.getFilesDir(),"OsimMusic");
        if(!file.exists())
            file.mkdirs();
        musicList = findViewById(R.id.list);

        // Receivers are built once here and registered only in onResume.
        downloadReceiver =  new DownloadUpdateReceiver(this);
        playlistReceiver =  new PlaylistUpdateReceiver2(this);

        // Pull-to-refresh requests the list in the system language. When offline it stops the
        // spinner at once, since no request went out that could end it.
        refreshLayout.setOnRefreshListener(()-> {
                    if(hasInternetConnection()) {
                        ((globalPool)getApplicationContext()).utilsHelper.loadMusicList(((globalPool)getApplicationContext()).getSystemLanguageCode());
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
        });

        musicList.setOnScrollListener(new PlaylistScrollListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the two registrations made in onResume.
        LocalBroadcastManager.getInstance(OsimMusic.this).unregisterReceiver(downloadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playlistReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because receivers are active only between onResume and onPause, broadcasts sent while
        // the screen is hidden are missed; the rest of onResume rebuilds the view from current
        // state instead.
        LocalBroadcastManager.getInstance(OsimMusic.this).registerReceiver(downloadReceiver, new IntentFilter("MusicApiBroadcast"));
        LocalBroadcastManager.getInstance(this).registerReceiver(playlistReceiver, new IntentFilter("UpdatePlaylistUIBroadcast"));
        menuButtonHidden = false;

        // Reattaches the shared adapter so the list reflects musicManager's current contents.
        musicList.setAdapter(((globalPool)getApplicationContext()).musicManager);
        Timber.d("DownloadMusic " + ((globalPool) getApplicationContext()).utilsHelper.isDownloadingMusic(), new Object[0]);
        // While downloading, the list is hidden and the panel shows the last known percentage. A
        // value of -1 leaves the label as it is, while 37 shows "37%".
        if (((globalPool)getApplicationContext()).utilsHelper.isDownloadingMusic()) {
            mainLayout2.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            downloadToChairLayout.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);

            int progress = ((globalPool)getApplicationContext()).utilsHelper.getDownloadProgress();
            if(progress!= -1)
                progressText.setText(String.format("%s%%", String.valueOf(progress)));

        } else {
            // Otherwise the list comes back, and any refresh spinner still left running is
            // stopped.
            musicList.setAdapter(((globalPool)getApplicationContext()).musicManager);
            mainLayout2.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);
            downloadToChairLayout.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            refreshLayout.clearAnimation();
        }

        // No reload happens when offline or mid-download. Otherwise a list request goes out in the
        // system language, and the spinner runs until a broadcast with updateAdapter reaches
        // DownloadUpdateReceiver.
        if(!hasInternetConnection() || ((globalPool) getApplicationContext()).utilsHelper.isDownloadingMusic()) {
            return;
        }

        ((globalPool)getApplicationContext()).utilsHelper.loadMusicList(((globalPool)getApplicationContext()).getSystemLanguageCode());
        refreshLayout.setRefreshing(true);
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is currently granted.
     */
    private boolean hasWritePermission(){
        int res = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        return res==PERMISSION_GRANTED;
    }

    private void requestStoragePermission2(){
        // If Android reports that a rationale should be shown for READ_EXTERNAL_STORAGE, only a
        // long toast appears and no request is made. Otherwise READ_EXTERNAL_STORAGE is requested
        // under code 1, which onRequestPermissionsResult handles.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)) {
            Toast.makeText(OsimMusic.this,"Write External Storage permission allows us to do store images. Please allow this permission in App Settings.",1).show();
        } else {
            ActivityCompat.requestPermissions(this,new String[]{READ_EXTERNAL_STORAGE},1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. When its first permission was granted but write
        // permission is still missing on API 23 or later, requestStoragePermission2 runs again.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(Build.VERSION.SDK_INT>=23) {
                        if (!hasWritePermission()) {
                            requestStoragePermission2();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new alert on each call with a localized title and message. Being non-cancelable,
     * back and outside taps do not close it, leaving only the OK button, which is wired to
     * DismissClickListener.
     */
    private void showNoMusicDialog() {
        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(getString(R.string.voice_please_download_music));
        alertBuilder.setTitle(getString(R.string.voice_no_music_found));
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton("OK", new DismissClickListener(this));
        alertBuilder.create().show();
    }

}
