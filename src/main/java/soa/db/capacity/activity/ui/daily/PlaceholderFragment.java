/*
 * Shows one page of per-person work hours. newInstance packs the query values into the fragment's
 * arguments, and onActivityCreated reads them back and binds the views. It then posts one of two
 * requests: the project query in initData when no code argument exists, or the department query in
 * initDepartmentData otherwise. Both callbacks handle the reply the same way. Status "1" fills a
 * new QuickAdapter and toggles the empty-state view, "2" forces a logout, and any other status
 * shows the server message. Tapping a row opens WorkTimeActivity for that person with the same
 * query values.
 */
package soa.db.capacity.activity.ui.daily;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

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

import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.WorkTimeActivity;
import soa.db.capacity.activity.WorkTimeAllActivity;
import soa.db.capacity.modes.WorkTimeAllBean;
import soa.db.capacity.modes.WorkTimeAllBean.DataBean.AttenceWorktimeInfoListBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

public class PlaceholderFragment extends Fragment {

  private static final String TAG = "PlaceholderFragment";
  private static final String ARG_SECTION_NUMBER = "section_number";
  private View root;
  private View include_point;
  /**
   * Stays -1 only when the fragment has no arguments at all; Bundle.getInt on a bundle that lacks
   * the key returns 0 instead.
   */
  private int departid = -1;
  private RecyclerView rv_workerall_list;
  /**
   * These query values come from the arguments; they are sent with the requests and handed on to
   * WorkTimeActivity when a row is tapped.
   */
  private int month;
  /**
   * Overwritten by each successful response.
   */
  private WorkTimeAllBean workTimeAllBean;
  private int worktype;
  private QuickAdapter quickAdapter;
  private AlertDialog myDialog;
  private RefreshLayout sr_workall;
  private WorkTimeAllActivity workTimeAllActivity;
  private int isyesterday;
  private String projcode;
  private String code;
  private String probegin;
  private String proend;

  /**
   * The values go into the arguments Bundle, which the framework keeps when it recreates the
   * fragment, and onActivityCreated reads them back; a null code later selects the project query.
   */
  public static PlaceholderFragment newInstance(int index, int id,
      int month, int worktype, int isyesterday, String projcode, String code, String probegin,
      String proend) {
    PlaceholderFragment fragment = new PlaceholderFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(ARG_SECTION_NUMBER, index);
    bundle.putInt("departid", id);
    bundle.putInt("month", month);
    bundle.putInt("worktype", worktype);
    bundle.putInt("isyesterday", isyesterday);
    bundle.putString("projcode", projcode);
    bundle.putString("code", code);
    bundle.putString("probegin", probegin);
    bundle.putString("proend", proend);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Writes into views that onActivityCreated binds, so it must not run before they are set.
   */
  public void initData() {
    LoadDialog.showLoading(getContext());
    // The request is tagged with this fragment so onDestroyView can cancel it. NO_CACHE makes every
    // call go to the network.
    OkGo.<String>post("https://api.service.example/attenceinfo/getprojattence?")
        .tag(this)
        .params("departmentid", departid)
        .params("projcode", projcode)
        .params("month", month)
        .params("begintime", probegin)
        .params("endtime", proend)
        .params("isyesterday", isyesterday)
        .params("worktype", worktype)
        .cacheMode(CacheMode.NO_CACHE)
        .execute(new StringCallback() {
          @Override
          public void onSuccess(Response<String> response) {
            LoadDialog.dismiss(getContext());
            // fastjson reads only the status and message here; this local code shadows the
            // fragment's code field and holds the response status.
            JSONObject object = JSON.parseObject(response.body());
            String code = object.getString("code");
            if ("1".equals(code)) {
              Gson gson = new Gson();
              // The same body is mapped again with Gson into the bean that feeds the list.
              workTimeAllBean = gson.fromJson(response.body(), WorkTimeAllBean.class);
              List<AttenceWorktimeInfoListBean> attenceWorktimeInfoList =
                  workTimeAllBean.getData().getAttenceWorktimeInfoList();
              // A reply with an empty list shows include_point, but the adapter is still set below
              // with that empty list.
              if (attenceWorktimeInfoList.size() == 0) {
                include_point.setVisibility(View.VISIBLE);
              } else {
                include_point.setVisibility(View.GONE);
              }
              // A new adapter is built on every reply, so the previous rows are replaced as a
              // whole rather than merged.
              quickAdapter = new QuickAdapter();
              quickAdapter.setNewInstance(attenceWorktimeInfoList);
              rv_workerall_list.setAdapter(quickAdapter);
              sr_workall.finishRefresh();
            } else if ("2".equals(code)) {
              // On status "2", confirming the dialog clears the stored login through
              // SharedPreferencesUtil.logout and finishes the host activity.
              myDialog.setGone()
                  .setMsg("您的账号信息已发生变化请重新登录")
                  .setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      SharedPreferencesUtil.logout(getActivity());
                      getActivity().finish();
                    }
                  })
                  .show();
            } else {
              // Any status other than "1" or "2" shows the server's message field with a button
              // that only closes the dialog.
              myDialog.setGone()
                  .setMsg(object.getString("message"))
                  .setPositiveButton("确定", null)
                  .show();
            }
          }

          @Override
          public void onError(Response<String> response) {
            super.onError(response);
            LoadDialog.dismiss(getContext());
            // Ends the refresh state on failure too, so the refresh header does not stay active.
            sr_workall.finishRefresh();
            myDialog.setGone()
                .setMsg(getString(R.string.networkexception))
                .setPositiveButton("确定", null)
                .show();
          }
        });
  }

  /**
   * Sends only departmentid, month and worktype; the project code, date range and isyesterday are
   * not sent here, though a row tap still passes them on; the reply is handled exactly as in
   * initData.
   */
  public void initDepartmentData() {
    LoadDialog.showLoading(getContext());
    OkGo.<String>post("https://api.service.example/attenceinfo/findattencebydepartment?")
        .tag(this)
        .params("departmentid", departid)
        .params("month", month)
        .params("worktype", worktype)
        .cacheMode(CacheMode.NO_CACHE)
        .execute(new StringCallback() {
          @Override
          public void onSuccess(Response<String> response) {
            LoadDialog.dismiss(getContext());
            JSONObject object = JSON.parseObject(response.body());
            String code = object.getString("code");
            if ("1".equals(code)) {
              Gson gson = new Gson();
              workTimeAllBean = gson.fromJson(response.body(), WorkTimeAllBean.class);
              List<AttenceWorktimeInfoListBean> attenceWorktimeInfoList =
                  workTimeAllBean.getData().getAttenceWorktimeInfoList();
              if (attenceWorktimeInfoList.size() == 0) {
                include_point.setVisibility(View.VISIBLE);
              } else {
                include_point.setVisibility(View.GONE);
              }
              quickAdapter = new QuickAdapter();
              quickAdapter.setNewInstance(attenceWorktimeInfoList);
              rv_workerall_list.setAdapter(quickAdapter);
              sr_workall.finishRefresh();
            } else if ("2".equals(code)) {
              myDialog.setGone()
                  .setMsg("您的账号信息已发生变化请重新登录")
                  .setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      SharedPreferencesUtil.logout(getActivity());
                      getActivity().finish();
                    }
                  })
                  .show();
            } else {
              myDialog.setGone()
                  .setMsg(object.getString("message"))
                  .setPositiveButton("确定", null)
                  .show();
            }
          }

          @Override
          public void onError(Response<String> response) {
            super.onError(response);
            LoadDialog.dismiss(getContext());
            sr_workall.finishRefresh();
            myDialog.setGone()
                .setMsg(getString(R.string.networkexception))
                .setPositiveButton("确定", null)
                .show();
          }
        });
  }

  @Override
  public void onPrimaryNavigationFragmentChanged(boolean isPrimaryNavigationFragment) {
    super.onPrimaryNavigationFragmentChanged(isPrimaryNavigationFragment);
    }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Each value is read on its own; without arguments the fields keep their defaults (departid
    // -1, the ints 0, the strings null).
    if (getArguments() != null) {
      departid = getArguments().getInt("departid");
    }
    if (getArguments() != null) {
      month = getArguments().getInt("month");
    }
    if (getArguments() != null) {
      worktype = getArguments().getInt("worktype");
    }
    if (getArguments() != null) {
      isyesterday = getArguments().getInt("isyesterday");
    }
    if (getArguments() != null) {
      projcode = getArguments().getString("projcode");
    }
    if (getArguments() != null) {
      code = getArguments().getString("code");
    }
    if (getArguments() != null) {
      probegin = getArguments().getString("probegin");
    }
    if (getArguments() != null) {
      proend = getArguments().getString("proend");
    }
    // The dialog and views are bound before the request is posted because both callbacks use them;
    // root already exists because onCreateView runs before this method.
    myDialog = new AlertDialog(getContext()).builder();
    include_point = root.findViewById(R.id.include_point);
    rv_workerall_list = root.findViewById(R.id.rv_workerall_list);
    sr_workall = root.findViewById(R.id.sr_workall);
    sr_workall.setEnableLoadMoreWhenContentNotFull(true);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    rv_workerall_list.setLayoutManager(linearLayoutManager);
    // A null code selects the project query; any non-null code, even an empty one, selects the
    // department query.
    if (code == null) {
      initData();
    } else {
      initDepartmentData();
    }
    sr_workall.setEnableOverScrollDrag(true);
    sr_workall.setEnableLoadMore(false);
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated without attaching to the container; root is kept so onActivityCreated can find the
    // views in it.
    root = inflater.inflate(R.layout.fragment_work_time_all, container, false);
    return root;
  }

  @Override
  public void onDestroyView() {
    // A request still in flight is dropped with its loading dialog, so its answer does not reach
    // the views of a page the pager has let go.
    OkGo.getInstance().cancelTag(this);
    LoadDialog.dismiss(getContext());
    super.onDestroyView();
  }

  /**
   * An inner class, so the click handler reads the fragment's query fields as they are at tap
   * time.
   */
  private class QuickAdapter extends
      BaseQuickAdapter<AttenceWorktimeInfoListBean, BaseViewHolder> {

    public QuickAdapter() {
      super(R.layout.fragment_worktimeall_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder,
        AttenceWorktimeInfoListBean attenceWorktimeInfoListBean) {
      holder.setText(R.id.tv_worktimeall_truename, attenceWorktimeInfoListBean.getTruename());
      holder.setText(R.id.tv_worktimeall_rolename, attenceWorktimeInfoListBean.getRolename());
      // A value of 7.5 shows as "7.50" followed by the unit character; zero or a negative value
      // shows a dash instead.
      if (attenceWorktimeInfoListBean.getWorkHoursAll() > 0) {
        holder.setText(R.id.tv_worktimeall_workhours, String
            .format("%.2f", attenceWorktimeInfoListBean.getWorkHoursAll()) + "工");
      } else {
        holder.setText(R.id.tv_worktimeall_workhours, "——");
      }
      // Overtime follows the same rule: two decimals when above zero, a dash otherwise.
      if (attenceWorktimeInfoListBean.getWorkOverHoursAll() > 0) {
        holder.setText(R.id.tv_worktimeall_workoverhours, String
            .format("%.2f", attenceWorktimeInfoListBean.getWorkOverHoursAll()) + "工");
      } else {
        holder.setText(R.id.tv_worktimeall_workoverhours, "——");
      }
      // The listener is set on every bind, replacing the one a recycled row view carried from its
      // earlier item.
      holder.itemView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          Log.e(TAG, "onClick: " + month);
          Intent intent = new Intent(getContext(), WorkTimeActivity.class);
          // Only the user id comes from the row; every other extra comes from the fragment, so the
          // personal view keeps the page's query values.
          intent.putExtra("userid", attenceWorktimeInfoListBean.getUserId());
          intent.putExtra("departmentid", departid);
          intent.putExtra("name", "个人考勤");
          intent.putExtra("month", month);
          intent.putExtra("worktype", worktype);
          intent.putExtra("projcode", projcode);
          intent.putExtra("code", code);
          intent.putExtra("probegin", probegin);
          intent.putExtra("proend", proend);
          intent.putExtra("isyesterday", isyesterday);
          getActivity().startActivity(intent);
        }
      });

    }
  }
}
