/*
 * Walks the project list, the project QR details, the five reports of menu 104 and the
 * installation leader's list, comparing screen text with the backend's fixture data. home() logs
 * in and closes the first dialogs; report() opens a report by its row in the reports menu; pick()
 * sets a date in the picker relative to today; has() asserts substrings of the screen dump. Many
 * tests also check failure paths. A search that matches nothing must clear the old rows and
 * totals. After reset() the next answer is code 2, which sends the user back to login. After
 * offline() the screen must show the network message with the loading dialog closed.
 */
package soa.db.capacity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.imageio.ImageIO;

import soa.db.capacity.activity.InstallationDetailsActivity;
import soa.db.capacity.activity.InstallationLeaderActivity;
import soa.db.capacity.activity.LoginActivity;
import soa.db.capacity.activity.ProQrcodeActivity;
import soa.db.capacity.activity.ProReportActivity;
import soa.db.capacity.activity.QRScanActivity;
import soa.db.capacity.activity.VueWebActivity;
import soa.db.capacity.activity.WorkTimeActivity;
import soa.db.capacity.activity.WorkTimeAllActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Projects, project QR details, statistical reports, installation costs. */
public class ProjectReportsTest extends AppRun {

    /** Logs in and closes what the main screen shows first (the one-time popup, the location question). */
    private void home(String phoneNumber) {
        login(phoneNumber, "Pass1234");
        Dialog d;
        // Closes at most five dialogs, so a dialog that keeps coming back cannot loop forever.
        for (int k = 0; k < 5 && (d = phone.dialog()) != null; k++) {
            View no = d.findViewById(R.id.tv_alert_negative);
            // The negative button is used when it is present and shown, which declines the
            // location ask. Otherwise the positive button is used, which closes the one-button
            // popup.
            phone.click(no != null && no.isShown() ? "tv_alert_negative" : "tv_alert_positive");
        }
    }

    /** Opens report n (0 个人考勤 … 4 安装费用统计) of menu 104. */
    private void report(int n) {
        // Opens menu 104 through the home tile labelled with this text.
        phone.click("统计报表");
        phone.waitNet();
        phone.item("rv_reports_list", n, false);
        phone.waitNet();
    }

    private static void has(String screen, String... parts) {
        // On failure the message names the missing part and prints the whole dump.
        for (String p : parts) assertTrue("no " + p + " in\n" + screen, screen.contains(p));
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * Calendar.add rolls across month and year ends. With today the 1st, day(-1, "yyyy-MM-dd")
     * gives the last day of the previous month.
     */
    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** Picks a date in the picker this view opens. */
    private void pick(String id, int offset) {
        phone.click(id);
        // The picker is set to midnight of the chosen day; tv_finish confirms the choice.
        phone.time(day(offset, "yyyy-MM-dd") + " 00:00");
        phone.click("tv_finish");
    }

    @Test
    public void projectsByBrandSearchPagesAndQrDetails() throws Exception {
        home("13800000014");
        phone.click("项目列表");
        phone.waitNet();
        String s = screen();
        // The brand tabs come first. The first brand is selected by default, so only its two
        // projects are listed.
        has(s, "\"PS\"", "\"HM\"", "\"JY\"");
        has(s, "CG2024001  上海环球港品尚专柜", "CG2024002  杭州万象城品尚店");
        assertFalse(s.contains("CG2024004"));
        phone.click("HM");
        phone.waitNet();
        s = screen();
        has(s, "CG2024003  南京德基华美专柜", "CG2024004  苏州中心华美旗舰店");
        assertFalse(s.contains("CG2024001"));
        phone.type("et_pro_seach", "不存在");
        phone.click("ll_pro_seach");
        phone.waitNet();
        // A search with no match shows the include_point view instead of rows.
        assertTrue(phone.find("include_point").isShown());
        phone.type("et_pro_seach", "苏 州");
        phone.click("ll_pro_seach");
        phone.waitNet();
        // A pull to refresh reloads with the same brand and search term, and the filtered result
        // must survive it.
        phone.swipe("sr_projcode", 0.5f, 0.1f, 0.5f, 0.9f); // pull to refresh: the same brand and search again
        phone.waitNet();
        phone.swipe("sr_projcode", 0.5f, 0.9f, 0.5f, 0.1f); // more pages: none left
        phone.waitNet();
        s = screen();
        // With a single match there is no next page, so loading more ends on the footer's
        // no-more-data text.
        has(s, "CG2024004  苏州中心华美旗舰店", "No More Data");
        assertFalse(s.contains("CG2024003"));

        phone.item("rv_project_list", 0, false);
        phone.waitNet();
        assertTrue(phone.activity() instanceof ProQrcodeActivity);
        s = screen();
        has(s, "项目编号: CG2024004", "进行中", "下单人: 林峰", "生产项目经理: 何静");
        has(s, "安装带队人: 周杰", "安装带队人: 冯雪", "商场地址: 苏州市工业园区苏州大道东", "8天后到期");
        phone.click("iv_pro_productionName");
        // Tapping the production manager's icon asks for an outside dial intent with that person's
        // number.
        has(screen(), "outside: android.intent.action.DIAL tel:13800000012");
        phone.longClick("iv_proqrcode_preserve"); // first asks for the storage permission
        phone.permission(true);
        phone.longClick("iv_proqrcode_preserve");
        // Polls for at most 100 times 100 ms while the image is written. String.valueOf turns a
        // missing toast into "null" instead of throwing.
        for (int k = 0; k < 100 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片"); k++) {
            Thread.sleep(100);
            phone.settle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存至"));
        // The image is saved in the app's external Pictures folder and named after the project.
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "苏州中心华美旗舰店.jpg");
        BufferedImage img = ImageIO.read(saved);
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        // The saved picture is decoded with ZXing, and the code must hold the project number and
        // name joined by a comma.
        String qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)))).getText();
        assertEquals("CG2024004,苏州中心华美旗舰店", qr);
    }

    @Test
    public void projectReportByTypedAndScannedCode() throws Exception {
        home("13800000014");
        report(2);
        phone.type("et_proreport_seach", "CG2024001");
        phone.enter();
        phone.waitNet();
        String s = screen();
        // The project's totals come first, then one tab per team that has records on it.
        has(s, "CG2024001 上海环球港品尚专柜", "\"6.00工\"", "\"1.13工\"");
        has(s, "\"安装一组\"", "\"木工组\"", "\"油漆组\"");
        has(s, "吴迪", "#tv_proreport_wotkhous \"1.00工\"");
        phone.click("厂外"); // only 吴迪's 现场制作 record is out of the factory
        phone.waitNet();
        s = screen();
        has(s, "#tv_protimeall_title \"安装一组\"");
        assertFalse(s.contains("张伟"));
        phone.type("et_proreport_seach", "XX0000");
        phone.enter();
        phone.waitNet();
        // An unknown code shows the empty message instead of the old project.
        assertTrue(phone.find("cl_emptymessage").isShown());

        // The backend's QR image for the fourth project is saved to a temporary file and handed to
        // the scanner as a camera frame. The scan must then come back to the report with that
        // project loaded.
        File qr = File.createTempFile("qrcode", ".png");
        try (InputStream in = new URL("https://api.capacity.example/qrcode/CG2024004.png").openStream()) {
            Files.copy(in, qr.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        phone.click("rl_proreport_scan");
        assertTrue(phone.activity() instanceof QRScanActivity);
        phone.camera(qr.getPath());
        phone.waitNet();
        assertTrue(phone.activity() instanceof ProReportActivity);
        s = screen();
        has(s, "CG2024004 苏州中心华美旗舰店", "#tv_proreport_allwotkhous \"2.00工\"", "周杰");
    }

    @Test
    public void projectHoursByDatesThenTeamTotalsThenPerson() {
        home("13800000014");
        report(3);
        // With no dates picked, the report covers yesterday.
        String s = screen(); // yesterday
        has(s, "进行中的项目:4", "合计:7.45工", "CG2024001  上海环球港品尚专柜");
        pick("tv_pro_attence_begin", -3);
        pick("tv_pro_attence_end", -2);
        phone.click("btn_seachpro_seach");
        phone.waitNet();
        s = screen();
        // The second total is the first project's hours over the two picked days.
        has(s, "进行中的项目:3", "合计:8.06工", "CG2024001  上海环球港品尚专柜", "合计:2.25工");

        phone.item("rv_pro_attence", 0, false);
        phone.waitNet();
        assertTrue(phone.activity() instanceof WorkTimeAllActivity);
        s = screen();
        // The team screen's heading carries the picked range, formatted as the year, month and day
        // of each end.
        has(s, day(-3, "yyyy年MM月dd日") + "至" + day(-2, "yyyy年MM月dd日") + "考勤信息");
        has(s, "\"木工组\"", "\"油漆组\"", "#tv_worktimeall_wotkhous_deaprtment \"2.00工\"");
        phone.item("rv_workerall_list", 0, false);
        phone.waitNet();
        assertTrue(phone.activity() instanceof WorkTimeActivity);
        s = screen(); // 张伟 on day -3 (木工组) or 刘洋 on day -2 (油漆组), whichever page comes first
        has(s, "白班总计：1.00工", "加班总计：0.13工", "CG2024001");
        // && binds tighter than ||, so either the day -3 date with its shift or the day -2 date
        // with its shift must be present.
        assertTrue(s, s.contains(day(-3, "yyyy-MM-dd")) && s.contains("08:30-17:30") || s.contains(day(-2, "yyyy-MM-dd")) && s.contains("08:00-17:00"));
        phone.click("rl_wt_card_application"); // 林峰 has no open record: the make-up request starts with a scan
        phone.waitNet();
        assertTrue(phone.activity() instanceof QRScanActivity);
        // Three backs leave the scanner, the person's page and the team totals, ending on the
        // project hours report.
        phone.back();
        phone.back();
        phone.back();

        phone.type("et_seachpro_seach", "不存在");
        phone.click("btn_seachpro_seach");
        phone.waitNet();
        // The search box of this report also shows the empty message when nothing matches.
        assertTrue(phone.find("cl_emptymessage").isShown());
    }

    @Test
    public void reportsMenuAndDepartmentTotals() {
        home("13800000014");
        phone.click("统计报表");
        String s = screen();
        has(s, "个人考勤", "部门考勤", "项目考勤", "项目工时", "安装费用统计");
        phone.item("rv_reports_list", 1, false);
        phone.waitNet();
        s = screen();
        has(s, "#tv_label_title \"部门考勤\"", "当前月", "部门白班统计：");
        has(s, "\"木工组\"", "\"安装二组\"", "张伟");
        RecyclerView rv = (RecyclerView) phone.find("rv_workerall_list");
        // The first row's hours are read before opening it. "——" stands for no hours, which the
        // person's page shows as 0.00工.
        String w = ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_worktimeall_workhours)).getText().toString();
        phone.item("rv_workerall_list", 0, false); // the person's page keeps the month, work type and department
        phone.waitNet();
        assertTrue(phone.activity() instanceof WorkTimeActivity);
        has(screen(), "白班总计：" + ("——".equals(w) ? "0.00工" : w));
        phone.back();
        phone.click("厂外"); // 木工组 and 油漆组 work in the factory only
        phone.waitNet();
        s = screen();
        has(s, "张伟", "#tv_worktimeall_workhours \"——\"");
        // (?s) lets the dot cross line breaks, so the pattern scans the whole dump; no row may
        // show a number of hours.
        assertFalse(s.matches("(?s).*#tv_worktimeall_workhours \"[0-9.]+工\".*"));
    }

    @Test
    public void installationCostStatisticsAndDetails() {
        home("13800000014");
        report(4);
        String s = screen();
        // The counts and sums cover every project in the report.
        has(s, "进行中的项目:4", "已完工的项目:1", "预算合计:322000元", "借款合计:140000元", "费用合计:6680元");
        RecyclerView rv = (RecyclerView) phone.find("rv_pro_attence"); // a loan above the budget shows red
        // The first row's loan is within its budget, so its text is black.
        assertEquals(Color.BLACK, ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_proattence_work)).getCurrentTextColor());
        // findViewHolderForAdapterPosition gives null for a position that is not bound, so the
        // second row is scrolled into view and laid out before it is read.
        rv.scrollToPosition(1);
        phone.settle();
        assertEquals(Color.RED, ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_proattence_work)).getCurrentTextColor());
        phone.item("rv_pro_attence", 0, false);
        assertTrue(phone.activity() instanceof InstallationDetailsActivity);
        s = screen();
        has(s, "CG2024001 上海环球港品尚专柜", "费用合计:2560元", day(-6, "yyyy-MM-dd"), "\"1060元\"");
        phone.item("rv_installdetails_list", 0, false);
        s = screen();
        // Opening a cost entry expands its breakdown, and the toggle then reads 收起.
        has(s, "住宿费:800元", "交通费:260元", "收起");
        phone.back();

        phone.type("et_seachpro_seach", "苏州");
        phone.click("rl_seachpro_seach");
        phone.waitNet();
        s = screen();
        has(s, "CG2024004", "预算合计:80000元");
        // The search narrows both the rows and the totals.
        assertFalse(s.contains("CG2024001"));
        phone.type("et_seachpro_seach", "不存在");
        phone.click("rl_seachpro_seach");
        phone.waitNet();
        assertTrue(phone.find("cl_emptymessage").isShown());
    }

    @Test
    public void installationLeaderProjects() {
        home("13800000008"); // 周杰 leads the installation of CG2024001, CG2024003 and CG2024004
        // For this account the installation leader menu is the tile at position 8.
        phone.item("rv_homepage", 8, false);
        phone.waitNet();
        assertTrue(phone.activity() instanceof InstallationLeaderActivity);
        String s = screen();
        has(s, "进行中的项目:2", "已完工的项目:1", "合计费用:5480元");
        assertFalse(s.contains("CG2024002"));
        has(s, "录入:3项", "费用:2560元");
        phone.type("et_seachpro_seach", "苏州");
        phone.click("rl_seachpro_seach");
        phone.waitNet();
        has(screen(), "合计费用:900元");
        // The first of the filtered projects opens menu 110's page for project id 4.
        phone.item("rv_pro_installeader", 0, false); // the project's page of menu 110
        assertTrue(phone.activity() instanceof VueWebActivity);
        has(screen(), "menucode=110", "&id=4");
        phone.back();
        phone.type("et_seachpro_seach", "不存在");
        phone.click("rl_seachpro_seach");
        phone.waitNet();
        assertTrue(phone.find("cl_emptymessage").isShown());
    }

    @Test
    public void personalAttendanceThenDateChecksAndStaleLogin() throws Exception {
        home("13800000004"); // 赵磊: records yesterday and the day before, clocked in today
        report(0);
        Calendar c = Calendar.getInstance();
        // On the first day of the month there are no records yet, so the test moves to the
        // previous month and shifts c to match.
        boolean last = screen().contains("#include_point"); // nothing yet this month (its first day)
        if (last) {
            phone.click("上个月");
            phone.waitNet();
            c.add(Calendar.MONTH, -1);
        }
        String month = new SimpleDateFormat("yyyy年MM月").format(c.getTime());
        String s = screen();
        // getActualMaximum gives the month's last day, for example 30 or 31.
        has(s, month + "01日至" + month + c.getActualMaximum(Calendar.DAY_OF_MONTH) + "日考勤信息");
        // Both earlier records fall in the shown month unless today is the 1st or the 2nd. On the
        // 2nd, the day before yesterday lies in the previous month, so only one record counts:
        // 1.00 and 0.13. From the 3rd on, both count: 2.00 and 0.75.
        boolean both = last || Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 2;
        has(s, both ? "白班总计：2.00工" : "白班总计：1.00工", both ? "加班总计：0.75工" : "加班总计：0.13工");
        has(s, day(-1, "yyyy-MM-dd"), "08:00-17:00", "CG2024001");
        phone.click("rl_wt_card_application");
        phone.waitNet();
        // A make-up request is refused while this account still has an open record from clocking
        // in today.
        has(screen(), "请先打完下班卡再进行补卡申请操作");
        phone.click("tv_alert_positive");
        phone.click("厂外");
        phone.waitNet();
        // This account has no records outside the factory, so that tab shows the empty view.
        assertTrue(phone.find("include_point").isShown());
        phone.back();

        // Row 3 of the reports menu is project hours, where the date checks run.
        phone.item("rv_reports_list", 3, false);
        phone.waitNet();
        pick("tv_pro_attence_begin", -2);
        phone.click("btn_seachpro_seach");
        // A begin date with no end date is refused before any request is made.
        has(screen(), "请选择考勤结束日期");
        phone.click("tv_alert_positive");
        // An end date set one day before the begin date is refused at once when it is picked.
        pick("tv_pro_attence_end", -3);
        has(screen(), "结束时间不能小于开始时间");
        phone.click("tv_alert_positive");
        phone.back();

        reset(); // every token drops: the next answer is code 2
        phone.item("rv_reports_list", 3, false);
        phone.waitNet();
        has(screen(), "您的账号信息已发生变化请重新登录");
        phone.click("tv_alert_positive");
        assertTrue(phone.activity() instanceof LoginActivity);
    }

    /** Whether the "加载中" dialog is still up, under whatever dialog shows over it. */
    private static boolean loading() {
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.tv_load_msg) != null) return true;
        return false;
    }

    @Test
    public void projectHoursEmptySearchClearAndYesterdaysDates() {
        home("13800000014");
        report(3);
        phone.type("et_seachpro_seach", "不存在");
        phone.click("btn_seachpro_seach");
        phone.waitNet();
        String s = screen(); // no project: neither the rows nor the totals of the list before stay
        assertTrue(phone.find("cl_emptymessage").isShown());
        // After an empty search, the counts fall to zero and the list holds no items.
        has(s, "进行中的项目:0", "合计:0.0工", "[0 items]");
        assertFalse(s, s.contains("CG2024001"));
        phone.click("btn_seachpro_clsar"); // the box is empty: yesterday for every project
        phone.waitNet();
        has(screen(), "进行中的项目:4", "合计:7.45工", "CG2024001  上海环球港品尚专柜");
        phone.item("rv_pro_attence", 0, false); // yesterday's dates go to the team totals only
        phone.waitNet();
        assertTrue(phone.activity() instanceof WorkTimeAllActivity);
        phone.back();
        pick("tv_pro_attence_begin", -3);
        phone.click("btn_seachpro_seach");
        has(screen(), "请选择考勤结束日期");
        phone.click("tv_alert_positive");

        // Keeps the working client so that the network can come back after offline().
        okhttp3.OkHttpClient online = com.lzy.okgo.OkGo.getInstance().getOkHttpClient();
        offline();
        phone.click("btn_seachpro_clsar"); // yesterday's load fails
        phone.waitNet();
        has(screen(), "网络异常，请检查网络后重试");
        phone.click("tv_alert_positive");
        com.lzy.okgo.OkGo.getInstance().setOkHttpClient(online); // the network is back
        // After the failed load, the date checks must still work as before.
        pick("tv_pro_attence_begin", -3);
        phone.click("btn_seachpro_seach");
        has(screen(), "请选择考勤结束日期");
    }

    @Test
    public void personalAttendanceStaleLoginAndLostNetwork() throws Exception {
        home("13800000004");
        report(0);
        // From here each answer is code 2 and carries no data.
        reset(); // every token drops: the next answers are code 2 with no data
        phone.click("厂内"); // the list again, for this work type
        phone.waitNet();
        has(screen(), "您的账号信息已发生变化请重新登录");
        // The code 2 answer must close the loading dialog as well as show the relogin message.
        assertFalse(loading());
        phone.click("rl_wt_card_application"); // the clock status check of a make-up request
        phone.waitNet();
        has(screen(), "您的账号信息已发生变化请重新登录");
        phone.click("tv_alert_positive");
        assertTrue(phone.activity() instanceof LoginActivity);

        phone.type("et_login_username", "13800000004");
        phone.type("et_login_password", "Pass1234");
        phone.click("btn_login");
        phone.waitNet();
        while (phone.dialog() != null) phone.click(screen().contains("#tv_alert_negative") ? "tv_alert_negative" : "tv_alert_positive");
        report(0);
        // After logging in again, the same reload without a network must show the network message
        // and also close the loading dialog.
        offline();
        phone.click("厂内");
        phone.waitNet();
        has(screen(), "网络异常，请检查网络后重试");
        assertFalse(loading());
    }

    /** A page made with the network lost answers with the network message, the loading dialog closed. */
    private void pageOffTheNetwork(String tab) {
        offline();
        // The page is created only when its tab is chosen, so its first request runs without a
        // network.
        phone.click(tab); // the pager makes this page now
        phone.waitNet();
        String s = screen();
        has(s, "#tv_alert_msg \"网络异常，请检查网络后重试\"");
        // The loading dialog must be gone once the error shows.
        assertFalse(s, s.contains("加载中"));
    }

    @Test
    public void projectReportPageOffTheNetworkSaysSo() {
        home("13800000014");
        report(2);
        phone.type("et_proreport_seach", "CG2024001"); // pages 安装一组, 木工组 and 油漆组
        phone.enter();
        phone.waitNet();
        pageOffTheNetwork("油漆组");
    }

    @Test
    public void departmentTotalsPageOffTheNetworkSaysSo() {
        home("13800000014");
        report(1);
        // This team's page is built only when its tab is picked, so its request goes out offline.
        pageOffTheNetwork("安装二组");
    }

    /** The state of the pull-to-refresh layout with this id, once its animations have run. */
    private com.scwang.smart.refresh.layout.constant.RefreshState state(String id) {
        phone.idle(1);
        return ((com.scwang.smart.refresh.layout.api.RefreshLayout) phone.find(id)).getState();
    }

    @Test
    public void projectsRefreshKeepsTheBrandAndEndsOnALostNetwork() {
        home("13800000014");
        phone.click("项目列表");
        phone.waitNet();
        // The drag covers the layout's full height. The refresh keeps the first brand and returns
        // its two projects.
        phone.swipe("sr_projcode", 0.5f, 0f, 0.5f, 1f); // the first brand, PS, again
        phone.waitNet();
        String s = screen();
        has(s, "#rv_project_list [2 items]", "CG2024001  上海环球港品尚专柜", "CG2024002  杭州万象城品尚店");
        offline();
        phone.swipe("sr_projcode", 0.5f, 0f, 0.5f, 1f);
        phone.waitNet();
        // A refresh that fails on the lost network must end and go back to the idle state.
        assertEquals(com.scwang.smart.refresh.layout.constant.RefreshState.None, state("sr_projcode"));
        phone.click("tv_alert_positive");
        phone.swipe("rv_project_list", 0.5f, 1f, 0.5f, 0f); // down to the list's end
        // The refresh failed, so more pages remain, and the load-more at the list's end must also
        // end in the idle state.
        phone.swipe("sr_projcode", 0.5f, 1f, 0.5f, 0f); // the failed refresh left more pages to load
        phone.waitNet();
        assertEquals(com.scwang.smart.refresh.layout.constant.RefreshState.None, state("sr_projcode"));
    }

    @Test
    public void projectReportKeepsTheTypedCodeAfterTheMenuAndTabsReloadTheTotals() {
        home("13800000002"); // 李明 (2): the menu offers team and personal attendance
        report(2);
        phone.type("et_proreport_seach", "CG2024001");
        phone.enter();
        phone.waitNet();
        has(screen(), "#tv_proreport_allwotkhous \"6.00工\"");
        phone.click("厂外"); // only 吴迪's record
        phone.waitNet();
        String s = screen();
        has(s, "#tv_protimeall_title \"安装一组\"");
        assertFalse(s.contains("#tv_proreport_allwotkhous \"6.00工\""));
        // The popup's second item leads to WorkTimeActivity for this role.
        phone.click("rl_proreport_menu");
        phone.click("tv_popup_click2");
        phone.waitNet();
        assertTrue(phone.activity() instanceof WorkTimeActivity);
        phone.back();
        phone.waitNet();
        // 全部 reloads every team and brings the project's full total back.
        phone.click("全部");
        phone.waitNet();
        has(screen(), "\"木工组\"", "\"油漆组\"", "#tv_proreport_allwotkhous \"6.00工\"");
        phone.type("et_proreport_seach", "XX0000"); // no such project: nothing of CG2024001 stays
        phone.enter();
        phone.waitNet();
        s = screen();
        // An unknown code empties the list and resets the total to zero.
        has(s, "cl_emptymessage", "#tv_proreport_wotkhous \"0.00工\"");
        assertFalse(s.contains("上海环球港品尚专柜") || s.contains("rv_proreport_list"));
    }

    @Test
    public void costSearchesThatMatchNothingClearTheOldRowsAndTotals() {
        home("13800000014");
        report(4);
        phone.type("et_seachpro_seach", "不存在");
        phone.click("rl_seachpro_seach");
        phone.waitNet();
        String s = screen();
        // A search with no match must clear both the totals and the rows of the earlier list.
        has(s, "进行中的项目:0", "预算合计:0元", "#rv_pro_attence [0 items]");
        phone.back();
        phone.back();
        phone.waitNet(); // the home tiles reload on resume
        // Menu 110 is the tile at position 7 for this role, and its search must clear the old rows
        // and total in the same way.
        phone.item("rv_homepage", 7, false); // 110
        phone.waitNet();
        assertTrue(phone.activity() instanceof InstallationLeaderActivity);
        phone.type("et_seachpro_seach", "不存在");
        phone.click("rl_seachpro_seach");
        phone.waitNet();
        has(screen(), "进行中的项目:0", "合计费用:0元", "#rv_pro_installeader [0 items]");
    }
}
