/*
 * Shows one department's staff list in a tab and lets some users hand over or return a permission
 * from a row. onCreate reads the department id from the arguments and the signed-in user's role
 * data from the "Login" preferences. onCreateView builds the list, pull-to-refresh and load-more,
 * then asks for page 1. A first page goes through PageViewModel to an observer that replaces the
 * adapter's rows and toggles the empty view, while later pages are appended straight to the
 * adapter. Each server reply is read for a code: "1" is success, "2" means the account changed
 * (log out and finish), and anything else shows the server's message.
 */
package soa.db.capacity.activity.ui.mail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.WorkerInfoActivity;
import soa.db.capacity.modes.WorkerListBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

//工作人员信息界面 tab项目
public class PlaceholderFragment extends Fragment {

    /**
     * Argument key for the tab's one-based position, written by newInstance; onCreate reads back
     * only the department id.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Department filter sent with every list request; it stays -1 when the fragment has no
     * arguments.
     */
    private int departid=-1;
    /**
     * One-based page number; reset to 1 on refresh and advanced by one before each load-more
     * request, and set back when that request fails.
     */
    private int page = 1;
    private PageViewModel pageViewModel;
    /**
     * Latest parsed response from either list request; onLoadMore reads its last-page flag and
     * treats null as no first page yet.
     */
    private WorkerListBean workerListBean;
    /**
     * Rows of the most recent first page, the same list that is published through pageViewModel.
     */
    private List<WorkerListBean.DataBean.ListBean> listBeans;
    private QuickAdapter quickAdapter;

    /**
     * Pull-to-refresh container; both list requests close its refresh and load-more spinners in
     * every callback, so onCreateView must set it before any reply arrives.
     */
    private RefreshLayout sr_mail;
    private int uesrid;
    /**
     * roleId, roleOriginalId and departmentId come from the "Login" preferences and decide, in
     * QuickAdapter.convert, which rows show the permission button and whether it transfers or
     * returns.
     */
    private int roleId;
    private int roleOriginalId;
    private int departmentId;
    private int up;

    /**
     * One dialog shared by all callbacks; each use calls setGone and sets the message and buttons
     * again before show. It is created in onCreateView.
     */
    private AlertDialog myDialog;


    /**
     * Builds a tab fragment; index is the one-based tab position and departid the department whose
     * staff it lists, both kept in the arguments bundle so they survive the fragment being
     * recreated.
     */
    public static PlaceholderFragment newInstance(int index, int departid) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        bundle.putInt("departid", departid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取ViewModelProviders 自定义类
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        if (getArguments() != null) {
            departid = getArguments().getInt("departid");
        }
        // Missing keys fall back to 0 for userid and -1 for the others; getContext is non-null
        // here because onCreate runs after the fragment is attached.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        uesrid = sharedPreferences.getInt("userid", 0);
        roleId = sharedPreferences.getInt("roleId", -1);
        roleOriginalId = sharedPreferences.getInt("roleOriginalId", -1);
        departmentId = sharedPreferences.getInt("departmentId", -1);

    }

    /**
     * Loads one page of up to 100 staff rows for departid and, on success, publishes it as the
     * whole list; it serves the first load and each pull-to-refresh. The callbacks touch sr_mail
     * and myDialog, so this must not run before onCreateView has set them.
     */
    private void initData(int page) {
        LoadDialog.show(getContext());

        // The request is tagged with this fragment so OkGo can cancel it by that tag, and caching
        // is off so every refresh goes to the server.
        OkGo.<String>post("https://api.capacity.example/sysuser/addresslist?")
                .tag(this)
                .params("page", page)
                .params("size", 100)
                .params("departmentid", departid)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The loading dialog and the refresh/load-more spinners are closed before the
                        // code is checked, so every branch below starts with them hidden.
                        LoadDialog.dismiss(getContext());
                        sr_mail.finishLoadMore();
                        sr_mail.finishRefresh();
                        // fastjson's getString returns the code as text whether the server sends
                        // it as a number or a string, which is why the checks below compare with
                        // "1" and "2".
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        if ("1".equals(code)) {
                            LoadDialog.dismiss(getContext());
                            Gson gson = new Gson();
                            // The same body is parsed a second time with Gson into the typed
                            // model; keeping it in workerListBean lets onLoadMore check whether
                            // this was the last page.
                            workerListBean = gson.fromJson(response.body(), WorkerListBean.class);
                            listBeans = workerListBean.getData().getList();
                            // postValue hands the rows to the observer set up in onCreateView,
                            // which replaces the adapter's data; an empty list shows the
                            // placeholder view.
                            pageViewModel.setListBeans(listBeans);
                        } else if ("2".equals(code)) {
                            // Code "2" says the account details have changed; confirming clears
                            // the login through SharedPreferencesUtil.logout and finishes the host
                            // activity.
                            myDialog.setGone()
                                    .setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferencesUtil.logout(getActivity());
                                            getActivity().finish();
                                        }
                                    }).show();
                        } else {
                            // Any other code shows the server's own message text, with no action
                            // attached to the confirm button.
                            myDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(getContext());
                        sr_mail.finishLoadMore();
                        sr_mail.finishRefresh();
                        // A failed request shows the networkexception string, and the current list
                        // stays as it was.
                        myDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                    }
                });
    }

    /**
     * Fetches the next page with the same filter and appends it to the shown rows, so a successful
     * initData must have run first.
     */
    private void loadMore(int page) {
        LoadDialog.show(getContext());
        // The page argument shadows the field, so the failure path below writes the field through
        // PlaceholderFragment.this.
        OkGo.<String>post("https://api.capacity.example/sysuser/addresslist?")
                .tag(this)
                .params("page", page)
                .params("size", 100)
                .params("departmentid", departid)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(getContext());
                        sr_mail.finishLoadMore();
                        sr_mail.finishRefresh();
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        if ("1".equals(code)) {
                            LoadDialog.dismiss(getContext());
                            Gson gson = new Gson();
                            // Replacing workerListBean with this page's response moves the
                            // last-page flag forward, so the next onLoadMore stops once the server
                            // reports the final page.
                            workerListBean = gson.fromJson(response.body(), WorkerListBean.class);
                            List<WorkerListBean.DataBean.ListBean> list = workerListBean.getData().getList();
                            // Appended directly to the adapter, bypassing pageViewModel, so
                            // listBeans and the empty-state view keep reflecting the first page
                            // only.
                            quickAdapter.addData(list);

                        } else if ("2".equals(code)) {
                            myDialog.setGone()
                                    .setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferencesUtil.logout(getActivity());
                                            getActivity().finish();
                                        }
                                    }).show();
                        } else {
                            myDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(getContext());
                        sr_mail.finishLoadMore();
                        sr_mail.finishRefresh();
                        // That page did not load, so the next load-more asks for it again.
                        PlaceholderFragment.this.page = page - 1;
                        myDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                    }
                });
    }

    /**
     * Inflates the list, wires refresh and load-more, subscribes to the first-page LiveData and
     * then starts the first request; the request callbacks use sr_mail, quickAdapter and myDialog,
     * so all three are set before initData runs.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mail_list, container, false);
        // Empty-state view, shown only while the published first page has no rows.
        View include_point = root.findViewById(R.id.include_point);

        RecyclerView rv_worker_list = root.findViewById(R.id.rv_worker_list);
        sr_mail = root.findViewById(R.id.sr_mail);
        // Lets load-more trigger even when the rows do not fill the screen.
        sr_mail.setEnableLoadMoreWhenContentNotFull(true);
        rv_worker_list.setLayoutManager(new LinearLayoutManager(getContext()));

        quickAdapter = new QuickAdapter();

        rv_worker_list.setAdapter(quickAdapter);

        sr_mail.autoRefresh();//第一次进入触发自动刷新
        sr_mail.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                up = 1;
                // Resetting page to 1 makes the next load-more ask for page 2 again after a
                // refresh.
                page = 1;
                // initData publishes its result as a whole new list, so rows added by earlier
                // load-mores are dropped.
                initData(1);

            }
        });

        sr_mail.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                up = 2;
                // Uses the last-page flag of the most recent response; before a first page has
                // loaded there is nothing to add to.
                if (workerListBean == null) {
                    sr_mail.finishLoadMore();
                } else if (workerListBean.getData().isIsLastPage()) {
                    sr_mail.finishLoadMoreWithNoMoreData();
                } else {
                    // Example: with page at 1, the first load-more asks for page 2; if that fails,
                    // loadMore sets page back to 1, so the next attempt asks for page 2 again.
                    page++;
                    loadMore(page);
                }
            }
        });

        // The fragment is the lifecycle owner, so updates arrive only while it is at least
        // started, and the observer is removed when it is destroyed.
        pageViewModel.getListBeans().observe(this, new Observer<List<WorkerListBean.DataBean.ListBean>>() {
            @Override
            public void onChanged(List<WorkerListBean.DataBean.ListBean> listBeans) {

                if (listBeans.size() == 0) {
                    include_point.setVisibility(View.VISIBLE);
                } else {
                    include_point.setVisibility(View.GONE);
                }
                // Replaces the adapter's data with the published first page.
                quickAdapter.setNewInstance(listBeans);
            }
        });

        // Built before initData below, whose callbacks run later and need it.
        myDialog = new AlertDialog(getContext()).builder();

        // Explicit first request for page 1, separate from the autoRefresh above.
        initData(1);
        return root;
    }

    /**
     * Binds each row's name, role, phone, icon and permission button; as an inner class it reads
     * the fragment's role fields and shares myDialog.
     */
    private class QuickAdapter extends BaseQuickAdapter<WorkerListBean.DataBean.ListBean, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.fragment_worker_list_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, WorkerListBean.DataBean.ListBean listBeans) {

            holder.setText(R.id.tv_worker_item_truename, listBeans.getTruename());
            holder.setText(R.id.tv_worker_item_role_name, listBeans.getRoleName());
            holder.setText(R.id.tv_worker_item_phone, listBeans.getPhone());

            // Role id 3 gets the img_worker icon; every other role gets img_manger.
            if (listBeans.getRoleId() == 3) {
                holder.setImageResource(R.id.imageView2, R.drawable.img_worker);
            } else {
                holder.setImageResource(R.id.imageView2, R.drawable.img_manger);
            }

            // When the user's current role equals their original role, the button offers to
            // transfer a permission to this row; otherwise it offers to return the permission.
            // Example: a user with roleId 2, roleOriginalId 2 and departmentId 5 sees the button
            // on a row with departmentId 5 and roleId 3, but not on a row with roleId 2 or
            // departmentId 6.
            if (roleId == roleOriginalId) {
                if (departmentId == listBeans.getDepartmentId()) {
                    if (listBeans.getRoleId() == 3 && roleId == 2) {
                        if (listBeans.getRoleId() == 3) {
                            holder.setVisible(R.id.rl_item_transfer, true);
                        } else {
                            holder.setVisible(R.id.rl_item_transfer, false);
                        }
                    } else {
                        holder.setVisible(R.id.rl_item_transfer, false);
                    }
                } else {
                    holder.setVisible(R.id.rl_item_transfer, false);
                }
                // The listener is set on every bind, whether the button is visible or not, because
                // a recycled view would otherwise keep the previous row's listener and send that
                // row's id.
                holder.getView(R.id.rl_item_transfer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Asks for confirmation first; only the positive button sends the request,
                        // with this row's user id as transferuserid.
                        myDialog.setGone().setMsg("确定执行权限转移操作吗？").setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoadDialog.show(getContext());
                                OkGo.<String>post("https://api.capacity.example/temppermissiontransfer/permissiontransfer?")
                                        .params("transferuserid", listBeans.getId())
                                        .cacheMode(CacheMode.NO_CACHE)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                LoadDialog.dismiss(getContext());

                                                JSONObject jsonObject = JSON.parseObject(response.body());
                                                String code = jsonObject.getString("code");
                                                String message = jsonObject.getString("message");
                                                jsonObject.getString("data");

                                                if ("1".equals(code)) {
                                                    // Success only means the request was accepted: the
                                                    // dialog says the transfer is being applied for, and
                                                    // the list is not reloaded.
                                                    myDialog.setGone().setMsg("权限转移申请中").setPositiveButton("确定", null).show();

                                                } else if ("2".equals(code)) {
                                                    myDialog.setGone()
                                                            .setMsg("您的账号信息已发生变化请重新登录")
                                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    SharedPreferencesUtil.logout(getActivity());
                                                                    getActivity().finish();
                                                                }
                                                            }).show();
                                                } else {
                                                    myDialog.setGone().setMsg(message).setPositiveButton("确定", null).show();
                                                }
                                            }

                                            @Override
                                            public void onError(Response<String> response) {
                                                super.onError(response);
                                                LoadDialog.dismiss(getContext());
                                                myDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                                            }
                                        });

                            }
                        }).show();


                    }
                });

            } else {


                // Here the user's current role differs from their original one, and the button
                // shows only on rows of the same department whose roleId equals the user's and is
                // 2. Example: a user with roleId 2, roleOriginalId 3 and departmentId 5 sees it on
                // a row with departmentId 5 and roleId 2.
                if (departmentId == listBeans.getDepartmentId()) {
                    if (roleId == listBeans.getRoleId() && roleId == 2) {
                        holder.setVisible(R.id.rl_item_transfer, true);
                    } else {
                        holder.setVisible(R.id.rl_item_transfer, false);
                    }
                } else {
                    holder.setVisible(R.id.rl_item_transfer, false);
                }
                holder.getView(R.id.rl_item_transfer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Confirming a return posts with no parameters, so the request names
                        // neither the user nor the row.
                        myDialog.setGone().setMsg("确定执行权限归还操作吗？").setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoadDialog.show(getContext());
                                OkGo.<String>post("https://api.capacity.example/temppermissiontransfer/permissionreturnbutton?")
                                        .cacheMode(CacheMode.NO_CACHE)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                LoadDialog.dismiss(getContext());
                                                Log.e("Tag", "aaaa" + response.body());
                                                JSONObject jsonObject = JSON.parseObject(response.body());
                                                String code = jsonObject.getString("code");

                                                Log.e("sss", "code" + code);
                                                String message = jsonObject.getString("message");
                                                String data = jsonObject.getString("data");

                                                // On success the server's data text is shown, and
                                                // confirming logs the user out and finishes the
                                                // activity, the same exit as code "2".
                                                if ("1".equals(code)) {
                                                    myDialog.setGone().setMsg(data).setPositiveButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            SharedPreferencesUtil.logout(getActivity());
                                                            getActivity().finish();
                                                        }
                                                    }).show();

                                                } else if ("2".equals(code)) {
                                                    myDialog.setGone()
                                                            .setMsg("您的账号信息已发生变化请重新登录")
                                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    SharedPreferencesUtil.logout(getActivity());
                                                                    getActivity().finish();
                                                                }
                                                            }).show();
                                                } else {
                                                    myDialog.setGone().setMsg(message).setPositiveButton("确定", null).show();
                                                }
                                            }

                                            @Override
                                            public void onError(Response<String> response) {
                                                super.onError(response);
                                                LoadDialog.dismiss(getContext());
                                                myDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                                            }
                                        });

                            }
                        }).show();

                    }
                });

            }

            // Opens the detail screen for this row, which reads the user id as "id".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //传入人员id
                    Intent intent = new Intent(getContext(), WorkerInfoActivity.class);
                    intent.putExtra("id", listBeans.getId());
                    getContext().startActivity(intent);
                }
            });

        }
    }
}
