// Stand-in for the backend's music (part of BackendServer): three free tracks in the list newgetmusiclist gives,
// whose audio (a short WAV tone each, made here) and banner (one colour each) the server serves itself from /music/.
package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

final class MusicCatalogue {
    static final String FILES = "/music/";
    /** Id, name, the pitch of its tone and its banner's colour; names sort as the ids do, as the playlist sorts both. */
    private static final Object[][] TRACKS = {
            {"balance", "Calm balance", 440, Color.GREEN},
            {"relax_1", "Relax 1", 523, Color.BLUE},
            {"relax_2", "Relax 2", 659, Color.MAGENTA},
    };
    private static final int RATE = 8000;

    private MusicCatalogue() {
    }

    static JsonArray list(String baseUrl) {
        JsonArray list = new JsonArray();
        for (Object[] t : TRACKS) {
            JsonObject track = new JsonObject();
            track.addProperty("musicId", (String) t[0]);
            track.addProperty("musicName", (String) t[1]);
            track.addProperty("musicUrlLink", baseUrl + FILES + t[0] + ".wav");
            track.addProperty("musicDatBanner1", baseUrl + FILES + t[0] + ".png");
            track.addProperty("isPurchased", false);
            track.addProperty("price", "0");
            list.add(track);
        }
        return list;
    }

    /** Answers GET /music/<id>.wav with the track's tone, /music/<id>.png with its banner, or 404. */
    static void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FILES.length());
        byte[] bytes = null;
        for (Object[] t : TRACKS) {
            if (name.equals(t[0] + ".wav")) bytes = wav((Integer) t[2]);
            if (name.equals(t[0] + ".png")) bytes = banner((Color) t[3]);
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "audio/wav");
        System.out.println("[backend] GET " + FILES + name + " -> " + (bytes == null ? "404" : bytes.length + " bytes"));
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) out.write(bytes);
        }
    }

    /** Half a second of a sine tone: 8 kHz, 8-bit, mono PCM in a RIFF/WAVE file. */
    private static byte[] wav(int hertz) {
        int samples = RATE / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * hertz * i / RATE)));
        }
        return b.array();
    }

    private static byte[] banner(Color colour) throws IOException {
        BufferedImage image = new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 32, 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
