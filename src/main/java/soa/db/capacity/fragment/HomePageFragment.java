/*
 * Shows the home screen: a banner carousel, a three-column menu grid, a notice strip and an
 * optional pop-up, all filled from one POST request. onCreateView finds the views and sets up the
 * grid. onActivityCreated reads the token from the "Login" preferences and either asks the user to
 * log in again or calls initData; onResume and pull-to-refresh call initData as well. initData's
 * callback reads the answer's code with fastjson, parses the body again with Gson into
 * HomePageModel, binds banner, adapter and notice, and stores card switches in the same
 * preferences. Banner auto-play runs between onResume and onStop, and requests tagged with the
 * fragment are cancelled in onDestroy.
 */
package soa.db.capacity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.MainActivity;
import soa.db.capacity.activity.WebViewActivity;
import soa.db.capacity.adpter.HomemenuAdapater;
import soa.db.capacity.modes.HomePageModel;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.GlideRoundTransform;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;
import soa.db.capacity.utils.SpaceItemDecoration;

/**
 * 首页
 */
public class HomePageFragment extends Fragment {

    /**
     * Used only by the log call in onActivityCreated; onResume declares a local of the same name
     * that hides this field.
     */
    private final String TAG = "HomePageFragment";

    private XBanner xBanner;
    private AlertDialog alertDialog;

    private RecyclerView rv_homepage;
    private LinearLayout ll_home_message;
    private TextView tv_home_title;
    private RefreshLayout sr_home;
    /**
     * Assigned in onActivityCreated, which runs before onResume; onResume and the request callback
     * both read it and rely on that order.
     */
    private SharedPreferences sp;
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imageView;

    public static Fragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fg_homepage, container, false);

        xBanner = view.findViewById(R.id.xbanner);
        rv_homepage = view.findViewById(R.id.rv_homepage);
        ll_home_message = view.findViewById(R.id.ll_home_message);
        tv_home_title = view.findViewById(R.id.tv_home_title);
        sr_home = view.findViewById(R.id.sr_home);
        // One dialog instance is reused for every prompt here: both re-login prompts and the
        // pop-up notice.
        alertDialog = new AlertDialog(getActivity()).builder();
        sr_home.setEnableOverScrollDrag(true);

        rv_homepage.addItemDecoration(new SpaceItemDecoration(3, 30, 30));
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);

        rv_homepage.setLayoutManager(manager);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG,getSystemModel().trim());
        // A missing "token" key returns the default "", so it is handled exactly like an empty
        // stored token.
        sp = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        if (token == null || token.length() <= 0) {
            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The only action wired to this prompt clears stored login state through
                    // SharedPreferencesUtil.logout and then finishes the host activity.
                    SharedPreferencesUtil.logout(getActivity());
                    getActivity().finish();
                }
            }).show();
        }else {
            initData();
        }

        // The listener is set even on the re-login path, and initData does not check the token, so
        // a pull still sends the request.
        sr_home.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });

        // The cast requires the host to be MainActivity; under any other host a click throws
        // ClassCastException.
        ll_home_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).shouMessage();
            }
        });
    }

    /**
     * Shows the loading dialog and posts the device model with spaces removed, a fixed phone type
     * and the app version. NO_CACHE makes each call go to the network. The request is tagged with
     * this fragment so onDestroy can cancel it.
     */
    private void initData(){
        LoadDialog.show(getContext());
        OkGo.<String>post("https://api.homeinfo-service.example/home/homeinfoversion?").tag(this)
                .params("phoneos",getSystemModel().replace(" ",""))
                .params("phonetype","1")
                .params("appversion",getVersion())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(getActivity());
                        sr_home.finishRefresh();
                        ToastUtils.showToast(getActivity(), getString(R.string.networkexception));
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(getContext());
                        // This generic parse only reads "code" and "message"; getString turns a
                        // numeric value into text, so a JSON number 1 also matches "1".
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        if ("1".equals(code)){
                            Gson gson = new Gson();
                            // The typed model from this second parse feeds everything else in the
                            // success branch.
                            HomePageModel entity = gson.fromJson(response.body(), HomePageModel.class);
                            List<HomePageModel.DataBean.BannerInfosBean> bannerInfos = entity.getData().getBannerInfos();
                            // Each card switch is stored with its own code as the key, so a
                            // repeated code keeps the last value. Keys from earlier answers that
                            // are absent now stay stored. commit writes synchronously.
                            SharedPreferences.Editor edit = sp.edit();
                            if (entity.getData().getCardSwitchList() != null){
                                for (int i = 0; i < entity.getData().getCardSwitchList().size(); i++) {
                                    HomePageModel.CardSwitch cardSwitch = entity.getData().getCardSwitchList().get(i);
                                    edit.putString(cardSwitch.getCode(), cardSwitch.getValue());
                                }
                                edit.commit();
                            }
                            xBanner.setData(bannerInfos,null);
                            xBanner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    RequestOptions options = new RequestOptions().transform(new GlideRoundTransform(getContext()));
                                    Glide.with(getContext()).load(bannerInfos.get(position).getBannerImg()).apply(options).into((ImageView) view);
                                }
                            });
                            // A new adapter is built on every successful answer, so the grid
                            // always shows the latest data.
                            HomemenuAdapater homemenuAdapater = new HomemenuAdapater(entity.getData(),getActivity());
                            // With nested scrolling off, the grid does not pass nested scroll
                            // events to its parent.
                            rv_homepage.setNestedScrollingEnabled(false);
                            rv_homepage.setAdapter(homemenuAdapater);
                            // Only the first message's name is shown; an empty list hides the
                            // whole strip.
                            if (entity.getData().getMessageMovements().size() == 0){
                                ll_home_message.setVisibility(View.GONE);
                            }else {
                                ll_home_message.setVisibility(View.VISIBLE);
                                tv_home_title.setText(entity.getData().getMessageMovements().get(0).getNoticeName());
                            }
                            // The banner name and content are passed under the extras "title" and
                            // "connent", and WebViewActivity must read exactly those keys.
                            xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                @Override
                                public void onItemClick(XBanner banner, Object model, View view, int position) {
                                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                                    intent.putExtra("title",bannerInfos.get(position).getBannerName());
                                    intent.putExtra("connent",bannerInfos.get(position).getBannerContent());
                                    startActivity(intent);
                                }
                            });

                            // Only the first pop-up is checked. Its id is compared with the id
                            // stored when a user last pressed the button. For example, with 5
                            // stored and id 7 it shows; pressing stores 7, and later loads skip
                            // it. The default 0 means a pop-up whose id is 0 is never shown.
                            if (entity.getData().getPopInfos().size()>0){
                                HomePageModel.DataBean.PopInfosBean popInfosBean =  entity.getData().getPopInfos().get(0);
                                // 同一弹窗只提示一次
                                if (sp.getInt("popInfosId",0) != popInfosBean.getId()){
                                    alertDialog.setGone().setMsg(popInfosBean.getBannerContent()).setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferences.Editor edit = sp.edit();
                                            edit.putInt("popInfosId",popInfosBean.getId());
                                            edit.commit();
                                        }
                                    }).show();
                                }
                            }
                            // Stops the refresh animation; every other answer stops it too.
                            sr_home.finishRefresh();
                        }else if ("2".equals(code)){
                            // Code "2" leads to the same re-login prompt and action used when no
                            // token is stored.
                            sr_home.finishRefresh();
                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferencesUtil.logout(getActivity());
                                    getActivity().finish();
                                }
                            }).show();
                        }else {
                            sr_home.finishRefresh();
                            // Any other code shows the server's "message" text as a toast.
                            ToastUtils.showToast(getActivity(), jsonObject.getString("message"));
                        }
                    }
                });
    }

    /**
     * Paired with stopAutoPlay in onStop. Data is reloaded every time the fragment resumes with a
     * stored token.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        xBanner.startAutoPlay();
        // As in onActivityCreated, no stored token means no request.
        if (sp.getString("token", "").length() > 0) {
            initData();
        }
        // This local hides the field, so the log below is tagged "onResume".
        String TAG = "onResume";
        Log.e(TAG, "sss");
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止轮播
        xBanner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An answer still on its way would reach a fragment no longer attached.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Returns the host package's versionName, or "" if the lookup throws, so the request still
     * carries an appversion value.
     */
    public String getVersion() {
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Static, so it is readable without an instance; the request removes every space from it,
     * while the log call only trims the ends.
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
