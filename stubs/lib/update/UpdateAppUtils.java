// Stand-in for UpdateAppUtils (update.UpdateAppUtils): shows the update dialog from UiConfig's custom
// layout over the resumed activity; "sure" downloads the apk over OkHttp to UpdateConfig's save path
// (or the app's external/cache dir) and reports to the listener on the main thread. Installing is left out.
package update;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private static Application following;
    private static WeakReference<Activity> resumed = new WeakReference<>(null);
    private static volatile boolean downloading;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String apkUrl;
    private CharSequence title, content;
    private UpdateConfig updateConfig = new UpdateConfig();
    private UiConfig uiConfig;
    private UpdateDownloadListener listener;

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    /** Starts remembering the resumed activity, which the dialog is shown over. */
    public static void followActivities() {
        Application app = ActivityThread.currentApplication();
        if (following == app || app == null) return;
        following = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumed = new WeakReference<>(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** True from the tap on "sure" until onFinish/onError has run. */
    public static boolean isDownloading() {
        return downloading;
    }

    public UpdateAppUtils apkUrl(String url) {
        apkUrl = url;
        return this;
    }

    public UpdateAppUtils updateTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        updateConfig = config;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig config) {
        uiConfig = config;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void update() {
        final Activity activity = resumed.get();
        // The UiConfig's uiType is never read, so only a custom layout gives a dialog here, unlike
        // UpdateAppUtils, which also draws its own built-in dialog styles when no custom layout is
        // set.
        if (activity == null || activity.isFinishing() || uiConfig == null || uiConfig.getCustomLayoutId() == null) {
            Log.w("UpdateAppUtils", "no resumed activity or no custom layout; update dialog not shown");
            return;
        }
        final boolean force = updateConfig.getForce();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(uiConfig.getCustomLayoutId(), null);
        dialog.setContentView(view);
        dialog.setCancelable(!force);
        View titleView = find(view, "tv_update_title");
        View contentView = find(view, "tv_update_content");
        final View sure = find(view, "btn_update_sure");
        View cancel = find(view, "btn_update_cancel");
        if (titleView instanceof TextView) ((TextView) titleView).setText(title);
        if (contentView instanceof TextView) ((TextView) contentView).setText(content);
        if (cancel != null) {
            cancel.setVisibility(force ? View.GONE : View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (sure != null) {
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloading) return;
                    if (!force) dialog.dismiss();
                    download(target(activity), sure instanceof TextView ? (TextView) sure : null);
                }
            });
        }
        dialog.show();
    }

    private static View find(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private File target(Activity activity) {
        String path = updateConfig.getApkSavePath();
        File dir = path != null ? new File(path) : activity.getExternalFilesDir(null);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = activity.getExternalFilesDir(null);
            if (dir == null) dir = activity.getCacheDir();
            dir.mkdirs();
        }
        String name = updateConfig.getApkSaveName() != null ? updateConfig.getApkSaveName() : "update";
        return new File(dir, name.endsWith(".apk") ? name : name + ".apk");
    }

    private void download(final File file, final TextView progressView) {
        final UpdateDownloadListener l = listener;
        final String url = apkUrl;
        downloading = true;
        if (l != null) l.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
                        ResponseBody body = response.body();
                        long total = body.contentLength(), done = 0;
                        int last = -1, n;
                        byte[] buf = new byte[8192];
                        InputStream in = body.byteStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                done += n;
                                int percent = total > 0 ? (int) (done * 100 / total) : -1;
                                if (percent != last) {
                                    last = percent;
                                    progress(l, progressView, percent);
                                }
                            }
                        } finally {
                            out.close();
                        }
                        if (total <= 0) progress(l, progressView, 100);
                    } finally {
                        response.close();
                    }
                    finish(l, null);
                } catch (IOException e) {
                    file.delete();
                    finish(l, e);
                }
            }
        }).start();
    }

    private void progress(final UpdateDownloadListener l, final TextView progressView, final int percent) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (progressView != null) progressView.setText("下载中 " + percent + "%");
                if (l != null) l.onDownload(percent);
            }
        });
    }

    private void finish(final UpdateDownloadListener l, final IOException error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (l == null) return;
                    if (error == null) l.onFinish();
                    else l.onError(error);
                } finally {
                    downloading = false;
                }
            }
        });
    }
}
