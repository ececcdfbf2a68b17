/*
 * Stand-in for the servers the app calls: the bank's sign-in, profile and account services and the
 * jot web service, which can't be had here. One small HTTP server on 127.0.0.1 that does the work in
 * memory: its port, users and messages come from stubs/standin.properties, its accounts and
 * transactions from stubs/standin-data.json. The app's assets point their hosts at it. The tests and
 * the README's start command run it in-process (start() is idempotent).
 *
 * Each area registers its endpoints from its own class (register(StandInServer)); a path is the
 * value of a url_config.properties key, or a literal path of the jot web service.
 */
package com.braletec.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One endpoint: reads the request, answers. */
    public interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    /** What the endpoint gets: method, path, headers, the body and its form fields or parts. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        public final Map<String, String> form = new LinkedHashMap<String, String>();
        public final Map<String, Part> parts = new LinkedHashMap<String, Part>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            body = readAll(exchange.getRequestBody());
            String type = header("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim());
            } else {
                parseForm(new String(body, charsetOf(type)), charsetOf(type));
                if (exchange.getRequestURI().getRawQuery() != null) {
                    parseForm(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
                }
            }
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** A form field, or the text of a multipart part of that name. */
        public String param(String name) {
            if (form.containsKey(name)) {
                return form.get(name);
            }
            Part part = parts.get(name);
            return part == null ? null : new String(part.data, StandardCharsets.UTF_8);
        }

        public String cookie(String name) {
            String cookies = header("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
            return null;
        }

        /** The jot web service's body: one field, jsonObject, holding the request as JSON. */
        public JsonObject jsonObject() {
            return JsonParser.parseString(param("jsonObject")).getAsJsonObject();
        }

        private static Charset charsetOf(String type) {
            if (type != null && type.contains("charset=")) {
                return Charset.forName(type.substring(type.indexOf("charset=") + 8).split(";")[0].trim());
            }
            return StandardCharsets.UTF_8;
        }

        private void parseForm(String text, Charset charset) {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], charset), kv.length > 1 ? URLDecoder.decode(kv[1], charset) : "");
            }
        }

        private void parseMultipart(String boundary) {
            byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, headersStart);
                if (next < 0) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                String partHeaders = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
                byte[] data = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                Part part = new Part(attribute(partHeaders, "name"), attribute(partHeaders, "filename"), data);
                parts.put(part.name, part);
                start = next;
            }
        }

        private static String attribute(String partHeaders, String name) {
            int i = partHeaders.indexOf(" " + name + "=\"");
            if (i < 0) {
                i = partHeaders.indexOf(";" + name + "=\"");
            }
            if (i < 0) {
                return null;
            }
            int from = i + name.length() + 3;
            return partHeaders.substring(from, partHeaders.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** What the endpoint answers. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            String text = value instanceof String ? (String) value : GSON.toJson(value);
            return new Reply(200, "application/json", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        public static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public static final Gson GSON = new Gson();
    private static StandInServer instance;

    public final Properties settings = load("stubs/standin.properties");
    public final Properties urls = load("src/main/assets/url_config.properties");
    public final JsonObject data = parse("stubs/standin-data.json");
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    private final List<String> log = new ArrayList<String>();
    private final HttpServer http;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(settings.getProperty("port"))), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        // each area's endpoints
        AccountEndpoints.register(this);
        MoveMoneyEndpoints.register(this);
        QuickPayEndpoints.register(this);
        QuickDepositEndpoints.register(this);
        AlertsEndpoints.register(this);
        BankEndpoints.register(this);
        JotEndpoints.register(this);
        http.start();
    }

    /** Starts the stand-in once per process and returns it. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start", e);
            }
        }
        return instance;
    }

    /** Serves an endpoint at the path a url_config.properties key names. */
    public void routeKey(String urlKey, Endpoint endpoint) {
        route(urls.getProperty("environment.URL." + urlKey), endpoint);
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** The paths called so far, oldest first. */
    public synchronized List<String> calls() {
        return new ArrayList<String>(log);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                log.add(request.path);
            }
            Endpoint endpoint = routes.get(request.path);
            reply = endpoint == null ? Reply.status(404) : endpoint.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        }
        exchange.close();
    }

    private static Properties load(String path) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(new File(path))) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(path, e);
        }
        return properties;
    }

    private static JsonObject parse(String path) {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(path, e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
