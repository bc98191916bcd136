/*
 * Loads the department list once and builds two pagers from it, one per kind of transfer, each
 * with a page per department. The type tabs switch which pager is visible and rebind the shared
 * department tabs to it. initData runs after the listener is registered. When the list arrives,
 * the department tabs are bound to whichever pager is visible at that moment, so a type switch
 * made while loading is kept.
 */
package soa.db.capacity.activity;

import android.os.Bundle;
import android.view.View;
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

import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.DepartListModel;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

/**
 * Menu 107. The top tabs choose between permission transfer (ui/mail pages) and secondment
 * (ui/transfer pages); both pagers hold one page per department, under the same department tabs.
 */
public class TransferActivity extends BaseActivity {

    private AlertDialog myDialog;
    /**
     * Shared by both pagers: setupWithViewPager replaces its tabs with the page titles of
     * whichever pager it is bound to.
     */
    private TabLayout tabs;
    private ViewPager view_pager_mail, view_pager_transfer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        myDialog = new AlertDialog(this).builder();
        TextView tv_label_title = findViewById(R.id.tv_label_title);
        tv_label_title.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabs = findViewById(R.id.tabs);
        view_pager_mail = findViewById(R.id.view_pager_mail);
        view_pager_transfer = findViewById(R.id.view_pager_transfer);
        TabLayout tabs_type = findViewById(R.id.tabs_type);
        // Position 0 is the first tab added here and stands for the mail pager; the listener below
        // relies on that order.
        tabs_type.addTab(tabs_type.newTab().setText("权限转移"));
        tabs_type.addTab(tabs_type.newTab().setText("人员借调"));
        // Registered after both tabs are added, so the first tab's automatic selection does not
        // fire it; the pagers' starting visibility comes from the layout.
        tabs_type.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                boolean mail = tab.getPosition() == 0;
                view_pager_mail.setVisibility(mail ? View.VISIBLE : View.GONE);
                view_pager_transfer.setVisibility(mail ? View.GONE : View.VISIBLE);
                // If the list has not arrived yet, the chosen pager has no adapter and the
                // department tabs show nothing for it until initData's success binds them.
                tabs.setupWithViewPager(mail ? view_pager_mail : view_pager_transfer);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        initData();
    }

    private void initData() {
        LoadDialog.show(this);
        OkGo.<String>post("https://api.capacity.example/etdepartment/departmentlistbyaddress?")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(TransferActivity.this);
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        if ("1".equals(code)) {
                            List<DepartListModel.DataBean> departlist = new Gson().fromJson(response.body(), DepartListModel.class).getData();
                            // Both adapters get the same department list and the activity's
                            // fragment manager, so each pager holds one page per department.
                            view_pager_mail.setAdapter(new soa.db.capacity.activity.ui.mail.SectionsPagerAdapter(TransferActivity.this, getSupportFragmentManager(), departlist));
                            view_pager_transfer.setAdapter(new soa.db.capacity.activity.ui.transfer.SectionsPagerAdapter(TransferActivity.this, getSupportFragmentManager(), departlist));
                            // Reads the visibility the type tabs left behind. For example, if the
                            // second type tab was chosen during loading, the transfer pager is
                            // visible and gets the department tabs.
                            tabs.setupWithViewPager(view_pager_transfer.getVisibility() == View.VISIBLE ? view_pager_transfer : view_pager_mail);
                        } else if ("2".equals(code)) {
                            myDialog.setGone()
                                    .setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferencesUtil.logout(TransferActivity.this);
                                            finish();
                                        }
                                    }).show();
                        } else {
                            myDialog.setGone()
                                    .setMsg(jsonObject.getString("message"))
                                    .setPositiveButton("确定", null)
                                    .show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure no adapters are set and nothing retries, so the department
                        // tabs stay empty on this screen.
                        super.onError(response);
                        LoadDialog.dismiss(TransferActivity.this);
                        myDialog.setGone()
                                .setMsg(getString(R.string.networkexception))
                                .setPositiveButton("确定", null)
                                .show();
                    }
                });
    }
}
