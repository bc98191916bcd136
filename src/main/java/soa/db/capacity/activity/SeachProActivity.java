/*
 * Lets the user search their projects on the backend by keyword and project type, then either
 * hands the chosen project back to the caller or, after a Wi-Fi check request, opens the QR scan
 * screen for it. The fields seach, proType and page are shared state. Pressing Enter, tapping the
 * search button, switching tabs and every onResume call seachPro, which restarts at page 1 and
 * replaces the list. Pulling up increments page and calls loadMore, which appends. In every
 * response handler, code "1" means success and "2" brings up a dialog that logs out and closes the
 * screen. Any other code shows the server's message.
 */
package soa.db.capacity.activity;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.luck.picture.lib.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.ProListBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

public class SeachProActivity extends BaseActivity {
    private RecyclerView rv_seachpro_list;

    private TabLayout tabs_type;
    private EditText et_proreport_seach;
    /**
     * Last keyword searched, sent as "findfactor". It is null until the user first searches, and
     * onResume and tab switches send whatever it holds.
     */
    private String seach;
    private RelativeLayout rl_proreport_scan;
    private QuickAdapter quickAdapter;
    /**
     * Only checked for null. It decides whether a tapped row is returned as a result or opens the
     * scan screen.
     */
    private String proname;
    /**
     * Page number of the most recent request. seachPro sets it back to 1.
     */
    private int page = 1;
    /**
     * Passed on unchanged to QRScanActivity, together with clockStatus.
     */
    private String proreport;
    private String clockStatus;
    private ConstraintLayout cl_emptymessage;
    /**
     * Latest parsed response. Its hasNextPage decides whether pulling up fetches another page.
     */
    private ProListBean proListBean;
    private RefreshLayout sr_seachpro;
    /**
     * Project type sent as "type": "1" for the first tab, "2" for the second.
     */
    private String proType;
    private AlertDialog alertDialog;
    /**
     * Caller-supplied index, -1 when absent. It is only echoed back in the result intent.
     */
    private int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_pro);
        // One dialog is built here and reused for every message. Each use calls setGone, setMsg
        // and the button again before show.
        alertDialog = new AlertDialog(this).builder();
        proname = getIntent().getStringExtra("proname");
        proreport = getIntent().getStringExtra("proreport");

        clockStatus = getIntent().getStringExtra("clockStatus");
        position = getIntent().getIntExtra("position", -1);
        // Matches the first tab, which TabLayout selects when it is added first.
        proType = "1";
        Log.e("onCreate: ",proreport+clockStatus+"position"+position );
        initView();
        onClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume: ","“”" );
        // Runs on every resume, including right after onCreate. Coming back from the scan screen
        // therefore reloads page 1 with the last keyword.
        seachPro(seach);


    }

    private void onClick() {
        rl_proreport_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyword is stored in the field, so later tab switches, load-more and resumes
                // reuse it until the next search.
                seach = et_proreport_seach.getText().toString();
                seachPro(seach);
            }
        });
    }

    private void initView() {
        TextView tv_label_title = findViewById(R.id.tv_label_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_label_title.setText("选择项目");
        tabs_type = findViewById(R.id.tabs_type);
        tabs_type.addTab(tabs_type.newTab().setText("厂内制作与现场安装"));
        tabs_type.addTab(tabs_type.newTab().setText("厂建"));
        et_proreport_seach = findViewById(R.id.et_seachpro_seach);
        rl_proreport_scan = findViewById(R.id.rl_seachpro_seach);
        rv_seachpro_list = findViewById(R.id.rv_seachpro_list);
        cl_emptymessage = findViewById(R.id.cl_emptymessage);
        sr_seachpro = findViewById(R.id.sr_seachpro);
        tabs_type.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The type is decided by comparing the tab's label text. Changing the label would
                // move that tab to type "1".
                if ("厂建".equals(tab.getText().toString())) {
                    proType = "2";
                } else {
                    proType = "1";
                }
                // A tab switch reruns the search from page 1 with the current keyword.
                seachPro(seach);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_seachpro_list.setLayoutManager(linearLayoutManager);
        quickAdapter = new QuickAdapter(this);
        rv_seachpro_list.setAdapter(quickAdapter);
        // Pull-to-refresh is off. Only pulling up to load more is wired.
        sr_seachpro.setEnableRefresh(false);
        sr_seachpro.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is incremented before the check, so it still advances when nothing is
                // fetched; seachPro resets it. For example, after a first search page is 1, and a
                // pull-up makes it 2 and calls loadMore(2) only if the last response reported a
                // next page.
                page++;
                if (proListBean != null && proListBean.getData().isHasNextPage()) {
                    loadMore(page);
                } else {
                    sr_seachpro.finishLoadMoreWithNoMoreData();
                }
            }
        });

    }

    /**
     * Sends the same request as seachPro but for the given page, and appends instead of replacing.
     * Both callbacks end the footer's loading state.
     */
    private void loadMore(int page) {
        LoadDialog.show(this);
        // Each page asks for up to 500 projects.
        OkGo.<String>post("https://backend.example/projinfo/v2/projlistbyuser?")
                .tag(this)
                .params("brandcode", 0)
                .params("type", proType)
                .params("findfactor", seach)
                .params("page", page)
                .params("size", 500)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(SeachProActivity.this);
                        sr_seachpro.finishLoadMore();
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        Log.e("sss", "code" + code);
                        // data.total is read before the code is checked; an answer with no data
                        // object leaves the empty view as it is.
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        String totalString = data == null ? "" : data.getString("total");
                        if (totalString.equals("0")) {
                            cl_emptymessage.setVisibility(View.VISIBLE);
                        } else {
                            cl_emptymessage.setVisibility(View.GONE);
                        }
                        // Rows are appended only on code "1" with a total other than "0". For code
                        // "1" with total "0", none of the three branches matches, so no dialog is
                        // shown.
                        if ("1".equals(code)&&!totalString.equals("0")) {
                            Gson gson = new Gson();
                            // Replacing proListBean makes the next pull-up test this page's
                            // hasNextPage.
                            proListBean = gson.fromJson(response.body(), ProListBean.class);
                            quickAdapter.addData(proListBean.getData().getList());
                        } else if ("2".equals(code)) {
                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clears the login through SharedPreferencesUtil, then closes
                                    // this screen.
                                    SharedPreferencesUtil.logout(SeachProActivity.this);
                                    finish();
                                }
                            }).show();

                        } else if (!"1".equals(code)) {
                            alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(SeachProActivity.this);
                        sr_seachpro.finishLoadMore();
                        alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                    }
                });
    }

    /**
     * On each touch-down, hides the soft keyboard when an EditText has focus and the touch falls
     * outside it. The event is still dispatched normally afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch coordinates with the focused view's bounds in window coordinates. The
     * comparisons are strict, so a touch exactly on an edge counts as outside. Returns false when
     * nothing is focused or the focus is not an EditText.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter triggers a search on every action other than ACTION_UP, which normally means once
        // on key-down. The key event is still passed to super afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // 判断是否为键盘按下事件
            if (event.getAction() != KeyEvent.ACTION_UP) {
                //根据输入框输入值查找相关数据
                seach = et_proreport_seach.getText().toString();

                seachPro(seach);
            }

        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * The parameter shadows the field. Every caller passes the field itself.
     */
    private void seachPro(String seach) {

        // A new list starts again from page 1, with more pages possible.
        page = 1;
        // Clears the "no more data" state that finishLoadMoreWithNoMoreData may have set, so
        // load-more works again for the new results.
        sr_seachpro.setNoMoreData(false);
        LoadDialog.show(this);
        OkGo.<String>post("https://backend.example/projinfo/v2/projlistbyuser?")
                .tag(this)
                .params("brandcode", 0)
                .params("findfactor", seach)
                .params("type", proType)
                .params("page", 1)
                .params("size", 500)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(SeachProActivity.this);
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        Log.e("sss", "code" + code);
                        // data and total are read only on code "1". A total of "0" swaps the list
                        // for the empty view; any other total shows the list and replaces its rows
                        // with this page.
                        if ("1".equals(code)) {
                            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                            String totalString = data.getString("total");
                            if (totalString.equals("0")) {
                                cl_emptymessage.setVisibility(View.VISIBLE);
                                rv_seachpro_list.setVisibility(View.GONE);
                            } else {
                                cl_emptymessage.setVisibility(View.GONE);
                                rv_seachpro_list.setVisibility(View.VISIBLE);
                                Gson gson = new Gson();
                                proListBean = gson.fromJson(response.body(), ProListBean.class);
                                quickAdapter.setNewInstance(proListBean.getData().getList());
                            }


                        } else if ("2".equals(code)) {
                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SharedPreferencesUtil.logout(SeachProActivity.this);
                                    finish();
                                }
                            }).show();
                        } else {
                            alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(SeachProActivity.this);
                        alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                    }
                });
    }

    /**
     * Binds one project row. A tap either returns the project to the caller or starts the Wi-Fi
     * check that leads to the scan screen.
     */
    private class QuickAdapter extends BaseQuickAdapter<ProListBean.DataBean.ListBean, BaseViewHolder> {
        /**
         * Holds the activity so the click handler can show and dismiss the loading dialog on it.
         */
        SeachProActivity seachProActivity;

        public QuickAdapter(SeachProActivity seachProActivity) {
            super(R.layout.prolist_item);
            this.seachProActivity = seachProActivity;
        }

        @Override
        protected void convert(BaseViewHolder helper, ProListBean.DataBean.ListBean item) {
            TextView tv_prolist_projname = helper.getView(R.id.tv_prolist_projname);
            // Status 1 gets the in-progress tip and label. Every other value gets the completed
            // one.
            if (item.getStatus() == 1) {
                helper.setBackgroundResource(R.id.ll_tip, R.drawable.img_card_tips);
                helper.setText(R.id.tv_card_tips, "进行中");
            } else {
                helper.setBackgroundResource(R.id.ll_tip, R.drawable.img_comple_card_tips);
                helper.setText(R.id.tv_card_tips, "已完工");
            }
            tv_prolist_projname.setSelected(true);
            helper.setText(R.id.tv_prolist_projname, item.getProjCode() + "  " +   item.getProjName());
            helper.setText(R.id.tv_prolist_proqrcode, item.getBrandCode() );
            // The brand-code row is hidden when the project has no devices, though its text is
            // still set above.
            if(item.getDevices()==null){

                helper.setGone(R.id.rl_prolist_proqrcode, true);

            }else{
                helper.setGone(R.id.rl_prolist_proqrcode,false);
            }
            helper.setText(R.id.tv_prolist_protype, item.getProjType());
            // isNull turns a null or empty value into the placeholder text.
            helper.setText(R.id.tv_prolist_operation_manager, "运营经理:" + isNull(item.getOperationManager()));
            helper.setText(R.id.tv_prolist_production_manager, "项目经理:" + isNull(item.getProductionManager()));
            helper.setText(R.id.tv_prolist_order_time, "下单时间:" + isNull(item.getOrderTime()));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picker mode: the project code, name and caller position go back with result
                    // code 1111, and the screen closes.
                    if (proname != null) {
                        Intent intent = new Intent();
                        intent.putExtra("proCode", item.getProjCode());//将计算的值回传回去
                        intent.putExtra("projName", item.getProjName());//将计算的值回传回去
                        intent.putExtra("position", position);

                        setResult(1111, intent);
                        finish();
                    } else {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        // Stays "0" when no network is connected, since getNetworkId() returns -1
                        // then. Otherwise it holds the connected access point's BSSID.
                        String BSSID = "0";
                        if (connectionInfo.getNetworkId() > -1) {
                            BSSID = connectionInfo.getBSSID();
                        }
                        LoadDialog.show(seachProActivity);
                        OkGo.<String>post("https://backend.example/syscommint/wificheck")
                                .tag(this)
                                .params("wifibsid", BSSID)
                                .cacheMode(CacheMode.NO_CACHE)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        LoadDialog.dismiss(seachProActivity);
                                        JSONObject jsonObject = JSON.parseObject(response.body());
                                        String code = jsonObject.getString("code");
                                        // The scan screen opens on any successful response,
                                        // whatever the code. Only "iswifi" depends on it, true
                                        // just for code "1". A network error only shows a toast
                                        // and does not navigate.
                                        Intent intent = new Intent(SeachProActivity.this, QRScanActivity.class);
                                        intent.putExtra("proCode", item.getProjCode());
                                        intent.putExtra("projName", item.getProjName());
                                        // Forwards this screen's own "replacement" extra to the
                                        // scan screen.
                                        intent.putExtra("replacement", getIntent().getStringExtra("replacement"));
                                        Log.e("getDevices: ", String.valueOf(item.getDevices()!= null));
                                        // "devices" is true when the project's devices value is
                                        // non-null and not equal to "".
                                        if (item.getDevices()!= null&&!"".equals(item.getDevices())) {
                                            intent.putExtra("devices", true);

                                        }else{
                                            intent.putExtra("devices", false);
                                        }
                                        intent.putExtra("clockStatus", clockStatus);
                                        Log.e("code: ",code+"isWiFi");
                                        if ("1".equals(code)) {
                                            intent.putExtra("iswifi", true);
                                        } else {
                                            intent.putExtra("iswifi", false);
                                        }
                                        intent.putExtra("proreport", proreport);


                                        startActivity(intent);

                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        LoadDialog.dismiss(seachProActivity);

                                        ToastUtils.showToast(seachProActivity, "网络错误");
                                    }
                                });


                    }
                }
            });
        }
    }

    /**
     * Returns the input unchanged unless it is null or empty, in which case it returns the
     * placeholder text.
     */
    private String isNull(String mes) {
        if (mes == null || mes.length() == 0) {
            return "暂无";
        }
        return mes;
    }

}
