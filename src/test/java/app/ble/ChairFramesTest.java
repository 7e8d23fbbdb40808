/*
 * Checks the chair's reply handling end to end under Robolectric: each test builds the handlers
 * through AppModule as the app does, feeds raw reply bytes together with the command they answer,
 * and then reads the repository's LiveData or the download queue's state. receive runs the main
 * looper after every frame, so values posted to LiveData are delivered before the assertions read
 * them. The cases cover status frames, the pairing reply, checksums on received and built frames,
 * and ACK/NAK handling of chunked downloads.
 */
package app.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import app.connection.state.ChairDataRepository;
import app.di.activity.AppModule;
import app.model.state.DownloadState;
import app.model.state.PairingState;
import app.model.state.PowerState;
import app.viewmodel.ChairViewModel;

import com.polidea.rxandroidble2.RxBleConnection;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The chair's frames as AppModule joins the handlers that read them. */
@RunWith(RobolectricTestRunner.class)
public class ChairFramesTest {
    private final AppModule module = new AppModule();
    private CommandBytes cmd;
    private HexUtils hex;
    private ChairDataRepository repository;
    private CommandChunkQueue chunks;
    private ChairResponseHandler handler;
    /**
     * Collects every frame the handler asks to send again, so tests can assert what was resent and
     * how often.
     */
    private final List<byte[]> resent = new ArrayList<>();

    @Before
    public void join() {
        // Everything is rebuilt before every test, so the repository, timer and queues start empty
        // in each case.
        cmd = module.provideCommand();
        hex = new HexUtils();
        ProgramCountdownTimer timer = new ProgramCountdownTimer(cmd);
        repository = module.provideChairDataRepository(timer);
        ChairFrameHandler parser = module.provideChairStatusParser(repository, hex, timer);
        chunks = module.provideDownloadManager();
        // The same chunk queue fills both queue parameters, which is why a NAK yields one resend
        // rather than two.
        handler = module.provideChairResponseHandler(chunks, chunks, repository, cmd, parser, hex);
    }

    private void receive(byte[] frame, byte[] lastSent) {
        // The last command is passed as hex text, the form the handler compares against; the
        // resend callback records the bytes instead of writing them.
        handler.onResponse(frame, hex.bytesToHexString(lastSent), b -> resent.add(b), () -> null);
        // Idling the main looper delivers what the handler posted, so the LiveData reads that
        // follow see this frame's effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 12-byte status frame: C6, ten data bytes, then the XOR of all the others. */
    private static byte[] statusFrame(int byte1, int byte7) {
        byte[] frame = new byte[12];
        frame[0] = (byte) 0xC6;
        frame[1] = (byte) byte1;
        frame[7] = (byte) byte7;
        // Checksum over bytes 0 to 10: for statusFrame(0x20, 0x04) it is 0xC6 ^ 0x20 ^ 0x04 =
        // 0xE2, since the zeroed bytes add nothing.
        byte x = 0;
        for (int i = 0; i < 11; i++) x ^= frame[i];
        frame[11] = x;
        return frame;
    }

    @Test
    public void statusFrameFillsTheSnapshot() {
        // byte 1 = 0010 0000: massage on, kneading off; byte 7 bit 5 set: still paired
        receive(statusFrame(0x20, 0x04), cmd.getStatusCmd());
        // The snapshot is non-null only because a frame with a valid checksum was accepted.
        ChairViewModel status = repository.getChairInfo().getValue();
        assertEquals(PowerState.ON, status.getMassageState());
        assertEquals(PowerState.OFF, status.getKneadState());
        // A paired status frame leaves the unpaired-frame counter at 0.
        assertEquals(Integer.valueOf(0), repository.getCounter().getValue());
    }

    @Test
    public void frameWithABadChecksumIsIgnored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the controller over the Robolectric application so that responseHandler, the path
        // real notifications take, can be driven directly.
        BleApplication controller = module.provideChairController(new CommandQueue(), cmd, chunks, chunks, handler, hex,
                module.provideDeviceRepository(module.provideRxBleClient(app), module.provideSharedPreferences(app), repository));
        controller.lastResponse = hex.bytesToHexString(cmd.getStatusCmd()); // as after the status command was written
        byte[] frame = statusFrame(0x20, 0x04);
        // Flipping the low bit breaks the XOR, so the frame is dropped and the snapshot stays
        // null.
        frame[11] ^= 1;
        controller.responseHandler().accept(frame);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(repository.getChairInfo().getValue());

        // Restoring the bit makes the same frame valid again, showing that the rejection came from
        // the checksum alone.
        frame[11] ^= 1;
        controller.responseHandler().accept(frame);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PowerState.ON, repository.getChairInfo().getValue().getMassageState());
    }

    @Test
    public void threeUnpairedFramesInARowUnpair() {
        // A one-byte reply of 1 to the pair command means accepted; the handler then resends the
        // status buffer first.
        receive(new byte[]{1}, cmd.getPairCmd());
        assertEquals(PairingState.STATE_PAIRED, repository.getPairingState().getValue());
        assertArrayEquals(cmd.getStatusBuffer(), resent.get(0));
        // Clears the counter so that only the three frames below count toward the limit.
        repository.resetCounter();
        shadowOf(Looper.getMainLooper()).idle();
        receive(statusFrame(0, 0), cmd.getStatusCmd());
        receive(statusFrame(0, 0), cmd.getStatusCmd());
        assertEquals(PairingState.STATE_PAIRED, repository.getPairingState().getValue());
        // The third consecutive frame with the pairing bit clear is the one that switches to
        // unpaired; two are not enough.
        receive(statusFrame(0, 0), cmd.getStatusCmd());
        assertEquals(PairingState.STATE_UNPAIRED, repository.getPairingState().getValue());
    }

    @Test
    public void refusedPairingDisconnects() {
        // A reply of 0 to the pair command refuses pairing: the state goes to unpaired and
        // disconnected, and nothing is resent.
        receive(new byte[]{0}, cmd.getPairCmd());
        assertEquals(PairingState.STATE_UNPAIRED, repository.getPairingState().getValue());
        assertEquals(RxBleConnection.RxBleConnectionState.DISCONNECTED, repository.getConnectionState().getValue());
        assertTrue(resent.isEmpty());
    }

    @Test
    public void commandFramesCarryTheirXor() {
        CommandQueue queue = new CommandQueue();
        // The last byte is the XOR of the others: C3 ^ 15 = D6, and D6 ^ FF = 29.
        assertEquals("C3 15 FF 29", queue.toHexString(cmd.getPairCmd()));
        assertEquals("C3 06 FF 3A", queue.toHexString(cmd.getStopCmd()));
        byte[] built = cmd.buildCommand((byte) 0x12, (byte) 0x13);
        // C5 ^ 12 = D7 and D7 ^ 13 = C4, so buildCommand appends the same kind of checksum.
        assertEquals("C5 12 13 C4", queue.toHexString(built));
    }

    @Test
    public void ackAndNakMoveTheChunkQueue() {
        chunks.getState().setValue(DownloadState.STATE_DOWNLOAD_INIT);
        // An ACK (6) answering the resume command moves an initialising download to downloading.
        receive(new byte[]{6}, cmd.getResumeCmd());
        assertEquals(DownloadState.STATE_DOWNLOADING, chunks.getState().getValue());

        // A NAK (21) that arrives while downloading fails the download.
        receive(new byte[]{21}, new byte[]{(byte) 0xC5, 0x01});
        assertEquals(DownloadState.STATE_FAILED, chunks.getState().getValue());

        chunks.getState().setValue(DownloadState.STATE_DOWNLOAD_INIT);
        // The same NAK during DOWNLOAD_INIT pauses the download instead, so the outcome depends on
        // the state the queue is in.
        receive(new byte[]{21}, new byte[]{(byte) 0xC5, 0x01});
        assertEquals(DownloadState.STATE_PAUSED, chunks.getState().getValue());
        // one resend for each of the two queues, which AppModule makes one object
        assertEquals(1, resent.size());
        // The one resent frame is the chunk the NAKs answered, byte for byte.
        assertArrayEquals(new byte[]{(byte) 0xC5, 0x01}, resent.get(0));
    }
}
