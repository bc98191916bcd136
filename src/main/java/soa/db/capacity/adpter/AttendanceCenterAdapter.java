/*
 * Shows one row per person in an attendance review list, with that person's records in a nested
 * list, and posts a valid or invalid status for the selected records to the server. The
 * constructor copies mData into attenceCenterStatusList, which holds the check flags, and both
 * lists are read by the same row index. Tapping a row header toggles all of its records, and
 * tapping a record toggles that record and recomputes the header. Each of these calls
 * notifyDataSetChanged, so every row is rebound from the flags. The valid and invalid buttons
 * gather the checked record ids, confirm through the shared alertDialog and call requestOkGo,
 * whose success dialog asks the activity to reload through initData.
 */
package soa.db.capacity.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.wgw.photo.preview.PhotoPreview;
import com.wgw.photo.preview.interfaces.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import soa.db.capacity.R;
import soa.db.capacity.activity.AttendanceCenterActivity;
import soa.db.capacity.modes.AttenceCenterStatusBean;
import soa.db.capacity.modes.AttendanceCenterBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.ObjectConversion;
import soa.db.capacity.utils.SharedPreferencesUtil;
import soa.db.capacity.utils.TimeUtils;

public class AttendanceCenterAdapter extends RecyclerView.Adapter<AttendanceCenterAdapter.ViewHolder> {
    private Context mContext;
    private List<AttendanceCenterBean.DataBean> mData;
    /**
     * Per-row copies of mData that carry the header and record check flags. Every handler reads
     * them with the row index that mData uses, so the two lists must keep the same length and
     * order.
     */
    private List<AttenceCenterStatusBean> attenceCenterStatusList;
    /**
     * Ids that requestOkGo posts. Each valid or invalid click replaces this set, so it only holds
     * ids picked from the check flags at the moment of that click.
     */
    private Set<Integer> approveStatusList;
    /**
     * Row index of the last header, button or record click. It is shared by all rows, so it is
     * only meaningful for the handler that has just set it.
     */
    private int mPosition;
    private AttendanceCenterActivity mAttendanceCenterActivity;
    /**
     * One dialog instance is reused for every prompt and result message. Each use chains setGone,
     * the message and the buttons again before show.
     */
    private AlertDialog alertDialog;

    public AttendanceCenterAdapter(AttendanceCenterActivity attendanceCenterActivity,Context context, List<AttendanceCenterBean.DataBean> list) {
        this.mData = list;
        this.mContext = context;
        // Built once here, so the check flags only live as long as this adapter. A reload that
        // creates a new adapter starts with the flags the copy produces.
        attenceCenterStatusList = ObjectConversion.copy(mData, AttenceCenterStatusBean.class);
        approveStatusList = new HashSet<>();
        this.mAttendanceCenterActivity = attendanceCenterActivity;
        alertDialog = new AlertDialog(context).builder();
    }


    @NonNull
    @Override
    public AttendanceCenterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself. Attaching it here
        // would add it to the parent twice.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attencelist_item, viewGroup, false);
        return new AttendanceCenterAdapter.ViewHolder(view);
    }

    /**
     * Binds a person row: it collapses or shows the record area, fills the name, department and
     * total, gives the row a fresh nested record adapter, and wires the header, the buttons and
     * the record taps. Every listener captures this bind's position.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AttendanceCenterAdapter.ViewHolder viewHolder, int i) {
        final AttendanceCenterAdapter.ViewHolder holder = viewHolder;
        // Final copy of the index for the anonymous listeners. It stays correct because every
        // change calls notifyDataSetChanged, which rebinds all rows with their current positions.
        final int position = i;
        ViewGroup.LayoutParams layoutParams = viewHolder.ll_attence_center.getLayoutParams();
        // A person with no records has the record block hidden and its layout size set to 0×0. The
        // else branch restores WRAP_CONTENT height and MATCH_PARENT width, because a recycled
        // holder may have been collapsed by an earlier row.
        if (attenceCenterStatusList.get(position).getAttenceInfoList().size()==0){
            viewHolder.ll_attence_center.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }else{
            viewHolder.ll_attence_center.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Header tap: flips the row flag and then copies the new value into every record of the
        // row. For example, with 3 records of which 1 is checked, an unchecked header becomes
        // checked and all 3 records become checked.
        viewHolder.rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ssss","position"+position);
                if (attenceCenterStatusList.get(position).isCheck())
                    attenceCenterStatusList.get(position).setCheck(false);
                else{
                    attenceCenterStatusList.get(position).setCheck(true);
                }
                if (attenceCenterStatusList.get(position).isCheck()) {
                    holder.iv_attence_center_ischeck.setImageResource(R.drawable.bg_checked);
                    Log.e("ss","getAttenceInfoList"+attenceCenterStatusList.get(position).getAttenceInfoList().size());
                    for (int i = 0;i< attenceCenterStatusList.get(position).getAttenceInfoList().size();i++){
                        attenceCenterStatusList.get(position).getAttenceInfoList().get(i).setCheck(true);
                    }
                }
                else {
                    holder.iv_attence_center_ischeck.setImageResource(R.drawable.bg_unchecked);
                    for (int i = 0;i< attenceCenterStatusList.get(position).getAttenceInfoList().size();i++){
                        attenceCenterStatusList.get(position).getAttenceInfoList().get(i).setCheck(false);
                    }
                }
                // Rebinding recreates each nested adapter, so the record icons and colours follow
                // the flags just set.
                notifyDataSetChanged();
            }
        });

        viewHolder.tv_attence_center_name.setText(mData.get(position).getSysUser().getTruename());
        // A permission status of 0 shows getDepartmentName. Any other value shows
        // getDepartmentOriginalName.
        if (mData.get(position).getSysUser().getPermissionStatus()==0){
            viewHolder.tv_attence_center_department.setText(mData.get(position).getSysUser().getDepartmentName());
        }else{
            viewHolder.tv_attence_center_department.setText(mData.get(position).getSysUser().getDepartmentOriginalName());
        }
        viewHolder.tv_attence_center_total.setText("总计："+mData.get(position).getTimeAll());
        // A new nested adapter is made on every bind and fed this row's record list from
        // attenceCenterStatusList, so its items carry the same check flags the handlers change.
        AttenceInfoQuickAdapter attenceInfoQuickAdapter = new AttenceInfoQuickAdapter(mContext);
        viewHolder.rv_attenceinfo_list.setAdapter(attenceInfoQuickAdapter);
        attenceInfoQuickAdapter.setList(attenceCenterStatusList.get(position).getAttenceInfoList());
        // Valid button: builds the id set for this row and asks for confirmation before posting
        // with status 1.
        viewHolder.tv_attendance_list_valid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approveStatusList = new HashSet<>();
                mPosition = position;
                // A checked header sends every record id of the row. Otherwise only the records
                // whose own flag is set are sent. With records 12, 15 and 20 and only 15 checked,
                // the set is {15}.
                if (attenceCenterStatusList.get(mPosition).isCheck()){
                    for (int i = 0;i<attenceCenterStatusList.get(mPosition).getAttenceInfoList().size();i++){
                        approveStatusList.add(attenceCenterStatusList.get(mPosition).getAttenceInfoList().get(i).getId());
                    }
                }
                else {
                    for (int i = 0;i<attenceCenterStatusList.get(mPosition).getAttenceInfoList().size();i++){
                        if (attenceCenterStatusList.get(mPosition).getAttenceInfoList().get(i).isCheck())
                            approveStatusList.add(attenceCenterStatusList.get(mPosition).getAttenceInfoList().get(i).getId());
                    }
                }
                Log.e("sss",""+approveStatusList.toString());
                // An empty set never reaches the server. The user only sees a prompt to select
                // records.
                if (approveStatusList.size()==0){
                    alertDialog.setGone().setMsg("请选择需要审核的考勤数据").setPositiveButton("确定", null).show();
                }else {
                    // The confirm listener reads the field approveStatusList when the user presses
                    // OK, which is the set just built unless another click replaced it in between.
                    alertDialog.setGone().setMsg("确认所选内容为有效考勤吗？").setNegativeButton("取消", null)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //请求网络 有效
                                    requestOkGo(1,approveStatusList);
                                }
                            }).show();
                }
            }
        });

        // Invalid button: the same collection and empty check as the valid button, but the
        // confirmed request posts status 3.
        viewHolder.tv_attendance_list_invalid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approveStatusList = new HashSet<>();
                mPosition = position;
                if (attenceCenterStatusList.get(mPosition).isCheck()){
                    for (int i = 0;i<attenceCenterStatusList.get(mPosition).getAttenceInfoList().size();i++){
                        approveStatusList.add(attenceCenterStatusList.get(mPosition).getAttenceInfoList().get(i).getId());
                    }
                }
                else {
                    for (int i = 0;i<attenceCenterStatusList.get(mPosition).getAttenceInfoList().size();i++){
                        if (attenceCenterStatusList.get(mPosition).getAttenceInfoList().get(i).isCheck())
                            approveStatusList.add(attenceCenterStatusList.get(mPosition).getAttenceInfoList().get(i).getId());
                    }
                }
                Log.e("sss",""+approveStatusList.toString());
                if (approveStatusList.size()==0){
                    alertDialog.setGone().setMsg("请选择需要审核的考勤数据").setPositiveButton("确定", null).show();
                }else {
                    alertDialog.setGone().setMsg("确认所选内容为无效考勤吗？").setNegativeButton("取消", null)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //请求网络 无效
                                    requestOkGo(3,approveStatusList);
                                }
                            }).show();
                }

            }
        });

        // Tapping a record flips its flag and then recounts the whole row. The header counts as
        // checked only when every record is checked. For example, with 3 records and 2 checked,
        // checkedCount is 2 and the header stays unchecked; checking the third makes checkedCount 3
        // and the header checked. Here position1 indexes this row's records and position is the
        // outer row.
        attenceInfoQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position1) {
                // Record tap inside a row. position1 indexes the nested list and position the
                // outer row, which is also stored in mPosition.
                mPosition = position;
                Log.e("sss","mPosition"+mPosition);
                ImageView iv_attence_info_ischeck = (ImageView) adapter.getViewByPosition(position1, R.id.iv_attence_info_ischeck);
                if (attenceCenterStatusList.get(position).getAttenceInfoList().get(position1).isCheck()) {
                    iv_attence_info_ischeck.setImageResource(R.drawable.bg_info_checked);
                    attenceCenterStatusList.get(position).getAttenceInfoList().get(position1).setCheck(false);
                    // The set is edited here too, but the valid and invalid buttons rebuild it
                    // from the check flags. Only the flags decide what gets posted.
                    Log.e("sssremove",approveStatusList.remove(attenceCenterStatusList.get(position).getAttenceInfoList().get(position1).getId())+approveStatusList.toString());
                }

                else{
                    iv_attence_info_ischeck.setImageResource(R.drawable.bg_info_unchecked);
                    attenceCenterStatusList.get(position).getAttenceInfoList().get(position1).setCheck(true);
                    Log.e("sssadd",approveStatusList.add(attenceCenterStatusList.get(position).getAttenceInfoList().get(position1).getId())+approveStatusList.toString());
                }
                int checkedCount = 0;
                for (int j= 0;j<attenceCenterStatusList.get(position).getAttenceInfoList().size();j++){
                    if (attenceCenterStatusList.get(position).getAttenceInfoList().get(j).isCheck())checkedCount++;
                }
                if (checkedCount==attenceCenterStatusList.get(position).getAttenceInfoList().size()){
                    holder.iv_attence_center_ischeck.setImageResource(R.drawable.bg_checked);
                    attenceCenterStatusList.get(position).setCheck(true);
                }else {
                    holder.iv_attence_center_ischeck.setImageResource(R.drawable.bg_unchecked);
                    attenceCenterStatusList.get(position).setCheck(false);
                }
                // Rebinding redraws the tapped record from its flag, so the icon set directly
                // above is replaced by the one convert picks from isCheck.
                notifyDataSetChanged();
            }
        });
        // The header icon is set from the row flag on every bind, because a recycled holder may
        // still show another row's icon.
        if (attenceCenterStatusList.get(position).isCheck())
            holder.iv_attence_center_ischeck.setImageResource(R.drawable.bg_checked);
        else
            holder.iv_attence_center_ischeck.setImageResource(R.drawable.bg_unchecked);



    }

    /**
     * Posts the status and the ids as form parameters. A LoadDialog is shown until the response or
     * the error arrives, and then a result dialog is shown.
     */
    private void requestOkGo(int status, Set<Integer> approveStatusList) {
        Log.e("sss",approveStatusList.toString());
        mContext.getSharedPreferences("Login", Context.MODE_PRIVATE).getInt("userid", 0);
        // Gson writes the set as a JSON array, e.g. {12, 15} becomes "[12,15]"; HashSet iteration
        // decides the order.
        String dataList =new Gson().toJson(approveStatusList);
        Log.e("tag",dataList);
        LoadDialog.show(mContext);
        // Tagged with the context so OkGo can cancel the request by that tag. NO_CACHE makes every
        // review call go to the network.
        OkGo.<String>post("https://api.capacity.example/attenceinfo/attencecheck?")
                .tag(mContext)
                .params("approvestatus", status)
                .params("attenceidlist", dataList)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(mContext);
                        // The body is parsed as a JSON object and its code is compared as a
                        // string, so a numeric 1 in the response also matches "1".
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        Log.e("sss","code"+code);
                        // Code "1" means the review was accepted. The reload waits until the user
                        // presses OK in the result dialog.
                        if ("1".equals(code)) {
                            //成功
                            alertDialog.setGone().setMsg("审核完毕").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The activity reloads its data. The adapter's own flags and
                                    // sets are left as they are.
                                    mAttendanceCenterActivity.initData();
                                }
                            }).show();
                        } else if ("2".equals(code)) {
                            // Code "2" shows a re-login prompt and logs out through
                            // SharedPreferencesUtil when the user confirms.
                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferencesUtil.logout(mContext);
                                }
                            }).show();
                        } else {
                            // Any other code shows the server's message field as it is.
                            alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        // Transport or HTTP failures dismiss the loader and show the
                        // networkexception string.
                        super.onError(response);
                        LoadDialog.dismiss(mContext);
                        alertDialog.setGone().setMsg(mContext.getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                    }
                });
    }

    @Override
    public int getItemCount() {
        // The row count comes from mData, which attenceCenterStatusList must match index for
        // index.
        return mData.size();
    }

    /**
     * Inner class, so it can use the adapter's mContext for the nested list's layout manager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_title;
        private final ImageView iv_attence_center_ischeck;
        private final TextView tv_attence_center_name;
        private final TextView tv_attence_center_department;
        private final TextView tv_attence_center_total;
        private final RecyclerView rv_attenceinfo_list;
        private final TextView tv_attendance_list_valid;
        private final TextView tv_attendance_list_invalid;
        private final LinearLayout ll_attence_center;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_title = itemView.findViewById(R.id.rl_title);
            ll_attence_center = itemView.findViewById(R.id.ll_attence_center);
            iv_attence_center_ischeck = itemView.findViewById(R.id.iv_attence_center_ischeck);
            tv_attence_center_name = itemView.findViewById(R.id.tv_attence_center_name);
            tv_attence_center_department = itemView.findViewById(R.id.tv_attence_center_department);
            tv_attence_center_total = itemView.findViewById(R.id.tv_attence_center_total);
            rv_attenceinfo_list = itemView.findViewById(R.id.rv_attenceinfo_list);
            tv_attendance_list_valid = itemView.findViewById(R.id.tv_attendance_list_valid);
            tv_attendance_list_invalid = itemView.findViewById(R.id.tv_attendance_list_invalid);
            // The layout manager is set once per holder. Later binds only swap the nested adapter.
            rv_attenceinfo_list.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }

    /**
     * Returns the placeholder "暂无" for null or empty strings and the input otherwise.
     */
    private String isNull(String s) {
        return s == null || s.length() == 0 ? "暂无" : s;
    }

    /**
     * Binds one attendance record to attenceinfo_item: times, punch-source icons, card status tag,
     * check styling and photo previews.
     */
    private class AttenceInfoQuickAdapter extends BaseQuickAdapter<AttenceCenterStatusBean.AttenceInfoListBean, BaseViewHolder> {

        public AttenceInfoQuickAdapter(Context mContext) {
            super(R.layout.attenceinfo_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, AttenceCenterStatusBean.AttenceInfoListBean attenceInfoListBean) {
            // Both labels pass the raw begin and end time values through TimeUtils.timesYear.
            baseViewHolder.setText(R.id.tv_attence_info_begintime, "开始: " + TimeUtils.timesYear(attenceInfoListBean.getAttenceBegintime()));
            baseViewHolder.setText(R.id.tv_attence_info_endtime, "结束: " + TimeUtils.timesYear(attenceInfoListBean.getAttenceEndtime()));
            // Card status 3 hides both source icons, and any other status shows them again. A
            // recycled item view can come from a record with a different status, so both branches
            // are needed.
            if(attenceInfoListBean.getCardStatus()==3){
                baseViewHolder.setGone(R.id.iv_end,true);
                baseViewHolder.setGone(R.id.iv_begin,true);
            }else{
                baseViewHolder.setGone(R.id.iv_end,false);
                baseViewHolder.setGone(R.id.iv_begin,false);
            }
            if ("0".equals(attenceInfoListBean.getBeginUuid())){
                //判断开始
                if (isNull(attenceInfoListBean.getLongitude())=="暂无"){//无照片
                    baseViewHolder.setImageResource(R.id.iv_begin, R.mipmap.img_station);
                }else{
                    if (!attenceInfoListBean.getLongitude().contains("camera") && !attenceInfoListBean.getLongitude().contains("none"))//有照片
                        baseViewHolder.setImageResource(R.id.iv_begin, R.mipmap.img_face);
                    else baseViewHolder.setImageResource(R.id.iv_begin, R.mipmap.img_camera);
                }

            }else{
                baseViewHolder.setImageResource(R.id.iv_begin, R.mipmap.img_wifi);
            }
            // End icon uses the same rules with endUuid and latitude.
            if ("0".equals(attenceInfoListBean.getEndUuid())){
                //判断结束
                if (isNull(attenceInfoListBean.getLatitude())=="暂无"){//无照片
                    baseViewHolder.setImageResource(R.id.iv_end, R.mipmap.img_station);
                }else{
                    if (!attenceInfoListBean.getLatitude().contains("camera") && !attenceInfoListBean.getLatitude().contains("none"))//有照片
                        baseViewHolder.setImageResource(R.id.iv_end, R.mipmap.img_face);
                    else baseViewHolder.setImageResource(R.id.iv_end, R.mipmap.img_camera);
                }

            }else{
                baseViewHolder.setImageResource(R.id.iv_end, R.mipmap.img_wifi);
            }
            baseViewHolder.setText(R.id.tv_attence_info_total, "总计: " + attenceInfoListBean.getTimeall());
            baseViewHolder.setText(R.id.tv_attence_info_workType, "工序: " + attenceInfoListBean.getWorkTypeName() + "-" + attenceInfoListBean.getDepartmentName()
                    + "-" + attenceInfoListBean.getProcessName() + "-" + attenceInfoListBean.getPartsName());
            baseViewHolder.setText(R.id.tv_attence_info_address, "" + attenceInfoListBean.getProjCode() + attenceInfoListBean.getProjName());
            baseViewHolder.setText(R.id.tv_card_reason,"补卡原因: "+attenceInfoListBean.getRemark());
            // Status 1 hides the tag, 2 shows "(改卡)" in orange, 3 shows "(补卡)" in red and reveals
            // the reason line, and any other value hides the reason line.
            if(attenceInfoListBean.getCardStatus()==1){ baseViewHolder.setGone(R.id.tv_card_tips,true);}//不显示
            else if(attenceInfoListBean.getCardStatus()==2){ baseViewHolder.setGone(R.id.tv_card_tips,false);
                baseViewHolder.setText(R.id.tv_card_tips,"(改卡)");
                baseViewHolder.setTextColor(R.id.tv_card_tips, Color.parseColor("#F59A23"));
            }
            else if(attenceInfoListBean.getCardStatus()==3){
                baseViewHolder.setGone(R.id.tv_card_tips,false);
                baseViewHolder.setText(R.id.tv_card_tips,"(补卡)");
                baseViewHolder.setTextColor(R.id.tv_card_tips, Color.parseColor("#D9001B"));
                baseViewHolder.setGone(R.id.tv_card_reason,false);//显示
            }else {
                baseViewHolder.setGone(R.id.tv_card_reason,true);
            }
            // Checked records use opaque #2671fe. Unchecked ones use #902671fe, the same blue with
            // alpha 0x90 in Android's #AARRGGBB form, about 56% opacity.
            if (attenceInfoListBean.isCheck()){
                baseViewHolder.setImageResource(R.id.iv_attence_info_ischeck, R.drawable.bg_info_checked);
                baseViewHolder.setTextColor(R.id.tv_attence_info_begintime,Color.parseColor("#2671fe"));
                baseViewHolder.setTextColor(R.id.tv_attence_info_endtime,Color.parseColor("#2671fe"));
                baseViewHolder.setTextColor(R.id.tv_attence_info_total,Color.parseColor("#2671fe"));
                baseViewHolder.setTextColor(R.id.tv_attence_info_address,Color.parseColor("#2671fe"));
                baseViewHolder.setTextColor(R.id.tv_attence_info_workType,Color.parseColor("#2671fe"));
            }
            else{
                baseViewHolder.setImageResource(R.id.iv_attence_info_ischeck, R.drawable.bg_info_unchecked);
                baseViewHolder.setTextColor(R.id.tv_attence_info_begintime,Color.parseColor("#902671fe"));
                baseViewHolder.setTextColor(R.id.tv_attence_info_endtime,Color.parseColor("#902671fe"));
                baseViewHolder.setTextColor(R.id.tv_attence_info_total,Color.parseColor("#902671fe"));
                baseViewHolder.setTextColor(R.id.tv_attence_info_address,Color.parseColor("#902671fe"));
                baseViewHolder.setTextColor(R.id.tv_attence_info_workType,Color.parseColor("#902671fe"));
            }
            // Begin photo preview opens only when longitude is non-null and contains "https".
            // Other values, such as those that pick the camera icon, do nothing on tap.
            baseViewHolder.getView(R.id.rl_begin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(attenceInfoListBean.getLongitude()!=null) {
                        if (attenceInfoListBean.getLongitude().contains("https")) {
                            Log.e("onClick: ", attenceInfoListBean.getLongitude());
                            // mContext is cast to FragmentActivity, so this adapter must be built
                            // with such an activity as its context.
                            PhotoPreview.with((FragmentActivity) mContext)
                                    .sources(attenceInfoListBean.getLongitude())
                                    .imageLoader(new ImageLoader() {
                                        @Override
                                        public void onLoadImage(int position, Object source, ImageView imageView) {
                                            // The preview loads the source URL with a watermark
                                            // query appended. Its text is the project code, a
                                            // begin label and the formatted approve begin time,
                                            // followed by fixed colour, type and g_br parameters.
                                            String path=(String)source;
                                            StringBuffer stringBuffer = new StringBuffer();
                                            String text = attenceInfoListBean.getProjCode() + " " + "开始: " + TimeUtils.timesYear(attenceInfoListBean.getApproveBegintime());
                                            // URL-safe Base64 on one line: no "+", "/" or line break
                                            // goes into the URL.
                                            String text_base64 = Base64.encodeToString(text.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                                            StringBuffer path1 = stringBuffer.append(path).append("?x-image-process=image/watermark,text_").append(text_base64.trim()).append(",color_FF0000,type_ZmFuZ3poZW5nc2h1c29uZw==,g_br");
                                            Glide.with(imageView.getContext())
                                                    .load(path1.toString())
                                                    .into(imageView);
                                        }
                                    })
                                    .build()
                                    .show();

                        }
                    }

                }
            });
            // End photo preview mirrors the begin one, using latitude as the source.
            baseViewHolder.getView(R.id.rl_end).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(attenceInfoListBean.getLatitude()!=null) {
                        if (attenceInfoListBean.getLatitude().contains("https")) {
                            Log.e("onClick: ", attenceInfoListBean.getLatitude());
                            PhotoPreview.with((FragmentActivity) mContext)
                                    .sources(attenceInfoListBean.getLatitude())
                                    .imageLoader(new ImageLoader() {
                                        @Override
                                        public void onLoadImage(int position, Object source, ImageView imageView) {
                                            String path=(String)source;
                                            StringBuffer stringBuffer = new StringBuffer();
                                            // The end watermark uses the approve end time and the
                                            // end label instead of the begin ones.
                                            String text = attenceInfoListBean.getProjCode() + " " + "结束: " + TimeUtils.timesYear(attenceInfoListBean.getApproveEndtime());
                                            String text_base64 = Base64.encodeToString(text.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                                            StringBuffer path1 = stringBuffer.append(path).append("?x-image-process=image/watermark,text_").append(text_base64.trim()).append(",color_FF0000,type_ZmFuZ3poZW5nc2h1c29uZw==,g_br");
                                            Glide.with(imageView.getContext())
                                                    .load(path1.toString())
                                                    .into(imageView);
                                        }
                                    })
                                    .build()
                                    .show();

                        }
                    }

                }
            });
        }
    }
}
