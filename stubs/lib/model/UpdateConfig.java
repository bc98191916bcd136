// Stand-in for UpdateAppUtils' model.UpdateConfig: force flag and where the apk is saved.
package model;

public class UpdateConfig {
    private boolean force;
    private boolean isDebug = true;
    private boolean isShowNotification = true;
    private String apkSavePath;
    private String apkSaveName;

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean getForce() {
        return force;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isShowNotification() {
        return isShowNotification;
    }

    /** No notification here; the listener gets the progress. */
    public void setShowNotification(boolean show) {
        isShowNotification = show;
    }

    public void setApkSavePath(String path) {
        apkSavePath = path;
    }

    public String getApkSavePath() {
        return apkSavePath;
    }

    public void setApkSaveName(String name) {
        apkSaveName = name;
    }

    public String getApkSaveName() {
        return apkSaveName;
    }
}
