/*
 * Lists pending permission-transfer requests and lets the user approve or refuse each one.
 * initView creates one AuditCenterQuickAdapter and attaches it. initData then wires the approve
 * and refuse icons on each row and calls OkGo, which fetches the list and stores it in the data
 * field. A row's click handlers read the transfer id from data at the clicked position. OKgo posts
 * the decision with status 1 or 2, and on code "1" it shows the server's data text and reloads the
 * list through OkGo.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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
import soa.db.capacity.modes.AuditCenterBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;
import soa.db.capacity.utils.TimeUtils;

public class AuditCenterActivity extends BaseActivity {
    private RecyclerView rv_audit_list;
    private AuditCenterQuickAdapter auditCenterQuickAdapter;
    private RefreshLayout sr_aduit;
    private View include_point;
    private int userid;
    /**
     * Last list returned by OkGo. The same object is handed to the adapter, so a row position in
     * the adapter indexes the matching entry here.
     */
    private List<AuditCenterBean.DataBean> data;
    private AlertDialog alertDialog;
    private TextView tv_audit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_center);
        alertDialog = new AlertDialog(this).builder();
        // initView must run first, because initData registers listeners on the adapter that
        // initView creates.
        initView();
        initData();
    }

    private void initData() {
        SharedPreferences login = getSharedPreferences("Login", MODE_PRIVATE);
       userid = login.getInt("userid", 0);
        Log.e("Tag","aaaa"+userid);
        // BaseQuickAdapter only reports child clicks for ids registered here, so taps on the two
        // icons would otherwise reach no listener.
        auditCenterQuickAdapter.addChildClickViewIds(R.id.iv_audit_approve, R.id.iv_audit_refuse);
        auditCenterQuickAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap first asks for confirmation. The request is sent only when the positive
                // button is pressed, and cancel does nothing.
                if (view.getId() == R.id.iv_audit_approve) {
                    alertDialog.setGone().setMsg("确定通过该权限转移吗？").setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured when the icon is tapped. The id is read when
                            // the user confirms. For example, approving the third row calls
                            // OKgo(1, data.get(2).getPermissionData().getId()).
                            OKgo(1, data.get(position).getPermissionData().getId());
                        }
                    }).show();
                }
                if (view.getId() == R.id.iv_audit_refuse) {
                    alertDialog.setGone().setMsg("确定拒绝该权限转移吗？").setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same lookup as approve, but with status 2 for refuse.
                            OKgo(2, data.get(position).getPermissionData().getId());
                        }
                    }).show();
                }
            }
        });
        // First load of the list. Pull-to-refresh later calls OkGo directly, so the click
        // listeners above are registered only once.
        OkGo();
    }

    /**
     * 请求网络数据
     */
    private void OkGo() {
        LoadDialog.show(this);
        // The request sends no parameters of its own. It carries only the common token and userid
        // headers set up by MyApplication.initOkGo.
        PostRequest<String> post = OkGo.<String>post("https://api.capacity.example/temppermissiontransfer/permissiontransferlist?");
        post.tag(this);
        post.cacheMode(CacheMode.NO_CACHE);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LoadDialog.dismiss(AuditCenterActivity.this.getParent());
                JSONObject jsonObject = JSON.parseObject(response.body());
                String code = jsonObject.getString("code");
                Log.e("sss", "code" + code);
                    if("1".equals(code)){
                        LoadDialog.dismiss(AuditCenterActivity.this);
                        Gson gson = new Gson();
                        // fastjson has already read the code. Gson maps the same body into
                        // AuditCenterBean for the list.
                        AuditCenterBean auditCenterBean = gson.fromJson(response.body(), AuditCenterBean.class);
                        data = auditCenterBean.getData();
                        // setNewInstance makes the adapter use this list as its rows, keeping
                        // click positions aligned with data.
                        auditCenterQuickAdapter.setNewInstance(data);
                        // An empty list hides the tv_audit label and shows the placeholder. A
                        // non-empty list does the reverse.
                        if (auditCenterBean.getData().size() == 0) {
                            tv_audit.setVisibility(View.GONE);
                            include_point.setVisibility(View.VISIBLE);
                        } else {
                            tv_audit.setVisibility(View.VISIBLE);
                            include_point.setVisibility(View.GONE);
                        }
                        // The pull-to-refresh animation is ended here, after the list has been
                        // shown.
                        sr_aduit.finishRefresh();}else if("2".equals(code)){
                        // Code "2" says the account details have changed. Confirming logs out,
                        // which clears the stored login, and closes the screen.
                        alertDialog.setGone()
                                        .setMsg("您的账号信息已发生变化请重新登录")
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                SharedPreferencesUtil.logout(AuditCenterActivity.this);
                                                finish();
                                            }
                                        }).show();
                }
                else{
                    // Any other code shows the server's "message" text.
                    alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadDialog.dismiss(AuditCenterActivity.this);
                // Failures dismiss the loading dialog and show the generic network error string.
                alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
            }
        });
    }

    /**
     * status is sent to the server (1 approve, 2 refuse), and id is the transfer id
     * taken from the row's permission data.
     */
    private void OKgo(int status, int id) {
        LoadDialog.show(this);
        // Posts the approve or refuse decision for one transfer. The reply uses the same codes as
        // the list request: "1" success, "2" login changed, anything else shows the message.
        PostRequest<String> post = OkGo.<String>post("https://api.capacity.example/temppermissiontransfer/permissiontransferbutton?");
        post.tag(this);
        post.params("status", status);
        post.params("transferid", id);
        post.cacheMode(CacheMode.NO_CACHE);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject = JSON.parseObject(response.body());
                String code = jsonObject.getString("code");
                Log.e("sss", "code" + code);
                   if("1".equals(code)){
                    // On success, the reply's "data" field holds the text shown to the user.
                    alertDialog.setGone().setMsg(jsonObject.getString("data")).setPositiveButton("确定", null).show();
                    // Reloads the list so the decided transfer reflects the server's current
                    // state. This reload shows its own loading dialog.
                    OkGo();
                }else if("2".equals(code)){
                        alertDialog.setGone()
                                        .setMsg("您的账号信息已发生变化请重新登录")
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                SharedPreferencesUtil.logout(AuditCenterActivity.this);
                                                finish();
                                            }
                                        }).show();
                }
                else{
                    alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                }
                // Runs after whichever branch handled the code.
                LoadDialog.dismiss(AuditCenterActivity.this);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadDialog.dismiss(AuditCenterActivity.this);
                // Failures dismiss the loading dialog and show the generic network error string.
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
        });        tv_label_title.setText(getIntent().getStringExtra("name"));
        include_point = findViewById(R.id.include_point);
        tv_audit = findViewById(R.id.tv_audit);
        rv_audit_list = findViewById(R.id.rv_audit_list);

        //设置管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_audit_list.setLayoutManager(linearLayoutManager);

        //设置适配器
        sr_aduit = findViewById(R.id.sr_aduit);
        // Load-more is off, so only pull-down refresh reloads the list.
        sr_aduit.setEnableLoadMore(false);
        sr_aduit.setEnableOverScrollDrag(true);
        // Created here, before initData runs, because initData attaches the child-click handling
        // to this instance.
        auditCenterQuickAdapter = new AuditCenterQuickAdapter();
        rv_audit_list.setAdapter(auditCenterQuickAdapter);
        sr_aduit.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads only the list and does not call initData, so listeners are not
                // registered again.
                OkGo();
            }
        });
    }

    /**
     * Binds each transfer to the audit_list row layout. The approve and refuse icons in that
     * layout are the child views that initData listens to.
     */
    private class AuditCenterQuickAdapter extends BaseQuickAdapter<AuditCenterBean.DataBean, BaseViewHolder> {
        public AuditCenterQuickAdapter() {
            super(R.layout.audit_list);
        }

        @Override
        protected void convert(BaseViewHolder holder, AuditCenterBean.DataBean item) {
            // Fills the department name and the two truename fields from the row's permission
            // data.
            holder.setText(R.id.tv_audit_department, item.getDepartmentName());
            holder.setText(R.id.audit_truename, item.getPermissionData().getTruename());
            holder.setText(R.id.audit_transfer_truename, item.getPermissionData().getTransferTruename());
            // The apply time is passed through TimeUtils.timesmd before it is shown.
            holder.setText(R.id.audit_date, TimeUtils.timesmd(item.getPermissionData().getApplyTime()));
        }
    }
}
