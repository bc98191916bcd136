/*
 * Drives the app on a simulated phone through clocking in and out, make-up clock requests and
 * changes to the user's own attendance, then checks the screen text that screen() reports. Each
 * test logs in with a seeded account and runs its steps in a fixed order. Clicks that start a
 * request go through tap, so the next assertion sees the server's answer. Each dialog must be
 * closed before the next click can reach the page beneath it. QR images are built on the fly by
 * picture, and dates are derived from the current day by day, so the expected strings hold
 * whenever the suite runs.
 */
package soa.db.capacity;

import android.graphics.Bitmap;

import com.dkaishu.zxinglib.activity.CodeUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import soa.db.capacity.activity.ClockDetailsActivity;
import soa.db.capacity.activity.ClockinActivity;
import soa.db.capacity.activity.MainActivity;
import soa.db.capacity.activity.ModificationActivity;
import soa.db.capacity.activity.QRScanActivity;
import soa.db.capacity.activity.ReplacementActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Clock in and out, make-up requests, my attendance changes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockTest extends AppRun {
    /** Logs in and closes the dialogs over the home page (popup, location ask). */
    private void enter(String phoneNumber) {
        // Every account logged in through enter uses this same password.
        login(phoneNumber, "Pass1234");
        closeDialogs();
    }

    /**
     * Closes dialogs one at a time until none is left. When a dialog has a negative button, that
     * button is clicked so optional prompts are declined; a dialog with only a positive button is
     * confirmed.
     */
    private void closeDialogs() {
        while (phone.dialog() != null) phone.click(screen().contains("#tv_alert_negative") ? "tv_alert_negative" : "tv_alert_positive");
    }

    /**
     * Clicks, then waits for network work to finish. Plain phone.click is used instead where the
     * reaction stays local, such as an alert button that only closes its dialog.
     */
    private void tap(String idOrText) {
        phone.click(idOrText);
        phone.waitNet();
    }

    /**
     * The when string is a date followed by a time, such as "yyyy-MM-dd HH:mm". Validation alerts
     * for the chosen time show up only after tv_finish confirms the picker.
     */
    private void pickTime(String field, String when) {
        phone.click(field);
        phone.time(when);
        phone.click("tv_finish");
    }

    /** A picture of this text as a QR code, made with the app's encoder (null text: a picture without one). */
    private static String picture(String text) throws Exception {
        // Each call creates a new temporary file, and its path is what camera and pick receive.
        File f = File.createTempFile("pic", ".png");
        // With null text this is a blank 200 by 200 bitmap, used to check how a picture with no
        // code is handled. Otherwise the app's encoder draws a 300 by 300 code image.
        Bitmap b = text == null ? Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888) : CodeUtils.createImage(text, 300, 300, null);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value of 100 has no effect on the pixels.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private static String day(int offset) {
        // Offsets are whole 24-hour steps from now, in the default time zone. The long literal
        // keeps the product in long arithmetic: day(-5) subtracts 432,000,000 ms, which gives the
        // date five days ago.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86_400_000L));
    }

    @Test
    public void clockInWithTheCamera() throws Exception {
        enter("13800000003");
        tap("ll_tab_scancode");
        phone.permission(true);
        assertTrue(phone.activity() instanceof QRScanActivity);
        // Text that is not a known project code is rejected, and the scanner stays open so it can
        // read the next image.
        phone.camera(picture("XX999,未知项目"));
        phone.waitNet();
        assertTrue(screen().contains("无效二维码"));
        phone.click("tv_alert_positive");
        phone.camera(picture("CG2024002,杭州万象城品尚店"));
        phone.waitNet();
        String s = screen();
        assertTrue(phone.activity() instanceof ClockinActivity);
        assertTrue(s, s.contains("CG2024002    杭州万象城品尚店") && s.contains("您的打卡数据由【木工组组长】审核"));
        // Clocking in without a process shows a prompt first. After a process is picked, a missing
        // part shows the next prompt.
        phone.click("btn_clockin");
        assertTrue(screen().contains("请选择工序"));
        phone.click("tv_alert_positive");
        // The false flag gives a plain tap on row 1, the second row.
        phone.item("rv_process", 1, false);
        phone.click("btn_clockin");
        assertTrue(screen().contains("请选择加工部件"));
        phone.click("tv_alert_positive");
        phone.item("rv_parts", 1, false);
        phone.click("btn_clockin");
        s = screen();
        // The details page shows the chosen process and part together with the worker's team.
        assertTrue(s, phone.activity() instanceof ClockDetailsActivity && s.contains("工序：封边") && s.contains("部件：门板") && s.contains("班组：木工组"));
        tap("btn_clock");
        s = screen();
        // A clock-in success alert has no duration line; only a clock-out alert shows one.
        assertTrue(s, s.contains("上班打卡成功") && !s.contains("本次时长"));
        tap("tv_alert_positive");
        assertTrue(phone.activity() instanceof MainActivity);
        closeDialogs();
        tap("ll_tab_scancode"); // the open record now leads to clocking out
        s = screen();
        // day(0) is today, so the clock-in time shown is today's date.
        assertTrue(s, s.contains("下班打卡") && s.contains("项目：CG2024002") && s.contains("工序：封边") && s.contains("上班时间：" + day(0)));
    }

    @Test
    public void clockInFromTheAlbumAndTheSearch() throws Exception {
        enter("13800000002"); // a team leader of 木工组
        tap("ll_tab_scancode");
        phone.permission(true);
        phone.click("iv_scan_open_album");
        // A picture with no code brings up the prompt asking for the project's QR code.
        phone.pick(picture(null));
        assertTrue(screen().contains("请选择产能项目二维码"));
        phone.click("tv_alert_positive");
        phone.click("iv_scan_open_album");
        phone.pick(picture("CG2024002,杭州万象城品尚店"));
        phone.waitNet();
        // The reviewer named on the page changes as the department and then the process are
        // picked.
        assertTrue(screen().contains("您的打卡数据由【部长】审核"));
        phone.item("rv_department", 2, false); // 现场安装: processes 9, 12, 13, no part needed
        assertTrue(screen().contains("【安装一组组长】"));
        phone.item("rv_process", 0, false);
        assertTrue(screen().contains("您的打卡数据由【项目经理】审核"));
        phone.click("btn_clockin");
        String s = screen();
        assertTrue(s, s.contains("工种：现场安装") && s.contains("工序：外协安装") && s.contains("部件：其他"));
        // Two backs return to the main page before the search path starts.
        phone.back();
        phone.back();
        tap("ll_tab_scancode");
        tap("iv_scan_seach");
        // The search page first filters by category, then by the typed keyword.
        tap("厂建");
        assertTrue(screen().contains("CG2024005  佳艺嘉兴工厂扩建"));
        tap("厂内制作与现场安装");
        phone.type("et_seachpro_seach", "环球");
        tap("rl_seachpro_seach");
        s = screen();
        // "[1 items]" is the row count that screen() reports for the list.
        assertTrue(s, s.contains("[1 items]") && s.contains("CG2024001  上海环球港品尚专柜"));
        phone.item("rv_seachpro_list", 0, false);
        phone.waitNet();
        s = screen(); // a project with an attendance device, off the company Wi-Fi: straight to clocking in
        assertTrue(s, phone.activity() instanceof ClockDetailsActivity && s.contains("项目：CG2024001") && !s.contains("工序："));
        tap("btn_clock");
        assertTrue(screen().contains("上班打卡成功"));
    }

    @Test
    public void clockOutClosesTheOpenRecord() {
        enter("13800000004"); // 赵磊 clocked in today
        tap("考勤修改");
        tap("rl_modificaton");
        // A make-up request is refused while a clock-in record is still open.
        assertTrue(screen().contains("请先打完下班卡再进行补卡申请操作"));
        phone.click("tv_alert_positive");
        phone.back();
        tap("ll_tab_scancode");
        String s = screen();
        // With an open record, the scan tab opens the clock-out page instead of the scanner.
        assertTrue(s, phone.activity() instanceof ClockDetailsActivity && s.contains("下班打卡") && s.contains("项目：CG2024001") && s.contains("上班时间："));
        tap("btn_clock");
        s = screen();
        // Clocking out reports the duration of the closed record.
        assertTrue(s, s.contains("下班打卡成功") && s.contains("本次时长："));
        tap("tv_alert_positive");
        closeDialogs();
        tap("ll_tab_scancode");
        // Once the record is closed, the scan tab asks for the camera permission again and opens
        // the scanner.
        phone.permission(true);
        assertTrue(phone.activity() instanceof QRScanActivity);
    }

    @Test
    public void makeUpClockRequest() throws Exception {
        enter("13800000003");
        tap("考勤修改");
        tap("rl_modificaton");
        phone.camera(picture("CG2024002,杭州万象城品尚店"));
        phone.waitNet();
        phone.item("rv_process", 0, false);
        phone.item("rv_parts", 0, false);
        // On the make-up path, the same project and process pages lead to the request form instead
        // of clock-in details.
        phone.click("btn_clockin");
        assertTrue(phone.activity() instanceof ReplacementActivity);
        phone.click("btn_rm_submit");
        // Submitting with neither a time nor a reason picked shows the hint about the required
        // order.
        assertTrue(screen().contains("请依次选择补卡时间、补卡原因"));
        phone.click("tv_alert_positive");
        pickTime("rl_repla_beginTime", day(-2) + " 09:00");
        // An end time of 08:00 before the 09:00 start is rejected when the picker closes.
        pickTime("rl_repla_endTime", day(-2) + " 08:00");
        assertTrue(screen().contains("结束时间不能小于开始时间"));
        phone.click("tv_alert_positive");
        pickTime("rl_repla_endTime", day(-2) + " 17:00");
        phone.click("rl_repla_reason");
        phone.click("忘记打卡");
        phone.click("btn_rm_submit");
        // From 09:00 to 17:00 is 8 hours, which the confirmation alert shows before anything is
        // sent.
        assertTrue(screen().contains("补卡时长：8时"));
        tap("tv_alert_positive");
        // The server rejects this span because an attendance record already exists in it.
        assertTrue(screen().contains("该时间段已有考勤记录")); // 张伟 worked then
        phone.click("tv_alert_positive");
        pickTime("rl_repla_beginTime", day(-5) + " 09:00");
        pickTime("rl_repla_endTime", day(-5) + " 17:30");
        String s = screen();
        // From 09:00 to 17:30 is 8 hours 30 minutes. The form shows the date and time separated by
        // two spaces.
        assertTrue(s, s.contains(day(-5) + "  09:00") && s.contains("8时30分") && s.contains("忘记打卡"));
        phone.click("btn_rm_submit");
        tap("tv_alert_positive");
        assertTrue(screen().contains("补卡成功"));
        tap("tv_alert_positive");
        assertTrue(phone.activity() instanceof MainActivity);
        closeDialogs();
        tap("考勤修改");
        // Row 3 of the change list is the request just made.
        phone.item("rv_modific_update", 3, false);
        s = screen();
        assertTrue(s, s.contains("开始时间: " + day(-5) + " 09:00") && s.contains("CG2024002杭州万象城品尚店"));
    }

    @Test
    public void myAttendanceChanges() {
        enter("13800000003");
        tap("考勤修改");
        tap("btn_mod_submit");
        assertTrue(screen().contains("当前没有修改考勤"));
        phone.click("tv_alert_positive");
        phone.item("rv_modific_update", 2, false); // rows 1 (CG2024002, 2 days ago) and 2 (3 days ago) on the screen
        // A start of 18:00 falls after the row's end time, so the picker's check rejects it.
        pickTime("ll_modific_begintime#1", day(-3) + " 18:00");
        assertTrue(screen().contains("开始时间不能大于结束时间"));
        phone.click("tv_alert_positive");
        pickTime("ll_modific_begintime#1", day(-3) + " 09:00");
        // After the delete, the list holds three rows. The edited row keeps its 09:00 start and
        // shows a total of 8 hours 30 minutes.
        phone.click("tv_delete#0"); // delete row 1: row 2 keeps its edit
        tap("tv_alert_positive");
        assertTrue(screen().contains("删除成功"));
        phone.click("tv_alert_positive");
        String s = screen();
        assertTrue(s, s.contains("[3 items]") && s.contains("开始时间: " + day(-3) + " 09:00") && s.contains("总计: 8时30分"));
        // Opens the process and part pages for the first row, then linearLayout#0 opens the
        // project search to swap the project.
        phone.click("rl_modific#0");
        phone.waitNet();
        phone.item("rv_process", 2, false);
        phone.item("rv_parts", 2, false);
        phone.click("btn_clockin");
        phone.click("linearLayout#0");
        phone.waitNet();
        phone.type("et_seachpro_seach", "苏州");
        tap("rl_seachpro_seach");
        phone.item("rv_seachpro_list", 0, false);
        s = screen();
        // The row shows the new project and a department, team, process and part path built from
        // the picks.
        assertTrue(s, phone.activity() instanceof ModificationActivity && s.contains("CG2024004苏州中心华美旗舰店") && s.contains("木作-木工组-组装-台面"));
        phone.click("btn_mod_submit");
        tap("tv_alert_positive");
        assertTrue(screen().contains("修改已提交，等待审核"));
        phone.click("tv_alert_positive");
        tap("考勤修改");
        phone.item("rv_modific_update", 1, false);
        s = screen();
        assertTrue(s, s.contains("CG2024004苏州中心华美旗舰店") && s.contains("木作-木工组-组装-台面") && s.contains("开始时间: " + day(-3) + " 09:00"));
        // The row deleted earlier no longer appears after the submission.
        assertFalse(s, s.contains("开始时间: " + day(-2)));
    }

    @Test
    public void cardSwitchesAndRoles() {
        enter("13800000009"); // 吴迪: yesterday's record is an off-site install (process 9); CWGK is 1
        tap("考勤修改");
        phone.click("linearLayout#0");
        // Off-site install records refuse project, process and start-time edits with toasts, and
        // the page stays open.
        assertTrue(screen().contains("toast: 厂外安装项目暂时不允许修改。"));
        phone.click("rl_modific#0");
        assertTrue(screen().contains("toast: 场外安装项目不允许修改工序"));
        phone.click("ll_modific_begintime#0");
        String s = screen();
        assertTrue(s, s.contains("toast: 厂外安装项目暂时不允许修改开始时间。") && phone.activity() instanceof ModificationActivity);
        phone.click("ll_modific_begintime#1"); // a factory record: CNGK is 0
        // A factory record's start time opens the time picker, shown by its tv_finish button.
        assertTrue(screen().contains("#tv_finish"));
    }

    @Test
    public void scanTabIsForWorkersAndLeadersOnly() {
        enter("13800000001"); // a head (role 8)
        tap("ll_tab_scancode");
        String s = screen();
        // For this role the scan tab starts no other activity and leaves the main page showing.
        assertTrue(s, phone.activity() instanceof MainActivity && !s.contains("started:"));
    }

    /** The logged-in worker clocks in on another phone (an attendance device: no process picked). */
    private static void clockInElsewhere(String projCode) throws Exception {
        // Reads the app's saved login with mode 0, private. A missing token is sent as "" and a
        // missing userid as 0.
        android.content.SharedPreferences login = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0);
        // Posts clockstatus 0 straight to the server with its own OkHttp client, bypassing the
        // app, so the server holds an open record this phone has not seen.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("https://api.clockin.example/attenceinfo/v2/attence")
                .header("token", login.getString("token", "")).header("userid", "" + login.getInt("userid", 0))
                .post(new okhttp3.FormBody.Builder().add("clockstatus", "0").add("projcode", projCode).build()).build()).execute()) {
            // The body is read inside try-with-resources, so the response is closed afterwards.
            assertTrue(r.body().string().contains("上班打卡成功"));
        }
    }

    @Test
    public void scanAnswersOtherThanSuccessLeaveTheScannerUsable() throws Exception {
        enter("13800000003");
        tap("ll_tab_scancode");
        phone.permission(true);
        clockInElsewhere("CG2024002"); // while this phone shows the scanner
        String qr = picture("CG2024002,杭州万象城品尚店");
        phone.camera(qr);
        phone.waitNet();
        // The server reports the open record, and the scanner must accept the camera again after
        // the alert closes.
        assertTrue(screen().contains("请先打完下班卡"));
        phone.click("tv_alert_positive");
        phone.camera(qr); // the camera scans again
        phone.waitNet();
        assertTrue(screen().contains("请先打完下班卡"));
        phone.click("tv_alert_positive");
        phone.click("iv_scan_open_album");
        // The album path gets the same answer as the camera path.
        phone.pick(qr);
        phone.waitNet();
        assertTrue(screen().contains("请先打完下班卡"));
        phone.click("tv_alert_positive");

        // From this point, each scan path must send the user back to login rather than leave the
        // scanner stuck.
        reset(); // every token drops: the project name lookup answers code 2
        phone.camera(qr);
        phone.waitNet();
        assertTrue(screen().contains("您的账号信息已发生变化请重新登录"));
        tap("tv_alert_positive");
        assertTrue(phone.activity() instanceof soa.db.capacity.activity.LoginActivity);
        phone.type("et_login_username", "13800000003");
        phone.type("et_login_password", "Pass1234");
        tap("btn_login");
        closeDialogs();
        tap("ll_tab_scancode");
        assertTrue(phone.activity() instanceof QRScanActivity);
        // The second reset makes the fresh login stale as well, this time while the album path is
        // used.
        reset();
        phone.click("iv_scan_open_album");
        phone.pick(qr);
        phone.waitNet();
        assertTrue(screen().contains("您的账号信息已发生变化请重新登录"));
    }

    @Test
    public void makeUpRequestOnAStaleLoginAsksToLogInAgain() throws Exception {
        enter("13800000003");
        tap("考勤修改");
        reset(); // the clock status answers code 2 with no data
        tap("rl_modificaton");
        assertTrue(screen().contains("您的账号信息已发生变化请重新登录"));
        phone.click("tv_alert_positive");
        // The stale login alert on the make-up path leads back to the login page.
        assertTrue(phone.activity() instanceof soa.db.capacity.activity.LoginActivity);
    }
}
