/*
 * Shows one remote document page in a WebView, after tinting the status bar and configuring the
 * WebView in onCreate. PQClient keeps https links on the same host as WEB_URL inside the WebView
 * and sends every other link to the system as an ACTION_VIEW intent. After each page finishes,
 * PQClient runs a script that hides the element with id android-app. PQChromeClient shows
 * LoadDialog while progress is below 100 and dismisses it at 100, and page scripts can reach a
 * WebAppInterface through the name "android".
 */
package soa.db.capacity.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import soa.db.capacity.R;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.WebAppInterface;

public class WPSActivity extends AppCompatActivity {
    /**
     * The page loaded at start; its host is also what isDocumentPage compares each link against.
     */
    private String WEB_URL = "https://365.kdocs.cn/l/cqu4g8tl8jrb?startTime" +
            "=1719214772726&from=docs&source=docsWeb&newFile=true&referer=pc_new__3.0" +
            ".0__other__kdocs__1";
    private WebView webView;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wpsactivity);

        Window window = getWindow();
        // The window must lose FLAG_TRANSLUCENT_STATUS and carry FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // for setStatusBarColor below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //如果版本在5.0及以上则设置状态栏颜色
            window.setStatusBarColor(Color.parseColor("#325cfe"));//设置状态栏背景色
        }

        // initView looks up prolist_webview in this layout, so this call must come before
        // initView.
        setContentView(R.layout.activity_vue_web);

        initView();

    }

    private void initView() {
        webView = findViewById(R.id.prolist_webview);
        webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //根据cache-control判断决定是否从网络上取数据。
        webSettings.setJavaScriptEnabled(true);  //显示的声明启用web页面的JavaScript
        webSettings.setDomStorageEnabled(true);  //访问dom存储
        webSettings.setLoadsImagesAutomatically(true);  //是否自动加载图片
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);  //缩放至屏幕大小
        webSettings.setAllowFileAccess(true);  //启用文件访问
        webView.setFitsSystemWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page may not load any http subresource, so such images or scripts are
            // blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);  //开启硬件加速
        // Page JavaScript calls the exposed methods of WebAppInterface through a global object
        // named android.
        webView.addJavascriptInterface(new WebAppInterface(this),"android");  //添加js和本地交互
        // 设置GPU加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.loadUrl(WEB_URL);
        webView.setWebViewClient(new PQClient());
        webView.setWebChromeClient(new PQChromeClient());
    }

    /**
     * Re-parses the host from WEB_URL on each call and matches it case-insensitively; an http link
     * to the same host, or an https link to another host, gives false.
     */
    private boolean isDocumentPage(Uri uri) {
        String host = Uri.parse(WEB_URL).getHost();
        return "https".equalsIgnoreCase(uri.getScheme()) && host != null
                && host.equalsIgnoreCase(uri.getHost());
    }

    public class PQClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书错误时取消加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // Returning true for every URL means the WebView never loads a link by itself:
            // same-host pages are loaded here explicitly, and other links open an external app.
            if (isDocumentPage(uri)) {
                view.loadUrl(url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If no app handles the URI, the exception is logged and the navigation is
                    // dropped.
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This runs after every finished page, including pages reached by links; if no element
            // has that id, getElementById returns null and the script fails inside the page
            // without other effect.
            webView.loadUrl("javascript:(function(){ " +
                    "document.getElementById('android-app').style.display='none';" +
                    "})()");
        }
    }

    public class PQChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress events arrive many times per load, so show may be called repeatedly before
            // the single dismiss at 100.
            if (newProgress < 100) {
                LoadDialog.show(WPSActivity.this);
            }else {
                LoadDialog.dismiss(WPSActivity.this);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback
                , FileChooserParams fileChooserParams) {

            return true;
        }
    }
}
