/*
 * Answers form-encoded POST bodies on the loopback address with JSON, always with HTTP 200 and
 * status "1"; the outcome is carried in status_code and message instead. Each user.* property
 * becomes a user keyed by the text after "user.", split by comma into name, email, password and
 * phone. Requests are handled one at a time under a lock on that map. main takes the port from the
 * api_url string in strings.xml.
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

/**
 * Stand-in for the app's API server: serves the four methods the app posts, on loopback,
 * on its own data from data.properties; edits are kept in memory while it runs.
 * Run as {@code java stubs/server/ApiServer.java} from the project root.
 */
public class ApiServer {
    public static HttpServer start(int port, Properties data) throws IOException {
        var users = new TreeMap<String, String[]>();
        for (String k : data.stringPropertyNames())
            if (k.startsWith("user.")) users.put(k.substring(5), data.getProperty(k).split(",", -1));
        var server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            byte[] out;
            synchronized (users) {
                out = answer(new String(ex.getRequestBody().readAllBytes(), UTF_8), data, users).getBytes(UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        return server;
    }

    static String answer(String body, Properties set, Map<String, String[]> users) {
        var f = new HashMap<String, String>();
        for (String p : body.split("&")) {
            String[] kv = p.split("=", 2);
            if (kv.length == 2) f.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        String id = f.getOrDefault("user_id", ""), email = f.getOrDefault("email", "");
        String pass = f.getOrDefault("password", "");
        String[] u = users.get(id);
        switch (f.getOrDefault("method", "")) {
            case "get_app_details":
                if (!set.getProperty("package_name", "").equals(f.get("package_name")))
                    return json("-1", "Unauthorised access");
                return json("1", "OK", "gif_enabled", set.getProperty("gif_enabled", "0"),
                        "login_enabled", set.getProperty("login_enabled", "0"));
            case "user_login":
                for (var e : users.entrySet())
                    if (e.getValue()[1].equals(email) && e.getValue()[2].equals(pass))
                        return user("Login successful", e.getKey(), e.getValue());
                return json("0", "Invalid email or password");
            case "user_profile":
                return u == null ? json("0", "User not found") : user("OK", id, u);
            case "edit_profile":
                for (var e : users.entrySet())
                    if (!e.getKey().equals(id) && e.getValue()[1].equalsIgnoreCase(email))
                        return json("0", "Email address already used");
                if (u == null) return json("0", "User not found");
                users.put(id, new String[] {f.getOrDefault("name", ""), email,
                        pass.isEmpty() ? u[2] : pass, f.getOrDefault("phone", "")});
                return json("1", "Profile updated");
            default:
                return json("0", "Unknown method");
        }
    }

    static String user(String msg, String id, String[] u) {
        return json("1", msg, "user_id", id, "name", u[0], "email", u[1], "phone", u[3]);
    }

    static String json(String code, String msg, String... kv) {
        String s = "{\"status\":\"1\",\"status_code\":" + q(code) + ",\"message\":" + q(msg);
        for (int i = 0; i < kv.length; i += 2) s += "," + q(kv[i]) + ":" + q(kv[i + 1]);
        return s + "}";
    }

    static String q(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }

    public static void main(String[] args) throws IOException {
        Properties data = new Properties();
        try (var r = new FileReader("stubs/server/data.properties", UTF_8)) { data.load(r); }
        var m = java.util.regex.Pattern.compile("name=\"api_url\">http://[^:]+:(\\d+)")
                .matcher(Files.readString(Path.of("src/main/res/values/strings.xml")));
        m.find();
        start(Integer.parseInt(m.group(1)), data);
        System.out.println("API server stand-in on http://127.0.0.1:" + m.group(1) + "/");
    }
}
