// Stand-in server for the services that this app talks to and that can't be had here: Apple's
// iCloud (REST calls and the web login with its session), the app's own backend, and Google's
// geocode and place search. Google's services answer only over TLS, through an https proxy on the
// next port (the JVM's https.proxyHost / https.proxyPort settings), with a key for
// maps.googleapis.com from the key store that the JVM trusts (javax.net.ssl.trustStore, made by
// keytool at build time).
// Its state comes from a JSON data file (see stubs/sample-data.json); every answer is computed from
// that state and the request. Each sound request, ring, PIN reminder and delete is written to the
// log, one line each (System.out, and the log list for a run to read).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static final String SESSION_COOKIE = "X-APPLE-WEBAUTH-TOKEN";
    // Must match RedirectHostHeaderName in res/values/strings.xml.
    static final String REDIRECT_HEADER = "X-Apple-MMe-Host";

    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final JsonObject data;
    private final HttpServer server;
    private final HttpsServer google;
    private final ServerSocket proxy;
    private final int port;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Set<String> validatedSessions = new HashSet<>();

    public StandInServer(int port, Path dataFile) throws IOException {
        this.port = port;
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        google = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        google.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        google.createContext("/", this::handleGoogle);
        proxy = new ServerSocket(port + 1, 0, InetAddress.getLoopbackAddress());
    }

    public StandInServer start() {
        server.start();
        google.start();
        daemon(this::acceptTunnels);
        return this;
    }

    public void stop() {
        server.stop(0);
        google.stop(0);
        try {
            proxy.close();
        } catch (IOException e) {
        }
    }

    private static SSLContext tlsContext() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("javax.net.ssl.trustStore")))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // The https proxy: each CONNECT, whatever host it names, is joined to the TLS server.
    private void acceptTunnels() {
        try {
            while (true) {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            }
        } catch (IOException e) {
            // The proxy was closed by stop().
        }
    }

    private void tunnel(Socket client) {
        try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), google.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            // The CONNECT request ends with an empty line.
            for (int last = 0, c = 0; last != 0x0d0a0d0a && c >= 0; last = last << 8 | c) {
                c = in.read();
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> pipe(in, target));
            target.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException e) {
            // Either side closed the connection.
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // Either side closed the connection.
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject body = null;
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.startsWith("{")) {
            body = JsonParser.parseString(text).getAsJsonObject();
        }
        if (path.startsWith("/fmipservice/device/")) {
            icloudRest(ex, path.split("/")[4], body);
        } else if (path.startsWith("/setup/ws/1/")) {
            icloudWeb(ex, path.substring("/setup/ws/1/".length()), body);
        } else if (path.startsWith("/fmipservice/client/web/")) {
            findMe(ex, path.substring("/fmipservice/client/web/".length()), body);
        } else if (path.startsWith("/backend/")) {
            backend(ex, path.substring("/backend/".length()), body);
        } else {
            reply(ex, 404, new JsonObject());
        }
    }

    private void handleGoogle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // Neither Google route reads the key parameter, which the Geocoding and Places APIs
        // require, answering REQUEST_DENIED without a valid one.
        if (path.equals("/maps/api/geocode/json")) {
            geocode(ex, query(ex));
        } else if (path.equals("/maps/api/place/textsearch/json")) {
            placeSearch(ex, query(ex));
        } else {
            reply(ex, 404, new JsonObject());
        }
    }

    // iCloud REST: Basic auth on every call; an account marked "redirect" answers 330 until the
    // call comes to the host named in the redirect header.
    private void icloudRest(HttpExchange ex, String operation, JsonObject body) throws IOException {
        JsonObject account = basicAuth(ex.getRequestHeaders().getFirst("Authorization"));
        String redirectHost = "127.0.0.1:" + port;
        if (account == null) {
            reply(ex, 401, new JsonObject());
        } else if (bool(account, "redirect") && !redirectHost.equals(ex.getRequestHeaders().getFirst("Host"))) {
            ex.getResponseHeaders().add(REDIRECT_HEADER, redirectHost);
            reply(ex, 330, new JsonObject());
        } else {
            ex.getResponseHeaders().add("X-Responding-Partition", "p" + Math.abs(str(account, "appleId").hashCode() % 100));
            if (operation.equals("playSound")) {
                playSound(ex, account, body);
            } else {
                reply(ex, 200, devicesReply(account));
            }
        }
    }

    private JsonObject basicAuth(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        return colon < 0 ? null : account("icloud", "appleId", pair.substring(0, colon), "password", pair.substring(colon + 1));
    }

    // iCloud web: login opens a session (a cookie); an account with a code needs validate first.
    private void icloudWeb(HttpExchange ex, String operation, JsonObject body) throws IOException {
        String session = session(ex);
        if (operation.equals("login")) {
            JsonObject account = account("icloud", "appleId", str(body, "apple_id"), "password", str(body, "password"));
            if (account == null) {
                reply(ex, 401, error("invalid credentials"));
                return;
            }
            String id = UUID.randomUUID().toString();
            sessions.put(id, account);
            if (!account.has("code")) {
                validatedSessions.add(id);
            }
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; Path=/");
            JsonObject reply = new JsonObject();
            JsonObject dsInfo = new JsonObject();
            dsInfo.addProperty("dsid", String.valueOf(Math.abs(str(account, "appleId").hashCode())));
            reply.add("dsInfo", dsInfo);
            reply.addProperty("hsaChallengeRequired", account.has("code"));
            JsonObject findMe = new JsonObject();
            findMe.addProperty("url", "http://localhost:" + port);
            JsonObject webServices = new JsonObject();
            webServices.add("findme", findMe);
            reply.add("webservices", webServices);
            reply(ex, 200, reply);
        } else if (operation.equals("validate")) {
            JsonObject account = sessions.get(session);
            boolean right = account != null && account.has("code") && str(account, "code").equals(str(body, "verificationCode"));
            if (right) {
                validatedSessions.add(session);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("success", right);
            reply(ex, right ? 200 : 401, reply);
        } else if (operation.equals("logout")) {
            sessions.remove(session);
            validatedSessions.remove(session);
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply(ex, 200, reply);
        } else {
            reply(ex, 404, new JsonObject());
        }
    }

    private void findMe(HttpExchange ex, String operation, JsonObject body) throws IOException {
        String session = session(ex);
        if (!validatedSessions.contains(session)) {
            reply(ex, 450, error("no session"));
        } else if (operation.equals("playSound")) {
            playSound(ex, sessions.get(session), body);
        } else {
            reply(ex, 200, devicesReply(sessions.get(session)));
        }
    }

    private void playSound(HttpExchange ex, JsonObject account, JsonObject body) throws IOException {
        String deviceId = str(body, "device");
        if (device(account, deviceId) == null) {
            reply(ex, 404, error("unknown device"));
            return;
        }
        record("sound " + str(account, "appleId") + " " + deviceId);
        reply(ex, 200, devicesReply(account));
    }

    private String session(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    // The backend: e-mail and PIN checked on each call; replies carry "status".
    private void backend(HttpExchange ex, String operation, JsonObject body) throws IOException {
        String email = str(body, "email");
        if (operation.equals("request_pin_reminder")) {
            boolean known = account("android", "email", email, null, null) != null;
            record("pin reminder " + email + (known ? " sent" : " unknown"));
            reply(ex, 200, status(known ? "success" : "unknown_email"));
            return;
        }
        JsonObject account = account("android", "email", email, "pin", str(body, "pin"));
        if (account == null) {
            reply(ex, 401, status("unauthorized"));
        } else if (operation.equals("request_location")) {
            JsonObject reply = devicesReply(account);
            reply.addProperty("status", "success");
            reply(ex, 200, reply);
        } else if (operation.equals("request_pin_change")) {
            account.addProperty("pin", str(body, "new_pin"));
            reply(ex, 200, status("success"));
        } else if (operation.equals("request_ring_device") || operation.equals("delete_device")) {
            String deviceId = str(body, "deviceId");
            JsonObject device = device(account, deviceId);
            if (device == null) {
                reply(ex, 404, status("unknown_device"));
                return;
            }
            if (operation.equals("delete_device")) {
                account.getAsJsonArray("devices").remove(device);
                record("delete " + email + " " + deviceId);
            } else {
                record("ring " + email + " " + deviceId);
            }
            reply(ex, 200, status("success"));
        } else {
            reply(ex, 404, status("unknown_request"));
        }
    }

    // Google: the address of the nearest place, and the places whose name holds the query within
    // the radius (metres) of the location.
    private void geocode(HttpExchange ex, Map<String, String> query) throws IOException {
        String[] latLng = query.get("latlng").split(",");
        double lat = Double.parseDouble(latLng[0]);
        double lng = Double.parseDouble(latLng[1]);
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            // Nearness here is the squared difference in degrees, with no scaling of longitude by
            // latitude, so it can rank places unlike true distance: at latitude 60 a place 0.12°
            // east (about 6.7 km, 0.0144) loses to one 0.11° north (about 12 km, 0.0121).
            double d = Math.pow(num(place, "latitude") - lat, 2) + Math.pow(num(place, "longitude") - lng, 2);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        JsonArray results = new JsonArray();
        if (nearest != null) {
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", str(nearest, "address"));
            // At most one result with only formatted_address; the Geocoding API returns the
            // address at the point itself, often several results with address components, geometry
            // and place ids.
            results.add(result);
        }
        reply(ex, 200, results(results));
    }

    private void placeSearch(HttpExchange ex, Map<String, String> query) throws IOException {
        String wanted = query.getOrDefault("query", "").toLowerCase();
        String[] latLng = query.get("location").split(",");
        double radius = Double.parseDouble(query.get("radius"));
        JsonArray results = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            double metres = distance(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]), num(place, "latitude"), num(place, "longitude"));
            // A place must hold the query as a lower-case substring of its name and lie no farther
            // than radius metres; the Places text search treats location and radius as a bias and
            // ranks by relevance, so it can return places this filter drops. An empty query gives
            // ZERO_RESULTS here, where the API answers INVALID_REQUEST.
            if (!wanted.isEmpty() && str(place, "name").toLowerCase().contains(wanted) && metres <= radius) {
                JsonObject location = new JsonObject();
                location.addProperty("lat", num(place, "latitude"));
                location.addProperty("lng", num(place, "longitude"));
                JsonObject geometry = new JsonObject();
                geometry.add("location", location);
                JsonObject hours = new JsonObject();
                hours.addProperty("open_now", bool(place, "openNow"));
                JsonObject result = new JsonObject();
                result.addProperty("name", str(place, "name"));
                result.addProperty("formatted_address", str(place, "address"));
                result.addProperty("rating", num(place, "rating"));
                result.add("geometry", geometry);
                result.add("opening_hours", hours);
                results.add(result);
            }
        }
        reply(ex, 200, results(results));
    }

    // Great-circle distance in metres (haversine).
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private JsonObject results(JsonArray results) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        reply.add("results", results);
        return reply;
    }

    // The devices of an account, located now; a device without coordinates has no location.
    private JsonObject devicesReply(JsonObject account) {
        long now = System.currentTimeMillis();
        JsonArray content = new JsonArray();
        for (JsonElement e : account.getAsJsonArray("devices")) {
            JsonObject device = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(device, "id"));
            item.addProperty("name", str(device, "name"));
            if (device.has("latitude")) {
                JsonObject location = new JsonObject();
                // Each call stamps the current time, so a location never ages between calls;
                // iCloud reports when the device was last located.
                location.addProperty("timeStamp", now);
                location.addProperty("latitude", num(device, "latitude"));
                location.addProperty("longitude", num(device, "longitude"));
                item.add("location", location);
            }
            content.add(item);
        }
        JsonObject serverContext = new JsonObject();
        serverContext.addProperty("serverTimestamp", now);
        JsonObject reply = new JsonObject();
        reply.add("content", content);
        reply.add("serverContext", serverContext);
        return reply;
    }

    private JsonObject account(String kind, String idKey, String id, String secretKey, String secret) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject account = e.getAsJsonObject();
            if (str(account, idKey).equals(id) && (secretKey == null || str(account, secretKey).equals(secret))) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject device(JsonObject account, String id) {
        for (JsonElement e : account.getAsJsonArray("devices")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void record(String line) {
        log.add(line);
        System.out.println("[stand-in] " + line);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", message);
        return reply;
    }

    private static void reply(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
