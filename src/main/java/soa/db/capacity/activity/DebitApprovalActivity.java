/*
 * Shows the staff-transfer requests fetched from the server and lets the user approve or refuse
 * each one. onCreate runs initView before initData, because initData attaches listeners to
 * sr_debit and debitQuickAdapter, which initView creates, and then starts the first load through
 * OkGo. The list response is read twice: fastjson reads the code and the nested total, and Gson
 * maps the whole body into debitBean. The adapter shows debitBean, and the item-click handlers
 * index into it. Approving or refusing goes through askButton, which reloads the list through OkGo
 * when it succeeds.
 */
package soa.db.capacity.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.DebitBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;
import soa.db.capacity.utils.TimeUtils;

public class DebitApprovalActivity extends BaseActivity {

    /**
     * One dialog is shared by every handler; each use resets it through setGone and a new message
     * before show.
     */
    private AlertDialog alertDialog;
    private TextView tv_debit_default,tv_debit_department;
    private CardView cv_debit;
    private View include_point;
    /**
     * Filled from the "Login" preferences in initData, and 0 when no userid is stored.
     */
    private int userid;
    private RefreshLayout sr_debit;
    private RecyclerView rv_debit;
    private DebitQuickAdapter debitQuickAdapter;
    /**
     * Holds the last list response that Gson mapped. The click handlers read the transfer ids from
     * it by adapter position, so it has to match the rows the adapter is showing.
     */
    private DebitBean debitBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debit_approval);
        // Built before initView and initData so that it exists before any network callback can use
        // it.
        alertDialog = new AlertDialog(this).builder();
        initView();
        initData();
    }

    /**
     * Loads the list. It runs when the screen opens, on pull-to-refresh, and after a successful
     * approve or refuse.
     */
    private void OkGo(){
        LoadDialog.show(this);
        OkGo.<String>post("https://api.app.example/temppersontransfer/persontransferlist?")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(DebitApprovalActivity.this);
                        // finishRefresh is called on error as well, so the pull-to-refresh
                        // indicator stops whatever the outcome.
                        sr_debit.finishRefresh();
                        alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(DebitApprovalActivity.this);
                        sr_debit.finishRefresh();
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        Log.e("sss","code"+code);
                        // Code "1" fills the list, "2" forces a new login, and any other code
                        // shows the server's message.
                        if ("1".equals(code)){
                            String data = jsonObject.getString("data");
                            JSONObject o =JSON.parseObject(data);
                            // The total is read from a "data" field inside the outer "data"
                            // object, so the count sits under the same key one level down.
                            String total = o .getString("data");
                            // A data string of exactly two characters, such as "{}", shows the
                            // include_point view and hides the card and the default text. Any
                            // longer string does the opposite.
                            if (data.length() == 2){
                                include_point.setVisibility(View.VISIBLE);
                                cv_debit.setVisibility(View.GONE);
                                tv_debit_default.setVisibility(View.GONE);
                            }else{
                                include_point.setVisibility(View.GONE);
                                cv_debit.setVisibility(View.VISIBLE);
                                tv_debit_default.setVisibility(View.VISIBLE);
                            }
                            Log.e("sss","total"+total);
                            // When the inner total is "0", the list is emptied; the department label
                            // is left as it was.
                            if ("0".equals(total)){
                                debitQuickAdapter.setNewInstance(null);
                            }else{
                                Gson gson = new Gson();
                                // Gson parses the full body again, not the inner string, so
                                // DebitBean models the outer envelope and reaches the list through
                                // getData().
                                debitBean =gson.fromJson(response.body(), DebitBean.class);
                                tv_debit_department.setText(debitBean.getData().getDepartmentName());
                                // setNewInstance replaces the adapter's whole list, so a refresh
                                // never adds duplicate rows.
                                debitQuickAdapter.setNewInstance(debitBean.getData().getPermissionData());

                            }
                        }else if ("2".equals(code)){
                            // The single button clears the stored login through
                            // SharedPreferencesUtil.logout and then closes this screen.
                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定",new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    SharedPreferencesUtil.logout(DebitApprovalActivity.this);
                                    finish();
                                }
                            }).show();
                        }else{
                            alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                        }
                    }
                });
    }


    private void initData() {
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        userid = sp.getInt("userid",0);
        // The first load starts before the listeners below are attached. The response arrives in a
        // callback, and by then the listeners are in place.
        OkGo();


        sr_debit.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                OkGo();
            }
        });

        // This fires only for the child view ids registered in initView through
        // addChildClickViewIds.
        debitQuickAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_debit_approve) {
                    alertDialog.setGone().setMsg("确认通过该人员借调吗？")
                            .setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position captured from the click is used to read the id from
                            // debitBean when the user confirms. Approve sends type 1.
                            askButton(1,debitBean.getData().getPermissionData().get(position).getId());

                        }
                    }).show();

                } else if (view.getId() == R.id.iv_debit_refuse) {
                    alertDialog.setGone().setMsg("确认拒绝该人员借调吗？")
                            .setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Refuse sends type 2 for the same row lookup.
                            askButton(2,debitBean.getData().getPermissionData().get(position).getId());

                        }
                    }).show();

                }

            }

        });


    }
    /**
     * type is 1 for approve and 2 for refuse, as passed by the two click handlers; transferId is sent
     * as the transfer id.
     */
    private void askButton(int type,int transferId) {
        LoadDialog.show(this);
        // Sends approvestatus and transferid as post parameters, with caching turned off like the
        // list request.
        OkGo.<String>post("https://api.app.example/temppersontransfer/persontransferbutton?")
                .tag(this)
                .params("approvestatus",type)
                .params("transferid",transferId)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(DebitApprovalActivity.this);
                        alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(DebitApprovalActivity.this);
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        String data = jsonObject.getString("data");
                        String message = jsonObject.getString("message");
                        if ("1".equals(code)){
                            // On success the server's data string is shown as the message, and
                            // OkGo reloads so the list shows the new status.
                            alertDialog.setGone().setMsg(data).setPositiveButton("确定", null).show();
                            OkGo();
                        }else if ("2".equals(code)){
                            // Same relogin flow as the list request: the dialog button logs out
                            // and finishes the screen.
                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定",new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    SharedPreferencesUtil.logout(DebitApprovalActivity.this);
                                    finish();
                                }
                            }).show();
                        }else{
                            // Any other code shows the server's message field with a single
                            // button.
                            alertDialog.setGone().setMsg(message).setPositiveButton("确定", null).show();
                        }

                        Log.e("sss","code"+code);

                    }
                });
    }

    private void initView() {
        TextView name = findViewById(R.id.tv_label_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title comes from the "name" intent extra. getStringExtra returns null when it is
        // missing.
        name.setText(getIntent().getStringExtra("name"));

        include_point = findViewById(R.id.include_point);
        tv_debit_department = findViewById(R.id.tv_debit_department);
        sr_debit = findViewById(R.id.sr_debit);
        // Load-more is off because the list request sends no paging parameters, so the first
        // request fills the whole list.
        sr_debit.setEnableLoadMore(false);
        sr_debit.setEnableOverScrollDrag(true);//是否启用越界拖动
        rv_debit = findViewById(R.id.rv_debit);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_debit.setLayoutManager(linearLayoutManager);

        cv_debit = findViewById(R.id.cv_debit);
        tv_debit_default = findViewById(R.id.tv_debit_default);

        debitQuickAdapter = new DebitQuickAdapter();
        // Only these two image ids produce child-click events for the listener set in initData.
        debitQuickAdapter.addChildClickViewIds(R.id.iv_debit_approve,R.id.iv_debit_refuse);
        rv_debit.setAdapter(debitQuickAdapter);

    }

    /**
     * Binds each permission-data item to a debit_list row, showing the transferred person's name,
     * their original department and the apply date.
     */
    private class DebitQuickAdapter extends BaseQuickAdapter<DebitBean.DataBean.PermissionDataBean, BaseViewHolder> {

        public DebitQuickAdapter() {
            super(R.layout.debit_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, DebitBean.DataBean.PermissionDataBean item) {
            helper.setText(R.id.debit_truename,item.getTransferTruename());
            helper.setText(R.id.debit_transfer_department,item.getDepartmentOriginalName());
            // The raw apply time is passed through TimeUtils.timesmd before it is shown.
            helper.setText(R.id.debit_date,TimeUtils.timesmd(item.getApplyTime()));


        }
    }
}
