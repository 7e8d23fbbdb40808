package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.ProgramInfo;
import com.quaritec.ulove2.raynet.globalPool;

import backend.standin.BackendServer;
import chair.standin.Chair;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J16: a free program goes to the chair (files fetched, sent in chunks, acknowledged, success shown); a paid one does not. */
@RunWith(RobolectricTestRunner.class)
public class DownloadProgramTest {
    private static final String EMAIL = "ann@example.com";
    private final BackendServer server = new BackendServer();
    private Chair chair;
    private DownloadProgramActivity screen;
    private ListView list;

    @Before
    public void signedInAndConnected() throws Exception {
        Screens.signedIn(server, EMAIL);
        chair = Screens.connectedChair();
        screen = (DownloadProgramActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), DownloadProgramActivity.class));
        list = screen.findViewById(R.id.list);
        Screens.passTimeUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, Duration.ofSeconds(5));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Expands the program's row as a tap does and gives its description panel. */
    private View expand(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position);
        Screens.press(row);
        return row;
    }

    /** Presses the row's button, sees the program being sent to the chair, and gives the result the screen shows. */
    private String send(TextView button) throws InterruptedException {
        Screens.press(button);
        View ok = screen.findViewById(R.id.btn_ok);
        // sending to the chair: the animation and its text, no OK button yet
        assertTrue(Screens.passTimeUntil(() -> screen.findViewById(R.id.download_to_chair_ll).isShown() && !ok.isShown(),
                Duration.ofSeconds(5)));
        TextView message = screen.findViewById(R.id.download_program_tv1);
        assertEquals(screen.getString(R.string.download_program_to_phone_2), message.getText().toString());
        assertTrue(Screens.passTimeUntil(ok::isShown, Duration.ofSeconds(30)));
        return message.getText().toString();
    }

    @Test
    public void freeProgramGoesToTheChair() throws Exception {
        TextView free = expand(0).findViewById(R.id.right_button);
        assertEquals("Free", free.getText().toString());
        assertEquals("Free Stretch is now on the chair.\nYou can start it from the program list.", send(free));

        // the files fetched from the server went to the chair whole, as a .dat and a .bmp packet, in MTU-sized chunks
        String folder = ((globalPool) screen.getApplicationContext()).currentSong;
        byte[] dat = Files.readAllBytes(new File(folder, "program_1.dat").toPath());
        byte[] bmp = Files.readAllBytes(new File(folder, "program_1ui.bmp").toPath());
        assertEquals(2, chair.packets.size());
        assertArrayEquals(dat, Arrays.copyOfRange(chair.packets.get(0), 5, 5 + dat.length));
        assertArrayEquals(bmp, Arrays.copyOfRange(chair.packets.get(1), 7, 7 + bmp.length));
        int chunks = 0;
        List<byte[]> sent = chair.received;
        for (byte[] frame : sent.subList(sent.indexOf(sent.stream().filter(f -> f[0] == (byte) 0xC3 && f[1] == 0x16)
                .findFirst().get()), sent.size())) {
            if (frame.length > 4) {
                assertTrue(frame.length <= 81);
                chunks++;
            }
        }
        // the first chunk takes one byte more than the 80 of the MTU's payload, the others 80 each
        assertEquals((dat.length + 6 + 78) / 80 + (bmp.length + 8 + 78) / 80, chunks);
        // start, next packet, packet done (after the .dat's ACK), next packet, level, done (after the level's ACK)
        List<String> commands = new ArrayList<>();
        for (byte[] frame : chair.received) {
            String hex = String.format("%02X%02X", frame[0], frame[1]);
            if (frame.length == 4 && Arrays.asList("C316", "C307", "C308", "C513").contains(hex)) commands.add(hex);
        }
        assertEquals(Arrays.asList("C316", "C307", "C308", "C307", "C513", "C308"), commands);
        assertEquals(Arrays.asList(1), new ArrayList<>(chair.programsOnChair));

        // the server recorded the free download; nothing was paid
        List<JsonObject> records = server.account(EMAIL).purchases;
        assertTrue(Screens.passTimeUntil(() -> !records.isEmpty(), Duration.ofSeconds(5)));
        assertEquals(1, records.size());
        assertEquals("OS888-1", records.get(0).get("programId").getAsString());
        assertTrue(records.get(0).get("freeDownloaded").getAsBoolean());
        assertFalse(records.get(0).get("purchased").getAsBoolean());
    }

    @Test
    public void trialGoesToTheChairOnce() throws Exception {
        TextView trial = expand(1).findViewById(R.id.left_button);
        assertEquals("Trial", trial.getText().toString());
        assertEquals("Trial Relax is now on the chair.\nYou can start it from the program list.", send(trial));
        assertEquals(Arrays.asList(2), new ArrayList<>(chair.programsOnChair));

        // the server recorded the trial, unpaid, and lists the trial as taken
        List<JsonObject> records = server.account(EMAIL).purchases;
        assertTrue(Screens.passTimeUntil(() -> !records.isEmpty(), Duration.ofSeconds(5)));
        JsonObject record = records.get(0);
        assertTrue(record.get("trialStarted").getAsBoolean());
        assertFalse(record.get("purchased").getAsBoolean());
        assertTrue(Screens.passTimeUntil(() -> ((ProgramInfo) list.getAdapter().getItem(1)).isTrialAvailed(), Duration.ofSeconds(5)));
    }

    @Test
    public void paidProgramIsNotDownloaded() throws Exception {
        View row = expand(2);
        TextView trial = row.findViewById(R.id.left_button);
        TextView buy = row.findViewById(R.id.right_button);
        assertEquals("Buy", buy.getText().toString());
        assertFalse(trial.isEnabled());
        Screens.press(buy);
        Screens.press(trial);
        Screens.passTimeUntil(() -> false, Duration.ofSeconds(2));

        assertEquals(View.GONE, screen.findViewById(R.id.download_to_chair_ll).getVisibility());
        assertFalse(new File(((globalPool) screen.getApplicationContext()).currentSong, "program_3.dat").exists());
        assertTrue(chair.packets.isEmpty());
        for (byte[] frame : chair.received) assertFalse(frame[0] == (byte) 0xC3 && frame[1] == 0x16);
        assertTrue(server.account(EMAIL).purchases.isEmpty());
    }
}
