package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on this machine
 * (127.0.0.1, the port in the app's setting R.string.server_url) that answers every endpoint the
 * app calls. Its state lives in memory, seeded from the files of stubs/data (one part of the app
 * each); each answer is computed from that state and the request. GET /files/NAME serves the
 * placeholder files of stubs/files.
 * Run from the project's root: the README's start command, or StubServer.start() in the tests.
 */
public class StubServer {

    /** The port of the app's setting server_url (src/main/res/values/strings.xml). */
    public static final int PORT = settingPort();

    /** An endpoint: the posted form fields in, a JSON reply out. */
    public interface Endpoint {
        JsonElement handle(Map<String, String> form) throws Exception;
    }

    private static StubServer running;

    /** The server's state, as loaded from stubs/data/*.json and changed by the requests since. */
    public final JsonObject data;
    /** The address the app reaches this server by, for the URLs of the files it serves. */
    public final String base = "http://127.0.0.1:" + PORT + "/";
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;

    private StubServer() throws IOException {
        data = new JsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/data"), "*.json")) {
            for (Path file : files) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    new JsonParser().parse(reader).getAsJsonObject().entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
                }
            }
        }
        Store store = new Store(this);
        PublicEndpoints.register(store, endpoints);
        TransferEndpoints.register(store, endpoints);
        CatalogueMoreEndpoints.register(store, endpoints);
        CatalogueEndpoints.register(store, endpoints);
        ProductEndpoints.register(store, endpoints);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        SchemeEndpoints.register(store, endpoints, http, data);
        http.start();
    }

    /** Starts the server afresh from its data file, stopping one that this process runs. */
    public static synchronized StubServer start() throws IOException {
        if (running != null) {
            running.http.stop(0);
        }
        running = new StubServer();
        return running;
    }

    /** Stops answering, as a server out of reach does. */
    public void stop() {
        http.stop(0);
    }

    private static int settingPort() {
        try {
            Matcher m = Pattern.compile("server_url\">http://127\\.0\\.0\\.1:(\\d+)/").matcher(new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8));
            m.find();
            return Integer.parseInt(m.group(1));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in server on http://127.0.0.1:" + PORT + "/");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        int status = 200;
        String type = "application/json";
        if (name.startsWith("files/")) {
            Path file = Paths.get("stubs", name).normalize();
            if (file.startsWith("stubs/files") && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                type = Files.probeContentType(file);
            } else {
                status = 404;
                body = new byte[0];
            }
        } else if (endpoints.containsKey(name)) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                JsonElement reply;
                synchronized (data) {
                    reply = endpoints.get(name).handle(form);
                }
                body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            status = 404;
            body = ("no endpoint " + name).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The app sends "k=v&k2=v2&", its values form-encoded (HttpUtils). */
    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
