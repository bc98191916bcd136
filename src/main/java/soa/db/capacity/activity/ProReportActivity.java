/*
 * Looks up a project by its code and shows its attendance totals, both for the whole project and
 * for each department. The code can be typed and confirmed with Enter, come back from the QR
 * scanner as a "proCode" intent extra, or be re-sent when a tab changes. seach holds the current
 * query, and worktype holds the filter chosen in protabs_month. initData posts both and fills the
 * project-wide labels. seachPro fetches the project and its departments, loads the pager and asks
 * initWorkTimeAll for the first department's totals; initWorkTimeAll uses the returned projCode.
 * Every response follows one code scheme: "1" means success, "2" shows a dialog that logs out and
 * finishes, and anything else shows the server's message.
 */
package soa.db.capacity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.activity.ui.main.SectionsPagerAdapter;
import soa.db.capacity.modes.ClockStatusModel;
import soa.db.capacity.modes.ProReportListBean;
import soa.db.capacity.modes.ProSeachBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;
import soa.db.capacity.view.DemoPopup;

public class ProReportActivity extends BaseActivity {

    private SectionsPagerAdapter sectionsPagerAdapter;
    private ImageView img_proreport_pro;
    private TabLayout tabs, protabs_month;
    private TextView tv_proreport_pro, tv_popup_click1, tv_popup_click2, tv_proreport_wotkhous, tv_proreport_wotkoverhous, tv_proreport_projname,
            tv_proreport_allwotkhous, tv_proreport_allwotkoverhous, tv_protimeall_title;

    /**
     * Filter sent with every attendance request. The first tab of protabs_month sets 0, the second
     * sets 2 and any other tab sets 1.
     */
    public int worktype = 0;
    /**
     * Read from the "Login" preferences before initView runs. A value of 2 switches both the
     * header icon and the menu's behaviour.
     */
    private int roleId;
    private ViewPager viewPager;
    private RelativeLayout rl_proreport_menu, rl_proreport_scan;
    private DemoPopup demoPopup;
    private EditText et_proreport_seach;
    /**
     * Current project-code query. It stays null until the user confirms a search or an intent
     * supplies a proCode, and both initData and seachPro send it as projcode.
     */
    private String seach;
    /**
     * Last successful department-search response. onPageSelected indexes its department list by
     * pager position, which matches the adapter because seachPro gives the adapter that same list.
     */
    private ProSeachBean proSeachBean;
    /**
     * Id of the department whose page is selected, taken from proSeachBean on each page change.
     */
    public int departmentid;
    private ConstraintLayout cl_emptymessage;
    private AlertDialog alertDialog;
    private int userid;

    /**
     * Project code as returned by the search response, not as typed. initWorkTimeAll sends this
     * value, so department totals follow the last project that was found.
     */
    public String projCode;

    /**
     * Replacing the stored intent lets onResume read the extras of the newest delivery instead of
     * those of the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("onNewIntent: ", intent.toString());
        setIntent(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();
        String proCode = getIntent().getStringExtra("proCode");
        getIntent().getStringExtra("projName");
        // A proCode extra replaces seach once and is then consumed, so a later typed search keeps
        // its code on the next resume. Searches are only re-run for a non-empty code.
        getIntent().removeExtra("proCode");
        if (proCode != null) {
            seach = proCode;
        }

        if (seach != null && seach.length() > 0) {
            Log.e("onCreate: ", seach);
            // Both requests are asynchronous and independent, so the project totals and the
            // department list can arrive in either order.
            initData();
            seachPro();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pro_report);
        // Missing keys default to 0, so without stored login data roleId is not 2 and the non-menu
        // layout is used.
        SharedPreferences login = getSharedPreferences("Login", MODE_PRIVATE);
        roleId = login.getInt("roleId", 0);
        userid = login.getInt("userid", 0);

        Log.e("onCreate: ", "seach" + seach);
        // One dialog instance is reused by every callback. Each use resets its message and button
        // through setGone, setMsg and setPositiveButton before showing it.
        alertDialog = new AlertDialog(this).builder();
        // Must run before the tab and popup setup below, because it assigns protabs_month,
        // rl_proreport_menu and the popup text views used there.
        initView();

        // Created once and kept for the life of the activity. Each successful search swaps its
        // department list and attaches it to the pager again.
        sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager);

        // The tabs are added before the listener is attached, so the automatic selection of the
        // first tab sets no worktype and sends no request.
        protabs_month.addTab(protabs_month.newTab().setText("全部"));
        protabs_month.addTab(protabs_month.newTab().setText("厂内"));
        protabs_month.addTab(protabs_month.newTab().setText("厂外"));
        protabs_month.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Chooses worktype from the tab's label and then queries again. For example,
                // picking the second tab sets worktype to 2 and re-sends both requests for the
                // current seach. Reselecting the current tab does nothing, because onTabReselected
                // is empty.
                String text = tab.getText().toString();
                if ("全部".equals(text)) {
                    worktype = 0;
                } else if ("厂内".equals(text)) {
                    worktype = 2;
                } else {
                    worktype = 1;
                }
                if (seach != null) {
                    initData();
                }
                seachPro();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // With role 2 the menu opens a popup with two entries. Any other role goes straight to
        // WorkTimeAllActivity and closes this screen.
        if (roleId == 2) {
            tv_popup_click1.setText("班组考勤");
            tv_popup_click2.setText("个人考勤");
            rl_proreport_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    demoPopup.showPopupWindow(rl_proreport_menu);
                }
            });
            tv_popup_click1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProReportActivity.this, WorkTimeAllActivity.class);
                    startActivity(intent);
                    demoPopup.dismiss();
                }
            });
            tv_popup_click2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProReportActivity.this, WorkTimeActivity.class);
                    // Passes the logged-in user's own id, read from preferences in onCreate.
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                    demoPopup.dismiss();
                }
            });
        } else {
            rl_proreport_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProReportActivity.this, WorkTimeAllActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes proSeachBean's department list. Totals for the new
                // department are fetched only when a non-empty query exists.
                ProSeachBean.DataBean.DepartmentListBean departmentListBean = proSeachBean.getData().getDepartmentList().get(position);
                departmentid = departmentListBean.getId();
                Log.e("onPageSelected: ", departmentid + "");
                if (seach != null && seach.length() > 0) {
                    initWorkTimeAll(departmentid);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rl_proreport_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the first tab resets worktype to 0 before scanning. If another tab was
                // active, this also fires onTabSelected and queries again for the current seach.
                protabs_month.getTabAt(0).select();
                Intent intent = new Intent(ProReportActivity.this, QRScanActivity.class);
                intent.putExtra("proreport", "proreport");
                startActivity(intent);


            }
        });


    }

    //判断项目补卡错误状态
    private void replacement() {
        // Shows the loading dialog and posts without parameters to the clock-status endpoint. Both
        // callbacks dismiss the dialog before showing any result.
        LoadDialog.show(this);
        final String REPLACEMENT_STATUS = "https://api.attendance.example/attenceinfo/clockstatus?";
        PostRequest<String> clockstatus = OkGo.<String>post(REPLACEMENT_STATUS)
                .tag(this)//
                .cacheMode(CacheMode.NO_CACHE);

        clockstatus.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadDialog.dismiss(ProReportActivity.this);
                alertDialog.setGone().setMsg(ProReportActivity.this.getString(R.string.networkexception)).setPositiveButton("确定", null).show();
            }

            @Override
            public void onSuccess(Response<String> response) {
                LoadDialog.dismiss(ProReportActivity.this);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response.body());
                String code = jsonObject.getString("code");
                Log.e("sss", "code" + code);
                String data = jsonObject.getString("data");
                com.alibaba.fastjson.JSONObject jsonObject1 = JSON.parseObject(data);
                String message = jsonObject1.getString("clockStatus");

                // The body is parsed twice, first with fastjson to read code and then with Gson
                // into ClockStatusModel to read the clock status.
                if ("1".equals(code)) {
                    Gson gson = new Gson();
                    ClockStatusModel clockStatusModel = gson.fromJson(response.body(), ClockStatusModel.class);
                    String clockStatus = clockStatusModel.getData().getClockStatus();
                    // A clock status of "1" blocks with a message. Any other value opens the
                    // scanner with a "replacement" extra.
                    if ("1".equals(clockStatus)) {
                        alertDialog.setGone().setMsg("请先打完下班卡再进行补卡申请操作").setPositiveButton("确定", null).show();
                    } else {
                        Intent intent = new Intent(ProReportActivity.this, QRScanActivity.class);
                        intent.putExtra("replacement", "replacement");
                        startActivity(intent);
                    }

                } else if ("2".equals(code)) {
                    // Code "2" asks the user to log in again. Confirming clears the stored login
                    // and closes this activity.
                    alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferencesUtil.logout(ProReportActivity.this);
                            finish();
                        }
                    }).show();
                } else {
                    alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                }

            }
        });

    }

    /**
     * Department-level totals. The request uses the same endpoint as initData but adds
     * departmentid and sends projCode from the last search response rather than seach. Only
     * onSuccess is handled, so a failed request leaves the labels as they were.
     */
    private void initWorkTimeAll(int deid) {
        String workTimeAll = "https://api.attendance.example/attenceinfo/findattencebyprojcode";

        PostRequest<String> allproject = OkGo.<String>post(workTimeAll)
                .tag(this)//
                .params("worktype", worktype)
                .params("projcode", projCode)
                .params("departmentid", deid)
                .cacheMode(CacheMode.NO_CACHE);
        allproject.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                com.alibaba.fastjson.JSONObject jsonobject = JSON.parseObject(response.body());
                String code = jsonobject.getString("code");


                if ("1".equals(code)) {
                    Gson gson = new Gson();
                    ProReportListBean proReportBean = gson.fromJson(response.body(), ProReportListBean.class);
                    // Each total is rounded to two decimals with the default locale, so 12.5
                    // becomes "12.50" and is shown as "12.50工".
                    String workTimeAll = String.format("%.2f", proReportBean.getData().getWorkTimeAll());
                    String workOverTimeAll = String.format("%.2f", proReportBean.getData().getWorkOverTimeAll());
                    tv_proreport_wotkhous.setText(workTimeAll + "工");
                    tv_proreport_wotkoverhous.setText(workOverTimeAll + "工");

                } else if ("2".equals(code)) {
                    alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferencesUtil.logout(ProReportActivity.this);
                            finish();
                        }
                    }).show();
                } else {
                    alertDialog.setGone().setMsg(jsonobject.getString("message")).setPositiveButton("确定", null).show();
                }

            }
        });


    }

    /**
     * Binds the views and sets the screen title, and the back control finishes the activity. The
     * popup's text views come from DemoPopup's own layout, so they exist before onCreate attaches
     * listeners to them.
     */
    private void initView() {

        TextView tv_label_title = findViewById(R.id.tv_label_title);
        View rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProReportActivity.this.finish();
            }
        });
        tv_label_title.setText("项目考勤");
        rl_proreport_menu = findViewById(R.id.rl_proreport_menu);
        tabs = findViewById(R.id.tabs);
        protabs_month = findViewById(R.id.protabs_month);
        tv_proreport_pro = findViewById(R.id.tv_proreport_pro);
        img_proreport_pro = findViewById(R.id.img_proreport_pro);
        et_proreport_seach = findViewById(R.id.et_proreport_seach);
        rl_proreport_scan = findViewById(R.id.rl_proreport_scan);
        tv_proreport_projname = findViewById(R.id.tv_proreport_projname);
        tv_proreport_allwotkhous = findViewById(R.id.tv_proreport_allwotkhous);
        tv_proreport_wotkhous = findViewById(R.id.tv_proreport_wotkhous);
        tv_protimeall_title = findViewById(R.id.tv_protimeall_title);
        tv_proreport_allwotkoverhous = findViewById(R.id.tv_proreport_allwotkoverhous);
        tv_proreport_wotkoverhous = findViewById(R.id.tv_proreport_wotkoverhous);
        cl_emptymessage = findViewById(R.id.cl_emptymessage);


        demoPopup = new DemoPopup(this);

        demoPopup.setBackground(0);
        tv_popup_click1 = (TextView) demoPopup.findViewById(R.id.tv_popup_click1);
        tv_popup_click2 = (TextView) demoPopup.findViewById(R.id.tv_popup_click2);


        // Depends on roleId, which onCreate reads before calling this method. Role 2 shows the
        // image and hides the text, and every other role does the reverse.
        if (roleId == 2) {
            img_proreport_pro.setVisibility(View.VISIBLE);
            tv_proreport_pro.setVisibility(View.GONE);
        } else {
            img_proreport_pro.setVisibility(View.GONE);
            tv_proreport_pro.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Project-wide totals for the current seach and worktype, with no department filter, written
     * to the "all" labels. Only onSuccess is handled, so a failure leaves the previous values on
     * screen.
     */
    private void initData() {
        String workTimeAll = "https://api.attendance.example/attenceinfo/findattencebyprojcode";

        PostRequest<String> allproject = OkGo.<String>post(workTimeAll)
                .tag(this)//
                .params("worktype", worktype)
                .params("projcode", seach)
                .cacheMode(CacheMode.NO_CACHE);
        allproject.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                // Reads the fields when the response arrives, so the log shows the current values,
                // which may differ from those that were sent.
                Log.e("initWorkTimeAll: ", "worktype" + worktype + "projcode" + seach);
                com.alibaba.fastjson.JSONObject jsonobject = JSON.parseObject(response.body());
                String code = jsonobject.getString("code");
                if ("1".equals(code)) {
                    Gson gson = new Gson();
                    ProReportListBean proReportSuccessBean = gson.fromJson(response.body(), ProReportListBean.class);
                    // Same two-decimal formatting as the department totals, so 3 becomes "3.00工".
                    String workTimeAll = String.format("%.2f", proReportSuccessBean.getData().getWorkTimeAll());
                    String workOverTimeAll = String.format("%.2f", proReportSuccessBean.getData().getWorkOverTimeAll());
                    Log.e("initData: ", response.body() + workTimeAll + "," + workOverTimeAll);
                    tv_proreport_allwotkhous.setText(workTimeAll + "工");
                    tv_proreport_allwotkoverhous.setText(workOverTimeAll + "工");

                } else if ("2".equals(code)) {
                    alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferencesUtil.logout(ProReportActivity.this);
                            finish();
                        }
                    }).show();
                } else {
                    alertDialog.setGone().setMsg(jsonobject.getString("message")).setPositiveButton("确定", null).show();
                }


            }
        });
    }


    /**
     * On each finger-down, hides the keyboard when the focused view is an EditText and the touch
     * falls outside it. The event is always passed on afterwards, so the touched view still
     * receives it.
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
     * Returns true only for a focused EditText that does not contain the touch point. A null or
     * non-EditText view returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // getLocationInWindow gives window coordinates, the same frame as the event's X and Y
            // at activity level.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The checks are strict, so a touch exactly on an edge counts as outside. For example,
            // a field at left 40 and top 200, 300 wide and 80 high, keeps the keyboard for a touch
            // at (100, 250) and hides it for one at (100, 300).
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else return true;

        } else return false;
    }

    private void hideKeyboard(IBinder token) {
        // A focused view that is not attached has no window token, and then nothing is hidden.
        if (token != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Enter runs a search on every non-UP action, which is normally the key-down. Holding the
        // key sends repeated key-down events and repeats the search each time. The event still
        // goes on to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {


            } else {
                // Empty text sets seach to "". initData and seachPro are still sent with an empty
                // projcode, because seachPro only stops on null.
                seach = et_proreport_seach.getText().toString();
                // Resets the filter to the first tab. If another tab was selected, onTabSelected
                // also queries, so the requests can go out twice.
                protabs_month.getTabAt(0).select();
                initData();
                seachPro();

            }


        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Loads the project and its departments for seach and worktype. On success it either clears
     * the screen for an unknown project or fills the pager and requests the first department's
     * totals. Only a null query returns early.
     */
    private void seachPro() {
        if (seach == null) {
            return;
        }

        String departmentAttenceList = "https://api.attendance.example/etdepartment/departmentattencelist";
        PostRequest<String> stringPostRequest = OkGo.<String>post(departmentAttenceList)
                .tag(this)//
                .params("projcode", seach)
                .params("worktype", worktype)
                .cacheMode(CacheMode.NO_CACHE);
        stringPostRequest.execute(new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                alertDialog.setGone().setMsg(ProReportActivity.this.getString(R.string.networkexception)).setPositiveButton("确定", null).show();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The code is read with fastjson, and only a "1" response is mapped with Gson into
                // ProSeachBean and stored in the field.
                com.alibaba.fastjson.JSONObject jsonobject = JSON.parseObject(response.body());
                String code = jsonobject.getString("code");

                if ("1".equals(code)) {
                    LoadDialog.dismiss(ProReportActivity.this);
                    Gson gson = new Gson();
                    proSeachBean = gson.fromJson(response.body(), ProSeachBean.class);
                    // A missing project or project name counts as "not found". The empty message
                    // is shown and the previous project's name, department totals and pager are
                    // cleared.
                    if (proSeachBean.getData().getProjInfo() == null || proSeachBean.getData().getProjInfo().getProjName() == null) {
                        cl_emptymessage.setVisibility(View.VISIBLE);
                        tv_proreport_projname.setText("");
                        tv_proreport_wotkhous.setText("0.00工");
                        tv_proreport_wotkoverhous.setText("0.00工");
                        viewPager.setAdapter(null);
                    } else {
                        cl_emptymessage.setVisibility(View.GONE);
                        // Kept for initWorkTimeAll, so later page changes query the project that
                        // was found rather than the raw typed text.
                        projCode = proSeachBean.getData().getProjInfo().getProjCode();
                        tv_proreport_projname.setText(projCode + " " + proSeachBean.getData().getProjInfo().getProjName());
                        List<ProSeachBean.DataBean.DepartmentListBean> departmentList = proSeachBean.getData().getDepartmentList();
                        sectionsPagerAdapter.setDepartmentList(departmentList);
                        viewPager.setAdapter(sectionsPagerAdapter);
                        // Rebuilds the department tabs from the adapter's page titles each time a
                        // search succeeds.
                        tabs.setupWithViewPager(viewPager);
                        if (departmentList.size() > 0) {
                            // More than three departments switch the tabs to scrollable. The mode
                            // is never set back, so a later search with fewer departments keeps
                            // scrolling.
                            if (departmentList.size() > 3) {
                                tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

                            }
                            // The first department's totals are requested here directly, since the
                            // pager starts on page 0 and this code does not rely on onPageSelected
                            // firing for it.
                            initWorkTimeAll(departmentList.get(0).getId());
                        } else {
                            tv_proreport_wotkhous.setText("0.00工");
                            tv_proreport_wotkoverhous.setText("0.00工");
                        }

                    }
                    // Runs for both found and not-found projects. One department replaces the tabs
                    // with its name, none shows a placeholder title, and two or more show the
                    // tabs.
                    if (proSeachBean.getData().getDepartmentList().size() == 1) {
                        tabs.setVisibility(View.GONE);
                        tv_protimeall_title.setVisibility(View.VISIBLE);
                        tv_protimeall_title.setText(proSeachBean.getData().getDepartmentList().get(0).getName());
                    } else if (proSeachBean.getData().getDepartmentList().size() == 0) {
                        Log.e("onSuccess: ", "TAG,");
                        tabs.setVisibility(View.GONE);
                        tv_protimeall_title.setVisibility(View.VISIBLE);
                        tv_protimeall_title.setText("暂无数据");
                    } else {
                        tabs.setVisibility(View.VISIBLE);
                        tv_protimeall_title.setVisibility(View.GONE);
                    }


                } else if ("2".equals(code)) {
                    alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferencesUtil.logout(ProReportActivity.this);
                            finish();
                        }
                    }).show();
                } else {
                    alertDialog.setGone().setMsg(jsonobject.getString("message")).setPositiveButton("确定", null).show();
                }


            }
        });
    }
}
