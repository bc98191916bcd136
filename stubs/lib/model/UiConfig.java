// Stand-in for UpdateAppUtils' model.UiConfig: the update dialog's look (here: the custom layout id).
// Built in the activity's onCreate, so it also starts UpdateAppUtils following the resumed activity.
package model;

import update.UpdateAppUtils;

public class UiConfig {
    private String uiType = "CUSTOM";
    private Integer customLayoutId;

    public UiConfig() {
        UpdateAppUtils.followActivities();
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public void setCustomLayoutId(Integer customLayoutId) {
        this.customLayoutId = customLayoutId;
    }

    public Integer getCustomLayoutId() {
        return customLayoutId;
    }
}
