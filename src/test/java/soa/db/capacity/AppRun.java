package soa.db.capacity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;


import device.Phone;

/** The tests' base: the app from its launcher on the phone stand-in, against the backend stand-in reset to its seed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    protected final Phone phone = new Phone();

    @BeforeClass
    public static void backend() {
        backend.Backend.ensureRunning();
    }

    @Before
    public void reset() throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url("https://api.capacity.example/backend/reset").build()).execute().close();
        // a fresh app: the click debounce's last click (a static kept by the reused sandbox) is forgotten
        java.lang.reflect.Field last = soa.db.capacity.utils.Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
        com.lzy.okgo.OkGo.getInstance().pending.set(0); // answers an earlier test's app still owed never come (waitNet would wait them out)
    }

    @After
    public void settle() {
        phone.waitNet(); // no answer of this test's app is left to arrive in the next test's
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

    /** The phone loses the network: every request the app sends from now on fails with no answer. */
    protected void offline() {
        com.lzy.okgo.OkGo go = com.lzy.okgo.OkGo.getInstance();
        go.setOkHttpClient(go.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            throw new java.io.IOException("network is unreachable");
        }).build());
    }

    protected String screen() {
        return phone.screen();
    }
}
