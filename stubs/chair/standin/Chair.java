// Stand-in for the massage chair (a BLE device that cannot be had here): it answers the frames the app writes the
// way the app's ChairResponseHandler and ChairFrameHandler read them, and keeps what the app commanded.
package chair.standin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public final class Chair {
    public static final String NAME = "OS888 chair";
    /** A built-in program's length. */
    static final long PROGRAM_MILLIS = 16 * 60 * 1000;
    /** Status frames the shoulder search takes after a program starts. */
    static final int SEARCH_FRAMES = 8;
    /** A chair answers after a short while, not within the write. */
    private static final long LATENCY_MS = 50;
    private final Handler air = new Handler(Looper.getMainLooper());
    /** Frames sent back before the app listens on the notify characteristic wait here for it. */
    private final List<byte[]> unheard = new ArrayList<>();
    private ObservableEmitter<byte[]> listener;
    /** Every frame the app wrote, in order. */
    public final List<byte[]> received = new ArrayList<>();
    public boolean paired;
    /** The running program's code as the chair reports it when asked with C3 06: 0 when none runs. */
    public int program;
    public boolean paused;
    /** False while nobody presses the chair's pair button: the pair command then goes unanswered. */
    public boolean confirmsPairing = true;
    /** Whether the chair finds the sitter's shoulders by itself; if not, the app sets the height (C5 19, C5 18). */
    public boolean findsShoulders = true;
    public boolean shoulderDetected;
    /** The shoulder height, 0 (highest) to 11. */
    public int shoulderPosition;
    public boolean comfort;
    /** What is left of the running program, counted only while it runs unpaused. */
    public long remainingMillis;
    private long since;
    private int searchFrames;
    /** Frames written since the last C3 06. */
    private int sinceAsked = Integer.MAX_VALUE;

    synchronized void write(byte[] frame) {
        received.add(frame.clone());
        if (frame.length == 4 && frame[3] == xor(frame, 3)) {
            tick();
            sinceAsked = sinceAsked == Integer.MAX_VALUE ? sinceAsked : sinceAsked + 1;
        }
        if (download(frame)) return;
        if (frame.length != 4 || frame[3] != xor(frame, 3)) {
            return; // a chunk of a program file, or a frame that is not the chair's
        }
        int family = frame[0] & 0xFF, command = frame[1] & 0xFF, value = frame[2] & 0xFF;
        if (family == 0xC3) {
            switch (command) {
                case 0x15: // pair
                    if (!confirmsPairing) break;
                    paired = true;
                    reply(new byte[]{1});
                    break;
                case 0x06: // which program runs: the app asks every fifth frame; asked again before that, it stops
                    if (sinceAsked < 5) end();
                    sinceAsked = 0;
                    reply(new byte[]{(byte) program});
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
            position(command, value);
            if (command == 0x11) { // a built-in program starts with the shoulder search
                program = value;
                paused = false;
                remainingMillis = PROGRAM_MILLIS;
                shoulderDetected = false;
                searchFrames = SEARCH_FRAMES;
            } else if (command == 0x4D && value == 0x03) { // to the comfort position
                comfort = true;
            } else if (command == 0x19 && value <= 11) { // shoulder height set by hand
                shoulderPosition = value;
            } else if (command == 0x18 && value == 0 && program != 0) { // the height set by hand is confirmed
                shoulderDetected = true;
            }
            if (searchFrames > 0 && --searchFrames == 0) shoulderDetected = findsShoulders;
            reply(status());
        }
    }

    /** The chair switched off and on again: it forgets the pairing, the program, its position and what it received. */
    public synchronized void switchOn() {
        received.clear();
        unheard.clear();
        listener = null; // its link is gone
        paired = false;
        end();
        confirmsPairing = true;
        findsShoulders = true;
        shoulderPosition = 0;
        comfort = false;
        sinceAsked = Integer.MAX_VALUE;
    }

    /** The sitter presses the chair's own unpair button: its status frames stop reporting the pairing. */
    public synchronized void unpair() {
        paired = false;
    }

    /** Counts the running program's time down; at its end the chair stops. */
    private void tick() {
        long now = SystemClock.uptimeMillis();
        if (program != 0 && !paused && searchFrames == 0 && shoulderDetected) {
            remainingMillis -= now - since;
            if (remainingMillis <= 0) end();
        }
        since = now;
    }

    private void end() {
        program = 0;
        paused = false;
        shoulderDetected = false;
        searchFrames = 0;
    }

    /** The 12-byte status frame: C6, the bit fields (first bit = 0x80), then the XOR of the others. */
    byte[] status() {
        byte[] frame = new byte[12];
        frame[0] = (byte) 0xC6;
        if (program != 0) frame[1] = (byte) 0x60;          // active, massage on
        if (comfort) frame[2] = (byte) 0x10;               // comfort position reached
        if (paused) frame[4] |= (byte) 0x80;               // paused
        if (shoulderDetected) frame[4] |= 0x08;            // shoulders found
        if (searchFrames > 0) frame[4] |= 0x01;            // searching for them
        if (paused) frame[5] = 0x40;                       // program paused
        frame[6] = (byte) shoulderPosition;                // shoulder height
        frame[7] = (byte) (paired ? 0x04 : 0);             // pair status
        positionBits(frame);
        frame[11] = xor(frame, 11);
        return frame;
    }

    // --- program download (ChairResponseHandler, CommandChunkQueue) and the start of a downloaded program ---

    /** Programs 1-18 whose .dat and .bmp packets the chair holds. */
    public final java.util.Set<Integer> programsOnChair = new java.util.TreeSet<>();
    /** Every whole .dat (C4 0A) and .bmp (C1 0B) packet received, as sent. */
    public final List<byte[]> packets = new ArrayList<>();
    /** True from the app's start of a download (C3 16) to its level command (C5 13). */
    public boolean loading;
    private boolean stored;
    private java.io.ByteArrayOutputStream incoming;
    private int incomingLength;

    /** Handles the download's frames and the program frames; false for a frame that is none of them. */
    private boolean download(byte[] frame) {
        int family = frame[0] & 0xFF, command = frame.length > 1 ? frame[1] & 0xFF : -1;
        if (incoming == null && loading && frame.length > 7 && (family == 0xC4 && command == 0x0A || family == 0xC1 && command == 0x0B)) {
            incoming = new java.io.ByteArrayOutputStream();
            // the length counts the whole packet, header and XOR byte included: 2 bytes for a .dat, 4 for a .bmp
            incomingLength = (frame[3] & 0xFF) | (frame[4] & 0xFF) << 8 | (family == 0xC1 ? (frame[5] & 0xFF) << 16 | (frame[6] & 0xFF) << 24 : 0);
        }
        if (incoming != null) {
            incoming.write(frame, 0, frame.length);
            if (incoming.size() >= incomingLength) {
                byte[] packet = incoming.toByteArray();
                incoming = null;
                boolean whole = packet.length == incomingLength && xor(packet, packet.length) == 0;
                if (whole) packets.add(packet);
                // a whole .dat packet is acknowledged at once; a .bmp packet when the app sends the level command
                if (!whole || packet[0] == (byte) 0xC4) reply(new byte[]{(byte) (whole ? 6 : 21)});
            }
            return true;
        }
        if (frame.length != 4 || frame[3] != xor(frame, 3)) return false;
        if (family == 0xC3 && command == 0x16) { // start of a download
            loading = true;
            reply(new byte[]{6});
        } else if (loading && family == 0xC3 && command == 0x07) { // send the next packet
            reply(new byte[]{6});
        } else if (loading && family == 0xC3 && command == 0x08) { // packet done; after the level command, download done
            loading = !stored;
            stored = false;
            reply(new byte[]{6});
        } else if (loading && family == 0xC5 && command == 0x13) { // level: the chair stores the program
            byte[] last = packets.isEmpty() ? new byte[1] : packets.get(packets.size() - 1);
            stored = (last[0] & 0xFF) == 0xC1;
            if (stored) programsOnChair.add(last[2] & 0xFF);
            reply(new byte[]{(byte) (stored ? 6 : 21)});
        } else if (family == 0xC3 && command == 0x0E) { // which programs are on the chair: 24 bits, program 1 first
            byte[] bits = new byte[4];
            for (int n : programsOnChair) bits[(n - 1) / 8] |= (byte) (0x80 >> ((n - 1) % 8));
            bits[3] = xor(bits, 3);
            reply(bits);
        } else if (family == 0xC5 && command == 0x4D && frame[2] == 0x03) { // comfort position
            comfort = true;
            reply(status());
        } else if (family == 0xC5 && command == 0x12 && programsOnChair.contains((frame[2] & 0xFF) - 0x0F)) {
            program = frame[2] & 0xFF; // a downloaded program starts
            paused = false;
            remainingMillis = PROGRAM_MILLIS; // it runs its time after the shoulder search, as C5 11's program does
            shoulderDetected = false;
            searchFrames = SEARCH_FRAMES;
            reply(status());
        } else {
            return false;
        }
        return true;
    }

    // --- chair position (ChairAdjustmentActivity's press-and-hold controls, ChairFrameHandler's arrival and limit bits) ---

    /** Preset positions reached. */
    public boolean zeroGravity, comfortPosition;
    /** Limits reached: the backrest all up or down, the footrest all in or out. */
    public boolean backrestUp, backrestDown, footrestIn, footrestOut;

    /** A position command moves the chair there at once (C5 07 00, the upright command, is also the status poll). */
    private void position(int command, int value) {
        if (command < 0x08 || command > 0x0B && command != 0x4D) return;
        zeroGravity = command == 0x4D && value == 0x05;
        comfortPosition = command == 0x4D && value == 0x03;
        if (command == 0x4D) backrestUp = footrestIn = false;
        if (command == 0x08 || command == 0x09) {
            backrestUp = command == 0x08;
            backrestDown = command == 0x09;
        }
        if (command == 0x0A || command == 0x0B) {
            footrestIn = command == 0x0A;
            footrestOut = command == 0x0B;
        }
    }

    /** Byte 2: comfort 0x10, zero gravity 0x08; byte 6: backrest down 0x80, footrest in 0x40, backrest up 0x20, footrest out 0x10. */
    private void positionBits(byte[] frame) {
        if (comfortPosition) frame[2] |= 0x10;
        if (zeroGravity) frame[2] |= 0x08;
        frame[6] |= (byte) ((backrestDown ? 0x80 : 0) | (footrestIn ? 0x40 : 0) | (backrestUp ? 0x20 : 0) | (footrestOut ? 0x10 : 0));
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
