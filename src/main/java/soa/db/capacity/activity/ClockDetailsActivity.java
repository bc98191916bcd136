/*
 * Builds one clock-in or clock-out request from the intent extras and posts it when the button is
 * pressed. onCreate reads the extras, fills the display rows and picks the device id. Rows whose
 * extras are absent are hidden. The button's listener then sends the same extras as form fields.
 * The response callback shows one reusable dialog whose button returns to MainActivity, logs out
 * or just closes it. The caller must put the extras under the keys read here.
 */
package soa.db.capacity.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.ClockDetailsModel;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.DeviceIdUtil;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;
import soa.db.capacity.utils.TimeUtils;

/**
 * Clock in (clockStatus "0", from ClockinActivity or QRScanActivity) or clock out of the open
 * record (clockStatus "1", from MainActivity). Shows the choice and sends it to attenceinfo/v2/attence.
 */
public class ClockDetailsActivity extends BaseActivity {

    /**
     * Built once in onCreate and reused by every response branch, each of which sets its own
     * message and button before showing it.
     */
    private AlertDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_details);
        myDialog = new AlertDialog(this).builder();
        final Intent data = getIntent();
        final String clockStatus = data.getStringExtra("clockStatus");
        // Only the exact string "1" means clock-out; a missing or any other value gives the
        // clock-in title, the clock-in button text and clockstatus 0.
        final boolean clockOut = "1".equals(clockStatus);
        TextView tv_label_title = findViewById(R.id.tv_label_title);
        tv_label_title.setText(clockOut ? "下班打卡" : "上班打卡");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_clock_name)).setText("姓名：" + sp.getString("truename", ""));
        ((TextView) findViewById(R.id.tv_clock_project)).setText("项目：" + data.getStringExtra("proCode") + " " + data.getStringExtra("projName"));
        showRow(R.id.tv_clock_worktype, "工种：", data.getStringExtra("worktypename"));
        showRow(R.id.tv_clock_team, "班组：", data.getStringExtra("team"));
        showRow(R.id.tv_clock_process, "工序：", data.getStringExtra("processName"));
        showRow(R.id.tv_clock_parts, "部件：", data.getStringExtra("partsName"));
        // A begin time of 0, which is also what a missing extra gives, passes null to showRow and
        // hides the row; any positive value is formatted by TimeUtils.
        long begintime = data.getLongExtra("attenceBegintime", 0);
        showRow(R.id.tv_clock_begintime, "上班时间：", begintime > 0 ? TimeUtils.timesYear(begintime) : null);
        // showprocess: the project has an attendance device and the phone is off the company
        // Wi-Fi, so the record is marked as not made over Wi-Fi (uuid "0").
        final String uuid = data.getBooleanExtra("showprocess", false) ? "0" : DeviceIdUtil.getDeviceId(this);

        Button btn_clock = findViewById(R.id.btn_clock);
        btn_clock.setText(clockOut ? "下班打卡" : "上班打卡");
        btn_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form fields are read from the intent when the button is pressed, except
                // uuid, which was fixed in onCreate; each int extra the caller left out is sent as
                // -1.
                LoadDialog.show(ClockDetailsActivity.this);
                OkGo.<String>post("https://api.clockin.example/attenceinfo/v2/attence?")
                        .tag(ClockDetailsActivity.this)
                        .params("clockstatus", clockOut ? "1" : "0")
                        .params("projcode", data.getStringExtra("proCode"))
                        .params("projname", data.getStringExtra("projName"))
                        .params("worktypeid", data.getIntExtra("workTypeId", -1))
                        .params("worktypename", data.getStringExtra("worktypename"))
                        .params("processid", data.getIntExtra("processId", -1))
                        .params("processname", data.getStringExtra("processName"))
                        .params("partsid", data.getIntExtra("partsId", -1))
                        .params("partsname", data.getStringExtra("partsName"))
                        .params("departmentid", data.getIntExtra("teamid", -1))
                        .params("departmentname", data.getStringExtra("team"))
                        .params("uuid", uuid)
                        .cacheMode(CacheMode.NO_CACHE)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                LoadDialog.dismiss(ClockDetailsActivity.this);
                                // The body is parsed twice: fastjson only to read the code and
                                // message, and Gson into ClockDetailsModel on success for the
                                // message and the duration.
                                JSONObject jsonObject = JSON.parseObject(response.body());
                                String code = jsonObject.getString("code");
                                if ("1".equals(code)) {
                                    ClockDetailsModel model = new Gson().fromJson(response.body(), ClockDetailsModel.class);
                                    String msg = model.getMessage();
                                    // The duration line is added only for clock-out, and only when
                                    // data and its timeall are present. For example, a clock-out
                                    // reply with message M and timeall T shows M, a newline, then
                                    // the duration label and T.
                                    if (clockOut && model.getData() != null && model.getData().getTimeall() != null) {
                                        msg = msg + "\n本次时长：" + model.getData().getTimeall();
                                    }
                                    myDialog.setGone()
                                            .setMsg(msg)
                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(ClockDetailsActivity.this, MainActivity.class);
                                                    // CLEAR_TOP with SINGLE_TOP removes the screens
                                                    // above an existing MainActivity and hands it this
                                                    // intent instead of making a new one, so the clock
                                                    // screens do not stay on the back stack.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }).show();
                                } else if ("2".equals(code)) {
                                    myDialog.setGone()
                                            .setMsg("您的账号信息已发生变化请重新登录")
                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    SharedPreferencesUtil.logout(ClockDetailsActivity.this);
                                                    finish();
                                                }
                                            }).show();
                                } else {
                                    // Any other code shows the server's message with a button that
                                    // only closes the dialog.
                                    myDialog.setGone()
                                            .setMsg(jsonObject.getString("message"))
                                            .setPositiveButton("确定", null)
                                            .show();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // Network and HTTP failures land here; the loading dialog is
                                // dismissed so the button can be pressed again, and a generic
                                // network message is shown.
                                super.onError(response);
                                LoadDialog.dismiss(ClockDetailsActivity.this);
                                myDialog.setGone()
                                        .setMsg(getString(R.string.networkexception))
                                        .setPositiveButton("确定", null)
                                        .show();
                            }
                        });
            }
        });
    }

    /**
     * Shows "label + value", or hides the row when the caller did not pass the value.
     */
    private void showRow(int id, String label, String value) {
        // An empty string is not null, so it still shows the row, with only the label.
        TextView tv = findViewById(id);
        if (value == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(label + value);
        }
    }
}
