// Stand-in for OkGo's com.lzy.okgo.request.PostRequest: a form-encoded POST sent through the
// OkHttpClient given to OkGo.init, with the common headers, retried on IO failure, answered on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> {
    private final String url;
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** A null value is left out. */
    public PostRequest<T> params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public PostRequest<T> params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    /**
     * The mode is only stored and never read, so every request here goes to the network, unlike
     * OkGo, which applies the cache mode to reads and writes of its cache.
     */
    public PostRequest<T> cacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    public void execute(final StringCallback callback) {
        final OkGo okGo = OkGo.getInstance();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        Request.Builder rb = new Request.Builder().url(url).post(form.build()).tag(tag);
        for (Map.Entry<String, String> e : okGo.getCommonHeaders().headersMap.entrySet()) {
            rb.header(e.getKey(), e.getValue());
        }
        okGo.pending.incrementAndGet();
        send(rb.build(), okGo.getRetryCount(), callback);
    }

    private void send(final Request request, final int retriesLeft, final StringCallback callback) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retriesLeft > 0 && !call.isCanceled()) {
                    send(request, retriesLeft - 1, callback);
                } else {
                    deliver(call, callback, null, String.valueOf(e.getMessage()), e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        deliver(call, callback, body, response.message(), null);
                    } else {
                        deliver(call, callback, null, response.message(),
                                new IOException("HTTP " + response.code() + " " + response.message()));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Runs the callback on the main thread, unless the call was cancelled (OkGo.cancelTag). */
    private static void deliver(final Call call, final StringCallback callback, final String body, final String message,
                                final Throwable error) {
        final OkGo okGo = OkGo.getInstance();
        okGo.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<String> r = new Response<>(body, message, error);
                    if (call.isCanceled()) return;
                    // Only onSuccess or onError is called here, unlike OkGo, which also calls the
                    // StringCallback's onStart before the request and onFinish after it.
                    if (error == null) callback.onSuccess(r);
                    else callback.onError(r);
                } finally {
                    okGo.pending.decrementAndGet();
                }
            }
        });
    }
}
