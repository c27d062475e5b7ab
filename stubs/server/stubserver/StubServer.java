/*
 * Stands in for the app's own backend (net/Api under Url.BASE_URL, pages under Url.H5_URL) and
 * for its SMS gateway: an in-memory HTTP server on 127.0.0.1 that answers every call of net/Api
 * as {"returnNo": "0000", "content": ..., "msg": ...}, or with another returnNo and a message on
 * a refusal. This file holds the HTTP side: routing, form and multipart parsing, the uploaded
 * files and the H5 pages. Accounts.java holds users and their profile data, Listings.java the
 * published records. Reference data comes from stubs/server/seed.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class StubServer {

    static final String OK = "0000";
    static final String NO_LOGIN = "1001";
    static final String BAD_INPUT = "1002";
    static final String NOT_FOUND = "1003";

    /** A call the server turns down: returnNo is not "0000" and msg says why. */
    static final class Refusal extends Exception {
        final String no;

        Refusal(String no, String msg) {
            super(msg);
            this.no = no;
        }
    }

    interface Handler {
        Object handle(Req r) throws Refusal;
    }

    /** A file sent in a multipart body. */
    static final class Upload {
        final String name;
        final String type;
        final byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One call: its form fields (form-encoded, query or multipart) and its uploaded files. */
    static final class Req {
        final Map<String, String> form = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();

        /** The trimmed field, "" when absent. */
        String p(String key) {
            String v = form.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject seed;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();
    final Accounts accounts;
    final Listings listings;
    private final HttpServer http;
    private final ExecutorService pool;
    private int nextFile = 1;

    private StubServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        accounts = new Accounts(this);
        listings = new Listings(this);
        routes.put("uploads/photolist", this::photolist);
        http.start();
    }

    /** Starts a fresh server on a free port of 127.0.0.1. */
    public static StubServer start() {
        return start(0);
    }

    static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in did not start: " + e, e);
        }
    }

    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String baseUrl() {
        return root() + "index.php/";
    }

    public String h5Url() {
        return root() + "h5/";
    }

    /** The last SMS code made for this phone, or null. */
    public synchronized String code(String phone) {
        return accounts.lastCode.get(phone);
    }

    /** Releases a new version of the app: getVersion then names it, downloadable from files/. */
    public synchronized void publishVersion(String version, int versionCode, byte[] apk) {
        String id = String.valueOf(nextFile++);
        files.put(id, new Upload("haimaotong.apk", "application/vnd.android.package-archive", apk));
        JsonObject v = new JsonObject();
        v.addProperty("version", version);
        v.addProperty("versioncode", String.valueOf(versionCode));
        v.addProperty("url", fileUrl(id));
        v.addProperty("content", "新版本 " + version);
        seed.add("version", v);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Server stand-in running at " + server.baseUrl() + " (pages at " + server.h5Url() + ")");
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/index.php/")) {
                api(ex, path.substring("/index.php/".length()));
            } else if (path.startsWith("/files/")) {
                Upload f;
                synchronized (this) {
                    f = files.get(path.substring("/files/".length()));
                }
                if (f == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.type, f.bytes);
                }
            } else if (path.startsWith("/h5/img/")) {
                send(ex, 200, "image/png", picture(path));
            } else if (path.startsWith("/h5/")) {
                String html;
                synchronized (this) {
                    html = listings.page(path.substring("/h5/".length()), query(ex.getRequestURI().getRawQuery()));
                }
                send(ex, html == null ? 404 : 200, "text/html;charset=utf-8",
                        (html == null ? "<p>页面不存在</p>" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.form.putAll(query(ex.getRequestURI().getRawQuery()));
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type, r);
        } else {
            r.form.putAll(query(new String(body, StandardCharsets.UTF_8)));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        Handler h = routes.get(path);
        if (h == null) {
            status = 404;
            answer.put("returnNo", "1004");
            answer.put("msg", "接口不存在");
        } else {
            try {
                Object content;
                synchronized (this) {
                    content = h.handle(r);
                }
                answer.put("returnNo", OK);
                answer.put("content", content);
                answer.put("msg", "操作成功");
            } catch (Refusal refusal) {
                answer.put("returnNo", refusal.no);
                answer.put("msg", refusal.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer.put("returnNo", "1500");
                answer.put("msg", "服务器内部错误");
            }
        }
        send(ex, status, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                // a malformed pair is left out
            }
        }
        return map;
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Splits a multipart/form-data body into form fields and files. */
    private static void multipart(byte[] body, String type, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) {
            return;
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = NAME.matcher(head);
            Matcher file = FILENAME.matcher(head);
            String partType = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    partType = line.substring(13).trim().split(";")[0];
                }
            }
            if (file.find()) {
                r.files.add(new Upload(file.group(1), partType, content));
            } else if (name.find()) {
                r.form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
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

    /** A plain one-colour picture for the seed's images (banners, news), its colour from its name. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- uploads ----

    /** uploads/photolist: keeps each file sent and answers their ids and URLs (PhotoBean). */
    private Object photolist(Req r) throws Refusal {
        if (r.files.isEmpty()) {
            throw new Refusal(BAD_INPUT, "请选择要上传的图片");
        }
        List<Integer> ids = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (Upload u : r.files) {
            int id = nextFile++;
            files.put(String.valueOf(id), u);
            ids.add(id);
            urls.add(fileUrl(String.valueOf(id)));
        }
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("ids", ids);
        photo.put("photo_url", urls);
        return photo;
    }

    /** The URL of an uploaded file, or null when no file has that id. */
    String fileUrl(String id) {
        return files.containsKey(id) ? root() + "files/" + id : null;
    }

    /** Photo ids as sent in a form ("12, 34") to their URLs, unknown ids left out. */
    List<String> fileUrls(String ids) {
        List<String> urls = new ArrayList<>();
        for (String id : splitIds(ids)) {
            if (fileUrl(id) != null) {
                urls.add(fileUrl(id));
            }
        }
        return urls;
    }

    static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    /** A seed path such as "img/banner1.png" as a full URL under the H5 pages. */
    String seedUrl(String value) {
        return value == null || value.isEmpty() || value.startsWith("http") ? value : h5Url() + value;
    }

    /** One page of a list, in the shape every list bean reads: count, count_page, list. */
    static Map<String, Object> page(List<?> all, Req r) {
        int limit = Math.max(1, r.num("limit", 10));
        int page = Math.max(1, r.num("page", 1));
        int from = Math.min(all.size(), (page - 1) * limit);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("count", all.size());
        out.put("count_page", (all.size() + limit - 1) / limit);
        out.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))));
        return out;
    }
}
