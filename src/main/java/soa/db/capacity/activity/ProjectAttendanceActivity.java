/*
 * Shows a list of projects with their attendance hour totals, fetched from a server by keyword and
 * date range, and opens a per-project detail screen when a row is tapped. On start and after
 * clearing, seachPro asks for yesterday's figures. The search button, the Enter key and the two
 * date pickers feed a keyword and a user-chosen range into that same call. The date strings in
 * pro_begin and pro_end are shared by the pickers, the search handlers, seachPro and the row
 * click. Yesterday's dates are written into them only for one request or one intent and then set
 * back to null, so null means no date was chosen. Touches outside a focused text box hide the soft
 * keyboard.
 */
package soa.db.capacity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.Calendar;
import java.util.Date;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.ProJAttenceBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;
import soa.db.capacity.utils.TimeUtils;

public class ProjectAttendanceActivity extends BaseActivity {
    private ConstraintLayout cl_emptymessage;
    private TextView tv_ongoing_project, tv_completed_project, tv_pro_total, tv_pro_work, tv_pro_workover, tv_pro_attence_begin, tv_pro_attence_end;
    private RefreshLayout sr_pro_attence;
    private RecyclerView rv_seachpro_list;
    private QuickAdapter quickAdapter;
    private EditText et_proreport_seach;
    private Button rl_proreport_seach;
    /**
     * Parsed body of the last response whose code was "1"; it stays null until the first such
     * response, and the row click reads isyesterday from it.
     */
    private ProJAttenceBean projAttence;
    private AlertDialog alertDialog;
    /**
     * Shared by both date pickers and rebuilt on every tap of a date label, so the submit button
     * always acts on the picker that is open.
     */
    private TimePickerView pvCustomTime;
    /**
     * pro_begin and pro_end hold the request form from TimeUtils.timesDate, null when no date is
     * chosen; the *string fields hold the display form used in the labels and passed to the next
     * screen.
     */
    private String seach, pro_begin, pro_beginstring, pro_end, pro_endstring;
    /**
     * Chosen dates in milliseconds, 0 when not chosen; each picker compares its new value against
     * the other one to keep begin not after end.
     */
    private long pro_beginl, pro_endl;
    /**
     * 1 when the last seachPro call was the default yesterday query, 2 when it used user input;
     * the row click reads it to decide which dates to send on.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_attendance);
        alertDialog = new AlertDialog(this).builder();
        initView();
        onClick();
        // seach has not been set yet at this point, so the first request carries a null keyword
        // together with yesterday's dates.
        seachPro(seach, 1);
    }

    private void onClick() {
        rl_proreport_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seach = et_proreport_seach.getText().toString().trim();
                // Four cases: no dates and empty text run the default yesterday query (type 1); no
                // dates but some text run a keyword-only search with null dates (type 2); both
                // dates run a range search; exactly one date shows an alert naming the missing one
                // and sends nothing.
                if (pro_begin==null&&pro_end==null) {
                    if (pro_begin==null&&pro_end==null&&"".equals(seach)) {
                        seachPro(seach, 1);
                    }else {
                        seachPro(seach, 2);
                    }
                } else if (pro_begin != null && pro_end != null) {
                    seachPro(seach, 2);
                } else {
                    // Exactly one of the two dates is set here.
                    if (pro_begin == null) {
                        alertDialog.setGone().setMsg("请选择考勤开始日期").setPositiveButton("确定", null).show();
                    } else if (pro_end == null) {
                        alertDialog.setGone().setMsg("请选择考勤结束日期").setPositiveButton("确定", null).show();
                        return;
                    }
                }
            }
        });
        findViewById(R.id.btn_seachpro_clsar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear resets the text, both millisecond values and both strings, and puts the
                // placeholder labels back; zeroing the milliseconds also lifts the ordering check
                // in both pickers. It then reloads the yesterday default.
                et_proreport_seach.setText("");
                seach = "";
                pro_beginl = 0;
                pro_endl = 0;
                pro_end=null;
                pro_begin=null;
                tv_pro_attence_begin.setText("考勤开始日期");
                tv_pro_attence_end.setText("考勤结束日期");
                seachPro(seach, 1);

            }
        });
    }

    private void initView() {
        cl_emptymessage = findViewById(R.id.cl_emptymessage);
        tv_ongoing_project = findViewById(R.id.tv_ongoing_project);
        tv_completed_project = findViewById(R.id.tv_completed_project);
        tv_pro_total = findViewById(R.id.tv_pro_total);
        tv_pro_work = findViewById(R.id.tv_pro_work);
        tv_pro_workover = findViewById(R.id.tv_pro_workover);
        tv_pro_attence_begin = findViewById(R.id.tv_pro_attence_begin);
        tv_pro_attence_end = findViewById(R.id.tv_pro_attence_end);
        sr_pro_attence = findViewById(R.id.sr_pro_attence);
        rv_seachpro_list = findViewById(R.id.rv_pro_attence);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_seachpro_list.setLayoutManager(layoutManager);
        // Created once; each successful seachPro replaces its whole list through setList.
        quickAdapter = new QuickAdapter(this);
        rv_seachpro_list.setAdapter(quickAdapter);
        // Pull-to-refresh and load-more are off, so each request fills the list in one go and only
        // the over-scroll bounce remains.
        sr_pro_attence.setEnableRefresh(false);//是否启用下拉刷新功能
        sr_pro_attence.setEnableLoadMore(false);//是否启用上拉加载功能
        sr_pro_attence.setEnableOverScrollDrag(true);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_proreport_seach = findViewById(R.id.et_seachpro_seach);
        rl_proreport_seach = findViewById(R.id.btn_seachpro_seach);
        // Rebuilding the picker on each tap makes it open on the current choice and binds its
        // listener to the begin fields; the end label does the same for the end fields.
        tv_pro_attence_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCustomBeginTimePicker();
                pvCustomTime.show();
            }
        });
        tv_pro_attence_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCustomEndTimePicker();
                pvCustomTime.show();
            }
        });
    }

    /**
     * Binds one project row and, on tap, starts WorkTimeAllActivity with the project's code, name,
     * hours and the current date range. It keeps the activity only to read projAttence.
     */
    private class QuickAdapter extends BaseQuickAdapter<ProJAttenceBean.DataBean.ProjInfoListBean, BaseViewHolder> {
        private ProjectAttendanceActivity projectAttendanceActivity;

        public QuickAdapter(ProjectAttendanceActivity projectAttendanceActivity) {
            super(R.layout.proattencelist_item);
            this.projectAttendanceActivity = projectAttendanceActivity;
        }

        @Override
        protected void convert(BaseViewHolder holder, ProJAttenceBean.DataBean.ProjInfoListBean listBean) {
            // Status 1 gets the in-progress tag; any other value gets the completed tag.
            if (listBean.getStatus() == 1) {
                holder.setBackgroundResource(R.id.ll_tip, R.drawable.img_card_tips);
                holder.setText(R.id.tv_card_tips, "进行中");
            } else {
                holder.setBackgroundResource(R.id.ll_tip, R.drawable.img_comple_card_tips);
                holder.setText(R.id.tv_card_tips, "已完工");
            }
            // Manager names and order time go through isNull, so blank values show a placeholder;
            // hour figures are printed as they come, with a unit suffix.
            holder.setText(R.id.tv_proattence_projname, listBean.getProjCode() + "  " + listBean.getProjName()).setText(R.id.tv_proattence_proqrcode, listBean.getBrandCode())
                    .setText(R.id.tv_proattence_protype, listBean.getProjType()).setText(R.id.tv_proattence_operation_manager, "运营经理:" + isNull(listBean.getOperationManager()))
                    .setText(R.id.tv_proattence_production_manager, "项目经理:" + isNull(listBean.getProductionManager()))
                    .setText(R.id.tv_proattence_order_time, "下单时间:" + isNull(listBean.getOrderTime()))
                    .setText(R.id.tv_proattence_total, "合计:" + listBean.getTotalHours() + "工").setText(R.id.tv_proattence_work, "白班:" + listBean.getWorkHours() + "工")
                    .setText(R.id.tv_proattence_workover, "加班:" + listBean.getWorkOvertimeHours() + "工");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Outside type 1 the extras carry pro_begin and pro_end as they are: the
                    // chosen range after a range search, or null after a keyword-only search.
                    Intent intent = new Intent(ProjectAttendanceActivity.this, WorkTimeAllActivity.class);
                    intent.putExtra("projcode", listBean.getProjCode());
                    intent.putExtra("projname", listBean.getProjName());
                    intent.putExtra("worktime", listBean.getWorkHours() + "工");
                    intent.putExtra("workovertime", listBean.getWorkOvertimeHours() + "工");
                    // Type 1 means the list shows yesterday's default, but seachPro already set
                    // pro_begin and pro_end back to null, so yesterday is rebuilt here.
                    if (type == 1) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        String month;
                        // Calendar months are zero-based. Indexes 9 to 11 become "10" to "12"
                        // unpadded, and indexes 0 to 8 get a leading zero, so index 1 becomes
                        // "02".
                        if (calendar.get(Calendar.MONTH) > 8) {
                            month = "" + (calendar.get(Calendar.MONTH) + 1);
                        } else {
                            month = "0" + (calendar.get(Calendar.MONTH) + 1);
                        }
                        // The calendar already holds yesterday; the day is not zero-padded. Begin and
                        // end are the same day.
                        pro_begin = calendar.get(Calendar.YEAR) + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                        pro_beginstring = calendar.get(Calendar.YEAR) + "年" + month + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
                        pro_end = calendar.get(Calendar.YEAR) + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                        pro_endstring = calendar.get(Calendar.YEAR) + "年" + month + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
                    }
                    intent.putExtra("probegin", pro_begin);
                    intent.putExtra("probegins", pro_beginstring);
                    intent.putExtra("proend", pro_end);
                    intent.putExtra("proends", pro_endstring);
                    // Yesterday was only for this intent: the dates stay not chosen for the search button.
                    if (type == 1) {
                        pro_begin = null;
                        pro_end = null;
                    }
                    // projAttence is set here, because rows only exist after a response with code
                    // "1" filled the adapter.
                    intent.putExtra("isyesterday",projectAttendanceActivity.projAttence.getData().getIsyesterday());
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Builds a year-month-day picker whose confirmed date becomes the begin of the range, within a
     * fixed earliest day and today.
     */
    private void initCustomBeginTimePicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        // Fixed earliest selectable day; the month argument is zero-based as Calendar requires.
        startDate.set(2021, 5, 01);
        Calendar endDate = Calendar.getInstance();
        // With no begin chosen, the wheel opens on day 21 of the previous month. Calendar is
        // lenient, so month index -1 in January rolls back to December of the previous year.
        if (pro_beginl == 0) {
            selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) - 1, 21);
        } else {
            selectedDate.setTimeInMillis(pro_beginl);
            selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        }
        // The upper bound is today, so no future day can be picked.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        // Shows only the year, month and day wheels; inside this method the local array hides the
        // int field named type.
        boolean[] type = {true, true, true, false, false, false};
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                date.setSeconds(0);
                // Once an end is chosen, a begin later than it is refused with an alert and the
                // previous begin is kept. With no end chosen, any day in range is taken.
                if (pro_endl > 0) {
                    if (date.getTime() <= pro_endl) {
                        pro_beginl = date.getTime();
                        pro_begin = TimeUtils.timesDate(date.getTime());
                        pro_beginstring = TimeUtils.timesDay(date.getTime());
                        tv_pro_attence_begin.setText(pro_beginstring);
                    } else {
                        alertDialog.setGone().setMsg("开始时间不能大于结束时间").setPositiveButton("确定", null).show();
                    }
                } else {
                    pro_beginl = date.getTime();
                    pro_begin = TimeUtils.timesDate(date.getTime());
                    pro_beginstring = TimeUtils.timesDay(date.getTime());
                    tv_pro_attence_begin.setText(pro_beginstring);
                }
            }
        })
                .setCancelText("Cancel")//取消按钮文字
                .setSubmitText("Sure")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("Title")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout brings its own buttons. Finish calls returnData, which
                        // hands the wheel's date to onTimeSelect above, and then closes the
                        // picker; cancel closes it without changing any field.
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(type)//只显示年月日
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)//行间距
                .setTextXOffset(0, 0, 0, 0, 0, -40)  //文字X轴偏移
                .isCenterLabel(false) //是否只显示中间选中项的label文字
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * Builds the picker for the end of the range; it opens on the chosen end, or on today when
     * none is chosen, with the same bounds as the begin picker.
     */
    private void initCustomEndTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        if (pro_endl != 0) {
            selectedDate.setTimeInMillis(pro_endl);
        }
        Calendar startDate = Calendar.getInstance();
        startDate.set(2021, 5, 01);
        Calendar endDate = Calendar.getInstance();
        selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        boolean[] type = {true, true, true, false, false, false};
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                date.setSeconds(0);
                // Mirror of the begin rule: with a begin chosen, an end earlier than it is refused
                // and the old end is kept.
                if (pro_beginl > 0) {
                    if (pro_beginl <= date.getTime()) {
                        pro_endl = date.getTime();
                        pro_end = TimeUtils.timesDate(date.getTime());
                        pro_endstring = TimeUtils.timesDay(date.getTime());
                        tv_pro_attence_end.setText(pro_endstring);
                    } else {
                        alertDialog.setGone().setMsg("结束时间不能小于开始时间").setPositiveButton("确定", null).show();
                    }
                } else {
                    pro_endl = date.getTime();
                    pro_end = TimeUtils.timesDate(date.getTime());
                    pro_endstring = TimeUtils.timesDay(date.getTime());
                    tv_pro_attence_end.setText(pro_endstring);
                }
            }
        })
                .setCancelText("Cancel")//取消按钮文字
                .setSubmitText("Sure")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("Title")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(type)//只显示年月日
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)//行间距
                .setTextXOffset(0, 0, 0, 0, 0, -40)  //文字X轴偏移
                .isCenterLabel(false) //是否只显示中间选中项的label文字
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each Enter event other than key-up runs a type 2 search with the untrimmed text,
        // whatever the dates are; unlike the button, it skips the one-date check. The event still
        // goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_UP) {
            seach = et_proreport_seach.getText().toString();
            seachPro(seach, 2);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Posts the keyword and range, and shows a loading dialog until the answer comes. typepage 1
     * asks for yesterday's default; 2 sends pro_begin and pro_end as they stand.
     */
    private void seachPro(String seach, int typepage) {
        // Stored so the row click knows how the current list was filled.
        type = typepage;
        if (typepage == 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            String month;
            // Same month padding as in the row click; the day is not padded.
            if (calendar.get(Calendar.MONTH) > 8) {
                month = "" + (calendar.get(Calendar.MONTH) + 1);
            } else {
                month = "0" + (calendar.get(Calendar.MONTH) + 1);
            }

            pro_begin= calendar.get(Calendar.YEAR) + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            pro_end =calendar.get(Calendar.YEAR) + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        }
        LoadDialog.show(this);
        // tag(this) ties the request to this activity, and NO_CACHE makes every search go to the
        // server.
        OkGo.<String>post("https://api.capacity.example//projinfo/getprojattencelist?")
                .tag(this)
                .params("findfactor", seach)
                .params("begintime", pro_begin)
                .params("endtime", pro_end)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(ProjectAttendanceActivity.this);
                        alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(ProjectAttendanceActivity.this);
                        // fastjson reads only the code here; Gson maps the full body into the bean
                        // further down.
                        JSONObject res = JSON.parseObject(response.body());
                        String pageCode = res.getString("code");
                        Log.e("sss", "code" + pageCode);
                        // Code "1" is success. "2" shows a dialog whose confirm logs out and
                        // closes this screen. Any other code shows the server's message field.
                        if ("1".equals(pageCode)) {
                            if (typepage == 1) {
                                pro_begin = null;
                                pro_end = null;
                            }
                            String data = res.getString("data");
                            Gson gson = new Gson();
                            projAttence = gson.fromJson(response.body(), ProJAttenceBean.class);
                            // An empty list also shows the empty view; the adapter and the summary
                            // texts always take the new contents.
                            if (projAttence.getData().getProjInfoList().isEmpty()) {
                                cl_emptymessage.setVisibility(View.VISIBLE);
                            } else {
                                cl_emptymessage.setVisibility(View.GONE);
                            }
                            // The header totals come from the same response as the rows, so both
                            // always describe the same query.
                            tv_ongoing_project.setText("进行中的项目:" + projAttence.getData().getOngoing());
                            tv_completed_project.setText("已完工的项目:" + projAttence.getData().getComplete());
                            tv_pro_total.setText("合计:" + projAttence.getData().getTotalHours() + "工");
                            tv_pro_work.setText("白班:" + projAttence.getData().getWorkHours() + "工");
                            tv_pro_workover.setText("加班:" + projAttence.getData().getWorkOvertimeHours() + "工");
                            quickAdapter.setList(projAttence.getData().getProjInfoList());
                        } else if ("2".equals(pageCode)) {
                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SharedPreferencesUtil.logout(ProjectAttendanceActivity.this);
                                    finish();
                                }
                            }).show();
                        } else {
                            alertDialog.setGone().setMsg(res.getString("message")).setPositiveButton("确定", null).show();
                        }
                    }
                });
        // The request holds yesterday's dates now; whatever its answer, they are not chosen dates.
        if (typepage == 1) {
            pro_begin = null;
            pro_end = null;
        }
    }

    /**
     * On each finger-down, the keyboard is hidden when the focused view is a text box and the
     * touch falls outside it. The event is always passed on, so the touched view still gets it.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Example: a box with left 40, top 200, width 300 and height 80 spans x 40 to 340 and y 200 to
     * 280. A touch at (100, 300) fails y < 280, so the method returns true and the keyboard is
     * hidden.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Null or empty values become a placeholder text for display.
     */
    private String isNull(String str) {
        return str == null || str.length() == 0 ? "暂无" : str;
    }
}
