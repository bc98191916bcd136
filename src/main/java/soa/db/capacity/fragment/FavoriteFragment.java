/*
 * Shows the user's favorite contacts, fetched from the myfavorite endpoint with type 1, with
 * either a count or an empty message. onCreateView binds the views, and onViewCreated builds the
 * shared dialog and the adapter, then loads. onResume loads again. initData handles three
 * outcomes: a list, a forced re-login for code "2", or the server's message. Rows can record a
 * call and open the dialer, open the worker's profile, or on long press remove the favorite and
 * reload.
 */
package soa.db.capacity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import soa.db.capacity.utils.SharedPreferencesUtil;

public class FavoriteFragment extends Fragment {
    private View view;
    private TextView tv_favorite_total;
    private RecyclerView rv_favorite_list;
    private QuickAdapter quickAdapter;
    private AlertDialog alertDialog;
    private ConstraintLayout cl_emptymessage;
    private SmartRefreshLayout sr;

    public static FavoriteFragment newInstance(int index) {
        return new FavoriteFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again each time the fragment returns to the foreground; on first display this
        // follows the load started in onViewCreated.
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One dialog serves the re-login prompt, server messages and the long-press confirmation,
        // so it must be built before the first load can answer.
        alertDialog = new AlertDialog(getContext()).builder();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_favorite_list.setLayoutManager(linearLayoutManager);
        // The adapter is attached before initData, whose callback fills quickAdapter.
        quickAdapter = new QuickAdapter();
        rv_favorite_list.setAdapter(quickAdapter);
        initData();
    }

    /**
     * Posts an uncached request and branches on the response's code field, compared as a string. A
     * network error only runs the default callback and leaves the views as they were.
     */
    private void initData() {
        // type 1: favorites
        OkGo.<String>post("https://api.capacity.example/sysuser/myfavorite")
                .tag(this)
                .params("type", 1)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        if ("1".equals(code)) {
                            // Gson maps the whole body into FavoriteBean only after fastjson has
                            // confirmed code "1".
                            FavoriteBean favoriteBean = new Gson().fromJson(response.body(), FavoriteBean.class);
                            List<FavoriteBean.DataBean> data = favoriteBean.getData();
                            // Here the RecyclerView itself is hidden when the list is empty, not
                            // the refresh layout. With, for example, 5 entries, the count reads
                            // 已收藏: 5人 and the adapter's data is replaced by the new list.
                            if (data.size() == 0) {
                                cl_emptymessage.setVisibility(View.VISIBLE);
                                rv_favorite_list.setVisibility(View.GONE);
                                tv_favorite_total.setVisibility(View.GONE);
                            } else {
                                cl_emptymessage.setVisibility(View.GONE);
                                tv_favorite_total.setVisibility(View.VISIBLE);
                                tv_favorite_total.setText("已收藏: " + data.size() + "人");
                                rv_favorite_list.setVisibility(View.VISIBLE);
                                quickAdapter.setNewInstance(data);
                            }

                        } else if ("2".equals(code)) {
                            // account changed on the server: force a new login
                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Logs out through SharedPreferencesUtil, then finishes the
                                    // hosting activity; getActivity() must still be attached when
                                    // the button is pressed.
                                    SharedPreferencesUtil.logout(getActivity());
                                    getActivity().finish();
                                }
                            }).show();
                        } else {
                            // Any other code shows the server's message field with a plain OK
                            // button.
                            alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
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

        // Views are looked up here so they exist before onViewCreated and initData run.
        // Pull-to-refresh is disabled, and only over-scroll dragging is kept.
        view = inflater.inflate(R.layout.fragment_favorite, container, false);
        tv_favorite_total = view.findViewById(R.id.tv_favorite_total);
        rv_favorite_list = view.findViewById(R.id.rv_favorite_list);
        cl_emptymessage = view.findViewById(R.id.cl_emptymessage);
        sr = view.findViewById(R.id.sr);
        sr.setEnableOverScrollDrag(true);
        sr.setEnableRefresh(false);
        return view;
    }

    /**
     * Returns 暂无 ("none") for a null or empty post, and otherwise the post unchanged.
     */
    private String isNull(String string) {
        if (string == null || string.length() == 0) {
            return "暂无";
        } else {
            return string;
        }

    }

    /**
     * Binds one favorite contact per row of favorite_list_item, the same layout the recent-call
     * list uses, and wires its tap, call and long-press actions.
     */
    private class QuickAdapter extends BaseQuickAdapter<FavoriteBean.DataBean, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.favorite_list_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, FavoriteBean.DataBean listBean) {
            holder.setText(R.id.tv_mail_truename, listBean.getTrueName());
            holder.setText(R.id.tv_mail_rolename, isNull(listBean.getPost()));
            // The date row is hidden here, so each row shows only the avatar, name and post.
            holder.setGone(R.id.ll_date, true);
            ImageView imageView = holder.getView(R.id.iv_mail_head);
            Glide.with(getContext())
                    .load(listBean.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.img_mine_head)
                    .into(imageView);

            // Calling from a favorite also posts the contact with type "2", the type the
            // recent-call list is fetched with. The dialer opens at once without waiting for that
            // reply, which changes nothing on screen.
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
            // A tap on the row opens WorkerInfoActivity with the contact's user id as the extra
            // "id".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getContext(), WorkerInfoActivity.class).putExtra("id", listBean.getUserId()));
                }
            });
            // A long press asks for confirmation, then deletes by favorite id rather than user id.
            // Returning true consumes the press, so the click listener does not also fire.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    alertDialog.setGone().setMsg("确定取消收藏吗？").setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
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
                                            // Only code "1" shows a success toast; other codes
                                            // show no message here.
                                            if ("1".equals(code)) {
                                                ToastUtils.showToast(getContext(), "取消收藏成功");
                                            }
                                            // Reloads the list, so the count and the empty message
                                            // follow the server (code "2" there asks for a new login).
                                            initData();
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

    /**
     * Opens the dialer through ACTION_DIAL with a tel: URI built from the raw number, so the user
     * must still press call and no call permission is required.
     */
    public void call(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }


}
