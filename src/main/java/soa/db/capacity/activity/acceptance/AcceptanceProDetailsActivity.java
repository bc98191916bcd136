/*
 * Shows one acceptance project's header and a list of its six acceptance checks (frame, factory
 * and installation, each as a self check and a customer check), and opens a check's work items
 * when a row is tapped. onCreate reads the role from the "Login" preferences and the project from
 * the intent, then initView wires the views and the adapter, and initData posts the project id to
 * the detail endpoint. The response fills two lists: pmList always holds all six checks, and
 * leadsList holds only the checks the server returned. Role 2 sees leadsList and has each tap
 * confirmed by a second request, while other roles see pmList and are gated by the row's local
 * status.
 */
package soa.db.capacity.activity.acceptance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.luck.picture.lib.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.AccenptanceStatusBean;
import soa.db.capacity.modes.AcceptanceDetailsBean;
import soa.db.capacity.modes.AcceptanceListBean;
import soa.db.capacity.modes.AcceptanceWorkItemLeftBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

/**
 * Both network callbacks run after onCreate has finished building pmList and leadsList, because
 * the requests are asynchronous; the adapter and the dialog are shared by the header request and
 * the row taps.
 */
public class AcceptanceProDetailsActivity extends BaseActivity {

    /**
     * Read once in onCreate and 0 when the preference is absent; the value 2 picks leadsList for
     * display and the server-checked tap path, and any other value picks pmList.
     */
    private int roleId = 0;

    private LinearLayout ll_details;//项目信息
    private TextView tv_details_pro_code;//项目编号
    private TextView tv_details_pro_name;//项目名称
    private TextView tv_details_pro_bos;//品尚项目经理
    private TextView tv_details_pro_cg;//生产项目经理
    private RecyclerView rv_list;//项目列表
    private SmartRefreshLayout sr;//刷新
    private QuickAdapter quickAdapter;
    /**
     * Taken from the "list" intent extra; every method here reads it without a null check, so the
     * caller must always supply a serializable project under that key.
     */
    private AcceptanceListBean.DataBean.ListBean list;//接收项目内容数据

    /**
     * Holds six fixed rows whose index is the server type minus one, so a response item of type 4
     * updates pmList.get(3); rows the server never mentions keep "未开始" and no order id.
     */
    private ArrayList<AccenptanceStatusBean> pmList;//默认显示的列表
    /**
     * Starts empty and gains one new bean per matching response item in server order, so it can
     * hold fewer than six rows, and a type repeated by the server appears as repeated rows.
     */
    private ArrayList<AccenptanceStatusBean> leadsList;//roleId为2时显示的列表


    /**
     * Built once in onCreate and reused both for the re-login prompt and for the network error
     * shown after a row tap.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceptance_pro_details);
        // Built before any request is sent, so both callbacks can always use it.
        alertDialog = new AlertDialog(this).builder();
        SharedPreferences sp = getSharedPreferences("Login", Context.MODE_PRIVATE);
        // A missing "roleId" key yields 0, which takes the default (non-2) path everywhere.
        roleId = sp.getInt("roleId", 0);
        list = (AcceptanceListBean.DataBean.ListBean) getIntent().getSerializableExtra("list");
        // initView must run before initData, because initData writes into the header TextViews and
        // its callback hands data to quickAdapter.
        initView();
        initData();
        //固定验收项
        pmList = new ArrayList<>();
        leadsList = new ArrayList<>();
        // The fourth argument is the type number the server uses, and the project id rides along
        // so a tap can send it as "projid".
        pmList.add(new AccenptanceStatusBean("框架验收", "自检", "未开始", 1, list.getProjectId()));
        pmList.add(new AccenptanceStatusBean("框架验收", "客户检", "未开始", 2, list.getProjectId()));
        pmList.add(new AccenptanceStatusBean("出厂验收", "自检", "未开始", 3, list.getProjectId()));
        pmList.add(new AccenptanceStatusBean("出厂验收", "客户检", "未开始", 4, list.getProjectId()));
        pmList.add(new AccenptanceStatusBean("安装验收", "自检", "未开始", 5, list.getProjectId()));
        pmList.add(new AccenptanceStatusBean("安装验收", "客户检", "未开始", 6, list.getProjectId()));


    }

    /**
     * Fills the header from the intent's project, then posts its id with caching off; code "1"
     * maps the data into both lists and sets the adapter, code "2" forces a re-login, and any
     * other code shows the server's message.
     */
    private void initData() {
        tv_details_pro_code.setText(list.getProjectCode());
        tv_details_pro_name.setText(list.getProjectName());
        tv_details_pro_bos.setText("品尚项目经理：" + list.getPmName());
        // The label prints whatever getPlantManagerId returns, without a name lookup.
        tv_details_pro_cg.setText("生产项目经理：" + list.getPlantManagerId());

        // The loading dialog is dismissed in both onError and onSuccess, so it never stays up
        // after the request ends.
        LoadDialog.show(this);
        OkGo.<String>post("https://backend.example//acceptance/acceptanceprojdetail")
                .tag(this)
                .params("projid", list.getProjectId())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(AcceptanceProDetailsActivity.this);
                        // On failure the adapter is never given a list, so the list area stays
                        // empty while the header remains filled.
                        ToastUtils.showToast(AcceptanceProDetailsActivity.this, getString(R.string.networkexception));
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(AcceptanceProDetailsActivity.this);
                        // fastjson reads only the code first, so the body is mapped into
                        // AcceptanceDetailsBean only when the code is "1".
                        JSONObject jsonO = JSON.parseObject(response.body());
                        String code = jsonO.getString("code");
                        if ("1".equals(code)) {
                            AcceptanceDetailsBean acceptanceDetailsBean = new Gson().fromJson(
                                    response.body(), AcceptanceDetailsBean.class);
                            // With empty data the loop is skipped but the adapter is still set:
                            // role 2 gets an empty list, while others get all six rows showing
                            // "未开始".
                            if (!acceptanceDetailsBean.getData().isEmpty()) {
                                for (int i = 0; i < acceptanceDetailsBean.getData().size(); i++) {
                                    // The six type branches below match the same way and differ
                                    // only in the pmList index and the stage and check labels; a
                                    // type outside 1 to 6 matches none and is ignored.
                                    if (acceptanceDetailsBean.getData().get(i).getType() == 1) {
                                        pmList.get(0).setOrderId(acceptanceDetailsBean.getData().get(i).getId());
                                        int status = acceptanceDetailsBean.getData().get(i).getStatus();//状态：1未开始，6已完成，其余未完成
                                        String str = "";
                                        // Example: status 1 gives "未开始", status 6 gives "已完成", and
                                        // any other value such as 3 falls to the default "未完成".
                                        switch (status) {
                                            case 1:
                                                str = "未开始";
                                                break;
                                            case 6:
                                                str = "已完成";
                                                break;
                                            default:
                                                str = "未完成";
                                        }
                                        pmList.get(0).setStatus(str);
                                        // A new bean is built instead of reusing the pmList entry,
                                        // so the two lists never share objects and a later change
                                        // to one does not show in the other.
                                        AccenptanceStatusBean leadsBeanSelf = new AccenptanceStatusBean("框架验收", "自检", str, 1, list.getProjectId());
                                        leadsBeanSelf.setOrderId(acceptanceDetailsBean.getData().get(i).getId());
                                        leadsList.add(leadsBeanSelf);
                                    }
                                    // Type 2 is the frame customer check and updates
                                    // pmList.get(1).
                                    if (acceptanceDetailsBean.getData().get(i).getType() == 2) {
                                        pmList.get(1).setOrderId(acceptanceDetailsBean.getData().get(i).getId());
                                        int status = acceptanceDetailsBean.getData().get(i).getStatus();//状态：1未开始，6已完成，其余未完成
                                        String str = "";
                                        switch (status) {
                                            case 1:
                                                str = "未开始";
                                                break;
                                            case 6:
                                                str = "已完成";
                                                break;
                                            default:
                                                str = "未完成";
                                        }
                                        pmList.get(1).setStatus(str);
                                        AccenptanceStatusBean leadsBeanKh = new AccenptanceStatusBean("框架验收", "客户检", str, 2, list.getProjectId());
                                        leadsBeanKh.setOrderId(acceptanceDetailsBean.getData().get(i).getId());
                                        leadsList.add(leadsBeanKh);
                                    }
                                    // Type 3 is the factory self check and updates pmList.get(2).
                                    if (acceptanceDetailsBean.getData().get(i).getType() == 3) {
                                        pmList.get(2).setOrderId(acceptanceDetailsBean.getData().get(i).getId());
                                        int status = acceptanceDetailsBean.getData().get(i).getStatus();//状态：1未开始，6已完成，其余未完成
                                        String str = "";
                                        switch (status) {
                                            case 1:
                                                str = "未开始";
                                                break;
                                            case 6:
                                                str = "已完成";
                                                break;
                                            default:
                                                str = "未完成";
                                        }
                                        pmList.get(2).setStatus(str);
                                        AccenptanceStatusBean leadsBeanSelf = new AccenptanceStatusBean("出厂验收", "自检", str, 3, list.getProjectId());
                                        leadsBeanSelf.setOrderId(acceptanceDetailsBean.getData().get(i).getId());
                                        leadsList.add(leadsBeanSelf);
                                    }
                                    // Type 4 is the factory customer check and updates
                                    // pmList.get(3).
                                    if (acceptanceDetailsBean.getData().get(i).getType() == 4) {
                                        pmList.get(3).setOrderId(acceptanceDetailsBean.getData().get(i).getId());
                                        int status = acceptanceDetailsBean.getData().get(i).getStatus();//状态：1未开始，6已完成，其余未完成
                                        String str = "";
                                        switch (status) {
                                            case 1:
                                                str = "未开始";
                                                break;
                                            case 6:
                                                str = "已完成";
                                                break;
                                            default:
                                                str = "未完成";
                                        }
                                        pmList.get(3).setStatus(str);
                                        AccenptanceStatusBean leadsBeanKh = new AccenptanceStatusBean("出厂验收", "客户检", str, 4, list.getProjectId());
                                        leadsBeanKh.setOrderId(acceptanceDetailsBean.getData().get(i).getId());
                                        leadsList.add(leadsBeanKh);
                                    }
                                    // Type 5 is the installation self check and updates
                                    // pmList.get(4).
                                    if (acceptanceDetailsBean.getData().get(i).getType() == 5) {
                                        pmList.get(4).setOrderId(acceptanceDetailsBean.getData().get(i).getId());
                                        int status = acceptanceDetailsBean.getData().get(i).getStatus();//状态：1未开始，6已完成，其余未完成
                                        String str = "";
                                        switch (status) {
                                            case 1:
                                                str = "未开始";
                                                break;
                                            case 6:
                                                str = "已完成";
                                                break;
                                            default:
                                                str = "未完成";
                                        }
                                        pmList.get(4).setStatus(str);
                                        AccenptanceStatusBean leadsBeanSelf = new AccenptanceStatusBean("安装验收", "自检", str, 5, list.getProjectId());
                                        leadsBeanSelf.setOrderId(acceptanceDetailsBean.getData().get(i).getId());
                                        leadsList.add(leadsBeanSelf);
                                    }

                                    // Type 6 is the installation customer check and updates
                                    // pmList.get(5).
                                    if (acceptanceDetailsBean.getData().get(i).getType() == 6) {
                                        pmList.get(5).setOrderId(acceptanceDetailsBean.getData().get(i).getId());
                                        int status = acceptanceDetailsBean.getData().get(i).getStatus();//状态：1未开始，6已完成，其余未完成
                                        String str = "";
                                        switch (status) {
                                            case 1:
                                                str = "未开始";
                                                break;
                                            case 6:
                                                str = "已完成";
                                                break;
                                            default:
                                                str = "未完成";
                                        }
                                        pmList.get(5).setStatus(str);
                                        AccenptanceStatusBean leadsBeanKh = new AccenptanceStatusBean("安装验收", "客户检", str, 6, list.getProjectId());
                                        leadsBeanKh.setOrderId(acceptanceDetailsBean.getData().get(i).getId());
                                        leadsList.add(leadsBeanKh);
                                    }
                                }


                            }
                            // The role decides which list is shown; both lists are filled either
                            // way.
                            if (roleId == 2) {
                                quickAdapter.setNewInstance(leadsList);
                            } else {
                                quickAdapter.setNewInstance(pmList);
                            }
                        } else if ("2".equals(code)) {
                            // Code "2" means the account details changed, and confirming clears
                            // the login through SharedPreferencesUtil and closes this screen.
                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferencesUtil.logout(AcceptanceProDetailsActivity.this);
                                            finish();

                                        }
                                    }).show();
                        } else {
                            // Any code other than "1" or "2" shows the server's "message" field as
                            // a toast.
                            ToastUtils.showToast(AcceptanceProDetailsActivity.this, jsonO.getString("message"));
                        }

                    }
                });


    }

    /**
     * Binds the header views, turns the refresh layout into a static container, sets the title and
     * back button, and attaches an empty adapter that initData's callback fills later.
     */
    private void initView() {

        ll_details = findViewById(R.id.ll_details);
        tv_details_pro_code = findViewById(R.id.tv_details_pro_code);
        tv_details_pro_name = findViewById(R.id.tv_details_pro_name);
        tv_details_pro_bos = findViewById(R.id.tv_details_pro_bos);
        tv_details_pro_cg = findViewById(R.id.tv_details_pro_cg);
        rv_list = findViewById(R.id.rv_list);
        sr = findViewById(R.id.sr);
        // Pull-to-refresh and load-more are both off because the data is loaded once in onCreate;
        // only the over-scroll bounce is left on.
        sr.setEnableRefresh(false);
        sr.setEnableLoadMore(false);
        sr.setEnableOverScrollDrag(true);

        //顶部导航栏
        TextView label_title = findViewById(R.id.tv_label_title);
        label_title.setText("项目详情");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //RecyclerView
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(mLinearLayoutManager);
        // The adapter gets the activity so its callbacks can use it as the Context for dialogs,
        // toasts and intents.
        quickAdapter = new QuickAdapter(this);
        rv_list.setAdapter(quickAdapter);
    }

    /**
     * A non-static inner class, so row clicks can read the activity's roleId, list and alertDialog
     * directly.
     */
    private class QuickAdapter extends BaseQuickAdapter<AccenptanceStatusBean, BaseViewHolder> {
        private AcceptanceProDetailsActivity activity;

        public QuickAdapter(AcceptanceProDetailsActivity activity) {
            super(R.layout.rv_list_item);
            this.activity = activity;
        }

        @Override
        protected void convert(BaseViewHolder helper, AccenptanceStatusBean item) {


            helper.setText(R.id.tv_name, item.getName());//验收标题


            // Example: a bean built as ("出厂验收", "自检", "已完成", 3, id) shows "自检 已完成" here and "出厂验收"
            // as the title.
            helper.setText(R.id.tv_status, item.getChannel() + " " + item.getStatus());//验收状态


            // The color is chosen by the exact status text, so a status string other than these
            // three keeps the layout's default color.
            switch (item.getStatus()) {
                case "已完成":
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#87B603"));
                    break;

                case "未完成":
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#F59A23"));
                    break;
                case "未开始":
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#7F7F7F"));
                    break;
            }

            // The listener is set again on every bind, so a recycled view always acts on the item
            // it currently shows.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For role 2, the remaining work items are fetched first using the row's order
                    // id, project id and type, and the work-item screen opens only if the server
                    // returns any.
                    if (roleId == 2) {
                        //先请求工作项数据，根据返回结果判断是否跳转
                        OkGo.<String>post("https://backend.example//acceptance/acceptanceorderleft")
                                .tag(this)
                                .params("orderid", item.getOrderId())
                                .params("projid", item.getProjId())
                                .params("type", item.getType())
                                .cacheMode(CacheMode.NO_CACHE)
                                .execute(new StringCallback() {

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        LoadDialog.dismiss(activity);
                                        // On failure the same network error is shown both as a
                                        // dialog and as a toast, and nothing is opened.
                                        alertDialog.setGone()
                                                .setMsg(getString(R.string.networkexception))
                                                .setPositiveButton("确定", null).show();
                                        ToastUtils.showToast(activity, getString(R.string.networkexception));
                                    }

                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        LoadDialog.dismiss(activity);
                                        JSONObject jsonO = JSON.parseObject(response.body());
                                        String code = jsonO.getString("code");
                                        Log.e("sss", "code" + code);
                                        // Only code "1" leads to the data check; codes "2" and
                                        // others are handled as in initData.
                                        if ("1".equals(code)) {
                                            jsonO.getString("data");
                                            AcceptanceWorkItemLeftBean acceptanceWorkItemLeftBean = new Gson().fromJson(response.body(), AcceptanceWorkItemLeftBean.class);
                                            // Empty data means the check has not started, so the
                                            // user gets a toast instead of the work-item screen.
                                            if (acceptanceWorkItemLeftBean.getData().isEmpty()) {
                                                ToastUtils.showToast(getContext(), "验收未开始");
                                            } else {
                                                // The next screen receives the tapped row's bean
                                                // under "list" and the project code under "proCode".
                                                Intent intent = new Intent(activity, AcceptanceProWorkItemActivity.class);
                                                intent.putExtra("list", item);
                                                intent.putExtra("proCode", list.getProjectCode());
                                                startActivity(intent);
                                            }
                                        } else if ("2".equals(code)) {
                                            // This re-login prompt runs the same steps as the one
                                            // in initData: clear the login, then finish this
                                            // screen.
                                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录")
                                                    .setPositiveButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            SharedPreferencesUtil.logout(activity);
                                                            finish();

                                                        }
                                                    }).show();
                                        } else {
                                            ToastUtils.showToast(activity, jsonO.getString("message"));
                                        }
                                    }


                                });

                    } else {
                        if (item.getStatus() == "未开始") {
                            ToastUtils.showToast(getContext(), "验收未开始");
                        } else {
                            // For other roles no request is made, and the row bean and project
                            // code are passed under the same keys as on the role-2 path.
                            Intent intent = new Intent(activity, AcceptanceProWorkItemActivity.class);
                            intent.putExtra("list", item);
                            intent.putExtra("proCode", list.getProjectCode());
                            startActivity(intent);
                        }

                    }
                }
            });
        }
    }
}
