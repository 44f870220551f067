/*
 * Stand-in for the app's REST server, for tests and the start command. A small HTTP server on
 * 127.0.0.1 that answers every endpoint of api.ApiService by URL path (the app rewrites the scheme,
 * host and port of ApiService's absolute URLs to this server). Requests are POSTs whose text/plain
 * body is the JSON params object encrypted with crypto.CipherCodec; replies are HTTP 200 with the
 * JSON reply encrypted the same way (401 when the "param" token is wrong). GET serves stored files
 * (/upload/user/..., /upload/client/Document/..., /upload/attendance/<user>/...). Every answer is
 * computed from the in-memory State loaded from the seed file /server/seed.json.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import crypto.CipherCodec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import server.State.Client;
import server.State.Incentive;
import server.State.Lead;
import server.State.Office;
import server.State.Punch;
import server.State.Remark;
import server.State.User;

public final class StandInServer {
    /** Placeholders the login, splash and forgot-password flows send as "param". */
    static final Set<String> PLACEHOLDERS = Set.of("YOUR_API_PARAM", "API_PARAM_PLACEHOLDER");

    /** Everything the server holds; tests read it (and may change it) directly. */
    public final State state;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    private final CipherCodec codec = new CipherCodec(6);
    private final Gson gson = new Gson();

    private StandInServer(int port, State state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with a fresh state from the seed file. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port, State.load());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** versionCheck then answers inmaintance "1" (maintenance) or "0". */
    public void setMaintenance(boolean on) {
        state.maintenance = on;
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server on http://127.0.0.1:" + s.port());
        new CountDownLatch(1).await();
    }

    // ---- HTTP ----

    /** A reply other than success: HTTP code, or 200 with status "failed" and a message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Fail failed(String message) {
        return new Fail(200, message);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        byte[] out;
        String type = "text/plain; charset=utf-8";
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                out = file(path);
                if (out == null) {
                    code = 404;
                    out = "not found".getBytes(StandardCharsets.UTF_8);
                } else {
                    type = contentType(out);
                }
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String json = codec.process(2, body);
                JsonObject reply;
                if (json == null) {
                    reply = status("failed", "body is not cipher text");
                    code = 400;
                } else {
                    JsonElement parsed = JsonParser.parseString(json);
                    JsonObject params = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                    try {
                        synchronized (state) {
                            reply = route(path.length() > 1 && path.endsWith("/")
                                    ? path.substring(0, path.length() - 1) : path, params);
                        }
                    } catch (Fail f) {
                        code = f.code;
                        reply = status("failed", f.getMessage());
                    }
                }
                String text = gson.toJson(reply);
                out = (code == 200 ? codec.process(1, text) : text).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[stand-in server] " + ex.getRequestMethod() + " " + path + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] file(String path) {
        byte[] b = state.files.get(path);
        if (b == null && path.startsWith("/upload/attendance/")) {
            String name = path.substring(path.lastIndexOf('/'));
            for (Map.Entry<String, byte[]> e : state.files.entrySet())
                if (e.getKey().startsWith("/upload/attendance/") && e.getKey().endsWith(name)) return e.getValue();
        }
        return b;
    }

    private static String contentType(byte[] b) {
        if (b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8) return "image/jpeg";
        if (b.length > 4 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F') return "audio/wav";
        return "application/octet-stream";
    }

    private static String ext(byte[] b, String fallback) {
        switch (contentType(b)) {
            case "image/png": return ".png";
            case "image/jpeg": return ".jpg";
            case "audio/wav": return ".wav";
            default: return fallback;
        }
    }

    // ---- request helpers ----

    private static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int num(JsonObject p, String key, int dflt) {
        try {
            return Integer.parseInt(s(p, key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /** The caller's user from the "param" token (and uUcode when sent), else HTTP 401. */
    private User auth(JsonObject p) {
        User u = state.byToken(s(p, "param"));
        String code = s(p, "uUcode");
        if (u == null || !"1".equals(u.uActive) || (!code.isEmpty() && !code.equalsIgnoreCase(u.uUcode)))
            throw new Fail(401, "Unauthorized");
        return u;
    }

    /** Calls made before login accept the placeholders as well as a valid token. */
    private void publicCall(JsonObject p) {
        if (!PLACEHOLDERS.contains(s(p, "param")) && state.byToken(s(p, "param")) == null)
            throw new Fail(401, "Unauthorized");
    }

    /** Status "DeviceFail" when uDeviceId is sent and the user is bound to another device. */
    private static void device(User u, JsonObject p) {
        String d = s(p, "uDeviceId");
        if (!d.isEmpty() && u.uDeviceId != null && !u.uDeviceId.isEmpty() && !d.equals(u.uDeviceId))
            throw new DeviceFail();
    }

    static final class DeviceFail extends RuntimeException { }

    /** userCode's user (the caller when empty); it must be the caller or below the caller. */
    private User scope(User me, JsonObject p) {
        String code = s(p, "userCode");
        if (code.isEmpty()) return me;
        User u = state.user(code);
        if (u == null) throw failed("Unknown user " + code);
        if (!state.subtree(me.uUcode).contains(u.uUcode)) throw failed("User " + code + " is not in your team");
        return u;
    }

    private static <T> List<T> page(List<T> all, JsonObject p) {
        int offset = Math.max(0, num(p, "offset", 0));
        int limit = num(p, "limit", all.size());
        if (offset >= all.size() || limit <= 0) return new ArrayList<>();
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
    }

    private static <T> List<T> filter(List<T> all, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : all) if (keep.test(t)) out.add(t);
        return out;
    }

    private static <T> JsonArray array(List<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }

    private static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok(String message) {
        return status("success", message);
    }

    private static String amount(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }

    private static byte[] base64(JsonObject p, String key) {
        String v = s(p, key);
        if (v.isEmpty()) return null;
        try {
            return Base64.getMimeDecoder().decode(v);
        } catch (IllegalArgumentException e) {
            throw failed("File " + key + " is not Base64");
        }
    }

    /** Stores an uploaded file under folder and returns its name, or null when none was sent. */
    private String store(JsonObject p, String key, String folder, String base, String fallbackExt) {
        byte[] b = base64(p, key);
        if (b == null || b.length == 0) return null;
        String name = base + ext(b, fallbackExt);
        state.files.put(folder + name, b);
        return name;
    }

    // ---- reply objects ----

    private JsonObject userJson(User u, boolean withToken) {
        JsonObject o = State.tree(u);
        for (String k : new String[] {"uPwd", "uDeviceId", "parent", "revenueStatus", "uctc", "mis"}) o.remove(k);
        if (!withToken) o.remove("uToken");
        return o;
    }

    private JsonObject punchJson(Punch a) {
        JsonObject o = State.tree(a);
        o.addProperty("atdStatus", a.atdStatus());
        User u = state.user(a.atduCodeFk);
        if (u != null) {
            o.addProperty("eName", u.uName);
            JsonObject uj = userJson(u, false);
            for (String k : new String[] {"uId", "ubmFk", "uroleFk", "uName", "uEmail", "uAdrs", "uMob", "uUcode", "uOlFk"})
                if (uj.has(k)) o.add(k, uj.get(k));
        }
        return o;
    }

    private JsonObject clientJson(Client c, String from, String to) {
        JsonObject o = State.tree(c);
        o.remove("revenue");
        o.remove("parentDetails");
        double total = c.revenue(from, to);
        o.addProperty("total", amount(total));
        o.addProperty("rAmt", amount(total));
        User u = state.user(c.cuCodeFk);
        o.addProperty("uName", u == null ? "" : u.uName);
        o.addProperty("uUcode", u == null ? c.cuCodeFk : u.uUcode);
        return o;
    }

    /** A UserCounts row for a direct subordinate: total over its subtree. */
    private JsonObject countJson(User u, String total) {
        JsonObject o = userJson(u, false);
        o.addProperty("total", total);
        return o;
    }

    // ---- endpoints ----

    private JsonObject route(String path, JsonObject p) {
        try {
            switch (path) {
                case "/Common/versionCheck": return versionCheck(p);
                case "/Login": return login(p);
                case "/Login/forgotPassword": return forgotPassword(p);
                case "/Login/ChangePassword": return changePassword(p);
                case "/Login/updateProfile": return updateProfile(p);
                case "/Login/updateFcmId": return updateFcmId(p);
                case "/User/getProfile": return getProfile(p);
                case "/User/getAttendance": return getAttendance(p);
                case "/User/getLatLong": return getLatLong(p);
                case "/User/addAttendance": return addAttendance(p);
                case "/User/getAttendanceByDate": return getAttendanceByDate(p);
                case "/User/getPendingAttendance": return getPendingAttendance(p);
                case "/User/updateStatus": return updateStatus(p);
                case "/Common/getAtdCount": return getAtdCount(p);
                case "/Common/getAtdHierarchy":
                case "/Common/getUser": return subordinates(p);
                case "/Client": return clients(p, "type", true);
                case "/User/getClientList": return clients(p, "status", false);
                case "/Client/searchClient": return searchClient(p);
                case "/Client/getClientDetail": return getClientDetail(p);
                case "/Client/addClientNew": return addClientNew(p);
                case "/Common/getClientCount":
                case "/Common/getClientCountStatus":
                case "/Common/getPendingCount":
                case "/Common/getRevenueMisTotal": return counts(path, p);
                case "/Common/getLead": return getLead(p, false);
                case "/Common/getTodayLead": return getLead(p, true);
                case "/Common/addLead": return addLead(p);
                case "/Common/getRemark": return getRemark(p);
                case "/Common/addRemark": return addRemark(p);
                case "/Common/getIncentive": return getIncentive(p);
                default: throw new Fail(404, "No endpoint " + path);
            }
        } catch (DeviceFail d) {
            return status("DeviceFail", "This account is registered on another device.");
        }
    }

    private JsonObject versionCheck(JsonObject p) {
        publicCall(p);
        JsonObject o = ok("");
        o.addProperty("version", state.version);
        o.addProperty("inmaintance", state.maintenance ? "1" : "0");
        if (state.maintenance) o.addProperty("message", "The server is under maintenance.");
        return o;
    }

    private JsonObject login(JsonObject p) {
        publicCall(p);
        User u = state.user(s(p, "uUcode"));
        if (u == null || !s(p, "uPwd").equals(u.uPwd)) throw failed("Invalid user code or password.");
        JsonObject o;
        if (!"1".equals(u.uActive)) {
            o = ok("Your account is inactive.");
        } else {
            device(u, p);
            if ((u.uDeviceId == null || u.uDeviceId.isEmpty()) && !s(p, "uDeviceId").isEmpty()) u.uDeviceId = s(p, "uDeviceId");
            // LoginActivity sends "x" while it has no push token: keep the stored one.
            if (!s(p, "uFcmId").isEmpty() && !"x".equals(s(p, "uFcmId"))) u.uFcmId = s(p, "uFcmId");
            u.uToken = UUID.randomUUID().toString();
            o = status("token-created", "Login successful.");
        }
        o.add("userDetail", userJson(u, true));
        return o;
    }

    private JsonObject forgotPassword(JsonObject p) {
        publicCall(p);
        User u = state.user(s(p, "uUcode"));
        if (u == null) throw failed("User not found.");
        if (!"1".equals(u.uActive)) throw failed("Your account is inactive.");
        JsonObject o = ok("A verification code will be sent to your registered mobile.");
        o.addProperty("userMobile", u.uMob);
        return o;
    }

    private JsonObject changePassword(JsonObject p) {
        String pwd = s(p, "nPwd");
        User u;
        if ("forgotPwd".equalsIgnoreCase(s(p, "type"))) {
            publicCall(p);
            u = state.user(s(p, "uUcode"));
            if (u == null) throw failed("User not found.");
            if (pwd.isEmpty()) throw failed("New password is empty.");
            u.uToken = null;
        } else {
            u = auth(p);
            if (!s(p, "oPwd").equals(u.uPwd)) throw failed("Old password is wrong.");
            if (pwd.isEmpty()) throw failed("New password is empty.");
        }
        u.uPwd = pwd;
        return ok("Password changed successfully.");
    }

    private JsonObject updateProfile(JsonObject p) {
        User u = auth(p);
        String name = store(p, "uPhoto", "/upload/user/", u.uUcode + "_" + System.currentTimeMillis(), ".jpg");
        if (name == null) throw failed("No photo received.");
        u.uPhoto = name;
        JsonObject o = ok("Profile photo updated.");
        o.addProperty("uPhoto", name);
        return o;
    }

    private JsonObject updateFcmId(JsonObject p) {
        User u = auth(p);
        u.uFcmId = s(p, "uFcmId");
        return ok("Token updated.");
    }

    private JsonObject getProfile(JsonObject p) {
        User me = auth(p);
        device(me, p);
        User u = scope(me, p);
        Set<String> team = state.subtree(u.uUcode);
        List<Client> cl = filter(state.clients, c -> team.contains(c.cuCodeFk));
        List<Lead> ld = filter(state.leads, l -> team.contains(l.luCode));
        double incentive = 0;
        for (Incentive i : state.incentives) if (u.uUcode.equals(i.iuCodeFk)) incentive += Double.parseDouble(i.iAmount);
        JsonObject o = ok("");
        o.addProperty("revenueStatus", u.revenueStatus);
        o.add("userDetail", userJson(u, u == me));
        o.addProperty("myTotalClient", String.valueOf(cl.size()));
        o.addProperty("activeTotalClient", String.valueOf(filter(cl, c -> "1".equals(c.cActive)).size()));
        o.addProperty("inactiveTotalClient", String.valueOf(filter(cl, c -> !"1".equals(c.cActive)).size()));
        o.addProperty("myIncentiveTotal", amount(incentive));
        o.addProperty("todayTotalLead", String.valueOf(filter(ld, l -> today().equals(l.lnxtDate)).size()));
        o.addProperty("totalPendingLead", String.valueOf(filter(ld, StandInServer::overdue).size()));
        o.addProperty("myTotalLead", String.valueOf(filter(ld, l -> u.uUcode.equals(l.luCode)).size()));
        o.addProperty("myTotalPendingLead",
                String.valueOf(filter(ld, l -> u.uUcode.equals(l.luCode) && overdue(l)).size()));
        return o;
    }

    // attendance

    private static final Comparator<Punch> NEWEST = Comparator.comparing((Punch a) -> a.atdDate).reversed();

    private JsonObject punches(String key, List<Punch> rows, JsonObject p) {
        rows.sort(NEWEST);
        JsonObject o = ok("");
        o.add(key, array(page(rows, p), this::punchJson));
        return o;
    }

    private JsonObject getAttendance(JsonObject p) {
        User me = auth(p);
        device(me, p);
        return punches("attendance", filter(state.attendance, a -> a.atduCodeFk.equals(me.uUcode)
                && State.inRange(a.atdDate, s(p, "atdStDate"), s(p, "atdEndDate"))), p);
    }

    private Office office(JsonObject p) {
        Office o = state.officeByQr(s(p, "atdScanId"));
        if (o == null) throw failed("Invalid office QR code.");
        return o;
    }

    private JsonObject getLatLong(JsonObject p) {
        User me = auth(p);
        device(me, p);
        Office of = office(p);
        JsonObject loc = State.tree(of);
        loc.remove("olQr");
        JsonObject o = ok("");
        o.add("location", loc);
        o.add("attendance", new JsonArray());
        return o;
    }

    private JsonObject addAttendance(JsonObject p) {
        User me = auth(p);
        device(me, p);
        Office of = office(p);
        double dist;
        try {
            dist = Double.parseDouble(s(p, "atdDistance"));
        } catch (NumberFormatException e) {
            throw failed("Distance missing.");
        }
        if (dist > Double.parseDouble(of.olDistance))
            throw failed("You are " + amount(dist) + " m away from " + of.olName + ". Allowed: " + of.olDistance + " m.");
        String type = s(p, "atdType");
        boolean in = "Morning".equalsIgnoreCase(type);
        if (!in && !"Evening".equalsIgnoreCase(type)) throw failed("Unknown attendance type.");
        String date = s(p, "atdDate").isEmpty() ? today() : s(p, "atdDate");
        Punch a = state.punch(me.uUcode, date);
        if (a != null && (in ? a.atdInTime : a.atdOutTime) != null)
            throw failed((in ? "Morning" : "Evening") + " attendance is already marked for " + date + ".");
        if (a == null) {
            a = new Punch();
            List<String> ids = new ArrayList<>();
            for (Punch x : state.attendance) ids.add(x.atdId);
            a.atdId = State.nextId(ids);
            a.atduCodeFk = me.uUcode;
            a.atdbmFk = me.ubmFk;
            a.atdDate = date;
            state.attendance.add(a);
        }
        String image = store(p, "atdImage", "/upload/attendance/" + me.uUcode + "/", a.atdId + (in ? "_in" : "_out"), ".jpg");
        String time = s(p, "atdTime").isEmpty() ? java.time.LocalTime.now().withNano(0).toString() : s(p, "atdTime");
        if (in) {
            a.atdInTime = time; a.atdInLat = s(p, "atdLat"); a.atdInLong = s(p, "atdLong");
            a.atdInDistance = amount(dist); a.atdInImage = image; a.atdInStatus = "0";
        } else {
            a.atdOutTime = time; a.atdOutLat = s(p, "atdLat"); a.atdOutLong = s(p, "atdLong");
            a.atdOutDistance = amount(dist); a.atdOutImage = image; a.atdOutStatus = "0";
        }
        JsonObject o = ok((in ? "Morning" : "Evening") + " attendance marked.");
        JsonArray rows = new JsonArray();
        rows.add(punchJson(a));
        o.add("attendance", rows);
        return o;
    }

    private JsonObject getAttendanceByDate(JsonObject p) {
        User u = scope(auth(p), p);
        boolean pending = "pending".equalsIgnoreCase(s(p, "cType"));
        return punches("attendance", filter(state.attendance, a -> a.atduCodeFk.equals(u.uUcode)
                && State.inRange(a.atdDate, s(p, "sDate"), s(p, "eDate"))
                && (!pending || "0".equals(a.atdInStatus) || "0".equals(a.atdOutStatus))), p);
    }

    private JsonObject getPendingAttendance(JsonObject p) {
        User u = scope(auth(p), p);
        Set<String> team = state.subtree(u.uUcode);
        String kind = s(p, "cType").isEmpty() ? s(p, "status") : s(p, "cType");
        String q = s(p, "search").toLowerCase(Locale.ROOT);
        return punches("atdnDetails", filter(state.attendance, a -> team.contains(a.atduCodeFk)
                && State.inRange(a.atdDate, s(p, "sDate"), s(p, "eDate"))
                && (!"pendingMorning".equalsIgnoreCase(kind) || "0".equals(a.atdInStatus))
                && (!"pendingEvening".equalsIgnoreCase(kind) || "0".equals(a.atdOutStatus))
                && (q.isEmpty() || a.atduCodeFk.toLowerCase(Locale.ROOT).contains(q)
                        || state.user(a.atduCodeFk).uName.toLowerCase(Locale.ROOT).contains(q))), p);
    }

    private JsonObject updateStatus(JsonObject p) {
        User me = auth(p);
        Punch a = null;
        for (Punch x : state.attendance) if (x.atdId.equals(s(p, "atdId"))) a = x;
        if (a == null) throw failed("Attendance not found.");
        if (a.atduCodeFk.equals(me.uUcode) || !state.subtree(me.uUcode).contains(a.atduCodeFk))
            throw failed("You cannot approve this attendance.");
        String st = s(p, "status");
        if (!"1".equals(st) && !"2".equals(st)) throw failed("Status must be 1 (approve) or 2 (reject).");
        boolean in = "Morning".equalsIgnoreCase(s(p, "atdType"));
        if (!in && !"Evening".equalsIgnoreCase(s(p, "atdType"))) throw failed("Unknown attendance type.");
        if (!"0".equals(in ? a.atdInStatus : a.atdOutStatus)) throw failed("This punch is not pending.");
        if (in) a.atdInStatus = st; else a.atdOutStatus = st;
        JsonObject o = ok("Attendance " + ("1".equals(st) ? "approved." : "rejected."));
        JsonArray rows = new JsonArray();
        rows.add(punchJson(a));
        o.add("atdnDetails", rows);
        return o;
    }

    private JsonObject getAtdCount(JsonObject p) {
        User u = scope(auth(p), p);
        String from = s(p, "sDate"), to = s(p, "eDate").isEmpty() ? from : s(p, "eDate");
        JsonArray rows = new JsonArray();
        for (User c : page(state.children(u.uUcode), p)) {
            Set<String> team = state.subtree(c.uUcode);
            List<Punch> in = filter(state.attendance, a -> team.contains(a.atduCodeFk) && State.inRange(a.atdDate, from, to));
            Punch own = null;
            for (Punch a : in) if (a.atduCodeFk.equals(c.uUcode) && (own == null || a.atdDate.compareTo(own.atdDate) > 0)) own = a;
            int present = filter(in, a -> "1".equals(a.atdStatus())).size();
            int half = filter(in, a -> "0.5".equals(a.atdStatus())).size();
            JsonObject o = userJson(c, false);
            o.addProperty("total_users", String.valueOf(team.size()));
            o.addProperty("present", String.valueOf(present));
            o.addProperty("halfDay", String.valueOf(half));
            o.addProperty("absent", String.valueOf(team.size() - present - half));
            o.addProperty("morningPending", String.valueOf(filter(in, a -> "0".equals(a.atdInStatus)).size()));
            o.addProperty("eveningPending", String.valueOf(filter(in, a -> "0".equals(a.atdOutStatus)).size()));
            o.addProperty("morningStatus", own == null || own.atdInStatus == null ? "" : own.atdInStatus);
            o.addProperty("eveningStatus", own == null || own.atdOutStatus == null ? "" : own.atdOutStatus);
            rows.add(o);
        }
        JsonObject o = ok("");
        o.add("attendanceDetails", rows);
        return o;
    }

    /** getUser and getAtdHierarchy: the direct subordinates of userCode. */
    private JsonObject subordinates(JsonObject p) {
        User u = scope(auth(p), p);
        JsonObject o = ok("");
        o.add("userDetails", array(page(state.children(u.uUcode), p), c -> userJson(c, false)));
        return o;
    }

    // clients

    private static final Comparator<Client> NEWEST_CLIENT =
            Comparator.comparing((Client c) -> Long.parseLong(c.cId)).reversed();

    private JsonObject clientList(List<Client> rows, JsonObject p, String from, String to) {
        rows.sort(NEWEST_CLIENT);
        JsonObject o = ok("");
        o.add("clientDetails", array(page(rows, p), c -> clientJson(c, from, to)));
        return o;
    }

    /** /Client/ (type All|Active|Inactive, from All|revenue, dates) and /User/getClientList (status 1|0). */
    private JsonObject clients(JsonObject p, String key, boolean dated) {
        Set<String> team = state.subtree(scope(auth(p), p).uUcode);
        String want = s(p, key), from = s(p, "sDate"), to = s(p, "eDate");
        String active = want.equalsIgnoreCase("Active") || want.equals("1") ? "1"
                : want.equalsIgnoreCase("Inactive") || want.equals("0") ? "0" : null;
        boolean revenue = "revenue".equalsIgnoreCase(s(p, "from"));
        List<Client> rows = filter(state.clients, c -> team.contains(c.cuCodeFk)
                && (active == null || active.equals("1") == "1".equals(c.cActive))
                && (!dated || (revenue ? c.revenue(from, to) > 0 : State.inRange(c.ccDate, from, to))));
        return revenue ? clientList(rows, p, from, to) : clientList(rows, p, "", "");
    }

    private JsonObject searchClient(JsonObject p) {
        Set<String> team = state.subtree(scope(auth(p), p).uUcode);
        String q = s(p, "search").toLowerCase(Locale.ROOT);
        return clientList(filter(state.clients, c -> team.contains(c.cuCodeFk)
                && State.inRange(c.ccDate, s(p, "sDate"), s(p, "eDate"))
                && (c.cName.toLowerCase(Locale.ROOT).contains(q) || c.cMob.contains(q)
                        || c.ccCode.toLowerCase(Locale.ROOT).contains(q))), p, "", "");
    }

    private JsonObject getClientDetail(JsonObject p) {
        User me = auth(p);
        Client c = null;
        for (Client x : state.clients)
            if (s(p, "cId").isEmpty() ? x.ccCode.equals(s(p, "ccCode")) : x.cId.equals(s(p, "cId"))) c = x;
        if (c == null || !state.subtree(me.uUcode).contains(c.cuCodeFk)) throw failed("Client not found.");
        JsonObject o = ok("");
        o.add("clientDetails", clientJson(c, "", ""));
        JsonArray parents = new JsonArray();
        if (c.parentDetails != null && !c.parentDetails.isEmpty()) {
            JsonObject d = new JsonObject();
            d.addProperty("name", c.parentDetails);
            parents.add(d);
        }
        o.add("parentDetails", parents);
        return o;
    }

    private JsonObject addClientNew(JsonObject p) {
        User me = auth(p);
        if (s(p, "cName").isEmpty() || s(p, "cMob").isEmpty()) throw failed("Name and mobile are required.");
        List<String> ids = new ArrayList<>();
        for (Client x : state.clients) {
            if (x.ccCode.equalsIgnoreCase(s(p, "ccCode"))) throw failed("Customer code " + x.ccCode + " already exists.");
            if (x.cMob.equals(s(p, "cMob"))) throw failed("Mobile " + x.cMob + " is already registered.");
            ids.add(x.cId);
        }
        Client c = new Client();
        c.cId = State.nextId(ids);
        c.cbmFk = s(p, "ubmFk").isEmpty() ? me.ubmFk : s(p, "ubmFk");
        c.cuCodeFk = me.uUcode;
        c.cName = s(p, "cName"); c.cMob = s(p, "cMob"); c.cEmail = s(p, "cEmail"); c.ccCode = s(p, "ccCode");
        c.cPanNo = s(p, "cPanNo"); c.cAdharNo = s(p, "cAdharNo"); c.cAod = s(p, "cAod");
        c.ccDate = today();
        c.cActive = "1";
        String dir = "/upload/client/Document/";
        c.cPan = store(p, "cPan", dir, "c" + c.cId + "_pan", ".jpg");
        c.cfAdhar = store(p, "cfAdhar", dir, "c" + c.cId + "_fadhar", ".jpg");
        c.cbAdhar = store(p, "cbAdhar", dir, "c" + c.cId + "_badhar", ".jpg");
        c.cAudio = store(p, "cAudio", dir, "c" + c.cId + "_audio", ".mp3");
        state.clients.add(c);
        return ok("Client added successfully.");
    }

    /** Count screens: one row per direct subordinate of userCode, totalled over its subtree. */
    private JsonObject counts(String path, JsonObject p) {
        User u = scope(auth(p), p);
        String from = s(p, "sDate"), to = s(p, "eDate"), key = "clientDetails";
        JsonArray rows = new JsonArray();
        for (User c : page(state.children(u.uUcode), p)) {
            Set<String> team = state.subtree(c.uUcode);
            List<Client> cl = filter(state.clients, x -> team.contains(x.cuCodeFk));
            JsonObject row;
            switch (path) {
                case "/Common/getClientCount":
                    row = countJson(c, String.valueOf(filter(cl, x -> State.inRange(x.ccDate, from, to)).size()));
                    break;
                case "/Common/getClientCountStatus":
                    row = countJson(c, String.valueOf(filter(cl, x -> s(p, "status").equals(x.cActive)).size()));
                    break;
                case "/Common/getPendingCount":
                    key = "LeadDetails";
                    row = countJson(c, String.valueOf(filter(state.leads,
                            l -> team.contains(l.luCode) && leadMatches(l, s(p, "type"), "", "")).size()));
                    break;
                default:
                    key = "revenueDetails";
                    double total = 0, ctc = 0, mis = 0;
                    for (Client x : cl) total += x.revenue(from, to);
                    for (String code : team) { ctc += state.user(code).uctc; mis += state.user(code).mis; }
                    row = countJson(c, amount(total));
                    row.addProperty("uctc", amount(c.uctc));
                    row.addProperty("ctctotal", amount(ctc));
                    row.addProperty("mis", amount(mis));
            }
            rows.add(row);
        }
        JsonObject o = ok("");
        o.add(key, rows);
        return o;
    }

    // leads

    /** Today: next follow-up is today; Pending: overdue; All (or anything else): every lead. */
    private static boolean leadMatches(Lead l, String type, String from, String to) {
        return State.inRange(l.lcDate, from, to)
                && (!"Today".equalsIgnoreCase(type) || today().equals(l.lnxtDate))
                && (!"Pending".equalsIgnoreCase(type) || overdue(l));
    }

    /** The next follow-up date (yyyy-MM-dd) is before today. */
    private static boolean overdue(Lead l) {
        return l.lnxtDate != null && !l.lnxtDate.isEmpty() && l.lnxtDate.compareTo(today()) < 0;
    }

    private JsonObject getLead(JsonObject p, boolean todayOnly) {
        Set<String> team = state.subtree(scope(auth(p), p).uUcode);
        List<Lead> rows = filter(state.leads, l -> team.contains(l.luCode)
                && leadMatches(l, todayOnly ? "Today" : s(p, "type"), s(p, "sDate"), s(p, "eDate")));
        rows.sort(Comparator.comparing((Lead l) -> Long.parseLong(l.lId)).reversed());
        JsonObject o = ok("");
        o.add("LeadDetails", array(todayOnly ? rows : page(rows, p), State::tree));
        return o;
    }

    private JsonObject addLead(JsonObject p) {
        User me = auth(p);
        String code = !s(p, "luCode").isEmpty() ? s(p, "luCode") : s(p, "userCode");
        User owner = code.isEmpty() ? me : state.user(code);
        if (owner == null || !state.subtree(me.uUcode).contains(owner.uUcode)) throw failed("Unknown user " + code);
        if (s(p, "lcName").isEmpty() || s(p, "lMob").isEmpty()) throw failed("Name and contact are required.");
        List<String> ids = new ArrayList<>();
        for (Lead l : state.leads) ids.add(l.lId);
        Lead l = new Lead();
        l.lId = State.nextId(ids);
        l.lUnique = "LD" + (1000 + Long.parseLong(l.lId));
        l.luCode = owner.uUcode;
        l.lbmFk = s(p, "lbmFk").isEmpty() ? owner.ubmFk : s(p, "lbmFk");
        l.lcName = s(p, "lcName");
        l.lMob = s(p, "lMob");
        l.lcDate = today();
        l.lnxtDate = today();
        l.lStatus = "1";
        state.leads.add(l);
        return ok("Lead added successfully.");
    }

    private Lead leadInTeam(User me, JsonObject p) {
        Lead l = state.lead(s(p, "lflCodeFk"));
        if (l == null || !state.subtree(me.uUcode).contains(l.luCode)) throw failed("Lead not found.");
        return l;
    }

    private JsonObject getRemark(JsonObject p) {
        User me = auth(p);
        Lead l = leadInTeam(me, p);
        List<Remark> rows = filter(state.remarks, r -> r.lflCodeFk.equals(l.lUnique));
        rows.sort(Comparator.comparing((Remark r) -> Long.parseLong(r.lfId)).reversed());
        JsonObject o = ok("");
        o.add("LeadDetails", array(rows, State::tree));
        return o;
    }

    private JsonObject addRemark(JsonObject p) {
        User me = auth(p);
        Lead l = leadInTeam(me, p);
        if (s(p, "lfRemark").isEmpty()) throw failed("Remark is required.");
        if (!Set.of("0", "1", "2").contains(s(p, "lfStatus"))) throw failed("Please select status.");
        List<String> ids = new ArrayList<>();
        for (Remark r : state.remarks) ids.add(r.lfId);
        Remark r = new Remark();
        r.lfId = State.nextId(ids);
        r.lflCodeFk = l.lUnique;
        r.lfRemark = s(p, "lfRemark");
        r.lfStatus = s(p, "lfStatus");
        r.lfNxtDate = s(p, "lfNxtDate");
        r.lfcDate = today();
        state.remarks.add(r);
        if (!r.lfNxtDate.isEmpty()) l.lnxtDate = r.lfNxtDate;
        // The status chosen with a remark (0 pending, 1 ongoing, 2 completed) becomes the lead's.
        l.lStatus = r.lfStatus;
        return ok("Remark added successfully.");
    }

    private JsonObject getIncentive(JsonObject p) {
        User u = scope(auth(p), p);
        List<Incentive> rows = filter(state.incentives, i -> u.uUcode.equals(i.iuCodeFk));
        rows.sort(Comparator.comparing((Incentive i) -> Long.parseLong(i.iId)).reversed());
        JsonObject o = ok("");
        o.add("IncentiveDetails", array(page(rows, p), State::tree));
        return o;
    }
}
