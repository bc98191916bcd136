/*
 * Shows one department's work-hour list for a project as a page of a pager. newInstance packs the
 * work type, department id and project code into the arguments, and onCreate reads them back.
 * onActivityCreated finds the views in the layout that onCreateView inflated, then calls initData,
 * which posts those three values to the server. When the reply's code is "1", the rows are parsed
 * with Gson and bound by QuickAdapter, and an empty-state view is shown or hidden. Other codes and
 * network errors show a dialog, and onDestroyView cancels the request tagged with this fragment.
 */
package soa.db.capacity.activity.ui.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.modes.ProReportListBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

public class PlaceholderFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private QuickAdapter quickAdapter;
    private View root;
    private RecyclerView rv_proreport_list;
    private RefreshLayout sr_proreport;
    private int worktype;
    private int departmentid;
    private String projcode;
    private AlertDialog alertDialog;
    private View include_point;

    /**
     * Values go through an argument Bundle rather than fields, so the framework can rebuild the
     * fragment with the same values after it is recreated.
     */
    public static PlaceholderFragment newInstance(int sectionNumber, int worktype, int departmentid, String projcode) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
        bundle.putInt("worktype", worktype);
        bundle.putInt("departmentid", departmentid);
        bundle.putString("projcode", projcode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, 0 for worktype and departmentid and
        // null for projcode, and those are the values initData sends.
        if (getArguments() != null) {
            getArguments().getInt(ARG_SECTION_NUMBER);
            worktype = getArguments().getInt("worktype");
            departmentid = getArguments().getInt("departmentid");
            projcode = getArguments().getString("projcode");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookups below use root, so they rely on onCreateView having run first, which the
        // fragment lifecycle ensures before onActivityCreated.
        alertDialog = new AlertDialog(getContext()).builder();
        include_point = root.findViewById(R.id.include_point);
        sr_proreport = root.findViewById(R.id.sr_proreport);
        rv_proreport_list = root.findViewById(R.id.rv_proreport_list);
        // setEnableLoadMore(false) further down turns loading more off, whatever this setting
        // says.
        sr_proreport.setEnableLoadMoreWhenContentNotFull(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv_proreport_list.setLayoutManager(manager);
        // The list is filled only when the reply to this request arrives, not during this method.
        initData();
        sr_proreport.setEnableOverScrollDrag(true);
        sr_proreport.setEnableLoadMore(false);
    }

    /**
     * Every call goes to the server because caching is off. The request is tagged with this
     * fragment so onDestroyView can cancel it.
     */
    private void initData() {
        OkGo.<String>post("https://api.example/attenceinfo/findattencebyprojcode")
                .tag(this)
                .params("departmentid", departmentid)
                .params("worktype", worktype)
                .params("projcode", projcode)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("TAG", response.body());
                        // The loading dialog is dismissed on every reply before the code is
                        // checked, so it also closes when the server reports a failure.
                        LoadDialog.dismiss(getContext());
                        // fastjson reads only the code field at first; the full Gson parse into
                        // ProReportListBean happens only for code "1".
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        if ("1".equals(code)){
                            ProReportListBean proReportListBean = new Gson().fromJson(response.body(), ProReportListBean.class);
                            List<ProReportListBean.DataBean.AttenceWorktimeInfoListBean> attenceWorktimeInfoListBeanList = proReportListBean.getData().getAttenceWorktimeInfoList();
                            // An empty list shows include_point as the empty-state view, and any
                            // rows hide it again.
                            if (attenceWorktimeInfoListBeanList.size()==0){
                                include_point.setVisibility(View.VISIBLE);
                            }else {
                                include_point.setVisibility(View.GONE);
                            }
                            // Each successful reply builds a new adapter and replaces the earlier
                            // one instead of updating its data.
                            quickAdapter = new QuickAdapter();
                            quickAdapter.setNewInstance(attenceWorktimeInfoListBeanList);
                            rv_proreport_list.setAdapter(quickAdapter);
                            // Stops the refresh header's animation once the rows are in place.
                            sr_proreport.finishRefresh();
                        }else if ("2".equals(code)){
                            // Code "2" gets a re-login prompt whose button clears the stored login
                            // through SharedPreferencesUtil.logout and finishes the host activity.
                            alertDialog.setGone()
                                    .setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferencesUtil.logout(getActivity());
                                            getActivity().finish();
                                        }
                                    }).show();
                        }else {
                            // Any other code shows the server's message field in a dialog whose
                            // button has no click handler of its own.
                            alertDialog.setGone()
                                    .setMsg(jsonObject.getString("message"))
                                    .setPositiveButton("确定",null).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failures close the loading dialog, stop the refresh
                        // animation and show the networkexception string.
                        super.onError(response);
                        LoadDialog.dismiss(getContext());
                        sr_proreport.finishRefresh();
                        alertDialog.setGone()
                                .setMsg(getString(R.string.networkexception))
                                .setPositiveButton("确定",null).show();
                    }
                });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. root is kept for the lookups in onActivityCreated.
        root = inflater.inflate(R.layout.fragment_pro_report, container, false);
        return root;
    }

    @Override
    public void onDestroyView() {
        // A request still in flight is dropped, so its answer does not reach the views of a page
        // the pager has let go.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    /**
     * Binds one AttenceWorktimeInfoListBean to each row built from fragment_worktimeall_list_item;
     * name and role are shown as they come.
     */
    private class QuickAdapter extends BaseQuickAdapter<ProReportListBean.DataBean.AttenceWorktimeInfoListBean, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.fragment_worktimeall_list_item);
        }
        @Override
        protected void convert(BaseViewHolder helper, ProReportListBean.DataBean.AttenceWorktimeInfoListBean bean) {
            helper.setText(R.id.tv_worktimeall_truename,bean.getTruename());
            helper.setText(R.id.tv_worktimeall_rolename,bean.getRolename());
            // A total is shown with two decimals only when it is positive, and zero or negative
            // shows a dash. For example, 8.5 work hours become "8.50" with the 工 suffix, while
            // overtime gets no suffix.
            if (bean.getWorkHoursAll()>0){
                helper.setText(R.id.tv_worktimeall_workhours,String.format("%.2f",bean.getWorkHoursAll())+"工");
            }else {
                helper.setText(R.id.tv_worktimeall_workhours,"——");
            }
            if (bean.getWorkOverHoursAll()>0){
                helper.setText(R.id.tv_worktimeall_workoverhours,String.format("%.2f",bean.getWorkOverHoursAll()));
            }else {
                helper.setText(R.id.tv_worktimeall_workoverhours,"——");
            }

        }
    }
}
