/*
 * Drives the main screen through the inherited phone helper under Robolectric. Each test logs in a
 * fixture account, closes the dialogs stacked over the home page, and then checks one area: role
 * tiles, bottom tabs, web menus and their JavaScript bridge, the forced update, location
 * reporting, the Wi-Fi check before clocking out, or how refreshes end on failure. Helpers read
 * the "Login" preferences the app writes, open home tiles by adapter position, and pull the
 * refresh layout. The me() helper asks the backend directly with the stored token and user id, so
 * tests can see what the app reported. Tests that swap the OkGo client to go offline or to hang
 * save the working client first and put it back afterwards.
 */
package soa.db.capacity;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;

import soa.db.capacity.activity.AttendanceCenterActivity;
import soa.db.capacity.activity.AuditCenterActivity;
import soa.db.capacity.activity.ClockDetailsActivity;
import soa.db.capacity.activity.DebitApprovalActivity;
import soa.db.capacity.activity.DistributeDetailsActivity;
import soa.db.capacity.activity.InstallationLeaderActivity;
import soa.db.capacity.activity.LoginActivity;
import soa.db.capacity.activity.MainActivity;
import soa.db.capacity.activity.ModificationActivity;
import soa.db.capacity.activity.ProjectActivity;
import soa.db.capacity.activity.ResourceActivity;
import soa.db.capacity.activity.StatisticalReportsActivity;
import soa.db.capacity.activity.TransferActivity;
import soa.db.capacity.activity.VueWebActivity;
import soa.db.capacity.activity.WPSActivity;
import soa.db.capacity.activity.WebViewActivity;
import soa.db.capacity.activity.acceptance.AcceptanceProListActivity;
import soa.db.capacity.utils.WebAppInterface;
import update.UpdateAppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab, menu tiles, web menus, update check, location and Wi-Fi, bottom tabs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs: views get their sizes, fingers land
public class HomeTest extends AppRun {
    /**
     * The app keeps its token, user id, last popup id and the card switches in this preferences
     * file, so tests read it and sometimes write it to set up the next refresh.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    /** Closes the dialogs over the home page: the one-time popup (确定) and the location ask (取消). */
    private void closeDialogs() {
        while (phone.dialog() != null) phone.click(screen().contains("#tv_alert_negative") ? "tv_alert_negative" : "tv_alert_positive");
    }

    /** Pulls the home page down from its top. */
    private void pull() {
        ((androidx.recyclerview.widget.RecyclerView) phone.find("rv_homepage")).scrollToPosition(0);
        // The drag from 20% to 90% of the layout's height is a pull down. The list is scrolled to
        // its first row beforehand so that the pull reaches the refresh header instead of
        // scrolling the list.
        phone.swipe("sr_home", .5f, .2f, .5f, .9f);
        // Lets the refresh's requests answer and their callbacks run before the caller asserts
        // anything.
        phone.waitNet();
    }

    private int art(String id) {
        // Gives the resource id the tab icon's drawable was loaded from, so a test can tell the
        // selected art of a tab from the unselected art.
        return shadowOf(((ImageView) phone.find(id)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the home tile at this position and waits for its screen's data. */
    private void tile(int n) {
        // n is an adapter position, not a menu code. The same n opens different menus for
        // different roles: tile 4 is menu 105 for the leader account and the messages tab for the
        // account with 12 tiles.
        phone.item("rv_homepage", n, false);
        phone.waitNet();
    }

    /** Logs out from Mine and logs in again on the same phone. */
    private void relogin(String phoneNumber) {
        phone.click("ll_tab_mine");
        phone.waitNet();
        phone.click("ll_mine_setting");
        // Confirms the logout dialog. The login fields typed into next are only reached once the
        // app has gone back to the login screen.
        phone.click("确定");
        phone.type("et_login_username", phoneNumber);
        phone.type("et_login_password", "Pass1234");
        phone.click("btn_login");
        phone.waitNet();
    }

    /** The logged-in user as the backend holds it. */
    private static JSONObject me() throws Exception {
        // Calls the backend's user lookup with the same token and userid headers the app stores,
        // so the answer is the server's record of the logged-in user, not the app's view of it.
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://api.capacity.example/sysuser/finduser").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", prefs().getString("token", ""));
        c.setRequestProperty("userid", "" + prefs().getInt("userid", 0));
        // Reads the whole body as UTF-8 and returns only its "data" object; the province and city
        // fields checked by the location test come from here.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
    }

    private WebView web() {
        // Web menu screens and WPSActivity both host their page in a WebView with this id.
        return (WebView) phone.find("prolist_webview");
    }

    private WebAppInterface bridge() {
        // Returns the object the activity registered under the JavaScript name "android". Calling
        // its methods directly acts as the page's own script would.
        return (WebAppInterface) shadowOf(web()).getJavascriptInterface("android");
    }

    private static void wifi(String bssid) {
        // A WifiInfo is built with this BSSID and network id 1 and becomes what WifiManager
        // reports as the current connection. The app's next check reads it.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(1);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void homeShowsRoleMenusNoticeBannerAndPopupOnce() {
        login("13800000014", "Pass1234"); // 林峰 (15): every menu but 105 and 107
        String s = screen();
        // The screen dump holds both the popup and the home content beneath it, so one read checks
        // both.
        assertTrue(s.contains("考勤系统将于本周日22:00-24:00停机维护")); // the popup, over the location ask
        // The "[12 items]" form is how the dump reports a list's item count; menus 105 and 107
        // leave 12 tiles for this role.
        assertTrue(s.contains("#rv_homepage [12 items]") && s.contains("本周六全员安全培训，请准时参加"));
        assertTrue(!s.contains("考勤修改") && !s.contains("btn_update_sure"));
        phone.click("确定");
        // Confirming the popup stores its id, and a later refresh compares against that id to
        // decide whether to show the popup again.
        assertEquals(3, prefs().getInt("popInfosId", 0));
        assertEquals("1", prefs().getString("CWGK", null)); // card switches stored as sent
        assertEquals("0", prefs().getString("BK", null));
        assertTrue(screen().contains("为了统计项目打卡信息，请您打开定位权限"));
        phone.click("取消");
        pull();
        assertNull(phone.dialog()); // the same popup is not shown twice
        // commit writes synchronously, so the refresh that follows already reads 2, which differs
        // from the served popup's 3 and brings the popup back.
        prefs().edit().putInt("popInfosId", 2).commit();
        pull();
        assertTrue(screen().contains("考勤系统将于本周日")); // a popup id other than the stored one shows
        phone.click("确定");
        // A swipe whose start and end are the same point acts as a tap on the banner, which opens
        // its link in WebViewActivity.
        phone.swipe("xbanner", .5f, .5f, .5f, .5f);
        assertTrue(phone.activity() instanceof WebViewActivity);
        assertTrue(screen().contains("https://notice.retail-app.example/notice/banner-"));
        phone.back();
        phone.click("ll_home_message");
        assertTrue(screen().contains("#tv_label_title \"消息中心\""));
        assertEquals(R.drawable.select_message, art("iv_tab_message"));
    }

    @Test
    public void leaderTilesThenCodeTwoSendsBackToLogin() throws Exception {
        login("13800000002", "Pass1234"); // 李明 (2): 101-107 109 110 111 113
        closeDialogs();
        assertTrue(screen().contains("#rv_homepage [11 items]"));
        // For this role, position 4 is menu 105 and position 6 is menu 107, the two tiles the
        // other account lacks.
        tile(4);
        assertTrue(phone.activity() instanceof ModificationActivity); // 105
        phone.back();
        // Returning to the home page reloads its data, so the test waits before opening the next
        // tile.
        phone.waitNet();
        tile(6);
        assertTrue(phone.activity() instanceof TransferActivity); // 107
        phone.back();
        phone.waitNet();
        reset(); // the backend drops every token
        pull();
        // Once the tokens are dropped, the refresh answers with code 2, which raises this dialog.
        assertTrue(screen().contains("您的账号信息已发生变化请重新登录"));
        phone.click("确定");
        assertTrue(phone.activity() instanceof LoginActivity);
        // Confirming the dialog clears the stored token as well as going back to the login screen.
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void eachTileOpensItsScreenTabsSwitchAndBackAsks() {
        login("13800000014", "Pass1234");
        closeDialogs();
        tile(0); // 101: the contacts tab
        assertTrue(screen().contains("#tv_label_title \"通讯录\""));
        // Opening the contacts tile switches the bottom tab instead of starting an activity, so
        // both tab icons change.
        assertEquals(R.drawable.select_maillist, art("iv_tab_maillist"));
        assertEquals(R.drawable.unselect_homepage, art("iv_tab_homepage"));
        phone.click("ll_tab_homepage");
        assertEquals(R.drawable.select_homepage, art("iv_tab_homepage"));
        tile(4); // 106: the messages tab
        assertTrue(screen().contains("#tv_label_title \"消息中心\""));
        assertEquals(R.drawable.select_message, art("iv_tab_message"));
        phone.click("ll_tab_homepage");
        // This array is indexed by tile position and has one entry per tile, 12 in all. A null
        // entry marks a tile that only switches a tab; positions 0 and 4 were checked above.
        // Positions 8 and 11 are both web menus, so both open VueWebActivity.
        Class<?>[] screens = {null, ProjectActivity.class, AttendanceCenterActivity.class, StatisticalReportsActivity.class, null,
                AuditCenterActivity.class, DebitApprovalActivity.class, InstallationLeaderActivity.class, VueWebActivity.class,
                ResourceActivity.class, AcceptanceProListActivity.class, VueWebActivity.class};
        for (int n = 1; n < screens.length; n++) {
            if (screens[n] == null) continue;
            tile(n);
            // assertSame requires the exact class, so a subclass of the expected screen would
            // fail.
            assertSame(screens[n], phone.activity().getClass());
            phone.back();
            // Waits for the home reload on resume before the next tile is opened.
            phone.waitNet();
            assertTrue(phone.activity() instanceof MainActivity);
        }
        phone.click("ll_tab_mine");
        phone.waitNet();
        assertTrue(screen().contains("#tv_mine_name \"林峰\""));
        assertEquals(R.drawable.select_mine, art("iv_tab_mine"));
        assertEquals(R.drawable.unselect_message, art("iv_tab_message"));
        phone.back();
        // Back on the main screen asks before leaving. Cancel keeps MainActivity, and a second
        // back followed by 确定 leaves no activity.
        assertTrue(screen().contains("确定退出应用吗"));
        phone.click("取消");
        assertTrue(phone.activity() instanceof MainActivity);
        phone.back();
        phone.click("确定");
        assertNull(phone.activity());
    }

    @Test
    public void webMenusLoadThePageWithTokenAndTheBridgeActs() throws Exception {
        login("13800000014", "Pass1234");
        closeDialogs();
        tile(8); // 111 has no screen of its own: the web menu
        String s = screen();
        // The web menu's URL carries the menu code, the stored token, the user id and id=0 when no
        // project is chosen.
        assertTrue(s.contains("menucode=111&token=" + prefs().getString("token", "") + "&userid=1014&id=0"));
        assertTrue(s.contains("施工日报：今日完成的工作请在此填写。"));
        bridge().showToast("已提交");
        // settle runs the main looper, so the toast the bridge posted reaches the screen dump.
        phone.settle();
        assertTrue(screen().contains("toast: 已提交"));
        // onFinish closes the web screen, and the test lands back on the main screen.
        bridge().onFinish();
        phone.waitNet();
        assertTrue(phone.activity() instanceof MainActivity);
        tile(7); // 110 → a project → its page
        phone.item("rv_pro_installeader", 0, false);
        String url = shadowOf(web()).getLastLoadedUrl();
        // Choosing the first project of menu 110 loads the same kind of page with that project's
        // id, here 1.
        assertTrue(url.contains("menucode=110") && url.endsWith("&id=1") && screen().contains("CG2024001 上海环球港品尚专柜"));
        // The test fetches the page from the loaded URL and pulls out the argument its button
        // hands to the bridge. It decodes that argument the way decodeURIComponent would, then
        // makes the same bridge call the button makes.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("toProDetails\\(decodeURIComponent\\(\"([^\"]+)\"\\)\\)").matcher(page);
        assertTrue(m.find());
        bridge().toProDetails(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8)); // the page's 人员分布 button
        phone.waitNet();
        assertTrue(phone.activity() instanceof DistributeDetailsActivity);
        assertTrue(screen().contains("CG2024001"));
        // nothing in the app starts WPSActivity: it opens its document with the same bridge
        WebView doc = Robolectric.buildActivity(WPSActivity.class).setup().get().findViewById(R.id.prolist_webview);
        // setup() runs the activity through create, start and resume, so its WebView has already
        // loaded the document and registered the bridge.
        assertTrue(shadowOf(doc).getLastLoadedUrl().startsWith("https://365.kdocs.cn/l/"));
        assertTrue(shadowOf(doc).getJavascriptInterface("android") instanceof WebAppInterface);
    }

    @Test
    public void olderVersionOpensForcedUpdateAndDownloadsTheApk() throws Exception {
        // The installed versionCode is lowered to 1 before login, so the update check finds the
        // backend's version 2 newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()) // installed: version 1; the backend's: 2
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 1;
        login("13800000003", "Pass1234");
        while (phone.dialog() != null && !screen().contains("#btn_update_sure")) phone.click("tv_alert_positive");
        String s = screen();
        // A forced update shows only the sure button, with no cancel button.
        assertTrue(s.contains("发现新版本请立即更新!!!") && !s.contains("btn_update_cancel"));
        phone.click("btn_update_sure");
        // Polls at most 200 times 50 ms, about ten seconds, while the download runs. Each pass
        // settles the looper so that progress reaches the dialog.
        for (int k = 0; k < 200 && UpdateAppUtils.isDownloading(); k++) {
            Thread.sleep(50);
            phone.settle();
        }
        assertTrue(screen().contains("下载中 100%"));
        phone.back();
        assertTrue(screen().contains("#btn_update_sure")); // forced: it stays
        // The file is opened as a zip, and its version.txt entry must read version=2. This shows
        // that the file written is the backend's package and not some other file.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/成攻.apk");
        try (ZipFile z = new ZipFile(apk)) {
            assertEquals("version=2", new String(z.getInputStream(z.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void locationAskedOnceThenReportedWithTheMunicipalityRule() throws Exception {
        login("13800000003", "Pass1234");
        phone.click("确定"); // the popup
        assertTrue(screen().contains("为了统计项目打卡信息，请您打开定位权限"));
        // Accepts the location ask and then grants the system permission the ask leads to.
        phone.click("确定");
        phone.permission(true);
        assertTrue(me().getString("province") == null); // granted now, reported from the next main screen on
        relogin("13800000003");
        closeDialogs();
        JSONObject me = me();
        assertEquals("上海市", me.getString("province"));
        assertEquals("普陀区", me.getString("city")); // a municipality reports its district
        // A GPS fix in another city becomes the last known location. Its time is set one second
        // past now so that it is later than any fix set before it.
        Location suzhou = new Location(LocationManager.GPS_PROVIDER);
        suzhou.setLatitude(31.3172);
        suzhou.setLongitude(120.6697);
        suzhou.setTime(System.currentTimeMillis() + 1000);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, suzhou);
        // Logging in again takes the main screen through its start once more, and that start
        // reports the new place.
        relogin("13800000003");
        me = me();
        assertEquals("江苏省", me.getString("province"));
        assertEquals("苏州市", me.getString("city")); // elsewhere the city
    }

    @Test
    public void companyWifiDecidesHowTheDeviceProjectClocksOut() {
        wifi("A4:56:02:1B:3C:7D"); // a company BSSID (the check ignores case)
        login("13800000004", "Pass1234"); // 赵磊: open record on CG2024001, which has a device
        closeDialogs();
        phone.click("ll_tab_scancode");
        phone.waitNet();
        assertTrue(phone.activity() instanceof ClockDetailsActivity);
        // The extra is false on a company BSSID, so the clock-out uses the phone's id.
        assertFalse(phone.activity().getIntent().getBooleanExtra("showprocess", false)); // on company Wi-Fi: the phone's id
        // Only the Wi-Fi changes here. The next check happens when the main screen resumes after
        // back.
        wifi("00:11:22:33:44:55");
        phone.back();
        phone.waitNet(); // the check runs again on resume
        phone.click("ll_tab_scancode");
        phone.waitNet();
        assertTrue(phone.activity().getIntent().getBooleanExtra("showprocess", false)); // another Wi-Fi: the device's record
    }

    @Test
    public void homeRefreshEndsWhenTheNetworkIsLostOrTheAnswerIsCodeTwo() throws Exception {
        login("13800000003", "Pass1234");
        closeDialogs();
        // Keeps the working client, because offline() replaces it. It is put back before the
        // second refresh so that request reaches the backend.
        OkHttpClient network = OkGo.getInstance().getOkHttpClient();
        offline();
        pull();
        assertTrue(screen().contains("toast: 网络异常，请检查网络后重试"));
        SmartRefreshLayout sr = (SmartRefreshLayout) phone.find("sr_home");
        // The refresh must stop even though the request failed, otherwise the header would keep
        // spinning.
        assertFalse(sr.isRefreshing());
        OkGo.getInstance().setOkHttpClient(network);
        reset(); // the backend forgets every login
        pull();
        assertTrue(screen().contains("#tv_alert_msg \"您的账号信息已发生变化请重新登录\""));
        // An answer with code 2 must also end the refresh, besides showing the relogin dialog.
        assertFalse(sr.isRefreshing());
    }

    /** From now on every request hangs until the latch opens, then fails with no answer. */
    private void hang(CountDownLatch latch) {
        OkGo go = OkGo.getInstance();
        // The new client is built from the current one plus an interceptor. The interceptor blocks
        // each call on the latch on OkHttp's worker thread, so the main thread goes on. After the
        // latch opens, every call, later ones included, throws at once without reaching the
        // server, until another client is set.
        go.setOkHttpClient(go.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                // Puts the interrupt flag back so that the caller's thread can still see that it
                // was interrupted.
                Thread.currentThread().interrupt();
            }
            throw new IOException("network is unreachable");
        }).build());
    }

    @Test
    public void leavingTheAppBeforeTheTabsAnswersArriveDoesNotCrash() {
        login("13800000003", "Pass1234");
        closeDialogs();
        // A count of one means the single countDown below releases every request waiting on it at
        // the same moment.
        CountDownLatch network = new CountDownLatch(1);
        hang(network);
        ((androidx.recyclerview.widget.RecyclerView) phone.find("rv_homepage")).scrollToPosition(0);
        phone.swipe("sr_home", .5f, .2f, .5f, .9f); // home, Mine and messages ask, and wait
        phone.click("ll_tab_mine");
        phone.click("ll_tab_message");
        // The first back closes the loading dialog, and only the second reaches the main screen's
        // exit question.
        phone.back(); // the loading dialog
        phone.back();
        phone.click("确定"); // 确定退出应用吗
        assertNull(phone.activity());
        network.countDown(); // the answers fail after the screens are gone
        // The failing callbacks run here against screens already destroyed; the test passes as
        // long as none of them throws.
        phone.waitNet();
    }

    @Test
    public void webMenuBridgeGivenNoProjectStaysOnThePage() {
        login("13800000014", "Pass1234");
        closeDialogs();
        tile(8);
        // Both an empty project and a null project must leave the user on the web page without
        // opening a details screen.
        bridge().toProDetails("");
        bridge().toProDetails(null);
        phone.waitNet();
        assertTrue(phone.activity() instanceof VueWebActivity);
    }
}
