// 本地运行与测试用的替身后端 (the stand-in backend for local runs and tests): a loopback HTTP server
// that keeps its state in memory, loaded at start from data/sample.json, and answers the app's POST
// forms as {"code","msg","data"}; a GET serves the stored pictures under their relative paths.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final File dataDir, uploadDir;
    private final JsonObject db;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int uploads;

    /** 一个 multipart 文件段 */
    private static class Part {
        String name, filename;
        byte[] bytes;
    }

    /** 拒绝: 4000 业务错误, 4002 未登录 */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        db = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "sample.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : db.getAsJsonArray("bills")) {
            JsonObject b = e.getAsJsonObject();
            double total = 0;
            for (String k : new String[]{"rentFee", "waterFee", "electricityFee", "propertyFee"}) {
                total += b.get(k).getAsDouble();
            }
            b.addProperty("totalFee", Math.round(total * 100) / 100.0);
        }
        uploadDir = Files.createTempDirectory("stubserver").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port, File dataDir) {
        try {
            return new StubServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        File[] files = uploadDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        uploadDir.delete();
    }

    /** 最近一次发给该手机号的验证码 */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println(s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if ("GET".equals(ex.getRequestMethod())) {
            String rel = path.substring(1);
            File f = rel.startsWith("uploads/") ? new File(uploadDir, rel.substring(8)) : new File(dataDir, rel);
            if (rel.contains("..") || !rel.matches("(files|uploads)/.+") || !f.isFile()) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = URLConnection.guessContentTypeFromName(f.getName());
                send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
            }
            return;
        }
        Map<String, String> p = new HashMap<>();
        List<Part> files = new ArrayList<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p, files);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        int i = path.indexOf("/api/");
        JsonObject result;
        try {
            result = answer(i >= 0 ? path.substring(i + 5) : path.substring(1), ex.getRequestHeaders().getFirst("token"), p, files);
        } catch (Refusal r) {
            result = result(r.code, r.getMessage(), null);
        } catch (RuntimeException e) {
            result = result(4000, "参数错误", null);
        }
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String action, String token, Map<String, String> p, List<Part> files) throws IOException {
        String phone = p.get("phone");
        JsonObject user = first(rows("users", -1, "phone", phone == null ? "" : phone));
        switch (action) {
            case "owner/getValCode": {
                if (phone == null || !phone.matches("1\\d{10}")) throw refuse("请输入正确的手机号");
                if ("1".equals(p.get("flag")) && user != null) throw refuse("该手机号已注册");
                if ("2".equals(p.get("flag")) && user == null) throw refuse("该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[短信] " + phone + " 的验证码: " + code);
                return ok(null, "");
            }
            case "owner/register": {
                if (user != null) throw refuse("该手机号已注册");
                checkCode(phone, p.get("code"));
                JsonObject u = new JsonObject();
                u.addProperty("id", nextId("users"));
                u.addProperty("phone", phone);
                u.addProperty("password", p.get("password"));
                u.addProperty("userName", phone);
                u.addProperty("certification", 0);
                db.getAsJsonArray("users").add(u);
                return ok(null, "注册成功");
            }
            case "owner/login": {
                if (user == null) throw refuse("该手机号未注册");
                if (!user.get("password").getAsString().equals(p.get("password"))) throw refuse("密码错误");
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, user.get("id").getAsInt());
                return ok(t, "");
            }
            case "owner/forgotPwd": {
                if (user == null) throw refuse("该手机号未注册");
                checkCode(phone, p.get("code"));
                user.addProperty("password", p.get("password"));
                return ok(null, "密码重置成功");
            }
            case "base/area":
                return ok(db.get("areas"), "");
        }
        Integer uid = token == null ? null : tokens.get(token);
        if (uid == null) throw new Refusal(4002, "请先登录");
        user = find("users", uid, -1);
        int id = num(p, "id", 0);
        switch (action) {
            case "owner/updatePwd": {
                if (!user.get("password").getAsString().equals(p.get("oldPwd"))) throw refuse("原密码错误");
                user.addProperty("password", p.get("newPwd"));
                return ok(null, "密码修改成功");
            }
            case "owner/get": {
                JsonObject u = user.deepCopy();
                u.remove("password");
                return ok(u, "");
            }
            case "owner/update": {
                for (String k : new String[]{"userName", "area", "trueName", "idcardNum"}) {
                    if (p.containsKey(k)) user.addProperty(k, p.get(k));
                }
                if (p.containsKey("sex")) user.addProperty("sex", Integer.parseInt(p.get("sex")));
                boolean card = false;
                for (Part f : files) {
                    if (f.name.matches("headPhoto|idcardFront|idcardBack")) {
                        user.addProperty(f.name, save(f));
                        card |= f.name.startsWith("idcard");
                    }
                }
                if (card && user.has("idcardFront") && user.has("idcardBack")) user.addProperty("certification", 1);
                return ok(null, "修改成功");
            }
            case "ownerIndex": {
                JsonObject msg = new JsonObject();
                count(msg, "income", rows("bills", uid, "status", "0"));
                count(msg, "receivables", rows("bills", uid, "status", "1"));
                count(msg, "service", rows("services", uid, null, null));
                count(msg, "dsOwner", rows("messages", uid, null, null));
                count(msg, "news", rows("news", -1, null, null));
                JsonObject home = new JsonObject();
                home.add("msg", msg);
                home.add("banner", db.get("banners"));
                return ok(home, "");
            }
            case "ownerIndex/receiveList":
                return ok(page(rows("bills", uid, "status", p.get("status")), p), "");
            case "ownerIndex/receiveInfo":
                return ok(own(find("bills", id, uid), "账单不存在"), "");
            case "house/list":
                return ok(page(rows("houses", "1".equals(p.get("owner")) ? uid : -1, "type", p.get("type")), p), "");
            case "house/get": {
                JsonObject house = own(find("houses", id, -1), "房源不存在").deepCopy();
                JsonObject detail = new JsonObject();
                detail.addProperty("collect", !rows("favorites", uid, "houseId", "" + id).isEmpty());
                detail.add("customer", house.remove("customer"));
                detail.add("house", house);
                return ok(detail, "");
            }
            case "house/collect": {
                own(find("houses", id, -1), "房源不存在");
                JsonObject fav = first(rows("favorites", uid, "houseId", "" + id));
                if (fav != null) {
                    db.getAsJsonArray("favorites").remove(fav);
                    return ok(false, "已取消收藏");
                }
                fav = new JsonObject();
                fav.addProperty("id", nextId("favorites"));
                fav.addProperty("ownerId", uid);
                fav.addProperty("houseId", id);
                fav.addProperty("status", 0);
                fav.addProperty("createTime", System.currentTimeMillis());
                db.getAsJsonArray("favorites").add(fav);
                return ok(true, "收藏成功");
            }
            case "favorites/list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject fav : rows("favorites", uid, "status", p.get("status"))) {
                    JsonObject row = find("houses", fav.get("houseId").getAsInt(), -1).deepCopy();
                    row.remove("customer");
                    for (String k : new String[]{"id", "houseId", "status", "createTime"}) row.add(k, fav.get(k));
                    list.add(row);
                }
                return ok(page(list, p), "");
            }
            case "service/create": {
                int type = Integer.parseInt(p.get("type"));
                if (type < 0 || type > 5) throw refuse("服务类型错误");
                JsonObject s = new JsonObject();
                s.addProperty("id", nextId("services"));
                s.addProperty("ownerId", uid);
                s.addProperty("type", type);
                s.addProperty("status", 0);
                for (String k : new String[]{"title", "content", "questtionType"}) s.addProperty(k, p.get(k));
                List<String> pics = new ArrayList<>();
                for (Part f : files) pics.add(save(f));
                if (!pics.isEmpty()) s.addProperty("pics", String.join(",", pics));
                s.addProperty("createTime", System.currentTimeMillis());
                s.addProperty("updTime", System.currentTimeMillis());
                db.getAsJsonArray("services").add(s);
                return ok(null, "提交成功");
            }
            case "service/list":
                return ok(page(rows("services", uid, "status", p.get("status")), p), "");
            case "service/get":
                return ok(own(find("services", id, uid), "记录不存在"), "");
            case "index/dsList":
                return ok(page(rows("messages", uid, null, null), p), "");
            case "news/list":
                return ok(page(rows("news", -1, null, null), p), "");
            case "news/get":
                return ok(own(find("news", id, -1), "资讯不存在"), "");
        }
        throw refuse("接口不存在");
    }

    private static Refusal refuse(String msg) {
        return new Refusal(4000, msg);
    }

    private static JsonObject own(JsonObject o, String msg) {
        if (o == null) throw refuse(msg);
        return o;
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw refuse("验证码错误");
        codes.remove(phone);
    }

    /** 表中 ownerId 为 uid (uid<0 不限) 且 key 字段等于 value (value 为 null 不限) 的记录 */
    private List<JsonObject> rows(String table, int uid, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if ((uid < 0 || o.get("ownerId").getAsInt() == uid)
                    && (value == null || (o.has(key) && o.get(key).getAsString().equals(value)))) {
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject find(String table, int id, int uid) {
        return first(rows(table, uid, "id", String.valueOf(id)));
    }

    private static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private int nextId(String table) {
        int max = 0;
        for (JsonElement e : db.getAsJsonArray(table)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /** 计数和最新时间, 没有记录时时间为 "0" */
    private static void count(JsonObject msg, String key, List<JsonObject> rows) {
        long newest = 0;
        for (JsonObject o : rows) newest = Math.max(newest, o.get("createTime").getAsLong());
        msg.addProperty(key + "Num", rows.size());
        msg.addProperty(key + "Time", String.valueOf(newest));
    }

    /** 按 createTime 倒序分页: pageNumber 从 1 开始, pageSize 默认 10 */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> p) {
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        int n = num(p, "pageNumber", 1), size = num(p, "pageSize", 10), total = rows.size();
        int pages = (total + size - 1) / size;
        JsonArray list = new JsonArray();
        for (int i = (n - 1) * size; i < Math.min(total, n * size); i++) list.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("pageNumber", n);
        o.addProperty("pageSize", size);
        o.addProperty("totalPage", pages);
        o.addProperty("totalRow", total);
        o.addProperty("firstPage", n == 1);
        o.addProperty("lastPage", n >= pages);
        return o;
    }

    private static int num(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
    }

    private static JsonObject ok(Object data, String msg) {
        return result(2000, msg, data);
    }

    private static JsonObject result(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** 上传的文件存到临时目录, 返回记录里保存的相对路径 */
    private String save(Part f) throws IOException {
        String ext = f.filename.matches(".*\\.\\w+") ? f.filename.substring(f.filename.lastIndexOf('.')) : "";
        String name = ++uploads + ext;
        Files.write(new File(uploadDir, name).toPath(), f.bytes);
        return "uploads/" + name;
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, List<Part> files) {
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0 && pos + delim.length + 1 < b.length && b[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(b, delim, start);
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0) break;
            String headers = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = attr(headers, "name");
            part.filename = attr(headers, "filename");
            part.bytes = Arrays.copyOfRange(b, headEnd + 4, next);
            if (part.filename == null) {
                p.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
            } else {
                files.add(part);
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int i = from; i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) {
                if (b[i + j] != s[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
