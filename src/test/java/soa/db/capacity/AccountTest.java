/*
 * Drives the account screens end to end through the phone helper, against a backend reset before
 * each test. Each test checks the activity reached, the alert texts, the text on screen, and what
 * the app leaves in shared preferences and in the push token.
 */
package soa.db.capacity;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import soa.db.capacity.activity.AboutActivity;
import soa.db.capacity.activity.ChangePswActivity;
import soa.db.capacity.activity.LoginActivity;
import soa.db.capacity.activity.MainActivity;
import soa.db.capacity.activity.WebViewActivity;
import soa.db.capacity.activity.WorkerInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Launch and consent, log in, remember the password, privacy page, change password, Mine tab. */
public class AccountTest extends AppRun {

    /**
     * Opens a preferences file of the running application by name, so assertions read what the app
     * stored.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The token the push library holds for the app; the consent test expects an empty string while
     * push is off.
     */
    private static String pushToken() {
        return XGPushConfig.getToken(RuntimeEnvironment.getApplication());
    }

    /**
     * Waiting for the network after the tap lets the next assertion see the login answer's
     * outcome.
     */
    private void typeLogin(String phoneNumber, String password) {
        phone.type("et_login_username", phoneNumber);
        phone.type("et_login_password", password);
        phone.click("btn_login");
        phone.waitNet();
    }

    /** The alert dialog's message, then OK. */
    private String alert() {
        // The message is read before OK is tapped, while the dialog is still showing.
        String msg = ((android.widget.TextView) phone.find("tv_alert_msg")).getText().toString();
        phone.click("tv_alert_positive");
        return msg;
    }

    @Test
    public void refusedConsentKeepsPushOffAndStopsLoginUntilAgreed() {
        phone.start();
        // Refusing consent closes the popup but keeps isFirst true and leaves the privacy box
        // unticked.
        phone.click("tv_custom_disagree");
        assertNull(phone.dialog());
        assertTrue(prefs("username").getBoolean("isFirst", false));
        assertTrue(screen().contains("[ ] 我已阅读并同意《隐私政策》"));
        phone.click("隐私政策");
        assertTrue(phone.activity() instanceof WebViewActivity);
        assertTrue(screen().contains("privacy.html | 隐私政策"));
        phone.back();
        phone.click("rb_agree");
        // Ticking rb_agree turns push on, so a token exists; the next tap unticks it, clears the
        // token and stores isAgree as false.
        assertFalse(pushToken().isEmpty());
        phone.click("rb_agree");
        assertEquals("", pushToken());
        assertFalse(prefs("username").getBoolean("isAgree", true));
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Running the application's onCreate again still leaves the token empty, because the
        // stored refusal holds.
        assertEquals("", pushToken());
        phone.start();
        assertNull(phone.dialog());
        typeLogin("13800000003", "Pass1234");
        // With consent refused, a login attempt stays on the login screen. Agreeing then turns
        // push on and ticks the box.
        assertTrue(phone.activity() instanceof LoginActivity);
        phone.click("tv_custom_agree");
        assertFalse(pushToken().isEmpty());
        assertTrue(screen().contains("[x] 我已阅读并同意《隐私政策》"));
    }

    @Test
    public void loginRulesAndAnswers() throws Exception {
        phone.start();
        phone.click("tv_custom_agree");
        typeLogin("12345678901", "Pass1234");
        // 12345678901 is refused as a phone number, and Pass12 has 6 characters, under the minimum
        // of 8. Wrong1234 passes both local checks and is refused by the server.
        assertEquals("建议输入手机号", alert());
        typeLogin("13800000003", "Pass12");
        assertEquals("请输入8至16位的数字或字母作为密码", alert());
        typeLogin("13800000003", "Wrong1234");
        assertEquals("手机号或密码错误", alert());
        typeLogin("13800000003", "Pass1234");
        assertTrue(phone.activity() instanceof MainActivity);
        // A successful login stores the profile in the Login preferences, here the name and role
        // id 3.
        assertEquals("张伟", prefs("Login").getString("truename", ""));
        assertEquals(3, prefs("Login").getInt("roleId", 0));
        // the server drops the login: the Mine tab's profile call answers code 2
        reset();
        phone.click("ll_tab_mine");
        phone.waitNet();
        // The code-2 answer shows this alert, returns to the login screen and clears the stored
        // token.
        assertEquals("您的账号信息已发生变化请重新登录", alert());
        assertTrue(phone.activity() instanceof LoginActivity);
        assertEquals("", prefs("Login").getString("token", ""));
    }

    @Test
    public void rememberShowHideAndClear() {
        phone.start();
        phone.click("tv_custom_agree");
        phone.click("ll_keep_password");
        // Remember-password with an empty password field is refused with an alert.
        assertEquals("请输入密码", alert());
        phone.type("et_login_username", "13800000003");
        phone.type("et_login_password", "Pass1234");
        phone.click("ll_keep_password");
        // Each tap on rl_login_etdisplay flips the password between plain text and dots.
        phone.click("rl_login_etdisplay");
        assertTrue(screen().contains("et_login_password \"Pass1234\""));
        phone.click("rl_login_etdisplay");
        assertTrue(screen().contains("et_login_password \"••••••••\""));
        phone.click("btn_login");
        phone.waitNet();
        assertTrue(phone.activity() instanceof MainActivity);
        // next start: both fields come back and log in as they are
        phone.start();
        phone.click("rl_login_etdisplay");
        assertTrue(screen().contains("et_login_username \"13800000003\""));
        assertTrue(screen().contains("et_login_password \"Pass1234\""));
        // The two delete buttons empty both fields and show their hints. The next start still has
        // an empty password, so the remembered one is gone.
        phone.click("rl_login_pwdelete");
        phone.click("rl_login_etdelete");
        assertTrue(screen().contains("(请输入手机号)"));
        assertTrue(screen().contains("(请输入密码)"));
        phone.start();
        assertTrue(screen().contains("(请输入密码)"));
    }

    @Test
    public void forcedPasswordChangeIsStored() {
        phone.start();
        phone.click("tv_custom_agree");
        typeLogin("13800000013", "Init1234");
        // The account with its first password is sent to the change screen before anything else.
        assertEquals("首次登录请先修改密码", alert());
        assertTrue(phone.activity() instanceof ChangePswActivity);
        // The forced change screen has no back button and ignores the back key.
        assertFalse(screen().contains("rl_back"));
        phone.back();
        assertTrue(phone.activity() instanceof ChangePswActivity);
        phone.type("et_change_password", "New12345");
        phone.type("et_change_confirm_password", "New1234");
        phone.click("btn_confirm");
        // New1234 has 7 characters, so the length rule fires before the match check.
        assertEquals("请输入8到16位的数字或字符作为新密码", alert());
        phone.type("et_change_confirm_password", "New12346");
        phone.click("btn_confirm");
        assertEquals("两次输入的密码不一致", alert());
        phone.type("et_change_confirm_password", "New12345");
        phone.click("btn_confirm");
        phone.waitNet();
        assertEquals("密码修改成功，请重新登录", alert());
        assertTrue(phone.activity() instanceof LoginActivity);
        typeLogin("13800000013", "Init1234");
        // The old password is now refused and the new one logs in, so the change was saved by the
        // server.
        assertEquals("手机号或密码错误", alert());
        typeLogin("13800000013", "New12345");
        assertTrue(phone.activity() instanceof MainActivity);
        // leaving the app does not fall back onto the forced screen
        phone.click("tv_alert_positive");
        phone.click("tv_alert_negative");
        phone.back();
        // Back on the main screen asks whether to exit the app, and the forced change screen is
        // not what shows.
        assertEquals("确定退出应用吗", alert());
        assertFalse(phone.activity() instanceof ChangePswActivity);
    }

    @Test
    public void mineTab() {
        login("13800000003", "Pass1234");
        phone.click("tv_alert_positive"); // the home page's notice
        phone.click("tv_alert_negative"); // the location request: not now
        phone.click("ll_tab_mine");
        phone.waitNet();
        String s = screen();
        // The Mine tab fills the name, group and role from the profile call.
        assertTrue(s.contains("tv_mine_name \"张伟\"") && s.contains("\"木工组\"") && s.contains("tv_mine_role \"工人\""));
        assertTrue(s.contains("上次登录时间："));
        phone.click("ll_mine_info");
        phone.waitNet();
        assertTrue(phone.activity() instanceof WorkerInfoActivity);
        assertTrue(screen().contains("tv_worker_info_truename \"张伟\""));
        phone.back();
        phone.click("ll_mine_about");
        assertTrue(phone.activity() instanceof AboutActivity);
        assertTrue(screen().contains("版本号：V"));
        phone.back();
        phone.click("ll_mine_privacy");
        assertTrue(screen().contains("privacy.html | 隐私政策"));
        phone.back();
        phone.click("ll_mine_message");
        phone.waitNet();
        // The message entry opens the message centre; tapping the Mine tab again comes back.
        assertTrue(screen().contains("tv_label_title \"消息中心\""));
        phone.click("ll_tab_mine");
        phone.click("ll_mine_changepsw");
        // Opened from Mine, the change screen has a back button, unlike the forced one.
        assertTrue(screen().contains("rl_back"));
        phone.type("et_change_password", "Mine5678");
        phone.type("et_change_confirm_password", "Mine5678");
        phone.click("btn_confirm");
        phone.waitNet();
        assertEquals("密码修改成功，请重新登录", alert());
        typeLogin("13800000003", "Mine5678");
        assertTrue(phone.activity() instanceof MainActivity);
        phone.click("ll_tab_mine");
        phone.waitNet();
        phone.click("ll_mine_setting");
        // ll_mine_setting asks to log out; OK ends on the login screen with the token cleared.
        assertEquals("确定退出登录吗", alert());
        assertTrue(phone.activity() instanceof LoginActivity);
        assertEquals("", prefs("Login").getString("token", ""));
    }

    @Test
    public void deletingARememberedPasswordStopsRememberingIt() {
        phone.start();
        phone.click("tv_custom_agree");
        phone.type("et_login_username", "13800000003");
        phone.type("et_login_password", "Pass1234");
        phone.click("ll_keep_password"); // remember on
        phone.click("rl_login_pwdelete"); // the icon shows off
        phone.type("et_login_password", "Other1234");
        // Deleting the password while remember is on turns remembering off, so the new password is
        // not stored and the next start shows an empty field.
        assertNull(prefs("userpsw").getString("password", null));
        phone.start();
        assertTrue(screen().contains("(请输入密码)"));
    }
}
