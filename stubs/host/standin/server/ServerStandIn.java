/*
 * Stand-in for the app's backend server (it can't be had): one HTTP server on the JDK's
 * com.sun.net.httpserver answering every /open/<name>.action path the app calls, on ports 8380 and
 * 8680, whatever the host name (the host names reach this machine through stubs/hosts, given to the
 * JVM with -Djdk.net.hosts.file). Answers carry the {status, errCode, msg, data} envelope (status 1 =
 * success) and come from real state kept in memory: accounts (Accounts), per-user data (UserData),
 * and the stand-in's data directory (versions offered, downloadable files, weather table, teach pages).
 *
 * errCode on failure, as the app's BaseResult names them: 0 parameter empty, 1 system busy (also an
 * unknown action), 2 user exists, 3 password error, 4 user does not exist, 6 verification code invalid
 * (none or expired), 7 verification code wrong, 10 data error, 12 city does not exist, 17 record does
 * not exist.
 *
 * Standalone: main. In-process: start() and stop(); start is idempotent within a JVM, also across
 * Robolectric sandboxes (the running servers are kept in the system properties).
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServerStandIn {

    public static final int[] PORTS = {8380, 8680};

    private static final String RUNNING_KEY = "standin.server.running";

    private final File dataDir;
    private final Properties versions = new Properties();
    private final Accounts accounts = new Accounts();
    private final UserData userData;

    ServerStandIn(File dataDir, File storeDir) throws IOException {
        this.dataDir = dataDir;
        try (InputStream in = new FileInputStream(new File(dataDir, "versions.properties"))) {
            versions.load(in);
        }
        userData = new UserData(accounts, storeDir);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("[server stand-in] listening on ports 8380 and 8680, data in " + dataDir());
    }

    /** Starts the server on both ports once per JVM; later calls leave the running one as it is. */
    public static void start() throws IOException {
        Properties system = System.getProperties();
        synchronized (system) {
            if (system.get(RUNNING_KEY) != null) {
                return;
            }
            ServerStandIn standIn = new ServerStandIn(dataDir(),
                    new File(System.getProperty("standin.server.store", "target/standin-server")));
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "server-stand-in");
                thread.setDaemon(true);
                return thread;
            });
            HttpServer[] servers = new HttpServer[PORTS.length];
            try {
                for (int i = 0; i < PORTS.length; i++) {
                    servers[i] = HttpServer.create(new InetSocketAddress(PORTS[i]), 0);
                    servers[i].createContext("/", standIn::handle);
                    servers[i].setExecutor(executor);
                    servers[i].start();
                }
            } catch (IOException e) {
                stopAll(servers);
                throw e;
            }
            system.put(RUNNING_KEY, servers);
        }
    }

    public static void stop() {
        Properties system = System.getProperties();
        synchronized (system) {
            Object servers = system.remove(RUNNING_KEY);
            if (servers != null) {
                stopAll((HttpServer[]) servers);
            }
        }
    }

    private static void stopAll(HttpServer[] servers) {
        for (HttpServer server : servers) {
            if (server != null) {
                server.stop(0);
            }
        }
    }

    private static File dataDir() {
        return new File(System.getProperty("standin.server.data", "stubs/host/standin/server/data"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            if (path.startsWith("/download/")) {
                download(exchange, path.substring("/download/".length()));
            } else if (path.equals("/open/teach.action")) {
                teach(exchange, params.get("language"));
            } else if (path.startsWith("/open/") && path.endsWith(".action")) {
                String action = path.substring("/open/".length(), path.length() - ".action".length());
                JSONObject reply;
                try {
                    reply = action(action, params, exchange);
                } catch (BadParam e) {
                    reply = fail(e.errCode, e.getMessage());
                }
                int code = reply == null ? 404 : 200;
                if (reply == null) {
                    reply = fail(1, "unknown action " + action);
                }
                send(exchange, code, "application/json; charset=utf-8",
                        JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    JSON.toJSONString(fail(1, "server error")).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The reply to the action, or null for an action the stand-in does not know. */
    private JSONObject action(String action, Map<String, String> p, HttpExchange exchange) {
        switch (action) {
            case "checkRegist":
            case "registUser2":
            case "loginUser2":
            case "otherLogin":
            case "updatePersonInfo":
            case "sendMail":
            case "sendCode":
            case "updateUserPwd":
                return accounts.handle(action, p, exchange);
            case "updateVersionNew":
                return version(p, exchange);
            case "overSeaWeather":
                return overSeaWeather(p.get("cityName"));
            case "findWeatherInfo":
                return findWeatherInfo(p.get("province"), p.get("cityName"));
            default:
                return userData.handle(action, p);
        }
    }

    // ---- envelope and request helpers (used by Accounts and UserData too) ----

    static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("status", 1);
        reply.put("errCode", 0);
        reply.put("msg", "success");
        reply.put("data", data);
        return reply;
    }

    static JSONObject fail(int errCode, String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("status", 0);
        reply.put("errCode", errCode);
        reply.put("msg", msg);
        return reply;
    }

    /** Thrown by the handlers for a missing (errCode 0) or malformed (errCode 10) parameter. */
    static class BadParam extends RuntimeException {
        final int errCode;

        BadParam(int errCode, String name) {
            super((errCode == 0 ? "missing parameter: " : "bad parameter: ") + name);
            this.errCode = errCode;
        }
    }

    static String text(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new BadParam(0, name);
        }
        return value.trim();
    }

    static int integer(Map<String, String> p, String name) {
        try {
            return (int) Double.parseDouble(text(p, name));
        } catch (NumberFormatException e) {
            throw new BadParam(10, name);
        }
    }

    static float decimal(Map<String, String> p, String name) {
        try {
            return Float.parseFloat(text(p, name));
        } catch (NumberFormatException e) {
            throw new BadParam(10, name);
        }
    }

    /** Query parameters, then a form body (POST) over them. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The host the app called, so that the URLs handed back lead to this server again. */
    private static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null ? host : "localhost:" + exchange.getLocalAddress().getPort();
    }

    // ---- versions and files: what is offered is the setting in data/versions.properties ----

    private String setting(String key) {
        return System.getProperty("standin.server." + key, versions.getProperty(key, ""));
    }

    private JSONObject version(Map<String, String> p, HttpExchange exchange) {
        if (!"android".equals(p.get("os")) || !setting("app.package").equals(p.get("packageName"))) {
            return fail(17, "no version for this package");
        }
        String base = "http://" + host(exchange) + "/download/";
        JSONObject info = new JSONObject(true);
        info.put("appNum", setting("app.version"));
        info.put("appName", setting("app.file"));
        info.put("appUrl", base + setting("app.file"));
        info.put("hardwareInfo", setting("firmware.version"));
        info.put("hardwareName", setting("firmware.file"));
        info.put("hardwareUrl", base + setting("firmware.file"));
        info.put("note", setting("note"));
        info.put("compulsion_tag", Integer.parseInt(setting("firmware.compulsion")));
        return ok(info);
    }

    private void download(HttpExchange exchange, String name) throws IOException {
        File file = new File(new File(dataDir, "files"), name);
        if (name.contains("/") || name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private void teach(HttpExchange exchange, String language) throws IOException {
        File page = new File(new File(dataDir, "teach"), language + ".html");
        if (language == null || language.contains("/") || language.contains("..") || !page.isFile()) {
            page = new File(new File(dataDir, "teach"), "en.html");
        }
        send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
    }

    // ---- weather: data/weather.csv, one row per city ----

    /** Row of the city (names in the first column split by '|'), or null; province narrows when given. */
    private String[] weatherRow(String province, String city) throws IOException {
        String wanted = place(city);
        if (wanted.isEmpty()) {
            throw new BadParam(0, "cityName");
        }
        List<String> lines = Files.readAllLines(new File(dataDir, "weather.csv").toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] row = line.split(",");
            if (line.startsWith("#") || row.length < 4) {
                continue;
            }
            boolean cityMatches = false;
            for (String name : row[0].split("\\|")) {
                cityMatches |= place(name).equals(wanted);
            }
            boolean provinceMatches = province == null || place(province).isEmpty();
            for (String name : row[1].split("\\|")) {
                provinceMatches |= place(name).equals(place(province));
            }
            if (cityMatches && provinceMatches) {
                return row;
            }
        }
        return null;
    }

    private static String place(String name) {
        if (name == null) {
            return "";
        }
        return name.toLowerCase(Locale.ROOT).replace(" ", "").replace("省", "").replace("市", "")
                .replaceAll("city$", "");
    }

    private JSONObject overSeaWeather(String city) {
        try {
            String[] row = weatherRow(null, city);
            if (row == null) {
                return fail(12, "no weather for " + city);
            }
            JSONObject weather = new JSONObject(true);
            weather.put("temperature", Integer.parseInt(row[2].trim()));
            weather.put("code", watchCode(Integer.parseInt(row[3].trim())));
            return ok(weather);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private JSONObject findWeatherInfo(String province, String city) {
        try {
            String[] row = weatherRow(province, city);
            JSONArray results = new JSONArray();
            if (row != null) {
                JSONObject location = new JSONObject(true);
                location.put("name", row[0].split("\\|")[0]);
                JSONObject now = new JSONObject(true);
                now.put("temperature", Integer.parseInt(row[2].trim()));
                now.put("code", Integer.parseInt(row[3].trim()));
                JSONObject result = new JSONObject(true);
                result.put("location", location);
                result.put("now", now);
                results.add(result);
            }
            JSONObject info = new JSONObject(true);
            info.put("results", results);
            return ok(info);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The overseas service answers in the watch's weather codes: the table's condition codes (0-3
     * sunny/clear ... 30-31 fog/haze, as findWeatherInfo sends them) folded into the watch's 1-12.
     */
    private static int watchCode(int code) {
        int[] upperBounds = {3, 8, 9, 10, 12, 13, 18, 20, 22, 25, 29, 31};
        for (int i = 0; i < upperBounds.length; i++) {
            if (code >= 0 && code <= upperBounds[i]) {
                return i + 1;
            }
        }
        return 0;
    }
}
