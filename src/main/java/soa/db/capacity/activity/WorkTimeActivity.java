/*
 * Shows attendance totals and a two-level list of days with their clock records for one user,
 * filtered by month, work type and the project, department and date range passed in the launching
 * intent. onCreate reads the extras, and initView builds the tabs and list and preselects tabs.
 * initData then resolves the user id from the "Login" preferences, calls OkGo to post the list
 * query, and attaches a clock-status check to the card-application row. Tab changes and
 * pull-to-refresh rerun the query with the updated month or worktype. In each server reply, code
 * "1" is success, "2" forces a logout and anything else shows the server message.
 */
package soa.db.capacity.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.adpter.RootNodeProvider;
import soa.db.capacity.adpter.SecondNodeProvider;
import soa.db.capacity.modes.ClockStatusModel;
import soa.db.capacity.modes.WorkTimeListBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;
import soa.db.capacity.utils.TimeUtils;

public class WorkTimeActivity extends BaseActivity {
    /**
     * 1 means the current month and 2 the previous one, as set by the month tabs; the value is
     * sent unchanged as the month parameter.
     */
    private int month = 1;
    /**
     * Raw id from the intent, where 0 stands for the logged-in user; intUserid holds the id
     * actually sent.
     */
    private int userid;
    private int intUserid;
    private int roleId;
    /**
     * 0 means all, 2 the 厂内 tab and 1 the 厂外 tab; the value is sent as the worktype parameter.
     */
    private int worktype = 0;
    private int departmentid;
    /**
     * -1 when the extra is absent; any other value hides the month tabs and, when code is null,
     * replaces month before each query.
     */
    private int isyesterday;
    private String projcode;
    /**
     * probegin and proend are hyphenated year-month-day strings when present; both must be
     * non-null for the header to use them instead of the server range.
     */
    private String probegin;
    private String proend;
    private TextView tv_wt_startingtime;
    private LinearLayout rl_wt_card_application;
    private TabLayout tabs_month;
    private RelativeLayout rl_worktime;
    private RelativeLayout rl_tabs_month;
    private TabLayout tabs_worktype;
    private TextView tv_wt_worktime;
    private TextView tv_wt_workovertime;
    private View include_point;
    private CardView cv_wotk_time;
    private RecyclerView rv_wt_list;
    private RefreshLayout sr_worker_time;
    private AlertDialog alertDialog;
    private QuickAdapter quickAdapter;
    /**
     * Only tested for null in OkGo: a non-null code stops isyesterday from overriding month.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_time);
        // One dialog instance serves every error, logout and info message on this screen.
        alertDialog = new AlertDialog(this).builder();
        month = getIntent().getIntExtra("month", 1);
        userid = getIntent().getIntExtra("userid", 0);//默认为当前
        worktype = getIntent().getIntExtra("worktype", 0);
        departmentid = getIntent().getIntExtra("departmentid", 0);
        isyesterday = getIntent().getIntExtra("isyesterday", -1);
        projcode = getIntent().getStringExtra("projcode");
        probegin = getIntent().getStringExtra("probegin");
        proend = getIntent().getStringExtra("proend");
        code = getIntent().getStringExtra("code");
        initView();
        initData();
    }


    /**
     * Runs once from onCreate and again on every tab selection, so each call reads preferences
     * again, sends a fresh list query and replaces the click listener on the application row.
     */
    private void initData() {
        SharedPreferences Logpreferences = getSharedPreferences("Login", MODE_PRIVATE);
        if (userid == 0) {
            // Falls back to the stored login id, which is also 0 if nothing is stored.
            intUserid = Logpreferences.getInt("userid", 0);
        } else {
            intUserid = userid;
        }
        roleId = Logpreferences.getInt("roleId", 0);

        OkGo();

        rl_wt_card_application.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadDialog.show(WorkTimeActivity.this);
                PostRequest<String> request = OkGo.<String>post("https://api.worktime.example/attenceinfo/clockstatus?")
                        .tag(this);
                request.cacheMode(CacheMode.NO_CACHE).execute(new StringCallback() {


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(WorkTimeActivity.this);
                        alertDialog.setGone().setMsg(getString(R.string.networkexception))
                                .setPositiveButton("确定", null).show();
                    }


                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(WorkTimeActivity.this);
                        // The code field alone picks the branch below; dataJson is null-checked so
                        // that a reply without data does not fail before the code is read.
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        Log.e("sss", "code" + code);
                        String data = jsonObject.getString("data");
                        JSONObject dataJson = JSON.parseObject(data);
                        String clockStatus = dataJson == null ? null : dataJson.getString("clockStatus");//打卡状态
                        if ("1".equals(code)) {
                            //有权限请求接口成功
                            ClockStatusModel clockStatusModel = new Gson().fromJson(response.body(),
                                    ClockStatusModel.class);
                            // Any clock status other than "1", including a missing one, opens
                            // QRScanActivity with the replacement extra.
                            if ("1".equals(clockStatusModel.getData().getClockStatus())) {
                                //下班卡未打
                                alertDialog.setGone().setMsg("请先打完下班卡再进行补卡申请操作")
                                        .setPositiveButton("确定", null).show();
                            } else {
                                Intent intent = new Intent(WorkTimeActivity.this, QRScanActivity.class);
                                intent.putExtra("replacement", "replacement");
                                startActivity(intent);
                            }
                        } else if ("2".equals(code)) {
                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Clears the stored login state before closing, so the
                                            // next screen has to sign in again.
                                            SharedPreferencesUtil.logout(WorkTimeActivity.this);
                                            finish();
                                        }
                                    }).show();
                        } else {
                            alertDialog.setGone().setMsg(jsonObject.getString("message"))
                                    .setPositiveButton("确定", null).show();
                        }
                    }
                });
            }
        });


    }


    private void OkGo() {
        // Example: isyesterday 1 and no code means month becomes 1 before the query. Because this
        // runs on every refresh, the value taken from isyesterday wins each time.
        if (isyesterday != -1 && code == null) {
            month = isyesterday;
        }

        LoadDialog.show(WorkTimeActivity.this);
        PostRequest<String> request = OkGo.<String>post("https://api.worktime.example/attenceworktimeinfo/attenceworktimelistversion?")
                .tag(this)
                .params("userid", intUserid)
                .params("projcode", projcode)
                .params("departmentid", departmentid)
                .params("month", month)
                .params("begintime", probegin)
                .params("endtime", proend)
                .params("worktype", worktype);
        // NO_CACHE makes every call, including a pull-to-refresh, go to the network.
        request.cacheMode(CacheMode.NO_CACHE).execute(new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadDialog.dismiss(WorkTimeActivity.this);
                // Each reply path ends the refresh, so the pull-to-refresh header never keeps
                // spinning after a failure.
                sr_worker_time.finishRefresh();
                alertDialog.setGone().setMsg(getString(R.string.networkexception))
                        .setPositiveButton("确定", null).show();
            }

            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject = JSON.parseObject(response.body());
                String code = jsonObject.getString("code");
                if ("1".equals(code)) {
                    WorkTimeListBean listBean = new Gson().fromJson(response.body(), WorkTimeListBean.class);
                    WorkTimeListBean.DataBean dataBean = listBean.getData();
                    // The server's begin and end times set the default header; the next branch
                    // replaces it when the intent supplied both dates.
                    tv_wt_startingtime.setText(TimeUtils.timesDay(listBean.getData().getBeginTime()) +
                            "至" + TimeUtils.timesDay(listBean.getData().getEndTime()) + "考勤信息");
                    if (probegin != null && proend != null) {
                        // The first hyphen becomes 年, the remaining hyphen becomes 月, and 日 is
                        // appended, which turns a year-month-day string into the Chinese date form
                        // for both ends of the range.
                        tv_wt_startingtime.setText(probegin.replaceFirst("-", "年").replace("-", "月") + "日至" + proend.replaceFirst("-", "年").replace("-", "月") + "日考勤信息");
                    }
                    // Totals are shown with two decimals, using the default locale's format,
                    // followed by the unit 工.
                    tv_wt_worktime.setText("白班总计：" + String.format("%.2f", dataBean.getWorkTimeAll()) + "工");
                    tv_wt_workovertime.setText("加班总计：" + String.format("%.2f", dataBean.getWorkOverTimeAll()) + "工");
                    // An empty day list hides the card and the list and shows the include_point
                    // placeholder instead.
                    if (listBean.getData().getAttenceWorktimeInfoList().size() == 0) {
                        cv_wotk_time.setVisibility(View.GONE);
                        rl_worktime.setVisibility(View.GONE);
                        include_point.setVisibility(View.VISIBLE);
                    } else {
                        cv_wotk_time.setVisibility(View.VISIBLE);
                        rl_worktime.setVisibility(View.VISIBLE);
                        include_point.setVisibility(View.GONE);
                    }
                    List<BaseNode> infoList = new ArrayList<>();
                    // Each day node gets its clock records as child nodes before being added, so
                    // the adapter receives only roots and expands the records under them.
                    for (int i = 0; i < dataBean.getAttenceWorktimeInfoList().size(); i++) {
                        WorkTimeListBean.DataBean.AttenceWorktimeInfoListBean attenceWorktimeInfoListBean = dataBean.getAttenceWorktimeInfoList().get(i);
                        for (int j = 0; j < attenceWorktimeInfoListBean.getAttenceInfoList().size(); j++) {
                            attenceWorktimeInfoListBean.addChildNode(attenceWorktimeInfoListBean.getAttenceInfoList().get(j));
                        }
                        infoList.add(attenceWorktimeInfoListBean);
                    }
                    // setList replaces everything shown before, so tab switches and refreshes
                    // never append to old rows.
                    quickAdapter.setList(infoList);
                    LoadDialog.dismiss(WorkTimeActivity.this);
                    sr_worker_time.finishRefresh();
                } else if ("2".equals(code)) {
                    LoadDialog.dismiss(WorkTimeActivity.this);
                    sr_worker_time.finishRefresh();
                    alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferencesUtil.logout(WorkTimeActivity.this);
                                    finish();
                                }
                            }).show();
                } else {
                    LoadDialog.dismiss(WorkTimeActivity.this);
                    sr_worker_time.finishRefresh();
                    alertDialog.setGone().setMsg(jsonObject.getString("message"))
                            .setPositiveButton("确定", null).show();
                }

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
        // The name extra becomes the title when present; otherwise the default personal-attendance
        // title is used.
        if (getIntent().getStringExtra("name") == null) {
            tv_label_title.setText("个人考勤");
        } else {
            tv_label_title.setText(getIntent().getStringExtra("name"));
        }
        rl_wt_card_application = findViewById(R.id.rl_wt_card_application);
        tv_wt_startingtime = findViewById(R.id.tv_wt_startingtime);
        rl_worktime = findViewById(R.id.rl_worktime);
        rl_tabs_month = findViewById(R.id.rl_tabs_month);
        tv_wt_worktime = findViewById(R.id.tv_wt_worktime);
        tv_wt_workovertime = findViewById(R.id.tv_wt_workovertime);
        include_point = findViewById(R.id.include_point);
        cv_wotk_time = findViewById(R.id.cv_wotk_time);
        rv_wt_list = findViewById(R.id.rv_wt_list);
        sr_worker_time = findViewById(R.id.sr_worker_time);
        tabs_month = findViewById(R.id.tabs_month);
        tabs_worktype = findViewById(R.id.tabs_worktype);
        tabs_month.addTab(tabs_month.newTab().setText("当前月"));
        tabs_month.addTab(tabs_month.newTab().setText("上个月"));
        tabs_worktype.addTab(tabs_worktype.newTab().setText("全部"));
        tabs_worktype.addTab(tabs_worktype.newTab().setText("厂内"));
        tabs_worktype.addTab(tabs_worktype.newTab().setText("厂外"));
        // The yesterday entry fixes the month from isyesterday, so month tabs are hidden and
        // cannot change it.
        if (isyesterday != -1) {
            //昨日考勤入口,隐藏挑选月份
            rl_tabs_month.setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_wt_list.setLayoutManager(linearLayoutManager);
        //取消加载更多
        sr_worker_time.setEnableLoadMore(false);
        quickAdapter = new QuickAdapter();
        rv_wt_list.setAdapter(quickAdapter);
        //拉动显示第二层背景
        sr_worker_time.setEnableOverScrollDrag(true);
        sr_worker_time.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                OkGo();
            }
        });

        //判断选中哪一个月
        if (month > -1) {
            // month 1 selects the first tab and any other value selects the second. This happens
            // before the listeners are attached, so preselecting tabs does not start an extra
            // query.
            if (month == 1) {
                //选中当前月(1当前月，2前一月)
                tabs_month.getTabAt(0).select();
            } else {
                //选中前一月
                tabs_month.getTabAt(1).select();
            }
        }

        //判断选中哪一个工作类型
        if (worktype > -1) {
            //选中类型(全部indexs传0 ，厂内为indexs传2,厂外传1)
            if (worktype == 0) {
                // Tab order is 全部, 厂内, 厂外, so worktype 0 selects index 0, worktype 1 selects index
                // 2 and any other value selects index 1.
                tabs_worktype.getTabAt(0).select();
            } else {
                if (worktype == 1) {
                    tabs_worktype.getTabAt(2).select();
                } else {
                    tabs_worktype.getTabAt(1).select();
                }
            }
        }
        tabs_month.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The choice is made by tab text: 当前月 gives 1 and any other tab gives 2, after
                // which initData queries again.
                if ("当前月".equals(tab.getText().toString())) {
                    month = 1;
                } else {
                    month = 2;
                }
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabs_worktype.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps tab text back to the codes preselected above: 全部 gives 0, 厂内 gives 2 and
                // anything else gives 1.
                String type = tab.getText().toString();
                if ("全部".equals(type)) {
                    worktype = 0;
                } else {
                    if ("厂内".equals(type)) {
                        worktype = 2;
                    } else {
                        worktype = 1;
                    }
                }
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Node adapter that renders day rows with RootNodeProvider at full span and clock-record rows
     * with SecondNodeProvider.
     */
    private class QuickAdapter extends BaseNodeAdapter {
        public QuickAdapter() {
            addFullSpanNodeProvider(new RootNodeProvider());
            addNodeProvider(new SecondNodeProvider());
        }

        @Override
        protected int getItemType(List<? extends BaseNode> data, int position) {
            // Returns 0 for a day node, 1 for a clock record and -1 for any other node; the
            // adapter uses this number to pick which registered provider renders the row.
            BaseNode baseNode = data.get(position);
            if (baseNode instanceof WorkTimeListBean.DataBean.AttenceWorktimeInfoListBean) {
                return 0;
            } else if (baseNode instanceof WorkTimeListBean.DataBean.AttenceWorktimeInfoListBean.AttenceInfoListBean) {
                return 1;
            }
            return -1;
        }
    }
}
