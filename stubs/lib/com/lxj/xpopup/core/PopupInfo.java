// Stand-in for XPopup's com.lxj.xpopup.core.PopupInfo: the options XPopup.Builder hands to a popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean hasShadowBg = true;
    public int maxHeight;
    public int popupHeight;
}
