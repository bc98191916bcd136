package soa.db.capacity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import device.Phone;

/** The jobs' tests: the app from its launcher on the phone stand-in, against the backend stand-in reset to its seed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    protected final Phone phone = new Phone();

    @BeforeClass
    public static void backend() {
        backend.Backend.ensureRunning();
    }

    @Before
    public void reset() throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://api.capacity.example/backend/reset").openConnection();
        c.getResponseCode();
        c.disconnect();
    }

    /** Starts the app, agrees to the consent popup and logs in; ends on the main screen. */
    protected void login(String phoneNumber, String password) {
        phone.start();
        phone.click("tv_custom_agree");
        phone.type("et_login_username", phoneNumber);
        phone.type("et_login_password", password);
        phone.click("btn_login");
        phone.waitNet();
    }

    protected String screen() {
        return phone.screen();
    }
}
