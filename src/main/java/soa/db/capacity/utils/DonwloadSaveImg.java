/*
 * Work runs on a new background thread: the request, the status and body check and the file write
 * all happen there. The single result string is then posted to the main thread for the toast, on
 * success and failure alike.
 */
package soa.db.capacity.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a picture and saves it as name.jpg in the app's external Pictures folder, then toasts
 * where it went (or that it failed).
 */
public class DonwloadSaveImg {

    public static void donwloadImg(final Context context, final String name, final String url) {
        // The application context is used on the thread, so a closed screen is not held for the
        // length of the download.
        final Context appContext = context.getApplicationContext();
        // Toasts must be shown from the main thread, so the result is posted through a handler on
        // the main looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                // try-with-resources closes the response and its body even when the status check
                // throws.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx status or missing body is turned into an IOException so it ends in
                    // the same failure toast.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Null when external storage is unavailable; the app's internal files folder
                    // is used instead.
                    File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    if (dir == null) {
                        dir = appContext.getFilesDir();
                    }
                    dir.mkdirs();
                    // A picture with the same name replaces the earlier file without warning.
                    File file = new File(dir, name + ".jpg");
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                    message = "图片已保存至" + file.getAbsolutePath();
                } catch (IOException | IllegalArgumentException e) {
                    message = "图片保存失败";
                }
                final String text = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
