// Stands in for the company backend: an HTTPS server on 127.0.0.1:443 (JDK HttpsServer, SunJSSE)
// answering every path the app posts to from the state in Db, and serving the files it loads
// (pages, placeholder images, project QR codes, the update apk). Run: java -cp ... backend.Server [port]
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves the app's HTTPS traffic from one in-memory Db. main loads the Db from data/seed.json,
 * opens the PKCS12 key store under tls, and starts a JDK HttpsServer with eight worker threads and
 * a single context. handle rebuilds the path, because a leading "//" would otherwise be parsed as
 * a host. It then merges the query string and the form body into one parameter map and looks the
 * route up in Api.ROUTES. Route calls run one at a time under a lock on Server.class, and
 * non-public routes must name a known token first. The result is returned as JSON {code, message,
 * data} with HTTP status 200: a success gives code 1, a Fail gives its own code, any other runtime
 * error gives 500. An unknown POST gets a 404 JSON answer, and an unknown GET falls through to the
 * page, image, QR and apk files.
 */
public class Server {
    static final String IMG = "https://api.capacity.example/img/";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final Color[] PALETTE = {new Color(0x1E6FFF), new Color(0x24AD9D), new Color(0xF59A23), new Color(0x8E44AD),
            new Color(0xE74C3C), new Color(0x27AE60), new Color(0x34495E), new Color(0xD35400)};
    static Path dir;
    static Db db;

    /** A request: its form and query parameters and the user its token names. */
    static class Req {
        final Map<String, String> p;
        JsonObject user;

        Req(Map<String, String> p) { this.p = p; }
        String s(String k) { String v = p.get(k); return v == null || v.isEmpty() ? null : v; }
        String need(String k) { String v = s(k); if (v == null) throw new Fail(4, "缺少参数：" + k); return v; }
        int i(String k) { return (int) lg(k); }
        long lg(String k) {
            try { return Long.parseLong(need(k).trim()); } catch (NumberFormatException e) { throw new Fail(4, "参数格式错误：" + k); }
        }
        int i(String k, int def) { return s(k) == null ? def : i(k); }
        int uid() { return Db.i(user, "id"); }
    }

    /** An answer other than success: code 2 stale login, 3 must change password, 0 refused, 4 bad request. */
    static class Fail extends RuntimeException {
        final int code; final Object data;
        Fail(int code, String message) { this(code, message, null); }
        Fail(int code, String message, Object data) { super(message); this.code = code; this.data = data; }
    }

    /** A success with its own message. */
    static class Ok {
        final String message; final Object data;
        Ok(String message, Object data) { this.message = message; this.data = data; }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        dir = Paths.get(System.getProperty("backend.dir", "stubs/backend"));
        db = new Db(dir.resolve("data/seed.json"));
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("tls/server.p12"))) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.ip", "127.0.0.1"), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Server::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("backend stand-in listening on https://" + System.getProperty("backend.ip", "127.0.0.1") + ":" + port);
    }

    static void handle(HttpExchange x) {
        try (x) {
            URI u = x.getRequestURI(); // "//acceptance/x" parses as authority "acceptance": put it back in the path
            String raw = u.getScheme() == null && u.getRawAuthority() != null ? "/" + u.getRawAuthority() + u.getRawPath() : u.getRawPath();
            String route = raw.replaceAll("/+", "/").replaceAll("^/|/$", "");
            Map<String, String> p = form(x.getRequestURI().getRawQuery());
            try (InputStream in = x.getRequestBody()) { p.putAll(form(new String(in.readAllBytes(), StandardCharsets.UTF_8))); }
            Api.Handler h = Api.ROUTES.get(route);
            if (h == null && x.getRequestMethod().equals("POST")) { json(x, 404, "接口不存在：" + route, null); return; }
            if (h == null) { file(x, "/" + route, new Req(p)); return; }
            Object out;
            try {
                synchronized (Server.class) {
                    if (route.equals("backend/reset")) db = new Db(dir.resolve("data/seed.json"));
                    Req q = new Req(p);
                    if (!Api.PUBLIC.contains(route)) {
                        Integer id = db.tokens.get(x.getRequestHeaders().getFirst("token"));
                        String uid = x.getRequestHeaders().getFirst("userid");
                        if (id == null || uid != null && !uid.equals("" + id)) throw new Fail(2, "您的账号信息已发生变化请重新登录");
                        q.user = db.user(id);
                    }
                    out = h.call(q, db);
                }
                Ok ok = out instanceof Ok ? (Ok) out : new Ok("成功", out);
                json(x, 1, ok.message, ok.data);
            } catch (Fail f) {
                json(x, f.code, f.getMessage(), f.data);
            } catch (RuntimeException e) {
                e.printStackTrace();
                json(x, 500, "服务器内部错误：" + e, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq <= 0) continue;
            m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static void json(HttpExchange x, int code, String message, Object data) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", GSON.toJsonTree(data));
        send(x, 200, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange x, int status, String type, byte[] body) throws Exception {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        try (OutputStream out = x.getResponseBody()) { out.write(body); }
    }

    /** The files the app loads over https (GET): pages, images, QR codes, the apk. */
    static void file(HttpExchange x, String path, Req q) throws Exception {
        JsonObject page = db.seed.getAsJsonObject("pages").getAsJsonObject(path);
        if (page != null) send(x, 200, "text/html;charset=utf-8", html(Db.s(page, "title"), Db.s(page, "body")));
        else if (path.equals("/vue/index.html")) synchronized (Server.class) { send(x, 200, "text/html;charset=utf-8", Api.vue(q, db)); }
        else if (path.startsWith("/img/") && path.endsWith(".png")) send(x, 200, "image/png", png(path.substring(5, path.length() - 4)));
        else if (path.startsWith("/qrcode/") && path.endsWith(".png")) {
            JsonObject p = db.proj(path.substring(8, path.length() - 4));
            if (p == null) send(x, 404, "text/plain", "no such project".getBytes());
            else send(x, 200, "image/png", Qr.png(Db.s(p, "projCode") + "," + Db.s(p, "projName")));
        } else if (path.endsWith("/download/cg.apk")) send(x, 200, "application/vnd.android.package-archive", apk());
        else send(x, 404, "text/html;charset=utf-8", html("404", "没有这个页面：" + path));
    }

    static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A placeholder image: one solid shape, its colour picked by the name (banner, menu, avatar, photo). */
    static byte[] png(String name) throws Exception {
        int w = 240, h = 160;
        if (name.startsWith("banner")) { w = 720; h = 300; }
        if (name.startsWith("avatar")) w = h = 120;
        if (name.startsWith("photo")) { w = 320; h = 240; }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)]);
        if (name.startsWith("avatar")) g.fillOval(0, 0, w, h);
        else if (name.startsWith("menu")) g.fillRoundRect(0, 0, w, h, 40, 40);
        else g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The update package: a small archive naming the current version. */
    static byte[] apk() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("version.txt"));
            z.write(("version=" + db.seed.getAsJsonObject("app").get("version")).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
