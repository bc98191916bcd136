/*
 * Shows the attendance list for the signed-in role. initData posts the stored roleId to the
 * attendance list endpoint. On a reply whose code is "1", it parses the body with Gson into a
 * fresh adapter for the RecyclerView. Code "2" asks the user to log in again, then clears the
 * login and closes the screen, and any other code shows the server's message. Pull-to-refresh
 * calls initData again, and every reply and every error ends both the refresh animation and the
 * loading dialog.
 */
package soa.db.capacity.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.adpter.AttendanceCenterAdapter;
import soa.db.capacity.modes.AttendanceCenterBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

public class AttendanceCenterActivity extends BaseActivity {
    private RecyclerView rv_attendance_list;
    private AttendanceCenterAdapter attendanceCenterAdapter;
    private RefreshLayout sr_attendance_center;
    /**
     * Placeholder view that is shown only when a successful load returns an empty list.
     */
    private View include_point;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_center);
        // One dialog is built here and reused by every response branch and by the error handler.
        alertDialog = new AlertDialog(this).builder();
        // initView must run first, because the request callbacks use the refresh layout, the list
        // and the placeholder that it looks up.
        initView();
        initData();
    }

    public void initData() {
        LoadDialog.show(this);
        SharedPreferences login = getSharedPreferences("Login", MODE_PRIVATE);
        PostRequest<String> post = OkGo.<String>post("https://api.capacity.example/attenceinfo/attencelist?");
        post.tag(this);
        // If no role is stored, -1 is sent as the roleid parameter.
        int roleId = login.getInt("roleId", -1);
        post.params("roleid", roleId);
        Log.e("sss", "" + "userid" + login.getInt("userid", -1) + ",roleId" + login.getInt("roleId", -1));

        post.cacheMode(CacheMode.NO_CACHE);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Refresh and dialog are stopped before the body is parsed, so they end whatever
                // code the reply carries.
                sr_attendance_center.finishRefresh();
                LoadDialog.dismiss(AttendanceCenterActivity.this);
                // The body is parsed twice: fastjson reads only the code and message, and Gson
                // maps the full body into AttendanceCenterBean.
                JSONObject jsonObject = JSON.parseObject(response.body());
                String code = jsonObject.getString("code");
                Log.e("sss", "code" + code);
                if("1".equals(code)){
                    Gson gson = new Gson();
                    AttendanceCenterBean attendanceCenterBean = gson.fromJson(response.body(), AttendanceCenterBean.class);
                    List<AttendanceCenterBean.DataBean> list = attendanceCenterBean.getData();
                    // Each successful load builds a new adapter and replaces the previous one
                    // instead of updating it.
                    attendanceCenterAdapter = new AttendanceCenterAdapter(AttendanceCenterActivity.this, AttendanceCenterActivity.this, list);
                    rv_attendance_list.setAdapter(attendanceCenterAdapter);
                    // An empty list leaves the list with no rows and shows the placeholder. Any
                    // other size hides it.
                    if (attendanceCenterBean.getData().size() == 0) {
                        include_point.setVisibility(View.VISIBLE);
                    } else {
                        include_point.setVisibility(View.GONE);
                    }
                }else if("2".equals(code)){
                    // Code "2" says the account details have changed. Confirming the dialog logs
                    // out and closes this screen.
                    alertDialog.setGone()
                                    .setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Logout runs before finish, so the stored login is
                                            // cleared before the screen closes.
                                            SharedPreferencesUtil.logout(AttendanceCenterActivity.this);
                                            finish();
                                        }
                                    }).show();
                }
                else{
                    // Any other code shows the server's "message" text with a plain confirm
                    // button.
                    alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadDialog.dismiss(AttendanceCenterActivity.this);
                sr_attendance_center.finishRefresh();
                // Network or HTTP failures show the generic network error string.
                alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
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
        });        include_point = findViewById(R.id.include_point);
        // The screen title comes from the "name" extra of the starting intent.
        tv_label_title.setText(getIntent().getStringExtra("name"));
        rv_attendance_list = findViewById(R.id.rv_attendance_list);
        //设置管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_attendance_list.setLayoutManager(linearLayoutManager);

        sr_attendance_center = findViewById(R.id.sr_attendance_center);
        // Load-more is off, so only pull-down refresh triggers a reload.
        sr_attendance_center.setEnableLoadMore(false);
        sr_attendance_center.setEnableOverScrollDrag(true);
        sr_attendance_center.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
    }
}
