/*
 * Lists today's projects and their worker check-in counts, split into an in-plant tab and an
 * out-of-plant tab, all loaded from a remote resource service. seachPro posts today's date, the
 * keyword, the tab type and an optional province and city filter, then fills the list, a totals
 * line or an empty view from the reply. It runs on every resume, tab change, search-button tap and
 * Enter key. The listeners share state through the fields type, seach, prvinceId, cityId and the
 * province and city labels, and seachPro reads the filter names back from those labels. The
 * adapter reads type when it binds each row, and tapping a row opens the detail screen.
 */
package soa.db.capacity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.CityBean;
import soa.db.capacity.modes.DistributeBean;
import soa.db.capacity.modes.ProvinceBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

/**
 * The screen fetches data only through network callbacks that run after the request returns, so
 * each callback reads whatever the fields hold at that moment.
 */
public class DistributeActivity extends BaseActivity {

    private QuickAdapter quickAdapter;
    /**
     * Holds the data block of the last reply whose code was "1". Replies with other codes leave it
     * unchanged.
     */
    private DistributeBean.DataBean.ProjectListVosBean projectListVos;
    private EditText et_seachpro_seach;
    private EditText et_seachpro_seach_out;
    private Button btn_seachpro_seach;
    private Button btn_seachpro_seach_out;
    /**
     * "1" selects the in-plant tab and "2" the out-of-plant tab. The value is sent as the type
     * parameter, picks the totals wording and decides how rows are drawn.
     */
    private String type = "1";
    private ConstraintLayout cl_emptymessage;
    private AlertDialog alertDialog;
    private RecyclerView rv_seachpro_list;
    private RefreshLayout sr_seachpro;
    private RelativeLayout rl_proreport_scan;
    private LinearLayout ll_proreport_seach;
    private LinearLayout ll_proreport_seach_out;
    private TabLayout tabs_type;
    private TextView tv_total;
    private TextView tv_city;
    private TextView tv_province;
    /**
     * Built only after a city request succeeds. It is set to null each time a new province is
     * picked, so it never offers cities from an earlier province.
     */
    private BottomListPopupView cityPop;
    /**
     * Kept from the last province reply so the selected position can be mapped back to its jpCode
     * for the city request.
     */
    private List<ProvinceBean.DataBean.ProvinceListBean> provinceList;
    /**
     * The keyword from the last search. It is reused unchanged by onResume, and a tab change
     * clears it.
     */
    private String seach = "";
    /**
     * Holds the position picked in the province popup, not a server id. -1 means no province
     * filter, and seachPro then sends null instead of the label text.
     */
    private int prvinceId = -1;
    /**
     * Same scheme as prvinceId for the city popup. Picking a new province or changing tab resets
     * it to -1.
     */
    private int cityId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute);

        // One dialog builder is reused for both the network-error message and the re-login prompt
        // in seachPro.
        alertDialog = new AlertDialog(DistributeActivity.this).builder();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume: ", "“”");
        // onCreate starts no request, so the first load happens here. Coming back from the detail
        // screen also repeats the last search with the same keyword and filters.
        seachPro(seach);
    }

    private void initView() {

        /*获取标题*/
        TextView title = findViewById(R.id.tv_label_title);

        /*返回*/
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title comes from the launching intent's "name" extra.
        title.setText(getIntent().getStringExtra("name"));
        tv_total = findViewById(R.id.tv_total);
        tv_city = findViewById(R.id.tv_city);
        tv_province = findViewById(R.id.tv_province);
        cl_emptymessage = findViewById(R.id.cl_emptymessage);
        rv_seachpro_list = findViewById(R.id.rv_seachpro_list);
        et_seachpro_seach = findViewById(R.id.et_seachpro_seach);
        et_seachpro_seach_out = findViewById(R.id.et_seachpro_seach_out);
        btn_seachpro_seach = findViewById(R.id.btn_seachpro_seach);
        btn_seachpro_seach_out = findViewById(R.id.btn_seachpro_seach_out);
        ll_proreport_seach = findViewById(R.id.ll_proreport_seach);
        ll_proreport_seach_out = findViewById(R.id.ll_proreport_seach_out);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_seachpro_list.setLayoutManager(linearLayoutManager);

        // The adapter keeps a reference to this activity so its row click handler can start the
        // detail screen and read type.
        quickAdapter = new QuickAdapter(this);
        rv_seachpro_list.setAdapter(quickAdapter);

        tabs_type = findViewById(R.id.tabs_type);
        tabs_type.addTab(tabs_type.newTab().setText("厂内资源"));
        tabs_type.addTab(tabs_type.newTab().setText("厂外资源"));


        // Pull-to-refresh and load-more are both off. Only the over-scroll drag effect remains, so
        // the only ways to reload are the search triggers.
        RefreshLayout sr_seachpro = findViewById(R.id.sr_seachpro);
        sr_seachpro.setEnableRefresh(false);
        sr_seachpro.setEnableLoadMore(false);
        sr_seachpro.setEnableOverScrollDrag(true);

        //给tab添加监听
        tabs_type.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab is identified by its label text, so these strings must match the ones
                // added above. Both branches reset the keyword, both inputs, both filters and both
                // labels. They differ only in type and in which search bar is visible.
                if ("厂内资源".equals(tab.getText().toString())) {
                    type = "1";
                    seach = "";
                    et_seachpro_seach.setText("");
                    et_seachpro_seach_out.setText("");
                    prvinceId = -1;
                    cityId = -1;
                    tv_province.setText("全部省份");
                    tv_city.setText("全部城市");

                    // Each tab has its own input and button. dispatchKeyEvent uses type to decide
                    // which input to read.
                    ll_proreport_seach.setVisibility(View.VISIBLE);
                    ll_proreport_seach_out.setVisibility(View.GONE);
                } else {
                    type = "2";
                    seach = "";
                    et_seachpro_seach.setText("");
                    et_seachpro_seach_out.setText("");
                    tv_province.setText("全部省份");
                    tv_city.setText("全部城市");
                    prvinceId = -1;
                    cityId = -1;

                    ll_proreport_seach.setVisibility(View.GONE);
                    ll_proreport_seach_out.setVisibility(View.VISIBLE);
                }

                // The search runs with the filters just cleared, so a tab change always starts
                // from an unfiltered list.
                seachPro(seach);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The typed text becomes the saved keyword before the search, so later resumes repeat it.
        btn_seachpro_seach.setOnClickListener(view -> {
            seach = et_seachpro_seach.getText().toString();
            seachPro(seach);
        });

        btn_seachpro_seach_out.setOnClickListener(view -> {
            seach = et_seachpro_seach_out.getText().toString();
            seachPro(seach);
        });

        tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog is closed at the start of onSuccess, whatever code comes
                // back, and also in onError, so it never stays open after a reply.
                LoadDialog.show(DistributeActivity.this);
                OkGo.<String>post("https://api.resource-service.example/resource/getprovince")
                        .tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                JSONObject jsonObject = JSON.parseObject(response.body());
                                String code = jsonObject.getString("code");
                                LoadDialog.dismiss(DistributeActivity.this);
                                // Only code "1" opens the province list. Any other code closes the
                                // loading dialog and shows nothing.
                                if ("1".equals(code)) {
                                    Gson gson = new Gson();
                                    ProvinceBean provinceBean = gson.fromJson(response.body(), ProvinceBean.class);

                                    provinceList = provinceBean.getData().getProvinceList();
                                    // The popup needs plain labels, so province names are copied
                                    // into an array in list order. The position passed to onSelect
                                    // therefore indexes provinceList directly.
                                    String[] provinces = new String[provinceList.size()];
                                    for (int i = 0; i < provinceList.size(); i++) {
                                        provinces[i] = provinceList.get(i).getName();
                                    }

                                    new XPopup.Builder(DistributeActivity.this)
                                            .maxHeight(1000)
                                            .isViewMode(true)
                                            .asBottomList("请选择省份", provinces,
                                                    new OnSelectListener() {
                                                        @Override
                                                        public void onSelect(int position, String text) {
                                                            // Choosing a province does not start a search. The
                                                            // new filter takes effect the next time seachPro
                                                            // runs from a button, Enter, a resume or a tab
                                                            // change. The city is cleared at once because the
                                                            // old city may not belong to the new province.
                                                            tv_province.setText(text);
                                                            prvinceId = position;
                                                            cityId = -1;
                                                            tv_city.setText("全部城市");
                                                            cityPop = null;

                                                            // The city list is requested for the chosen
                                                            // province's jpCode. No loading dialog is shown, and
                                                            // a failure leaves cityPop null.
                                                            OkGo.<String>post("https://api.resource-service.example/resource/getcity")
                                                                    .tag(this)
                                                                    .params("jpcode", provinceList.get(position).getJpCode())
                                                                    .cacheMode(CacheMode.NO_CACHE)
                                                                    .execute(new StringCallback() {
                                                                        @Override
                                                                        public void onSuccess(Response<String> response) {
                                                                            JSONObject jsonObject = JSON.parseObject(response.body());
                                                                            String code = jsonObject.getString("code");
                                                                            if ("1".equals(code)) {
                                                                                Gson gson = new Gson();
                                                                                CityBean cityBean = gson.fromJson(response.body(), CityBean.class);
                                                                                String[] citys = new String[cityBean.getData().getCityList().size()];
                                                                                for (int i = 0; i < cityBean.getData().getCityList().size(); i++) {
                                                                                    citys[i] = cityBean.getData().getCityList().get(i).getName();
                                                                                }

                                                                                // The city popup is only built here. The user opens
                                                                                // it by tapping the city label.
                                                                                cityPop = new XPopup.Builder(DistributeActivity.this)
                                                                                        .maxHeight(1000)
                                                                                        .isViewMode(true)
                                                                                        .asBottomList("选择城市", citys,
                                                                                                new OnSelectListener() {
                                                                                                    @Override
                                                                                                    public void onSelect(int i, String s) {
                                                                                                        tv_city.setText(s);
                                                                                                        // Only the position is kept. The city name passed to
                                                                                                        // seachPro is read back from tv_city, which is set
                                                                                                        // on the line above.
                                                                                                        cityId = i;
                                                                                                    }
                                                                                                });
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onError(Response<String> response) {
                                                                            super.onError(response);
                                                                        }
                                                                    });
                                                        }
                                                    }).show();
                                }
                            }


                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                LoadDialog.dismiss(DistributeActivity.this);
                            }
                        });
            }
        });

        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a province the user gets a prompt. If a province is set but its city
                // reply has not arrived or failed, cityPop is null and the tap does nothing.
                if (prvinceId == -1) {
                    Toast.makeText(DistributeActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
                } else if (cityPop != null) {
                    cityPop.show();
                }

            }
        });
    }


    /**
     * Sends one query built from the current fields and updates the totals, the list or the empty
     * view from the reply. A reply is handled whenever it arrives, so overlapping calls update the
     * screen in arrival order.
     */
    private void seachPro(String txt) {
        // The date is formatted as "yyyy-MM-dd" from the device clock and default time zone, so
        // the server is asked about the local calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date strDate = new Date(System.currentTimeMillis());

        // The names sent are the label texts, such as the province picked from the popup, or null
        // while no filter is set.
        String provinceName = prvinceId == -1 ? null : tv_province.getText().toString();
        String cityName = cityId == -1 ? null : tv_city.getText().toString();
        LoadDialog.show(this);
        OkGo.<String>post("https://api.resource-service.example/resource/getresourceproject")
                .tag(this)
                .params("strDate", sdf.format(strDate))
                .params("keyword", txt)
                .params("type", type)
                .params("city", cityName)
                .params("province", provinceName)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(DistributeActivity.this);
                        // Network failures keep the list as it was and only show the shared alert
                        // with the network-error string.
                        alertDialog.setGone()
                                .setMsg(getString(R.string.networkexception))
                                .setPositiveButton("确定", null).show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(DistributeActivity.this);
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        Log.e("sss", "code" + code);
                        if ("1".equals(code)) {
                            Gson gson = new Gson();
                            DistributeBean distributeBean = gson.fromJson(response.body(), DistributeBean.class);
                            projectListVos = distributeBean.getData().getProjectListVos();

                            // The empty view appears when the worker total is 0, even if the
                            // project list has entries. Those entries are hidden, not cleared from
                            // the adapter.
                            if (projectListVos.getWorkerCount() == 0) {
                                cl_emptymessage.setVisibility(View.VISIBLE);
                                rv_seachpro_list.setVisibility(View.GONE);
                                tv_total.setVisibility(View.GONE);
                            } else {
                                cl_emptymessage.setVisibility(View.GONE);
                                rv_seachpro_list.setVisibility(View.VISIBLE);
                                tv_total.setVisibility(View.VISIBLE);
                                if (type == "1") {
                                    // The project count is the size of the returned list, and the
                                    // head count comes from the server's total. For example, 3
                                    // projects and 12 workers give "今日厂内项目: 3个" and "今日厂内打卡人数:
                                    // 12人".
                                    tv_total.setText("今日厂内项目: " + projectListVos.getProjectVoList().size() + "个" +
                                            "\n今日厂内打卡人数: " + projectListVos.getWorkerCount() + "人");
                                } else {
                                    tv_total.setText("今日厂外项目: " + projectListVos.getProjectVoList().size() + "个" +
                                            "\n今日厂外打卡人数: " + projectListVos.getWorkerCount() + "人");
                                }
                                // The adapter receives the list from this reply, so its rows match
                                // the totals line above.
                                quickAdapter.setNewInstance(projectListVos.getProjectVoList());
                            }

                        } else if ("2".equals(code)) {
                            // Code "2" makes the user log out. Pressing the button clears the
                            // stored login through SharedPreferencesUtil and closes this screen.
                            alertDialog.setGone()
                                    .setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            SharedPreferencesUtil.logout(DistributeActivity.this);
                                            finish();
                                        }
                                    }).show();
                        } else {
                            // Any other code shows the empty view and hides the list and totals,
                            // without clearing the adapter.
                            cl_emptymessage.setVisibility(View.VISIBLE);
                            rv_seachpro_list.setVisibility(View.GONE);
                            tv_total.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 监听到屏幕触摸事件后执行。主要作用是查看当前有焦点的View是否是EditText，
     * 如果不是，收起键盘。如果是，再判断当前触摸位置，如果是点击了其他区域，收起键盘，如果是EditText内部，不做任何操作。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The check runs only on ACTION_DOWN, once per gesture. The event is always passed on to
        // super, so taps still reach their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // v can be null when nothing has focus, and isShouldHideKeyboard returns false for
            // that case before v is used.
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断当前有焦点的View是不是EditText，如果是，判断点击位置是不是在EditText里
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // The EditText position is taken in window coordinates, the same space as the
        // activity-level touch coordinates it is compared with.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds are strict. For example, a field at left 40, top 300, size 600 by 100
            // gives right 640 and bottom 400. A touch at (100, 350) returns false and keeps the
            // keyboard, while (100, 500) returns true and hides it. A touch exactly on an edge
            // counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard(IBinder token) {
        // A view that is not attached to a window has no token, so nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS asks the system to hide the keyboard unless it was shown in forced
            // mode.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Anything other than ACTION_UP passes the check, so one Enter press searches on its down
        // event. The event still goes to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && (event.getAction() != KeyEvent.ACTION_UP)) {
            // The keyword is read from the input of the current tab, mirroring the two search
            // buttons.
            if (type == "1") {
                seach = et_seachpro_seach.getText().toString();
            } else {
                seach = et_seachpro_seach_out.getText().toString();
            }
            seachPro(seach);
        }
        return super.dispatchKeyEvent(event);
    }

    private class QuickAdapter extends BaseQuickAdapter<DistributeBean.DataBean.ProjectListVosBean.ProjectVoListBean, BaseViewHolder> {

        private DistributeActivity distributeActivity;

        public QuickAdapter(DistributeActivity distributeActivity) {
            super(R.layout.distributelist_item);
            this.distributeActivity = distributeActivity;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, DistributeBean.DataBean.ProjectListVosBean.ProjectVoListBean listBean) {
            // The outer type field is read at bind time. The out-of-plant layout shows the
            // province and city row and uses black code text, while the in-plant layout hides that
            // row and colours the code blue. Rows already bound keep their look until they are
            // bound again.
            if (type == "2") {
                baseViewHolder.setText(R.id.tv_list_city, "所在城市: " + listBean.getProvince() + " " + listBean.getCity());
                // setGone with false makes the city row visible again. Rows are recycled, so each
                // branch must set this row's visibility explicitly.
                baseViewHolder.setGone(R.id.tv_list_city, false);
                baseViewHolder.setTextColor(R.id.tv_list_code, Color.parseColor("#000000"));
            } else {
                baseViewHolder.setTextColor(R.id.tv_list_code, Color.parseColor("#2671fe"));
                baseViewHolder.setGone(R.id.tv_list_city, true);
            }
            baseViewHolder.setText(R.id.tv_list_code, "项目编号: " + listBean.getProjCode());
            baseViewHolder.setText(R.id.tv_list_name, "项目名称: " + listBean.getProjName());
            baseViewHolder.setText(R.id.tv_list_count, "当前人数: " + listBean.getWorkerCount() + "人");
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked item is put in the intent as "listBean", so that type must be
                    // serialisable or parcelable. The current type is sent along so the detail
                    // screen knows which tab it came from.
                    Intent intent = new Intent(distributeActivity, DistributeDetailsActivity.class);
                    intent.putExtra("listBean", listBean);
                    intent.putExtra("type", distributeActivity.type);
                    Log.e("onClick: ", distributeActivity.type);
                    distributeActivity.startActivity(intent);
                }
            });
        }
    }
}
