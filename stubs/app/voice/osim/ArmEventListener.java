// Stand-in for the voice engine's recognition callbacks (the voice engine cannot be had here).
package app.voice.osim;

public interface ArmEventListener {
    void onStart();

    void onStop();

    void onDone();

    void onError(String error);

    void onResult(String result);
}
