// Stands in for the company backend's database: the state it keeps in memory, loaded at start
// from data/seed.json (days there are offsets from today), and the lookups and sums its paths share.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Db {
    static final long DAY = 86_400_000L;
    final JsonObject seed;
    final JsonArray users, depts, worktypes, parts, projects, records, messages, favorites, ptransfers, stransfers;
    final Map<String, Integer> tokens = new HashMap<>();
    int nextId = 100_000;

    Db(Path file) throws Exception {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        users = arr("users"); depts = arr("departments"); worktypes = arr("worktypes"); parts = arr("parts");
        projects = arr("projects"); records = arr("records"); messages = arr("messages");
        favorites = arr("favorites"); ptransfers = arr("permissionTransfers"); stransfers = arr("personTransfers");
        for (JsonObject u : each(users)) {
            u.addProperty("roleOriginalId", i(u, "roleId"));
            u.addProperty("departmentOriginalId", i(u, "departmentId"));
            u.addProperty("permissionStatus", 0);
            u.addProperty("avatar", Server.IMG + "avatar-" + i(u, "id") + ".png");
        }
        for (JsonObject t : each(stransfers)) if (i(t, "status") == 0) user(i(t, "transferUserId")).addProperty("permissionStatus", 2);
        for (JsonObject r : each(records)) {
            int day = i(r, "day");
            long begin = at(day, s(r, "begin")), now = System.currentTimeMillis();
            if (!r.has("end")) begin = Math.min(begin, Math.max(at(day, "00:00"), now - 7_200_000)); // an open record began before now
            r.addProperty("attenceBegintime", begin);
            if (r.has("end")) r.addProperty("attenceEndtime", at(day, s(r, "end")));
            r.addProperty("strDate", date(at(day, "00:00")));
            if (!r.has("approveStatus")) r.addProperty("approveStatus", 0);
            if (!r.has("cardStatus")) r.addProperty("cardStatus", 1);
            if (!r.has("beginUuid")) r.addProperty("beginUuid", "DEV" + i(r, "userId"));
            if (!r.has("endUuid")) r.addProperty("endUuid", r.has("end") ? "DEV" + i(r, "userId") : "");
            for (String k : new String[]{"longitude", "latitude", "remark"}) if (!r.has(k)) r.addProperty(k, "");
        }
        for (JsonArray a : new JsonArray[]{messages, favorites, ptransfers, stransfers})
            for (JsonObject o : each(a)) o.addProperty("time", at(i(o, "day"), s(o, "time")));
    }

    JsonArray arr(String k) { return seed.getAsJsonArray(k); }

    // ---- small accessors --------------------------------------------------------------------
    static List<JsonObject> each(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }
    static int i(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0; }
    static long l(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0; }
    static double d(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsDouble() : 0; }
    static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }
    static boolean b(JsonObject o, String k) { return o.has(k) && o.get(k).getAsBoolean(); }
    static boolean has(JsonArray a, int v) { for (JsonElement e : a) if (e.getAsInt() == v) return true; return false; }
    static JsonObject find(JsonArray a, String k, Object v) {
        for (JsonObject o : each(a)) if (o.has(k) && o.get(k).getAsString().equals(String.valueOf(v))) return o;
        return null;
    }
    static double round(double v) { return Math.round(v * 100) / 100.0; }
    int newId() { return nextId++; }

    JsonObject user(int id) { return find(users, "id", id); }
    JsonObject dept(int id) { return find(depts, "id", id); }
    JsonObject proj(String code) { return code == null ? null : find(projects, "projCode", code); }
    JsonObject worktype(int id) { return find(worktypes, "id", id); }
    JsonObject part(int id) { return find(parts, "id", id); }
    JsonObject process(int id) {
        for (JsonObject w : each(worktypes)) { JsonObject p = find(w.getAsJsonArray("processes"), "id", id); if (p != null) return p; }
        return null;
    }
    String name(JsonObject o) { return o == null ? "" : s(o, o.has("truename") ? "truename" : "name"); }
    String roleName(JsonObject u) { return s(seed.getAsJsonObject("roles"), "" + i(u, "roleId")); }
    int kind(int worktypeId) { JsonObject w = worktype(worktypeId); return w == null ? 0 : i(w, "kind"); }

    // ---- people and departments -------------------------------------------------------------
    /** The user holding roleId in department deptId (0 when none). */
    int holder(int deptId, int roleId) {
        for (JsonObject u : each(users)) if (i(u, "departmentId") == deptId && i(u, "roleId") == roleId) return i(u, "id");
        return 0;
    }
    int leaderId(JsonObject u) {
        int l = holder(i(u, "departmentId"), 2);
        return l == 0 || l == i(u, "id") ? leaderTopId(u) : l;
    }
    int leaderTopId(JsonObject u) {
        JsonObject d = dept(i(u, "departmentId"));
        int top = d == null ? 0 : holder(i(d, "parentId"), 8);
        return top != 0 ? top : holder(i(u, "departmentId"), 8) == i(u, "id") ? 0 : holder(i(u, "departmentId"), 8);
    }
    List<Integer> children(int deptId) {
        List<Integer> l = new ArrayList<>();
        for (JsonObject d : each(depts)) if (i(d, "parentId") == deptId) l.add(i(d, "id"));
        return l;
    }
    boolean under(int deptId, int ancestor) {
        for (JsonObject d = dept(deptId); d != null; d = dept(i(d, "parentId"))) if (i(d, "id") == ancestor) return true;
        return false;
    }
    /** Teams: departments below the company's centres. */
    List<Integer> teams() {
        List<Integer> l = new ArrayList<>();
        for (JsonObject d : each(depts)) {
            JsonObject p = dept(i(d, "parentId"));
            if (p != null && i(p, "parentId") != 0) l.add(i(d, "id"));
        }
        return l;
    }
    /** Teams whose people this user leads: a leader their own, a head those below, managers all. */
    List<Integer> led(JsonObject u) {
        int role = i(u, "roleId"), own = i(u, "departmentId");
        List<Integer> l = new ArrayList<>();
        for (int id : teams()) if ((role == 2 || role == 8) && under(id, own) || role == 13 || role == 15) l.add(id);
        return l;
    }
    boolean manages(JsonObject u, int deptId) { return led(u).contains(deptId); }

    JsonObject userOut(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "phone", "truename", "departmentId", "roleId", "roleOriginalId", "worktypeId",
                "post", "sex", "status", "avatar", "permissionStatus", "departmentOriginalId", "province", "city"}) o.add(k, u.get(k));
        o.addProperty("username", s(u, "phone"));
        o.addProperty("departmentName", name(dept(i(u, "departmentId"))));
        o.addProperty("departmentOriginalName", name(dept(i(u, "departmentOriginalId"))));
        o.addProperty("roleName", roleName(u));
        o.addProperty("worktypeName", i(u, "worktypeId") == 0 ? "" : name(worktype(i(u, "worktypeId"))));
        o.addProperty("leaderId", leaderId(u));
        o.addProperty("leaderTopId", leaderTopId(u));
        o.addProperty("lastLoginTime", l(u, "lastLoginTime"));
        return o;
    }

    String login(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, i(u, "id"));
        return t;
    }
    /** The account changed: its tokens go stale (the app then gets code 2). */
    void expire(int userId) { tokens.values().removeIf(v -> v == userId); }

    void notify(int userId, int status, String text, String projCode) {
        if (userId == 0) return;
        JsonObject m = new JsonObject();
        m.addProperty("id", newId());
        m.addProperty("userId", userId);
        m.addProperty("messageStatus", status);
        m.addProperty("noticeName", text);
        m.addProperty("time", System.currentTimeMillis());
        m.addProperty("read", false);
        if (projCode != null) m.addProperty("projCode", projCode);
        messages.add(m);
    }

    // ---- attendance records -----------------------------------------------------------------
    static double hours(JsonObject r) {
        return r.has("attenceEndtime") ? (l(r, "attenceEndtime") - l(r, "attenceBegintime")) / 3_600_000.0 : 0;
    }
    /** A day shift is 8 hours = 1 工; the hours beyond are overtime, also counted in 工. */
    static double work(JsonObject r) { return Math.min(hours(r), 8) / 8; }
    static double over(JsonObject r) { return Math.max(hours(r) - 8, 0) / 8; }
    static String span(long ms) { long m = ms / 60_000; return (m / 60) + "时" + (m % 60) + "分"; }

    /** A record as the app reads it: ids plus names, the user's fields, durations and hours. */
    JsonObject rec(JsonObject r) {
        JsonObject o = r.deepCopy();
        for (String k : new String[]{"day", "begin", "end"}) o.remove(k);
        JsonObject u = user(i(r, "userId")), p = proj(s(r, "projCode"));
        o.addProperty("truename", name(u));
        o.addProperty("roleId", i(u, "roleId"));
        o.addProperty("leaderId", leaderId(u));
        o.addProperty("leaderTopId", leaderTopId(u));
        o.addProperty("projName", p == null ? "" : s(p, "projName"));
        o.addProperty("departmentName", name(dept(i(r, "departmentId"))));
        o.addProperty("workTypeName", name(worktype(i(r, "workTypeId"))));
        o.addProperty("processName", name(process(i(r, "processId"))));
        o.addProperty("partsName", name(part(i(r, "partsId"))));
        if (!o.has("approveBegintime")) o.addProperty("approveBegintime", l(r, "attenceBegintime"));
        if (!o.has("approveEndtime") && r.has("attenceEndtime")) o.addProperty("approveEndtime", l(r, "attenceEndtime"));
        long ms = (long) (hours(r) * 3_600_000);
        o.addProperty("attenceDuration", ms / 60_000);
        o.addProperty("attanceHours", (int) hours(r));
        o.addProperty("timeall", span(ms));
        o.addProperty("workHours", round(work(r)));
        o.addProperty("workOvertimeHours", round(over(r)));
        o.addProperty("runStatus", r.has("attenceEndtime") ? 1 : 0);
        o.addProperty("locationStatus", "0");
        o.addProperty("address", p == null ? "" : s(p, "marketAddress"));
        return o;
    }

    JsonObject openRecord(int userId) {
        for (JsonObject r : each(records)) if (i(r, "userId") == userId && !r.has("attenceEndtime")) return r;
        return null;
    }

    /**
     * Closed, not rejected records matching the request's filters: userid, departmentid, projcode,
     * worktype (0 all, 2 in factory, 1 out of factory) and the time: begintime..endtime when both
     * are dates, else month 1 (this month) or 2 (last month), else all time.
     */
    List<JsonObject> filter(Server.Req q, boolean byDept) {
        int userId = q.i("userid", 0), deptId = byDept ? q.i("departmentid", 0) : 0, wt = q.i("worktype", 0);
        String code = q.s("projcode");
        long[] range = range(q);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : each(records)) {
            if (!r.has("attenceEndtime") || i(r, "approveStatus") == 3) continue;
            if (userId > 0 && i(r, "userId") != userId || deptId > 0 && i(r, "departmentId") != deptId) continue;
            if (code != null && !code.isEmpty() && !code.equals(s(r, "projCode"))) continue;
            if (wt != 0 && kind(i(r, "workTypeId")) != wt) continue;
            long t = l(r, "attenceBegintime");
            if (range != null && (t < range[0] || t >= range[1] + DAY)) continue;
            l.add(r);
        }
        l.sort((a, b) -> Long.compare(l(a, "attenceBegintime"), l(b, "attenceBegintime")));
        return l;
    }
    /** [first day, last day] (ms at midnight) of the request's time filter, or null for all time. */
    static long[] range(Server.Req q) {
        Long b = day(q.s("begintime")), e = day(q.s("endtime"));
        if (b != null && e != null) return new long[]{b, e};
        int month = q.i("month", 0);
        if (month != 1 && month != 2) return null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day(date(System.currentTimeMillis())));
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (month == 2) c.add(Calendar.MONTH, -1);
        long first = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        return new long[]{first, c.getTimeInMillis() - DAY};
    }
    static JsonObject totals(List<JsonObject> l) {
        double w = 0, o = 0;
        for (JsonObject r : l) { w += work(r); o += over(r); }
        JsonObject t = new JsonObject();
        t.addProperty("workTimeAll", round(w));
        t.addProperty("workOverTimeAll", round(o));
        return t;
    }
    /** Per-person totals: [{userId, truename, rolename, workHoursAll, workOverHoursAll}]. */
    JsonArray perPerson(List<JsonObject> l, List<Integer> alsoUsers) {
        Map<Integer, double[]> m = new java.util.LinkedHashMap<>();
        for (int u : alsoUsers) m.put(u, new double[2]);
        for (JsonObject r : l) {
            double[] t = m.computeIfAbsent(i(r, "userId"), k -> new double[2]);
            t[0] += work(r); t[1] += over(r);
        }
        JsonArray a = new JsonArray();
        m.forEach((id, t) -> {
            JsonObject u = user(id), o = new JsonObject();
            o.addProperty("userId", id);
            o.addProperty("truename", name(u));
            o.addProperty("rolename", roleName(u));
            o.addProperty("workHoursAll", round(t[0]));
            o.addProperty("workOverHoursAll", round(t[1]));
            a.add(o);
        });
        return a;
    }

    // ---- time -------------------------------------------------------------------------------
    static long at(int day, String hhmm) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3, 5)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, day);
        return c.getTimeInMillis();
    }
    static String date(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }
    static String dateTime(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }
    /** Midnight of a "yyyy-M-d" date (lenient, so day 0 is the last day of the month before). */
    static Long day(String s) {
        if (s == null || s.isEmpty()) return null;
        Date d = new SimpleDateFormat("yyyy-MM-dd").parse(s, new ParsePosition(0));
        return d == null ? null : d.getTime();
    }
    static String today() { return date(System.currentTimeMillis()); }
}
