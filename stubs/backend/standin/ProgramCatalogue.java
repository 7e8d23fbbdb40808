// Stand-in for the backend's downloadable chair programs (part of BackendServer): three programs, one free, one
// with a trial, one paid, whose .dat and .bmp files and banners the server serves itself from /files/. Nothing can
// be paid here: no program is ever purchased; a trial is taken once, a free program is downloaded at no price.
package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Builds the program list from PROGRAMS, naming each entry "OS888-" plus its number and pointing
 * its files at baseUrl under FILES. trialAvailed comes from the caller's own purchase entries,
 * which record also appends to, so a trial recorded once is shown as taken and refused afterwards.
 * Files are generated on request from the number and colour.
 */
final class ProgramCatalogue {
    static final String FILES = "/files/";
    /** Number, name, price, trial offered; the colour of its picture tells the programs apart. */
    private static final Object[][] PROGRAMS = {
            {1, "Free Stretch", "0", false, Color.GREEN},
            {2, "Trial Relax", "4.99", true, Color.ORANGE},
            {3, "Paid Deep Knead", "4.99", false, Color.RED},
    };

    private ProgramCatalogue() {
    }

    static JsonArray list(String baseUrl, BackendServer.Account caller) {
        JsonArray list = new JsonArray();
        for (Object[] p : PROGRAMS) {
            int n = (Integer) p[0];
            JsonObject program = new JsonObject();
            program.addProperty("programId", "OS888-" + n);
            program.addProperty("programName", (String) p[1]);
            program.addProperty("shortDescription", p[1] + ", a program for the chair");
            program.addProperty("longDescription", p[1] + " moves the rollers through the back and the shoulders.");
            program.addProperty("programDatFile", baseUrl + FILES + "program_" + n + ".dat");
            program.addProperty("programDatBmp", baseUrl + FILES + "program_" + n + "ui.bmp");
            program.addProperty("programDatBanner", baseUrl + FILES + "banner_" + n + ".png");
            program.addProperty("programDatBanner2", baseUrl + FILES + "banner_" + n + ".png");
            program.addProperty("isPurchased", false);
            program.addProperty("price", (String) p[2]);
            program.addProperty("trialAvailable", (Boolean) p[3]);
            program.addProperty("trialAvailed", record(caller, n, "trialStarted") != null);
            list.add(program);
        }
        return list;
    }

    /** Records a trial or a free download that the program allows; a purchase is refused (unpaid). */
    static boolean record(JsonObject in, BackendServer.Account caller) {
        Object[] p = program(in.has("programId") ? in.get("programId").getAsString() : "");
        if (p == null) return false;
        int n = (Integer) p[0];
        boolean trial = in.has("trialStarted") && in.get("trialStarted").getAsBoolean();
        boolean free = in.has("freeDownloaded") && in.get("freeDownloaded").getAsBoolean();
        String kind;
        // The trial branch is tried first; a free program without a trial that is flagged both
        // ways falls through to the free branch.
        if (trial && (Boolean) p[3] && record(caller, n, "trialStarted") == null) {
            kind = "trialStarted";
        } else if (free && Float.parseFloat((String) p[2]) == 0f) {
            kind = "freeDownloaded";
        } else {
            return false;
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("programId", "OS888-" + n);
        entry.addProperty("programName", (String) p[1]);
        entry.addProperty("dateTime", in.has("dateTime") ? in.get("dateTime").getAsString() : "");
        entry.addProperty("trialStarted", kind.equals("trialStarted"));
        entry.addProperty("freeDownloaded", kind.equals("freeDownloaded"));
        entry.addProperty("purchased", false);
        entry.addProperty("price", (String) p[2]);
        caller.purchases.add(entry);
        return true;
    }

    private static JsonObject record(BackendServer.Account caller, int n, String kind) {
        for (JsonObject entry : caller.purchases) {
            if (entry.get("programId").getAsString().equals("OS888-" + n) && entry.get(kind).getAsBoolean()) return entry;
        }
        return null;
    }

    private static Object[] program(String programId) {
        for (Object[] p : PROGRAMS) {
            if (("OS888-" + p[0]).equals(programId)) return p;
        }
        return null;
    }

    /** program_N.dat (the steps), program_Nui.bmp (its picture on the chair), banner_N.png. */
    static void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = null;
        for (Object[] p : PROGRAMS) {
            int n = (Integer) p[0];
            if (name.equals("program_" + n + ".dat")) bytes = steps(n);
            else if (name.equals("program_" + n + "ui.bmp")) bytes = picture((Color) p[4], "bmp");
            else if (name.equals("banner_" + n + ".png")) bytes = picture((Color) p[4], "png");
        }
        System.out.println("[backend] GET " + FILES + name + (bytes == null ? " -> 404" : " -> " + bytes.length + " bytes"));
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) out.write(bytes);
        }
    }

    /** The program's steps: 200 bytes, different for each program. */
    private static byte[] steps(int n) {
        byte[] steps = new byte[200];
        for (int i = 0; i < steps.length; i++) steps[i] = (byte) (n * 31 + i * 7);
        return steps;
    }

    private static byte[] picture(Color colour, String format) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) image.setRGB(x, y, colour.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
