/*
 * Runs a first launch: the application is MyApplication, and the login screen opens under a
 * consent dialog. Agreeing stores isAgree in the "username" preferences. Logging in with a fixture
 * account then opens MainActivity, stores a non-empty token and leaves no consent view.
 */
package soa.db.capacity;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import soa.db.capacity.activity.LoginActivity;
import soa.db.capacity.activity.MainActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppRun {
    @Test
    public void firstRunShowsConsentThenLoginOpensMain() {
        // The test calls start instead of login, so the consent dialog stays up and can be checked
        // and agreed to by hand.
        phone.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(phone.activity() instanceof LoginActivity);
        assertNotNull(phone.dialog());
        // The login fields already exist beneath the consent dialog.
        assertNotNull(phone.find("et_login_username"));
        phone.click("tv_custom_agree");
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("username", Context.MODE_PRIVATE).getBoolean("isAgree", false));
        phone.type("et_login_username", "13800000003");
        phone.type("et_login_password", "Pass1234");
        phone.click("btn_login");
        phone.waitNet();
        assertTrue(phone.activity() instanceof MainActivity);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("token", "").isEmpty());
        assertFalse(screen().contains("tv_custom_agree"));
    }
}
