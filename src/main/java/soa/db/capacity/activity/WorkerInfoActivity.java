/*
 * Shows one worker's profile, fetched from the server by the user id passed in the intent, and
 * lets the viewer dial that worker or add or remove them as a favorite. onCreate builds the
 * dialog, binds the views in initView, then runs initData. initData reads the "id" and "mine"
 * extras, sets which controls are visible and calls getdata. getdata posts the id and, when the
 * reply's code is "1", stores the result in data and fills the views. The click handlers read data
 * and mine, and after a successful favorite add or delete they call getdata again so the icon
 * matches the new isShow value.
 */
package soa.db.capacity.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.InformationBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.GlideRoundTransform;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.view.RoundImageView;

public class WorkerInfoActivity extends BaseActivity {

    private TextView tv_label_title;
    private TextView tv_worker_info_truename;
    private TextView tv_worker_info_phone;
    private TextView tv_worker_info_department_name;
    private TextView tv_worker_info_role_name;
    private TextView tv_worker_info_status;
    private TextView tv_worker_info_worktype;
    private ImageButton btn_worker_info_call;
    /**
     * Copied from the "mine" extra. A value of 1 marks the viewer's own profile: the status icon,
     * cv_info, iv_line and textView5 are hidden and the call card does nothing. Any other value,
     * including the default 0, shows them.
     */
    private int mine;
    private RoundImageView iv_worker_info_head;
    private ImageView iv_worker_info_status;
    /**
     * Replaced on each successful getdata, so handlers always read the most recently loaded
     * profile, including the isShow flag and the id used for reloads.
     */
    private InformationBean.DataBean data;
    private AlertDialog alertDialog;
    private CardView cv_info, cv_call;
    private ImageView iv_line;
    private TextView textView5;
    private SmartRefreshLayout sr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_info);
        alertDialog = new AlertDialog(this).builder();
        // initView must run before initData, because initData changes the visibility of views that
        // initView looks up; in the other order those fields would still be null.
        initView();
        initData();
    }

    private void initData() {
        // A missing "id" extra defaults to 0, and 0 is still sent to the server as uid.
        int id = getIntent().getIntExtra("id", 0);
        mine = getIntent().getIntExtra("mine", 0);
        // Both branches set every affected view explicitly, so the result does not depend on the
        // visibility declared in the layout.
        if (mine == 1) {
            iv_worker_info_status.setVisibility(View.GONE);
            cv_info.setVisibility(View.GONE);
            iv_line.setVisibility(View.GONE);
            textView5.setVisibility(View.GONE);
            iv_worker_info_status.setVisibility(View.GONE);
        } else {
            iv_worker_info_status.setVisibility(View.VISIBLE);
            cv_info.setVisibility(View.VISIBLE);
            iv_line.setVisibility(View.VISIBLE);
            textView5.setVisibility(View.VISIBLE);
        }
        tv_label_title.setText("人员信息");
        iv_worker_info_head.setBorderColor(Color.WHITE);
        iv_worker_info_head.setBorderWidth(3);
        getdata(id);
    }

    private void getdata(int id) {
        // The placeholder and fallback show the default head image while loading or when the
        // avatar value is null; GlideRoundTransform rounds the loaded picture.
        final RequestOptions myOptions = new RequestOptions().placeholder(R.drawable.img_mine_head).fallback(R.drawable.img_mine_head).transform(new GlideRoundTransform(this));
        // tag(this) groups the request under this activity for OkGo's cancel-by-tag. NO_CACHE
        // forces a network fetch each time, so a reload after a favorite change sees the current
        // isShow.
        OkGo.<String>post("https://api.service.example/sysuser/getuserinfobyid").tag(this)
                .params("uid", id)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is first parsed loosely just to read code. Only code "1" is
                        // mapped into InformationBean; any other code leaves the views and data
                        // unchanged.
                        JSONObject obj = JSON.parseObject(response.body());
                        String code = obj.getString("code");
                        if ("1".equals(code)) {
                            InformationBean informationBean = new Gson().fromJson(response.body(), InformationBean.class);
                            // data stays null until the first successful load. Every click handler
                            // below does nothing until then.
                            data = informationBean.getData();
                            Glide.with(WorkerInfoActivity.this).load(data.getAvatar()).apply(myOptions).into(iv_worker_info_head);
                            tv_worker_info_truename.setText(data.getTruename());
                            String phone = data.getPhone();
                            // Masks the fourth to seventh digits. For 13812345678, substring(0,3)
                            // is 138 and substring(7) is 5678, giving 138****5678. The unmasked
                            // number stays in data for dialing.
                            phone = phone.substring(0, 3) + "****" + phone.substring(7);
                            tv_worker_info_phone.setText(phone);
                            tv_worker_info_department_name.setText(data.getDepartmentName());
                            tv_worker_info_role_name.setText(isNull(data.getPost()));
                            // Sex 1 shows 男; every other value shows 女.
                            tv_worker_info_worktype.setText(data.getSex() == 1 ? "男" : "女");
                            String s;
                            // Status 1 shows 在职 and 0 shows 离职; any other value falls through to
                            // 请假.
                            if (data.getStatus() == 1) {
                                s = "在职";
                            } else if (data.getStatus() == 0) {
                                s = "离职";
                            } else {
                                s = "请假";
                            }
                            tv_worker_info_status.setText(s);
                            // isShow 0 shows the uncollect icon and any other value shows the
                            // collect icon. The icon's click handler uses the same test to choose
                            // between add and delete.
                            if (data.getIsShow() == 0) {
                                iv_worker_info_status.setImageResource(R.mipmap.img_uncollect);
                            } else {
                                iv_worker_info_status.setImageResource(R.mipmap.img_collect);
                            }
                        }
                    }

                    // 请求失败
                    @Override
                    public void onError(Response<String> response) {
                        // Only the default callback runs, so the views keep their layout text and
                        // data keeps any earlier value.
                        super.onError(response);
                    }
                });

    }

    // 权限分配
    public boolean checkReadPermission(String permission, int requestCode) {
        // Returns true only when the permission is already granted. Otherwise it starts the system
        // request and returns false at once; the user's answer arrives later under requestCode.
        boolean flag = true;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            flag = false;
        }
        return flag;
    }

    // 初始化界面
    private void initView() {
        tv_label_title = findViewById(R.id.tv_label_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_worker_info_truename = findViewById(R.id.tv_worker_info_truename);
        tv_worker_info_status = findViewById(R.id.tv_worker_info_status);
        tv_worker_info_phone = findViewById(R.id.tv_worker_info_phone);
        tv_worker_info_department_name = findViewById(R.id.tv_worker_info_department_name);
        tv_worker_info_role_name = findViewById(R.id.tv_worker_info_role_name);
        tv_worker_info_worktype = findViewById(R.id.tv_worker_info_worktype);
        tv_worker_info_status = findViewById(R.id.tv_worker_info_status);
        btn_worker_info_call = findViewById(R.id.btn_worker_info_call);
        iv_worker_info_head = findViewById(R.id.iv_worker_info_head);
        iv_worker_info_status = findViewById(R.id.iv_worker_info_status);
        cv_info = findViewById(R.id.cv_info);
        cv_call = findViewById(R.id.cv_call);
        iv_line = findViewById(R.id.iv_line);
        textView5 = findViewById(R.id.textView5);
        sr = findViewById(R.id.sr);
        // Pull-to-refresh is off, while over-scroll dragging stays on, so the layout gives only a
        // drag-and-bounce effect.
        sr.setEnableRefresh(false);
        sr.setEnableOverScrollDrag(true);
        cv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call card does nothing on your own profile or before the profile has loaded.
                if (mine != 1 && data != null) {
                    // Sends myfavoriteadd with type "2" for the worker being called. The reply's
                    // code is read but nothing depends on it, and call() below runs without
                    // waiting for the reply.
                    OkGo.<String>post("https://api.service.example/sysuser/myfavoriteadd").tag(this)
                            .params("favoriteuserid", data.getId())
                            .params("type", "2")
                            .cacheMode(CacheMode.NO_CACHE)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JSONObject obj = JSON.parseObject(response.body());
                                    String code = obj.getString("code");
                                }

                                // 请求失败
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                }
                            });
                    //一键呼叫
                    call(data.getPhone());
                }
            }
        });
        // Sends the same type "2" request and dials the same way as the call card, but with no
        // mine check, so it also works on the viewer's own profile.
        btn_worker_info_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                OkGo.<String>post("https://api.service.example/sysuser/myfavoriteadd").tag(this)
                        .params("favoriteuserid", data.getId())
                        .params("type", "2")
                        .cacheMode(CacheMode.NO_CACHE)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                JSONObject obj = JSON.parseObject(response.body());
                                String code = obj.getString("code");
                            }

                            // 请求失败
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                            }
                        });
                //一键呼叫
                call(data.getPhone());
            }
        });
        iv_worker_info_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                // Each branch's success and error callbacks both dismiss this dialog, so it closes
                // whether the request succeeds or fails.
                LoadDialog.show(WorkerInfoActivity.this);
                // The current isShow picks the request. A value of 0 sends myfavoriteadd with type
                // 1; otherwise myfavoritedel is sent with data.getPass() as favoriteid.
                if (data.getIsShow() == 0) {

                    OkGo.<String>post("https://api.service.example/sysuser/myfavoriteadd").tag(this)
                            .params("favoriteuserid", data.getId())
                            .params("type", 1)
                            .cacheMode(CacheMode.NO_CACHE)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JSONObject obj = JSON.parseObject(response.body());
                                    String code = obj.getString("code");
                                    LoadDialog.dismiss(WorkerInfoActivity.this);
                                    if ("1".equals(code)) {
                                        // Reloading refreshes data, so isShow and the icon reflect
                                        // the change. Any code other than "1" leaves the icon as
                                        // it was.
                                        getdata(data.getId());
                                    }
                                }

                                // 请求失败
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    LoadDialog.dismiss(WorkerInfoActivity.this);
                                    // On a failed request the dialog is closed and the response's
                                    // message is shown as a short toast.
                                    Toast.makeText(WorkerInfoActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    OkGo.<String>post("https://api.service.example/sysuser/myfavoritedel").tag(this)
                            .params("favoriteid", data.getPass())
                            .cacheMode(CacheMode.NO_CACHE)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JSONObject obj = JSON.parseObject(response.body());
                                    String code = obj.getString("code");
                                    LoadDialog.dismiss(WorkerInfoActivity.this);
                                    if ("1".equals(code)) {
                                        getdata(data.getId());
                                    }
                                }

                                // 请求失败
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    LoadDialog.dismiss(WorkerInfoActivity.this);
                                    Toast.makeText(WorkerInfoActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });

    }


    private String isNull(String str) {
        // Turns a null or empty post into 暂无, so the role field is never left blank.
        return str == null || str.length() == 0 ? "暂无" : str;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, and the user still has to place the
     * call. The local Uri named data hides the field only inside this method.
     */
    public void call(String phone) {
        Log.e("call: ", phone);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
}
