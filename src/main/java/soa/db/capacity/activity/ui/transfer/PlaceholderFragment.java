/*
 * Shows one department's staff as a paged list and lets the user borrow or return people from it.
 * onCreate reads the department from the fragment arguments and the logged-in user's department
 * from the "Login" preferences. onCreateView wires the list, the pull-to-refresh and load-more
 * listeners and the shared dialog. initData then asks the server for the first page; its rows go
 * through PageViewModel to an observer that replaces the list. loadMore adds later pages straight
 * to the adapter. Each response is routed by its "code" field: "1" succeeds, "2" forces a logout
 * and any other code shows the server's message.
 */
package soa.db.capacity.activity.ui.transfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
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
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseFragment;
import soa.db.capacity.modes.WorkerListBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

/**
 * One page of the transfer pager, bound to a single department given through newInstance.
 */
public class PlaceholderFragment extends BaseFragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private PageViewModel pageViewModel;
    /**
     * Department whose staff are listed and sent as "departmentid"; it stays -1 when the fragment
     * has no arguments.
     */
    private int departid = -1;
    /**
     * Shown as the list header once a non-empty page arrives.
     */
    private String departname;
    private int userid;   //当前登录人id
    /**
     * Created in onCreateView; the observer replaces its rows, loadMore appends to them, and a
     * successful return removes a row.
     */
    private QuickAdapter quickAdapter;
    private List<WorkerListBean.DataBean.ListBean> listBeans;   //首次获取的部门人员列表
    /**
     * Holds the response of the latest successful page, from either initData or loadMore.
     * onLoadMore reads its last-page flag, so after a refresh the flag belongs to page 1 again.
     */
    private WorkerListBean workerListBean;  //实体类
    private CardView cv_transfer;
    private TextView tv_tf_department;
    private RefreshLayout sr_transfer;
    private AlertDialog alertDialog;
    /**
     * The logged-in user's own department, read from preferences with -1 as the default. convert
     * compares each row against it to choose between the return action and the borrow action.
     */
    private int departmentId = -1;
    /**
     * Last page requested. Refresh sets it back to 1, and load-more raises it before asking (and
     * lowers it again when the request fails).
     * Example: after a refresh, two load-mores request page 2 (items 11–20) and then page 3 (items
     * 21–30).
     */
    private int page = 1;

    /**
     * Packs the page index, the department id and the department name into the arguments bundle;
     * onCreate reads back the id and the name under the same keys.
     */
    public static PlaceholderFragment newInstance(int index, int departId, String departname) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        bundle.putInt("departid", departId);
        bundle.putString("departname", departname);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so each department page keeps its own list.
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        if (getArguments() != null) {
            departid = getArguments().getInt("departid");
            departname = getArguments().getString("departname");
        }
        // The fragment is attached by onCreate, so getContext() has a value here; the preference
        // keys must match those written at login.
        SharedPreferences sp = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        userid = sp.getInt("userid", 0);
        departmentId = sp.getInt("departmentId", -1);
    }
    private int up;
    /**
     * Posts page `page` with 10 rows per page for this department, with caching off so every call
     * reaches the server. sr_transfer and alertDialog are used in the callbacks, so this must run
     * only after onCreateView has set them. The request is tagged with the fragment, so OkGo can
     * cancel it by that tag.
     */
    private void initData(int page) {
        LoadDialog.show(getContext());
        PostRequest post =  OkGo.<String>post("https://api.staffing.example/sysuser/addresslist?")
                .tag(this)
                .params("page", page)
                .params("size", 10)
                .params("departmentid", departid)
                .cacheMode(CacheMode.NO_CACHE);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LoadDialog.dismiss(getContext());
                // Every answer ends the refresh animation, whatever its code.
                sr_transfer.finishRefresh();
                // fastjson's getString turns a numeric code into text, so a code sent as the
                // number 1 also matches "1".
                JSONObject jsonObject = JSON.parseObject(response.body());
                String code = jsonObject.getString("code");
                Log.e("sss", "code" + code);
                if ("1".equals(code)) {
                    LoadDialog.dismiss(getContext());
                    Gson gson = new Gson();
                    // Overwrites workerListBean, so the next load-more reads the last-page flag of
                    // this first page.
                    workerListBean = gson.fromJson(response.body(), WorkerListBean.class);
                    listBeans = workerListBean.getData().getList();// 获取部门人员
                    Log.e("Tag", "aaaa" + listBeans.size());
                    //向viewModel传送数据
                    pageViewModel.setListBeans(listBeans);
                } else if ("2".equals(code)) {
                    // Code "2" means the session is no longer valid; the dialog's button clears
                    // the login through SharedPreferencesUtil and closes the host activity.
                    alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesUtil.logout(getActivity());
                            getActivity().finish();
                        }
                    }).show();
                } else {
                    // Any code other than "1" or "2" shows the server's "message" text.
                    alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定",null).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On a network failure the page counter is left alone, because a refresh has
                // already set it to 1.
                super.onError(response);
                LoadDialog.dismiss(getContext());
                sr_transfer.finishRefresh();
                alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
            }
        });
    }

    /**
     * Same request as initData, but the new page is appended to the rows shown from the earlier
     * pages. A first page must have loaded, or there is no list to add to.
     */
    private void loadMore(int page) {
        LoadDialog.show(getContext());
        PostRequest post = OkGo.<String>post("https://api.staffing.example/sysuser/addresslist?")
                .tag(this)
                .params("page", page)
                .params("size", 10)
                .params("departmentid", departid)
                .cacheMode(CacheMode.NO_CACHE);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LoadDialog.dismiss(getContext());
                // Every answer ends the load-more animation, whatever its code.
                sr_transfer.finishLoadMore();
                JSONObject jsonObject = JSON.parseObject(response.body());
                String code = jsonObject.getString("code");
                Log.e("sss", "code" + code);
                if ("1".equals(code)) {
                    LoadDialog.dismiss(getContext());
                    Gson gson = new Gson();
                    // Overwrites workerListBean with this page, so the next onLoadMore checks this
                    // page's last-page flag.
                    workerListBean = gson.fromJson(response.body(), WorkerListBean.class);
                    List<WorkerListBean.DataBean.ListBean> list;
                    list = workerListBean.getData().getList();// 获取部门人员
                    Log.e("Tag", "aaaa" + list.size());
                    // Appends after the rows already shown. The view model is not told, so the
                    // empty-state observer does not run for these rows.
                    quickAdapter.addData(list);
                } else if ("2".equals(code)) {
                    alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesUtil.logout(getActivity());
                            getActivity().finish();
                        }
                    }).show();
                } else {
                    alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定",null).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadDialog.dismiss(getContext());
                sr_transfer.finishLoadMore();
                // That page did not load, so the next load-more asks for it again.
                PlaceholderFragment.this.page = page - 1;
                alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
            }
        });
    }

    /**
     * Builds the views and listeners; alertDialog is only created at the end, and every network
     * callback uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_transfer, container, false);
        // Placeholder shown instead of the list when the first page is empty.
        View include_point = root.findViewById(R.id.include_point);
        RecyclerView recyclerView = root.findViewById(R.id.rv_transfer_list);
        tv_tf_department = root.findViewById(R.id.tv_tf_department);
        cv_transfer = root.findViewById(R.id.cv_transfer);
        sr_transfer = root.findViewById(R.id.sr_transfer);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        quickAdapter = new QuickAdapter();
        recyclerView.setAdapter(quickAdapter);
        // A pull-to-refresh resets the counter and reloads page 1, which then replaces the list
        // through the view model.
        sr_transfer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                up = 1;
                page = 1;
                initData(1);
            }
        });
        // Example with 25 people and pages of 10: a refresh shows 10 rows and the first load-more
        // adds rows 11–20. The second adds rows 21–25. If the server marks that page as last, the
        // next pull ends with no more data and sends no request.
        sr_transfer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                up = 2;
                // Reads the most recent page's response; before a page has loaded there is
                // nothing to add to.
                if (workerListBean == null) {
                    sr_transfer.finishLoadMore();
                } else if (workerListBean.getData().isIsLastPage()) {
                    sr_transfer.finishLoadMoreWithNoMoreData();
                } else {
                    // Incremented before the request; a failed request sets it back.
                    page++;
                    loadMore(page);
                }
            }
        });
        // Runs for each new first-page list. An empty list hides the card and shows the
        // placeholder; a non-empty list sets the department name and hides the placeholder.
        pageViewModel.getListBeans().observe(this, new Observer<List<WorkerListBean.DataBean.ListBean>>() {
            @Override
            public void onChanged(List<WorkerListBean.DataBean.ListBean> listBeanX) {
                if (listBeanX.size() == 0) {
                    cv_transfer.setVisibility(View.GONE);
                    include_point.setVisibility(View.VISIBLE);
                } else {
                    tv_tf_department.setText(departname);
                    include_point.setVisibility(View.GONE);
                }
                // Replaces all adapter rows with this list.
                quickAdapter.setNewInstance(listBeanX);
            }
        });
        // A single dialog is reused for every message and confirmation in this fragment, including
        // those raised from rows.
        alertDialog=new AlertDialog(getContext()).builder();
        return root;
    }

    /**
     * Starts the first page request; it depends on the views from onCreateView already existing.
     */
    @Override
    protected void loadData() {
        initData(1);
    }

    /**
     * Binds one staff member per row using the list item layout, and attaches the borrow and
     * return actions.
     */
    private class QuickAdapter extends BaseQuickAdapter<WorkerListBean.DataBean.ListBean, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.fragment_transfer_list_item);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, WorkerListBean.DataBean.ListBean listBean) {
            // Worked cases with the user's department 5: a row in department 5 with status 1 shows
            // the sign and "归还". A row in department 5 with any other status hides both the sign
            // and the button. A row in department 7 with status 0 shows "借调", and with any other
            // status "借调中".
            if (listBean.getDepartmentId() == departmentId) {
                if (listBean.getPermissionStatus() == 1) {
                    baseViewHolder.setVisible(R.id.iv_transfer_sign, true);
                    baseViewHolder.setVisible(R.id.tv_transfer_item_click, true);
                    baseViewHolder.setText(R.id.tv_transfer_item_click, "归还");
                } else {
                    baseViewHolder.setVisible(R.id.iv_transfer_sign, false);
                    baseViewHolder.setVisible(R.id.tv_transfer_item_click, false);
                }
            } else {
                if (listBean.getPermissionStatus() == 0) {
                    baseViewHolder.setText(R.id.tv_transfer_item_click, "借调");
                } else {
                    baseViewHolder.setText(R.id.tv_transfer_item_click, "借调中");
                }
            }
            // Name and role are filled for every row, whatever branch was taken above.
            baseViewHolder.setText(R.id.tv_transfer_item_truename, listBean.getTruename());
            baseViewHolder.setText(R.id.tv_transfer_item_role_name, listBean.getRoleName());
            // The clicked view is captured so the handler can read its label at tap time.
            TextView tv_tv_transfer = baseViewHolder.getView(R.id.tv_transfer_item_click);
            // The click handler chooses its action from the label the row shows when it is
            // tapped, so after a borrow succeeds the row's "借调中" only shows the notice.
            tv_tv_transfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label decides the action: "归还" returns, "借调" borrows, and anything else
                    // only shows a notice.
                    String text = tv_tv_transfer.getText().toString();
                    if ("归还".equals(text)) {
                        Log.e("sss", "归还");
                        alertDialog.setGone()
                                .setMsg("确认归还该人员吗？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //归还
                                        LoadDialog.show(getContext());
                                        // Returns the person by sending the row's id as
                                        // "transferuserid". The tag here is the click listener,
                                        // not the fragment.
                                        PostRequest post = OkGo.<String>post("https://api.staffing.example/temppersontransfer/persontransferreturn?")
                                                .tag(this)
                                                .params("transferuserid", listBean.getId())
                                                .cacheMode(CacheMode.NO_CACHE);
                                        post.execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                LoadDialog.dismiss(getContext());
                                                Log.e("Tag", "aaaa" + response.body());
                                                JSONObject jsonObject = JSON.parseObject(response.body());
                                                String code = jsonObject.getString("code");
                                                Log.e("sss", "code" + code);
                                                String message = jsonObject.getString("message");
                                                // On success the "data" field carries the text shown
                                                // to the user, and "message" is used for other
                                                // codes.
                                                String data = jsonObject.getString("data");
                                                if ("1".equals(code)) {
                                                    LoadDialog.dismiss(getContext());
                                                    // Hides the button and sign, then drops the row from
                                                    // the adapter, so the list no longer shows the
                                                    // returned person.
                                                    baseViewHolder.setVisible(R.id.tv_transfer_item_click, false);
                                                    baseViewHolder.setVisible(R.id.iv_transfer_sign, false);
                                                    quickAdapter.remove(listBean);
                                                    alertDialog.setGone().setMsg(data).setPositiveButton("确定", null).show();
                                                } else if ("2".equals(code)) {
                                                    alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            SharedPreferencesUtil.logout(getActivity());
                                                            getActivity().finish();
                                                        }
                                                    }).show();
                                                } else {
                                                    alertDialog.setGone().setMsg(message).setPositiveButton("确定",null).show();
                                                }
                                            }

                                            @Override
                                            public void onError(Response<String> response) {
                                                super.onError(response);
                                                LoadDialog.dismiss(getContext());
                                                alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                                            }
                                        });
                                    }
                                }).show();

                    } else if ("借调".equals(text)) {
                        Log.e("sss", "借调");
                        alertDialog.setGone()
                                .setMsg("确认借调该人员吗？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //借调
                                        LoadDialog.show(getContext());
                                        // Borrows the person by sending the row's id as
                                        // "transferid".
                                        PostRequest post = OkGo.<String>post("https://api.staffing.example/temppersontransfer/persontransfer?")
                                                .tag(this)
                                                .params("transferid", listBean.getId())
                                                .cacheMode(CacheMode.NO_CACHE);
                                        post.execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                LoadDialog.dismiss(getContext());
                                                Log.e("Tag", "aaaa" + response.body());
                                                JSONObject jsonObject = JSON.parseObject(response.body());
                                                String code = jsonObject.getString("code");
                                                Log.e("sss", "code" + code);
                                                String data = jsonObject.getString("data");
                                                String message = jsonObject.getString("message");
                                                if ("1".equals(code)) {
                                                    LoadDialog.dismiss(getContext());
                                                    // Only the label changes, so a later tap on this row
                                                    // reaches the notice branch; the row's permission
                                                    // status is not updated.
                                                    baseViewHolder.setText(R.id.tv_transfer_item_click, "借调中");
                                                    alertDialog.setGone().setMsg(data).setPositiveButton("确定", null).show();
                                                } else if ("2".equals(code)) {
                                                    alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            SharedPreferencesUtil.logout(getActivity());
                                                            getActivity().finish();
                                                        }
                                                    }).show();
                                                } else {
                                                    alertDialog.setGone().setMsg(message).setPositiveButton("确定",null).show();
                                                }
                                            }

                                            @Override
                                            public void onError(Response<String> response) {
                                                super.onError(response);
                                                LoadDialog.dismiss(getContext());
                                                alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                                            }
                                        });
                                    }
                                }).show();
                    } else {
                        // Reached for "借调中" or any other label; no request is sent.
                        alertDialog.setGone().setMsg("此人员正在被借调中").setPositiveButton("确定",null).show();
                    }
                }
            });
        }
    }
}
