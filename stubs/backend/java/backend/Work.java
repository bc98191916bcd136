// Stands in for the company backend's attendance side: clock status, clocking in and out, make-up
// and change requests, audits, the hour reports summed from the records, installation costs,
// today's resources and project acceptance (routes added to Api's table).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Server.Fail;
import backend.Server.Ok;
import backend.Server.Req;

import static backend.Api.like;
import static backend.Api.obj;
import static backend.Api.page;
import static backend.Api.r;
import static backend.Db.b;
import static backend.Db.each;
import static backend.Db.find;
import static backend.Db.i;
import static backend.Db.l;
import static backend.Db.s;

/**
 * Adds the attendance, hour-report, cost, resource and acceptance routes to Api's table through
 * register, and each handler reads or changes the JSON lists held by Db. Clocking in creates a
 * record with no attenceEndtime, and clocking out closes that open record. Make-up requests store
 * cardStatus 3 and change requests store 2, while clock-ins store 1. Every new or changed record
 * gets approveStatus 0 until an audit by a user whom reviews accepts sets it to 1 or 3. The batch
 * change route checks every entry before it applies any of them. The report routes narrow records
 * with Db.filter and sum them with Db.totals, and the resource routes use today to find each
 * active worker's first record of the day.
 */
class Work {
    static boolean pm(int processId) { return processId == 9 || processId == 12 || processId == 13; }
    static String sw(Db db, String code) {
        JsonObject c = find(db.seed.getAsJsonObject("app").getAsJsonArray("cardSwitch"), "code", code);
        return c == null ? "0" : s(c, "value");
    }
    static JsonObject ownRecord(Db db, Req q, int id) {
        JsonObject r = find(db.records, "id", id);
        return r != null && i(r, "userId") == q.uid() ? r : null;
    }
    /** Checks a work type, process and part as the clock-in screen picks them. */
    static void checkWork(Db db, int worktype, int process, int part) {
        JsonObject w = db.worktype(worktype);
        if (w == null) throw new Fail(4, "请选择工种");
        if (find(w.getAsJsonArray("processes"), "id", process) == null) throw new Fail(4, "请选择工序");
        if (!pm(process) && worktype != 8 && db.part(part) == null) throw new Fail(4, "请选择部件");
    }
    /** Whether this user reviews the record: process 9/12/13 the project manager, a leader's own record the head, else the team's leader. */
    static boolean reviews(Db db, JsonObject u, JsonObject r) {
        JsonObject owner = db.user(i(r, "userId"));
        int role = i(u, "roleId"), dept = i(r, "departmentId");
        if (i(r, "userId") == i(u, "id")) return false;
        if (role == 15 || pm(i(r, "processId"))) return role == 15 || role == 13;
        boolean leadersOwn = i(owner, "roleId") == 2 && i(owner, "departmentId") == dept;
        return leadersOwn ? role == 8 && db.manages(u, dept) : role == 2 && i(u, "departmentId") == dept;
    }
    /** The records of a day on a project. */
    static List<JsonObject> onProject(Db db, JsonObject p, String strDate) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : each(db.records)) if (s(p, "projCode").equals(s(r, "projCode")) && strDate.equals(s(r, "strDate"))) l.add(r);
        return l;
    }
    /** Each worker's (roles 2 and 3) first record of the day, null when none. */
    static Map<JsonObject, JsonObject> today(Db db, String strDate) {
        Map<JsonObject, JsonObject> m = new LinkedHashMap<>();
        for (JsonObject u : each(db.users)) {
            if ((i(u, "roleId") != 2 && i(u, "roleId") != 3) || i(u, "status") == 0) continue;
            JsonObject first = null;
            for (JsonObject r : each(db.records))
                if (i(r, "userId") == i(u, "id") && strDate.equals(s(r, "strDate")) && (first == null || l(r, "attenceBegintime") < l(first, "attenceBegintime"))) first = r;
            m.put(u, first);
        }
        return m;
    }
    static List<Integer> deptsOf(List<JsonObject> records) {
        List<Integer> l = new ArrayList<>();
        for (JsonObject r : records) if (!l.contains(i(r, "departmentId"))) l.add(i(r, "departmentId"));
        return l;
    }
    static JsonArray named(Db db, List<Integer> depts) {
        JsonArray a = new JsonArray();
        for (int id : depts) a.add(obj("id", id, "name", db.name(db.dept(id))));
        return a;
    }
    static List<Integer> members(Db db, int dept) {
        List<Integer> l = new ArrayList<>();
        for (JsonObject u : each(db.users)) if (i(u, "departmentId") == dept && i(u, "status") != 0) l.add(i(u, "id"));
        return l;
    }
    /** Installation cost projects: the user's as installation leader, all for heads and managers. */
    static List<JsonObject> costProjects(Db db, Req q) {
        int role = i(q.user, "roleId");
        String key = q.s("findfactor");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : each(db.projects))
            if (!b(p, "closed") && (role == 8 || role == 13 || role == 15 || Db.has(p.getAsJsonArray("installationLeaderIds"), q.uid()))
                    && (like(s(p, "projCode"), key) || like(s(p, "projName"), key))) l.add(p);
        return l;
    }
    /** An amount as the app prints it: 800 not 800.0. */
    static java.math.BigDecimal money(double v) { return new java.math.BigDecimal(java.math.BigDecimal.valueOf(v).stripTrailingZeros().toPlainString()); }
    static double cost(JsonObject p) { double c = 0; for (JsonObject x : each(p.getAsJsonArray("costs"))) c += Db.d(x, "amount"); return c; }

    static void register() {
        // ---- clock in and out -----------------------------------------------------------------
        r("attenceinfo/clockstatus", (q, db) -> {
            JsonObject open = db.openRecord(q.uid());
            String code = q.s("projcode");
            JsonObject p = code != null ? db.proj(code) : open != null ? db.proj(s(open, "projCode")) : null;
            JsonObject o = obj("clockStatus", open != null ? "1" : "0", "projStatus", code != null && (p == null || b(p, "closed")) ? "1" : "0",
                    "device", p != null && s(p, "devices") != null ? 1 : 0);
            if (open != null) {
                JsonObject rec = db.rec(open);
                o.add("attenceInfoData", rec);
                o.add("returnData", obj("departmentName", s(rec, "departmentName"), "projCode", s(rec, "projCode"), "projName", s(rec, "projName"),
                        "attenceBegintime", l(rec, "attenceBegintime"), "workTypeName", s(rec, "workTypeName"),
                        "pratsName", s(rec, "partsName"), "processName", s(rec, "processName")));
            }
            return o;
        });
        r("attenceinfo/worktypelist", (q, db) -> {
            JsonArray all = new JsonArray();
            for (JsonObject w : each(db.worktypes)) {
                JsonArray teams = new JsonArray();
                for (JsonElement t : w.getAsJsonArray("teams")) teams.add(obj("id", t.getAsInt(), "name", db.name(db.dept(t.getAsInt()))));
                all.add(obj("id", i(w, "id"), "name", s(w, "name"), "cfgProcessList", w.get("processes"), "departmentList", teams));
            }
            return obj("worktypeListAll", all, "cfgAll", db.parts);
        });
        r("attenceinfo/v2/attence", (q, db) -> {
            String status = q.need("clockstatus");
            JsonObject open = db.openRecord(q.uid());
            if (status.equals("1")) {
                if (open == null) throw new Fail(0, "没有上班打卡记录，请先上班打卡");
                open.addProperty("attenceEndtime", System.currentTimeMillis());
                open.addProperty("endUuid", q.s("uuid") == null ? "0" : q.s("uuid"));
                return new Ok("下班打卡成功", db.rec(open));
            }
            if (!status.equals("0")) throw new Fail(4, "参数格式错误：clockstatus");
            if (open != null) throw new Fail(0, "您已上班打卡，请先打下班卡");
            JsonObject p = db.proj(q.need("projcode"));
            if (p == null || b(p, "closed") || i(p, "status") != 1) throw new Fail(0, "无效的项目");
            int wt = q.i("worktypeid", -1), proc = q.i("processid", -1), part = q.i("partsid", -1), dept = q.i("departmentid", -1);
            if (wt > 0) checkWork(db, wt, proc, part);
            else { wt = i(q.user, "worktypeId"); proc = 0; part = 0; } // an attendance device: no process picked
            if (pm(proc) || wt == 8) part = 8;
            if (db.dept(dept) == null) dept = i(q.user, "departmentId");
            long now = System.currentTimeMillis();
            JsonObject r = obj("id", db.newId(), "userId", q.uid(), "strDate", Db.date(now), "projCode", s(p, "projCode"), "workTypeId", wt,
                    "processId", proc, "partsId", part, "departmentId", dept, "attenceBegintime", now, "cardStatus", 1, "approveStatus", 0,
                    "beginUuid", q.s("uuid") == null ? "0" : q.s("uuid"), "endUuid", "", "longitude", "", "latitude", "", "remark", "");
            db.records.add(r);
            db.notify(q.uid(), 3, "您已在" + s(p, "projName") + "上班打卡", null);
            return new Ok("上班打卡成功", db.rec(r));
        });
        r("attenceinfo/attenceadd", (q, db) -> {
            long begin = q.lg("begindate"), end = q.lg("enddate");
            if ("1".equals(sw(db, "BK"))) throw new Fail(0, "暂时不允许补卡");
            if (begin >= end) throw new Fail(0, "结束时间须晚于开始时间");
            if (end > System.currentTimeMillis()) throw new Fail(0, "不能为将来的时间补卡");
            JsonObject p = db.proj(q.need("projcode"));
            if (p == null || b(p, "closed")) throw new Fail(0, "无效的项目");
            int wt = q.i("worktypeid"), proc = q.i("processid"), part = q.i("partsid", 8), dept = q.i("departmentid", -1);
            checkWork(db, wt, proc, part);
            for (JsonObject r : each(db.records))
                if (i(r, "userId") == q.uid() && l(r, "attenceBegintime") < end && (!r.has("attenceEndtime") || l(r, "attenceEndtime") > begin))
                    throw new Fail(0, "该时间段已有考勤记录");
            db.records.add(obj("id", db.newId(), "userId", q.uid(), "strDate", Db.date(begin), "projCode", s(p, "projCode"), "workTypeId", wt,
                    "processId", proc, "partsId", pm(proc) || wt == 8 ? 8 : part, "departmentId", db.dept(dept) == null ? i(q.user, "departmentId") : dept,
                    "attenceBegintime", begin, "attenceEndtime", end, "cardStatus", 3, "approveStatus", 0, "beginUuid", "0", "endUuid", "0",
                    "longitude", "", "latitude", "", "remark", q.s("remark") == null ? "" : q.s("remark")));
            return "补卡申请已提交，等待审核";
        });

        // ---- my attendance changes ------------------------------------------------------------
        r("attenceinfo/attenceupdate", (q, db) -> {
            List<JsonObject> l = new ArrayList<>();
            long from = Db.day(Db.today()) - 31 * Db.DAY;
            for (JsonObject r : each(db.records))
                if (i(r, "userId") == q.uid() && r.has("attenceEndtime") && l(r, "attenceBegintime") >= from) l.add(r);
            l.sort((a, b) -> Long.compare(l(b, "attenceBegintime"), l(a, "attenceBegintime")));
            JsonArray a = new JsonArray();
            for (JsonObject r : l) a.add(db.rec(r));
            return a;
        });
        r("attenceinfo/attencedel", (q, db) -> {
            JsonObject r = ownRecord(db, q, q.i("id"));
            if (r == null || i(r, "approveStatus") == 1 || !r.has("attenceEndtime")) throw new Fail(0, "该记录不存在或已审核通过");
            db.records.remove(r);
            return "删除成功";
        });
        r("attenceinfo/attenceupdatebutton", (q, db) -> {
            JsonArray list;
            try { list = JsonParser.parseString(q.need("attencelist")).getAsJsonArray(); } catch (RuntimeException e) {
                if (e instanceof Fail) throw e;
                throw new Fail(4, "参数格式错误：attencelist");
            }
            if (list.size() == 0) throw new Fail(0, "没有需要提交的修改");
            List<JsonObject[]> changes = new ArrayList<>();
            for (JsonObject c : each(list)) {
                JsonObject r = ownRecord(db, q, i(c, "id"));
                if (r == null || i(r, "approveStatus") == 1 || !r.has("attenceEndtime")) throw new Fail(0, "记录" + i(c, "id") + "不能修改");
                int proc = c.has("processId") ? i(c, "processId") : i(r, "processId"), wt = c.has("workTypeId") ? i(c, "workTypeId") : i(r, "workTypeId");
                if ("1".equals(sw(db, pm(i(r, "processId")) || pm(proc) ? "CWGK" : "CNGK"))) throw new Fail(0, "暂时不允许修改该类考勤");
                checkWork(db, wt, proc, c.has("partsId") ? i(c, "partsId") : i(r, "partsId"));
                long begin = c.has("beginDate") ? l(c, "beginDate") : l(r, "attenceBegintime"), end = c.has("endDate") ? l(c, "endDate") : l(r, "attenceEndtime");
                if (begin >= end) throw new Fail(0, "结束时间须晚于开始时间");
                if (c.has("projCode") && db.proj(s(c, "projCode")) == null) throw new Fail(0, "无效的项目");
                changes.add(new JsonObject[]{r, c});
            }
            for (JsonObject[] rc : changes) {
                JsonObject r = rc[0], c = rc[1];
                for (String k : new String[]{"projCode", "workTypeId", "processId", "partsId", "departmentId"}) if (c.has(k) && !c.get(k).isJsonNull()) r.add(k, c.get(k));
                if (pm(i(r, "processId")) || i(r, "workTypeId") == 8) r.addProperty("partsId", 8);
                if (c.has("beginDate")) r.addProperty("attenceBegintime", l(c, "beginDate"));
                if (c.has("endDate")) r.addProperty("attenceEndtime", l(c, "endDate"));
                r.addProperty("strDate", Db.date(l(r, "attenceBegintime")));
                r.addProperty("cardStatus", 2);
                r.addProperty("approveStatus", 0);
            }
            return "修改已提交，等待审核";
        });

        // ---- attendance audit -----------------------------------------------------------------
        r("attenceinfo/attencelist", (q, db) -> {
            Map<Integer, List<JsonObject>> byUser = new LinkedHashMap<>();
            for (JsonObject r : each(db.records))
                if (r.has("attenceEndtime") && i(r, "approveStatus") == 0 && reviews(db, q.user, r))
                    byUser.computeIfAbsent(i(r, "userId"), k -> new ArrayList<>()).add(r);
            JsonArray a = new JsonArray();
            byUser.forEach((id, l) -> {
                JsonObject u = db.userOut(db.user(id));
                long ms = 0;
                JsonArray recs = new JsonArray();
                for (JsonObject r : l) { ms += l(r, "attenceEndtime") - l(r, "attenceBegintime"); recs.add(db.rec(r)); }
                a.add(obj("sysUser", u, "timeAll", Db.span(ms), "attenceInfoList", recs));
            });
            return a;
        });
        r("attenceinfo/attencecheck", (q, db) -> {
            int status = q.i("approvestatus");
            if (status != 1 && status != 3) throw new Fail(4, "参数格式错误：approvestatus");
            List<JsonObject> l = new ArrayList<>();
            try {
                for (JsonElement e : JsonParser.parseString(q.need("attenceidlist")).getAsJsonArray()) l.add(find(db.records, "id", e.getAsInt()));
            } catch (RuntimeException e) {
                if (e instanceof Fail) throw e;
                throw new Fail(4, "参数格式错误：attenceidlist");
            }
            if (l.isEmpty()) throw new Fail(0, "请选择需要审核的考勤数据");
            for (JsonObject r : l) if (r == null || i(r, "approveStatus") != 0 || !reviews(db, q.user, r)) throw new Fail(0, "所选考勤已审核或无权审核");
            for (JsonObject r : l) {
                r.addProperty("approveStatus", status);
                db.notify(i(r, "userId"), status == 1 ? 4 : 5, "您" + Api.hm(l(r, "attenceBegintime")) + "的考勤" + (status == 1 ? "已审核通过" : "被审核为无效"), null);
            }
            return "审核完毕";
        });

        // ---- hour reports ---------------------------------------------------------------------
        r("attenceworktimeinfo/attenceworktimelistversion", (q, db) -> {
            if (q.i("userid", 0) <= 0) q.p.put("userid", "" + q.uid());
            List<JsonObject> l = db.filter(q, true);
            long[] range = Db.range(q);
            Map<String, List<JsonObject>> days = new LinkedHashMap<>();
            for (JsonObject r : l) days.computeIfAbsent(s(r, "strDate"), k -> new ArrayList<>()).add(r);
            JsonArray list = new JsonArray();
            days.forEach((day, rs) -> {
                JsonObject t = Db.totals(rs);
                JsonArray recs = new JsonArray();
                for (JsonObject r : rs) recs.add(db.rec(r));
                list.add(obj("strDate", day, "workHours", t.get("workTimeAll"), "workOvertimeHours", t.get("workOverTimeAll"), "attenceInfoList", recs));
            });
            JsonObject o = Db.totals(l);
            o.addProperty("beginTime", range != null ? range[0] : l.isEmpty() ? 0 : Db.day(s(l.get(0), "strDate")));
            o.addProperty("endTime", range != null ? range[1] : l.isEmpty() ? 0 : Db.day(s(l.get(l.size() - 1), "strDate")));
            o.add("attenceWorktimeInfoList", list);
            return o;
        });
        r("etdepartment/departmentleaderlist", (q, db) -> named(db, db.led(q.user)));
        r("etdepartment/getdepartmentlist", (q, db) -> named(db, deptsOf(db.filter(q, false))));
        r("attenceinfo/getprojattence", (q, db) -> {
            // isyesterday is getprojattencelist's flag (1: its dates apply); 0: all time, as the person's page then asks (month 0)
            if (q.i("isyesterday", 1) == 0) q.p.remove("month");
            JsonObject o = Db.totals(db.filter(q, false));
            List<JsonObject> dept = db.filter(q, true);
            JsonObject d = Db.totals(dept);
            o.add("departmentWorkTimeAll", d.get("workTimeAll"));
            o.add("departmentWorkOverTimeAll", d.get("workOverTimeAll"));
            o.add("attenceWorktimeInfoList", db.perPerson(dept, List.of()));
            return o;
        });
        r("attenceinfo/findattencebydepartment", (q, db) -> {
            int dept = q.i("departmentid");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject r : db.filter(q, false)) if (db.led(q.user).contains(i(r, "departmentId"))) all.add(r);
            JsonObject o = Db.totals(all);
            List<JsonObject> l = db.filter(q, true);
            JsonObject d = Db.totals(l);
            o.add("departmentWorkTimeAll", d.get("workTimeAll"));
            o.add("departmentWorkOverTimeAll", d.get("workOverTimeAll"));
            o.add("attenceWorktimeInfoList", db.perPerson(l, members(db, dept)));
            return o;
        });
        r("etdepartment/departmentattencelist", (q, db) -> {
            JsonObject p = db.proj(q.need("projcode"));
            if (p == null) return obj("projInfo", null, "departmentList", new JsonArray());
            return obj("projInfo", obj("projCode", s(p, "projCode"), "projName", s(p, "projName")), "departmentList", named(db, deptsOf(db.filter(q, false))));
        });
        r("attenceinfo/findattencebyprojcode", (q, db) -> {
            q.need("projcode");
            List<JsonObject> l = db.filter(q, true);
            JsonObject o = Db.totals(l);
            o.add("attenceWorktimeInfoList", db.perPerson(l, List.of()));
            return o;
        });
        r("projinfo/getprojattencelist", (q, db) -> {
            String key = q.s("findfactor");
            int ongoing = 0, complete = 0;
            double w = 0, o = 0;
            JsonArray list = new JsonArray();
            for (JsonObject p : each(db.projects)) {
                if (b(p, "closed") || !like(s(p, "projCode"), key) && !like(s(p, "projName"), key)) continue;
                q.p.put("projcode", s(p, "projCode"));
                List<JsonObject> l = db.filter(q, false);
                if (l.isEmpty()) continue;
                JsonObject t = Db.totals(l), row = Api.project(db, p);
                double pw = Db.d(t, "workTimeAll"), po = Db.d(t, "workOverTimeAll");
                row.addProperty("workHours", pw);
                row.addProperty("workOvertimeHours", po);
                row.addProperty("totalHours", Db.round(pw + po));
                list.add(row);
                w += pw; o += po;
                if (i(p, "status") == 1) ongoing++; else complete++;
            }
            return obj("isyesterday", Db.range(q) != null ? 1 : 0, "ongoing", ongoing, "complete", complete, "workHours", Db.round(w),
                    "workOvertimeHours", Db.round(o), "totalHours", Db.round(w + o), "projInfoList", list);
        });

        // ---- installation costs ---------------------------------------------------------------
        r("costinfo/getcostinstallationlist", (q, db) -> {
            int ongoing = 0, complete = 0;
            double budget = 0, loan = 0, cost = 0;
            JsonArray list = new JsonArray();
            for (JsonObject p : costProjects(db, q)) {
                Map<String, JsonArray> byDate = new LinkedHashMap<>();
                for (JsonObject c : each(p.getAsJsonArray("costs")))
                    byDate.computeIfAbsent(Db.date(Db.at(i(c, "day"), "00:00")), k -> new JsonArray()).add(obj("remark", s(c, "remark"), "amount", c.get("amount")));
                JsonArray groups = new JsonArray();
                byDate.forEach((day, lines) -> {
                    double sum = 0;
                    for (JsonObject x : each(lines)) sum += Db.d(x, "amount");
                    groups.add(obj("strDate", day, "amount", money(sum), "costInfoStrDate", lines));
                });
                JsonObject row = Api.project(db, p);
                row.add("budgetAmount", p.get("budgetAmount"));
                row.add("loanAmount", p.get("loanAmount"));
                row.addProperty("costAmount", money(cost(p)));
                row.add("costAmountVoList", groups);
                list.add(row);
                budget += Db.d(p, "budgetAmount"); loan += Db.d(p, "loanAmount"); cost += cost(p);
                if (i(p, "status") == 1) ongoing++; else complete++;
            }
            return obj("ongoing", ongoing, "complete", complete, "budgetAmountTotal", money(budget), "loanAmountTotal", money(loan), "costAmountTotal", money(cost), "projInfoList", list);
        });
        r("costinfo/getinstallationproj", (q, db) -> {
            int ongoing = 0, complete = 0;
            double total = 0;
            JsonArray list = new JsonArray();
            for (JsonObject p : costProjects(db, q)) {
                JsonObject row = Api.project(db, p);
                row.addProperty("remark", "" + p.getAsJsonArray("costs").size());
                row.addProperty("loanAmount", money(cost(p)));
                list.add(row);
                total += cost(p);
                if (i(p, "status") == 1) ongoing++; else complete++;
            }
            return obj("ongoing", ongoing, "complete", complete, "totalCost", money(total), "projInfoList", list);
        });

        // ---- today's resources ----------------------------------------------------------------
        r("resource/workerstatus", (q, db) -> {
            int in = 0, out = 0, none = 0;
            Map<JsonObject, JsonObject> m = today(db, q.need("strDate"));
            for (JsonObject r : m.values()) if (r == null) none++; else if (db.kind(i(r, "workTypeId")) == 2) in++; else out++;
            JsonArray a = new JsonArray();
            a.add(obj("workType", "厂内", "workerCount", in));
            a.add(obj("workType", "厂外", "workerCount", out));
            a.add(obj("workType", "未打卡", "workerCount", none));
            return obj("resourceVo", obj("workerCount", m.size(), "workTypeCount", a));
        });
        r("resource/workerstatuslist", (q, db) -> {
            int type = q.i("type");
            if (type < 0 || type > 3) throw new Fail(4, "参数格式错误：type");
            Map<JsonObject, JsonObject> m = today(db, q.need("strDate"));
            JsonArray a = new JsonArray();
            if (type == 3) {
                m.forEach((u, r) -> {
                    if (r != null) return;
                    long last = 0;
                    for (JsonObject x : each(db.records)) if (i(x, "userId") == i(u, "id")) last = Math.max(last, l(x, "attenceBegintime"));
                    a.add(obj("departmentName", db.name(db.dept(i(u, "departmentId"))), "trueName", db.name(u), "strDate", last == 0 ? "无记录" : Db.date(last)));
                });
            } else for (JsonObject w : each(db.worktypes)) {
                if (type != 0 && i(w, "kind") != (type == 1 ? 2 : 1)) continue;
                int staff = 0, clocked = 0;
                for (Map.Entry<JsonObject, JsonObject> e : m.entrySet()) {
                    if (i(e.getKey(), "worktypeId") == i(w, "id")) staff++;
                    if (e.getValue() != null && i(e.getValue(), "workTypeId") == i(w, "id")) clocked++;
                }
                a.add(obj("workType", s(w, "name"), "workerCount", staff, "attenceCount", clocked));
            }
            return obj("resourceWorkerList", a);
        });
        r("resource/getprovince", (q, db) -> {
            JsonArray a = new JsonArray();
            for (JsonObject pr : each(db.arr("provinces")))
                for (JsonObject p : each(db.projects)) if (!b(p, "closed") && s(pr, "name").equals(s(p, "province"))) { a.add(pr); break; }
            return obj("provinceList", a);
        });
        r("resource/getcity", (q, db) -> {
            JsonObject pr = find(db.arr("provinces"), "jpCode", q.need("jpcode"));
            if (pr == null) throw new Fail(0, "没有这个省份");
            List<String> cities = new ArrayList<>();
            for (JsonObject p : each(db.projects)) if (!b(p, "closed") && s(pr, "name").equals(s(p, "province")) && !cities.contains(s(p, "city"))) cities.add(s(p, "city"));
            JsonArray a = new JsonArray();
            for (String c : cities) a.add(obj("name", c));
            return obj("cityList", a);
        });
        r("resource/getresourceproject", (q, db) -> {
            String day = q.need("strDate"), key = q.s("keyword"), prov = q.s("province"), city = q.s("city");
            int kind = q.need("type").equals("1") ? 2 : 1;
            int total = 0;
            JsonArray list = new JsonArray();
            for (JsonObject p : each(db.projects)) {
                if (b(p, "closed") || !like(s(p, "projCode"), key) && !like(s(p, "projName"), key)) continue;
                if (prov != null && !prov.equals(s(p, "province")) || city != null && !city.equals(s(p, "city"))) continue;
                List<JsonObject> rs = onProject(db, p, day);
                int workers = 0;
                for (JsonObject r : rs) if (db.kind(i(r, "workTypeId")) == kind) workers++;
                if (workers == 0) continue;
                total += workers;
                list.add(obj("projId", i(p, "id"), "projCode", s(p, "projCode"), "projName", s(p, "projName"), "province", s(p, "province"),
                        "city", s(p, "city"), "workerCount", workers, "personCount", rs.size()));
            }
            return obj("projectListVos", obj("workerCount", total, "projectVoList", list));
        });
        r("resource/getresourceprojectworker", (q, db) -> {
            JsonObject p = db.proj(q.need("projcode"));
            if (p == null) throw new Fail(0, "项目不存在");
            String type = q.s("type"), prov = q.s("province"), city = q.s("city");
            Map<Integer, JsonArray> byTeam = new LinkedHashMap<>();
            for (JsonObject r : onProject(db, p, q.need("strDate"))) {
                if (prov != null && !prov.equals(s(p, "province")) || city != null && !city.equals(s(p, "city"))) break;
                if (type != null && db.kind(i(r, "workTypeId")) != (type.equals("1") ? 2 : 1)) continue;
                JsonObject u = db.user(i(r, "userId"));
                byTeam.computeIfAbsent(i(r, "departmentId"), k -> new JsonArray()).add(obj("trueName", db.name(u), "roleName", db.roleName(u), "roleId", i(u, "roleId")));
            }
            JsonArray a = new JsonArray();
            byTeam.forEach((team, users) -> a.add(obj("departmentId", team, "departmentName", db.name(db.dept(team)), "workerCount", users.size(), "userList", users)));
            return obj("projectListVos", a);
        });

        // ---- acceptance -----------------------------------------------------------------------
        r("acceptance/acceptanceprojlist", (q, db) -> {
            String key = q.s("keyword");
            if ("0".equals(key)) key = null;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : each(db.projects)) {
                JsonObject a = p.getAsJsonObject("acceptance");
                if (a == null || !like(s(p, "projCode"), key) && !like(s(p, "projName"), key)) continue;
                l.add(obj("projectId", i(p, "id"), "projectCode", s(p, "projCode"), "projectName", s(p, "projName"),
                        "brand", s(find(db.arr("brands"), "brandCode", s(p, "brandCode")), "brandName"), "pmName", s(a, "pmName"),
                        "plantManagerId", db.name(db.user(i(p, "productionId"))), "createTime", Db.date(Db.at(i(a, "createDay"), "00:00")), "strStatus", s(a, "strStatus")));
            }
            return page(l, q, 10);
        });
        r("acceptance/acceptanceprojdetail", (q, db) -> {
            JsonObject p = find(db.projects, "id", q.i("projid"));
            if (p == null || !p.has("acceptance")) throw new Fail(0, "该项目没有验收信息");
            JsonArray a = new JsonArray();
            for (JsonObject o : each(p.getAsJsonObject("acceptance").getAsJsonArray("orders"))) a.add(obj("id", i(o, "id"), "type", i(o, "type"), "status", i(o, "status")));
            return a;
        });
        r("acceptance/acceptanceorderleft", (q, db) -> {
            JsonObject p = find(db.projects, "id", q.i("projid"));
            int order = q.i("orderid", 0), type = q.i("type");
            JsonArray a = new JsonArray();
            if (p == null || !p.has("acceptance")) throw new Fail(0, "该项目没有验收信息");
            for (JsonObject o : each(p.getAsJsonObject("acceptance").getAsJsonArray("orders")))
                if (i(o, "type") == type && (order == 0 || i(o, "id") == order))
                    for (JsonObject it : each(o.getAsJsonArray("items"))) {
                        JsonObject x = it.deepCopy();
                        x.addProperty("orderId", i(o, "id"));
                        x.addProperty("type", type);
                        x.addProperty("projCode", s(p, "projCode"));
                        a.add(x);
                    }
            return a;
        });
        r("acceptance/acceptanceitemdetail", (q, db) -> {
            int id = q.i("itemid");
            JsonObject p = db.proj(q.need("projcode"));
            if (p != null && p.has("acceptance"))
                for (JsonObject o : each(p.getAsJsonObject("acceptance").getAsJsonArray("orders")))
                    for (JsonObject it : each(o.getAsJsonArray("items"))) if (i(it, "id") == id) return it;
            throw new Fail(0, "该验收项不存在");
        });
    }
}
