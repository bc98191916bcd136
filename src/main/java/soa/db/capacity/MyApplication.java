/*
 * Sets up process-wide services when the application starts: a shared OkGo/OkHttp client, Bugly
 * crash reporting and, only when a stored agreement flag is true, XG push registration with the
 * MiPush channel. onCreate stores the instance in the static app field, then calls initOkGo.
 * initOkGo reads the saved login token and user id into common headers that OkGo attaches to its
 * requests. Those header values are the ones stored at the moment initOkGo runs.
 */
package soa.db.capacity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dkaishu.zxinglib.activity.ZXingLib;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {
    public static MyApplication app;
    private static Context sContext;private SharedPreferences login;
    /**
     * Returns null until onCreate has assigned app.
     */
    public static MyApplication getInstance() {
        return app;
    }
    /**
     * Copied from the "username" preferences in onCreate. It is false when the key was never
     * saved, and then no push call below runs.
     */
    public boolean isAgree;
    /**
     * Used for the read, write and connect timeouts in initOkGo, so each phase gets 60000 ms,
     * which is 60 seconds. The field is public and mutable, so a change only takes effect if it is
     * made before initOkGo builds the client.
     */
    public static int DEFAULT_MILLISECONDS=60000;

    @Override
    public void onCreate() {
        super.onCreate();
        ZXingLib.initDisplayOpinion(this);
        app = this;
        initOkGo();
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //开启debug调试
        XGPushConfig.enableDebug(this,true);
        SharedPreferences sharedPreferences = getSharedPreferences("username", Context.MODE_PRIVATE);
        isAgree = sharedPreferences.getBoolean("isAgree", false);
        Log.e("isAgree: ",isAgree+"");
        // Registration and the MiPush channel settings run only after the user has agreed. The
        // channel settings are applied after registerPush is requested.
        if (isAgree){
            XGPushManager.registerPush(this, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.d("TPush", "注册成功，设备token为：" + data);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                }
            });
            XGPushConfig.setMiPushAppId(getApplicationContext(), "YOUR_MIPUSH_APP_ID");
            XGPushConfig.setMiPushAppKey(getApplicationContext(), "YOUR_MIPUSH_APP_KEY");
            XGPushConfig.enableOtherPush(getApplicationContext(), true);
        }
    }

    public static Context getContext() {
        return sContext;
    }
    /**
     * Builds one OkHttpClient with logging, timeouts, persistent cookies and a custom trust
     * manager, then installs it in OkGo together with the login headers. OkGo is initialised with
     * this application as its context.
     */
    public void initOkGo() {
        login = getSharedPreferences("Login", MODE_PRIVATE);
        HttpHeaders headers = new HttpHeaders();
        headers.put("token", login.getString("token", ""));
        // A missing user id falls back to 0 and is sent as the text "0".
        headers.put("userid", login.getInt("userid",0) + "");
        Log.e("MyApplication", "userid" + login.getInt("userid", 0));

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor("OkGo");
        // BODY level prints full request and response bodies to the log under the "OkGo" tag.
        interceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        interceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(interceptor);

        //全局的读取、写入、连接超时时间
        builder.readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);

        // Cookies are kept in a database-backed store, so they survive an app restart.
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));

        // Server certificates are accepted or rejected by SafeTrustManager below.
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(new SafeTrustManager());
        builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);

        OkGo.getInstance().init(this)                       //必须调用初始化
                .setOkHttpClient(builder.build())               //建议设置OkHttpClient，不设置会使用默认的
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式，默认不使用缓存，可以不传
                .setCacheTime(-1)                               //全局统一缓存时间，默认永不过期，可以不传
                .setRetryCount(3)                           //全局统一超时重连次数，默认为三次，那么最差的情况会请求4次(一次原始请求，三次重连请求)，不需要可以设置为0
                .addCommonHeaders(headers);

    }
    /**
     * Accepts a server chain only if every certificate is within its validity dates and every X509
     * trust manager from the platform's default factory also accepts the chain.
     */
    private class SafeTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                // checkValidity throws if any certificate is expired or not yet valid. This
                // happens before the chain is checked against the trust store.
                for (X509Certificate cert : chain) {
                    cert.checkValidity();
                }
                // 交由系统默认的信任库校验证书链
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising with a null KeyStore loads the platform's default trusted
                // certificate authorities.
                factory.init((KeyStore) null);
                for (TrustManager trustManager : factory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                    }
                }
            } catch (Exception e) {
                // Every failure, including errors from creating the factory, is wrapped so the TLS
                // handshake sees a CertificateException and fails.
                throw new CertificateException(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
    /**
     * Returns true only when the hostname equals one of three literal strings exactly. Any other
     * name, including one that differs only in letter case, gives false.
     */
    private class SafeHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // 这里写服务器的地址
            return "api.capacity.example".equals(hostname)
                    || "203.0.113.10:8083".equals(hostname)
                    || "203.0.113.20:8086".equals(hostname);
        }
    }


}
