/*
 * Tests the contacts tab (organisation tree, favourites and recent calls), contact search, worker
 * profiles and the message list by driving the app through the shared phone object and matching
 * the screen() text dump. The helpers mark, row, unread and art read view state that the dump
 * lacks, such as which drawable an ImageView holds and whether a message row's unread badge is
 * visible. Failures come from offline(), from reset(), or from serverAnswers, which replaces
 * OkGo's client with one that gives a fixed reply. Tests that replace the client put back the
 * saved one so later requests reach the backend again.
 */
package soa.db.capacity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;

import soa.db.capacity.activity.LoginActivity;
import soa.db.capacity.activity.MailSearchActivity;
import soa.db.capacity.activity.MainActivity;
import soa.db.capacity.activity.WorkerInfoActivity;
import soa.db.capacity.activity.acceptance.AcceptanceProWorkItemActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts tab (organisation, favourites, recent calls), contact search, worker info, messages tab. */
public class ContactsMessagesTest extends AppRun {

    /** Logs in, closes the home page's popup and location ask, opens this bottom tab. */
    private void open(String phoneNumber, String tab) {
        // Logs in with the password shared by every account in this file.
        login(phoneNumber, "Pass1234");
        while (phone.dialog() != null) phone.click(screen().contains("#tv_alert_negative") ? "tv_alert_negative" : "tv_alert_positive");
        // tab is a view id, such as ll_tab_maillist or ll_tab_message.
        phone.click(tab);
        phone.waitNet();
    }

    private void tap(String idOrText) {
        phone.click(idOrText);
        phone.waitNet();
    }

    private String confirm() {
        // The screen is read before the positive button closes the alert, so the returned text
        // still holds the alert's message.
        String s = screen();
        tap("tv_alert_positive");
        return s;
    }

    private int mark() {
        // Robolectric's shadow reports the resource id the drawable was created from, which is
        // compared with the favourite and non-favourite icons.
        return shadowOf(((ImageView) phone.find("iv_worker_info_status")).getDrawable()).getCreatedFromResId();
    }

    private View row(int n) {
        RecyclerView rv = (RecyclerView) phone.find("rv_message");
        // Scrolling and settling first makes the row be laid out. findViewHolderForAdapterPosition
        // returns null for a row with no holder, which would make itemView fail.
        rv.scrollToPosition(n);
        phone.settle();
        return rv.findViewHolderForAdapterPosition(n).itemView;
    }

    private boolean unread(int n) {
        // A row counts as unread only while its badge is VISIBLE.
        return row(n).findViewById(R.id.tv_msg_unread).getVisibility() == View.VISIBLE;
    }

    private int art(int n) {
        return shadowOf(((ImageView) row(n).findViewById(R.id.iv_msg_logo)).getDrawable()).getCreatedFromResId();
    }

    private void more() {
        // Swipes upward, from 90% down to 10% of the height, twice, and waits for the network
        // after each swipe. In the tests this grows the list from 10 to 12 rows.
        for (int k = 0; k < 2; k++) {
            phone.swipe("sr_message", .5f, .9f, .5f, .1f);
            phone.waitNet();
        }
    }

    @Test
    public void organisationMembersCallLogsRecentCallThenRecentCallsOpenCallDelete() {
        open("13800000003", "ll_tab_maillist");
        // Sub-departments stay hidden until their parent is tapped.
        assertTrue(screen().contains("tv_name \"生产中心\"") && !screen().contains("tv_name \"木工组\""));
        tap("生产中心");
        tap("木工组");
        String s = screen();
        assertTrue(s.contains("tv_total \"合计: 3人\"") && s.contains("\"李明\"") && s.contains("\"木工组长\""));
        tap("ll_call");
        // A call button starts a DIAL intent with a tel: URI, which screen() lists as "outside:".
        assertTrue(screen().contains("outside: android.intent.action.DIAL tel:13800000002"));
        // Tapping the expanded parent again collapses it and hides its teams.
        tap("生产中心");
        assertFalse(screen().contains("tv_name \"木工组\""));

        tap("最近通话");
        s = screen();
        // The first contact must come before the second in the dump, which checks the list order.
        assertTrue(s.contains("最近通话: 2人") && s.indexOf("\"李明\"") < s.indexOf("\"王强\""));
        tap("ll_call#1");
        assertTrue(screen().contains("tel:13800000001"));
        phone.item("rv_call_list", 1, false);
        phone.waitNet();
        assertTrue(phone.activity() instanceof WorkerInfoActivity);
        assertTrue(screen().contains("tv_worker_info_truename \"王强\""));
        phone.back();
        phone.waitNet();
        // The true flag opens the delete confirmation for the row, while false opens the row
        // itself.
        phone.item("rv_call_list", 0, true);
        assertTrue(confirm().contains("确定删除最近通话吗？"));
        s = screen();
        // A deletion removes the row and lowers the count shown in the header.
        assertTrue(s.contains("toast: 删除最近通话成功") && s.contains("最近通话: 1人") && s.contains("\"李明\"") && !s.contains("王强"));
    }

    @Test
    public void favouritesDeleteToEmptyThenWorkerInfoFavouritesAndUnfavourites() {
        open("13800000003", "ll_tab_maillist");
        tap("我的收藏");
        assertTrue(screen().contains("已收藏: 1人"));
        tap("ll_call");
        assertTrue(screen().contains("outside: android.intent.action.DIAL tel:13800000002"));
        phone.item("rv_favorite_list", 0, true);
        assertTrue(confirm().contains("确定取消收藏吗？"));
        String s = screen();
        // Removing the last favourite replaces the list with the empty view and drops the count
        // header.
        assertTrue(s.contains("toast: 取消收藏成功") && s.contains("#cl_emptymessage") && !s.contains("已收藏"));

        tap("组织架构");
        tap("生产中心");
        tap("油漆组");
        phone.item("rv_right", 1, false);
        phone.waitNet();
        s = screen();
        // The profile shows the phone number masked, with only the first three and last four
        // digits.
        assertTrue(s.contains("\"刘洋\"") && s.contains("\"138****0006\"") && s.contains("\"油漆组\"") && s.contains("\"油漆工\"") && s.contains("\"在职\""));
        assertEquals(R.mipmap.img_uncollect, mark());
        tap("iv_worker_info_status");
        // Tapping the status icon toggles favourite, and the icon changes to match.
        assertEquals(R.mipmap.img_collect, mark());
        tap("cv_call");
        assertTrue(screen().contains("tel:13800000006"));
        phone.back();
        tap("我的收藏");
        assertTrue(screen().contains("已收藏: 1人") && screen().contains("\"刘洋\""));
        phone.item("rv_favorite_list", 0, false);
        phone.waitNet();
        tap("iv_worker_info_status");
        assertEquals(R.mipmap.img_uncollect, mark());
        phone.back();
        phone.waitNet();
        // An unfavourite made from the profile shows in the favourites list after going back.
        assertTrue(screen().contains("#cl_emptymessage"));
        tap("最近通话");
        // The call placed from the profile adds that contact to recent calls, which makes 3.
        assertTrue(screen().contains("最近通话: 3人") && screen().contains("\"刘洋\""));
    }

    @Test
    public void searchCountsCallsOpensShowsEmptyResultAndOwnProfileHidesFavourite() {
        open("13800000003", "ll_tab_maillist");
        tap("btn_mail_seach");
        // An empty keyword gives a toast and stays on the main page.
        assertTrue(screen().contains("toast: 请输入姓名、岗位、手机号搜索"));
        assertTrue(phone.activity() instanceof MainActivity);
        phone.type("et_mail_seach", "油漆");
        tap("btn_mail_seach");
        assertTrue(phone.activity() instanceof MailSearchActivity);
        String s = screen();
        assertTrue(s.contains("搜索结果: 3人") && s.contains("\"陈刚\"") && s.contains("\"刘洋\"") && s.contains("\"许敏\""));
        tap("ll_call#1");
        assertTrue(screen().contains("outside: android.intent.action.DIAL tel:13800000006"));
        phone.item("rv_mail_list", 1, false);
        phone.waitNet();
        assertTrue(screen().contains("tv_worker_info_truename \"刘洋\""));
        phone.back();

        phone.type("et_mail_seach", "无此人");
        tap("btn_mail_seach");
        s = screen();
        // A search with no match shows the empty view and neither a count nor a list.
        assertTrue(s.contains("#cl_emptymessage") && !s.contains("搜索结果") && !s.contains("rv_mail_list"));
        phone.type("et_mail_seach", "13800000010");
        tap("btn_mail_seach");
        assertTrue(screen().contains("搜索结果: 1人"));
        phone.item("rv_mail_list", 0, false);
        phone.waitNet();
        assertTrue(screen().contains("tv_worker_info_truename \"郑浩\"") && screen().contains("\"请假\""));

        phone.back();
        phone.back();
        tap("ll_tab_mine");
        tap("ll_mine_info");
        s = screen();
        assertTrue(s.contains("tv_worker_info_truename \"张伟\""));
        // On the user's own profile the favourite icon, the info card and the contact button are
        // hidden, and cv_call dials nothing.
        assertFalse(s.contains("iv_worker_info_status") || s.contains("cv_info") || s.contains("联系TA"));
        tap("cv_call");
        assertFalse(screen().contains("outside:"));
    }

    @Test
    public void messagesPagesMarkReadAndClearAll() {
        open("13800000003", "ll_tab_message");
        String s = screen();
        assertTrue(s.contains("tv_label_title \"消息中心\"") && s.contains("rv_message [10 items]"));
        assertTrue(s.contains("tv_msg_type \"考勤审核通知\"") && s.contains("tv_msg_type \"打卡通知\""));
        // Each message type has its own logo, checked by drawable resource id.
        assertEquals(R.drawable.img_msg_audit, art(0));
        assertEquals(R.drawable.img_msg_punch, art(1));
        assertTrue(unread(0) && !unread(1));
        // Opening a message marks it read, and its badge is hidden afterwards.
        phone.item("rv_message", 0, false);
        phone.waitNet();
        assertFalse(unread(0));
        more();
        s = screen();
        assertTrue(s.contains("rv_message [12 items]"));

        tap("ll_tab_mine");
        tap("ll_mine_info");
        phone.back();
        tap("ll_tab_message");
        // Coming back to the tab reloads only the first page of 10, while the read state persists
        // on the server.
        assertTrue(screen().contains("rv_message [10 items]"));
        assertFalse(unread(0));
        more();
        assertTrue(screen().contains("rv_message [12 items]"));

        phone.click("tv_message_clear");
        assertTrue(confirm().contains("确认清空所有消息内容吗？"));
        // Clearing empties the list. A second clear only reports that the list is empty.
        assertTrue(screen().contains("rv_message [0 items]"));
        phone.click("tv_message_clear");
        assertTrue(confirm().contains("消息列表为空"));
        tap("ll_tab_mine");
        tap("ll_mine_info");
        phone.back();
        tap("ll_tab_message");
        s = screen();
        // Once the list is empty and reloaded, the empty view replaces both the list and the clear
        // button.
        assertTrue(s.contains("#include_point") && !s.contains("tv_message_clear") && !s.contains("rv_message"));
    }

    @Test
    public void acceptanceMessageOpensItsWorkItemsThenStaleLoginOnContactsGoesBackToLogin() throws Exception {
        open("13800000002", "ll_tab_message");
        assertTrue(screen().contains("tv_msg_type \"项目验收\"") && unread(0));
        phone.item("rv_message", 0, false);
        phone.waitNet();
        // An acceptance message opens that project's work items instead of a detail page.
        assertTrue(phone.activity() instanceof AcceptanceProWorkItemActivity);
        assertTrue(screen().contains("项目编号：CG2024001"));
        phone.back();
        phone.waitNet();
        assertFalse(unread(0));

        // Calls the backend's reset endpoint directly. getResponseCode makes the connection send
        // the request and wait for the answer.
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://api.capacity.example/backend/reset").openConnection();
        c.getResponseCode();
        tap("ll_tab_maillist");
        // The first request after the reset shows the re-login alert, and confirming it opens the
        // login page.
        assertTrue(confirm().contains("您的账号信息已发生变化请重新登录"));
        assertTrue(phone.activity() instanceof LoginActivity);
    }

    @Test
    public void workerInfoTapsBeforeItsProfileLoaded() throws Exception {
        open("13800000003", "ll_tab_maillist");
        tap("生产中心");
        tap("油漆组");
        reset(); // every token drops: the profile answers code 2 with no data
        phone.item("rv_right", 1, false);
        phone.waitNet();
        assertTrue(phone.activity() instanceof WorkerInfoActivity);
        tap("btn_worker_info_call");
        tap("iv_worker_info_status");
        tap("cv_call");
        String s = screen();
        // Taps made before the profile loaded neither dial nor leave a loading indicator showing.
        assertTrue(s, phone.activity() instanceof WorkerInfoActivity && !s.contains("outside:") && !s.contains("加载中"));
    }

    @Test
    public void emptyDepartmentClearsTheMembersAndRefusedDeletesKeepTheirRows() throws Exception {
        open("13800000003", "ll_tab_maillist");
        tap("生产中心");
        tap("木工组");
        assertTrue(screen().contains("合计: 3人"));
        tap("安装中心");
        tap("安装二组");
        // Row 6 of the left list is a department with no members. Its empty answer must clear the
        // members left over from the previous department.
        phone.item("rv_left", 6, false); // 安装二组夜班: nobody in it
        phone.waitNet();
        String s = screen();
        assertTrue(s.contains("暂无数据") && s.contains("rv_right [0 items]") && !s.contains("李明"));

        tap("我的收藏");
        phone.item("rv_favorite_list", 0, true);
        reset(); // the backend forgets every login: the delete answers code 2
        // The refused delete shows the re-login alert, and the favourite row and its count stay as
        // they were.
        confirm();
        s = screen();
        assertFalse(s.contains("取消收藏成功"));
        assertTrue(s.contains("#tv_alert_msg \"您的账号信息已发生变化请重新登录\"") && s.contains("已收藏: 1人"));
        tap("tv_alert_positive");
        assertTrue(phone.activity() instanceof LoginActivity);
        phone.type("et_login_username", "13800000003");
        phone.type("et_login_password", "Pass1234");
        tap("btn_login");
        while (phone.dialog() != null) phone.click(screen().contains("#tv_alert_negative") ? "tv_alert_negative" : "tv_alert_positive");
        tap("ll_tab_maillist");
        tap("最近通话");
        phone.item("rv_call_list", 0, true);
        reset();
        // A refused recent-call delete also keeps its row and count.
        confirm();
        s = screen();
        assertFalse(s.contains("删除最近通话成功"));
        assertTrue(s.contains("#tv_alert_msg \"您的账号信息已发生变化请重新登录\"") && s.contains("最近通话: 1人"));
    }

    /** The server answers every request with this body. */
    private void serverAnswers(OkHttpClient network, String body) {
        // The interceptor returns a 200 with this body and never calls chain.proceed, so no
        // request leaves the phone. newBuilder keeps the saved client's other settings.
        OkGo.getInstance().setOkHttpClient(network.newBuilder().addInterceptor(chain -> new okhttp3.Response.Builder().request(chain.request())
                .protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK").body(okhttp3.ResponseBody.create(null, body)).build()).build());
    }

    /** Pulls the message list down from its top. */
    private void pull() {
        ((RecyclerView) phone.find("rv_message")).scrollToPosition(0);
        phone.settle();
        // Swipes downward from 10% to 90% of the height, after scrolling to the top, so it
        // triggers a refresh rather than a page load.
        phone.swipe("sr_message", .5f, .1f, .5f, .9f);
        phone.waitNet();
    }

    @Test
    public void messagesFirstLoadMorePagesAndRefreshLostOrRefusedThenRefreshAnsweredCodeTwo() throws Exception {
        login("13800000003", "Pass1234");
        while (phone.dialog() != null) phone.click(screen().contains("#tv_alert_negative") ? "tv_alert_negative" : "tv_alert_positive");
        // The client is saved before the network is cut so that it can be restored later.
        OkHttpClient network = OkGo.getInstance().getOkHttpClient();
        offline();
        tap("ll_tab_message");
        // The first load fails, and pulling to refresh after the client is restored must still
        // bring in the first page.
        assertTrue(confirm().contains("网络异常，请检查网络后重试"));
        OkGo.getInstance().setOkHttpClient(network); // the network is back
        pull();
        assertTrue(screen().contains("rv_message [10 items]"));
        phone.click("tv_message_clear");
        assertTrue(screen().contains("确认清空所有消息内容吗？"));
        // The clear dialog is cancelled so that the list keeps its rows for the load-more checks.
        phone.click("tv_alert_negative");

        SmartRefreshLayout sr = (SmartRefreshLayout) phone.find("sr_message");
        offline();
        more();
        assertTrue(confirm().contains("网络异常，请检查网络后重试"));
        // After a failed page load the layout must leave its loading state, or further swipes
        // could not trigger another load.
        assertFalse(sr.isLoading());
        serverAnswers(network, "{\"code\":\"5\",\"message\":\"服务繁忙\"}");
        more();
        // A non-success code shows the server's message in the alert.
        assertTrue(confirm().contains("#tv_alert_msg \"服务繁忙\""));
        assertFalse(sr.isLoading());
        OkGo.getInstance().setOkHttpClient(network);
        more();
        assertTrue(screen().contains("rv_message [12 items]"));

        offline();
        pull();
        assertTrue(confirm().contains("网络异常，请检查网络后重试"));
        // A failed refresh must also end the refreshing state.
        assertFalse(sr.isRefreshing());
        serverAnswers(network, "{\"code\":\"5\",\"message\":\"服务繁忙\"}");
        pull();
        assertTrue(confirm().contains("#tv_alert_msg \"服务繁忙\""));
        assertFalse(sr.isRefreshing());
        OkGo.getInstance().setOkHttpClient(network);
        reset(); // the backend forgets every login: load-more and refresh answer code 2
        ((RecyclerView) phone.find("rv_message")).scrollToPosition(11);
        more();
        assertFalse(sr.isLoading());
        pull();
        assertTrue(screen().contains("#tv_alert_msg \"您的账号信息已发生变化请重新登录\""));
        // A refresh answered with code 2 shows the re-login alert and ends the refresh.
        assertFalse(sr.isRefreshing());
    }
}
