/*
 * Shows the signed-in user's profile page. Once the host activity exists, it reads the stored
 * "Login" preferences, shows a loading dialog and posts a user lookup. When the reply has code "1"
 * and non-null data, it fills the name, department, role, last-login text and a rounded avatar
 * from the parsed bean. Any other reply shows a prompt whose confirm button logs out through
 * SharedPreferencesUtil and finishes the activity. The same setup wires the menu rows, and the
 * info row reuses the bean kept from the lookup. Requests carry the fragment as their tag, so
 * onDestroy can cancel them.
 */
package soa.db.capacity.fragment;

import static android.content.Context.MODE_PRIVATE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import soa.db.capacity.R;
import soa.db.capacity.activity.AboutActivity;
import soa.db.capacity.activity.ChangePswActivity;
import soa.db.capacity.activity.MainActivity;
import soa.db.capacity.activity.WebViewActivity;
import soa.db.capacity.activity.WorkerInfoActivity;
import soa.db.capacity.modes.MineInfoBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.GlideRoundTransform;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;
import soa.db.capacity.utils.TimeUtils;
import soa.db.capacity.view.RoundImageView;

public class MineFragment extends Fragment {

    private TextView tv_mine_name;
    private RoundImageView iv_mine_head_portrait;
    private LinearLayout ll_mine_setting;
    private LinearLayout ll_mine_message;
    private LinearLayout ll_mine_changepsw;
    private LinearLayout ll_mine_info;
    private LinearLayout ll_mine_about;
    private LinearLayout ll_mine_privacy;
    /**
     * Read from the "Login" preferences, and 0 when no value is stored there.
     */
    private int userid;
    private SharedPreferences sp;
    private TextView tv_login_time;
    private TextView tv_mine_department;
    private TextView tv_mine_role;
    /**
     * Null until a lookup succeeds; the info row checks it before adding extras to its intent.
     */
    private MineInfoBean mineInfoBean;
    /**
     * One dialog is shared by the network error, re-login and logout prompts. It is built in
     * onCreateView, so it exists before initData runs.
     */
    private AlertDialog myDialog;
    private SharedPreferences.Editor edit;
    /**
     * Used only for over-scroll bounce, because pull-to-refresh is turned off in
     * onActivityCreated.
     */
    private RefreshLayout sr_mine;

    /**
     * Puts the given string into the arguments bundle under the key "text".
     */
    public static Fragment newInstance(String s) {
        MineFragment fragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", s);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_mine, container, false);
        tv_mine_name = view.findViewById(R.id.tv_mine_name);
        iv_mine_head_portrait = view.findViewById(R.id.iv_mine_head_portrait);
        ll_mine_setting = view.findViewById(R.id.ll_mine_setting);
        ll_mine_message = view.findViewById(R.id.ll_mine_message);
        ll_mine_changepsw = view.findViewById(R.id.ll_mine_changepsw);
        ll_mine_about = view.findViewById(R.id.ll_mine_about);
        ll_mine_privacy = view.findViewById(R.id.ll_mine_privacy);
        ll_mine_info = view.findViewById(R.id.ll_mine_info);
        tv_login_time = view.findViewById(R.id.tv_login_time);
        tv_mine_department = view.findViewById(R.id.tv_mine_department);
        tv_mine_role = view.findViewById(R.id.tv_mine_role);
        // builder() returns the dialog ready to configure. It is built once here with the
        // fragment's context and reused by every prompt.
        myDialog = new AlertDialog(getContext()).builder();
        sr_mine = view.findViewById(R.id.sr_mine);
        return view;
    }


    /**
     * Runs after onCreateView, so every view field is already bound when initData touches it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns off pull-to-refresh but keeps the over-scroll drag effect.
        sr_mine.setEnableRefresh(false);
        sr_mine.setEnableOverScrollDrag(true);
        initData();
    }

    private void initData() {
        sp = getContext().getSharedPreferences("Login", MODE_PRIVATE);
        userid = sp.getInt("userid", 0);
        edit = sp.edit();
        // The loading dialog opened here is dismissed first thing in both callbacks.
        LoadDialog.show(getContext());
        String url = "https://api.demo-service.example/sysuser/finduser?";
        // NO_CACHE makes each opening of the page fetch fresh data. The tag ties the request to
        // the cancelTag call in onDestroy.
        OkGo.<String>post(url).cacheMode(CacheMode.NO_CACHE).tag(this)

                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(MineFragment.this.getActivity());
                        // The single button has a null listener, so it only closes the dialog.
                        myDialog.setGone().setMsg(MineFragment.this.getString(R.string.networkexception)).setPositiveButton("确定",null).show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(getContext());
                        // The body is parsed twice. fastjson reads only "code" and "data" to pick
                        // a branch, and Gson later maps the whole body into MineInfoBean.
                        JSONObject jo = JSON.parseObject(response.body());
                        String code = jo.getString("code");
                        String data = jo.getString("data");
                        Log.e("sss", "code" + code);
                        // Example: a reply of code "1" with a data object fills the header. Code
                        // "1" with null data falls through to the last else and shows the re-login
                        // prompt.
                        if ("1".equals(code) && data != null) {
                            Gson gson = new Gson();
                            mineInfoBean = gson.fromJson(response.body(), MineInfoBean.class);
                            tv_mine_name.setText(mineInfoBean.getData().getTruename());
                            tv_mine_department.setText(mineInfoBean.getData().getDepartmentName());
                            tv_mine_role.setText(mineInfoBean.getData().getRoleName());
                            // The last-login value is formatted by TimeUtils.timesYear and shown
                            // after a fixed label.
                            tv_login_time.setText("上次登录时间：" + TimeUtils.timesYear(mineInfoBean.getData().getLastLoginTime()));
                            // The placeholder shows while the image loads, and the fallback shows
                            // when the avatar URL is null. GlideRoundTransform shapes whatever is
                            // finally drawn.
                            RequestOptions requestOptions = new RequestOptions()
                                    .placeholder(R.drawable.img_mine_head)
                                    .fallback(R.drawable.img_mine_head)
                                    .transform(new GlideRoundTransform(MineFragment.this.getContext()));
                            Glide.with(getContext())
                                    .load(mineInfoBean.getData().getAvatar())
                                    .apply(requestOptions)
                                    .into(iv_mine_head_portrait);
                        } else if ("2".equals(code)) {
                            // Code "2": confirming clears the stored login through
                            // SharedPreferencesUtil and then finishes the host activity.
                            myDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferencesUtil.logout(MineFragment.this.getActivity());
                                    getActivity().finish();
                                }
                            }).show();
                        } else {
                            // Every other code, including "1" with null data, shows the same
                            // prompt with the same logout action.
                            myDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferencesUtil.logout(getActivity());
                                    getActivity().finish();
                                }
                            }).show();
                        }

                    }
                });

        ll_mine_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button just closes the prompt; only the confirm button logs out and
                // finishes the activity.
                myDialog.setGone().setMsg("确定退出登录吗").setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferencesUtil.logout(getActivity());
                        getActivity().finish();
                    }
                }).show();
            }
        });
        ll_mine_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) MineFragment.this.getActivity()).shouMessage();
            }
        });
        ll_mine_changepsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity( new Intent(getContext(), ChangePswActivity.class));
            }
        });
        ll_mine_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AboutActivity.class));
            }
        });
        ll_mine_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and page address go in under the keys "title" and "connent", spelled
                // as they stand.
                Intent intent=new Intent(getContext(), WebViewActivity.class);
                 intent.putExtra("title","隐私政策");
                 intent.putExtra("connent","https://notice.demo-service.example/privacy.html");
                startActivity(intent);
            }
        });
        ll_mine_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WorkerInfoActivity.class);
                // Before the lookup succeeds, no extras are added and the info page opens with
                // none.
                if (mineInfoBean != null) {
                    intent.putExtra("id", mineInfoBean.getData().getId());
                    //标记已经点击了自己的头像
                    intent.putExtra("mine", 1);
                }
                startActivity(intent);
            }
        });
        // Gives the avatar view a white border 3 units wide.
        iv_mine_head_portrait.setBorderColor(Color.WHITE);
        iv_mine_head_portrait.setBorderWidth(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An answer still on its way would reach a fragment no longer attached.
        OkGo.getInstance().cancelTag(this);
    }
}
