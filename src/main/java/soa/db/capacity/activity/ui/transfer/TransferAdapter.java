/*
 * Binds a list of workers to rows that let the user borrow staff from other departments or take
 * back their own. The constructor reads the logged-in user's department and user id from the
 * "Login" preferences. onBindViewHolder compares each worker's department and permission status
 * against those values to choose the row's label, sign icon and visibility. Tapping the label
 * branches on the text that binding set: "归还" posts the worker id to the return endpoint, "借调"
 * posts it with the current user id to the borrow endpoint, and any other text only shows a toast.
 * Each request's outcome is reported only as a toast.
 */
package soa.db.capacity.activity.ui.transfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.modes.WorkerListBean;
import soa.db.capacity.utils.LoadDialog;

public class TransferAdapter extends RecyclerView.Adapter<TransferAdapter.ViewHolder>
{
    /**
     * Logged-in user's id from the "Login" preferences, defaulting to 0; it is sent as userId when
     * borrowing.
     */
    private  int userid;
    private  int roleId;
    /**
     * The caller's list is kept by reference rather than copied, so the caller's later changes
     * show up after a notify call.
     */
    private List<WorkerListBean.DataBean.ListBean> mWorkerList;
    /**
     * mContext is assigned first because the preferences are read through it; the same Context is
     * later used for the loading dialog and the toasts.
     */
    public  TransferAdapter(List<WorkerListBean.DataBean.ListBean> workerList,Context mContext) {
        this.mContext=mContext;
        mWorkerList = workerList;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Defaults to -1 when no department is stored, so every worker with a real department id
        // then falls into the other-department branch during binding.
        departmentId = sharedPreferences.getInt("departmentId", -1);
        userid=sharedPreferences.getInt("userid", 0);
        roleId=sharedPreferences.getInt("roleId", 0);
    }
    private Context mContext;
    /**
     * Final but assigned in the constructor, which Java allows because the single constructor sets
     * it exactly once.
     */
    private final int departmentId;

    /**
     * Caches the sign icon and three text views of one row, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_transfer_sign;
        private final TextView tv_transfer_item_truename;
        private final TextView tv_transfer_item_role_name;
        private final TextView tv_transfer_item_click;
        public ViewHolder(View view) {
            super(view);
            iv_transfer_sign = view.findViewById(R.id.iv_transfer_sign);
            tv_transfer_item_truename = view.findViewById(R.id.tv_transfer_item_truename);
            tv_transfer_item_role_name = view.findViewById(R.id.tv_transfer_item_role_name);
            tv_transfer_item_click = view.findViewById(R.id.tv_transfer_item_click);


        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the item root's layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_transfer_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, int position) {
     // Final so the click listener below can capture this row's worker.
     final    WorkerListBean.DataBean.ListBean listBean = mWorkerList.get(position);
        //如果是本部门的人员，并且被其他小组借调过就可以点击归还，否则就没有点击事件

        if (listBean.getDepartmentId() == departmentId) {
            // Own-department worker with status 1, e.g. departmentId 5 in both the row and the
            // preferences, shows the sign and the "归还" label; any other status hides both, leaving
            // the row with no visible action.
            if (listBean.getPermissionStatus() == 1) {//小组借调
                holder.iv_transfer_sign.setVisibility(View.VISIBLE);
                holder.tv_transfer_item_click.setVisibility(View.VISIBLE);
                holder.tv_transfer_item_click.setText("归还");
            } else {
                holder.iv_transfer_sign.setVisibility(View.GONE);
                holder.tv_transfer_item_click.setVisibility(View.GONE);
            }
        } else {
            // Workers from another department always show the label: status 0 gives "借调", and any
            // other status, e.g. 1 or 2, gives "借调中".
            holder.tv_transfer_item_click.setVisibility(View.VISIBLE);
            if (listBean.getPermissionStatus() == 0) {
                holder.tv_transfer_item_click.setText("借调");
            } else {
                holder.tv_transfer_item_click.setText("借调中");
            }
            // The sign depends on status 1 alone, so status 2 shows "借调中" without the sign.
            if (listBean.getPermissionStatus() == 1) {
                holder.iv_transfer_sign.setVisibility(View.VISIBLE);
            } else {
                holder.iv_transfer_sign.setVisibility(View.GONE);
            }
        }

        holder.tv_transfer_item_truename.setText(listBean.getTruename());
        holder.tv_transfer_item_role_name.setText(listBean.getRoleName());
        // Each bind sets a new listener that replaces the one from the holder's previous row, so a
        // recycled holder acts on its current worker.
        holder.tv_transfer_item_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch depends on the label text that binding set, so these strings must stay
                // identical to the ones used above.
                if("归还".equals(holder.tv_transfer_item_click.getText().toString()))
                {
                    Log.e("sss","归还");
                    clickOkGo(listBean.getId());
                }else if("借调".equals(holder.tv_transfer_item_click.getText().toString()))
                {
                    Log.e("sss","借调");
                    clickOkGo(listBean.getId(),userid);

                }else {
                    // Reached for "借调中" or any other text: no request is sent, only a notice.
                    Toast.makeText(mContext, "此人员正在被借调中", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Borrow request: posts the worker's record id as transferId and the current user's id as
     * userId, with the loading dialog shown until a callback fires.
     */
    private void clickOkGo(int id,int userId) {
        LoadDialog.show(mContext);
        // Tagged with this adapter so pending requests can be cancelled by that tag; NO_CACHE
        // makes every tap reach the server.
        OkGo.<String>post("https://server.example/temppersontransfer/persontransfer?")
                .tag(this)
                .params("transferId", id)
                .params("userId",userId)

                .cacheMode(CacheMode. NO_CACHE)
                .execute(new StringCallback() {
                   
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog closes before parsing, so it goes away whatever the reply
                        // holds.
                        LoadDialog.dismiss(mContext);
                        String body = response.body();
                        Log.e("Tag", "aaaa" + body);
                        JSONObject jsonObject = JSON.parseObject(body);
                        String code = jsonObject.getString("code");
                       // Code "1" means success, but both branches toast the server's message
                       // field, so the user sees the server's wording either way.
                       if("1".equals(code)){
                           String message = jsonObject.getString("message");
                           LoadDialog.dismiss(mContext);
                           Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                       }else {
                           Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                       }



                    }

                    // Network failure or error response: closes the dialog and shows the generic
                    // network-error string.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(mContext);
                        Toast.makeText(mContext, mContext.getString(R.string.networkexception), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Return request: the same flow as the borrow request, but against the return endpoint and
     * sending only the id, as transferUserId.
     */
    private void clickOkGo(int id) {
        LoadDialog.show(mContext);
        OkGo.<String>post("https://server.example/temppersontransfer/persontransferreturn?")
                .tag(this)
               .params("transferUserId", id)

                .cacheMode(CacheMode. NO_CACHE)

                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(mContext);
                        String body = response.body();
                        Log.e("Tag", "aaaa" + body);
                        JSONObject jsonObject = JSON.parseObject(body);
                        String code = jsonObject.getString("code");
                        if("1".equals(code)){
                            String message = jsonObject.getString("message");
                            LoadDialog.dismiss(mContext);
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }



                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(mContext);
                        Toast.makeText(mContext, mContext.getString(R.string.networkexception), Toast.LENGTH_SHORT).show();
                    }
                });

    }



    /**
     * One row per worker in the shared list.
     */
    @Override
    public int getItemCount() {
        return mWorkerList.size();
    }




}
