// Stand-in replacement for the app's appointments/health web service (CitasWS_EEL), written for
// running and testing the app here. This file is the HTTP front: JDK com.sun.net.httpserver on
// 127.0.0.1, POST + JSON body on /CitasWS_EEL/rest/services/<endpoint>; anything else (other path or
// method) gets 404.
//
//   java -cp <classes>:<gson.jar> calmedexws.CalmeDexWsServer [port=8080] [seed.json]
//   CalmeDexWsServer ws = CalmeDexWsServer.start(0); ... ws.getBaseUrl() ... ws.stop();
package calmedexws;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class CalmeDexWsServer {

    public static final String BASE_PATH = "/CitasWS_EEL/rest/services/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Endpoints endpoints;

    private CalmeDexWsServer(HttpServer server, ExecutorService executor, Endpoints endpoints) {
        this.server = server;
        this.executor = executor;
        this.endpoints = endpoints;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with a fresh copy of the default seed. */
    public static CalmeDexWsServer start(int port) {
        return start(port, Store.loadDefaultSeed());
    }

    /** Starts with a fresh copy of the given seed file. */
    public static CalmeDexWsServer start(int port, String seedFile) {
        return start(port, Store.loadSeed(Paths.get(seedFile)));
    }

    private static CalmeDexWsServer start(int port, JsonObject seed) {
        Endpoints endpoints = new Endpoints(new Store(seed, LocalDate.now()));
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "calmedexws-http");
                t.setDaemon(true);
                return t;
            });
            CalmeDexWsServer ws = new CalmeDexWsServer(server, executor, endpoints);
            server.createContext("/", ws::handle);
            server.setExecutor(executor);
            server.start();
            return ws;
        } catch (IOException e) {
            throw new IllegalStateException("No se pudo abrir el puerto " + port, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CalmeDexWsServer ws = args.length > 1 ? start(port, args[1]) : start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(ws::stop));
        System.out.println("CalmeDex WS stand-in listening at " + ws.getBaseUrl());
        try {
            Thread.currentThread().join(); // keep running until killed
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Function<JsonObject, JsonObject> endpoint = path.startsWith(BASE_PATH)
                    ? endpoints.all.get(path.substring(BASE_PATH.length())) : null;
            if (endpoint == null || !"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 404, Endpoints.reply("404", "Servicio no encontrado: " + ex.getRequestMethod() + " " + path));
                return;
            }
            JsonObject request;
            try {
                request = parseBody(ex.getRequestBody());
            } catch (JsonParseException | IllegalStateException e) {
                send(ex, 400, Endpoints.reply("2", "El cuerpo de la solicitud debe ser un objeto JSON."));
                return;
            }
            JsonObject reply;
            synchronized (endpoints) { // one request at a time over the shared state
                reply = endpoint.apply(request);
            }
            send(ex, 200, reply);
        } catch (RuntimeException e) {
            send(ex, 500, Endpoints.reply("99", "Error interno del servicio: " + e));
        } finally {
            ex.close();
        }
    }

    @SuppressWarnings("deprecation") // JsonParser instance API: the only one present in Gson 2.8.5
    private static JsonObject parseBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e = new JsonParser().parse(text);
        return e.getAsJsonObject(); // IllegalStateException when not an object
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
