package soa.db.capacity;

import org.junit.Test;

import soa.db.capacity.activity.AttendanceCenterActivity;
import soa.db.capacity.activity.AuditCenterActivity;
import soa.db.capacity.activity.DebitApprovalActivity;
import soa.db.capacity.activity.LoginActivity;
import soa.db.capacity.activity.MainActivity;
import soa.db.capacity.activity.TransferActivity;
import soa.db.capacity.activity.WorkerInfoActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Attendance audit (103), permission transfer audit (108), secondment approval (109), transfers (107). */
public class AuditTransferTest extends AppRun {
    /** Logs in (from the app's start, or on the login screen after a logout), closes the home page's dialogs, opens the tile at this position. */
    private void open(String phoneNumber, int tile) {
        if (phone.activity() == null) login(phoneNumber, "Pass1234");
        else {
            phone.type("et_login_username", phoneNumber);
            phone.type("et_login_password", "Pass1234");
            phone.click("btn_login");
            phone.waitNet();
        }
        while (phone.dialog() != null) phone.click(screen().contains("tv_alert_negative") ? "tv_alert_negative" : "tv_alert_positive");
        phone.item("rv_homepage", tile, false);
        phone.waitNet();
    }

    /** Back to the main screen, then Mine → 退出登录 → 确定: the login screen. */
    private void logout() {
        while (!(phone.activity() instanceof MainActivity)) phone.back();
        phone.click("ll_tab_mine");
        phone.waitNet();
        phone.click("ll_mine_setting");
        phone.click("确定");
        assertTrue(phone.activity() instanceof LoginActivity);
    }

    /** Answers the open dialog with 确定 after checking its text; waits for what that sends. */
    private void confirm(String text) {
        assertTrue(screen().contains("#tv_alert_msg \"" + text + "\""));
        phone.click("tv_alert_positive");
        phone.waitNet();
    }

    @Test
    public void attendanceAuditMarksAPersonOrSingleRecordsAndPreviewsPhotos() {
        open("13800000002", 2); // 李明 (2): 101 102 [103]
        assertTrue(phone.activity() instanceof AttendanceCenterActivity);
        String s = screen();
        assertTrue(s.contains("#tv_attence_center_name \"张伟\"") && s.contains("总计：21时0分") && s.contains("\"工序: 木作-木工组-封边-门板\""));
        assertTrue(s.contains("#rv_attendance_list [2 items]")); // 赵磊 below
        phone.click("rl_begin#0"); // 张伟's record clocked with photos
        assertNotNull(phone.dialog());
        assertFalse(screen().contains("tv_alert_msg"));
        phone.back();
        phone.click("tv_attendance_list_valid#0");
        confirm("请选择需要审核的考勤数据");
        phone.click("rl_title#0"); // all of 张伟's records
        phone.click("tv_attendance_list_valid#0");
        confirm("确认所选内容为有效考勤吗？");
        confirm("审核完毕");
        s = screen();
        assertFalse(s.contains("张伟"));
        assertTrue(s.contains("#tv_attence_center_name \"赵磊\"") && s.contains("总计：13时0分"));
        phone.item("rv_attenceinfo_list", 0, false); // 赵磊's one record
        phone.click("tv_attendance_list_invalid#0");
        confirm("确认所选内容为无效考勤吗？");
        confirm("审核完毕");
        s = screen();
        assertTrue(s.contains("暂无数据") && s.contains("#rv_attendance_list [0 items]"));
    }

    @Test
    public void permissionHandedToAWorkerIsApprovedIn108AndTakenBack() {
        open("13800000002", 6); // 李明 (2): 101 102 103 104 105 106 [107]
        assertTrue(phone.activity() instanceof TransferActivity);
        phone.item("rv_worker_list", 1, false); // 张伟's row
        phone.waitNet();
        assertTrue(phone.activity() instanceof WorkerInfoActivity);
        assertTrue(screen().contains("#tv_worker_info_truename \"张伟\""));
        phone.back();
        phone.click("rl_item_transfer#0"); // 张伟
        confirm("确定执行权限转移操作吗？");
        confirm("权限转移申请中");
        phone.click("rl_item_transfer#1"); // 赵磊, while the first request is open
        confirm("确定执行权限转移操作吗？");
        confirm("已有未完成的权限转移");
        logout();

        open("13800000001", 6); // 王强 (8): 101 102 103 104 106 107 [108]
        assertTrue(phone.activity() instanceof AuditCenterActivity);
        String s = screen();
        assertTrue(s.contains("#audit_truename \"陈刚\"") && s.contains("#audit_transfer_truename \"刘洋\""));
        assertTrue(s.contains("#audit_truename \"李明\"") && s.contains("#audit_transfer_truename \"张伟\"") && s.contains("\"木工组\""));
        phone.click("iv_audit_approve#1");
        confirm("确定通过该权限转移吗？");
        confirm("已同意权限转移");
        s = screen();
        assertTrue(s.contains("陈刚") && !s.contains("李明"));
        phone.click("iv_audit_refuse#0");
        confirm("确定拒绝该权限转移吗？");
        confirm("已拒绝权限转移");
        s = screen();
        assertTrue(s.contains("暂无数据") && !s.contains("陈刚"));
        logout();

        open("13800000003", 6); // 张伟 now holds 组长: 107 is his
        assertTrue(phone.activity() instanceof TransferActivity);
        phone.click("rl_item_transfer#0"); // his own row: return
        confirm("确定执行权限归还操作吗？");
        confirm("权限已归还，请重新登录");
        assertTrue(phone.activity() instanceof LoginActivity);
        phone.type("et_login_username", "13800000003");
        phone.type("et_login_password", "Pass1234");
        phone.click("btn_login");
        phone.waitNet();
        assertTrue(screen().contains("#rv_homepage [6 items]")); // a worker's tiles again
    }

    @Test
    public void secondmentAskedIn107IsApprovedIn109AndReturned() {
        open("13800000002", 6); // 李明 of 木工组
        phone.click("人员借调");
        phone.waitNet();
        phone.click("安装一组");
        phone.waitNet();
        String s = screen();
        assertTrue(s.contains("#tv_tf_department \"安装一组\"") && s.contains("\"吴迪\""));
        phone.click("tv_transfer_item_click#0"); // 周杰, a leader
        confirm("确认借调该人员吗？");
        confirm("只能借调在职的工人");
        phone.click("tv_transfer_item_click#1"); // 吴迪
        confirm("确认借调该人员吗？");
        assertTrue(screen().contains("#tv_transfer_item_click \"借调中\""));
        confirm("借调申请已提交");
        logout();

        open("13800000008", 7); // 周杰 (2), 吴迪's leader: 101 102 103 104 105 106 107 [109]
        assertTrue(phone.activity() instanceof DebitApprovalActivity);
        s = screen();
        assertTrue(s.contains("#tv_debit_department \"安装一组\"") && s.contains("#debit_truename \"吴迪\"") && s.contains("#debit_transfer_department \"木工组\""));
        phone.click("iv_debit_approve#0");
        confirm("确认通过该人员借调吗？");
        confirm("已同意借调");
        assertTrue(screen().contains("暂无数据"));
        logout();

        open("13800000002", 6); // 吴迪 now works in 木工组, for 李明 to return
        phone.click("人员借调");
        phone.waitNet();
        assertTrue(screen().contains("\"吴迪\""));
        phone.click("归还");
        confirm("确认归还该人员吗？");
        confirm("吴迪已归还");
        assertFalse(screen().contains("吴迪"));
        phone.click("安装一组");
        phone.waitNet();
        assertTrue(screen().contains("\"吴迪\""));
    }

    @Test
    public void staleLoginIn109AsksToLogInAgain() throws Exception {
        open("13800000011", 7); // 冯雪 (2), leader of 安装二组: 郑浩's pending secondment
        assertTrue(screen().contains("#debit_truename \"郑浩\""));
        reset(); // the backend forgets every login
        phone.click("iv_debit_approve#0");
        confirm("确认通过该人员借调吗？");
        confirm("您的账号信息已发生变化请重新登录");
        assertTrue(phone.activity() instanceof LoginActivity);
    }

    /** The network is lost: each request answers with the network message, and the spinners stop. */
    private void networkLost() {
        phone.waitNet();
        String s = screen();
        assertTrue(s, s.contains("#tv_alert_msg \"网络异常，请检查网络后重试\"") && !s.contains("加载中"));
        while (phone.dialog() != null) phone.click("tv_alert_positive");
    }

    /** Pulls up (load more) on every page of this list the pager holds. */
    private void pullUpEachPage(String list) {
        for (int k = 0; k < 10; k++) {
            try {
                phone.find(list + "#" + k);
            } catch (IllegalArgumentException none) {
                return;
            }
            phone.swipe(list + "#" + k, 0.5f, 0.9f, 0.5f, 0.1f);
            phone.waitNet();
        }
    }

    @Test
    public void transferPagesOffTheNetworkSaySoAndPullUpBeforeAFirstPage() {
        open("13800000002", 6); // 李明: the first two permission pages load
        phone.click("人员借调");
        phone.waitNet();
        phone.click("安装一组");
        phone.waitNet();
        offline();
        phone.click("tv_transfer_item_click#1"); // 吴迪
        confirm("确认借调该人员吗？");
        networkLost();
        phone.click("安装二组夜班"); // a secondment page first shown now
        networkLost();
        pullUpEachPage("sr_transfer");
        assertTrue(phone.activity() instanceof TransferActivity && phone.dialog() == null);
        phone.click("权限转移");
        phone.click("rl_item_transfer#0"); // 张伟
        confirm("确定执行权限转移操作吗？");
        networkLost();
        phone.click("安装二组"); // permission pages made now
        networkLost();
        pullUpEachPage("sr_mail");
        String s = screen();
        assertTrue(s, phone.activity() instanceof TransferActivity && phone.dialog() == null && !s.contains("Refreshing") && !s.contains("Loading"));
    }

    /** Whether the pull-to-refresh header with this id is still spinning. */
    private boolean spinning(String id) {
        phone.idle(1);
        return ((com.scwang.smart.refresh.layout.api.RefreshLayout) phone.find(id)).getState() != com.scwang.smart.refresh.layout.constant.RefreshState.None;
    }

    /** Whether the app's "加载中" dialog still shows over any screen. */
    private static boolean loading() {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.tv_load_msg) != null) return true;
        return false;
    }

    @Test
    public void attendanceAuditRefreshEndsOnAStaleLoginAndALostNetwork() throws Exception {
        open("13800000002", 2); // 李明: 103
        reset(); // the next answer is code 2
        phone.swipe("sr_attendance_center", 0.5f, 0f, 0.5f, 1f);
        phone.waitNet();
        assertTrue(screen().contains("您的账号信息已发生变化请重新登录"));
        assertFalse(spinning("sr_attendance_center"));
        assertFalse(loading());
        phone.click("tv_alert_positive");
        assertTrue(phone.activity() instanceof LoginActivity);
        open("13800000002", 2);
        offline();
        phone.swipe("sr_attendance_center", 0.5f, 0f, 0.5f, 1f);
        phone.waitNet();
        assertTrue(screen().contains("网络"));
        assertFalse(spinning("sr_attendance_center"));
    }

    @Test
    public void secondmentRefreshEndsOnAStaleLoginAndALostNetwork() throws Exception {
        open("13800000011", 7); // 冯雪: 郑浩's pending secondment
        reset();
        phone.swipe("sr_debit", 0.5f, 0f, 0.5f, 1f);
        phone.waitNet();
        assertTrue(screen().contains("您的账号信息已发生变化请重新登录"));
        assertFalse(spinning("sr_debit"));
        phone.click("tv_alert_positive");
        open("13800000011", 7);
        offline();
        phone.swipe("sr_debit", 0.5f, 0f, 0.5f, 1f);
        phone.waitNet();
        assertFalse(spinning("sr_debit"));
        phone.click("tv_alert_positive");
        assertTrue(screen().contains("#debit_truename \"郑浩\""));
    }
}
