/*
 * Lists the installation projects found by a server search, with counts of ongoing and completed
 * projects and a total cost. Each time the screen resumes it posts the last submitted search text;
 * the search button and the Enter key submit new text. A response code of "1" fills the counters
 * and the list, "2" asks the user to log in again and closes the screen, and any other code shows
 * the server's message. Tapping a project opens VueWebActivity with the stored login token, the
 * user id and that project's id.
 */
package soa.db.capacity.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.InstallLeaderBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

/**
 * 安装负责人
 */

public class InstallationLeaderActivity extends BaseActivity {

    private RecyclerView rv_seachpro_list;
    private RefreshLayout sr_pro_attence;
    private EditText et_proreport_seach;
    private RelativeLayout rl_proreport_seach;
    /**
     * Last submitted search text; it stays null until the user searches, so the first load posts a
     * null findfactor.
     */
    private String seach;
    /**
     * Latest successful response, replaced on each code "1" reply.
     */
    private InstallLeaderBean installLeaderbean;
    private AlertDialog alertDialog;
    private TextView tv_ongoing_installeader, tv_completed_installeader, tv_total_installeader;
    private ConstraintLayout cl_emptymessage;
    private View include_point;
    private QuickAdapter quickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installation_leader);

        // One dialog instance is reused for every message this screen shows.
        alertDialog = new AlertDialog(this).builder();

        initView();
        onClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just the first start, so the list is fetched
        // again with the last search text.
        seachPro(seach);
    }

    private void onClick() {
        rl_proreport_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seach = et_proreport_seach.getText().toString();
                seachPro(seach);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // dispatchKeyEvent sees key events for the whole window, not only the search box. Enter
        // searches on the press rather than the release, and the event is still passed on to the
        // superclass.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//回车键
            if (event.getAction() != KeyEvent.ACTION_UP) {
                seach = et_proreport_seach.getText().toString();
                seachPro(seach);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void seachPro(String seach) {
        // The loading dialog is dismissed in both onSuccess and onError, so every request path
        // closes it.
        LoadDialog.show(this);
        // The request is tagged with this activity so OkGo can cancel it by that tag; the search
        // text is sent as the findfactor form field.
        PostRequest<String> stringPostRequest = OkGo.<String>post("https://api.capacity.example/costinfo/getinstallationproj").tag(this).params("findfactor", seach);
        // NO_CACHE makes every search, including each resume, go to the network.
        stringPostRequest.cacheMode(CacheMode.NO_CACHE);
        stringPostRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                LoadDialog.dismiss(InstallationLeaderActivity.this);
                // fastjson is used only to read the code and message fields; on code "1" the whole
                // body is parsed a second time with Gson into the typed bean.
                JSONObject jsonObject = JSON.parseObject(response.body());
                String code = jsonObject.getString("code");
                Log.e("sss", "code" + code);
                if ("1".equals(code)) {
                    String data = jsonObject.getString("data");
                    Gson gson = new Gson();
                    installLeaderbean = gson.fromJson(response.body(), InstallLeaderBean.class);
                    // An empty result also reveals the empty panel. The counters and list always
                    // show this result.
                    if (installLeaderbean.getData().getProjInfoList().isEmpty()) {
                        cl_emptymessage.setVisibility(View.VISIBLE);
                    } else {
                        cl_emptymessage.setVisibility(View.GONE);
                    }
                    // The counters are rewritten on every successful reply, even when the project
                    // list is empty.
                    tv_ongoing_installeader.setText("进行中的项目:" + installLeaderbean.getData().getOngoing());
                    tv_completed_installeader.setText("已完工的项目:" + installLeaderbean.getData().getComplete());
                    tv_total_installeader.setText("合计费用:" + installLeaderbean.getData().getTotalCost() + "元");
                    quickAdapter.setList(installLeaderbean.getData().getProjInfoList());

                } else if ("2".equals(code)) {
                    // Code "2": after the user confirms, the stored login is cleared via
                    // SharedPreferencesUtil.logout and this screen closes.
                    alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesUtil.logout(InstallationLeaderActivity.this);
                            finish();
                        }
                    }).show();
                } else {
                    // Any other code shows the server's message, and confirming only closes the
                    // dialog.
                    alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadDialog.dismiss(InstallationLeaderActivity.this);
                // Network or HTTP failure shows the generic network error string, and the current
                // list is kept.
                alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
            }
        });
    }

    /**
     * Returns the placeholder "暂无" for a null or empty string and the input unchanged otherwise;
     * it is used for the two manager names.
     */
    private String isNull(String Str) {
        if (Str == null || Str.length() == 0) {
            return "暂无";
        } else return Str;
    }


    private void initView() {
        cl_emptymessage = findViewById(R.id.cl_emptymessage);
        tv_ongoing_installeader = findViewById(R.id.tv_ongoing_installeader);
        tv_completed_installeader = findViewById(R.id.tv_completed_installeader);
        tv_total_installeader = findViewById(R.id.tv_total_installeader);

        // The refresh layout has refresh and load-more turned off, so data changes only through
        // seachPro.
        sr_pro_attence = findViewById(R.id.sr_pro_installeader);
        rv_seachpro_list = findViewById(R.id.rv_pro_installeader);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_seachpro_list.setLayoutManager(manager);
        quickAdapter = new QuickAdapter(this);
        rv_seachpro_list.setAdapter(quickAdapter);
        sr_pro_attence.setEnableRefresh(false);
        sr_pro_attence.setEnableLoadMore(false);
        sr_pro_attence.setEnableOverScrollDrag(true);
        TextView tv_title = findViewById(R.id.tv_label_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The screen title comes from the "name" extra supplied by the caller.
        String name = getIntent().getStringExtra("name");
        tv_title.setText(name);
        et_proreport_seach = findViewById(R.id.et_seachpro_seach);
        rl_proreport_seach = findViewById(R.id.rl_seachpro_seach);

    }

    /**
     * Binds each project to the installleaderlist_item layout; the list is replaced as a whole by
     * setList in seachPro.
     */
    private class QuickAdapter extends BaseQuickAdapter<InstallLeaderBean.DataBean.ProjInfoListBean, BaseViewHolder> {
        private InstallationLeaderActivity installationLeaderActivity;

        public QuickAdapter(InstallationLeaderActivity installationLeaderActivity) {
            super(R.layout.installleaderlist_item);
            this.installationLeaderActivity = installationLeaderActivity;
        }

        @Override
        protected void convert(BaseViewHolder helper, InstallLeaderBean.DataBean.ProjInfoListBean item) {
            //1==进行中 其他==已完工
            if (item.getStatus() == 1) {
                helper.setBackgroundResource(R.id.ll_tip, R.drawable.img_card_tips);
                helper.setText(R.id.tv_card_tips, "进行中");
            } else {//已完工
                helper.setBackgroundResource(R.id.ll_tip, R.drawable.img_comple_card_tips);
                helper.setText(R.id.tv_card_tips, "已完工");
            }
            // Code and name are joined by two spaces; for example, code "P01" and name "Hall" give
            // "P01  Hall".
            helper.setText(R.id.tv_proattence_projname, item.getProjCode() + "  " + item.getProjName());
            helper.setText(R.id.tv_proattence_proqrcode, item.getBrandCode());
            helper.setText(R.id.tv_proattence_protype, item.getProjType());
            helper.setText(R.id.tv_proattence_operation_manager, "运营经理:" + isNull(item.getOperationManager()));
            helper.setText(R.id.tv_proattence_production_manager, "项目经理:" + isNull(item.getProductionManager()));
            helper.setText(R.id.tv_proattence_order_time, "下单时间:" + item.getOrderTime());
            // The remark is shown as an item count; for example, remark "5" gives "录入:5项".
            helper.setText(R.id.tv_installdear_total, "录入:" + item.getRemark() + "项");
            helper.setText(R.id.tv_installder_cost, "费用:" + item.getLoanAmount() + "元");

            // The listener is set again on every bind, so a recycled row always opens the item it
            // currently shows.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(InstallationLeaderActivity.this, VueWebActivity.class);
                    // Token and user id come from the "Login" preferences; if they are missing, ""
                    // and 0 are sent.
                    SharedPreferences share = getSharedPreferences("Login", MODE_PRIVATE);
                    intent.putExtra("token", share.getString("token", ""));
                    intent.putExtra("userid", share.getInt("userid", 0));

                    intent.putExtra("id", item.getId());//明细
                    intent.putExtra("menucode", "110");//安装负责人
                    startActivity(intent);
                }
            });
        }
    }
}
