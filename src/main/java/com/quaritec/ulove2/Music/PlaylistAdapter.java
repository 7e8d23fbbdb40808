/*
 * Backs the music playlist list view: it keeps paired lists of song file names and MusicTrack
 * objects, draws one row per entry, and drives the single MediaPlayer held by the globalPool
 * application object. Each row checks the files under the OsimMusic folder on external storage,
 * together with the track's free or purchased state, to decide whether a tap downloads the track
 * or plays it. Taps start, pause or resume playback and open MusicPlayer. The completion listener
 * set in the constructor moves on to the next selected track and broadcasts a playlist refresh.
 * The list stays empty until addSong fills it.
 */
package com.quaritec.ulove2.Music;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import timber.log.Timber;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;



import com.quaritec.ulove2.R;
import com.quaritec.ulove2.raynet.globalPool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistAdapter extends BaseAdapter {
    public Context context;
    /**
     * Shared player taken from the application object, so every adapter instance and screen drives
     * the same playback.
     */
    public MediaPlayer player;
    private LayoutInflater inflater;
    /**
     * Parallel to songPaths: getView reads both lists at the same position, so they must keep the
     * same length and order.
     */
    public List<MusicTrack> songs;
    private String songFolder = "";
    /**
     * File name of the playing row; getView compares it with each row's path to choose the
     * highlight and the play or pause icon.
     */
    public String currentSongPath = "";
    public int currentPos = 0;
    private LocalBroadcastManager broadcaster;
    private List<String> songPaths;


    public PlaylistAdapter(Context c, String folder){
        context = c;

        songFolder = folder;
        songPaths = new ArrayList<>();
        songs = new ArrayList<>();
        player = ((globalPool) context.getApplicationContext()).mediaPlayer;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        broadcaster = LocalBroadcastManager.getInstance(context);
        // When a track ends, the current position moves to the next selected track and the path is
        // read from the application's pendingItems at that index. Any exception, such as an index
        // out of range, is printed and stops the auto-advance without crashing.
        player.setOnCompletionListener(mediaPlayer -> {
            try {
                int nextPos;
                Timber.tag("CurrPos before ").d(String.valueOf(currentPos));
                nextPos = nextPlayableIndex(currentPos);
                currentPos = nextPos;
                Timber.tag("CurrPos after ").d(String.valueOf(currentPos));
                currentSongPath = ((globalPool) context.getApplicationContext()).pendingItems.get(nextPos);
                Timber.tag("CurrSong after ").d(currentSongPath);

                playSong(currentSongPath, songs.get(nextPos));

                // Tells the playlist screen to redraw so the highlight follows the new track.
                sendPlaylistUpdate("UpdatePlaylist", true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns null instead of throwing when pos is out of range or the list lookup fails.
     */
    public MusicTrack getSong(int pos) {
        try {
            Timber.tag("MusicList ").d(String.valueOf(pos) + " " + songs.get(pos).isDownloaded());
            return songs.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getCount() {
        // The row count comes from songPaths alone, so getView's songs.get(pos) relies on songs
        // being at least as long.
        return songPaths.size();
    }

    @Override
    public Object getItem(int i) {
        return songPaths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int pos, View current, ViewGroup viewGroup) {
        ViewHolder holder;
        String songPath = songPaths.get(pos);
        MusicTrack song = songs.get(pos);

        // Download and play state is worked out only when a row is first inflated; recycled rows
        // keep the holder and the state from that first binding.
        if (current == null) {
            current = inflater.inflate(R.layout.song_playlist, null);
            holder = new ViewHolder();

            holder.background = current.findViewById(R.id.song_background);
            holder.nameView = current.findViewById(R.id.song_name);
            holder.descriptionLayout = current.findViewById(R.id.music_description);
            holder.song = songs.get(pos);

            holder.playButton = current.findViewById(R.id.play_img);
            holder.downloadButton = current.findViewById(R.id.download_img);

            String musicPath = (Environment.getExternalStorageDirectory()).getAbsolutePath().toString() + "/OsimMusic/";
            // The storage scan matches only top-level "<musicId>.mp3" names, because containsSong
            // compares whole relative paths. A file that is present and free or purchased marks
            // the track selected, which is the flag nextPlayableIndex looks for.
            if (containsSong(listMp3Files(new File(musicPath), ""), holder.song.getMusicId())) {
                if (holder.song.isFree() || holder.song.isPurchased()) {
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.song.setSelected(true);
                } else {
                    holder.playButton.setVisibility(View.GONE);
                    holder.song.setSelected(false);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                }
            } else {
                holder.playButton.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.song.setSelected(false);
            }

            current.setTag(holder);
        } else {
            holder = (ViewHolder) current.getTag();
        }

        if(songPath !=null) {
            // For a downloaded track the name is set only when the row's path is exactly
            // "<musicId>.mp3"; otherwise the recycled text stays.
            if (song.isDownloaded()) {
            if (songPath.equals(song.getMusicId()+".mp3"))
                holder.nameView.setText(song.getMusicName());
            }
            else holder.nameView.setText(song.getMusicName());
            holder.songPath = songPath;
            // The current row gets a tinted background and a pause icon while the player runs;
            // every other row is reset to transparent with a play icon, which clears leftovers on
            // recycled views.
            if (currentSongPath.equals(holder.songPath)) {
                holder.background.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.tinted_black));
                if (player.isPlaying()) {
                    holder.playButton.setImageResource(R.drawable.pause);
                }
                else {
                    holder.playButton.setImageResource(R.drawable.play);
                }
            }
            else {
                holder.background.setBackgroundColor(Color.TRANSPARENT);
                holder.playButton.setImageResource(R.drawable.play);
            }
        }

        ViewHolder finalHolder1 = holder;

        current.setOnClickListener(v -> {
            Timber.d("PlayListAdapter:: " + currentSongPath, new Object[0]);
            // A visible download button means the file is missing or not yet playable, so the tap
            // starts the download, broadcasts "show downloading" and stops there.
            if (finalHolder1.downloadButton.getVisibility() == View.VISIBLE ) {
                if (context != null) {
                    ((globalPool) context.getApplicationContext()).utilsHelper.downloadMusic(finalHolder1.song.getMusicUrl(),finalHolder1.song.getMusicId());
                    Intent mIntent = new Intent("MusicApiBroadcast");
                    mIntent.putExtra("show downloading", true);
                    broadcaster.sendBroadcast(mIntent);
                    return;
                }
            }
            // A tap on the row that is already playing pauses it and flips the two application
            // flags to the opposite of what playSong sets.
            if (player.isPlaying() && currentSongPath.equals(finalHolder1.songPath)) {
                player.pause();
                ((globalPool) this.context.getApplicationContext()).voiceEnabled = false;
                ((globalPool) this.context.getApplicationContext()).musicInitialized = true;
                finalHolder1.playButton.setImageResource(R.drawable.play);
            }
            else {
                if (!currentSongPath.equals(finalHolder1.songPath)) {
                    // Start playing a new song if it's different from the currently playing track
                    currentSongPath = finalHolder1.songPath;
                    currentPos = pos;
                    playSong(currentSongPath, songs.get(pos));

                    Intent intent = new Intent(context, MusicPlayer.class);
                    intent.putExtra("curr_song", currentSongPath);
                    intent.putExtra("curr_song_pos", pos);
                    // The flag is needed because context may not be an Activity, and starting an
                    // activity from a non-activity context requires a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else {
                    // Resume playing the current song
                    finalHolder1.playButton.setImageResource(R.drawable.pause);
                    int currentPosition = player.getCurrentPosition();

                    // Seeking to the position just read keeps the paused offset, and start() then
                    // resumes from there.
                    player.seekTo(currentPosition); // Resume at current position
                    player.start();

                    ((globalPool) context.getApplicationContext()).voiceEnabled = true;
                    ((globalPool) context.getApplicationContext()).musicInitialized = false;

                    Intent intent = new Intent(context, MusicPlayer.class);
                    intent.putExtra("curr_song", currentSongPath);
                    intent.putExtra("curr_song_pos", pos);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        return current;
    }

    /**
     * The file is always built as "<external storage>/OsimMusic/<musicId>.mp3"; the
     * currentSongPath argument does not affect it. A null track leaves the player untouched.
     */
    public void playSong(String currentSongPath, MusicTrack musicTrack){
        if (musicTrack != null){
            if(player!=null) {
                // stop and reset return the player to the idle state, which setDataSource requires
                // before it will accept a new file.
                player.stop();
                player.reset();
            }

            try {
                String musicPath = Environment.getExternalStorageDirectory() +"/OsimMusic/"+musicTrack.getMusicId()+".mp3";
                Timber.tag("OsimMusic path ").d(musicPath);
                player.setDataSource(musicPath);

                try {
                    // prepare() runs synchronously and blocks until the file is decoded; failures
                    // are only printed.
                    player.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            } catch(IOException e){
                e.printStackTrace();
            }

            player.setOnPreparedListener(mediaPlayer -> {
                mediaPlayer.start();
            });

            ((globalPool) context.getApplicationContext()).voiceEnabled = true;
            ((globalPool) context.getApplicationContext()).musicInitialized = false;
        }
    }

    public void clear() {
        songPaths.clear();
        notifyDataSetChanged();
    }

    public void addSong(String songPath, MusicTrack track){

        // Duplicate paths and the "beep_1.mp3" sound, matched case-insensitively, are never
        // listed.
        if (songPaths.contains(songPath) || songPath.equalsIgnoreCase("beep_1.mp3")) {
            return;
        }
        songPaths.add(songPath);
        songs.add(track);

        // Each list is sorted on its own key: paths by string order and tracks by name. Rows stay
        // paired only while those two orders agree, e.g. adding "b.mp3" to ["c.mp3"] gives
        // ["b.mp3", "c.mp3"].
        Collections.sort(songPaths);
        Collections.sort(songs, MusicTrack.nameComparator);
        Collections.sort(((globalPool) context.getApplicationContext()).pendingItems);

        notifyDataSetChanged();
    }

    class ViewHolder {
       LinearLayout background;
       TextView nameView;
       String songPath;
       MusicTrack song = null;
       LinearLayout descriptionLayout;
       ImageView playButton;
       ImageView downloadButton;
       boolean isSelected = false;
    }

    /**
     * The boolean extra is keyed by msg on the "UpdatePlaylistUIBroadcast" action;
     * PlaylistUpdateReceiver2 acts on the key "UpdatePlaylist" being true.
     */
    public void sendPlaylistUpdate(String msg, boolean flag){
        Timber.d(msg, new Object[0]);
        Intent mIntent = new Intent("UpdatePlaylistUIBroadcast");
        mIntent.putExtra(msg, flag);
        broadcaster.sendBroadcast(mIntent);
    }
    /**
     * Walks folder recursively and returns paths relative to the starting folder, such as "x.mp3"
     * and "sub/y.mp3". The extension is matched case-insensitively, and a folder whose list()
     * returns null contributes nothing.
     */
    private List<String> listMp3Files(final File folder, String path) {
        List<String> mp3Files = new ArrayList<String>();
        String[] fileNames = folder.list();
        if (fileNames != null) {
            for (final String fileName : fileNames) {
                if (fileName.toLowerCase().endsWith(".mp3")) {
                    mp3Files.add(path + fileName);
                } else {
                    File fileEntry = new File(folder.getPath() + "/" + fileName);
                    if (fileEntry.isDirectory()) {
                        mp3Files.addAll(listMp3Files(fileEntry, path + fileName + "/"));
                    }
                }
            }
        }
        return mp3Files;
    }

    public boolean containsSong(final List<String> strings, final String str) {
        // The id gets ".mp3" appended and is compared case-insensitively, so id "42" matches
        // "42.MP3" but not "sub/42.mp3".
        String objectStr = str + ".mp3";
        for (int i = 0; i < strings.size(); i++) {
            Timber.tag("MusicList").d(objectStr + "  " + strings.get(i));
            if (objectStr.equalsIgnoreCase(strings.get(i))) {
                Timber.d("Free true", new Object[0]);
                return true;
            }
        }
        Timber.d("Free false", new Object[0]);
        return false;
    }

    /**
     * Steps forward at most songs.size() times, wrapping modulo the size of pendingItems, and
     * returns the first selected track. Example with 3 tracks, currentPos 2 and only track 0
     * selected: the first step gives 0, which is returned. With none selected it tries 0, 1 and 2
     * and returns 2. An empty songs list returns currentPos unchanged.
     */
    public int nextPlayableIndex(int currentPos) {
        int nextPos = currentPos;

        // Try up to songs.size() times to find a playable song (safety bound)
        for (int i = 0; i < songs.size(); i++) {
            nextPos = (nextPos + 1) % ((globalPool) context.getApplicationContext()).pendingItems.size();

            MusicTrack nextSong = songs.get(nextPos);

            // If it's free or purchased, return it
            if (nextSong.isSelected()) {
                return nextPos;
            }
        }

        // If no playable song found, fall back to the last position tried
        return nextPos;
    }
}
