/*
 * Shows a two-pane staff directory: departments on the left, and on the right the staff of the
 * chosen department. onCreateView binds the views and layout managers. onViewCreated then builds
 * the dialog and the right-hand adapter and requests the contacts tree. The first data entry of
 * the reply becomes up to three levels of TreeNodes, shown by a SimpleTreeNodeAdapter. Tapping a
 * node selects it; nodes flagged with children expand or collapse, and other nodes post a staff
 * search by department id. The search result replaces the staff list and switches between the
 * headcount and the empty message. A staff row opens the worker info page, and its call area posts
 * a favorite-add request and opens the dialer.
 */
package soa.db.capacity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.WorkerInfoActivity;
import soa.db.capacity.modes.ContactsBean;
import soa.db.capacity.modes.GroupBean;
import soa.db.capacity.modes.LeftBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

import tellh.com.recyclertreeview_lib.TreeViewAdapter;

import treenode.SimpleTreeNodeAdapter;
import treenode.TreeNode;
import treenode.TreeNodeAdapter;
import treenode.ViewHolder;

public class OrganizationFragment extends Fragment {

    private RecyclerView rv_left;
    private RecyclerView rv_right;
    /**
     * Shows the headcount and is hidden while the empty-message view is visible.
     */
    private TextView tv_total;
    /**
     * The empty-message container, shown only when a department search returns no staff.
     */
    private ConstraintLayout cl;
    /**
     * Both refresh layouts serve only for over-scroll bounce; refresh is turned off in
     * onCreateView.
     */
    private SmartRefreshLayout sr_left;
    private SmartRefreshLayout sr_right;
    private View view;
    private AlertDialog alertDialog;
    /**
     * Created once in onViewCreated and refilled for each department searched.
     */
    private QuickAdapter quickAdapter;
    private TreeViewAdapter adapter;

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }


    public OrganizationFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments and sets no bundle.
     */
    public static OrganizationFragment newInstance() {
        return new OrganizationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Runs after onCreateView, so rv_right is bound. Its adapter is attached before initData, so
     * search replies always have a list to fill.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        alertDialog = new AlertDialog(getContext()).builder();
        quickAdapter = new QuickAdapter();
        rv_right.setAdapter(quickAdapter);
        initData();
    }

    private void initData() {
        String url = "https://api.demo-service.example/etdepartment/contacts";
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // fastjson reads "code" for branching, and Gson maps the full body only on
                        // code "1".
                        JSONObject jo = JSON.parseObject(response.body());
                        String code = jo.getString("code");
                        if ("1".equals(code)) {
                            Gson g = new Gson();
                            ContactsBean contactsBean = g.fromJson(response.body(), ContactsBean.class);
                            // Only the first top-level entry is used, and its children become the
                            // root nodes. The data list must hold at least one entry.
                            ContactsBean.DataBean dataBean = contactsBean.getData().get(0);
                            List<TreeNode> mData = new ArrayList<>();
                            // Three nested loops give three levels. Example: 2 children, each with
                            // 3 children, each with 1 child gives 2 roots, 6 second-level nodes
                            // and 6 leaves. Every getChildNodes() read here must return a non-null
                            // list, since size() is called on it.
                            for (int i = 0; i < dataBean.getChildNodes().size(); i++) {
                                ContactsBean.DataBean.FirstDataBean firstDataBean = dataBean.getChildNodes().get(i);
                                // getParentName supplies the shown name. The hasChildren flag, not
                                // the real child list, later decides what a click does.
                                TreeNode<LeftBean> group = new TreeNode<>(new LeftBean(firstDataBean.getId(), firstDataBean.getParentName(), firstDataBean.isHasChildren()));
                                for (int j = 0; j < firstDataBean.getChildNodes().size(); j++) {
                                    ContactsBean.DataBean.FirstDataBean.SecondeDataBean secondeDataBean = firstDataBean.getChildNodes().get(j);
                                    TreeNode<LeftBean> group2 = new TreeNode<>(new LeftBean(secondeDataBean.getId(), secondeDataBean.getParentName(), secondeDataBean.isHasChildren()));
                                    for (int k = 0; k < secondeDataBean.getChildNodes().size(); k++) {
                                        ContactsBean.DataBean.FirstDataBean.SecondeDataBean.ChildsNodesBean childsNodesBean = secondeDataBean.getChildNodes().get(k);
                                        TreeNode<LeftBean> group3 = new TreeNode<>(new LeftBean(childsNodesBean.getId(), childsNodesBean.getParentName(), childsNodesBean.isHasChildren()));
                                        // Each inner node is attached to its parent before that
                                        // parent is attached further up, and each root is added to
                                        // mData only once complete.
                                        group2.addChild(group3);
                                    }
                                    group.addChild(group2);
                                }
                                mData.add(group);
                            }
                            // A new tree adapter replaces the left list on each successful load,
                            // and convert binds every visible row.
                            rv_left.setAdapter(new SimpleTreeNodeAdapter<LeftBean>(getContext(), R.layout.contacts_item, mData) {
                                @Override
                                public void convert(final TreeNodeAdapter<LeftBean> adapter, ViewHolder holder, final TreeNode<LeftBean> treeNode) {
                                    LinearLayout ll_first = holder.getView(R.id.ll_first);
                                    // Indents by 15 pixels per tree level; a node at level 2 gets
                                    // 30 pixels of left padding.
                                    ll_first.setPadding(treeNode.getLevel() * 15, 0, 0, 0);
                                    TextView tv_name = holder.getView(R.id.tv_name);
                                    tv_name.setText(treeNode.getValue().getName());
                                    // Sets the maximum select count to 1 each time a row binds.
                                    // The selected node's name is drawn in blue and all others in
                                    // black.
                                    setMaxSelectCount(1);
                                    if (treeNode.isSelect()) {
                                        tv_name.setTextColor(Color.parseColor("#2671fe"));
                                    } else {
                                        tv_name.setTextColor(Color.BLACK);
                                    }
                                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Selection changes before the branch, so the
                                            // highlight moves whether the node expands or
                                            // searches.
                                            changeSelectTreeNode(treeNode);
                                            // A node flagged as having children only expands or
                                            // collapses and never fetches staff.
                                            if (treeNode.getValue().isHasChildren()) {
                                                adapter.expandOrCollapseTreeNode(treeNode);
                                            } else {
                                                LoadDialog.show(OrganizationFragment.this.getContext());
                                                String url = "https://api.demo-service.example/sysuser/contactssearch";
                                                // This request's tag is the click listener, not the
                                                // fragment.
                                                OkGo.<String>post(url)
                                                        .tag(this)
                                                        .params("departmentid", treeNode.getValue().getId())
                                                        .cacheMode(CacheMode.NO_CACHE)
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onSuccess(Response<String> response) {
                                                                JSONObject jo = JSON.parseObject(response.body());
                                                                String code = jo.getString("code");
                                                                // The loading dialog closes for any parsed reply,
                                                                // before the code is checked. Codes other than "1"
                                                                // leave the right list as it was, with no message.
                                                                LoadDialog.dismiss(OrganizationFragment.this.getContext());
                                                                if ("1".equals(code)) {
                                                                    Gson g = new Gson();
                                                                    GroupBean groupBean = g.fromJson(response.body(), GroupBean.class);
                                                                    List<GroupBean.DataBean> data = groupBean.getData();
                                                                    // For an empty department the total is hidden, the
                                                                    // empty message shown and the right list emptied.
                                                                    if (data.size() == 0) {
                                                                        tv_total.setVisibility(View.GONE);
                                                                        cl.setVisibility(View.VISIBLE);
                                                                        quickAdapter.setNewInstance(data);
                                                                    } else {
                                                                        cl.setVisibility(View.GONE);
                                                                        tv_total.setVisibility(View.VISIBLE);
                                                                        // Example: 12 staff entries show the total label
                                                                        // with 12, hide the empty view and load all 12 rows.
                                                                        tv_total.setText("合计: " + data.size() + "人");
                                                                        quickAdapter.setNewInstance(data);
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Response<String> response) {
                                                                super.onError(response);
                                                                LoadDialog.dismiss(OrganizationFragment.this.getContext());
                                                                // The toast shows the response's message text.
                                                                ToastUtils.showToast(OrganizationFragment.this.getContext(), response.message());
                                                            }
                                                        });
                                            }

                                        }
                                    });

                                }
                            });


                        } else if ("2".equals(code)) {
                            // Code "2": confirming logs out through SharedPreferencesUtil and
                            // finishes the host activity.
                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferencesUtil.logout(getActivity());
                                    getActivity().finish();
                                }
                            }).show();
                        } else {
                            // Any other code shows the server's "message" field in the dialog.
                            alertDialog.setGone().setMsg(jo.getString("message")).setPositiveButton("确定",null).show();
                        }

                    }

                    // A failed contacts request only calls the parent handler, so the left list
                    // gets no adapter.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is also kept in a field.
        view = inflater.inflate(R.layout.fragment_organization, container, false);
        rv_left = view.findViewById(R.id.rv_left);
        rv_right = view.findViewById(R.id.rv_right);
        tv_total = view.findViewById(R.id.tv_total);
        sr_left = view.findViewById(R.id.sr_left);
        sr_right = view.findViewById(R.id.sr_right);
        cl = view.findViewById(R.id.cl_emptymessage);
        sr_left.setEnableOverScrollDrag(true);
        sr_right.setEnableOverScrollDrag(true);
        sr_left.setEnableRefresh(false);
        sr_right.setEnableRefresh(false);
        // Only the left pane turns off load-more; the right pane keeps its default.
        sr_left.setEnableLoadMore(false);
        // Each RecyclerView gets its own LinearLayoutManager, because one manager cannot serve two
        // lists.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getContext());
        LinearLayoutManager layoutmanager2 = new LinearLayoutManager(getContext());
        rv_left.setLayoutManager(layoutmanager);
        rv_right.setLayoutManager(layoutmanager2);
        return view;
    }

    /**
     * Returns the given text, or a fixed placeholder when it is null or empty; it is used for the
     * job title in staff rows.
     */
    private String isNull(String content) {
        if (content != null && content.length() != 0) {
            return content;
        } else {
            return "暂无";
        }
    }

    // 拨打电话
    public void call(String phone) {
        // 用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Binds each staff record of the chosen department to a favorite_list_item row.
     */
    private class QuickAdapter extends BaseQuickAdapter<GroupBean.DataBean, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.favorite_list_item);
        }


        @Override
        protected void convert(BaseViewHolder baseViewHolder, GroupBean.DataBean listBean) {

            baseViewHolder.setText(R.id.tv_mail_truename, listBean.getTrueName());
            baseViewHolder.setText(R.id.tv_mail_rolename, OrganizationFragment.this.isNull(listBean.getPost()));
            // Hides the date row for every staff entry.
            baseViewHolder.setGone(R.id.ll_date, true);
            ImageView view = baseViewHolder.getView(R.id.iv_mail_head);
            // The avatar is cropped to a circle, and the default head image replaces it if loading
            // fails.
            Glide.with(getContext()).load(listBean.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.img_mine_head)
                    .into(view);
            // The call area first queues a favorite-add request with the staff user id and type
            // "2", then opens the dialer at once, without waiting for the reply.
            baseViewHolder.getView(R.id.ll_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://api.demo-service.example/sysuser/myfavoriteadd";
                    OkGo.<String>post(url)
                            .tag(this)
                            .params("favoriteuserid", listBean.getUserId())
                            .params("type", "2")
                            .cacheMode(CacheMode.NO_CACHE)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JSONObject jo = JSON.parseObject(response.body());
                                    String code = jo.getString("code");
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                }
                            });

                    call(listBean.getPhone());

                }
            });

            // Tapping the row opens WorkerInfoActivity with the staff user id under "id"; unlike
            // the profile page, it sends no "mine" flag.
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), WorkerInfoActivity.class).putExtra("id", listBean.getUserId()));
                }
            });
        }
    }
}
