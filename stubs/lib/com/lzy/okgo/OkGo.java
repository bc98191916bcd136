// Stand-in for OkGo 3 (com.lzy.okgo.OkGo): global settings and the entry for POST requests,
// handed on to OkHttp. Also counts the requests in flight for drivers (pendingCount()).
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AtomicInteger pending = new AtomicInteger();
    private Application context;
    private OkHttpClient client;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private int retryCount = 3;
    private final HttpHeaders commonHeaders = new HttpHeaders();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return this;
    }

    public OkGo setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    /** Kept for the call form; only NO_CACHE is used, so nothing is cached. */
    public OkGo setCacheTime(long time) {
        cacheTime = time;
        return this;
    }

    /** Extra attempts after an IO failure. */
    public OkGo setRetryCount(int count) {
        retryCount = Math.max(0, count);
        return this;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    /** Cancels the requests sent with this tag (PostRequest.tag); their callbacks are not called. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) if (tag.equals(call.request().tag())) call.cancel();
    }

    /** Requests sent whose callbacks have not yet run on the main thread (0 when all answered). */
    public int pendingCount() {
        return pending.get();
    }
}
