/*
 * Stand-in for the app's own server, which can't be had here (see README). JDK only; run from the
 * repository's root:  java stubs/server/WorkoutsServer.java [port]   (port 8089 by default)
 *
 *   GET  /config                       the Config, from config.properties beside this file
 *   GET  /videos?category=TERM         the videos of videos.tsv whose category is TERM
 *   POST /videos/ID/like|view|share    counts one like, view or share of video ID, printed
 *   GET  /thumbnails/NAME              a file of thumbnails/
 *
 * Paths in the data that start with "/" are answered as URLs of this server.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

public class WorkoutsServer {
    public final Properties mConfig = new Properties();
    private final Path mData;
    private final List<String[]> mVideos = new ArrayList<>();
    private final Map<String, Integer> mCounts = new TreeMap<>();
    private final HttpServer mServer;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new WorkoutsServer(port, Paths.get("stubs/server"));
        System.out.println("WorkoutsServer on http://localhost:" + port);
    }

    public WorkoutsServer(int port, Path data) throws IOException {
        mData = data;
        try (Reader in = Files.newBufferedReader(data.resolve("config.properties"))) {
            mConfig.load(in);
        }
        List<String> lines = Files.readAllLines(data.resolve("videos.tsv"), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            mVideos.add(line.split("\t"));
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/config", this::config);
        mServer.createContext("/videos", this::videos);
        mServer.createContext("/thumbnails/", this::thumbnail);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** How many times video id has had action (like, view or share). */
    public synchronized int count(String action, String id) {
        return mCounts.getOrDefault(action + " " + id, 0);
    }

    private void config(HttpExchange exchange) throws IOException {
        StringBuilder json = new StringBuilder("{");
        for (String name : new TreeSet<>(mConfig.stringPropertyNames())) {
            String value = mConfig.getProperty(name);
            json.append(json.length() > 1 ? "," : "").append(quote(name)).append(':')
                    .append(value.matches("true|false|-?\\d+") ? value : quote(url(exchange, value)));
        }
        send(exchange, 200, "application/json", json.append('}').toString());
    }

    private void videos(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length == 4 && exchange.getRequestMethod().equals("POST")
                && path[3].matches("like|view|share")) {
            int count;
            synchronized (this) {
                count = mCounts.merge(path[3] + " " + path[2], 1, Integer::sum);
            }
            System.out.println(path[3] + " " + path[2] + ": " + count);
            send(exchange, 200, "application/json", "{\"" + path[3] + "s\":" + count + "}");
            return;
        }
        if (path.length != 2) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        String category = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("category=")) category = URLDecoder.decode(pair.substring(9), "UTF-8");
        }
        StringBuilder json = new StringBuilder("[");
        for (String[] video : mVideos) {
            if (video[1].equals(category)) {
                json.append(json.length() > 1 ? "," : "").append("{\"_id\":").append(quote(video[0]))
                        .append(",\"title\":").append(quote(video[2]))
                        .append(",\"url\":").append(quote(video[3]))
                        .append(",\"thumbnail\":").append(quote(url(exchange, video[4]))).append('}');
            }
        }
        send(exchange, 200, "application/json", json.append(']').toString());
    }

    private void thumbnail(HttpExchange exchange) throws IOException {
        Path folder = mData.resolve("thumbnails").normalize();
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(12)).normalize();
        if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file));
    }

    private static String url(HttpExchange exchange, String value) {
        return value.startsWith("/") ? "http://" + exchange.getRequestHeaders().getFirst("Host") + value : value;
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
