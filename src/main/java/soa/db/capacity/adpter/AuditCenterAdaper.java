/*
 * Lists pending transfer requests for review and sends the reviewer's decision. Each row shows the
 * requesting department, the applicant, the person to be transferred and the formatted apply time.
 * The approve and refuse icons call OKgo with status 1 or 2 and the request's id. OKgo adds the
 * logged-in user id from the "Login" preferences, posts all three values and reports the server's
 * reply as a toast.
 */
package soa.db.capacity.adpter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.modes.AuditCenterBean;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.TimeUtils;

/**
 * 审核中心
 */
public class AuditCenterAdaper extends RecyclerView.Adapter<AuditCenterAdaper.ViewHolder> {

    /**
     * Used to read preferences, to show the loading dialog and toasts, and as the request tag.
     */
    private Context mContext;
    /**
     * The caller's list, kept by reference; each entry nests the request details under
     * getPermissionData().
     */
    private List<AuditCenterBean.DataBean> mData;

    public AuditCenterAdaper(Context context, List<AuditCenterBean.DataBean> audit) {
        mData = audit;
        mContext = context;
    }


    /**
     * Caches the four text views and the two action icons of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_audit_department, audit_truename, audit_transfer_truename, audit_date;
        private final ImageView iv_audit_approve, iv_audit_refuse;

        public ViewHolder(View view) {
            super(view);
            tv_audit_department = view.findViewById(R.id.tv_audit_department);
            audit_truename = view.findViewById(R.id.audit_truename);
            audit_transfer_truename = view.findViewById(R.id.audit_transfer_truename);
            audit_date = view.findViewById(R.id.audit_date);
            iv_audit_approve = view.findViewById(R.id.iv_audit_approve);
            iv_audit_refuse = view.findViewById(R.id.iv_audit_refuse);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false; the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audit_list, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Final so both click listeners can read this row's request id.
        final AuditCenterBean.DataBean dataBean = mData.get(position);
        holder.tv_audit_department.setText(dataBean.getDepartmentName());
        holder.audit_truename.setText(dataBean.getPermissionData().getTruename());
        holder.audit_transfer_truename.setText(dataBean.getPermissionData().getTransferTruename());
        // TimeUtils.timesDate turns the raw apply time into display text.
        holder.audit_date.setText(TimeUtils.timesDate(dataBean.getPermissionData().getApplyTime()));

        holder.iv_audit_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 marks approval; the refuse icon below sends 2 for the same request id.
                int status = 1;
                OKgo(status, dataBean.getPermissionData().getId());
            }
        });
        holder.iv_audit_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = 2;
                OKgo(status, dataBean.getPermissionData().getId());
            }
        });

    }

    /**
     * 请求网络
     */
    private void OKgo(final int status, int id) {
        // The user id is read on every tap rather than stored, and defaults to 0 when nothing is
        // saved under "userid".
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
        int userid = sharedPreferences.getInt("userid", 0);
        LoadDialog.show(mContext);
        // Tagged with the Context, so cancelling by that tag also cancels any other request tagged
        // with the same Context; NO_CACHE forces a live call.
        OkGo.<String>post("https://server.example/temppermissiontransfer/permissiontransferbutton?")
                .tag(mContext)
                .params("status", status)
                .params("transferId", id)
                .params("userId", userid)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        JSONObject jsonObject = JSON.parseObject(body);
                        String code = jsonObject.getString("code");
                        Log.e("sss", "code" + code);
                        // On code "1" the toast shows the data field for both approve and refuse;
                        // on any other code it shows the message field instead.
                        if ("1".equals(code)) {
                            if (status == 1) {
                                Toast.makeText(mContext, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // On the success path the dialog closes only after the toast is shown.
                        LoadDialog.dismiss(mContext);
                    }

                    // Network failure or error response: closes the dialog and shows the generic
                    // network-error text.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(mContext);
                        Toast.makeText(mContext, mContext.getString(R.string.networkexception), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public int getItemCount() {
        // One row per pending request.
        return mData.size();
    }
}
