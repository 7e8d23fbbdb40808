// Stand-in for the voice engine's status callback (the voice engine cannot be had here).
package app.voice.osim;

public interface StatusListener {
    void onStatus(String status);
}
