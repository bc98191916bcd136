// Stand-in for UpdateAppUtils' listener.UpdateDownloadListener: apk download progress, on the main thread.
package listener;

public interface UpdateDownloadListener {
    void onStart();

    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
