// Stand-in for the two servers that the app talks to and that can't be had here: the IPTV panel
// that serves the playlist (get.php) and the app's own backend on updates.example that serves the
// ad-slot settings and the update check. It runs on the JDK's own HTTP server on a free port of
// 127.0.0.1, with its data from the files beside it; tests and the start may change that data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class StandInServer {
    public final Properties account = load("account.properties");
    public final Properties adSlots = load("ad_slots.properties");
    public final Properties update = load("update.properties");
    public final List<String[]> catalogue = new ArrayList<>();
    private final HttpServer server;

    public StandInServer() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(open("catalogue.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    catalogue.add(line.split("\\|"));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/get.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "text/plain", playlist(exchange));
            }
        });
        server.createContext("/app/ads_location.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "application/json", json(adSlots));
            }
        });
        server.createContext("/app/update.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "application/json", json(update));
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's HTTP proxy setting here, so that the app's fixed host reaches this server. */
    public StandInServer asProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private String playlist(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String user = query.get("username");
        String password = query.get("password");
        if (user == null || !user.equals(account.getProperty("username"))
                || password == null || !password.equals(account.getProperty("password"))) {
            return "error:Username or Password does not match\n";
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder body = new StringBuilder("#EXTM3U\n");
        for (int id = 0; id < catalogue.size(); id++) {
            String[] stream = catalogue.get(id);
            boolean live = stream[0].equals("live");
            // a stream without a category is written without group-title
            body.append("#EXTINF:-1 tvg-name=\"").append(stream[2]).append('"')
                    .append(stream[1].isEmpty() ? "" : " group-title=\"" + stream[1] + '"')
                    .append(',').append(stream[2]).append('\n')
                    .append(base).append(live ? "/live/" : "/movie/").append(user).append('/').append(password)
                    .append('/').append(id + 1).append(live ? ".ts" : ".mp4").append('\n');
        }
        return body.toString();
    }

    private static String json(Properties values) {
        StringBuilder body = new StringBuilder("{");
        for (String key : values.stringPropertyNames()) {
            body.append(body.length() > 1 ? "," : "").append(quote(key)).append(':').append(quote(values.getProperty(key)));
        }
        return body.append('}').toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static InputStream open(String name) {
        return StandInServer.class.getResourceAsStream(name);
    }

    private static Properties load(String name) {
        Properties properties = new Properties();
        try (InputStream in = open(name)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }
}
