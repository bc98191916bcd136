/*
 * Bridge exposing methods to JavaScript in a WebView: the page can show a toast, close the hosting
 * screen, or open the detail screen for a project sent as JSON. Only methods marked
 * @JavascriptInterface are reachable from the page, and the WebView calls them on a background
 * thread rather than the UI thread.
 */
package soa.db.capacity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;

import soa.db.capacity.activity.DistributeDetailsActivity;
import soa.db.capacity.modes.DistributeBean;

public class WebAppInterface {
    /**
     * Used for toasts and intents and cast to Activity in onFinish, so it must be the hosting
     * Activity.
     */
    Context mContext;


    public WebAppInterface(Context context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void onFinish() {
        // The cast below throws ClassCastException when the context is not an Activity.
        Log.e("onFinish: ","sssssssss" );
        ((Activity)mContext).finish();
    }

    @JavascriptInterface
    public void toProDetails(String json) {
        Log.e("toProDetails: ", String.valueOf(json));
        Gson gson = new Gson();
        // json must map onto ProjectVoListBean fields; a null or empty value names no project.
        DistributeBean.DataBean.ProjectListVosBean.ProjectVoListBean listBean = gson.fromJson(json, DistributeBean.DataBean.ProjectListVosBean.ProjectVoListBean.class);
        if (listBean == null) {
            return;
        }
        Log.e("toProDetails: ", String.valueOf(listBean.getCity()));
        // The parsed bean goes whole as an extra, with "type" and "js" string markers for the
        // detail screen.
        Intent intent = new Intent(mContext, DistributeDetailsActivity.class);
        intent.putExtra("listBean",listBean);
        intent.putExtra("type","2");
        intent.putExtra("js","js");
        mContext.startActivity(intent);
    }

}
