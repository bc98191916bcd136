/*
 * Robolectric acceptance tests that drive the app's resources tile (today's workforce pie, project
 * distribution, resource board) and its project-acceptance tile through the `phone` helper and
 * `screen()` dump inherited from `AppRun`. Each test logs in with `open`, which also picks the
 * home tile by its position for that account, then asserts on the dump's text, the current
 * activity's type and `RecyclerView` row counts read by `rows`. `tapPie` turns a pie angle into a
 * tap point on the chart view. `pullUpAcceptance` repeats the load-more pull until the list length
 * changes. The network-loss tests keep the `OkGo` `OkHttpClient` before calling `offline()` and
 * set it back afterwards, so later steps in the same test run online again.
 */
package soa.db.capacity;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import soa.db.capacity.activity.DistributeActivity;
import soa.db.capacity.activity.DistributeDetailsActivity;
import soa.db.capacity.activity.DynamicActivity;
import soa.db.capacity.activity.LoginActivity;
import soa.db.capacity.activity.ProQrcodeActivity;
import soa.db.capacity.activity.ResourceActivity;
import soa.db.capacity.activity.VueWebActivity;
import soa.db.capacity.activity.acceptance.AcceptanceProDetailsActivity;
import soa.db.capacity.activity.acceptance.AcceptanceProWorkItemActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Resources (112: today's workforce, project distribution) and project acceptance (113). */
public class ResourceAcceptanceTest extends AppRun {
    /** Logs in, closes the home page's dialogs and opens the home tile at this position. */
    private void open(String phoneNumber, int tile) {
        // Every account used here shares this password, so only the phone number picks the role
        // and thus the home tile layout.
        login(phoneNumber, "Pass1234");
        while (phone.dialog() != null) phone.click(screen().contains("tv_alert_negative") ? "tv_alert_negative" : "tv_alert_positive");
        // The tile is a position in `rv_homepage`, so it depends on the role's menu list: for
        // 13800000001 (101 102 103 104 106 107 108 109 112 113 114), position 8 is 112 and
        // position 9 is 113.
        phone.item("rv_homepage", tile, false);
    }

    /** Taps the pie at this angle (degrees clockwise from 12 o'clock), halfway out from the centre. */
    private void tapPie(double degrees) {
        View pie = phone.find("pc_charts");
        float d = pie.getResources().getDisplayMetrics().density, w = pie.getWidth(), h = pie.getHeight();
        // Radius of the tap: the smaller of the width and the height (less 10 dp), halved, then
        // scaled by 0.9 and 0.7. Example: a 400 x 410 view at density 1 gives min(400, 400) / 2 *
        // 0.63 = 126.
        float r = Math.min(w, h - 10 * d) / 2 * 0.9f * 0.7f;
        // Angles run clockwise from 12 o'clock, so sine gives the x offset and cosine is
        // subtracted from y. With the example above, 90° lands at (200 + 126, 205) = (326, 205).
        float x = (float) (w / 2 + r * Math.sin(Math.toRadians(degrees))), y = (float) (h / 2 - r * Math.cos(Math.toRadians(degrees)));
        // A swipe that starts and ends on the same point acts as a tap, with the coordinates given
        // as fractions of the view's size.
        phone.swipe("pc_charts", x / w, y / h, x / w, y / h);
    }

    private int rows(String list) {
        // Fails with a `ClassCastException` if the id is not a `RecyclerView`, and counts the
        // adapter's items, not the rows on screen.
        return ((androidx.recyclerview.widget.RecyclerView) phone.find(list)).getAdapter().getItemCount();
    }

    @Test
    public void resourceGridOpensWorkforceDistributionAndWebBoard() {
        open("13800000001", 8); // 王强 (8): 101 102 103 104 106 107 108 109 [112] 113 114
        assertTrue(phone.activity() instanceof ResourceActivity);
        String s = screen();
        assertTrue(s.contains("\"资源管理\"") && s.contains("今日人力") && s.contains("项目分布") && s.contains("资源看板"));
        phone.item("rv_reports_list", 0, false);
        assertTrue(phone.activity() instanceof DynamicActivity);
        phone.back();
        phone.item("rv_reports_list", 1, false);
        phone.waitNet();
        assertTrue(phone.activity() instanceof DistributeActivity);
        phone.back();
        phone.item("rv_reports_list", 2, false);
        assertTrue(phone.activity() instanceof VueWebActivity);
        String web = screen();
        assertTrue(web.contains("资源看板") && web.contains("CG2024001 上海环球港品尚专柜 今日1人"));
    }

    @Test
    public void workforcePieCountsTodaysClockRecordsAndListsBySliceOrCard() {
        open("13800000001", 8);
        phone.item("rv_reports_list", 0, false);
        phone.waitNet();
        // The centre label is the total of all three slices, 2 + 1 + 7 = 10.
        assertTrue(screen().contains("#tv_center \"10人\"")); // roles 2 and 3 at work: 厂内 2, 厂外 1, 未打卡 7
        // 厂内 holds 2 of the 10 people, i.e. 0° to 72°, so 36° is its middle.
        tapPie(36); // 厂内: the first fifth
        phone.waitNet();
        String s = screen();
        assertTrue(s.contains("今日厂内打卡人数: 2人") && s.contains("实际打卡"));
        assertTrue(s.contains("\"木作\"") && s.contains("\"油漆\"") && !s.contains("现场安装"));
        // 厂外 holds 1 of 10, i.e. 72° to 108°, centred on 90°.
        tapPie(90); // 厂外: the next tenth
        phone.waitNet();
        s = screen();
        assertTrue(s.contains("今日厂外打卡人数: 1人") && s.contains("\"现场安装\""));
        // 未打卡 spans 108° to 360°, and 270° falls well inside it.
        tapPie(270); // 未打卡: the rest
        phone.waitNet();
        s = screen();
        assertTrue(s.contains("今日未打卡人数: 7人") && s.contains("上次打卡时间"));
        assertTrue(s.contains("\"张伟\"") && s.contains("\"昨天\"") && !s.contains("\"赵磊\""));
        assertEquals(7, rows("rv_dynamic_list"));
        phone.click("cv");
        phone.waitNet();
        s = screen();
        assertTrue(s.contains("总人数: 10人") && s.contains("\"现场制作\""));
        // Dragging from 10% down to 90% of the height is a pull-down gesture.
        phone.swipe("sr", 0.5f, 0.1f, 0.5f, 0.9f); // pull to refresh: the chart again, the list put away
        phone.waitNet();
        s = screen();
        assertTrue(s.contains("#tv_center \"10人\"") && !s.contains("rv_dynamic_list"));
    }

    @Test
    public void distributionByTabKeywordProvinceAndCityThenTeamsThenProject() {
        open("13800000001", 8);
        phone.item("rv_reports_list", 1, false);
        phone.waitNet();
        String s = screen();
        assertTrue(s.contains("今日厂内项目: 2个 今日厂内打卡人数: 2人") && s.contains("CG2024001") && s.contains("CG2024002"));
        phone.type("et_seachpro_seach", "杭州");
        phone.click("btn_seachpro_seach");
        phone.waitNet();
        s = screen();
        assertTrue(s.contains("今日厂内项目: 1个") && s.contains("CG2024002") && !s.contains("CG2024001"));
        phone.click("厂外资源");
        phone.waitNet();
        phone.click("tv_province");
        phone.waitNet();
        phone.click("江苏省");
        phone.waitNet();
        phone.click("tv_city");
        phone.click("苏州市");
        phone.click("btn_seachpro_seach_out");
        phone.waitNet();
        s = screen();
        assertTrue(s.contains("今日厂外项目: 1个 今日厂外打卡人数: 1人") && s.contains("所在城市: 江苏省 苏州市"));
        phone.item("rv_seachpro_list", 0, false);
        phone.waitNet();
        assertTrue(phone.activity() instanceof DistributeDetailsActivity);
        s = screen();
        assertTrue(s.contains("项目编号: CG2024004") && s.contains("当前人数: 1人") && s.contains("\"安装一组\"") && !s.contains("吴迪"));
        phone.item("rv_wk_list", 0, false); // the team opens
        assertTrue(screen().contains("#tv_wk_name \"吴迪\""));
        phone.click("ll_topro_details");
        phone.waitNet();
        assertTrue(phone.activity() instanceof ProQrcodeActivity);
        assertTrue(screen().contains("苏州中心华美旗舰店"));
    }

    @Test
    public void distributionFiltersThatMatchNothingAndAStaleLogin() throws Exception {
        open("13800000001", 8);
        phone.item("rv_reports_list", 1, false);
        phone.waitNet();
        phone.click("厂外资源");
        phone.waitNet();
        phone.click("tv_city");
        assertTrue(screen().contains("toast: 请先选择省份"));
        phone.click("tv_province");
        phone.waitNet();
        phone.click("浙江省"); // no one works out of the factory there today
        phone.waitNet();
        phone.click("btn_seachpro_seach_out");
        phone.waitNet();
        String s = screen();
        assertTrue(s.contains("cl_emptymessage") && !s.contains("tv_total") && !s.contains("CG2024004"));
        phone.click("厂内资源");
        phone.waitNet();
        phone.type("et_seachpro_seach", "不存在的项目");
        phone.click("btn_seachpro_seach");
        phone.waitNet();
        assertTrue(screen().contains("cl_emptymessage"));
        reset(); // every token drops: the next call answers code 2
        phone.click("btn_seachpro_seach");
        phone.waitNet();
        assertTrue(screen().contains("您的账号信息已发生变化请重新登录"));
        phone.click("tv_alert_positive");
        assertTrue(phone.activity() instanceof LoginActivity);
        // An empty default also passes when the key has been removed altogether, so this checks
        // that no token is left, not how it was cleared.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("token", ""));
    }

    @Test
    public void acceptanceSearchPagesStagesWorkItemsPhotosAndSave() {
        open("13800000001", 9); // 113
        phone.waitNet();
        // The first page holds 10 of the 11 projects; the loop below pulls up at most 8 times and
        // stops as soon as the count leaves 10.
        assertEquals(10, rows("rv_pro")); // 11 projects under acceptance, 10 a page
        for (int k = 0; k < 8 && rows("rv_pro") == 10; k++) { // up to the end of the list, and on: the next page
            phone.swipe("sr_pro", 0.5f, 0.9f, 0.5f, 0.1f);
            phone.waitNet();
        }
        assertEquals(11, rows("rv_pro"));
        phone.item("rv_pro", 10, false);
        phone.waitNet();
        // Returning from a project must reload page 1 (10 rows), not keep or repeat the 11 rows
        // loaded before.
        phone.back(); // the list comes back from page 1, the second page not appended twice
        phone.waitNet();
        assertEquals(10, rows("rv_pro"));
        phone.type("et_seachpro", "CG2024");
        phone.click("rl_seachpro_seach");
        phone.waitNet();
        // Only 3 of the 11 projects match the keyword CG2024.
        assertEquals(3, rows("rv_pro"));
        phone.item("rv_pro", 0, false);
        phone.waitNet();
        assertTrue(phone.activity() instanceof AcceptanceProDetailsActivity);
        String s = screen();
        assertTrue(s.contains("CG2024001") && s.contains("生产项目经理：何静") && s.contains("自检 已完成") && s.contains("客户检 未完成"));
        assertEquals(6, rows("rv_list"));
        // Rows 1 and 3 are stages with and without an order: row 3 stays on this screen with a
        // toast, while row 1 opens the work items.
        phone.item("rv_list", 3, false); // 出厂验收 客户检: no order yet
        assertTrue(screen().contains("toast: 验收未开始"));
        phone.item("rv_list", 1, false); // 框架验收 客户检
        phone.waitNet();
        assertTrue(phone.activity() instanceof AcceptanceProWorkItemActivity);
        s = screen();
        assertTrue(s.contains("#item_leftname \"2\"") && s.contains("柜体框架") && s.contains("\"不合格\"") && s.contains("侧板有划痕"));
        phone.item("rv_left", 1, false);
        phone.waitNet();
        s = screen();
        assertTrue(s.contains("第2项  项目编号：CG2024001 灯箱位置") && s.contains("\"待验收\"") && s.contains("整改说明：无"));
        phone.item("rv_left", 0, false);
        phone.waitNet();
        phone.click("iv_item_photo#1");
        assertTrue(screen().contains("\"1/1\""));
        phone.longClick("图片 1/1");
        assertTrue(screen().contains("是否保存该照片到手机"));
        phone.click("是"); // downloaded and saved to the gallery off the main thread
        // The save finishes off the main thread, so this polls up to 20 idle steps for the success
        // toast instead of asserting at once.
        for (int k = 0; k < 20 && !"保存成功".equals(ShadowToast.getTextOfLatestToast()); k++) phone.idle(1);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one photo must be in DCIM/Camera; if the folder does not exist, `list()` returns
        // null and this line throws.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").list().length == 1);
    }

    @Test
    public void leaderSeesOnlyOrderedStagesAndASearchThatMatchesNothingEmptiesTheList() {
        open("13800000002", 10); // 李明 (2): 101 102 103 104 105 106 107 109 110 111 [113]
        phone.waitNet();
        phone.type("et_seachpro", "不存在的项目");
        phone.click("rl_seachpro_seach");
        phone.waitNet();
        assertTrue(screen().contains("暂无数据"));
        assertEquals(0, rows("rv_pro"));
        phone.type("et_seachpro", "CG2024001");
        phone.click("rl_seachpro_seach");
        phone.waitNet();
        assertFalse(screen().contains("暂无数据"));
        phone.item("rv_pro", 0, false);
        phone.waitNet();
        // This leader's details list only the stages that have an order, 3 of the 6 that the
        // manager sees.
        assertEquals(3, rows("rv_list")); // the three stages with an order, not all six
        assertTrue(screen().contains("自检 未开始"));
        phone.item("rv_list", 2, false); // 出厂验收 自检: ordered, no work items yet → the server says so
        phone.waitNet();
        assertTrue(screen().contains("toast: 验收未开始"));
        // The toast must not leave the details page.
        assertTrue(phone.activity() instanceof AcceptanceProDetailsActivity);
    }

    /** Pulls up on the acceptance list (up to its end, then load more) until it has other than this many rows or a dialog opens. */
    private void pullUpAcceptance(int rows) {
        // Stops after 8 pulls, when the row count is no longer the given one, or when a dialog
        // appears (for example the network-error alert), so a lost connection cannot loop forever.
        for (int k = 0; k < 8 && rows("rv_pro") == rows && phone.dialog() == null; k++) {
            phone.swipe("sr_pro", 0.5f, 0.9f, 0.5f, 0.1f);
            phone.waitNet();
        }
    }

    @Test
    public void acceptanceListOffTheNetworkStopsLoadingAndAsksForTheMissedPageAgain() {
        open("13800000001", 9); // 113
        phone.waitNet();
        // The client is kept before `offline()` so that it can be set back on `OkGo` when the
        // network returns.
        okhttp3.OkHttpClient network = com.lzy.okgo.OkGo.getInstance().getOkHttpClient();
        offline();
        pullUpAcceptance(10); // page 2 is asked for and does not come
        String s = screen();
        // Passing the dump as the message shows the whole screen if the check fails; the loading
        // footer must also have stopped.
        assertTrue(s, s.contains("网络异常，请检查网络后重试") && !s.contains("Loading"));
        phone.click("tv_alert_positive");
        com.lzy.okgo.OkGo.getInstance().setOkHttpClient(network); // the network is back
        pullUpAcceptance(10);
        // Page 2, which the offline pull missed, is requested again, so the list reaches all 11
        // rows.
        assertEquals(11, rows("rv_pro"));
        phone.back();
        phone.waitNet();
        offline();
        phone.item("rv_homepage", 9, false); // the first page does not come
        phone.waitNet();
        phone.click("tv_alert_positive");
        // With 0 rows, pulling on the empty list must not start another request that would show a
        // dialog or leave the loading footer running.
        pullUpAcceptance(0);
        s = screen();
        assertTrue(s, s.contains("#rv_pro [0 items]") && !s.contains("Loading") && phone.dialog() == null);
    }

    @Test
    public void workforceAfterALostNetworkEndsTheRefreshAndTheCardStillLists() {
        open("13800000001", 8);
        okhttp3.OkHttpClient net = com.lzy.okgo.OkGo.getInstance().getOkHttpClient();
        offline(); // today's status never arrives
        phone.item("rv_reports_list", 0, false);
        phone.waitNet();
        phone.swipe("sr", 0.5f, 0f, 0.5f, 1f);
        phone.waitNet();
        phone.idle(1);
        // After the failed load, the `SmartRefreshLayout` must be back in `RefreshState.None`, not
        // stuck refreshing.
        assertEquals(com.scwang.smart.refresh.layout.constant.RefreshState.None, ((com.scwang.smart.refresh.layout.SmartRefreshLayout) phone.find("sr")).getState());
        com.lzy.okgo.OkGo.getInstance().setOkHttpClient(net); // the network is back: the card lists the work types
        phone.click("cv");
        phone.waitNet();
        assertTrue(screen().contains("\"现场制作\""));
    }
}
