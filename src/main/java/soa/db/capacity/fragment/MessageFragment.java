/*
 * Shows a paged list of the user's messages from a remote service and lets the user refresh it,
 * load more pages, clear all messages and open one. Every call is an OkGo POST whose JSON body is
 * read with fastjson for "code" and "data.total", and again with Gson into a MessageListBean when
 * total is not "0". Code "1" is success, and code "2" logs the user out and closes the host
 * activity. The fields toPage, messageListBean and list are shared by the page-1 fetch in
 * onResume, the pull-to-refresh, the load-more and the clear button. initView must look the views
 * up before initData wires the adapter and listeners to them.
 */
package soa.db.capacity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.acceptance.AcceptanceProWorkItemActivity;
import soa.db.capacity.modes.AccenptanceStatusBean;
import soa.db.capacity.modes.MessageListBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;
import soa.db.capacity.utils.TimeUtils;

public class MessageFragment extends Fragment {


    /**
     * Number of the last page asked for, counting from 1. Every list request asks for 10 items per
     * page.
     */
    private int toPage = 1;
    private QuickAdapter quickAdapter;
    private int userid;
    private AlertDialog myDialog;
    /**
     * Bean of the last page parsed with a nonzero total. Its hasNextPage decides whether load-more
     * sends another request.
     */
    private MessageListBean messageListBean;
    /**
     * Holds page-1 items only, because loadMore adds rows to the adapter and not to this list. The
     * clear button reads its size to decide whether there is anything to clear.
     */
    private List<MessageListBean.DataBean.ListBean> list;
    private TextView tv_message_clear;
    private View view;
    /**
     * Shown in place of the list when the server reports a total of "0".
     */
    private View include_point;
    private RecyclerView rv_message;
    private RefreshLayout sr_message;

    /**
     * Takes no arguments. The title comes from the host activity's intent in initView.
     */
    public static Fragment newInstance(){
        return new MessageFragment();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment comes back to the front, page 1 is reloaded and toPage is reset,
        // so the next load-more starts again from page 2.
        getMseeage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An answer still on its way would reach a fragment no longer attached.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and myDialog must exist before onActivityCreated. initView reads views from
        // this field, and every network callback shows its messages through myDialog.
        view = inflater.inflate(R.layout.activity_message, container, false);
        myDialog = new AlertDialog(getContext()).builder();
        Log.e("onCreateView: ","MessageFragment" );

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before initView because the clear button's listener reads its size, and the
        // button can be tapped before any page has loaded.
        list = new ArrayList<>();
        // initView must run first, since initData hands the adapter and listeners to rv_message
        // and sr_message, which initView looks up.
        initView();
        initData();
    }
    private void initData() {
        SharedPreferences login = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Read from the host activity's "Login" preferences, and 0 when no "userid" was stored.
        userid = login.getInt("userid", 0);
        quickAdapter = new QuickAdapter();
        rv_message.setAdapter(quickAdapter);
        // Load-more is not offered while the loaded rows do not fill the list, so a short first
        // page never triggers a request for page 2.
        sr_message.setEnableLoadMoreWhenContentNotFull(false);
        sr_message.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Set to true so that the next load-more sends a request even if this refresh
                // fails or reports a total of "0". Either outcome leaves the old bean in place.
                if (messageListBean != null) {
                    messageListBean.getData().setHasNextPage(true);
                }
                toPage = 1;
                refresh(toPage);
            }
        });

        sr_message.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("sss","" +  toPage);
                // The page number is raised before the check. When there is no next page it stays
                // raised until a refresh or onResume sets it back to 1.
                toPage++;
                // This reads hasNextPage from the bean of the last page fetched by getMseeage,
                // refresh or loadMore. messageListBean must be set before the first load-more.
                if (messageListBean.getData().isHasNextPage()) {
                    loadMore(toPage);
                } else {
                    // Ends the load-more in the no-more-data state, so the footer shows that no
                    // pages remain.
                    sr_message.finishLoadMoreWithNoMoreData();
                }
            }
        });

    }
    /**
     * 获得消息列表
     */
    private void getMseeage() {

        // Asks for page 1 with 10 items whatever toPage held, which puts paging back at its start.
        toPage = 1;
        LoadDialog.show(getContext());
        OkGo.<String>post("https://backend.example/messagemovement/messagemovementlist?")
                .tag(this)
                .params("page", 1)
                .params("size", 10)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // A network error closes the loading dialog and shows a generic
                        // network-error message, and the list keeps its current rows.
                        super.onError(response);
                        LoadDialog.dismiss(getContext());
                        myDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(getContext());
                        // A body that is not JSON throws here. A "data" object without "total"
                        // throws at total.equals below, before any view changes.
                        JSONObject object = JSON.parseObject(response.body());
                        String code = object.getString("code");
                        if ("1".equals(code)) {
                            Log.e("sss","code" + code);
                            String data = object.getString("data");
                            JSONObject message = JSON.parseObject(data);
                            String total = message.getString("total");
                            // Example: a total of "0" shows the empty view and hides the list and
                            // the clear button. A total of "25" does the reverse and fills the
                            // rows from page 1.
                            if(total.equals("0")){
                                include_point.setVisibility(View.VISIBLE);
                                rv_message.setVisibility(View.GONE);
                                tv_message_clear.setVisibility(View.GONE);
                            }else{
                                include_point.setVisibility(View.GONE);
                                rv_message.setVisibility(View.VISIBLE);
                                tv_message_clear.setVisibility(View.VISIBLE);
                            }
                            Log.e("sss","total" + total.equals("0"));
                            if (!"0".equals(total)) {
                                Gson gson = new Gson();
                                messageListBean = gson.fromJson(response.body(),MessageListBean.class);
                                // Here list takes the bean's own list, whereas refresh keeps a
                                // copy of it.
                                list = messageListBean.getData().getList();
                                quickAdapter.setList(list);
                            }
                        } else if ("2".equals(code)) {
                            // Code "2" asks the user to log in again, and confirming clears the
                            // stored login and closes the host activity. Codes other than "1" and
                            // "2" change nothing on this path.
                            myDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferencesUtil.logout(getContext());
                                    getActivity().finish();
                                }
                            }).show();
                        }
                    }
                });
    }
    private void initView() {
        TextView title = view.findViewById(R.id.tv_label_title);
        tv_message_clear = view.findViewById(R.id.tv_message_clear);
        view.findViewById(R.id.rl_back).setVisibility(View.GONE);
        view.findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The title is the intent's "name" extra when the host activity was started with one, and
        // otherwise the default message-centre title.
        if(getActivity().getIntent().getStringExtra("name") != null){
            title.setText(getActivity().getIntent().getStringExtra("name"));
        }else{
            title.setText("消息中心");
        }
        include_point = view.findViewById(R.id.include_point);
        rv_message = view.findViewById(R.id.rv_message);
        sr_message = view.findViewById(R.id.sr_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_message.setLayoutManager(layoutManager);
        // Clearing has two steps. An empty list only shows a notice, and otherwise a confirm
        // dialog sends the remove request; only a "1" answer empties the rows.
        view.findViewById(R.id.tv_message_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty until a page with items has loaded, and empty again after a clear that
                // succeeded.
                if(list.size() == 0){
                    myDialog.setGone().setMsg("消息列表为空").setPositiveButton("确定",null).show();
                }else{
                    myDialog.setGone().setMsg("确认清空所有消息内容吗？").setNegativeButton("取消",null).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadDialog.show(getContext());
                            OkGo.<String>post("https://backend.example/messagemovement/messageremovemovementlist?")
                                    .tag(this)
                                    .cacheMode(CacheMode.NO_CACHE)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                            LoadDialog.dismiss(getContext());
                                            myDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                                        }

                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            LoadDialog.dismiss(getContext());
                                            JSONObject object = JSON.parseObject(response.body());
                                            String code = object.getString("code");
                                            if ("1".equals(code)) {
                                                // Empties list and hands that same emptied list to
                                                // the adapter, so the rows disappear and the empty
                                                // view is shown.
                                                list.clear();
                                                quickAdapter.setNewInstance(list);
                                                include_point.setVisibility(View.VISIBLE);
                                            } else if ("2".equals(code)) {
                                                myDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        SharedPreferencesUtil.logout(getContext());
                                                        getActivity().finish();
                                                    }
                                                }).show();
                                            } else {
                                                // Codes other than "1" and "2" show the server's
                                                // "message" text, and the rows stay as they were.
                                                myDialog.setGone().setMsg(object.getString("message")).setPositiveButton("确定", null).show();
                                            }
                                        }
                                    });
                        }
                    }).show();
                }
            }
        });
    }
    /**
     * Asks for page toPage, which onRefresh always sets to 1, and replaces the rows instead of
     * adding to them. The parameter hides the field of the same name. Every branch calls
     * finishRefresh, so the pull indicator stops on success, failure and unknown codes alike.
     */
    private void refresh(int toPage){
        LoadDialog.show(getContext());
        OkGo.<String>post("https://backend.example/messagemovement/messagemovementlist?")
                .tag(this)
                .params("page", toPage)
                .params("size", 10)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(getContext());
                        sr_message.finishRefresh();
                        myDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(getContext());
                        JSONObject object = JSON.parseObject(response.body());
                        String code = object.getString("code");
                        Log.e("sss","code" + code);
                        if ("1".equals(code)) {
                            String data = object.getString("data");
                            JSONObject message = JSON.parseObject(data);
                            String total = message.getString("total");
                            if(total.equals("0")){
                                include_point.setVisibility(View.VISIBLE);
                                rv_message.setVisibility(View.GONE);
                                tv_message_clear.setVisibility(View.GONE);
                            }else{
                                include_point.setVisibility(View.GONE);
                                rv_message.setVisibility(View.VISIBLE);
                                tv_message_clear.setVisibility(View.VISIBLE);
                            }
                            Log.e("sss","total" + total.equals("0"));
                            if (!"0".equals(total)) {
                                Gson gson = new Gson();
                                // The field holds page 1's bean, for the next hasNextPage check, and
                                // list a copy of its items, for the clear button.
                                messageListBean = gson.fromJson(response.body(),MessageListBean.class);
                                list = new ArrayList<>(messageListBean.getData().getList());
                                quickAdapter.setNewInstance(messageListBean.getData().getList());
                                sr_message.finishRefresh();
                            }
                            else{
                                // A total of "0" hides the list but leaves the rows, the bean and
                                // list as they were, and only stops the indicator.
                                sr_message.finishRefresh();
                            }
                        }
                        else if ("2".equals(code)) {
                            sr_message.finishRefresh();
                            myDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferencesUtil.logout(getContext());
                                    getActivity().finish();
                                }
                            }).show();
                        } else {
                            // Unknown codes show the server's "message" text and keep the current
                            // rows and bean.
                            sr_message.finishRefresh();
                            myDialog.setGone().setMsg(object.getString("message")).setPositiveButton("确定", null).show();
                        }
                    }
                });
    }
    /**
     * Asks for page toPage and adds its rows below those already shown. The parameter hides the
     * field, so the field is changed through MessageFragment.this. Example: from toPage 1,
     * onLoadMore raises it to 2 and calls loadMore(2). If that fails, it drops back to 1, so the
     * next load-more asks for page 2 again. On code "1" or "2" it stays at 2.
     */
    private void loadMore(int toPage) {
        LoadDialog.show(getContext());
        OkGo.<String>post("https://backend.example/messagemovement/messagemovementlist?")
                .tag(this)
                .params("page", toPage)
                .params("size", 10)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(getContext());
                        // The page is asked for again at the next load-more.
                        MessageFragment.this.toPage--;
                        sr_message.finishLoadMore();
                        myDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(getContext());
                        JSONObject object = JSON.parseObject(response.body());
                        String code = object.getString("code");
                        if ("1".equals(code)) {
                            Log.e("sss","code" + code);
                            String data = object.getString("data");
                            JSONObject message = JSON.parseObject(data);
                            String total = message.getString("total");
                            if(total.equals("0")){
                                include_point.setVisibility(View.VISIBLE);
                                rv_message.setVisibility(View.GONE);
                                tv_message_clear.setVisibility(View.GONE);
                            }else{
                                include_point.setVisibility(View.GONE);
                                rv_message.setVisibility(View.VISIBLE);
                                tv_message_clear.setVisibility(View.VISIBLE);
                            }
                            Log.e("sss","total" + total);
                            if (!"0".equals(total)) {
                                Gson gson = new Gson();
                                // The field now holds this page's bean, so its hasNextPage governs
                                // the next load-more.
                                messageListBean = gson.fromJson(response.body(),MessageListBean.class);
                                // Rows are added to the adapter only, so the clear button's size
                                // check never sees pages after the first.
                                quickAdapter.addData(messageListBean.getData().getList());
                            }
                            // A total of "0" adds no rows, but the load-more spinner is still
                            // stopped.
                            sr_message.finishLoadMore();
                        } else if ("2".equals(code)) {
                            sr_message.finishLoadMore();
                            myDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferencesUtil.logout(getContext());
                                    getActivity().finish();
                                }
                            }).show();
                        } else {
                            // Codes other than "1" and "2" show the server's message text, and the
                            // page is asked for again at the next load-more.
                            MessageFragment.this.toPage--;
                            sr_message.finishLoadMore();
                            myDialog.setGone().setMsg(object.getString("message")).setPositiveButton("确定", null).show();
                        }
                    }
                });
    }
    /**
     * Binds each message to msglist_item: an icon and type label chosen by messageStatus, the
     * notice name, the formatted insert time and an unread badge. A tap can open the acceptance
     * screen and always sends the message id to the update endpoint.
     */
    private class QuickAdapter extends BaseQuickAdapter<MessageListBean.DataBean.ListBean, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.msglist_item);
        }
        @Override
        protected void convert(BaseViewHolder baseViewHolder, MessageListBean.DataBean.ListBean listBean) {
            // Only statuses 1, 2, 3, 4, 5, 7 and 20 set an icon and label, and 4 and 5 share the
            // audit pair. Any other status, such as 6, sets neither and leaves those views as the
            // layout or an earlier bound row left them.
            switch (listBean.getMessageStatus()) {
                case 1:
                    baseViewHolder.setImageResource(R.id.iv_msg_logo, R.drawable.img_msg_transfer);
                    baseViewHolder.setText(R.id.tv_msg_type, "权限转移通知");
                    break;
                case 2:
                    baseViewHolder.setImageResource(R.id.iv_msg_logo, R.drawable.img_msg_secondment);
                    baseViewHolder.setText(R.id.tv_msg_type, "人员借调通知");
                    break;
                case 3:
                    baseViewHolder.setImageResource(R.id.iv_msg_logo, R.drawable.img_msg_punch);
                    baseViewHolder.setText(R.id.tv_msg_type, "打卡通知");
                    break;
                case 4:
                case 5:
                    baseViewHolder.setImageResource(R.id.iv_msg_logo, R.drawable.img_msg_audit);
                    baseViewHolder.setText(R.id.tv_msg_type, "考勤审核通知");
                    break;
                case 7:
                    baseViewHolder.setImageResource(R.id.iv_msg_logo, R.drawable.img_msg_cost);
                    baseViewHolder.setText(R.id.tv_msg_type, "费用通知");
                    break;
                case 20:
                    baseViewHolder.setImageResource(R.id.iv_msg_logo, R.drawable.img_msg_acceptance);
                    baseViewHolder.setText(R.id.tv_msg_type, "项目验收");
                    break;
            }
            // TimeUtils.timesYear formats the raw insert time for display.
            baseViewHolder.setText(R.id.tv_msg_content, listBean.getNoticeName());
            baseViewHolder.setText(R.id.tv_msg_time, TimeUtils.timesYear(listBean.getInsertTime()));
            // A messageApproveStatus of 1 hides the badge, and any other value, such as 0, shows
            // it.
            if (listBean.getMessageApproveStatus() == 1) {
                baseViewHolder.setGone(R.id.tv_msg_unread, true);
            } else {
                baseViewHolder.setGone(R.id.tv_msg_unread, false);
            }
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status-20 messages with a projCode open the acceptance screen. Every
                    // tapped message, whatever its status, is still sent to the update request
                    // below.
                    if (listBean.getMessageStatus() == 20 && listBean.getProjCode() != null) {
                        // projCode must hold at least five comma-separated fields in this order:
                        // type, project id, order id, work item id and project code. Example:
                        // "1,12,34,56,P7" gives type 1, projId 12, orderId 34, workItemId "56" and
                        // proCode "P7". Fewer than five fields throw
                        // ArrayIndexOutOfBoundsException, and a non-numeric value in any of the
                        // first three throws NumberFormatException.
                        String[] split = listBean.getProjCode().split(",");
                        String status = split[0];
                        String projid = split[1];
                        String orderID = split[2];
                        String workItemId = split[3];
                        String proCode = split[4];
                        Intent intent = new Intent(getContext(), AcceptanceProWorkItemActivity.class);
                        AccenptanceStatusBean list = new AccenptanceStatusBean();
                        // The first three fields are parsed to Integer for the bean passed as the
                        // "list" extra. The work item id and project code travel as plain strings.
                        list.setType(Integer.valueOf(status));
                        list.setProjId(Integer.valueOf(projid));
                        list.setOrderId(Integer.valueOf(orderID));
                        intent.putExtra("list", list);
                        intent.putExtra("proCode", proCode);
                        intent.putExtra("workItemId", workItemId);
                        getActivity().startActivity(intent);
                    }
                    // The acceptance screen has already been started, so it opens whether or not
                    // this request succeeds.
                    OkGo.<String>post("https://backend.example/messagemovement/updatemessagemovement?")
                            .tag(this)
                            .params("messagemovementid",listBean.getId())
                            .cacheMode(CacheMode.NO_CACHE)
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    LoadDialog.dismiss(getContext());
                                    myDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    JSONObject object = JSON.parseObject(response.body());
                                    String code = object.getString("code");
                                    // Success needs no further step, because the badge was hidden
                                    // when the row was tapped.
                                    if ("1".equals(code)) {

                                    } else if ("2".equals(code)) {
                                        myDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SharedPreferencesUtil.logout(getContext());
                                                getActivity().finish();
                                            }
                                        }).show();
                                    } else {
                                        myDialog.setGone().setMsg(object.getString("message")).setPositiveButton("确定", null).show();
                                    }

                                }
                            });
                    // Runs as soon as the request is sent, without waiting for its answer, so the
                    // badge disappears even if the server rejects the update. The bean is not
                    // changed, so a later bind of this row shows or hides the badge from
                    // messageApproveStatus again.
                    baseViewHolder.setVisible(R.id.tv_msg_unread, false);
                }
            });
        }
    }

}
