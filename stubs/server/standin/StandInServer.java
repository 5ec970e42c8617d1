/*
 * Stand-in server: a plain local stand-in for the app's backend (a sign-in service) and for the app-logging collector,
 * so that the app's code can run here. It is not a rebuilt backend. It listens on 127.0.0.1 at the port of the system
 * property topsclub.server.port (default 8765), which the app's ServerConfig reads too. It answers the POSTs of
 * HttpRequestTask on any path with a JSON envelope, serves a small HTML page for other GETs, records the hits that the
 * app-logging library (WLAppTrackLogging) sends to LOG_PATH, sets a session cookie and prints each request it gets.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    /** The path to give WLAppTrackLogging.startLogging as its base URI. */
    public static final String LOG_PATH = "/log";

    private static final String SESSION_COOKIE = "SESSIONID";

    // The app reads its JSON keys and its success code through hidden strings, which read "" in this tree.
    private static final String CODE_KEY = "";
    private static final String MESSAGE_KEY = "";
    private static final String BODY_KEY = "";
    private static final String TOKEN_KEY = "";
    private static final String SUCCESS_CODE = "";

    /** One app-logging hit: its action name (e.g. "/main") and the query string it came with. */
    public record Hit(String action, String query) {
    }

    private final HttpServer server;
    private final List<Hit> hits = new CopyOnWriteArrayList<>();

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    public static StandInServer start() throws IOException {
        return start(Integer.parseInt(System.getProperty("topsclub.server.port", "8765")));
    }

    /** Port 0 takes a free port: for a test whose client is given the address itself. */
    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        standIn.server.createContext("/", standIn::handle);
        standIn.server.start();
        System.out.println("[stand-in server] listening on http://127.0.0.1:" + standIn.port());
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<Hit> hits() {
        return hits;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("[stand-in server] " + method + " " + path + " " + formFields("POST".equals(method) ? body : query));

        // a host-only cookie: it belongs to the host the request came to, the one ServerConfig gives the web views too
        String session = sessionOf(exchange.getRequestHeaders().getFirst("Cookie"));
        if (session == null) {
            session = UUID.randomUUID().toString();
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
        }

        if ("POST".equals(method)) {
            answer(exchange, "application/json; charset=utf-8", envelope(session));
        } else if (LOG_PATH.equals(path) && query != null) {
            hits.add(new Hit(actionOf(query), query));
            answer(exchange, "text/plain; charset=utf-8", "");
        } else {
            answer(exchange, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Stand-in page</title></head>"
                    + "<body><h1>Stand-in page</h1><p>" + path.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>");
        }
    }

    // The envelope that ApiRequest and its parsers read: a result code (isSuccess), a message (getResultMessage) and a
    // body object with the session token (getBodyData, JsonStringRequest). With the keys hidden the three share one
    // key, so the result code, put last, is what the app reads.
    private static String envelope(String session) {
        try {
            return new JSONObject()
                    .put(BODY_KEY, new JSONObject().put(TOKEN_KEY, session))
                    .put(MESSAGE_KEY, "")
                    .put(CODE_KEY, SUCCESS_CODE)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sessionOf(String cookieHeader) {
        if (cookieHeader != null) {
            for (String cookie : cookieHeader.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static List<String> formFields(String encoded) {
        List<String> fields = new ArrayList<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String field : encoded.split("&")) {
                fields.add(URLDecoder.decode(field, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    // A hit's query is "ver=..|sid=..|r=..|c=..|a=.." with "|" sent as %7C (as %7C%0B after a leading "d=001" when a
    // part holds %7C itself); r is the URL-encoded action name with the device values after a '?'.
    private static String actionOf(String query) {
        String separator = query.startsWith("d=001") ? "%7C%0B" : "%7C";
        for (String part : query.split(Pattern.quote(separator))) {
            if (part.startsWith("r=")) {
                String request = URLDecoder.decode(part.substring(2), StandardCharsets.UTF_8);
                int deviceValues = request.indexOf('?');
                return deviceValues < 0 ? request : request.substring(0, deviceValues);
            }
        }
        return null;
    }
}
