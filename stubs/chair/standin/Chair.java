// Stand-in for the massage chair (a BLE device that cannot be had here): it answers the frames the app writes the
// way the app's ChairResponseHandler and ChairFrameHandler read them, and keeps what the app commanded.
package chair.standin;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public final class Chair {
    public static final String NAME = "OS888 chair";

    /** A chair answers after a short while, not within the write. */
    private static final long LATENCY_MS = 50;
    private final Handler air = new Handler(Looper.getMainLooper());
    /** Frames sent back before the app listens on the notify characteristic wait here for it. */
    private final List<byte[]> unheard = new ArrayList<>();
    private ObservableEmitter<byte[]> listener;
    /** Every frame the app wrote, in order. */
    public final List<byte[]> received = new ArrayList<>();
    public boolean paired;
    /** The running program's code as the chair reports it after a stop: 0 when none runs. */
    public int program;
    public boolean paused;
    /** False while nobody presses the chair's pair button: the pair command then goes unanswered. */
    public boolean confirmsPairing = true;

    synchronized void write(byte[] frame) {
        received.add(frame.clone());
        if (frame.length != 4 || frame[3] != xor(frame, 3)) {
            return; // a chunk of a program file, or a frame that is not the chair's
        }
        int family = frame[0] & 0xFF, command = frame[1] & 0xFF;
        if (family == 0xC3) {
            switch (command) {
                case 0x15: // pair
                    if (!confirmsPairing) break;
                    paired = true;
                    reply(new byte[]{1});
                    break;
                case 0x06: // stop
                    program = 0;
                    paused = false;
                    reply(new byte[]{0});
                    break;
                case 0x08: // pause
                    paused = true;
                    reply(new byte[]{6});
                    break;
                case 0x07: // resume
                    paused = false;
                    reply(new byte[]{6});
                    break;
                default:
                    reply(new byte[]{6});
            }
        } else if (family == 0xC5) {
            if (command == 0x11) {
                program = frame[2] & 0xFF; // a built-in program starts
                paused = false;
            }
            reply(status());
        }
    }

    /** The 12-byte status frame: C6, the bit fields, then the XOR of the others. */
    byte[] status() {
        byte[] frame = new byte[12];
        frame[0] = (byte) 0xC6;
        if (program != 0) frame[1] = (byte) 0x60;          // active, massage on
        if (paused) frame[4] = (byte) 0x80;                // paused
        frame[7] = (byte) ((paired ? 0x04 : 0) | 0x02);    // pair status, ready
        frame[11] = xor(frame, 11);
        return frame;
    }

    /** Frames the chair sends back through the notify characteristic, to one listener at a time. */
    Observable<byte[]> notifications() {
        return Observable.create(emitter -> {
            synchronized (this) {
                for (byte[] frame : unheard) emitter.onNext(frame);
                unheard.clear();
                listener = emitter;
            }
            emitter.setCancellable(() -> {
                synchronized (this) {
                    if (listener == emitter) listener = null;
                }
            });
        });
    }

    private void reply(byte[] frame) {
        air.postDelayed(() -> {
            synchronized (this) {
                if (listener != null) listener.onNext(frame);
                else unheard.add(frame);
            }
        }, LATENCY_MS);
    }

    private static byte xor(byte[] frame, int length) {
        byte x = 0;
        for (int i = 0; i < length; i++) x ^= frame[i];
        return x;
    }
}
