package store.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the store's server, which can't be had: serves every API call the app makes under
 * the same paths (below /v2), the game packages and updates (below /files) and plain placeholder
 * images (below /images), all from stubs/catalog.json. Package lengths and MD5s are computed from
 * the bytes served. Sign-in is a plain stand-in of a sign-in service: a QR code is approved by
 * GET /v2/users/signin/approve?code=..., as the phone that scans it would.
 */
public class StoreServer {
    private static final int APK_SIZE = 160 * 1024;
    /**
     * Files go out in chunks with a pause between them, as over a network, so that a download's
     * progress can be seen and paused.
     */
    private static final int CHUNK = 8 * 1024;
    private static final int CHUNK_PAUSE_MS = 40;
    private static final int EXPIRED = 2004;
    private static final int NOT_AUTHORISED = 2005;

    private final HttpServer http;
    private final String base;
    private final JsonObject catalog;
    private final List<JsonObject> games = new ArrayList<JsonObject>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, Long> codes = new ConcurrentHashMap<String, Long>();
    private final Set<String> approvedCodes = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Set<String> accessTokens = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Set<String> refreshTokens = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private volatile long codeLifetimeMs = 120000;
    private volatile CountDownLatch fileGate = new CountDownLatch(0);

    private StoreServer(int port, File catalogFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        catalog = JsonParser.parseReader(new InputStreamReader(new FileInputStream(catalogFile), "UTF-8")).getAsJsonObject();
        for (JsonElement game : catalog.getAsJsonArray("games")) {
            games.add(buildGame(game.getAsJsonObject()));
        }
        for (JsonElement upgrade : catalog.getAsJsonArray("upgrades")) {
            String name = upgradeFile(upgrade.getAsJsonObject());
            files.put(name, bytes(name, APK_SIZE));
        }
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
                } finally {
                    exchange.close();
                }
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /**
     * Serves stubs/catalog.json on 127.0.0.1; port 0 takes a free one.
     */
    public static StoreServer start(int port) throws IOException {
        return new StoreServer(port, new File("stubs/catalog.json"));
    }

    public static void main(String[] args) throws IOException {
        StoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Store server at " + server.apiUrl());
    }

    /**
     * The URL the app takes as its API address.
     */
    public String apiUrl() {
        return base + "/v2";
    }

    /**
     * How long a sign-in QR code stays valid.
     */
    public void setCodeLifetime(long millis) {
        codeLifetimeMs = millis;
    }

    /**
     * Holds every file download before its answer until releaseFiles, as a slow network does.
     */
    public void holdFiles() {
        fileGate = new CountDownLatch(1);
    }

    public void releaseFiles() {
        fileGate.countDown();
    }

    public void stop() {
        http.stop(0);
    }

    private JsonObject buildGame(JsonObject entry) {
        JsonObject game = entry.deepCopy();
        String id = entry.get("id").getAsString();
        String apk = entry.get("package").getAsString() + "_" + entry.get("version_num").getAsString();
        // The package is seeded random filler of a fixed length, not an installable apk as the
        // real store serves.
        byte[] apkBytes = bytes(apk, APK_SIZE);
        addFile(game, "package", apk + ".apk", apkBytes);
        if (entry.has("resource")) {
            addFile(game, "package_resource", apk + ".zip", zip(entry.get("package").getAsString(), apkBytes));
        }
        game.addProperty("category_name", findById(catalog.getAsJsonArray("categories"), entry.get("category").getAsLong())
                .get("name").getAsString());
        game.addProperty("cover_url", image("cover_" + id));
        game.addProperty("icon_url", image("icon_" + id));
        JsonArray screenshots = new JsonArray();
        for (int i = 0; entry.has("screenshots") && i < entry.get("screenshots").getAsInt(); i++) {
            screenshots.add(image("shot_" + id + "_" + i));
        }
        game.add("screenshots", screenshots);
        JsonArray videos = new JsonArray();
        if (entry.has("video")) {
            JsonObject video = new JsonObject();
            video.addProperty("screenshot_url", image("video_" + id));
            video.addProperty("src_url", base + "/files/video_" + id + ".mp4");
            videos.add(video);
        }
        game.add("videos", videos);
        if (entry.has("keymap")) {
            game.getAsJsonObject("keymap").addProperty("map", image("keymap_" + id));
        }
        return game;
    }

    private void addFile(JsonObject game, String prefix, String name, byte[] data) {
        files.put(name, data);
        game.addProperty(prefix + "_url", base + "/files/" + name);
        game.addProperty(prefix + "_length", data.length);
        game.addProperty(prefix + "_md5", md5(data));
    }

    private String image(String name) {
        return base + "/images/" + name + ".png";
    }

    private static String upgradeFile(JsonObject upgrade) {
        return "upgrade_" + upgrade.get("package").getAsString() + "_" + upgrade.get("version_num").getAsString() + ".apk";
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            serveFile(exchange, path.substring("/files/".length()));
        } else if (path.startsWith("/images/")) {
            send(exchange, 200, "image/png", png(path.substring("/images/".length()).split("@")[0]));
        } else if (path.startsWith("/v2/")) {
            api(exchange, path.substring("/v2/".length()).split("/"), query(exchange));
        } else {
            fail(exchange, 404, 404);
        }
    }

    private void api(HttpExchange exchange, String[] p, Map<String, String> q) throws IOException {
        String first = p[0];
        String second = p.length > 1 ? p[1] : "";
        if (first.equals("categories") && p.length == 1) {
            okList(exchange, withCovers(catalog.getAsJsonArray("categories"), "category_"), q);
        } else if (first.equals("categories")) {
            okList(exchange, gamesWhere("category", Long.parseLong(second)), q);
        } else if (first.equals("specials") && p.length == 1) {
            okList(exchange, withCovers(catalog.getAsJsonArray("specials"), "special_"), q);
        } else if (first.equals("specials")) {
            okList(exchange, gamesById(findById(catalog.getAsJsonArray("specials"), Long.parseLong(second)).getAsJsonArray("games")), q);
        } else if (first.equals("games") && p.length == 1) {
            okList(exchange, topGames(), q);
        } else if (first.equals("games") && second.equals("search")) {
            okList(exchange, search(q.get("keyword")), q);
        } else if (first.equals("games") && second.equals("recommend")) {
            okList(exchange, gamesById(catalog.getAsJsonArray("recommend")), q);
        } else if (first.equals("games") && second.equals("match")) {
            okList(exchange, installed(body(exchange).getAsJsonArray("packages")), q);
        } else if (first.equals("games")) {
            JsonObject game = findById(games, Long.parseLong(second));
            if (game == null) {
                fail(exchange, 404, 404);
            } else {
                ok(exchange, game);
            }
        } else if (first.equals("pkgs")) {
            ok(exchange, upgrade(body(exchange)));
        } else if (first.equals("users") && second.equals("signin")) {
            signIn(exchange, p[2], q.get("code"));
        } else if (first.equals("users") && second.equals("me")) {
            me(exchange);
        } else if (first.equals("oauth2")) {
            JsonElement refresh = body(exchange).get("refresh_token");
            if (refresh != null && refreshTokens.remove(refresh.getAsString())) {
                ok(exchange, newToken());
            } else {
                fail(exchange, 401, 401);
            }
        } else {
            fail(exchange, 404, 404);
        }
    }

    private List<JsonObject> withCovers(JsonArray items, String coverPrefix) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonElement item : items) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            copy.remove("games");
            copy.addProperty("cover_url", image(coverPrefix + copy.get("id").getAsString()));
            result.add(copy);
        }
        return result;
    }

    private List<JsonObject> gamesWhere(String field, long value) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonObject game : games) {
            if (game.get(field).getAsLong() == value) {
                result.add(game);
            }
        }
        return result;
    }

    private List<JsonObject> gamesById(JsonArray ids) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonElement id : ids) {
            result.add(findById(games, id.getAsLong()));
        }
        return result;
    }

    /**
     * Ranked by downloads, most first.
     */
    private List<JsonObject> topGames() {
        List<JsonObject> result = new ArrayList<JsonObject>(games);
        Collections.sort(result, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("downloads").getAsLong(), a.get("downloads").getAsLong());
            }
        });
        return result;
    }

    /**
     * Games whose name or package holds the keyword, whatever its case.
     */
    private List<JsonObject> search(String keyword) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        String needle = keyword == null ? "" : keyword.toLowerCase();
        for (JsonObject game : games) {
            if (game.get("name").getAsString().toLowerCase().contains(needle)
                    || game.get("package").getAsString().toLowerCase().contains(needle)) {
                result.add(game);
            }
        }
        return result;
    }

    private List<JsonObject> installed(JsonArray packages) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonObject game : games) {
            if (packages != null && packages.contains(game.get("package"))) {
                result.add(game);
            }
        }
        return result;
    }

    /**
     * An update when the catalog has a higher version of the package for the platform, else null.
     */
    private JsonObject upgrade(JsonObject request) {
        for (JsonElement element : catalog.getAsJsonArray("upgrades")) {
            JsonObject upgrade = element.getAsJsonObject();
            if (upgrade.get("package").equals(request.get("package"))
                    && upgrade.get("platform_type").equals(request.get("platform_type"))
                    && upgrade.get("version_num").getAsInt() > request.get("version_num").getAsInt()) {
                JsonObject data = upgrade.deepCopy();
                data.addProperty("url", base + "/files/" + upgradeFile(upgrade));
                return data;
            }
        }
        return null;
    }

    private void signIn(HttpExchange exchange, String step, String code) throws IOException {
        if (step.equals("qrcode")) {
            String newCode = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            codes.put(newCode, System.currentTimeMillis());
            JsonObject data = new JsonObject();
            data.addProperty("code", newCode);
            data.addProperty("qrcode_url", image("qrcode_" + newCode));
            ok(exchange, data);
        } else if (step.equals("approve") && code != null && codes.containsKey(code)) {
            approvedCodes.add(code);
            ok(exchange, null);
        } else if (step.equals("done")) {
            Long issued = code == null ? null : codes.get(code);
            if (issued == null || System.currentTimeMillis() - issued > codeLifetimeMs) {
                fail(exchange, 200, EXPIRED);
            } else if (!approvedCodes.contains(code)) {
                fail(exchange, 200, NOT_AUTHORISED);
            } else {
                codes.remove(code);
                ok(exchange, newToken());
            }
        } else {
            fail(exchange, 404, 404);
        }
    }

    private JsonObject newToken() {
        JsonObject token = new JsonObject();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.add(access);
        refreshTokens.add(refresh);
        token.addProperty("access_token", access);
        token.addProperty("refresh_token", refresh);
        // In this stub an access token stays valid for the server's whole run and the 7200 seconds
        // are only reported, unlike an OAuth2 server, which rejects a token once it expires.
        token.addProperty("expires_in", 7200);
        return token;
    }

    private void me(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !accessTokens.contains(auth.replace("Bearer ", ""))) {
            fail(exchange, 401, 401);
            return;
        }
        // Every valid token gets this one fixed user in this stub, where a real account service
        // answers with the profile of the token's owner.
        JsonObject user = new JsonObject();
        user.addProperty("id", 10001);
        user.addProperty("name", "player");
        user.addProperty("nick_name", "电视玩家");
        user.addProperty("avatar_url", image("avatar_10001"));
        ok(exchange, user);
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null) {
            fail(exchange, 404, 404);
            return;
        }
        try {
            fileGate.await();
        } catch (InterruptedException e) {
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
        if (from >= data.length) {
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
        OutputStream out = exchange.getResponseBody();
        try {
            for (int i = from; i < data.length; i += CHUNK) {
                out.write(data, i, Math.min(CHUNK, data.length - i));
                out.flush();
                Thread.sleep(CHUNK_PAUSE_MS);
            }
        } catch (IOException | InterruptedException e) {
            // the client went away, as a paused download does
        }
    }

    private void ok(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject response = response(0);
        response.add("data", data);
        sendJson(exchange, 200, response);
    }

    private void okList(HttpExchange exchange, List<JsonObject> all, Map<String, String> q) throws IOException {
        int offset = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 0;
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : all.size();
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            data.add(all.get(i));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("rows_found", all.size());
        pagination.addProperty("offset", offset);
        pagination.addProperty("limit", limit);
        JsonObject response = response(0);
        response.add("data", data);
        response.add("pagination", pagination);
        sendJson(exchange, 200, response);
    }

    private void fail(HttpExchange exchange, int status, int code) throws IOException {
        sendJson(exchange, status, response(code));
    }

    private static JsonObject response(int code) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        JsonObject response = new JsonObject();
        response.add("meta", meta);
        return response;
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject response) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(response).getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private static JsonObject body(HttpExchange exchange) {
        try {
            return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> result = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                result.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return result;
    }

    private static JsonObject findById(Iterable<? extends JsonElement> items, long id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsLong() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The same bytes for the same name on every run.
     */
    private static byte[] bytes(String name, int length) {
        byte[] data = new byte[length];
        new Random(name.hashCode()).nextBytes(data);
        return data;
    }

    /**
     * A resource package: a data folder named after the package, and the game's apk.
     */
    private static byte[] zip(String packageName, byte[] apk) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry(packageName + "/data.bin"));
            zip.write(bytes(packageName + "/data", 32 * 1024));
            zip.putNextEntry(new ZipEntry(packageName + ".apk"));
            zip.write(apk);
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A plain placeholder: one solid colour, picked by the image's name.
     */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.7f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
