/*
 * Shows installation cost statistics for projects. On start it loads the list, and the search
 * button or the Enter key reloads it filtered by the typed text. Each load shows a progress dialog
 * and posts the filter to the cost list endpoint. On success it fills the summary totals and the
 * project list; code "2" forces a logout, and other codes or network errors show a message in one
 * shared alert dialog. Each project row shows status, codes, managers, order time and amounts, and
 * a tap opens the installation detail screen with the project and preformatted totals.
 */
package soa.db.capacity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.InstallCostListBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

//安装费用统计
public class ManagerialStatisticsActivity extends BaseActivity {

    private ConstraintLayout cl_emptymessage;
    private TextView tv_cost_total;
    private TextView tv_ongoing_project;
    private TextView tv_completed_project;
    private TextView tv_budget_total;
    private TextView tv_borrowing_total;
    private EditText et_proreport_seach;
    private RelativeLayout rl_proreport_seach;
    private RecyclerView rv_seachpro_list;
    private QuickAdapter quickAdapter;
    private RefreshLayout sr_pro_attence;
    /**
     * Current filter text; it stays null until the user searches, so the first load is sent with
     * it unset.
     */
    private String seach;
    /**
     * One dialog instance serves every error and logout message, so each use sets its message and
     * button again before show.
     */
    private AlertDialog alertDialog;
    /**
     * The last parsed response, replaced on each load that returns code "1".
     */
    private InstallCostListBean installCostListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managerial_statistics);
        // The dialog is built before any request starts, so every callback finds it ready.
        alertDialog = new AlertDialog(this).builder();
        initView();
        onClick();
        // The first load runs with seach still null, before any text has been typed.
        seachPro(seach);
    }

    private void onClick() {
        rl_proreport_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent untrimmed, and an empty field is sent as is.
                seach = et_proreport_seach.getText().toString();
                seachPro(seach);
            }
        });
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        //监听键盘回车键
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() != KeyEvent.ACTION_UP)) {
            // Fires on each Enter event except the key release and reads the same field as the
            // search button.
            seach = et_proreport_seach.getText().toString();
            seachPro(seach);
        }
        return super.dispatchKeyEvent(event);
    }

    private void seachPro(String seach) {
        // Both callbacks dismiss the progress dialog first, so every finished request closes it,
        // whether it succeeded or failed.
        LoadDialog.show(this);
        OkGo.<String>post("https://server.example/costinfo/getcostinstallationlist")
                .tag(this)
                .params("findfactor", seach)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(ManagerialStatisticsActivity.this);
                        // A network failure shows the shared network-error string with a plain
                        // confirm button.
                        alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定",null).show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(ManagerialStatisticsActivity.this);
                        // fastjson reads only the code; Gson maps the full body into
                        // InstallCostListBean only when the code is "1".
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        Log.e("sss", "code"+code);
                        if ("1".equals(code)) {
                             String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            installCostListBean = gson.fromJson(response.body(), InstallCostListBean.class);
                            // The empty view is toggled for an empty list. The totals and the list
                            // always show this search's result.
                            if (installCostListBean.getData().getProjInfoList().isEmpty()) {
                                cl_emptymessage.setVisibility(View.VISIBLE);
                            } else {
                                cl_emptymessage.setVisibility(View.GONE);
                            }
                            // The summary counts and amounts come from the response's data object,
                            // not from adding up the list rows.
                            tv_ongoing_project.setText("进行中的项目:" + installCostListBean.getData().getOngoing());
                            tv_completed_project.setText("已完工的项目:" + installCostListBean.getData().getComplete());
                            tv_budget_total.setText("预算合计:" + installCostListBean.getData().getBudgetAmountTotal() + "元");
                            tv_borrowing_total.setText("借款合计:" + installCostListBean.getData().getLoanAmountTotal() + "元");
                            tv_cost_total.setText("费用合计:" +  installCostListBean.getData().getCostAmountTotal() + "元");
                            // setList replaces the rows with this response's list, so no rows from
                            // an earlier search remain.
                            quickAdapter.setList(installCostListBean.getData().getProjInfoList());
                        } else if ("2".equals(code)) {
                            // On code "2", confirming the dialog calls
                            // SharedPreferencesUtil.logout and then closes this screen.
                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定",new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferencesUtil.logout(ManagerialStatisticsActivity.this);
                                    finish();
                                }
                            }).show();
                        } else {
                            // Any other code shows the server's "message" field.
                            alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定",null).show();
                        }
                    }

                });
    }

    /**
     * Returns the placeholder "暂无" for null or empty text; rows use it when a manager name is
     * missing.
     */
    private String isNull(String key) {
        if (key == null || key.length() == 0) {
            return "暂无";
        } else {
            return key;
        }

    }

    private void initView() {
        cl_emptymessage=findViewById(R.id.cl_emptymessage);
        tv_ongoing_project=findViewById(R.id.tv_ongoing_project);
        tv_completed_project=findViewById(R.id.tv_completed_project);
        tv_budget_total=findViewById(R.id.tv_budget_total);
        tv_borrowing_total=findViewById(R.id.tv_borrowing_total);
        tv_cost_total=findViewById(R.id.tv_cost_total);
        sr_pro_attence = findViewById(R.id.sr_pro_attence);
        rv_seachpro_list = findViewById(R.id.rv_pro_attence);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_seachpro_list.setLayoutManager(linearLayoutManager);
        quickAdapter = new QuickAdapter(this);
        rv_seachpro_list.setAdapter(quickAdapter);
        // Pull-to-refresh and load-more are both off, and only overscroll drag stays on, so the
        // list bounces but never triggers a reload.
        sr_pro_attence.setEnableRefresh(false);
        sr_pro_attence.setEnableLoadMore(false);
        sr_pro_attence.setEnableOverScrollDrag(true);
        TextView tv_label_title = findViewById(R.id.tv_label_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerialStatisticsActivity.this.finish();
            }
        });
        // The title comes from the "name" extra; if that extra is missing, the title shows
        // nothing.
        Intent intent = getIntent();
        String truename = intent.getStringExtra("name");
        tv_label_title.setText(truename);
        et_proreport_seach = findViewById(R.id.et_seachpro_seach);
        rl_proreport_seach = findViewById(R.id.rl_seachpro_seach);
    }

    /**
     * Binds each project to proattencelist_item and opens its detail screen on tap.
     */
    private class QuickAdapter extends BaseQuickAdapter<InstallCostListBean.DataBean.ProjInfoListBean, BaseViewHolder> {
        private ManagerialStatisticsActivity managerialStatisticsActivity;

        public QuickAdapter(ManagerialStatisticsActivity managerialStatisticsActivity) {
            super(R.layout.proattencelist_item);
            this.managerialStatisticsActivity = managerialStatisticsActivity;
        }

        @Override
        protected void convert(BaseViewHolder helper, final InstallCostListBean.DataBean.ProjInfoListBean listBean) {
            // Status 1 shows the in-progress tag and any other value shows completed. Both
            // branches set the tag views because rows are reused.
            if (listBean.getStatus()==1) {
                helper.setBackgroundResource(R.id.ll_tip,R.drawable.img_card_tips);
                helper.setText(R.id.tv_card_tips,"进行中");
            } else {
                helper.setBackgroundResource(R.id.ll_tip,R.drawable.img_comple_card_tips);
                helper.setText(R.id.tv_card_tips,"已完工");
            }
            helper.setText(R.id.tv_proattence_projname, listBean.getProjCode() + "  " + listBean.getProjName());
            helper.setText(R.id.tv_proattence_proqrcode, listBean.getBrandCode());
            helper.setText(R.id.tv_proattence_protype, listBean.getProjType());
            helper.setText(R.id.tv_proattence_operation_manager, "运营经理:" + isNull(listBean.getOperationManager()));
            helper.setText(R.id.tv_proattence_production_manager, "项目经理:" + isNull(listBean.getProductionManager()));

            // A value longer than 10 characters is cut before its first space; for example, a
            // 19-character value whose first space is at index 10 keeps its first 10 characters. A
            // null value or one of 10 characters or fewer is shown unchanged.
            if (listBean.getOrderTime() != null && listBean.getOrderTime().length() > 10) {
                helper.setText(R.id.tv_proattence_order_time, "下单时间:" + listBean.getOrderTime().substring(0, listBean.getOrderTime().indexOf(" ")));
            } else {
                helper.setText(R.id.tv_proattence_order_time, "下单时间:" + listBean.getOrderTime());
            }
            // compareTo returns 1 when the loan is greater than the budget, for example a loan of
            // 5000 against a budget of 4000, and then all three amounts turn red. An equal or
            // smaller loan sets them back to black, which reused rows need.
            if (listBean.getLoanAmount().compareTo(listBean.getBudgetAmount()) == 1) {
                helper.setTextColor(R.id.tv_proattence_work, Color.RED);
                helper.setTextColor(R.id.tv_proattence_workover, Color.RED);
                helper.setTextColor(R.id.tv_proattence_total, Color.RED);
            } else {
                helper.setTextColor(R.id.tv_proattence_work, Color.BLACK);
                helper.setTextColor(R.id.tv_proattence_workover, Color.BLACK);
                helper.setTextColor(R.id.tv_proattence_total, Color.BLACK);
            }
            helper.setText(R.id.tv_proattence_total,"费用:"+listBean.getCostAmount()+"元");
            helper.setText(R.id.tv_proattence_work, "预算:" + listBean.getBudgetAmount() + "元");
            helper.setText(R.id.tv_proattence_workover, "借款:" + listBean.getLoanAmount() + "元");
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ManagerialStatisticsActivity.this, InstallationDetailsActivity.class);
                    // The whole bean goes along as an extra, together with the title and the three
                    // totals already formatted for display.
                    intent.putExtra("costamountlist", listBean);
                    intent.putExtra("proname", listBean.getProjCode() + " " + listBean.getProjName());
                    intent.putExtra("budgetamount", "预算合计:" + listBean.getBudgetAmount() + "元");
                    intent.putExtra("loanamount", "借款合计:" + listBean.getLoanAmount() + "元");
                    intent.putExtra("costamount", "费用合计:" + listBean.getCostAmount() + "元");
                    startActivity(intent);
                }
            });
        }
    }
}
