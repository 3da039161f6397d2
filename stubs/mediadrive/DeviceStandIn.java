/*
 * Stand-in for the media drive device, used by tests and the run command only: a small HTTP server
 * on 127.0.0.1 that answers the device's API and serves its files from a library folder.
 */
package mediadrive;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceStandIn {

    interface Operation {
        JsonElement run(Params params) throws IOException;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d{1,18})-");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Library library;
    private final Map<String, Operation> operations = new HashMap<>();

    private DeviceStandIn(HttpServer server, Library library) {
        this.server = server;
        this.library = library;
        new Browse(library).register(operations);
        new Moments(library).register(operations);
        new Changes(library, getAddress()).register(operations);
    }

    public static DeviceStandIn start(int port, File library) throws IOException {
        Library lib = new Library(library);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        DeviceStandIn device = new DeviceStandIn(server, lib);
        server.createContext("/", device::handle);
        server.setExecutor(device.executor);
        server.start();
        return device;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs the stand-in until killed; args: port (0 = any free port) and library folder. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(Integer.parseInt(args[0]), new File(args[1])).getAddress());
    }

    private void handle(HttpExchange exchange) {
        try (exchange) {
            String path = exchange.getRequestURI().getRawPath();
            try {
                if (path.startsWith("/api/")) {
                    api(exchange, path.substring("/api/".length()));
                } else if (path.startsWith("/files/")) {
                    serveFile(exchange, decodePath(path.substring("/files/".length())));
                } else if (path.startsWith("/redirect/files/")) {
                    exchange.getResponseHeaders().set("Location", getAddress() + path.substring("/redirect".length()));
                    exchange.sendResponseHeaders(HttpURLConnection.HTTP_MOVED_TEMP, -1);
                } else {
                    sendJson(exchange, HttpURLConnection.HTTP_NOT_FOUND, failure("NOT_FOUND", "No such path: " + path));
                }
            } catch (Exception e) {
                String code = e instanceof DeviceError ? ((DeviceError) e).code : e.getClass().getSimpleName();
                sendJson(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, failure(code, String.valueOf(e.getMessage())));
            }
        } catch (IOException | RuntimeException ignored) {
            // the answer could not be sent: the client has gone, or the headers were already out
        }
    }

    private void api(HttpExchange exchange, String name) throws IOException {
        JsonObject answer;
        try {
            Params params = new Params(exchange);
            Operation operation = operations.get(name);
            if (name.equals("download")) {
                String url = params.get("url", "");
                serveFile(exchange, url.startsWith("/files/") ? url.substring("/files/".length()) : null);
                return;
            } else if (operation == null) {
                sendJson(exchange, HttpURLConnection.HTTP_NOT_FOUND, failure("UNKNOWN_OPERATION", "Unknown operation: " + name));
                return;
            }
            synchronized (this) {
                answer = Library.object("status", "ok", "result", operation.run(params));
            }
        } catch (DeviceError e) {
            answer = failure(e.code, e.getMessage());
        }
        sendJson(exchange, HttpURLConnection.HTTP_OK, answer);
    }

    private static JsonObject failure(String code, String message) {
        return Library.object("status", "error", "error", Library.object("code", code, "message", message));
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        if (exchange.getRequestMethod().equalsIgnoreCase("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", Integer.toString(bytes.length));
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
    }

    private static String decodePath(String rawPath) {
        StringBuilder path = new StringBuilder();
        for (String segment : rawPath.split("/", -1)) {
            path.append(path.length() > 0 ? "/" : "")
                    .append(URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return path.toString();
    }

    private void serveFile(HttpExchange exchange, String relativePath) throws IOException {
        File file = relativePath == null ? null : library.file(relativePath);
        if (file == null || !file.isFile()) {
            sendJson(exchange, HttpURLConnection.HTTP_NOT_FOUND, failure("NOT_FOUND", "No such file: " + relativePath));
            return;
        }
        long length = file.length();
        long from = 0;
        Headers headers = exchange.getResponseHeaders();
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = RANGE.matcher(range == null ? "" : range.trim());
        if (matcher.matches()) {
            from = Long.parseLong(matcher.group(1));
            headers.set("Content-Range", "bytes " + (from >= length ? "*" : from + "-" + (length - 1)) + "/" + length);
            if (from >= length) {
                exchange.sendResponseHeaders(416, -1);
                return;
            }
        }
        int status = matcher.matches() ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK;
        String type = URLConnection.guessContentTypeFromName(file.getName());
        headers.set("Content-Type", type != null ? type : "application/octet-stream");
        headers.set("Accept-Ranges", "bytes");
        headers.set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                .format(Instant.ofEpochMilli(file.lastModified()).atZone(ZoneOffset.UTC)));
        if (exchange.getRequestMethod().equalsIgnoreCase("HEAD")) {
            headers.set("Content-Length", Long.toString(length - from));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, length == from ? -1 : length - from);
        try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.skipNBytes(from);
            in.transferTo(out);
        }
    }
}
