// Stand-in for the vendor's manual pages (/user_manual/<name>.php), which cannot be reached from here: each
// operation manual and voice-command list the app asks for is answered with a one-page PDF that names it; an
// unknown name gets 404. It keeps the paths asked for.
package backend.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Manuals implements HttpHandler {
    private final List<String> fetched = new ArrayList<>();

    /** The paths fetched so far, in order. */
    public synchronized List<String> fetched() {
        return new ArrayList<>(fetched);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            fetched.add(path);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        boolean known = name.matches("(ulove_2_(en|tc|sc|kr)|voice_(en|tc|sc))\\.php");
        System.out.println("[backend] GET " + path + " -> " + (known ? "PDF" : "404"));
        byte[] bytes = known ? pdf(name.replace(".php", "")) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        exchange.sendResponseHeaders(known ? 200 : 404, known ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A one-page PDF with the title on it. */
    static byte[] pdf(String title) {
        String text = "BT /F1 24 Tf 72 720 Td (" + title + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
