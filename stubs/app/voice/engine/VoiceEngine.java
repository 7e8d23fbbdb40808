// Stand-in for the voice engine (it cannot be had here), built on the platform's SpeechRecognizer. It takes calls
// from any thread, as the app makes them (Home starts it from a worker thread), and does its recognizer work on the
// main looper, where the platform allows it. Once made it tells its status listener that it is ready (the service
// never starts it: its status listener starts the recognition); a recognition started tells the listener that the
// engine stands stopped (onStop), and the app's listener then starts listening, or keeps it stopped while muted.
// start() and stop() turn the listening on and off. It waits for its wake phrase: a phrase
// heard while waiting goes to the app's receivers as a local "com.winimy.osim.wakecommand" broadcast (wake_text);
// the wake phrase arms it ("com.winimy.osim.arm", arm_status "arm_pass"). The next phrase is the command: it goes
// out as "com.winimy.osim.resultcode" (recognize_text) and, as an intent name (lower case, words joined by "_"),
// to the recognition listener; hearing nothing then disarms it with arm_status "arm_fail".
package app.voice.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.voice.osim.ArmEventListener;
import app.voice.osim.StatusListener;

import java.util.ArrayList;

public class VoiceEngine implements RecognitionListener {
    /** The phrase that arms the engine for one command. */
    public static final String WAKE_PHRASE = "hello chair";

    private final Context context;
    private final StatusListener statusListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SpeechRecognizer recognizer;
    private ArmEventListener listener;
    private String language = "en";
    private boolean armed;

    public VoiceEngine(Context context, StatusListener statusListener) {
        this.context = context.getApplicationContext();
        this.statusListener = statusListener;
        main.post(() -> statusListener.onStatus("ready"));
    }

    /** Turns the listening on, making the recognizer first if there is none. */
    public void start() {
        main.post(this::listen);
    }

    /** Starts the recognition in the given language for the listener, which is told the engine stands stopped. */
    public void startRecognition(String language, ArmEventListener listener) {
        this.language = language;
        this.listener = listener;
        main.post(() -> {
            make();
            listener.onStop();
        });
    }

    public void startListening() {
        main.post(() -> {
            if (recognizer != null) listen();
        });
    }

    public void stopListening() {
        main.post(() -> {
            if (recognizer != null) recognizer.stopListening();
        });
    }

    public void stop() {
        main.post(() -> {
            armed = false;
            if (recognizer != null) recognizer.cancel();
        });
    }

    public void release() {
        unbind();
    }

    public void unbind() {
        main.post(() -> {
            if (recognizer != null) {
                recognizer.destroy();
                recognizer = null;
            }
        });
    }

    private void make() {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
        }
    }

    private void listen() {
        make();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ch".equals(language) ? "zh-TW" : "en-US");
        recognizer.startListening(intent);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        if (listener != null) listener.onStart();
    }

    @Override
    public void onEndOfSpeech() {
        if (listener != null) listener.onDone();
    }

    @Override
    public void onError(int error) {
        if (listener == null) return;
        boolean silence = error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT;
        if (armed) {
            armed = false;
            send("com.winimy.osim.arm", "arm_status", "arm_fail");
        } else if (silence) {
            listen(); // still waiting for the wake phrase
            return;
        }
        listener.onError("error " + error);
        listener.onStop();
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> phrases = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (phrases == null || phrases.isEmpty() || listener == null) return;
        String phrase = phrases.get(0).trim();
        if (!armed) {
            armed = phrase.equalsIgnoreCase(WAKE_PHRASE);
            if (armed) send("com.winimy.osim.arm", "arm_status", "arm_pass");
            else send("com.winimy.osim.wakecommand", "wake_text", phrase);
            listen();
            return;
        }
        armed = false;
        send("com.winimy.osim.resultcode", "recognize_text", phrase);
        listener.onResult(phrase.toLowerCase().replaceAll("[\\s-]+", "_"));
        listener.onStop();
    }

    private void send(String action, String extra, String value) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action).putExtra(extra, value));
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
