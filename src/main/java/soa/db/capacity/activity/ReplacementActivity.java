/*
 * Runs a screen for filing a make-up clock-in request ("补卡申请"): the user picks a begin time, an
 * end time and a reason, sees the duration, and posts it all to the attendance server. onCreate
 * binds the widgets, then loads identity values from the "Login" preferences and project, team and
 * work values from the launching intent, then wires the listeners. Each time row rebuilds a shared
 * time picker on tap. The begin and end callbacks check each other through the select* fields and
 * roll back a pick that breaks begin < end. Submit checks that both times and a reason are set,
 * asks for confirmation, then posts the form and branches on the returned code.
 */
package soa.db.capacity.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.DeviceIdUtil;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;
import soa.db.capacity.utils.TimeUtils;

public class ReplacementActivity extends BaseActivity {
    /**
     * Display widgets; tv_rm_alltime holds the rendered duration that submit later shows, and
     * tv_rm_reason's text is what gets sent as the remark.
     */
    private TextView tv_rm_address, tv_rm_name, tv_rm_tel, tv_rm_profession, tv_rm_begintime, tv_rm_endtime, tv_rm_alltime,
            tv_rm_reason;
    private Button btn_rm_submit;
    private RelativeLayout rl_repla_beginTime, rl_repla_endTime, rl_repla_reason;
    /**
     * Shared by both time pickers: each tap on the begin or end row builds a fresh picker into
     * this field. The custom layout's Sure and Cancel buttons act on whatever it holds, which is
     * the picker just shown.
     */
    private TimePickerView pvCustomTime;
    private OptionsPickerView pvOptions;
    /**
     * One dialog builder reused for every prompt in this screen; each use starts with setGone()
     * and then sets its own message and buttons before show().
     */
    private AlertDialog myDialog;
    private int uesrid, roleId;
    private String truename, address, proCode, departmentName, processName, pratsName, worktypeName;
    /**
     * Chosen begin and end in epoch milliseconds; both start at 0, and submission requires each to
     * be above 0. They are assigned together with selectBegintime/selectEndtime and rolled back
     * together when a pick is rejected.
     */
    private long begintime, endtime;
    /**
     * Ids read in initData default to -1 when the preference or extra is missing, and are posted
     * as-is. The pickers declare local variables also named mDay, so this field keeps its -1.
     */
    private int departmentId, leaderId, leaderTopId, mDay = -1, workTypeId, processId, partsId;
    /**
     * -1 means that side has not been picked yet; each picker tests the other side's value here to
     * decide whether a begin/end comparison can run.
     */
    private long selectEndtime = -1, selectBegintime = -1;
    private List<String> optionsItems;
    /**
     * Index into optionsItems of the chosen reason, or -1 until the reason picker reports a
     * selection; submit refuses while it is still -1.
     */
    private int mReason = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView must bind the widgets before initData writes into them and
        // builds pvOptions, and onClick needs both the views and pvOptions.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacement);
        myDialog = new AlertDialog(this).builder();
        initView();
        initData();
        onClick();
    }

    private void onClick() {
        rl_repla_beginTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every tap, so the default date and the allowed range are recomputed
                // from the current clock each time.
                initCustomBeginTimePicker();
                pvCustomTime.show();
            }
        });
        rl_repla_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCustomEndTimePicker();
                pvCustomTime.show();
            }
        });
        rl_repla_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pvOptions already exists at this point because initData built it during
                // onCreate.
                pvOptions.show();


            }
        });
        btn_rm_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order begin, end, reason; whichever is missing first, the user
                // sees the same prompt asking for the time and then the reason.
                if (begintime > 0) {
                    if (endtime > 0) {
                        if (mReason == -1) {
                            myDialog.setGone()
                                    .setMsg("请依次选择补卡时间、补卡原因")
                                    .setPositiveButton("确定", null)
                                    .show();
                        } else {
                            // Reuses the duration already rendered by the pickers rather than
                            // recomputing it, e.g. an end 90 minutes after the begin shows 1时30分.
                            String tGap = tv_rm_alltime.getText().toString();
                            Log.e("queding", TimeUtils.timesYear(begintime) + "endtime" + TimeUtils.timesYear(endtime));
                            // Confirmation step: the POST only happens from the positive button,
                            // so cancelling keeps all picked values for another attempt.
                            myDialog.setGone()
                                    .setTitle("确定提交补卡申请吗？")
                                    .setMsg("补卡时长：" + tGap)
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The loading dialog stays up until onSuccess or
                                            // onError dismisses it.
                                            LoadDialog.show(ReplacementActivity.this);

                                            Log.e("sss", "beginDate" + TimeUtils.timesYear(begintime) + "endtime" + TimeUtils.timesYear(endtime));

                                            // Sends both times as epoch milliseconds, strdate
                                            // derived from the begin time, and the reason label as
                                            // remark. Identity fields come from preferences and
                                            // project/team/work fields from intent extras, with
                                            // caching off so each submit goes to the network.
                                            OkGo.<String>post("https://api.attendance.example/attenceinfo/attenceadd?")
                                                    .tag(this)
                                                     .params("begindate", begintime)
                                                    .params("departmentid", departmentId)
                                                    .params("departmentname", departmentName)
                                                    .params("enddate", endtime)
                                                    .params("leaderid", leaderId)
                                                    .params("leadertopid", leaderTopId)
                                                    .params("partsid", partsId)
                                                    .params("processid", processId)
                                                    .params("projcode", proCode)
                                                    .params("projname", address)
                                                    .params("strdate", TimeUtils.timesDate(begintime))
                                                    .params("remark", tv_rm_reason.getText().toString())
                                                    .params("roleid", roleId)
                                                    .params("truename", truename)
                                                    .params("worktypename", worktypeName)
                                                    .params("processname", processName)
                                                    .params("partsname", pratsName)
                                                    .params("worktypeid", workTypeId)
                                                    .params("uuid", DeviceIdUtil.getDeviceId(ReplacementActivity.this))
                                                    .cacheMode(CacheMode.NO_CACHE)
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onSuccess(Response<String> response) {
                                                            LoadDialog.dismiss(ReplacementActivity.this);
                                                            // The body is read as a JSON object with a string
                                                            // field code: "1" is success, "2" means the account
                                                            // details changed, and any other value shows the
                                                            // server's message field.
                                                            JSONObject jsonObject = JSON.parseObject(response.body());
                                                            String code = jsonObject.getString("code");
                                                            if ("1".equals(code)) {
                                                                myDialog.setGone()
                                                                        .setMsg("补卡成功")
                                                                        .setPositiveButton("确定", new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                // Opens MainActivity once the user acknowledges
                                                                                // success; this screen is not finished here.
                                                                                startActivity(new Intent(ReplacementActivity.this, MainActivity.class));
                                                                            }
                                                                        })
                                                                        .show();
                                                            } else if ("2".equals(code)) {
                                                                myDialog
                                                                        .setGone()
                                                                        .setMsg("您的账号信息已发生变化请重新登录")
                                                                        .setPositiveButton("确定", new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                // Clears the stored login through
                                                                                // SharedPreferencesUtil, then closes this screen.
                                                                                SharedPreferencesUtil.logout(ReplacementActivity.this);
                                                                                ReplacementActivity.this.finish();
                                                                            }
                                                                        })
                                                                        .show();
                                                            } else {
                                                                myDialog.setGone()
                                                                        .setMsg(jsonObject.getString("message"))
                                                                        .setPositiveButton("确定", null)
                                                                        .show();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Response<String> response) {
                                                            // Network or HTTP failure: hide the loading dialog
                                                            // and show the app's generic network-exception
                                                            // string.
                                                            super.onError(response);
                                                            LoadDialog.dismiss(ReplacementActivity.this);
                                                            myDialog
                                                                    .setGone()
                                                                    .setMsg(getString(R.string.networkexception))
                                                                    .setPositiveButton("确定", null)
                                                                    .show();
                                                        }
                                                    });
                                        }
                                    })
                                    .show();


                        }
                    } else {
                        myDialog.setGone()
                                .setMsg("请依次选择补卡时间、补卡原因")
                                .setPositiveButton("确定", null)
                                .show();
                    }
                } else {
                    myDialog.setGone()
                            .setMsg("请依次选择补卡时间、补卡原因")
                            .setPositiveButton("确定", null)
                            .show();
                }
            }
        });

    }

    private void initData() {
        String result = getIntent().getStringExtra("result");
        // Identity values come from the "Login" preferences and work details from the launching
        // intent; int lookups default to -1 and preference strings to the empty string.
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        String userName = sp.getString("username", "");
        String tel = sp.getString("phone", "");
        departmentName = getIntent().getStringExtra("team");
        worktypeName = getIntent().getStringExtra("worktypename");
        processName = getIntent().getStringExtra("processName");
        pratsName = getIntent().getStringExtra("partsName");
        truename = sp.getString("truename", "");
        departmentId = getIntent().getIntExtra("teamid", -1);
        // Leader ids and roleId are read here only to be posted on submit.
        leaderId = sp.getInt("leaderId", -1);
        leaderTopId = sp.getInt("leaderTopId", -1);
        roleId = sp.getInt("roleId", -1);
        uesrid = sp.getInt("userid", -1);
        workTypeId = getIntent().getIntExtra("workTypeId", -1);
        processId = getIntent().getIntExtra("processId", -1);
        partsId = getIntent().getIntExtra("partsId", -1);
        if (truename != null) {
            tv_rm_name.setText(truename);
        }
        if (tel != null) {
            tv_rm_tel.setText("电话：" + tel);
        }
        if (departmentName != null) {
            tv_rm_profession.setText(departmentName);
        }
        proCode = getIntent().getStringExtra("proCode");
        address = getIntent().getStringExtra("projName");
        tv_rm_address.setText(proCode + "   " + address);
        // Reason labels; the position in this list is what mReason stores, and the label itself
        // ends up in tv_rm_reason and so in the remark.
        optionsItems = new ArrayList<>();
        optionsItems.add("忘记打卡");
        optionsItems.add("网络问题");
        optionsItems.add("其他");
        initCustomOptionsPicker();

    }

    /**
     * Built once from initData; since only a single list is set, the selection callback uses just
     * the first-column index.
     */
    private void initCustomOptionsPicker() {
        pvOptions = new OptionsPickerBuilder(ReplacementActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Recorded before the text is set, so submit's -1 check sees the pick.
                mReason = options1;
                tv_rm_reason.setText(optionsItems.get(options1));
            }
        }).build();
        // setPicker must run after optionsItems is filled; the listener reads the same list to
        // turn the index back into a label.
        pvOptions.setPicker(optionsItems);
    }


    private void initCustomBeginTimePicker() {

        // selectedDate and endDate both become yesterday at the current time of day. Calendar is
        // lenient, so on the 1st the day value 0 rolls back to the last day of the previous month.
        // The wheels show year, month, day, hour and minute, with seconds hidden.
        Calendar selectedDate = Calendar.getInstance();
        Log.e("sss", selectBegintime + "");
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this lower bound is 1 February 2000.
        startDate.set(2000, 1, 1);
        Calendar endDate = Calendar.getInstance();
        int mYear = selectedDate.get(Calendar.YEAR);
        int mMonth = selectedDate.get(Calendar.MONTH);
        int mDay = selectedDate.get(Calendar.DAY_OF_MONTH);
        // The picker opens on yesterday and its range ends there, so today and later days cannot
        // be chosen from the wheels.
        selectedDate.set(mYear, mMonth, mDay - 1);
        endDate.set(mYear, mMonth, mDay - 1);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(ReplacementActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {


                // Drops the seconds field from the picked time, matching the hidden seconds wheel,
                // so durations come out in whole minutes.
                date.setSeconds(0);
                // The previous text and the previous select value are saved before anything is
                // overwritten, so a rejected pick can be undone exactly.
                String beginT = tv_rm_begintime.getText().toString();
                long sBeginT = selectBegintime;
                selectBegintime = date.getTime();
                tv_rm_begintime.setText(getTimeShort(date));
                begintime = selectBegintime;
                Log.e("ssss", TimeUtils.timesYear(date.getTime()) + ",begintime" + TimeUtils.timesYear(begintime) + ",endtime" + TimeUtils.timesYear(endtime) + ",b" + TimeUtils.timesYear(begintime));
                // Ordering is checked only once an end has been picked; otherwise the begin is
                // accepted on its own. Equal times fail the strict begin < end test and are
                // rejected as well.
                if (selectEndtime > 0) {
                    if (begintime < endtime) {
                        tv_rm_begintime.setText(getTimeShort(date));
                        // Example: begin 08:00 and end 17:30 on the same day give 34,200,000 ms,
                        // which formatTimeS renders as 9时30分.
                        tv_rm_alltime.setText(formatTimeS(endtime - begintime));
                        Log.e("ssss", "begintime" + begintime + ",endtime" + endtime);
                        Log.e("ssss", TimeUtils.timesYear(date.getTime()));
                    } else {
                        Log.e("ssss", TimeUtils.allTimes(endtime) + ",begintime" + TimeUtils.allTimes(begintime));
                        myDialog.setGone()
                                .setMsg("开始时间不能大于结束时间")
                                .setPositiveButton("确定", null)
                                .show();
                        // Restores the begin to its state before this pick and leaves the end and
                        // the shown duration untouched.
                        tv_rm_begintime.setText(beginT);
                        begintime = sBeginT;
                        selectBegintime = sBeginT;
                        Log.e("sss", ",begintime" + TimeUtils.timesYear(begintime) + ",selectBegintime" + TimeUtils.timesYear(selectBegintime));
                    }
                }
            }
        })
                .setCancelText("Cancel")
                .setSubmitText("Sure")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("Title")
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate) //起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    // Replaces the picker's header with a custom layout; returnData makes the
                    // picker deliver the wheel value to onTimeSelect, so Sure runs the checks
                    // above while Cancel only dismisses.
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView tvCancel = v.findViewById(R.id.tv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                // Dismissed after returnData, so any rejection dialog from the
                                // callback appears once the picker is closing.
                                pvCustomTime.dismiss();

                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });

                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 0, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * Mirror of initCustomBeginTimePicker for the end row: same default date, range and layout,
     * but it compares against a picked begin and writes and rolls back the end fields.
     */
    private void initCustomEndTimePicker() {

        Calendar selectedDate = Calendar.getInstance();
        Log.e("sss", selectEndtime + "");
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 1, 1);
        Calendar endDate = Calendar.getInstance();
        int mYear = selectedDate.get(Calendar.YEAR);
        int mMonth = selectedDate.get(Calendar.MONTH);
        int mDay = selectedDate.get(Calendar.DAY_OF_MONTH);
        selectedDate.set(mYear, mMonth, mDay - 1);
        endDate.set(mYear, mMonth, mDay - 1);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(ReplacementActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // Drops the seconds field from the picked time, like the begin picker does.
                date.setSeconds(0);
                String endT = tv_rm_endtime.getText().toString();
                long sEndT = selectEndtime;
                selectEndtime = date.getTime();
                tv_rm_endtime.setText(getTimeShort(date));
                endtime = selectEndtime;
                Log.e("ssss", TimeUtils.timesYear(date.getTime()));
                Log.e("ssss", TimeUtils.timesYear(date.getTime()) + ",begintime" + TimeUtils.timesYear(begintime) + ",endtime" + TimeUtils.timesYear(endtime) + ",b" + (begintime > 0));
                // The comparison only runs once a begin exists; an end picked first is accepted
                // and checked later by the begin picker's callback.
                if (selectBegintime > 0) {
                    if (begintime < endtime) {
                        // Duration is end minus begin; for example begin 09:15 and end 12:00 give
                        // 9,900,000 ms, shown as 2时45分.
                        tv_rm_alltime.setText(formatTimeS(endtime - begintime));
                        Log.e("ssss", "begintime" + begintime + ",endtime" + endtime);
                        tv_rm_endtime.setText(getTimeShort(date));
                        Log.e("ssss", TimeUtils.timesYear(date.getTime()));
                    } else {
                        Log.e("ssss", TimeUtils.allTimes(endtime) + ",begintime" + TimeUtils.allTimes(begintime));
                        myDialog.setGone()
                                .setMsg("结束时间不能小于开始时间")
                                .setPositiveButton("确定", null)
                                .show();
                        // Undo: the end text and both end values return to what they held before
                        // this pick.
                        tv_rm_endtime.setText(endT);
                        endtime = sEndT;
                        selectEndtime = sEndT;

                    }
                }
            }
        })
                .setCancelText("Cancel")
                .setSubmitText("Sure")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("Title")
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate) //起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView tvCancel = v.findViewById(R.id.tv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();

                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });

                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 0, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * Binds every widget field used elsewhere and sets the title text; the back row just finishes
     * the activity without any prompt.
     */
    private void initView() {
        TextView tv_label_title = findViewById(R.id.tv_label_title);
        View rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_label_title.setText("补卡申请");
        tv_rm_address = findViewById(R.id.tv_rm_address);
        tv_rm_name = findViewById(R.id.tv_rm_name);
        tv_rm_tel = findViewById(R.id.tv_rm_tel);
        tv_rm_profession = findViewById(R.id.tv_rm_profession);
        tv_rm_begintime = findViewById(R.id.tv_rm_begintime);
        tv_rm_endtime = findViewById(R.id.tv_rm_endtime);
        tv_rm_alltime = findViewById(R.id.tv_rm_alltime);
        tv_rm_reason = findViewById(R.id.tv_rm_reason);
        btn_rm_submit = findViewById(R.id.btn_rm_submit);
        rl_repla_beginTime = findViewById(R.id.rl_repla_beginTime);
        rl_repla_endTime = findViewById(R.id.rl_repla_endTime);
        rl_repla_reason = findViewById(R.id.rl_repla_reason);

    }

    /**
     * Renders year-month-day, two spaces, then 24-hour hour:minute, using the default locale and
     * time zone; this text is what the time rows display.
     */
    public static String getTimeShort(Date date) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        return format.format(date);
    }

    /**
     * Splits a millisecond span into whole days, leftover hours and leftover minutes, dropping
     * seconds and omitting zero parts. 90,061,000 ms gives 1天1时1分, 3,600,000 gives 1时, and
     * anything under one minute gives an empty string.
     */
    public String formatTimeS(Long time) {
        long day = time / (24 * 60 * 60 * 1000);
        // Whole hours minus those already counted in days, so the value stays between 0 and 23 for
        // a positive span.
        long hour = (time / (60 * 60 * 1000) - day * 24);
        long min = ((time / (60 * 1000)) - day * 24 * 60 - hour * 60);

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "时");
        }
        if (min > 0) {
            sb.append(min + "分");
        }

        return sb.toString();
    }


    /**
     * Parses a date written with 年/月/日/时/分/秒 markers in the default time zone and returns the
     * first ten characters of its epoch milliseconds. For a 13-digit value this is the epoch in
     * seconds. Returns null when parsing fails.
     */
    public static String getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l);
            // For 1,700,000,000,123 ms the result is "1700000000"; a value with fewer than ten
            // digits would make substring throw.
            re_time = str.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return re_time;


    }
}
