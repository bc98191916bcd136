/*
 * Shows the user's recent-call contacts, fetched from the myfavorite endpoint with type 2, and
 * switches between the list and an empty message by the result size. onCreateView binds the views,
 * and onViewCreated then builds the dialog, layout manager and adapter. initData runs from
 * onViewCreated and again on every resume; it posts the request and feeds the adapter. Each row
 * can record a call and open the dialer, open the worker's profile, or on long press delete the
 * entry and reload.
 */
package soa.db.capacity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.luck.picture.lib.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.WorkerInfoActivity;
import soa.db.capacity.modes.FavoriteBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.TimeUtils;

public class  CallFragment extends Fragment {
    private View view;
    private TextView tv_favorite_total;
    private RecyclerView rv_call_list;
    private AlertDialog alertDialog;
    private ConstraintLayout cl_emptymessage;
    private QuickAdapter quickAdapter;
    private SmartRefreshLayout sr;

    public static CallFragment newInstance(int index) {
        return new CallFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the list and count again each time the fragment returns to the foreground; on
        // first display this follows the load already started in onViewCreated.
        initData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This one dialog serves every row's long-press confirmation and the delete error message,
        // so it must exist before any row is bound.
        alertDialog = new AlertDialog(getContext()).builder();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_call_list.setLayoutManager(linearLayoutManager);
        // The adapter must be attached before initData runs, since its success callback hands the
        // list to quickAdapter.
        quickAdapter = new QuickAdapter();
        rv_call_list.setAdapter(quickAdapter);
        initData();
    }

    /**
     * Posts an uncached request and updates the views when it answers. Only a response whose code
     * field is the string "1" changes anything; any other code or a network error leaves the
     * screen as it was.
     */
    private void initData() {
        rv_call_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToast(getContext(), "ssssss");
            }
        });
        // type 2: recent calls
        OkGo.<String>post("https://api.capacity.example/sysuser/myfavorite")
                .tag(this)
                .params("type", 2)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed twice: fastjson reads code, and only once code is "1"
                        // does Gson map the whole body into FavoriteBean.
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        if ("1".equals(code)) {
                            FavoriteBean favoriteBean = new Gson().fromJson(response.body(), FavoriteBean.class);
                            List<FavoriteBean.DataBean> data = favoriteBean.getData();
                            Log.e("onSuccess: ", (data.size() == 0) + "," + data.size());
                            // An empty list hides the refresh layout and the count and shows the
                            // empty message. A non-empty one reverses that; for example, 3 entries
                            // show 最近通话: 3人 and replace the adapter's data with the new list.
                            if (data.size() == 0) {
                                cl_emptymessage.setVisibility(View.VISIBLE);
                                sr.setVisibility(View.GONE);
                                tv_favorite_total.setVisibility(View.GONE);
                            } else {
                                cl_emptymessage.setVisibility(View.GONE);
                                tv_favorite_total.setVisibility(View.VISIBLE);
                                tv_favorite_total.setText("最近通话: " + data.size() + "人");
                                sr.setVisibility(View.VISIBLE);
                                quickAdapter.setNewInstance(data);
                            }

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All views are looked up here, before onViewCreated and initData use them.
        // Pull-to-refresh is switched off, while over-scroll dragging stays on.
        view = inflater.inflate(R.layout.fragment_call, container, false);
        tv_favorite_total = view.findViewById(R.id.tv_favorite_total);
        rv_call_list = view.findViewById(R.id.rv_call_list);
        cl_emptymessage = view.findViewById(R.id.cl_emptymessage);
        sr = view.findViewById(R.id.sr);
        sr.setEnableOverScrollDrag(true);
        sr.setEnableRefresh(false);
        return view;
    }

    /**
     * Opens the system dialer with the number filled in through an ACTION_DIAL tel: URI; the user
     * still has to press call, so no call permission is needed.
     */
    public void call(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Returns 暂无 ("none") for a null or empty string, and the string itself otherwise; used for
     * the post shown under each name.
     */
    private String isNull(String string) {
        if (string == null || string.length() == 0) {
            return "暂无";
        } else {
            return string;
        }

    }

    /**
     * Binds one recent-call contact per row of favorite_list_item and wires its three gestures. As
     * an inner class, it uses the fragment's getContext, call and initData.
     */
    private class QuickAdapter extends BaseQuickAdapter<FavoriteBean.DataBean, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.favorite_list_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, FavoriteBean.DataBean listBean) {
            holder.setText(R.id.tv_mail_truename, listBean.getTrueName());
            holder.setText(R.id.tv_mail_rolename, isNull(listBean.getPost()));
            holder.setText(R.id.tv_list_date, TimeUtils.timesYear(listBean.getUpdatetime()));
            // This list shows the date row, which holds the contact's update time formatted by
            // TimeUtils.timesYear.
            holder.setGone(R.id.ll_date, false);
            ImageView imageView = holder.getView(R.id.iv_mail_head);
            // The avatar is cropped to a circle; if loading fails, the default head image is
            // shown.
            Glide.with(getContext())
                    .load(listBean.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.img_mine_head)
                    .into(imageView);

            // The dialer opens at once; it does not wait for the recording request, and that
            // request's reply changes nothing on screen.
            holder.getView(R.id.ll_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // record the contact as a recent call, then open the dialer
                    OkGo.<String>post("https://api.capacity.example/sysuser/myfavoriteadd")
                            .tag(this)
                            .params("favoriteuserid", listBean.getUserId())
                            .params("type", "2")
                            .cacheMode(CacheMode.NO_CACHE)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JSONObject jsonObject = JSON.parseObject(response.body());
                                    String code = jsonObject.getString("code");

                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                }
                            });
                    call(listBean.getPhone());
                }
            });
            // A tap anywhere else on the row opens WorkerInfoActivity with the contact's user id
            // under the extra "id".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getContext(), WorkerInfoActivity.class).putExtra("id", listBean.getUserId()));
                }
            });
            // A long press asks for confirmation, then deletes by favorite id rather than user id.
            // Returning true consumes the press, so the row's click does not also fire.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    alertDialog.setGone().setMsg("确定删除最近通话吗？").setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OkGo.<String>post("https://api.capacity.example/sysuser/myfavoritedel")
                                    .tag(this)
                                    .params("favoriteid", listBean.getFavoriteId())
                                    .cacheMode(CacheMode.NO_CACHE)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            JSONObject jsonObject = JSON.parseObject(response.body());
                                            String code = jsonObject.getString("code");
                                            if ("1".equals(code)) {
                                                ToastUtils.showToast(getContext(), "删除最近通话成功");
                                                // Reloads the list, so the count and the empty message
                                                // follow the server.
                                                initData();
                                            } else {
                                                // Any code other than "1" shows the server's message
                                                // field in the shared dialog and leaves the list
                                                // unchanged.
                                                alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                        }
                                    });
                        }
                    }).show();
                    return true;
                }
            });
        }
    }
}
