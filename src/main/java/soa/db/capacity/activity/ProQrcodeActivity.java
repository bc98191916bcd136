/*
 * Shows one project's details fetched by id from a remote endpoint, and lets the user dial
 * contacts, copy market text and save the project's QR image. onCreate calls initView, which binds
 * views and attaches dial listeners, then initData, which resolves the project id from the
 * launching intent, posts the request and fills the views when the response arrives. The
 * response's data object is stored in the data field, which the dial, copy and save handlers read
 * later when the user taps. Empty or missing text fields are shown with the placeholder returned
 * by isNull.
 */
package soa.db.capacity.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.ProDetailsBean;
import soa.db.capacity.modes.ProListBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.DonwloadSaveImg;
import soa.db.capacity.utils.GlideRoundTransform;

/**
 * Screen with a fixed title, a back button that only finishes it, and a list of installation
 * leaders drawn by the inner adapter.
 */
public class ProQrcodeActivity extends BaseActivity {
    public static final int REQUEST_CALL_PERMISSION = 10111;

    private TextView tv_pro_code;
    private TextView tv_pro_status;
    private TextView tv_pro_name;
    private TextView tv_pro_type;
    private TextView tv_pro_creator;
    private TextView tv_pro_productionName;
    private TextView tv_pro_operationName;
    private TextView tv_pro_marketName;
    private TextView tv_pro_marketAddress;
    private TextView tv_pro_finish;
    private TextView tv_pro_remark;
    private TextView tv_pro_close;
    private ImageView iv_pro_creator;
    private ImageView iv_pro_productionName;
    private ImageView iv_pro_operationName;
    /**
     * Holds the number most recently chosen from the creator, production or operation icon; it is
     * overwritten on each tap.
     */
    private String callPhone = "";
    private TextView tv_pro_installationLeaderName;

    private AlertDialog alertDialog;
    private QuickAdapter quickAdapter;
    private RecyclerView rv_install;
    private View v_line;

    private ImageView iv_proqrcode_preserve;
    /**
     * Null until the detail request succeeds with code "1"; the listeners that read it run later,
     * on user input.
     */
    private ProDetailsBean.DataBean data;

    /**
     * Stays 0 when the intent carries neither extra, and the request is then sent with projid 0.
     */
    private int projId = 0;
    private ProListBean.DataBean.ListBean listBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_qrcode);
        alertDialog = new AlertDialog(this).builder();
        // initView must run first: initData's callback writes to the views it finds, and initData
        // attaches the long-press listener to the QR image view, which would still be null
        // otherwise.
        initView();
        initData();

    }

    private void initView() {
        TextView title = findViewById(R.id.tv_label_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("项目详情");
        tv_pro_code = findViewById(R.id.tv_pro_code);
        tv_pro_status = findViewById(R.id.tv_pro_status);
        tv_pro_name = findViewById(R.id.tv_pro_name);
        tv_pro_type = findViewById(R.id.tv_pro_type);
        tv_pro_creator = findViewById(R.id.tv_pro_creator);
        iv_pro_creator = findViewById(R.id.iv_pro_creator);
        tv_pro_productionName = findViewById(R.id.tv_pro_productionName);
        iv_pro_productionName = findViewById(R.id.iv_pro_productionName);
        tv_pro_installationLeaderName = findViewById(R.id.tv_pro_installationLeaderName);
        v_line = findViewById(R.id.v_line);
        rv_install = findViewById(R.id.rv_install);
        // The leaders list is vertical; its adapter starts empty and is filled only when the
        // response has at least one leader.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        rv_install.setLayoutManager(linearLayoutManager);
        //初始化adapter
        quickAdapter = new QuickAdapter();
        rv_install.setAdapter(quickAdapter);
        tv_pro_operationName = findViewById(R.id.tv_pro_operationName);
        iv_pro_operationName = findViewById(R.id.iv_pro_operationName);
        iv_proqrcode_preserve = findViewById(R.id.iv_proqrcode_preserve);
        tv_pro_marketName = findViewById(R.id.tv_pro_marketName);
        tv_pro_marketAddress = findViewById(R.id.tv_pro_marketAddress);
        tv_pro_finish = findViewById(R.id.tv_pro_finish);
        tv_pro_remark = findViewById(R.id.tv_pro_remark);
        tv_pro_close = findViewById(R.id.tv_pro_close);
        // These three icons read data when tapped; after a successful response each one stays
        // visible only when both its name and its phone are non-empty.
        iv_pro_creator.setOnClickListener(view -> {
            callPhone = data.getCreatorPhone();
            call(data.getCreatorPhone());
        });
        iv_pro_productionName.setOnClickListener(view -> {
            callPhone = data.getProductionPhone();
            call(callPhone);
        });
        iv_pro_operationName.setOnClickListener(view -> {
            callPhone = data.getOperationPhone();
            call(callPhone);
        });
    }

    /**
     * Resolves the project id, starts the asynchronous detail request and attaches the QR save
     * handler; the views are filled later on the callback, not before this method returns.
     */
    private void initData() {
        Intent intent = getIntent();
        // The plain projId extra is read first as the fallback: if an "information" object is
        // present its id replaces it, and if the cast throws, the exception is only printed and
        // the plain extra stays.
        projId = intent.getIntExtra("projId", 0);
        if (intent.getSerializableExtra("information") != null) {
            try {
                listBean = (ProListBean.DataBean.ListBean) intent.getSerializableExtra("information");
                projId = listBean.getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Rounded-corner transform applied to the QR image once its URL arrives.
        RequestOptions myOptions = new RequestOptions()
                .transform(new GlideRoundTransform(this));
        // tag(this) links the request to this activity so OkGo can cancel it by tag; NO_CACHE
        // makes every opening of the screen fetch fresh data from the network.
        OkGo.<String>post("https://api.example/projinfo/getprojinfobyid")
                .tag(this)
                .params("projid", projId)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // The body is parsed twice: fastjson only checks that code equals the
                        // string "1", then Gson maps the same body into ProDetailsBean; any other
                        // code leaves every view at its layout default and data unchanged.
                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(response.body());
                        if ("1".equals(json.getString("code"))) {
                            ProDetailsBean bean = new Gson().fromJson(response.body(), ProDetailsBean.class);
                            data = bean.getData();
                            if (data != null) {
                                tv_pro_code.setText("项目编号: " + bean.getData().getProjCode());
                                // Only status 1 reads as in progress; every other value, including
                                // 0 or an unknown code, is shown as finished.
                                if (data.getStatus() == 1) {
                                    tv_pro_status.setText("进行中");
                                } else {
                                    tv_pro_status.setText("已完工");
                                }
                                tv_pro_name.setText("项目名称: " + bean.getData().getProjName());
                                tv_pro_type.setText(bean.getData().getProjType());
                                // The == test works because isNull returns the same literal String
                                // for null or empty input; a server value that happens to spell
                                // the placeholder is a different String object, so it takes the
                                // else branch and is shown as a real name.
                                if (isNull(data.getCreator()) == "暂无") {
                                    tv_pro_creator.setText("下单人: 暂无");
                                    iv_pro_creator.setVisibility(View.GONE);
                                } else {
                                    tv_pro_creator.setText("下单人: " + data.getCreator());
                                    iv_pro_creator.setVisibility(View.VISIBLE);
                                    // The dial icon is first made visible for a known creator and
                                    // then hidden again if the phone is empty, so it stays only
                                    // when name and phone are both present.
                                    if (isNull(data.getCreatorPhone()) == "暂无") {
                                        iv_pro_creator.setVisibility(View.GONE);
                                    }
                                }
                                if (isNull(data.getProductionName()) == "暂无") {
                                    tv_pro_productionName.setText("生产项目经理: 暂无");
                                    iv_pro_productionName.setVisibility(View.GONE);
                                } else {
                                    tv_pro_productionName.setText("生产项目经理: " + data.getProductionName());
                                    iv_pro_productionName.setVisibility(View.VISIBLE);
                                    if (isNull(data.getProductionPhone()) == "暂无") {
                                        iv_pro_productionName.setVisibility(View.GONE);
                                    }
                                }
                                // With no leaders the single placeholder label and the divider
                                // line are shown; with leaders both are hidden and the adapter
                                // draws one row per leader.
                                if (data.getInstallationLeaders().isEmpty()) {
                                    tv_pro_installationLeaderName.setText("安装带队人:暂无");
                                    v_line.setVisibility(View.VISIBLE);
                                } else {
                                    v_line.setVisibility(View.GONE);
                                    tv_pro_installationLeaderName.setVisibility(View.GONE);
                                    quickAdapter.setNewInstance(data.getInstallationLeaders());
                                }
                                if (isNull(data.getOperationName()) == "暂无") {
                                    tv_pro_operationName.setText("运营经理:暂无");
                                    iv_pro_operationName.setVisibility(View.GONE);
                                } else {
                                    tv_pro_operationName.setText("运营经理: " + data.getOperationName());
                                    iv_pro_operationName.setVisibility(View.VISIBLE);
                                    if (isNull(data.getOperationPhone()) == "暂无") {
                                        iv_pro_operationName.setVisibility(View.GONE);
                                    }
                                }
                                if (isNull(data.getMarketName()) == "暂无") {
                                    tv_pro_marketName.setText("商场名称: 暂无");
                                } else {
                                    tv_pro_marketName.setText("商场名称: " + data.getMarketName());
                                    // The copy listener is attached only when a market name
                                    // exists, so tapping the placeholder text copies nothing.
                                    tv_pro_marketName.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            // The clip holds the bare name, without the label
                                            // prefix shown in the view.
                                            cmb.setPrimaryClip(ClipData.newPlainText("label", data.getMarketName()));
                                            Toast.makeText(ProQrcodeActivity.this, "文本已复制到剪贴板", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                if (isNull(data.getMarketAddress()) == "暂无") {
                                    tv_pro_marketAddress.setText("商场地址: 暂无");
                                } else {
                                    tv_pro_marketAddress.setText("商场地址: " + data.getMarketAddress());
                                    tv_pro_marketAddress.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            cmb.setPrimaryClip(ClipData.newPlainText("label", data.getMarketAddress()));
                                            Toast.makeText(ProQrcodeActivity.this, "文本已复制到剪贴板", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                // Glide loads the QR URL asynchronously into the view that the
                                // long-press handler is attached to; that handler passes the URL,
                                // not this view's bitmap, to the download helper.
                                Glide.with(ProQrcodeActivity.this)
                                        .load(bean.getData().getQrCode())
                                        .apply(myOptions)
                                        .into(iv_proqrcode_preserve);
                                if (isNull(data.getPlanFinishTime()) == "暂无") {
                                    tv_pro_finish.setText("计划完工: 暂无");
                                } else {
                                    tv_pro_finish.setText("计划完工: " + data.getPlanFinishTime());
                                }
                                if (isNull(data.getPlanCloseTime()) == "暂无") {
                                    tv_pro_close.setText("计划关闭: 暂无");
                                } else {
                                    tv_pro_close.setText("计划关闭: " + data.getPlanCloseTime());
                                }
                                // Only values from -15 to -1 produce text, e.g. -3 becomes
                                // "3天后到期"; 0, positive values and anything below -15 leave the
                                // remark untouched.
                                int diffData = data.getDiffDay();
                                if (diffData < 0 && diffData >= -15) {
                                    tv_pro_remark.setText(Math.abs(data.getDiffDay()) + "天后到期");
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures go only to the base callback; the views keep their layout
                        // defaults and data stays null.
                        super.onError(response);

                    }
                });

        iv_proqrcode_preserve.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Read and write storage are requested together, but only write access is checked
                // before asking.
                String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (
                        ContextCompat.checkSelfPermission(ProQrcodeActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is used here; when permission is missing this press only asks
                    // for it, and the image is saved only on a later long press made after access
                    // is granted.
                    ActivityCompat.requestPermissions(
                            ProQrcodeActivity.this, mPermissionList, 1);

                } else {

                    // Details may not have loaded yet
                    if (data != null && isNull(data.getQrCode()) != "暂无") {
                        DonwloadSaveImg.donwloadImg(ProQrcodeActivity.this, data.getProjName(), data.getQrCode());
                    }

                }
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });

    }

    /**
     * Maps null or zero-length input to the placeholder literal and returns anything else
     * unchanged; for example "" and null both give "暂无", while a single space is returned as is
     * because only the length is checked.
     */
    private String isNull(String str) {
        if (str != null && str.length() != 0) {
            return str;
        } else {
            return "暂无";
        }
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still confirms the
     * call and no call permission is needed; a null argument becomes "tel:null" through string
     * concatenation.
     */
    public void call(String mob_sub) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mob_sub);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Inner, non-static adapter so rows can reach the activity's isNull and call; each
     * installation leader gets one row built from install_item.
     */
    private class QuickAdapter extends BaseQuickAdapter<ProDetailsBean.DataBean.InstallationLeadersBean, BaseViewHolder> {

        //进行父类的初始化，这里可以根据情况添加参数
        public QuickAdapter() {
            super(R.layout.install_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, ProDetailsBean.DataBean.InstallationLeadersBean listBean) {
            // The row label shows truename, while username is the value that gets dialled.
            holder.setText(R.id.tv_pro_installationLeaderName, "安装带队人: " + listBean.getTruename());

            // The phone icon is hidden when username is empty; the click listener is still set on
            // every bind, replacing the previous one when a row view is reused.
            if (isNull(listBean.getUsername()) == "暂无") {
                holder.setGone(R.id.iv_pro_installationLeaderName, true);
            } else {
                holder.setGone(R.id.iv_pro_installationLeaderName, false);
            }
            ImageView iv_pro_installationLeaderName = holder.getView(R.id.iv_pro_installationLeaderName);
            iv_pro_installationLeaderName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listBean here is the convert parameter, which shadows the activity field of
                    // the same name, so the tap dials the leader bound to this row.
                    call(listBean.getUsername());
                }
            });


        }
    }
}
