// Stands in for the company backend's API: the route table (path -> one small handler) for login,
// home, contacts, favourites, messages, permission transfers, secondments, projects and the web
// menus' page. Attendance, reports, costs, resources and acceptance are in Work.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Server.Fail;
import backend.Server.Ok;
import backend.Server.Req;

import static backend.Db.b;
import static backend.Db.each;
import static backend.Db.find;
import static backend.Db.i;
import static backend.Db.l;
import static backend.Db.s;

class Api {
    interface Handler { Object call(Req q, Db db); }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    static final Set<String> PUBLIC = Set.of("auth/login", "backend/reset");

    static void r(String path, Handler h) { ROUTES.put(path, h); }

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], Server.GSON.toJsonTree(kv[k + 1]));
        return o;
    }
    /** One page (page from 1, size) of a list, with the counts the app's lists read. */
    static JsonObject page(List<? extends JsonElement> all, Req q, int size) {
        int page = Math.max(1, q.i("page", 1));
        size = Math.max(1, q.i("size", size));
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) list.add(all.get(k));
        boolean more = page * size < all.size();
        return obj("total", all.size(), "pageNum", page, "pageSize", size, "hasNextPage", more, "isLastPage", !more, "list", list);
    }
    static boolean like(String text, String key) { return key == null || text != null && text.contains(key); }
    static String hm(long ms) { return new java.text.SimpleDateFormat("M月d日").format(new java.util.Date(ms)); }

    static {
        r("backend/reset", (q, db) -> "已恢复初始数据");

        // ---- login, password, profile, home ---------------------------------------------------
        r("auth/login", (q, db) -> {
            String phone = q.need("username"), password = q.need("password");
            JsonObject u = find(db.users, "phone", phone);
            if (u == null || !password.equals(s(u, "password"))) throw new Fail(0, "手机号或密码错误");
            if (i(u, "status") == 0) throw new Fail(0, "该账号已停用");
            JsonObject user = db.userOut(u);
            user.addProperty("token", db.login(u));
            u.addProperty("lastLoginTime", System.currentTimeMillis());
            if (b(u, "mustChange")) throw new Fail(3, "首次登录请先修改密码", obj("user", user));
            return obj("user", user);
        });
        r("home/updatepassword", (q, db) -> {
            String password = q.need("password");
            if (password.length() < 8 || password.length() > 16) throw new Fail(4, "密码须为8至16位");
            q.user.addProperty("password", password);
            q.user.addProperty("mustChange", false);
            db.expire(q.uid());
            return "密码修改成功，请重新登录";
        });
        r("sysuser/finduser", (q, db) -> db.userOut(q.user));
        r("home/homeinfoversion", (q, db) -> {
            int role = i(q.user, "roleId");
            JsonArray menus = new JsonArray();
            for (JsonObject m : each(db.seed.getAsJsonArray("menus"))) {
                if (!Db.has(m.getAsJsonArray("roles"), role)) continue;
                JsonObject cfg = obj("code", s(m, "code"), "name", s(m, "name"), "remark", s(m, "remark"),
                        "url", Server.IMG + "menu-" + s(m, "code") + ".png");
                JsonArray children = new JsonArray();
                if (m.has("children")) for (JsonObject c : each(m.getAsJsonArray("children"))) {
                    JsonObject o = c.deepCopy();
                    o.addProperty("url", Server.IMG + "menu-" + s(c, "code") + ".png");
                    children.add(o);
                }
                cfg.add("children", children);
                menus.add(obj("cfgMenu", cfg));
            }
            JsonObject app = db.seed.getAsJsonObject("app");
            return obj("role", role, "normalMenu", menus, "bannerInfos", db.arr("banners"), "cardSwitchList", app.get("cardSwitch"),
                    "messageMovements", db.arr("notices"), "popInfos", db.arr("popups"));
        });
        r("syscommint/phoneversionupdate", (q, db) -> {
            int current = i(db.seed.getAsJsonObject("app"), "version");
            return q.i("version") < current ? new Ok("有新版本" + current, "2") : new Ok("已是最新版本", "1");
        });
        r("syscommint/wificheck", (q, db) -> {
            String bssid = q.need("wifibsid");
            if (bssid.equals("0")) throw new Fail(0, "未连接Wi-Fi");
            for (JsonElement w : db.seed.getAsJsonObject("app").getAsJsonArray("wifi"))
                if (w.getAsString().equalsIgnoreCase(bssid)) return new Ok("已连接公司Wi-Fi", "1");
            throw new Fail(0, "不是公司Wi-Fi");
        });
        r("auth/getlocation", (q, db) -> {
            q.user.addProperty("province", q.need("province"));
            q.user.addProperty("city", q.need("city"));
            return "位置已上报";
        });

        // ---- contacts, favourites, worker info ------------------------------------------------
        r("etdepartment/contacts", (q, db) -> {
            JsonArray a = new JsonArray();
            a.add(node(db, 1));
            return a;
        });
        r("sysuser/contactssearch", (q, db) -> {
            int dept = q.i("departmentid", 0);
            String key = q.s("keyword");
            if (dept == 0 && key == null) throw new Fail(4, "请输入姓名、岗位或手机号");
            JsonArray a = new JsonArray();
            for (JsonObject u : each(db.users))
                if (dept != 0 ? i(u, "departmentId") == dept : like(s(u, "truename"), key) || like(s(u, "post"), key) || like(s(u, "phone"), key))
                    a.add(card(u));
            return a;
        });
        r("sysuser/myfavorite", (q, db) -> {
            int type = q.i("type");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : each(db.favorites)) if (i(f, "userId") == q.uid() && i(f, "type") == type) l.add(f);
            l.sort((a, b) -> Long.compare(l(b, "time"), l(a, "time")));
            JsonArray a = new JsonArray();
            for (JsonObject f : l) {
                JsonObject o = card(db.user(i(f, "favoriteUserId")));
                o.addProperty("favoriteId", i(f, "favoriteId"));
                o.addProperty("updatetime", l(f, "time"));
                a.add(o);
            }
            return a;
        });
        r("sysuser/myfavoriteadd", (q, db) -> {
            int who = q.i("favoriteuserid"), type = q.i("type");
            if (db.user(who) == null) throw new Fail(0, "该人员不存在");
            if (type != 1 && type != 2) throw new Fail(4, "参数格式错误：type");
            for (JsonObject f : each(db.favorites))
                if (i(f, "userId") == q.uid() && i(f, "favoriteUserId") == who && i(f, "type") == type) {
                    f.addProperty("time", System.currentTimeMillis());
                    return type == 1 ? "已收藏" : "已记录通话";
                }
            db.favorites.add(obj("favoriteId", db.newId(), "userId", q.uid(), "favoriteUserId", who, "type", type, "time", System.currentTimeMillis()));
            return type == 1 ? "收藏成功" : "已记录通话";
        });
        r("sysuser/myfavoritedel", (q, db) -> {
            int id = q.i("favoriteid");
            for (JsonObject f : each(db.favorites))
                if (i(f, "favoriteId") == id && i(f, "userId") == q.uid()) { db.favorites.remove(f); return "删除成功"; }
            throw new Fail(0, "该记录不存在");
        });
        r("sysuser/getuserinfobyid", (q, db) -> {
            JsonObject u = db.user(q.i("uid"));
            if (u == null) throw new Fail(0, "该人员不存在");
            JsonObject o = db.userOut(u);
            int fav = 0;
            for (JsonObject f : each(db.favorites))
                if (i(f, "userId") == q.uid() && i(f, "favoriteUserId") == i(u, "id") && i(f, "type") == 1) fav = i(f, "favoriteId");
            o.addProperty("isShow", fav == 0 ? 0 : 1);
            o.addProperty("pass", fav);
            return o;
        });

        // ---- messages -------------------------------------------------------------------------
        r("messagemovement/messagemovementlist", (q, db) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : each(db.messages)) if (i(m, "userId") == q.uid()) l.add(m);
            l.sort((a, b) -> Long.compare(l(b, "time"), l(a, "time")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : l)
                out.add(obj("id", i(m, "id"), "messageStatus", i(m, "messageStatus"), "noticeName", s(m, "noticeName"),
                        "insertTime", l(m, "time"), "messageApproveStatus", b(m, "read") ? 1 : 0, "projCode", s(m, "projCode")));
            return page(out, q, 10);
        });
        r("messagemovement/updatemessagemovement", (q, db) -> {
            int id = q.i("messagemovementid");
            for (JsonObject m : each(db.messages))
                if (i(m, "id") == id && i(m, "userId") == q.uid()) { m.addProperty("read", true); return "已读"; }
            throw new Fail(0, "该消息不存在");
        });
        r("messagemovement/messageremovemovementlist", (q, db) -> {
            for (JsonObject m : each(db.messages)) if (i(m, "userId") == q.uid()) db.messages.remove(m);
            return "已清空";
        });

        // ---- staff lists, permission transfers, secondments -----------------------------------
        r("etdepartment/departmentlistbyaddress", (q, db) -> {
            JsonArray a = new JsonArray();
            for (int id : db.teams()) a.add(obj("id", id, "name", db.name(db.dept(id))));
            return a;
        });
        r("sysuser/addresslist", (q, db) -> {
            int dept = q.i("departmentid");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : each(db.users)) if (i(u, "departmentId") == dept && i(u, "status") != 0) l.add(db.userOut(u));
            return page(l, q, 10);
        });
        r("temppermissiontransfer/permissiontransfer", (q, db) -> {
            JsonObject me = q.user, to = db.user(q.i("transferuserid"));
            if (i(me, "roleId") != 2 || i(me, "roleId") != i(me, "roleOriginalId")) throw new Fail(0, "只有组长可以转移权限");
            if (to == null || i(to, "departmentId") != i(me, "departmentId") || i(to, "roleId") != 3) throw new Fail(0, "只能转移给本组的工人");
            for (JsonObject t : each(db.ptransfers))
                if (i(t, "userId") == q.uid() && i(t, "status") <= 1) throw new Fail(0, "已有未完成的权限转移");
            db.ptransfers.add(obj("id", db.newId(), "userId", q.uid(), "transferUserId", i(to, "id"), "status", 0, "time", System.currentTimeMillis()));
            JsonObject d = db.dept(i(me, "departmentId"));
            db.notify(db.holder(i(d, "parentId"), 8), 1, db.name(me) + "申请将权限转移给" + db.name(to), null);
            return "权限转移申请已提交";
        });
        r("temppermissiontransfer/permissiontransferlist", (q, db) -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : each(db.ptransfers)) {
                JsonObject from = db.user(i(t, "userId"));
                if (i(t, "status") != 0 || !approves(db, q.user, i(from, "departmentId"), false)) continue;
                a.add(obj("departmentName", db.name(db.dept(i(from, "departmentId"))), "permissionData", obj("id", i(t, "id"),
                        "truename", db.name(from), "transferTruename", db.name(db.user(i(t, "transferUserId"))), "applyTime", l(t, "time"))));
            }
            return a;
        });
        r("temppermissiontransfer/permissiontransferbutton", (q, db) -> {
            int status = q.i("status");
            JsonObject t = find(db.ptransfers, "id", q.i("transferid"));
            if (status != 1 && status != 2) throw new Fail(4, "参数格式错误：status");
            JsonObject from = t == null ? null : db.user(i(t, "userId")), to = t == null ? null : db.user(i(t, "transferUserId"));
            if (t == null || i(t, "status") != 0 || !approves(db, q.user, i(from, "departmentId"), false)) throw new Fail(0, "该申请不存在或已处理");
            t.addProperty("status", status);
            if (status == 2) {
                db.notify(i(from, "id"), 1, "您转移权限给" + db.name(to) + "的申请被拒绝", null);
                return "已拒绝权限转移";
            }
            int role = i(from, "roleId");
            from.addProperty("roleId", i(to, "roleId"));
            to.addProperty("roleId", role);
            db.expire(i(from, "id"));
            db.expire(i(to, "id"));
            db.notify(i(from, "id"), 1, "您的权限已转移给" + db.name(to), null);
            db.notify(i(to, "id"), 1, db.name(from) + "的权限已转移给您，请重新登录", null);
            return "已同意权限转移";
        });
        r("temppermissiontransfer/permissionreturnbutton", (q, db) -> {
            for (JsonObject t : each(db.ptransfers)) {
                if (i(t, "status") != 1 || i(t, "transferUserId") != q.uid()) continue;
                JsonObject from = db.user(i(t, "userId"));
                q.user.addProperty("roleId", i(q.user, "roleOriginalId"));
                from.addProperty("roleId", i(from, "roleOriginalId"));
                t.addProperty("status", 3);
                db.expire(q.uid());
                db.expire(i(from, "id"));
                db.notify(i(from, "id"), 1, db.name(q.user) + "已归还您的权限，请重新登录", null);
                return "权限已归还，请重新登录";
            }
            throw new Fail(0, "没有可归还的权限");
        });
        r("temppersontransfer/persontransfer", (q, db) -> {
            JsonObject w = db.user(q.i("transferid"));
            if (i(q.user, "roleId") != 2 && i(q.user, "roleId") != 8) throw new Fail(0, "只有组长或部长可以借调人员");
            if (w == null || i(w, "status") == 0 || i(w, "roleId") != 3) throw new Fail(0, "只能借调在职的工人");
            if (i(w, "departmentId") == i(q.user, "departmentId")) throw new Fail(0, "不能借调本部门的人员");
            if (i(w, "permissionStatus") != 0) throw new Fail(0, "此人员正在被借调中");
            db.stransfers.add(obj("id", db.newId(), "userId", q.uid(), "transferUserId", i(w, "id"), "toDepartmentId", i(q.user, "departmentId"),
                    "status", 0, "time", System.currentTimeMillis()));
            w.addProperty("permissionStatus", 2);
            db.notify(db.holder(i(w, "departmentId"), 2), 2, db.name(q.user) + "申请借调" + db.name(w), null);
            return "借调申请已提交";
        });
        r("temppersontransfer/persontransferlist", (q, db) -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : each(db.stransfers)) {
                JsonObject w = db.user(i(t, "transferUserId"));
                if (i(t, "status") == 0 && approves(db, q.user, i(w, "departmentId"), true))
                    a.add(obj("id", i(t, "id"), "transferTruename", db.name(w), "departmentOriginalName",
                            db.name(db.dept(i(t, "toDepartmentId"))), "applyTime", l(t, "time")));
            }
            if (a.size() == 0) return new JsonObject();
            return obj("departmentName", db.name(db.dept(i(q.user, "departmentId"))), "data", a.size(), "permissionData", a);
        });
        r("temppersontransfer/persontransferbutton", (q, db) -> {
            int status = q.i("approvestatus");
            JsonObject t = find(db.stransfers, "id", q.i("transferid"));
            if (status != 1 && status != 2) throw new Fail(4, "参数格式错误：approvestatus");
            JsonObject w = t == null ? null : db.user(i(t, "transferUserId"));
            if (t == null || i(t, "status") != 0 || !approves(db, q.user, i(w, "departmentId"), true)) throw new Fail(0, "该申请不存在或已处理");
            t.addProperty("status", status);
            String to = db.name(db.dept(i(t, "toDepartmentId")));
            if (status == 2) {
                w.addProperty("permissionStatus", 0);
                db.notify(i(t, "userId"), 2, "借调" + db.name(w) + "的申请被拒绝", null);
                return "已拒绝借调";
            }
            w.addProperty("departmentOriginalId", i(w, "departmentId"));
            w.addProperty("departmentId", i(t, "toDepartmentId"));
            w.addProperty("permissionStatus", 1);
            db.expire(i(w, "id"));
            db.notify(i(t, "userId"), 2, db.name(w) + "已借调到" + to, null);
            db.notify(i(w, "id"), 2, "您已被借调到" + to, null);
            return "已同意借调";
        });
        r("temppersontransfer/persontransferreturn", (q, db) -> {
            JsonObject w = db.user(q.i("transferuserid"));
            if (w == null || i(w, "permissionStatus") != 1 || i(w, "departmentId") != i(q.user, "departmentId"))
                throw new Fail(0, "该人员不是借调到本部门的人员");
            w.addProperty("departmentId", i(w, "departmentOriginalId"));
            w.addProperty("permissionStatus", 0);
            for (JsonObject t : each(db.stransfers))
                if (i(t, "transferUserId") == i(w, "id") && i(t, "status") == 1) t.addProperty("status", 3);
            db.expire(i(w, "id"));
            db.notify(i(w, "id"), 2, "借调结束，您已回到" + db.name(db.dept(i(w, "departmentId"))), null);
            return db.name(w) + "已归还";
        });

        // ---- projects -------------------------------------------------------------------------
        r("projinfo/brandlistbyuser", (q, db) -> {
            JsonArray a = new JsonArray();
            for (JsonObject br : each(db.arr("brands")))
                for (JsonObject p : each(db.projects))
                    if (sees(db, q.user, p) && s(p, "brandCode").equals(s(br, "brandCode"))) { a.add(br); break; }
            return a;
        });
        r("projinfo/projlistbyuser", (q, db) -> {
            String brand = q.need("brandcode"), key = q.s("findfactor");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : each(db.projects))
                if (sees(db, q.user, p) && (brand.equals("0") || brand.equals(s(p, "brandCode"))) && (like(s(p, "projCode"), key) || like(s(p, "projName"), key)))
                    l.add(project(db, p));
            return page(l, q, 500);
        });
        r("projinfo/v2/projlistbyuser", (q, db) -> {
            String type = q.need("type"), key = q.s("findfactor");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : each(db.projects))
                if (!b(p, "closed") && i(p, "status") == 1 && type.equals(s(p, "type")) && (like(s(p, "projCode"), key) || like(s(p, "projName"), key)))
                    l.add(project(db, p));
            return page(l, q, 500);
        });
        r("projinfo/getprojinfoname", (q, db) -> {
            JsonObject p = db.proj(q.need("projcode"));
            return p == null ? obj("projCode", q.s("projcode")) : obj("projCode", s(p, "projCode"), "projName", s(p, "projName"));
        });
        r("projinfo/getprojinfobyid", (q, db) -> {
            JsonObject p = find(db.projects, "id", q.i("projid"));
            if (p == null) throw new Fail(0, "项目不存在");
            JsonObject o = project(db, p), creator = db.user(i(p, "creatorId")), pm = db.user(i(p, "productionId")), op = db.user(i(p, "operationId"));
            JsonArray leaders = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("installationLeaderIds"))
                leaders.add(obj("truename", db.name(db.user(e.getAsInt())), "username", s(db.user(e.getAsInt()), "phone")));
            o.addProperty("creator", db.name(creator));
            o.addProperty("creatorPhone", s(creator, "phone"));
            o.addProperty("productionName", db.name(pm));
            o.addProperty("productionPhone", s(pm, "phone"));
            o.addProperty("operationName", db.name(op));
            o.addProperty("operationPhone", s(op, "phone"));
            o.addProperty("marketName", s(p, "marketName"));
            o.addProperty("marketAddress", s(p, "marketAddress"));
            o.addProperty("qrCode", "https://api.capacity.example/qrcode/" + s(p, "projCode") + ".png");
            o.addProperty("planFinishTime", Db.date(Db.at(i(p, "planFinishDay"), "00:00")));
            o.addProperty("planCloseTime", Db.date(Db.at(i(p, "planCloseDay"), "00:00")));
            o.addProperty("diffDay", -i(p, "planCloseDay"));
            o.add("installationLeaders", leaders);
            return o;
        });
        Work.register();
    }

    /** Approves requests about a team: a head above it (or the operations manager), and its leader when leaderToo. */
    static boolean approves(Db db, JsonObject u, int deptId, boolean leaderToo) {
        int role = i(u, "roleId");
        return role == 15 || role == 8 && db.manages(u, deptId) || leaderToo && role == 2 && i(u, "departmentId") == deptId;
    }
    /** Projects a user works on: managers see all, others those of their team; closed ones none. */
    static boolean sees(Db db, JsonObject u, JsonObject p) {
        int role = i(u, "roleId");
        return !b(p, "closed") && (role == 8 || role == 13 || role == 15 || Db.has(p.getAsJsonArray("teams"), i(u, "departmentId")));
    }
    static JsonObject project(Db db, JsonObject p) {
        return obj("id", i(p, "id"), "status", i(p, "status"), "devices", s(p, "devices"), "projCode", s(p, "projCode"),
                "projName", s(p, "projName"), "brandCode", s(p, "brandCode"), "projType", s(p, "projType"),
                "operationManager", db.name(db.user(i(p, "operationId"))), "productionManager", db.name(db.user(i(p, "productionId"))),
                "orderTime", Db.dateTime(Db.at(i(p, "orderDay"), "09:00")), "province", s(p, "province"), "city", s(p, "city"));
    }
    static JsonObject card(JsonObject u) {
        return obj("userId", i(u, "id"), "trueName", s(u, "truename"), "post", s(u, "post"), "avatar", s(u, "avatar"), "phone", s(u, "phone"));
    }
    /** A department of the organisation tree with its sub-departments (the name travels as parentName). */
    static JsonObject node(Db db, int id) {
        JsonArray kids = new JsonArray();
        for (int c : db.children(id)) kids.add(node(db, c));
        return obj("id", id, "parentName", db.name(db.dept(id)), "hasChildren", kids.size() > 0, "childNodes", kids);
    }

    /** The web menus' page (VueWebActivity): the menu's text, or for 110 a project, for 999 today's projects. */
    static byte[] vue(Req q, Db db) {
        Integer uid = db.tokens.get(q.s("token"));
        String code = q.s("menucode");
        if (uid == null || !String.valueOf(uid).equals(q.s("userid")))
            return Server.html("登录已失效", "<p>请重新登录</p><button onclick=\"android.onFinish()\">返回</button>");
        StringBuilder body = new StringBuilder();
        String title = "网页菜单";
        if ("110".equals(code) || "999".equals(code)) {
            title = "110".equals(code) ? "安装项目" : "资源看板";
            for (JsonObject p : each(db.projects)) {
                if ("110".equals(code) ? i(p, "id") != q.i("id", 0) : b(p, "closed") || i(p, "status") != 1) continue;
                JsonObject vo = obj("projId", i(p, "id"), "projCode", s(p, "projCode"), "projName", s(p, "projName"),
                        "province", s(p, "province"), "city", s(p, "city"), "workerCount", 0, "personCount", Work.onProject(db, p, Db.today()).size());
                body.append("<p>").append(s(p, "projCode")).append(' ').append(s(p, "projName")).append(" 今日").append(Db.i(vo, "personCount"))
                        .append("人 <button onclick='android.toProDetails(decodeURIComponent(\"")
                        .append(URLEncoder.encode(vo.toString(), StandardCharsets.UTF_8).replace("+", "%20")).append("\"))'>人员分布</button></p>");
            }
        } else {
            for (JsonObject m : each(db.seed.getAsJsonArray("menus")))
                if (s(m, "code").equals(code) && m.has("web")) { title = s(m, "name"); body.append("<p>").append(s(m, "web")).append("</p>"); }
            if (body.length() == 0) body.append("<p>没有这个菜单：").append(code).append("</p>");
        }
        body.append("<button onclick=\"android.showToast('已提交')\">提交</button> <button onclick=\"android.onFinish()\">返回</button>");
        return Server.html(title, body.toString());
    }
}
