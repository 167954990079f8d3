package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's web API server, which can't be had here. It keeps its data in memory,
 * seeded from seed.json beside it, answers GET and POST on every path, takes the parameters from
 * the query, a form, JSON or multipart body, and dispatches on the last path segment that names
 * an endpoint. Replies are {"status":"true","result":...}; errors {"status":"false","errors":[["msg"]]}
 * with an HTTP 4xx status. The endpoints live in the *Api classes, one per area of the app.
 */
public final class StubServer {
    /** An endpoint: reads the request and the data, returns the JSON reply. */
    public interface Endpoint {
        Object handle(Req req) throws Exception;
    }

    /** A refused request: its message goes out as errors[0][0] with the given HTTP status. */
    public static final class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }

        public Fail(String message) {
            this(400, message);
        }
    }

    /** One request: method, the path segments after the endpoint's name, parameters and files. */
    public static final class Req {
        public String method;
        public String[] rest = new String[0];
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        public Map<String, String> headers = new HashMap<>();

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) throw new Fail("The " + name + " field is required.");
            return v;
        }
    }

    public static StubServer instance;

    public final Map<String, Endpoint> endpoints = new HashMap<>();
    public JSONObject data;
    public final HttpServer http;
    public final String base;
    /** Where this server hands out its files; seed.json names them under {@link #SEED_FILES}. */
    public final String files;
    static final String SEED_FILES = "https://demo.example/expertplus/files/";

    public StubServer(int port, String seedFile) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        files = base + "/expertplus/files/";
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)
                .replace(SEED_FILES, files));
        AuthApi.register(this);
        CourseApi.register(this);
        EnrolledApi.register(this);
        QuizProfileApi.register(this);
        QaApi.register(this);
        BusinessApi.register(this);
        http.start();
        instance = this;
    }

    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    public void stop() {
        http.stop(0);
    }

    /** The stored list under key, created empty when missing. */
    public JSONArray list(String key) throws JSONException {
        JSONArray a = data.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            data.put(key, a);
        }
        return a;
    }

    /** The item of list key whose field equals value, or null. */
    public JSONObject find(String key, String field, String value) throws JSONException {
        JSONArray a = list(key);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (o.optString(field).equals(value)) return o;
        }
        return null;
    }

    /** The next free numeric id of list key. */
    public int nextId(String key) throws JSONException {
        int max = 0;
        JSONArray a = list(key);
        for (int i = 0; i < a.length(); i++) max = Math.max(max, a.getJSONObject(i).optInt("id"));
        return max + 1;
    }

    /** A reply {"status":"true","result":result}. */
    public static JSONObject ok(Object result) throws JSONException {
        return new JSONObject().put("status", "true").put("result", result);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = req.headers.getOrDefault("content-type", "");
            if (contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), req);
            } else if (body.length > 0 && body[0] == '{') {
                JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                for (java.util.Iterator<String> k = json.keys(); k.hasNext(); ) {
                    String key = k.next();
                    req.params.put(key, json.getString(key));
                }
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
            String[] seg = ex.getRequestURI().getPath().split("/");
            Endpoint endpoint = null;
            for (int i = seg.length - 1; i >= 0 && endpoint == null; i--) {
                endpoint = endpoints.get(seg[i]);
                if (endpoint != null) req.rest = java.util.Arrays.copyOfRange(seg, i + 1, seg.length);
            }
            if (endpoint == null) throw new Fail(404, "No such endpoint: " + ex.getRequestURI().getPath());
            Object reply = endpoint.handle(req);
            if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = ex.getRequestURI().getPath().endsWith(".png") ? "image/png" : "application/octet-stream";
            } else if (reply instanceof String) {
                out = ((String) reply).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.status;
            out = errorBody(f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = errorBody(String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] error(String message) throws JSONException {
        return new JSONObject().put("status", "false")
                .put("errors", new JSONArray().put(new JSONArray().put(message)))
                .toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] errorBody(String message) {
        try {
            return error(message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (file != null) {
                req.files.put(name, content);
                req.fileNames.put(name, file);
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
