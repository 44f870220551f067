/*
 * Stand-in for the app's REST server (used by tests and the start command): the state it keeps in
 * memory. Loaded from the seed file /server/seed.json (stubs/server/server/seed.json); every reply
 * of StandInServer is computed from these lists. Field names are the JSON names the app reads,
 * plus a few server-only fields (uPwd, uDeviceId, parent, revenueStatus, uctc, mis, revenue,
 * parentDetails, olName, olQr). A seed string "today", "today-3" or "today+2" becomes that date
 * (yyyy-MM-dd) at load time.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class State {
    /** uroleFk codes, documented in the seed: 1 BranchManager ... 5 SalesPerson. */
    public Map<String, String> roles;
    public String version = "1";
    /** versionCheck answers inmaintance "1" while this is true. */
    public volatile boolean maintenance;
    public List<User> users = new ArrayList<>();
    public List<Office> offices = new ArrayList<>();
    public List<Punch> attendance = new ArrayList<>();
    public List<Client> clients = new ArrayList<>();
    public List<Lead> leads = new ArrayList<>();
    public List<Remark> remarks = new ArrayList<>();
    public List<Incentive> incentives = new ArrayList<>();
    /** Stored files by URL path, e.g. "/upload/user/BM01.png". */
    public final transient Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static final class User {
        public String uId, uUcode, uPwd, uName, uMob, uEmail, uPanNo, uAadharNo, uAdrs, uPhoto,
                uActive, uDeviceId, ubmFk, uroleFk, parent, revenueStatus, uOlFk, uFcmId, uToken,
                ucDate;
        public double uctc, mis;
    }

    public static final class Office {
        public String olId, olName, olLat, olLong, olDistance, olQr;
    }

    /** One user's attendance on one date: the Morning (in) and Evening (out) punches. */
    public static final class Punch {
        public String atdId, atduCodeFk, atdbmFk, atdDate, atdInTime, atdInLat, atdInLong,
                atdInDistance, atdInImage, atdInStatus, atdOutTime, atdOutLat, atdOutLong,
                atdOutDistance, atdOutImage, atdOutStatus;

        /** "1" both punches approved, "0.5" one approved, "0" none. */
        public String atdStatus() {
            int n = ("1".equals(atdInStatus) ? 1 : 0) + ("1".equals(atdOutStatus) ? 1 : 0);
            return n == 2 ? "1" : n == 1 ? "0.5" : "0";
        }
    }

    public static final class Client {
        public String cId, cbmFk, cuCodeFk, ccCode, cName, cMob, cEmail, cPanNo, cPan, cAdharNo,
                cfAdhar, cbAdhar, cPhoto, ccDate, cActive, cRemark, cAudio, cAod;
        /** "label#value#slot,..." sent as parentDetails[0].name by getClientDetail. */
        public String parentDetails;
        public List<Revenue> revenue = new ArrayList<>();

        public double revenue(String from, String to) {
            double sum = 0;
            for (Revenue r : revenue) if (inRange(r.date, from, to)) sum += r.amount;
            return sum;
        }
    }

    public static final class Revenue {
        public String date;
        public double amount;
    }

    public static final class Lead {
        public String lId, lUnique, luCode, lbmFk, lcName, lMob, lcDate, lnxtDate, lStatus;
    }

    public static final class Remark {
        public String lfId, lflCodeFk, lfRemark, lfStatus, lfNxtDate, lfcDate;
    }

    public static final class Incentive {
        public String iId, iuCodeFk, iAmount, iQuarter, icDate;
    }

    // ---- loading ----

    public static State load() {
        try (InputStream in = State.class.getResourceAsStream("/server/seed.json")) {
            if (in != null) return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            return parse(Files.newBufferedReader(Paths.get("stubs/server/server/seed.json")));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: no seed file", e);
        }
    }

    public static State parse(Reader seed) {
        State s = new Gson().fromJson(resolveDates(JsonParser.parseReader(seed)), State.class);
        s.seedFiles();
        return s;
    }

    private static final Pattern TODAY = Pattern.compile("today([+-]\\d+)?");

    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                en.setValue(resolveDates(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = TODAY.matcher(e.getAsString());
            if (m.matches()) {
                long d = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
                return new JsonPrimitive(LocalDate.now().plusDays(d).toString());
            }
        }
        return e;
    }

    /** Small generated files for every name the seed mentions. */
    private void seedFiles() {
        for (User u : users) put("/upload/user/", u.uPhoto);
        for (Client c : clients)
            for (String n : new String[] {c.cPan, c.cfAdhar, c.cbAdhar, c.cPhoto, c.cAudio})
                put("/upload/client/Document/", n);
        for (Punch p : attendance) {
            put("/upload/attendance/" + p.atduCodeFk + "/", p.atdInImage);
            put("/upload/attendance/" + p.atduCodeFk + "/", p.atdOutImage);
        }
    }

    private void put(String folder, String name) {
        if (name != null && !name.isEmpty())
            files.put(folder + name, name.endsWith(".wav") ? wav() : png(name.hashCode()));
    }

    /** A 16x16 PNG in one colour. */
    static byte[] png(int seed) {
        int rgb = 0x303030 | (seed & 0xC0C0C0);
        byte[] raw = new byte[16 * (1 + 16 * 3)];
        for (int y = 0, i = 0; y < 16; y++) {
            raw[i++] = 0;
            for (int x = 0; x < 16; x++) {
                raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[1024];
        byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[] {8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Half a second of a 440 Hz tone, 8 kHz 8-bit mono WAV. */
    static byte[] wav() {
        int n = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        return b.array();
    }

    // ---- queries ----

    public User user(String code) {
        for (User u : users) if (u.uUcode != null && u.uUcode.equalsIgnoreCase(code)) return u;
        return null;
    }

    public User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) if (token.equals(u.uToken)) return u;
        return null;
    }

    /** Direct subordinates, in seed order. */
    public List<User> children(String code) {
        List<User> out = new ArrayList<>();
        for (User u : users) if (code.equals(u.parent)) out.add(u);
        return out;
    }

    /** The user's code and the codes of everyone below. */
    public Set<String> subtree(String code) {
        Set<String> out = new LinkedHashSet<>();
        out.add(code);
        for (User c : children(code)) out.addAll(subtree(c.uUcode));
        return out;
    }

    public Office officeByQr(String qr) {
        for (Office o : offices) if (o.olQr.equals(qr)) return o;
        return null;
    }

    public Punch punch(String userCode, String date) {
        for (Punch p : attendance) if (p.atduCodeFk.equals(userCode) && p.atdDate.equals(date)) return p;
        return null;
    }

    public Lead lead(String code) {
        for (Lead l : leads) if (l.lUnique.equals(code)) return l;
        return null;
    }

    /** Next numeric id after the largest in use. */
    static String nextId(List<String> ids) {
        long max = 0;
        for (String id : ids) try { max = Math.max(max, Long.parseLong(id)); } catch (RuntimeException ignored) { }
        return String.valueOf(max + 1);
    }

    /** yyyy-MM-dd comparison; an empty bound is open. */
    static boolean inRange(String date, String from, String to) {
        if (date == null) return false;
        return (from == null || from.isEmpty() || date.compareTo(from) >= 0)
                && (to == null || to.isEmpty() || date.compareTo(to) <= 0);
    }

    static JsonObject tree(Object o) {
        return new Gson().toJsonTree(o).getAsJsonObject();
    }
}
