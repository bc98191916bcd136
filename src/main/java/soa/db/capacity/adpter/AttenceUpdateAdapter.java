/*
 * Binds attendance records into editable list rows and collects the user's time edits. The
 * constructor keeps the caller's list for display and also builds a converted working list,
 * matched to it by index, that holds edited begin and end times, the total and an edited flag.
 * Each bind sets texts, icons, colors and approval labels. It also wires taps that either start
 * other activities for a result, passing the row position, or build a fresh time picker into the
 * shared pvCustomTime field after storing the row in mPosition. A confirmed pick that keeps end
 * after begin updates the working row, stores a copy in the models set, flags the row and rebinds
 * every row.
 */
package soa.db.capacity.adpter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import soa.db.capacity.R;
import soa.db.capacity.activity.ClockinActivity;
import soa.db.capacity.activity.ModificationActivity;
import soa.db.capacity.activity.SeachProActivity;
import soa.db.capacity.modes.AttenceUpdateModel;
import soa.db.capacity.modes.ChangeAttenceModel;
import soa.db.capacity.modes.IsCheckDataBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.ObjectConversion;
import soa.db.capacity.utils.TimeUtils;

public class AttenceUpdateAdapter extends BaseRecyclerViewAdapter<AttenceUpdateModel.DataBean> {
    /**
     * The same list instance given to the constructor and the base adapter; delete handling reads
     * its size after the listener has run.
     */
    List<AttenceUpdateModel.DataBean> mData;
    /**
     * Working list indexed by the same positions as mData; it holds edited times, the total string
     * and the isCkeck flag that turns a row red.
     */
    List<IsCheckDataBean> mChangetData;
    /**
     * These row views are reassigned on every bind, so they refer to the row bound most recently;
     * the picker callbacks write into them before notifyDataSetChanged rebinds.
     */
    private TextView tv_attence_begintime;
    private TextView tv_attence_endtime;
    private AlertDialog alertDialog;
    private RelativeLayout linearLayout;
    private ModificationActivity mContext;
    private TextView tv_attence_attancehours;
    /**
     * Last confirmed begin and end picks in epoch milliseconds; each stays -1 until a pick of that
     * kind is confirmed with a positive duration.
     */
    private long mChangeAttenceBegintime = -1;
    private long mChangeAttenceEndtime = -1;
    private OnDeleteClickLister mDeleteClickListener;
    /**
     * Copies of edited rows; a newer copy replaces an equal one, as decided by
     * ChangeAttenceModel's equals and hashCode.
     */
    Set<ChangeAttenceModel> models;
    /**
     * Row that the next picker confirmation writes to; set on each begin or end tap, and -1 before
     * any such tap.
     */
    private int mPosition = -1;

    public List<IsCheckDataBean> getmChangetData() {
        return mChangetData;
    }

    /**
     * A replacement list must line up with mData by position, since onBindData indexes both with
     * the same position.
     */
    public void setmChangetData(List<IsCheckDataBean> mChangetData) {
        this.mChangetData = mChangetData;
    }

    /**
     * Receives the tapped view, the row position and the record id of that row.
     */
    public interface OnDeleteClickLister {
        void onDeleteClick(View v, int position, int id);
    }

    public void setOnDeleteClickListener(OnDeleteClickLister l) {
        this.mDeleteClickListener = l;
    }


    /**
     * Edited copies gathered by the pickers; the set is empty until the first valid pick.
     */
    public Set<ChangeAttenceModel> getModels() {
        return models;
    }

    public void setModels(Set<ChangeAttenceModel> models) {
        this.models = models;
    }

    /**
     * Takes the activity itself because rows read and toggle its fields and start activities for
     * results on it.
     */
    public AttenceUpdateAdapter(ModificationActivity mContext, List<AttenceUpdateModel.DataBean> mData) {
        super(mContext, mData, R.layout.attenceupdate_item);
        this.mData = mData;
        // Converted list, so picker edits land in mChangetData while mData keeps the values shown
        // for unedited rows.
        mChangetData = ObjectConversion.copy(mData, IsCheckDataBean.class);
        models = new HashSet<>();
        this.mContext = mContext;
        // One dialog instance, reused for both the begin and the end validation messages.
        alertDialog =new AlertDialog(mContext).builder();
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, AttenceUpdateModel.DataBean data, int position) {
        final TextView tvDelete = holder.getView(R.id.tv_delete);
        tvDelete.setTag(position);
        if (!tvDelete.hasOnClickListeners()) {
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteClickListener != null) {
                        // the listener is attached only once per view, so the current row comes from the tag
                        mDeleteClickListener.onDeleteClick(v, (Integer) v.getTag(),mData.get((Integer) v.getTag()).getId());
                        // The empty-state view and submit button follow the size mData has once
                        // the listener has handled the delete; with no listener set, only the
                        // rebind below happens.
                        if (mData.size()==0){
                            mContext.include_point.setVisibility(View.VISIBLE);
                            mContext.btn_mod_submit.setVisibility(View.GONE);
                        }else {
                            mContext.include_point.setVisibility(View.GONE);
                            mContext.btn_mod_submit.setVisibility(View.VISIBLE);
                        }
                    }
                    notifyDataSetChanged();
                }
            });

        }
        tvDelete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvDelete.getPaint().setAntiAlias(true);//抗锯齿
        tv_attence_begintime = holder.getView(R.id.tv_attence_begintime);
        tv_attence_endtime = holder.getView(R.id.tv_attence_endtime);
        linearLayout = holder.getView(R.id.linearLayout);
        tv_attence_attancehours = holder.getView(R.id.tv_attence_attancehours);
        TextView tv_modififcatin_card_tips = holder.getView(R.id.tv_modififcatin_card_tips);
        TextView tv_attence_address = holder.getView(R.id.tv_attence_address);
        TextView tv_modfifc_worktype = holder.getView(R.id.tv_modfifc_worktype);
        ImageView iv_begin = holder.getView(R.id.iv_begin);
        ImageView iv_end = holder.getView(R.id.iv_end);
        RelativeLayout ll_modific_begintime = holder.getView(R.id.ll_modific_begintime);
        RelativeLayout rl_modific = holder.getView(R.id.rl_modific);
        RelativeLayout ll_modific_endtime = holder.getView(R.id.ll_modific_endtime);
        // String concatenation prints "null" for any missing name.
        tv_modfifc_worktype.setText("工序: " + mData.get(position).getWorkTypeName() + "-" + mData.get(position).getDepartmentName() + "-" + mData.get(position).getProcessName() + "-" + mData.get(position).getPartsName());
        // Snapshot of the working times with seconds zeroed; the picker taps below capture these
        // values, so a picker opened later checks against the times as of this bind.
        Date dateBegin = new Date(mChangetData.get(position).getAttenceBegintime());
        dateBegin.setSeconds(0);
        long attenceBegintime = dateBegin.getTime();
        Date dateEnd = new Date(mChangetData.get(position).getAttenceEndtime());
        dateEnd.setSeconds(0);
        long attenceEndtime = dateEnd.getTime();
        // Card status 3 hides both source icons; every other status shows them.
        if (mData.get(position).getCardStatus() == 3) {
            iv_begin.setVisibility(View.GONE);
            iv_end.setVisibility(View.GONE);
        } else {
            iv_begin.setVisibility(View.VISIBLE);
            iv_end.setVisibility(View.VISIBLE);
        }
        // A begin uuid of "0" picks the icon from the longitude text: station when it is null or
        // empty, camera when it contains "camera", otherwise face; any other uuid shows the wifi
        // icon.
        if ("0".equals(mData.get(position).getBeginUuid())) {
            // isNull returns the same string literal it is compared with here, so this reference
            // comparison holds when the longitude is null or empty.
            if (isNull(mData.get(position).getLongitude()) == "暂无")
                iv_begin.setImageResource(R.mipmap.img_station);
            else {
                if (mData.get(position).getLongitude().contains("camera"))
                    iv_begin.setImageResource(R.mipmap.img_camera);
                else
                    iv_begin.setImageResource(R.mipmap.img_face);
            }
        } else {
            iv_begin.setImageResource(R.mipmap.img_wifi);
        }
        // The end icon follows the same rule, using the end uuid and the latitude text.
        if ("0".equals(mData.get(position).getEndUuid())) {
            if (isNull(mData.get(position).getLatitude()) == "暂无")
                iv_end.setImageResource(R.mipmap.img_station);
            else {
                if (mData.get(position).getLatitude().contains("camera"))
                    iv_end.setImageResource(R.mipmap.img_camera);
                else
                    iv_end.setImageResource(R.mipmap.img_face);
            }
        } else {
            iv_end.setImageResource(R.mipmap.img_wifi);
        }

        // These texts come from mData; rows that are edited or have card status 2 or 3 get them
        // replaced further down.
        tv_attence_address.setText(mData.get(position).getProjCode() + mData.get(position).getProjName());
        tv_attence_begintime.setText("开始时间: " + TimeUtils.timesYear(mData.get(position).getAttenceBegintime()));
        tv_attence_endtime.setText("结束时间: " + TimeUtils.timesYear(mData.get(position).getAttenceEndtime()));
        tv_attence_attancehours.setText("总计: " + mData.get(position).getTimeall());


        iv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Process ids 9, 12 and 13 are gated by the activity's cwgk flag and every other process
        // by cngk; a flag of "1" shows a toast and stops before the search activity starts with
        // request code 1111 and the row position.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.get(position).getProcessId() == 9 || mData.get(position).getProcessId() == 12 || mData.get(position).getProcessId() == 13) {

                    if ("1".equals(mContext.cwgk)) {
                        ToastUtils.showToast(mContext, "厂外安装项目暂时不允许修改。");
                        return;
                    }

                } else {
                    if ("1".equals(mContext.cngk)) {
                        ToastUtils.showToast(mContext, "厂内项目暂时不允许修改。");
                        return;
                    }
                }
                Intent i = new Intent(mContext, SeachProActivity.class);
                i.putExtra("proname", "proname");
                i.putExtra("position", position);
                mContext.startActivityForResult(i, 1111);
            }
        });
        // Here ids 9, 12 and 13 are always refused, and other processes pass only when cngk is not
        // "1"; the clock-in activity then starts with request code 1010 and the row's work type,
        // department, project and position.
        rl_modific.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.get(position).getProcessId() == 9 || mData.get(position).getProcessId() == 12 || mData.get(position).getProcessId() == 13) {

                    ToastUtils.showToast(mContext, "场外安装项目不允许修改工序");
                    return;
                } else {
                    if ("1".equals(mContext.cngk)) {
                        ToastUtils.showToast(mContext, "厂内项目暂时不允许修改工序。");
                        return;
                    }
                }
                Intent i = new Intent(mContext, ClockinActivity.class);
                i.putExtra("modification", "modification");
                i.putExtra("workTypeId", mData.get(position).getWorkTypeId());
                i.putExtra("departmentId", mData.get(position).getDepartmentId());
                i.putExtra("proCode", mData.get(position).getProjCode());
                i.putExtra("projName", mData.get(position).getProjName());
                i.putExtra("position", position);
                mContext.startActivityForResult(i, 1010);
            }
        });
        // Edited rows and card statuses 2 and 3 are drawn red and show the working times and
        // total; all other rows stay blue with the mData texts set above.
        if (mChangetData.get(position).isCkeck() || mData.get(position).getCardStatus() == 2 || mData.get(position).getCardStatus() == 3) {
            tv_attence_begintime.setTextColor(Color.parseColor("#D9001B"));
            tv_attence_endtime.setTextColor(Color.parseColor("#D9001B"));
            tv_attence_attancehours.setTextColor(Color.parseColor("#D9001B"));
            tv_modfifc_worktype.setTextColor(Color.parseColor("#D9001B"));
            tv_attence_begintime.setText("开始时间: " + TimeUtils.timesYear(mChangetData.get(position).getAttenceBegintime()));
            tv_attence_endtime.setText("结束时间: " + TimeUtils.timesYear(mChangetData.get(position).getAttenceEndtime()));
            if ("0".equals(mChangetData.get(position).getTimeall())) {
                tv_attence_attancehours.setText("总计: " + mChangetData.get(position).getTimeall());
            } else {
                tv_attence_attancehours.setText("总计: " + mChangetData.get(position).getTimeall());
            }

        } else {
            tv_attence_begintime.setTextColor(Color.parseColor("#2671fe"));
            tv_attence_endtime.setTextColor(Color.parseColor("#2671fe"));
            tv_attence_attancehours.setTextColor(Color.parseColor("#2671fe"));
            tv_modfifc_worktype.setTextColor(Color.parseColor("#2671fe"));
        }
        // Status 0 shows a pending tip, 1 a passed tip and 3 a rejected tip, with the re-card
        // wording when card status is 3. The delete link is hidden only for status 1. Any other
        // status leaves the tip and link as the recycled view last had them.
        if (mData.get(position).getApproveStatus() == 0) {
            tv_modififcatin_card_tips.setText(" (待审核)");
            tv_modififcatin_card_tips.setTextColor(Color.parseColor("#F59A23"));
            tvDelete.setVisibility(View.VISIBLE);
        } else if (mData.get(position).getApproveStatus() == 1) {
            tvDelete.setVisibility(View.GONE);
            tv_modififcatin_card_tips.setText("过");
            tv_modififcatin_card_tips.setTextColor(Color.parseColor("#70B603"));
        } else if (mData.get(position).getApproveStatus() == 3) {
            if (mData.get(position).getCardStatus() == 3) {
                tv_modififcatin_card_tips.setText(" (补卡驳回)");
            } else {
                tv_modififcatin_card_tips.setText(" (驳回)");
            }
            tv_modififcatin_card_tips.setTextColor(Color.parseColor("#D9001B"));
            tvDelete.setVisibility(View.VISIBLE);
        }

        // Same cwgk and cngk gate as the row tap; mPosition is set before show, and the confirm
        // callback that reads it can only fire after that.
        ll_modific_begintime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mData.get(position).getProcessId() == 9 || mData.get(position).getProcessId() == 12 || mData.get(position).getProcessId() == 13) {
                    if ("1".equals(mContext.cwgk)) {
                        ToastUtils.showToast(mContext, "厂外安装项目暂时不允许修改开始时间。");
                        return;
                    }
                } else {
                    if ("1".equals(mContext.cngk)) {
                        ToastUtils.showToast(mContext, "厂内项目暂时不允许修改开始时间。");
                        return;
                    }
                }
                // Builds a fresh picker into pvCustomTime on each tap, replacing any earlier one.
                initCustomBeginTimePicker(attenceBegintime, attenceEndtime);
                mPosition = position;
                pvCustomTime.show();
            }
        });

        ll_modific_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.get(position).getProcessId() == 9 || mData.get(position).getProcessId() == 12 || mData.get(position).getProcessId() == 13) {
                    if ("1".equals(mContext.cwgk)) {
                        ToastUtils.showToast(mContext, "厂外安装项目暂时不允许修改结束时间。");
                        return;
                    }
                } else {
                    if ("1".equals(mContext.cngk)) {
                        ToastUtils.showToast(mContext, "厂内项目暂时不允许修改结束时间。");
                        return;
                    }
                }
                // Arguments go end first, matching initCustomEndTimePicker's parameter order.
                initCustomEndTimePicker(attenceEndtime, attenceBegintime);
                mPosition = position;
                pvCustomTime.show();

            }
        });
    }

    /**
     * Shared by both builders; the confirm and cancel buttons in the custom layout read this field
     * when clicked, so they act on the picker built last.
     */
    private TimePickerView pvCustomTime;

    /**
     * Builds a picker preset to the row's bound begin time; attenceEndtime is the bound end time
     * that a new begin must stay before.
     */
    private void initCustomBeginTimePicker(long attenceBegintime, long attenceEndtime) {

        Calendar selectedDate = Calendar.getInstance();
        //设置选择的时间
        selectedDate.setTimeInMillis(attenceBegintime);

        //时间选择器 ，自定义布局
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the range runs from 1 February 2000 to 1 February
        // 2100, keeping the current time of day.
        startDate.set(2000, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 1, 1);
        // The picker shows month, day, hour and minute wheels with year and seconds off, cannot be
        // closed by tapping outside, and opens at the bound begin time.
        pvCustomTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // Seconds are zeroed to match the bound times, which were trimmed the same way, so
                // the total counts whole minutes.
                date.setSeconds(0);
                mChangeAttenceBegintime = date.getTime();
                // With end 18:00 and a pick of 09:15, timeL is 31,500,000 ms and the total becomes
                // "8时45分". A pick of 18:00 or later gives timeL of 0 or less, shows the alert and
                // leaves the data unchanged.
                long timeL = attenceEndtime - date.getTime();
                Log.e("开始时间", mChangeAttenceBegintime + "");
                Log.e("结束时间", selectedDate.getTime().getTime() + "asd");
                String s;
                if (timeL > 0) {
                    mChangetData.get(mPosition).setAttenceBegintime(mChangeAttenceBegintime);
                    s = formatTimeS(timeL);
                    tv_attence_begintime.setText("开始时间: " + TimeUtils.timesYear(date.getTime()));
                    tv_attence_attancehours.setText("总计: " + s);
                    mChangetData.get(mPosition).setAttenceBegintime(date.getTime());
                    mChangetData.get(mPosition).setTimeall(s);
                    ChangeAttenceModel copy = ObjectConversion.copy(mChangetData.get(mPosition), ChangeAttenceModel.class);
                    // HashSet.add returns false when an equal element is present; removing and
                    // adding again swaps the stored copy for this newer one.
                    boolean add = models.add(copy);
                    Log.e("onTimeSelect: ", "add" + add);
                    if (!add) {
                        models.remove(copy);
                        models.add(copy);

                    }
                    Log.e("onTimeSelect: ", models.size() + "");
                    // The flag makes the rebind below draw this row red and show its working
                    // times.
                    mChangetData.get(mPosition).setCkeck(true);
                } else {
                    alertDialog
                            .setGone()
                            .setMsg("开始时间不能大于结束时间")
                            .setPositiveButton("确定", null).show();
                }
                // Runs on both branches, so the rebind also rewrites the texts set just above with
                // the bind-time formatting.
                notifyDataSetChanged();
            }
        })
                .setCancelText("Cancel")//取消按钮文字
                .setSubmitText("Sure")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("Title")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终点时间
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // tv_finish pushes the wheel selection into onTimeSelect through
                        // returnData and then closes the picker; tv_cancel closes it without
                        // calling onTimeSelect.
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 0, 0, -40) // 设置 X 轴偏移量
                .isCenterLabel(false) //是否只显示中间选中项的label文字,false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)//设置分割线的颜色
                .build();


    }

    /**
     * Splits a duration in milliseconds into whole hours and leftover minutes; seconds are dropped
     * by integer division. For example, begin 08:00 and end 17:30 give 34,200,000 ms, so hour = 9,
     * min = 570 - 540 = 30, and the result is "9时30分".
     */
    public String formatTimeS(Long ms) {
        long hour = ms / (1000 * 60 * 60);
        // Negative input yields negative parts: -5,400,000 ms gives hour -1 and min -90 + 60 =
        // -30, so "-1时-30分".
        long min = ms / (1000 * 60) - 60 * hour;
        return hour + "时" + min + "分";
    }

    /**
     * Maps null or empty text to the literal "暂无" and returns any other text unchanged.
     */
    private String isNull(String cor) {
        if (cor == null || cor.length() == 0)
            return "暂无";
        else
            return cor;
    }


    /**
     * Mirrors the begin builder, preset to the bound end time and checking against the bound begin
     * time.
     */
    private void initCustomEndTimePicker(long attenceEndtime, long attenceBegintime) {

        Calendar selectedDate = Calendar.getInstance();
        //设置选择的时间
        selectedDate.setTimeInMillis(attenceEndtime);

        //时间选择器 ，自定义布局
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 1, 1);
        pvCustomTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                date.setSeconds(0);
                mChangeAttenceEndtime = date.getTime();
                // With begin 08:00, a pick of 17:30 gives 34,200,000 ms and "9时30分"; a pick at or
                // before 08:00 shows the alert instead.
                long timeL = date.getTime() - attenceBegintime;
                String s = formatTimeS(timeL);
                if (timeL > 0) {
                    mChangetData.get(mPosition).setAttenceEndtime(mChangeAttenceEndtime);
                    // This short HH:mm text lasts only until the rebind below, which rewrites it
                    // through TimeUtils.timesYear because the row is now flagged.
                    tv_attence_endtime.setText("结束时间:" + getTime(date));
                    tv_attence_attancehours.setText("总计:" + s);
                    mChangetData.get(mPosition).setAttenceEndtime(date.getTime());
                    mChangetData.get(mPosition).setTimeall(s);

                    ChangeAttenceModel copy = ObjectConversion.copy(mChangetData.get(mPosition), ChangeAttenceModel.class);
                    // Same replace-on-duplicate step as in the begin picker.
                    boolean add = models.add(copy);
                    if (!add) {
                        models.remove(copy);
                        models.add(copy);
                    }
                    mChangetData.get(mPosition).setCkeck(true);
                } else {
                    alertDialog
                            .setGone()
                            .setMsg("结束时间不能小于开始时间")
                            .setPositiveButton("确定", null).show();
                }
                notifyDataSetChanged();
            }
        })
                .setCancelText("Cancel")//取消按钮文字
                .setSubmitText("Sure")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("Title")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终点时间
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // Same confirm and cancel wiring as in the begin picker.
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 0, 0, -40) // 设置 X 轴偏移量
                .isCenterLabel(false) //是否只显示中间选中项的label文字,false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)//设置分割线的颜色
                .build();

    }

    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // A new formatter is built on each call and uses the device's default locale and time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }
}
