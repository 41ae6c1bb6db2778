/*
 * Stand-in for the app's server (the real one, at the base URL in the app's components, is not to
 * be had), for the devices that server commands, and for Baidu's geocoder. A small HTTP server on
 * 127.0.0.1 that keeps everything in memory, loaded at start from stubs/server/seed.json.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;

/**
 * Paths:
 * <ul>
 * <li>/api/v1/... : the app's server (see Store.api for the calls)</li>
 * <li>/geocoding/v3/ : the geocoder (address, output, ak)</li>
 * <li>/images/NAME : an uploaded image, as uploaded</li>
 * <li>POST /standin/report {imei, state} : the device reported a state (e.g. ONLINE)</li>
 * <li>GET /standin/commands?deviceId= : the commands the device received, in data.commands</li>
 * </ul>
 */
public final class StandInServer {
    public static final String SEED = "stubs/server/seed.json";
    private static final String API = "/api/v1/";

    private final HttpServer server;
    private final Store store;

    private StandInServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** Starts on the port (0: any free port) with the seed at stubs/server/seed.json of the working dir. */
    public static StandInServer start(int port) throws IOException {
        return start(port, Paths.get(SEED));
    }

    public static StandInServer start(int port, Path seed) throws IOException {
        Store store;
        try {
            store = new Store(new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("bad seed " + seed + ": " + e.getMessage(), e);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StandInServer standIn = new StandInServer(server, store);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** Same as POST /standin/report: the device with this IMEI reported the state. */
    public JSONObject reportState(String imei, String state) {
        try {
            return store.report(imei, state);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Same as GET /standin/commands: what the device received, oldest first. */
    public JSONArray commands(String deviceId) {
        try {
            return store.commands(deviceId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of the device with this IMEI as the stand-in holds it, or null. */
    public JSONObject device(String imei) {
        try {
            return store.device(imei);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of the user with this phone as the stand-in holds it (feedback included), or null. */
    public JSONObject user(String phone) {
        try {
            return store.user(phone);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seconds since the epoch, by the wall clock. */
    static long now() {
        return Instant.now().getEpochSecond();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = Request.read(exchange);
            String path = request.path;
            JSONObject answer = null;
            if (path.startsWith(API)) {
                answer = store.api(request.method + " " + path.substring(API.length()), request);
            } else if (path.equals("/geocoding/v3/") || path.equals("/geocoding/v3")) {
                answer = Places.geocode(request.param("address"), request.param("ak"));
            } else if (path.equals("/standin/report") && request.method.equals("POST")) {
                answer = store.report(request.param("imei"), request.param("state"));
            } else if (path.equals("/standin/commands") && request.method.equals("GET")) {
                JSONObject data = new JSONObject();
                data.put("commands", store.commands(request.param("deviceId")));
                answer = Store.ok("获取成功", data);
            } else if (path.startsWith("/images/") && request.method.equals("GET")) {
                Request.Upload image = store.image(path.substring("/images/".length()));
                if (image != null) {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(exchange, 200, type == null ? "application/octet-stream" : type, image.bytes);
                    return;
                }
            }
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("no such path: " + request.method + " " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs the stand-in alone: java ... standin.StandInServer [port], port 9010 if none is given. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9010;
        StandInServer standIn = start(port);
        System.out.println("Stand-in server at " + standIn.url() + " (app API under " + standIn.url() + API + ")");
    }
}
