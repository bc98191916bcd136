/*
 * Shows white-shift and overtime attendance totals, in 工 units, for either a project or a
 * department, with a pager of department tabs and tab rows that filter by month and by work type.
 * onCreate reads the range, project and code extras, binds the views, and then calls initData.
 * initData reads the role from the "Login" preferences and fetches a department list. Each
 * successful list response rebuilds the pager adapter, selects the first department and calls
 * initWorkTimeAll, which posts a totals query and writes the formatted values into the text views.
 * month, worktype and departmentid are shared fields: the listeners change them and every later
 * request reads them.
 */
package soa.db.capacity.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.activity.ui.daily.SectionsPagerAdapter;
import soa.db.capacity.modes.WorkTimeAllBean;
import soa.db.capacity.modes.WorkTimeDepartmentBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

public class WorkTimeAllActivity extends BaseActivity {

    private TabLayout tabs,tabs_month,tabs_worktype;
    private TextView tv_label_title,tv_worktime_all_time,tv_worktimeall_title, tv_worktimeall_wotkhous, all_worktime, all_workovertime, tv_pro_allwotkhous, tv_pro_allwotkoverhous, tv_worktimeall_wotkhous_deaprtment, tv_worktimeall_wotkoverhous, tv_worktimeall_wotkoverhous_deaprtment;
    private ViewPager viewPager;
    private SectionsPagerAdapter sectionsPagerAdapter;
    /**
     * probegin and proend are sent to the server as begintime and endtime, while probegins and
     * proends are only joined into the displayed range text. code chooses the mode: null means
     * project totals and any other value means department totals. projcode and projname label the
     * project, and for roles 8, 13 and 15 projcode also picks which list endpoint initData calls.
     */
    public String probegin,proends,proend,probegins,code,projcode,projname;
    /**
     * isyesterday comes from the intent with a default of 0 and is forwarded to the server; 0 also
     * hides the range lines. month is 1 for the current-month tab and 2 for the previous-month
     * tab. worktype is 0 for all, 2 for in-factory and 1 for out-of-factory, matching the tab
     * handlers below.
     */
    public int isyesterday,month = 1,worktype = 0;
    private AlertDialog alertDialog;
    /**
     * roleId is reloaded from preferences on every initData call. It selects the list endpoint
     * and, in project mode, which totals block is visible.
     */
    private int userid,roleId;
    /**
     * Holds the last department list from the server. The pager listener indexes into its data by
     * page position, so its order has to match the adapter built from the same list.
     */
    private WorkTimeDepartmentBean workTimeDepartmentBean;
    /**
     * The department whose totals are requested. It starts at 0, becomes the first listed
     * department after each list load, and then follows page selection. Each initWorkTimeAll
     * callback compares its own argument against this field to drop stale replies.
     */
    public Integer departmentid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_time_all);
        // The dialog is built once and reused for every server message and network error below;
        // each use calls setGone and sets new text and a new button.
        alertDialog = new AlertDialog(WorkTimeAllActivity.this).builder();
        code = getIntent().getStringExtra("code");
        probegin = getIntent().getStringExtra("probegin");
        probegins = getIntent().getStringExtra("probegins");
        proend = getIntent().getStringExtra("proend");
        proends = getIntent().getStringExtra("proends");
        // initView has to run first because the next lines write labels into views that it looks
        // up.
        initView();
        // A null code selects project labels; any non-null code, even an empty one, selects
        // department labels.
        if (code == null) { // 项目白加班统计
            all_worktime.setText("项目白班统计：");
            all_workovertime.setText("项目加班统计:");
        }else { // 部门白加班统计
            all_worktime.setText("部门白班统计：");
            all_workovertime.setText("部门加班统计:");
        }
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        tabs = findViewById(R.id.tabs);
        tabs_month = findViewById(R.id.tabs_month);
        tabs_worktype = findViewById(R.id.tabs_worktype);
        // The month listener matches these tab texts as strings, so renaming a label also means
        // changing the comparison there.
        tabs_month.addTab(tabs_month.newTab().setText("当前月"));
        tabs_month.addTab(tabs_month.newTab().setText("上个月"));
        projcode = getIntent().getStringExtra("projcode");
        projname = getIntent().getStringExtra("projname");
        String worktime = getIntent().getStringExtra("worktime");
        String workovertime = getIntent().getStringExtra("workovertime");
        // Missing extras give 0, which hides the range line. Any non-zero value shows it.
        isyesterday = getIntent().getIntExtra("isyesterday", 0);
        if (isyesterday == 0){
            tv_worktime_all_time.setVisibility(View.GONE);
        }else {
            tv_worktime_all_time.setVisibility(View.VISIBLE);
        }
        tv_pro_allwotkhous.setText(worktime);
        tv_pro_allwotkoverhous.setText(workovertime);
        TextView tv_proattencelist_proname = findViewById(R.id.tv_proattencelist_proname);
        // The code and name are joined with one space. An absent extra is concatenated as the text
        // "null".
        tv_proattencelist_proname.setText(projcode + " " + projname);
        // The work-type listener compares against these three texts, so their wording and the
        // worktype mapping must change together.
        tabs_worktype.addTab(tabs_worktype.newTab().setText("全部"));
        tabs_worktype.addTab(tabs_worktype.newTab().setText("厂内"));
        tabs_worktype.addTab(tabs_worktype.newTab().setText("厂外"));
        LinearLayout ll_worktime_all_department = findViewById(R.id.ll_worktime_all_department);
        LinearLayout ll_worktime_all = findViewById(R.id.ll_worktime_all);
        TextView tv_worktime_roleid_time = findViewById(R.id.tv_worktime_roleid_time);
        // initData reads roleId from preferences synchronously before it starts its request, so
        // the role check below already sees the stored role. The department list itself arrives
        // later through the callback.
        initData();
        // With probegins "A" and proends "B" the text reads "A至B考勤信息". The same string is reused
        // for the role-2 date line.
        final String date = probegins + "至" + proends + "考勤信息";
        tv_worktime_all_time.setText(date);
        if (code != null){//部门
            tv_label_title.setText("部门考勤");
            tabs_month.setVisibility(View.VISIBLE);
            tv_proattencelist_proname.setVisibility(View.GONE);
            ll_worktime_all_department.setVisibility(View.VISIBLE);
        }else {//项目
            tv_label_title.setText("项目考勤");
            tv_proattencelist_proname.setVisibility(View.VISIBLE);
            // In project mode only role 2 gets the plain totals block with its own date line.
            // Every other role sees the department block, the same one department mode shows.
            if (roleId == 2){
                ll_worktime_all.setVisibility(View.VISIBLE);
                tv_worktime_roleid_time.setText(date);
                if (isyesterday == 0){
                    tv_worktime_roleid_time.setVisibility(View.GONE);
                }else {
                    tv_worktime_roleid_time.setVisibility(View.VISIBLE);
                }
            }else {
                ll_worktime_all_department.setVisibility(View.VISIBLE);
            }
            tabs_month.setVisibility(View.GONE);
        }
        /**
         * 部门切换
         */
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page position indexes the same list the adapter was built from. The field is
                // updated before the request so that the stale-reply check in initWorkTimeAll
                // accepts only this department's answer.
                departmentid = workTimeDepartmentBean.getData().get(position).getId();
                initWorkTimeAll(departmentid);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        /**
         *月份 切换
         */
        tabs_month.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab other than "当前月" counts as the previous month and gives month 2.
                String month_type = tab.getText().toString();
                if ("当前月".equals(month_type)){
                    month = 1;
                }else {
                    month = 2;
                }
                // Totals are requested for the current department, and then initData reloads the
                // list. When that list arrives, departmentid is reset to the first department and
                // totals are requested again, so a month change ends on the first department.
                initWorkTimeAll(departmentid);
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        /**
         *全部厂内厂外 切换
         */
        tabs_worktype.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // "全部" gives 0, "厂内" gives 2, and anything else (the "厂外" tab) gives 1.
                String s = tab.getText().toString();
                if ("全部".equals(s)){
                    worktype = 0;
                }else if ("厂内".equals(s)){
                    worktype = 2;
                }else {
                    worktype = 1;
                }
                // Same two-step refresh as the month handler. For roles 8, 13 and 15 with a
                // project, worktype is also sent with the list request, so the listed departments
                // can change.
                initWorkTimeAll(departmentid);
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
     *查询总计考勤
     */
    private void initWorkTimeAll(int departmentid) {
        // The project query sends the project code and both time bounds along with the shared
        // filters. The department query sends only departmentid, month and worktype.
        if (code == null){//查询项目考勤
            // tag(this) marks the request with this activity so that OkGo can cancel requests by
            // that tag.
            OkGo.<String>post("https://api.worktime.example/attenceinfo/getprojattence?")
                    .tag(this)
                    .params("departmentid",departmentid)
                    .params("begintime",probegin)
                    .params("endtime",proend)
                    .params("projcode",projcode)
                    .params("month",month)
                    .params("isyesterday",isyesterday)
                    .params("worktype",worktype)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The parameter is the id this request was sent for, and the field is
                            // the department selected now. For example, if ids 7 and then 9 are
                            // selected quickly and the reply for 7 arrives while the field is 9,
                            // that reply is discarded and cannot overwrite the totals for 9.
                            if (departmentid != WorkTimeAllActivity.this.departmentid) {
                                return; // a late answer for a department no longer shown
                            }
                            // fastjson parses the body once only to read code and message. On code
                            // "1" Gson parses it again into the typed bean.
                            JSONObject jsonObject = JSON.parseObject(response.body());
                            String code = jsonObject.getString("code");
                            if ("1".equals(code)) {
                                Gson gson = new Gson();
                                WorkTimeAllBean workTimeAllBean = gson.fromJson(response.body(), WorkTimeAllBean.class);
                                // %.2f keeps two decimals and the 工 unit is appended, so 12.5
                                // becomes "12.50工".
                                String workTimeAll = String.format("%.2f", workTimeAllBean.getData().getWorkTimeAll()) + "工";
                                String workOverTimeAll = String.format("%.2f", workTimeAllBean.getData().getWorkOverTimeAll()) + "工";
                                tv_worktimeall_wotkhous_deaprtment.setText(workTimeAll);
                                tv_worktimeall_wotkoverhous_deaprtment.setText(workOverTimeAll);
                                // In project mode the same two values go into both the
                                // department-style fields and the labelled project totals, so
                                // whichever block onCreate made visible shows them.
                                tv_worktimeall_wotkhous.setText("项目白班总计:" + workTimeAll);
                                tv_worktimeall_wotkoverhous.setText("项目加班总计:" + workOverTimeAll);
                            } else if ("2".equals(code)) {
                                // Code "2" reports that the account information changed.
                                // Confirming logs out through SharedPreferencesUtil and closes
                                // this activity.
                                alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SharedPreferencesUtil.logout(WorkTimeAllActivity.this);
                                        WorkTimeAllActivity.this.finish();
                                    }
                                }).show();
                            } else {
                                // Any other code shows the server's message field with a button
                                // that only closes the dialog.
                                alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                            }
                        }
                    });
        }else {//查询部门考勤
            // Department mode ignores the project code and time bounds and relies on month for the
            // period.
            OkGo.<String>post("https://api.worktime.example/attenceinfo/findattencebydepartment?")
                    .tag(this)
                    .params("departmentid",departmentid)
                    .params("month",month)
                    .params("worktype",worktype)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (departmentid != WorkTimeAllActivity.this.departmentid) {
                                return; // a late answer for a department no longer shown
                            }
                            JSONObject jsonObject = JSON.parseObject(response.body());
                            String code = jsonObject.getString("code");
                            if ("1".equals(code)) {
                                Gson gson = new Gson();
                                WorkTimeAllBean workTimeAllBean = gson.fromJson(response.body(), WorkTimeAllBean.class);
                                String workTimeAll = String.format("%.2f", workTimeAllBean.getData().getWorkTimeAll()) + "工";
                                String workOverTimeAll = String.format("%.2f", workTimeAllBean.getData().getWorkOverTimeAll()) + "工";
                                tv_worktimeall_wotkhous_deaprtment.setText(workTimeAll);
                                tv_worktimeall_wotkoverhous_deaprtment.setText(workOverTimeAll);
                                // Department totals are shown as the server sends them, with
                                // "0.00" when missing, so null shows "0.00工". These replace the
                                // worktime and workovertime extras written in onCreate.
                                tv_pro_allwotkhous.setText((workTimeAllBean.getData().getDepartmentWorkTimeAll() == null?"0.00":workTimeAllBean.getData().getDepartmentWorkTimeAll())+"工");
                                tv_pro_allwotkoverhous.setText((workTimeAllBean.getData().getDepartmentWorkOverTimeAll() != null?workTimeAllBean.getData().getDepartmentWorkOverTimeAll():"0.00")+"工");
                                Log.e("onSuccess: ", workTimeAll);
                            } else if ("2".equals(code)) {
                                alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SharedPreferencesUtil.logout(WorkTimeAllActivity.this);
                                        WorkTimeAllActivity.this.finish();
                                    }
                                }).show();
                            } else {
                                alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                            }
                        }
                    });
        }
    }
    /**
     *初始化数据
     */
    private void initData() {
        // Reads the stored user id and role on every call. Missing keys fall back to 0, which
        // matches none of the role checks and takes the last branch.
        SharedPreferences sp = WorkTimeAllActivity.this.getSharedPreferences("Login", Context.MODE_PRIVATE);
        userid = sp.getInt("userid", 0);
        sp.getInt("departmentId", 0);
        roleId = sp.getInt("roleId", 0);
        // Roles 8, 13 and 15 get a list that depends on projcode. Every other role, including 0,
        // gets the leader list with no parameters.
        if (roleId == 8 || roleId == 13 || roleId == 15) {
            if (projcode == null){// 总项目
                OkGo.<String>post("https://api.worktime.example/etdepartment/departmentleaderlist?")
                        .tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                JSONObject jsonObject = JSON.parseObject(response.body());
                                String code = jsonObject.getString("code");
                                if ("1".equals(code)) {
                                    // The loading dialog is dismissed only on code "1"; other
                                    // codes and network errors go to the dialogs below instead.
                                    LoadDialog.dismiss(WorkTimeAllActivity.this);//成功之后关闭加载框
                                    Gson gson = new Gson();
                                    /**
                                     * 封装数据
                                     */
                                    workTimeDepartmentBean = gson.fromJson(response.body(), WorkTimeDepartmentBean.class);
                                    // A new adapter is created for each response from the freshly
                                    // parsed list. The pager listener reads
                                    // workTimeDepartmentBean, which was just replaced as well, so
                                    // both agree on order.
                                    sectionsPagerAdapter = new SectionsPagerAdapter(WorkTimeAllActivity.this, getSupportFragmentManager(),workTimeDepartmentBean.getData());
                                    // Tabs switch to scrolling only when more than three
                                    // departments are listed. With three or fewer, the tab mode
                                    // already on the view stays.
                                    if (workTimeDepartmentBean.getData().size() > 0) {
                                        if (workTimeDepartmentBean.getData().size() > 3){
                                            tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                                        }
                                    }
                                    tabs.setupWithViewPager(viewPager);
                                    viewPager.setAdapter(sectionsPagerAdapter);
                                    // With an empty list, departmentid keeps its previous value (0
                                    // on the first load) and totals are still requested for it.
                                    if (workTimeDepartmentBean.getData().size() > 0) {
                                        departmentid = workTimeDepartmentBean.getData().get(0).getId();
                                    }
                                    initWorkTimeAll(departmentid);
                                    // With exactly one department the tab strip is hidden and that
                                    // department's name is shown as a title instead. Zero or
                                    // several departments keep the tabs visible.
                                    if (workTimeDepartmentBean.getData().size() == 1){
                                        tabs.setVisibility(View.GONE);
                                        tv_worktimeall_title.setVisibility(View.VISIBLE);
                                        tv_worktimeall_title.setText(workTimeDepartmentBean.getData().get(0).getName());
                                    }else {
                                        tabs.setVisibility(View.VISIBLE);
                                        tv_worktimeall_title.setVisibility(View.GONE);
                                    }
                                } else if ("2".equals(code)) {
                                    alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferencesUtil.logout(WorkTimeAllActivity.this);
                                            WorkTimeAllActivity.this.finish();
                                        }
                                    }).show();
                                } else {
                                    alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Transport failures show the networkexception string resource
                                // after the callback superclass has handled the error.
                                alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                            }
                        });
            }else {  // 按项目
                // This variant filters the department list by project code, work type, yesterday
                // flag and time bounds, so the list can differ between work-type tabs.
                OkGo.<String>post("https://api.worktime.example/etdepartment/getdepartmentlist?")
                        .tag(this)
                        .params("isyesterday",isyesterday)
                        .params("projcode",projcode)
                        .params("worktype",worktype)
                        .params("begintime",probegin)
                        .params("endtime",proend)
                        .cacheMode(CacheMode.NO_CACHE)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                JSONObject jsonObject = JSON.parseObject(response.body());
                                String code = jsonObject.getString("code");
                                // Success handling matches the branch above: rebuild the adapter,
                                // pick the first department, request its totals, and show a title
                                // instead of tabs for a single department.
                                if ("1".equals(code)) {
                                    LoadDialog.dismiss(WorkTimeAllActivity.this);//成功之后关闭加载框
                                    Gson gson = new Gson();
                                    /**
                                     * 封装数据
                                     */
                                    workTimeDepartmentBean = gson.fromJson(response.body(), WorkTimeDepartmentBean.class);
                                    sectionsPagerAdapter = new SectionsPagerAdapter(WorkTimeAllActivity.this, getSupportFragmentManager(),workTimeDepartmentBean.getData());
                                    if (workTimeDepartmentBean.getData().size() > 0) {
                                        if (workTimeDepartmentBean.getData().size() > 3){
                                            tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                                        }
                                    }
                                    tabs.setupWithViewPager(viewPager);
                                    viewPager.setAdapter(sectionsPagerAdapter);
                                    if (workTimeDepartmentBean.getData().size() > 0) {
                                        departmentid = workTimeDepartmentBean.getData().get(0).getId();
                                    }
                                    initWorkTimeAll(departmentid);
                                    if (workTimeDepartmentBean.getData().size() == 1){
                                        tabs.setVisibility(View.GONE);
                                        tv_worktimeall_title.setVisibility(View.VISIBLE);
                                        tv_worktimeall_title.setText(workTimeDepartmentBean.getData().get(0).getName());
                                    }else {
                                        tabs.setVisibility(View.VISIBLE);
                                        tv_worktimeall_title.setVisibility(View.GONE);
                                    }
                                } else if ("2".equals(code)) {
                                    alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferencesUtil.logout(WorkTimeAllActivity.this);
                                            WorkTimeAllActivity.this.finish();
                                        }
                                    }).show();
                                } else {
                                    alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                            }
                        });
            }
        } else { // 其他人员
            // Other roles use the same unparameterised endpoint as the whole-project branch, so
            // their department list does not depend on month or work type.
            OkGo.<String>post("https://api.worktime.example/etdepartment/departmentleaderlist?")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            JSONObject jsonObject = JSON.parseObject(response.body());
                            String code = jsonObject.getString("code");
                            if ("1".equals(code)) {
                                LoadDialog.dismiss(WorkTimeAllActivity.this);//成功之后关闭加载框
                                Gson gson = new Gson();
                                /**
                                 * 封装数据
                                 */
                                workTimeDepartmentBean = gson.fromJson(response.body(), WorkTimeDepartmentBean.class);
                                sectionsPagerAdapter = new SectionsPagerAdapter(WorkTimeAllActivity.this, getSupportFragmentManager(),workTimeDepartmentBean.getData());
                                if (workTimeDepartmentBean.getData().size() > 0) {
                                    if (workTimeDepartmentBean.getData().size() > 3){
                                        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                                    }
                                }
                                tabs.setupWithViewPager(viewPager);
                                viewPager.setAdapter(sectionsPagerAdapter);
                                if (workTimeDepartmentBean.getData().size() > 0) {
                                    departmentid = workTimeDepartmentBean.getData().get(0).getId();
                                }
                                // As in the other branches, totals are requested only after
                                // departmentid has been set from this list.
                                initWorkTimeAll(departmentid);
                                if (workTimeDepartmentBean.getData().size() == 1){
                                    tabs.setVisibility(View.GONE);
                                    tv_worktimeall_title.setVisibility(View.VISIBLE);
                                    tv_worktimeall_title.setText(workTimeDepartmentBean.getData().get(0).getName());
                                }else {
                                    tabs.setVisibility(View.VISIBLE);
                                    tv_worktimeall_title.setVisibility(View.GONE);
                                }
                            } else if ("2".equals(code)) {
                                alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SharedPreferencesUtil.logout(WorkTimeAllActivity.this);
                                        WorkTimeAllActivity.this.finish();
                                    }
                                }).show();
                            } else {
                                alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                        }
                    });
        }
    }
    /**
     * 初始化控件
     */
    private void initView() {
        // Looks up the views that onCreate and the request callbacks write to. The pager, tab rows
        // and layout blocks are looked up in onCreate instead.
        tv_label_title = findViewById(R.id.tv_label_title);
        // The back area finishes the activity without any other cleanup in this class.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkTimeAllActivity.this.finish();
            }
        });
        tv_worktimeall_title = findViewById(R.id.tv_worktimeall_title);
        tv_worktime_all_time = findViewById(R.id.tv_worktime_all_time);
        tv_worktimeall_wotkhous = findViewById(R.id.tv_worktimeall_wotkhous);
        all_worktime = findViewById(R.id.all_worktime);
        all_workovertime = findViewById(R.id.all_workovertime);
        tv_pro_allwotkhous = findViewById(R.id.tv_pro_allwotkhous);
        tv_pro_allwotkoverhous = findViewById(R.id.tv_pro_allwotkoverhous);
        tv_worktimeall_wotkhous_deaprtment = findViewById(R.id.tv_worktimeall_wotkhous_deaprtment);
        tv_worktimeall_wotkoverhous = findViewById(R.id.tv_worktimeall_wotkoverhous);
        tv_worktimeall_wotkoverhous_deaprtment = findViewById(R.id.tv_worktimeall_wotkoverhous_deaprtment);
    }
}
