/*
 * Shows the user's attendance records, lets them delete a record or edit its work-type, process,
 * parts, team and project fields, and sends all edits in one request; it also starts a reissue
 * request after checking the clock status. onCreate builds the shared dialog, binds the views and
 * reads the Login preferences, then loads the list. Each server reply is read by its code: "1" is
 * success, "2" logs the user out and closes the screen, and any other code shows the server's
 * message. Three pieces of state work together: mInventories for display, the adapter's change
 * list at the same positions, and the adapter's set of edited models that submit sends.
 * onActivityResult updates all three for one row, and deletion removes that row from all three
 * only after the server confirms it.
 */
package soa.db.capacity.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.luck.picture.lib.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.Set;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.adpter.AttenceUpdateAdapter;
import soa.db.capacity.modes.AttenceUpdateModel;
import soa.db.capacity.modes.ChangeAttenceModel;
import soa.db.capacity.modes.ClockStatusModel;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.ObjectConversion;
import soa.db.capacity.utils.SharedPreferencesUtil;
import soa.db.capacity.view.SlideRecyclerView;

/**
 * 补卡申请activity
 */
public class ModificationActivity extends BaseActivity {
    /**
     * One dialog builder shared by every prompt on this screen. Each use first calls setGone and
     * then sets the message and buttons. It is built in onCreate before any request callback can
     * need it.
     */
    private AlertDialog alertDialog;
    private LinearLayout rl_modificaton;
    private SlideRecyclerView rv_modific_update;
    /**
     * Null until a list load returns code "1". Deletion and onActivityResult address this list and
     * the adapter's getmChangetData() by the same position, so the two must keep the same length
     * and order.
     */
    private List<AttenceUpdateModel.DataBean> mInventories;     //考勤信息

    /**
     * Copied from the Login preferences in initView, as is cwgk below.
     */
    public String cngk;
    public String cwgk;
    /**
     * Read from the Login preferences key BK. A value of "1" also dims the reissue label in
     * initView.
     */
    public String bk;   //为"1"时不允许补卡

    /**
     * A new adapter is built on every successful list load. It holds the per-row change list and
     * the set of edited models that the submit button sends.
     */
    private AttenceUpdateAdapter attenceUpdateAdapter;  //考情信息适配器
    private TextView tv_reissue;        //补卡申请
    public Button btn_mod_submit;      //确认提交
    public View include_point;

    /**
     * Order matters here. The dialog must exist before any callback runs, and initView must bind
     * the views and read bk before initData registers listeners on them or checks bk.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification);
        alertDialog = new AlertDialog(this).builder();
        initView();
        initData();
    }

    /**
     * Starts the list request and registers the reissue click handler at once, without waiting for
     * the list. The loading dialog shown here is closed in onError, or at the end of onSuccess
     * whichever code comes back.
     */
    public void initData() {
        LoadDialog.show(ModificationActivity.this);
        PostRequest<String> stringPostRequest = OkGo.<String>post("https://api.capacity.example/attenceinfo/attenceupdate?")//
                .tag(this)//
                .cacheMode(CacheMode.NO_CACHE);
        stringPostRequest.execute(new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadDialog.dismiss(ModificationActivity.this);
                alertDialog.setGone()
                        .setMsg(getString(R.string.networkexception))
                        .setPositiveButton("确定", null).show();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed twice: fastjson reads only the code here, and Gson builds the
                // typed model below only when the code is "1".
                JSONObject strResult = JSON.parseObject(response.body());
                String code = strResult.getString("code");
                Log.e("sss", "code" + code);
                if ("1".equals(code)) {
                    AttenceUpdateModel attenceUpdateModel = new Gson().fromJson(response.body(), AttenceUpdateModel.class);
                    mInventories = attenceUpdateModel.getData();
                    // The adapter is created before the emptiness check, so it is attached to the
                    // list whether or not there are rows.
                    attenceUpdateAdapter = new AttenceUpdateAdapter(ModificationActivity.this, mInventories);
                    // With zero rows, the submit button and the list are hidden and include_point
                    // is shown in their place; otherwise it is the reverse. The delete flow
                    // repeats this check after a removal.
                    if (attenceUpdateModel.getData().size() == 0) {
                        btn_mod_submit.setVisibility(View.GONE);
                        rv_modific_update.setVisibility(View.GONE);
                        include_point.setVisibility(View.VISIBLE);

                    } else {
                        btn_mod_submit.setVisibility(View.VISIBLE);
                        include_point.setVisibility(View.GONE);
                        rv_modific_update.setVisibility(View.VISIBLE);
                    }

                    rv_modific_update.setAdapter(attenceUpdateAdapter);
                    // position is the row index at the moment of the click, and id is the record
                    // id for the server. Nothing changes locally until the server answers "1".
                    attenceUpdateAdapter.setOnDeleteClickListener(new AttenceUpdateAdapter.OnDeleteClickLister() {
                        @Override
                        public void onDeleteClick(View view, int position, final int id) {
                            alertDialog.setGone()
                                    .setMsg("是否要删除本条考勤")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Only the record id goes to the server. position is
                                            // used afterwards to drop the same row from the local
                                            // lists.
                                            PostRequest<String> stringPostRequest = OkGo.<String>post("https://api.capacity.example/attenceinfo/attencedel?")//
                                                    .tag(this)//
                                                    .params("id", id)
                                                    .cacheMode(CacheMode.NO_CACHE);
                                            stringPostRequest.execute(new StringCallback() {
                                                @Override
                                                public void onError(Response<String> response) {
                                                    super.onError(response);
                                                    LoadDialog.dismiss(ModificationActivity.this);
                                                    alertDialog.setGone()
                                                            .setMsg(getString(R.string.networkexception))
                                                            .setPositiveButton("确定", null).show();
                                                }

                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    Log.e("Tag", "aaaa" + response.body());
                                                    JSONObject strResult1 = JSON.parseObject(response.body());
                                                    String code1 = strResult1.getString("code");
                                                    if ("1".equals(code1)) {
                                                        // The row leaves the local list once the server has
                                                        // deleted it. Its edits leave with it, so the rows
                                                        // below keep their own edits.
                                                        mInventories.remove(position);
                                                        // The change entry at position is taken out of the
                                                        // change list, copied to a ChangeAttenceModel, and
                                                        // that copy is removed from the edited set. This
                                                        // works only if the set treats the copy as equal to
                                                        // the stored element. For example, deleting position
                                                        // 2 of 5 rows drops index 2 from both lists, so old
                                                        // row 3 becomes row 2 in each.
                                                        attenceUpdateAdapter.getModels().remove(ObjectConversion.copy(attenceUpdateAdapter.getmChangetData().remove(position), ChangeAttenceModel.class));
                                                        attenceUpdateAdapter.notifyDataSetChanged();
                                                        alertDialog.setGone()
                                                                .setMsg(strResult1.getString("data"))
                                                                .setPositiveButton("确定", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // Visibility is refreshed only when the user
                                                                        // confirms the success dialog, using the list size
                                                                        // at that moment.
                                                                        if (mInventories.size() == 0) {
                                                                            btn_mod_submit.setVisibility(View.GONE);
                                                                            rv_modific_update.setVisibility(View.GONE);
                                                                            include_point.setVisibility(View.VISIBLE);

                                                                        } else {
                                                                            btn_mod_submit.setVisibility(View.VISIBLE);
                                                                            include_point.setVisibility(View.GONE);
                                                                            rv_modific_update.setVisibility(View.VISIBLE);
                                                                        }
                                                                    }
                                                                }).show();
                                                    } else if ("2".equals(code1)) {
                                                        alertDialog.setGone()
                                                                .setMsg("您的账号信息已发生变化请重新登录")
                                                                .setPositiveButton("确定", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        SharedPreferencesUtil.logout(ModificationActivity.this);
                                                                        finish();
                                                                    }
                                                                }).show();
                                                    } else {
                                                        alertDialog.setGone()
                                                                .setMsg(strResult1.getString("message"))
                                                                .setPositiveButton("确定", null).show();
                                                    }
                                                }
                                            });
                                        }
                                    }).show();
                        }
                    });


                    // The submit listener is registered only after a successful load, once the
                    // adapter exists. Before that, the button has no handler from this screen.
                    btn_mod_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This is the adapter's live set of edited rows. The confirm dialog
                            // below serializes this same set object when the user accepts.
                            final Set<ChangeAttenceModel> models = attenceUpdateAdapter.getModels();

                            // An empty set only shows a prompt saying that no attendance was
                            // changed, and no request is sent.
                            if (models.size() > 0) {
                                alertDialog.setGone()
                                        .setMsg("确认修改您的考勤信息吗？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Gson gson = new Gson();
                                                // Gson writes the set as a JSON array. The field
                                                // names attenceBegintime and attenceEndtime are then
                                                // renamed by plain text replacement:
                                                // {"attenceBegintime":"x"} becomes
                                                // {"beginDate":"x"}. The replacement runs over the
                                                // whole string, so values containing those words
                                                // change too.
                                                String json = gson.toJson(models);
                                                json = json.replaceAll("attenceBegintime", "beginDate")
                                                        .replaceAll("attenceEndtime", "endDate");
                                                Log.e("tag", "sss" + json);
                                                // The whole edited set is sent in one form
                                                // parameter, attencelist.
                                                PostRequest<String> stringPostRequest = OkGo.<String>post("https://api.capacity.example/attenceinfo/attenceupdatebutton?")//
                                                        .tag(this)//
                                                        .params("attencelist", json)
                                                        .cacheMode(CacheMode.NO_CACHE);
                                                stringPostRequest.execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Response<String> response) {
                                                        super.onError(response);
                                                        LoadDialog.dismiss(ModificationActivity.this);
                                                        alertDialog.setGone()
                                                                .setMsg(getString(R.string.networkexception))
                                                                .setPositiveButton("确定", null).show();
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        Log.e("Tag", "aaaa" + response.body());
                                                        JSONObject strResult = JSON.parseObject(response.body());
                                                        String code = strResult.getString("code");
                                                        // On "1", the activity finishes after the user
                                                        // confirms the dialog. No local state is reset
                                                        // beforehand.
                                                        if ("1".equals(code)) {
                                                            alertDialog.setGone()
                                                                    .setMsg(strResult.getString("data"))
                                                                    .setPositiveButton("确定", new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View view) {
                                                                            finish();
                                                                        }
                                                                    }).show();
                                                        } else if ("2".equals(code)) {
                                                            alertDialog.setGone()
                                                                    .setMsg("您的账号信息已发生变化请重新登录")
                                                                    .setPositiveButton("确定", new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View view) {
                                                                            SharedPreferencesUtil.logout(ModificationActivity.this);
                                                                            finish();
                                                                        }
                                                                    }).show();
                                                        } else {
                                                            alertDialog.setGone()
                                                                    .setMsg(strResult.getString("message"))
                                                                    .setPositiveButton("确定", null).show();
                                                        }
                                                    }
                                                });
                                            }
                                        }).show();
                            } else {
                                alertDialog.setGone()
                                        .setMsg("当前没有修改考勤")
                                        .setPositiveButton("确定", null).show();
                            }


                        }
                    });

                } else if ("2".equals(code)) {
                    alertDialog.setGone()
                            .setMsg("您的账号信息已发生变化请重新登录")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SharedPreferencesUtil.logout(ModificationActivity.this);
                                    finish();
                                }
                            }).show();

                } else {
                    alertDialog.setGone()
                            .setMsg(strResult.getString("message"))
                            .setPositiveButton("确定", null).show();
                }
                LoadDialog.dismiss(ModificationActivity.this);
            }
        });
        // Checks bk first. Only when bk is not "1" does it ask the server for the clock status
        // before allowing the reissue scan.
        rl_modificaton.setOnClickListener(new View.OnClickListener() {      //补卡申请
            @Override
            public void onClick(View view) {
                if ("1".equals(bk)) {
                    ToastUtils.showToast(ModificationActivity.this, "暂时不允许不卡");
                } else {
                    LoadDialog.show(ModificationActivity.this);
                    PostRequest<String> stringPostRequest = OkGo.<String>post("https://api.capacity.example/attenceinfo/clockstatus?")//
                            .tag(this)//
                            .cacheMode(CacheMode.NO_CACHE);
                    stringPostRequest.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The loading dialog is closed before parsing, unlike the list load,
                            // so every branch below runs with it already gone.
                            LoadDialog.dismiss(ModificationActivity.this);
                            JSONObject strResult = JSON.parseObject(response.body());
                            String code = strResult.getString("code");
                            Log.e("sss", "code" + code);
                            if ("1".equals(code)) {
                                JSONObject DataObject = JSON.parseObject(strResult.getString("data"));
                                String clockStatus = DataObject.getString("clockStatus");

                                // The decision uses the clock status from this Gson model of the
                                // same body.
                                ClockStatusModel clockStatusModel = new Gson().fromJson(response.body(), ClockStatusModel.class);

                                // A status of "1" blocks the request with a prompt to clock out
                                // first. Any other value, null included, opens QRScanActivity with
                                // an extra whose key and value are both "replacement".
                                if ("1".equals(clockStatusModel.getData().getClockStatus())) {
                                    alertDialog.setGone()
                                            .setMsg("请先打完下班卡再进行补卡申请操作")
                                            .setPositiveButton("确定", null).show();
                                } else {
                                    Intent XcIntent = new Intent(ModificationActivity.this, QRScanActivity.class);
                                    XcIntent.putExtra("replacement", "replacement");
                                    startActivity(XcIntent);
                                }

                            } else if ("2".equals(code)) {
                                alertDialog.setGone()
                                        .setMsg("您的账号信息已发生变化请重新登录")
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                SharedPreferencesUtil.logout(ModificationActivity.this);
                                                finish();
                                            }
                                        }).show();
                            } else {
                                alertDialog.setGone()
                                        .setMsg(strResult.getString("message"))
                                        .setPositiveButton("确定", null).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            LoadDialog.dismiss(ModificationActivity.this);
                            alertDialog.setGone()
                                    .setMsg(getString(R.string.networkexception))
                                    .setPositiveButton("确定", null).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * Two result codes each update one row, found by the "position" extra. Code 1010 carries the
     * work-type, process, parts and team fields; code 1111 carries the project code and name. Each
     * writes the values into the displayed row and into the adapter's change entry, which it also
     * flags with setCkeck(true). It then puts a fresh copy of that entry into the edited set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1010 && data != null) {
            // Missing integer extras default to -1 and missing string extras come back null. Both
            // are stored exactly as received.
            int workTypeId = data.getIntExtra("workTypeId", -1);
            String workTypeName = data.getStringExtra("worktypename");
            int processId = data.getIntExtra("processId", -1);
            String processName = data.getStringExtra("processName");
            int partsId = data.getIntExtra("partsId", -1);
            String partsName = data.getStringExtra("partsName");
            int DepartmentId = data.getIntExtra("teamid", -1);
            int position = data.getIntExtra("position", -1);
            String departmentName = data.getStringExtra("team");
            mInventories.get(position).setWorkTypeId(workTypeId);
            mInventories.get(position).setWorkTypeName(workTypeName);
            mInventories.get(position).setProcessId(processId);
            mInventories.get(position).setProcessName(processName);
            mInventories.get(position).setPartsId(partsId);
            mInventories.get(position).setPartsName(partsName);
            mInventories.get(position).setDepartmentId(DepartmentId);
            mInventories.get(position).setDepartmentName(departmentName);
            // The displayed row and the change entry get the same values, so the list shows the
            // edit and later copies carry it.
            attenceUpdateAdapter.getmChangetData().get(position).setCkeck(true);
            attenceUpdateAdapter.getmChangetData().get(position).setWorkTypeId(workTypeId);
            attenceUpdateAdapter.getmChangetData().get(position).setWorkTypeName(workTypeName);
            attenceUpdateAdapter.getmChangetData().get(position).setProcessId(processId);
            attenceUpdateAdapter.getmChangetData().get(position).setProcessName(processName);
            attenceUpdateAdapter.getmChangetData().get(position).setPartsId(partsId);
            attenceUpdateAdapter.getmChangetData().get(position).setPartsName(partsName);
            attenceUpdateAdapter.getmChangetData().get(position).setDepartmentId(DepartmentId);
            attenceUpdateAdapter.getmChangetData().get(position).setDepartmentName(departmentName);
            attenceUpdateAdapter.notifyDataSetChanged();
            // The copy is made after the change entry was updated above, and the same fields are
            // set again on the copy. The copy, not the change entry, is what the edited set holds.
            ChangeAttenceModel changeAttenceModel = ObjectConversion.copy(attenceUpdateAdapter.getmChangetData().get(position), ChangeAttenceModel.class);
            changeAttenceModel.setWorkTypeId(workTypeId);
            changeAttenceModel.setProcessId(processId);
            changeAttenceModel.setPartsId(partsId);
            changeAttenceModel.setProcessName(processName);
            changeAttenceModel.setPartsName(partsName);
            changeAttenceModel.setWorkTypeName(workTypeName);
            changeAttenceModel.setDepartmentId(DepartmentId);
            changeAttenceModel.setDepartmentName(departmentName);


            // If the set already holds an element it treats as equal, add returns false and keeps
            // the old one. Removing it and adding again makes the newer copy the stored one. For
            // example, editing row 0 twice leaves one entry with the second edit, provided
            // ChangeAttenceModel's equality matches the two copies.
            if (!attenceUpdateAdapter.getModels().add(changeAttenceModel)) {
                attenceUpdateAdapter.getModels().remove(changeAttenceModel);
                attenceUpdateAdapter.getModels().add(changeAttenceModel);

            }

            Log.e("onActivityResult: ", changeAttenceModel.toString());
        } else if (resultCode == 1111 && data != null) {
            String proCode = data.getStringExtra("proCode");
            String projName = data.getStringExtra("projName");
            int position = data.getIntExtra("position", -1);
            mInventories.get(position).setProjCode(proCode);
            mInventories.get(position).setProjName(projName);
            attenceUpdateAdapter.getmChangetData().get(position).setCkeck(true);
            attenceUpdateAdapter.getmChangetData().get(position).setProjCode(proCode);
            attenceUpdateAdapter.getmChangetData().get(position).setProjName(projName);
            attenceUpdateAdapter.notifyDataSetChanged();
            ChangeAttenceModel changeAttenceModel = ObjectConversion.copy(attenceUpdateAdapter.getmChangetData().get(position), ChangeAttenceModel.class);
            changeAttenceModel.setProjCode(proCode);
            changeAttenceModel.setProjName(projName);
            // Same replace-on-duplicate step as for code 1010, so the set keeps the newest copy.
            if (!attenceUpdateAdapter.getModels().add(changeAttenceModel)) {
                attenceUpdateAdapter.getModels().remove(changeAttenceModel);
                attenceUpdateAdapter.getModels().add(changeAttenceModel);
            }
        }
    }

    private void initView() {
        // These values are read once, so a change during the screen's lifetime is not seen.
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        bk = sharedPreferences.getString("BK", "");
        cngk = sharedPreferences.getString("CNGK", "");
        cwgk = sharedPreferences.getString("CWGK", "");
        TextView tv_label_title = findViewById(R.id.tv_label_title);
        View tv_back = findViewById(R.id.rl_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title comes from the launching intent's "name" extra.
        tv_label_title.setText(getIntent().getStringExtra("name"));

        btn_mod_submit = findViewById(R.id.btn_mod_submit);
        tv_reissue = findViewById(R.id.tv_reissue);

        // With bk set to "1", the reissue label is drawn in semi-transparent white. Its click
        // handler in initData still runs and shows a toast instead of starting the request.
        if ("1".equals(bk)) {
            tv_reissue.setTextColor(Color.parseColor("#50FFFFFF"));
        }
        include_point = findViewById(R.id.include_point);
        rv_modific_update = findViewById(R.id.rv_modific_update);
        rl_modificaton = findViewById(R.id.rl_modificaton);

        // A vertical list with an inset divider drawn between rows.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_modific_update.setLayoutManager(llm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_inset));
        rv_modific_update.addItemDecoration(dividerItemDecoration);
        // The refresh layout is kept only for its over-scroll effect. Pull-to-refresh and
        // load-more are turned off, so the list is loaded only through initData.
        RefreshLayout refreshLayout = findViewById(R.id.sr_modification);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(true);

    }
}
