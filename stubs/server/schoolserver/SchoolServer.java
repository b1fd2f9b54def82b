/*
 * Stand-in for the school's server, which cannot be had here. It answers the app's calls at
 * <address>/<call name> (API in the app) with JSON arrays, from records that it loads from a data
 * file (data.json beside it unless another is named) and keeps in memory, and serves the
 * pictures under img/ beside that file at <address>/img/<name>. Verification codes are printed on
 * its console, as the school would text them.
 *
 * Run alone: SchoolServer [port [data file]] (port 0 takes a free one).
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolServer {
    private static final String ROOT = "/schoolMobile/";

    private final HttpServer http;
    private final JSONObject store;
    private final File imgDir;
    private final Map<String, String> codes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    public SchoolServer(int port, File data) throws IOException, JSONException {
        store = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        imgDir = new File(data.getAbsoluteFile().getParentFile(), "img");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(ROOT, this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("School server at " + new SchoolServer(port, data).address());
    }

    /** The address to give the app's "mobileschool.server" setting. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    /** The last code texted to this phone: what its owner would read on it. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String call = exchange.getRequestURI().getPath().substring(ROOT.length());
            byte[] body;
            String type = "application/json; charset=utf-8";
            if (call.startsWith("img/")) {
                File file = new File(imgDir, call.substring(4));
                body = file.isFile() && file.getParentFile().equals(imgDir) ? Files.readAllBytes(file.toPath()) : null;
                type = "image/png";
            } else {
                JSONArray reply = answer(call, params(exchange));
                body = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The query's and the form body's named values. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        in.transferTo(form);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : ((query == null ? "" : query) + "&" + form.toString("utf-8")).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "utf-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
            }
        }
        return params;
    }

    private JSONArray answer(String call, Map<String, String> p) throws JSONException {
        String phone = p.get("phone");
        JSONObject parent = find("parents", "phone", phone);
        switch (call) {
        case "phoneLogin": {
            JSONObject user = find("parents", "phone", p.get("username"));
            if (user == null) {
                return reply("tel", "9");
            }
            if (!user.getString("password").equals(p.get("pwd"))) {
                return reply("tel", "0");
            }
            return new JSONArray().put(new JSONObject().put("tel", "1").put("id", user.getString("id"))
                    .put("name", user.getString("name")));
        }
        case "sendCode":
            return parent != null ? reply("tel", "8") : reply("tel", text(phone));
        case "sendCode4UPwd":
            return parent == null ? reply("tel", "3") : reply("tel", text(phone));
        case "phoneReLogin":
            if (parent != null) {
                return reply("tel", "8");
            }
            if (!checkCode(phone, p.get("code"))) {
                return reply("tel", "9");
            }
            store.getJSONArray("parents").put(new JSONObject().put("id", nextId("parents")).put("phone", phone)
                    .put("password", p.get("password")).put("name", p.get("nickname")).put("sex", p.get("sex"))
                    .put("address", p.get("address")).put("job", p.get("job")).put("logo", "parent.png"));
            return reply("tel", "1");
        case "phoneAlterPwd":
            if (parent == null) {
                return reply("tel", "0");
            }
            if (!checkCode(phone, p.get("code"))) {
                return reply("tel", "9");
            }
            parent.put("password", p.get("password"));
            return reply("tel", "1");
        case "getPhoneReaTop1":
            return new JSONArray().put(store.getJSONArray("notices").getJSONObject(0));
        case "getPhoneAllRoomTeacher":
            return store.getJSONArray("centres");
        case "getPhoneAllCultivate":
            return store.getJSONArray("trainings");
        case "getPhoneAllTeacher":
            return store.getJSONArray("teachers");
        case "getAllPhoneStudent":
            return store.getJSONArray("students");
        case "getPhoneCultivateById":
            return byId("trainings", p.get("id"));
        case "getPhoneTeacher": // a tutoring centre's row opens it too
            return find("teachers", "id", p.get("id")) != null ? byId("teachers", p.get("id")) : byId("centres", p.get("id"));
        case "getPhoneStudent":
            return byId("students", p.get("id"));
        case "getPhoneNews":
            return byId("news", p.get("id"));
        case "getPhoneAllCommentByType": {
            JSONArray comments = store.getJSONArray("comments");
            JSONArray list = new JSONArray();
            for (int i = 0; i < comments.length(); i++) {
                JSONObject c = comments.getJSONObject(i);
                if (c.getString("type").equals(p.get("type")) && c.getString("id").equals(p.get("id"))) {
                    JSONObject writer = find("parents", "id", c.getString("stuId"));
                    list.put(new JSONObject().put("content", c.getString("content")).put("time", c.getString("time"))
                            .put("commentUser", new JSONObject().put("commenName", writer.getString("name"))
                                    .put("commenUrl", writer.getString("logo"))));
                }
            }
            return list;
        }
        case "getPhoneAllRea": {
            JSONArray messages = store.getJSONArray("messages");
            JSONArray list = new JSONArray();
            for (int i = 0; i < messages.length(); i++) {
                JSONObject writer = find("parents", "id", messages.getJSONObject(i).getString("uid"));
                list.put(new JSONObject(messages.getJSONObject(i).toString()).put("uname", writer.getString("name"))
                        .put("ulogo", writer.getString("logo")));
            }
            return list;
        }
        case "addPhoneComment":
            return add("comments", p, new JSONObject().put("stuId", p.get("stuId")).put("type", p.get("type"))
                    .put("id", p.get("id")));
        case "addinterPhone":
            return add("messages", p, new JSONObject().put("id", nextId("messages")).put("uid", p.get("stuId"))
                    .put("state", "0"));
        case "phoneFeedback":
            return add("feedback", p, new JSONObject().put("stuId", p.get("stuId")));
        default:
            return null;
        }
    }

    private static JSONArray reply(String name, String value) throws JSONException {
        return new JSONArray().put(new JSONObject().put(name, value));
    }

    /** Texts a new code to the phone; "2" tells the app it was sent. */
    private String text(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("Verification code for " + phone + ": " + code);
        return "2";
    }

    private boolean checkCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone)) && codes.remove(phone) != null;
    }

    /** Stores a parent's writing with its content and time; "i" 1 when the writer is known. */
    private JSONArray add(String table, Map<String, String> p, JSONObject record) throws JSONException {
        if (find("parents", "id", p.get("stuId")) == null) {
            return reply("i", "0");
        }
        store.getJSONArray(table).put(record.put("content", p.get("content"))
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return reply("i", "1");
    }

    private JSONObject find(String table, String field, String value) throws JSONException {
        JSONArray records = store.getJSONArray(table);
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).optString(field).equals(value)) {
                return records.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONArray byId(String table, String id) throws JSONException {
        JSONObject record = find(table, "id", id);
        return record == null ? new JSONArray() : new JSONArray().put(record);
    }

    private String nextId(String table) throws JSONException {
        JSONArray records = store.getJSONArray(table);
        int max = 0;
        for (int i = 0; i < records.length(); i++) {
            max = Math.max(max, records.getJSONObject(i).optInt("id"));
        }
        return String.valueOf(max + 1);
    }
}
