// Stand-in for the app's REST backend which cannot be reached from here: a small
// working HTTP server on 127.0.0.1 that keeps accounts, one-time codes, tokens, profiles, products, readings and
// device tokens in memory and answers with the message codes the app's observers read ("1" success, ...).
// Its purchase verification answers unpaid.
package backend.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs a loopback HTTP server whose handlers share one monitor over in-memory state: accounts
 * keyed by email, access, id and refresh tokens mapped to their account, and one-time codes from
 * the hosted sign-in page. A request's last path segment picks the operation; paths under /files/
 * go to ProgramCatalogue, and every other request is read from its body or, when that is empty,
 * from its query string. The names that answer handles itself need no Authorization header; any
 * other name goes to authorized, which needs a caller found through that header. start must run
 * before baseUrl is used, since both read the server's bound port.
 */
public final class BackendServer {
    /** The system property through which the app builds its URLs against this server. */
    public static final String URL_PROPERTY = "ulove2.api.url";

    /** One account, as the server keeps it. */
    public static final class Account {
        public String email;
        public String password;
        public boolean confirmed;
        public String code;
        public int codesSent;
        public final Map<String, String> profile = new LinkedHashMap<>();
        public final List<Map<String, String>> products = new ArrayList<>();
        public final List<JsonObject> readings = new ArrayList<>();
        public final List<String> deviceTokens = new ArrayList<>();
        /** The program downloads recorded through verifypurchase, as purchaselist lists them. */
        public final List<JsonObject> purchases = new ArrayList<>();
    }

    /** Codes sent for one account before resending is refused with "6". */
    static final int MAX_CODES = 5;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new LinkedHashMap<>();
    private final Map<String, Account> codes = new LinkedHashMap<>();
    private String[] facebookUser;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private HttpServer server;
    /** The vendor's manual pages, served here too. */
    public final Manuals manuals = new Manuals();

    /** Starts on 127.0.0.1 at a free port and points the app at it through {@link #URL_PROPERTY}. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.createContext("/oauth2/authorize", this::authorize);
        server.createContext("/user_manual/", manuals);
        server.createContext(MusicCatalogue.FILES, MusicCatalogue::serve);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        System.clearProperty(URL_PROPERTY);
    }

    public synchronized Account account(String email) {
        return accounts.get(email);
    }

    /** Whether the account holds tokens from a sign-in that no sign-out has ended. */
    public synchronized boolean signedIn(String email) {
        return tokens.containsValue(accounts.get(email));
    }

    /** Keeps an account as registering (and, if confirmed, entering its code) would leave it. */
    public synchronized Account add(String email, String password, boolean confirmed) {
        Account account = new Account();
        account.email = email;
        account.password = password;
        account.confirmed = confirmed;
        account.profile.put("email", email);
        accounts.put(email, account);
        return account;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith(ProgramCatalogue.FILES)) {
            ProgramCatalogue.serveFile(exchange, name);
            return;
        }
        String body = read(exchange.getRequestBody());
        if (body.isEmpty()) body = gson.toJson(form(exchange.getRequestURI().getRawQuery())); // a GET's query
        JsonObject answer;
        synchronized (this) {
            // The whole header value is the key, so the token must be sent bare; with a prefix or
            // with no header, caller is null and authorized answers "2".
            Account caller = tokens.get(exchange.getRequestHeaders().getFirst("Authorization"));
            answer = answer(name, body, caller);
        }
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + path + " -> " + answer.get("messageCode"));
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // Only the invalid_grant answer from token carries "error", so only it gets 400; refusals
        // given through messageCode still go out as 200.
        exchange.sendResponseHeaders(answer.has("error") ? 400 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String name, String body, Account caller) {
        if (name.equals("token")) return token(body);
        JsonObject in = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
        Account account = in.has("email") ? accounts.get(text(in, "email")) : null;
        switch (name) {
            case "userregister":
                if (account != null) return code("2");
                account = new Account();
                account.email = text(in, "email");
                account.password = text(in, "password");
                for (String key : new String[]{"firstName", "lastName", "phoneCode", "phoneNumber", "dateOfBirth", "gender"}) {
                    account.profile.put(key, text(in, key));
                }
                account.profile.put("email", account.email);
                accounts.put(account.email, account);
                sendCode(account);
                return code("1");
            case "checkexistingemail":
                return code(account == null ? "2" : "1");
            case "checkforolduser":
                // "2" would tell of an account kept from an earlier system; there are none here
                return code("1");
            case "usersignin":
                if (account == null || !account.password.equals(text(in, "password"))) return code("2");
                if (!account.confirmed) return code("3");
                return signIn(account, code("1"));
            case "confirmuserregistration":
                if (account == null || account.code == null || !account.code.equals(text(in, "confirmationCode"))) return code("2");
                account.confirmed = true;
                account.code = null;
                return code("1");
            case "resendotp":
            case "newforgotpassword":
                if (account == null) return code("2");
                if (account.codesSent >= MAX_CODES) return code("6");
                sendCode(account);
                return code("1");
            case "resetpassword":
                if (account == null || account.code == null || !account.code.equals(text(in, "confirmationCode"))) return code("2");
                account.password = text(in, "newPassword");
                account.code = null;
                return code("1");
            case "changepassword":
                account = tokens.get(text(in, "accessToken"));
                if (account == null || !account.password.equals(text(in, "oldPassword"))) return code("2");
                account.password = text(in, "newPassword");
                return code("1");
            case "usersignout":
                Account signedIn = tokens.get(text(in, "accessToken"));
                // Removes every token mapped to that account, not only the one sent: two sign-ins
                // leave six tokens, and all six go.
                tokens.values().removeIf(a -> a == signedIn);
                return code("1");
            default:
                return authorized(name, in, caller);
        }
    }

    /** The calls that carry the id token in Authorization. */
    private JsonObject authorized(String name, JsonObject in, Account caller) {
        if (caller == null) return code("2");
        JsonObject out = code("1");
        switch (name) {
            case "getuserprofile":
                out.add("userProfile", gson.toJsonTree(caller.profile));
                return out;
            case "updateuserprofile":
                for (String key : new String[]{"firstName", "lastName", "phoneCode", "phoneNumber", "dateOfBirth", "gender"}) {
                    if (in.has(key)) caller.profile.put(key, text(in, key));
                }
                return out;
            case "addproduct":
                Map<String, String> product = new LinkedHashMap<>();
                product.put("bluetoothId", text(in, "bluetoothId"));
                product.put("productSerialNumber", text(in, "productSerialNumber"));
                caller.products.add(product);
                return out;
            case "getlistofproduct":
                out.add("productList", gson.toJsonTree(caller.products));
                return out;
            case "newuploadreading":
                // kept as retrievereading hands readings back: each entry of uploadReading, or the one reading sent bare
                in.remove("loginType");
                if (!in.has("uploadReading")) caller.readings.add(in);
                else for (JsonElement reading : in.getAsJsonArray("uploadReading")) caller.readings.add(reading.getAsJsonObject());
                return out;
            case "retrievereading":
                // the readings recorded from startDate to endDate (yyyy-MM-dd), both days included
                JsonArray found = new JsonArray();
                for (JsonObject reading : caller.readings) {
                    String day = text(reading, "recordedDate");
                    day = day.substring(0, Math.min(10, day.length()));
                    if (day.compareTo(text(in, "startDate")) >= 0 && day.compareTo(text(in, "endDate")) <= 0) found.add(reading);
                }
                out.add("retrieveReading", found);
                return out;
            case "registerdevicetoken":
                if (!caller.deviceTokens.contains(text(in, "deviceToken"))) caller.deviceTokens.add(text(in, "deviceToken"));
                return out;
            case "disableendpoint":
                caller.deviceTokens.remove(text(in, "deviceToken"));
                return out;
            case "getuserdetailsfromcupforfb": // getfacebookinfo
                // a Facebook account is new ("1") until the app completes its profile, then known ("4")
                out = code(caller.profile.containsKey("phoneNumber") ? "4" : "1");
                out.add("userProfile", gson.toJsonTree(caller.profile));
                return out;
            case "newgetprogramlist":
                out.add("programList", ProgramCatalogue.list(baseUrl(), caller));
                return out;
            case "purchaselist":
                out.add("purchaseList", gson.toJsonTree(caller.purchases));
                return out;
            case "newgetmusiclist":
                out.add("musicList", MusicCatalogue.list(baseUrl()));
                return out;
            case "verifypurchase":
                // no purchase can be made here: every program stays unpaid; trial and free downloads are recorded
                return code(ProgramCatalogue.record(in, caller) ? "1" : "2");
            default:
                return code("2");
        }
    }

    /** The Facebook user who signs in on the hosted sign-in page; the account is "Facebook_<id>". */
    public synchronized void facebookUser(String id, String firstName, String lastName) {
        facebookUser = new String[]{"Facebook_" + id, firstName, lastName};
    }

    /**
     * The hosted sign-in page (oauth2/authorize): the Facebook user set on it signs in and it redirects to the
     * app's redirect_uri with a one-time code; with nobody to sign in it answers 401.
     */
    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        synchronized (this) {
            if (facebookUser == null || !query.containsKey("redirect_uri")) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            Account account = accounts.get(facebookUser[0]);
            if (account == null) {
                account = new Account();
                account.email = facebookUser[0];
                account.password = UUID.randomUUID().toString();
                account.confirmed = true;
                account.profile.put("email", account.email);
                account.profile.put("firstName", facebookUser[1]);
                account.profile.put("lastName", facebookUser[2]);
                accounts.put(account.email, account);
            }
            String code = UUID.randomUUID().toString();
            codes.put(code, account);
            exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + code);
        }
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** oauth2/token: a code from the sign-in page, once, for the account's tokens; otherwise invalid_grant. */
    private JsonObject token(String body) {
        Map<String, String> in = form(body);
        // remove makes the code single-use: a second exchange of the same code finds nothing and
        // gets invalid_grant.
        Account account = "authorization_code".equals(in.get("grant_type")) ? codes.remove(in.get("code")) : null;
        if (account == null) {
            JsonObject out = new JsonObject();
            out.addProperty("error", "invalid_grant");
            return out;
        }
        JsonObject out = signIn(account, new JsonObject());
        for (String key : new String[]{"accessToken", "idToken", "refreshToken"}) {
            // Renames the keys to their OAuth form: accessToken becomes access_token, idToken
            // becomes id_token and refreshToken becomes refresh_token.
            out.add(key.replace("T", "_t"), out.remove(key));
        }
        return out;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return out;
    }

    private JsonObject signIn(Account account, JsonObject out) {
        for (String key : new String[]{"accessToken", "idToken", "refreshToken"}) {
            String token = UUID.randomUUID().toString();
            tokens.put(token, account);
            out.addProperty(key, token);
        }
        return out;
    }

    private void sendCode(Account account) {
        // Six digits, zero-padded: a draw of 42 gives "000042".
        account.code = String.format("%06d", random.nextInt(1_000_000));
        account.codesSent++;
        System.out.println("[backend] one-time code for " + account.email + ": " + account.code);
    }

    private static JsonObject code(String messageCode) {
        JsonObject out = new JsonObject();
        out.addProperty("messageCode", messageCode);
        return out;
    }

    private static String text(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
