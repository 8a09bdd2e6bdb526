/*
 * Stand-ins for the outside servers that the module calls and that can't be reached from here:
 * the SMS gateway, JPush's push API and the real-name verification provider. They are not those
 * services: each is a small HTTP server on 127.0.0.1, on the JDK alone, that checks what it is sent,
 * answers in the form the module reads and prints what it accepts. Start one with
 *   java stubs/StandIns.java sms    PORT CDKEY PASSWORD   (GET  /sdkproxy/sendsms.action)
 *   java stubs/StandIns.java push   PORT APPKEY SECRET    (POST /v3/push, Basic auth)
 *   java stubs/StandIns.java verify PORT KEY              (GET  /verify)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class StandIns {

    static final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

    /** The verification provider's made-up people: name, ID card number, phone, fourth value. */
    static final String[][] PEOPLE = {
            {"张三", "110101199001010011", "13000000000", "6200000000000000000"},
            {"李四", "310101198505050022", "13900000001", "6200000000000000001"},
            {"王五", "440101199212120033", "13700000002", "6200000000000000002"},
    };

    public static void main(String[] args) throws IOException {
        HttpHandler handler;
        String path;
        if (args[0].equals("sms")) {
            path = "/sdkproxy/sendsms.action";
            handler = exchange -> sms(exchange, args[2], args[3]);
        } else if (args[0].equals("push")) {
            String auth = "Basic " + Base64.getEncoder().encodeToString((args[2] + ":" + args[3]).getBytes(StandardCharsets.UTF_8));
            AtomicLong msgId = new AtomicLong(System.currentTimeMillis());
            path = "/v3/push";
            handler = exchange -> push(exchange, auth, msgId.incrementAndGet());
        } else {
            path = "/verify";
            handler = exchange -> verify(exchange, args[2]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext(path, handler);
        server.start();
        out.println(args[0] + " stand-in listening on http://127.0.0.1:" + args[1] + path);
    }

    /** Replies with the gateway's XML: error 0 when the credentials match and a phone and a message are given. */
    static void sms(HttpExchange exchange, String cdkey, String password) throws IOException {
        Map<String, String> query = query(exchange);
        int error = 0;
        if (!cdkey.equals(query.get("cdkey")) || !password.equals(query.get("password"))) {
            error = -1;
        } else if (isBlank(query.get("phone")) || isBlank(query.get("message"))) {
            error = -2;
        } else {
            // Only prints the accepted message, unlike the real gateway, which delivers it to the
            // phone.
            out.println("sms phone=" + query.get("phone") + " seqid=" + query.get("seqid") + " message=" + query.get("message"));
        }
        reply(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><error>" + error + "</error></response>");
    }

    /** Accepts a push with the right Basic auth and a body that has platform, audience and notification. */
    static void push(HttpExchange exchange, String auth, long msgId) throws IOException {
        if (!auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            reply(exchange, 401, "{\"error\":{\"code\":1004,\"message\":\"Authen failed\"}}");
            return;
        }
        Map<?, ?> body;
        try {
            body = (Map<?, ?>) new Json(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).value();
        } catch (RuntimeException e) {
            body = Map.of();
        }
        if (!(body.get("platform") != null && body.get("audience") != null && body.get("notification") instanceof Map)) {
            reply(exchange, 400, "{\"error\":{\"code\":1003,\"message\":\"platform, audience and notification are required\"}}");
            return;
        }
        Map<?, ?> notification = (Map<?, ?>) body.get("notification");
        Map<?, ?> options = body.get("options") instanceof Map ? (Map<?, ?>) body.get("options") : Map.of();
        StringBuilder line = new StringBuilder("push platform=" + body.get("platform") + " audience=" + body.get("audience"));
        if (notification.containsKey("alert")) {
            line.append(" alert=").append(notification.get("alert"));
        }
        for (Map.Entry<?, ?> entry : notification.entrySet()) {
            if (entry.getValue() instanceof Map) {
                Map<?, ?> platform = (Map<?, ?>) entry.getValue();
                line.append(' ').append(entry.getKey()).append(":alert=").append(platform.get("alert")).append(" extras=").append(platform.get("extras"));
            }
        }
        // Prints the push instead of delivering it to devices, as JPush would.
        out.println(line.append(" apns_production=").append(options.get("apns_production")));
        Object sendno = options.get("sendno") == null ? "0" : options.get("sendno");
        reply(exchange, 200, "{\"sendno\":\"" + sendno + "\",\"msg_id\":\"" + msgId + "\"}");
    }

    /** Answers match true when the four values belong to one of PEOPLE, an error for a wrong key. */
    static void verify(HttpExchange exchange, String key) throws IOException {
        Map<String, String> query = query(exchange);
        if (!key.equals(query.get("key"))) {
            reply(exchange, 200, "{\"error\":\"invalid key\"}");
            return;
        }
        boolean match = false;
        // Matches only the three fixed PEOPLE entries rather than real identity records, and any
        // wrong or missing value gives false.
        for (String[] person : PEOPLE) {
            match |= person[0].equals(query.get("realName")) && person[1].equals(query.get("cardNo"))
                    && person[2].equals(query.get("phone")) && person[3].equals(query.get("parentPhone"));
        }
        out.println("verify realName=" + query.get("realName") + " cardNo=" + query.get("cardNo") + " phone="
                + query.get("phone") + " parentPhone=" + query.get("parentPhone") + " match=" + match);
        reply(exchange, 200, "{\"match\":" + match + "}");
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/xml; charset=UTF-8" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** A small JSON reader for push bodies: objects become maps, arrays lists, other values their text. */
    static final class Json {
        private final String text;
        private int at;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            space();
            char c = text.charAt(at);
            if (c == '{' || c == '[') {
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                char end = c == '{' ? '}' : ']';
                for (at++, space(); text.charAt(at) != end; space()) {
                    if (c == '{') {
                        String key = (String) value();
                        space();
                        if (text.charAt(at++) != ':') {
                            throw new IllegalArgumentException("':' expected at " + at);
                        }
                        map.put(key, value());
                    } else {
                        list.add(value());
                    }
                    space();
                    if (text.charAt(at) == ',') {
                        at++;
                    }
                }
                at++;
                return c == '{' ? map : list;
            }
            if (c == '"') {
                StringBuilder string = new StringBuilder();
                for (at++; text.charAt(at) != '"'; at++) {
                    char ch = text.charAt(at);
                    if (ch == '\\') {
                        ch = text.charAt(++at);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
                            at += 4;
                        } else {
                            ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch;
                        }
                    }
                    string.append(ch);
                }
                at++;
                return string.toString();
            }
            int start = at;
            while (at < text.length() && ",:}] \t\r\n".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            if (start == at) {
                throw new IllegalArgumentException("value expected at " + at);
            }
            String word = text.substring(start, at);
            return word.equals("null") ? null : word;
        }

        private void space() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }
    }
}
