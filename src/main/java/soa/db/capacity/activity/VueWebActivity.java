/*
 * Opens one web page in a WebView, passing the caller's menu code, token, user id and record id as
 * query parameters, and exposes a WebAppInterface to the page's scripts under the name android.
 */
package soa.db.capacity.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.utils.WebAppInterface;

/**
 * The web menus: loads the page for the "menucode" extra with the token, user and record id in
 * its query. The page calls back through WebAppInterface ("android").
 */
public class VueWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vue_web);
        WebView webView = findViewById(R.id.prolist_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "android");
        // A plain WebViewClient keeps the links the page follows inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // Uri.Builder encodes each value; the int extras default to 0 when absent, so the page
        // then receives userid=0 or id=0.
        String url = Uri.parse("https://notice.clockin.example/vue/index.html").buildUpon()
                .appendQueryParameter("menucode", getIntent().getStringExtra("menucode"))
                .appendQueryParameter("token", getIntent().getStringExtra("token"))
                .appendQueryParameter("userid", "" + getIntent().getIntExtra("userid", 0))
                .appendQueryParameter("id", "" + getIntent().getIntExtra("id", 0))
                .build().toString();
        webView.loadUrl(url);
    }
}
