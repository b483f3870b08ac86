/*
 * Stand-in for the app store's web pages, which cannot be reached here: a local HTTP server on
 * 127.0.0.1 that answers /store/apps/details?id=PKG with a details page for each package id it
 * is given, listing the version it is given, and 404 for any other id or path.
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Serves a details page per listed package. The page holds info rows in the markup the app reads: a
 * "hAyfc" row has a label div and a value in an outer and an inner "htlgb" span. The fourth row,
 * "Current Version", holds the listed version, so it is the eighth "htlgb" element.
 */
public class StoreServer {

    private final Map<String, String> versions;
    private HttpServer server;

    /** versions maps each package id the store lists to its listed version. */
    public StoreServer(Map<String, String> versions) {
        this.versions = versions;
    }

    /** Starts serving on a free port of 127.0.0.1 and returns that port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String id = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (exchange.getRequestURI().getPath().equals("/store/apps/details") && query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("id=")) {
                    id = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
                }
            }
        }
        String version = id == null ? null : versions.get(id);
        byte[] body;
        if (version == null) {
            body = "<html><body>Not Found</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            String page = "<html><head><title>" + escape(id) + "</title></head><body>"
                    + row("Package", id)
                    + row("Page", exchange.getRequestURI().toString())
                    + row("User Agent", exchange.getRequestHeaders().getFirst("User-Agent"))
                    + row("Current Version", version)
                    + "</body></html>";
            body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String row(String label, String value) {
        return "<div class=\"hAyfc\"><div class=\"label\">" + label + "</div><span class=\"htlgb\">"
                + "<div><span class=\"htlgb\">" + escape(value) + "</span></div></span></div>";
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
