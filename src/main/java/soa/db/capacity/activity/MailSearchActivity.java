/*
 * Shows contact search results. The keyword from the launching intent is searched at once, and
 * later searches come from the search button or the keyboard Enter key. Each search posts the
 * keyword to the contacts search endpoint. On a success code it fills the adapter and the result
 * count; otherwise it shows the empty-state layout. Each row shows name, post and a round avatar:
 * tapping the phone area records the contact as a favorite and opens the dialer, and tapping the
 * row opens the worker detail screen. A touch outside a focused text field closes the soft
 * keyboard.
 */
package soa.db.capacity.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.MailSearchBean;

//搜索结果界面
public class MailSearchActivity extends BaseActivity {

    /**
     * Holds the keyword from the intent or the Enter key; button searches use their own trimmed
     * local copy and do not store it here.
     */
    private EditText et_mail_seach;
    private Button btn_mail_seach;
    private RecyclerView rv_mail_list;
    private QuickAdapter quickAdapter;
    private TextView tv_search_total;
    private String search;
    /**
     * Empty-state layout, shown in place of the list and the count when a search returns no rows
     * or a non-success code.
     */
    private ConstraintLayout cl_emptymessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_search);
        // The views and the adapter must exist before initData runs, because it writes into the
        // search field and its response callback fills the list.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // If the launching intent has no "search" extra, this is null and the first search is sent
        // with that null value.
        search = intent.getStringExtra("search");
        et_mail_seach.setText(search);
        seachPro(search);
    }

    private void initView() {
        TextView tv_label_title = findViewById(R.id.tv_label_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailSearchActivity.this.finish();
            }
        });
        tv_label_title.setText("通讯录");
        et_mail_seach = findViewById(R.id.et_mail_seach);
        btn_mail_seach = findViewById(R.id.btn_mail_seach);
        rv_mail_list = findViewById(R.id.rv_mail_list);
        tv_search_total = findViewById(R.id.tv_search_total);
        cl_emptymessage = findViewById(R.id.cl_emptymessage);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_mail_list.setLayoutManager(linearLayoutManager);
        quickAdapter = new QuickAdapter();
        rv_mail_list.setAdapter(quickAdapter);
        btn_mail_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = et_mail_seach.getText().toString().trim();
                // isNull maps empty text to its placeholder literal, which this check matches, so
                // an empty or all-space entry shows a prompt toast and sends no request.
                if (isNull(trim) == "暂无") {
                    Toast.makeText(MailSearchActivity.this, "请输入姓名、岗位、手机号搜索", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    seachPro(trim);
                }
            }
        });
    }

    /**
     * Checks only ACTION_DOWN, so one tap can hide the keyboard at most once. The event is still
     * passed on afterwards, so the tapped view receives it as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction()==MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }



    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * on-screen box; any other focused view, or none, leaves the keyboard up. The bounds are
     * strict, so a touch exactly on an edge counts as outside. Example: a field at left 40, top
     * 200, 600 wide and 100 high spans x 40..640 and y 200..300, so a touch at (700, 250) fails x
     * < 640 and returns true.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // The token is null when the focused view is not attached to a window, and then nothing is
        // hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        //监听键盘回车键
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() != KeyEvent.ACTION_UP)) {
            // Runs for every Enter event except the release. Unlike the button, it neither trims
            // nor checks for empty text before searching, and the key still goes on to normal
            // dispatch.
            search = et_mail_seach.getText().toString();
            seachPro(search);
        }
        return super.dispatchKeyEvent(event);
    }

    private void seachPro(String search) {
        Log.e("seachPro: ", search);

        // NO_CACHE makes every search go to the network; tag(this) groups the request under this
        // activity for OkGo's tag-based operations.
        OkGo.<String>post("https://server.example/sysuser/contactssearch")
                .tag(this)
                .params("keyword", search)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed twice: fastjson reads only the code, and Gson maps
                        // the whole body into MailSearchBean only when that code is "1".
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        if ("1".equals(code)) {
                            Gson gson = new Gson();
                            MailSearchBean mailListBean = gson.fromJson(response.body(), MailSearchBean.class);
                            List<MailSearchBean.DataBean> data = mailListBean.getData();
                            Log.e("onSuccess: ", (data == null) + "");

                            // A null or empty list shows the empty state. The adapter keeps its
                            // earlier rows, but the list is hidden.
                            if (data == null || data.size() == 0) {
                                cl_emptymessage.setVisibility(View.VISIBLE);
                                rv_mail_list.setVisibility(View.GONE);
                                tv_search_total.setVisibility(View.GONE);

                            } else {
                                cl_emptymessage.setVisibility(View.GONE);
                                // The count is the number of returned rows; for example, three
                                // rows give "搜索结果: 3人".
                                tv_search_total.setText("搜索结果: "+data.size() + "人");
                                rv_mail_list.setVisibility(View.VISIBLE);
                                tv_search_total.setVisibility(View.VISIBLE);
                                // setNewInstance makes the returned list the adapter's data and
                                // redraws the rows.
                                quickAdapter.setNewInstance(data);
                            }
                        } else {
                            // Any code other than "1" is shown the same way as an empty result.
                            cl_emptymessage.setVisibility(View.VISIBLE);
                            rv_mail_list.setVisibility(View.GONE);
                            tv_search_total.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Returns the placeholder "暂无" for null or empty text and the text itself otherwise; the
     * adapter uses it when a post is missing.
     */
    private String isNull(String key) {
        if (key == null || key.length() == 0) {
            return "暂无";
        } else {
            return key;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    public void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:"+phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Binds each search hit to search_list_item. As an inner class it uses the activity's isNull,
     * call and startActivity.
     */
    private class QuickAdapter extends BaseQuickAdapter<MailSearchBean.DataBean, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.search_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MailSearchBean.DataBean listBean) {
            helper.setText(R.id.tv_mail_truename, listBean.getTrueName());
            helper.setText(R.id.tv_mail_rolename, isNull(listBean.getPost()));
            ImageView iv_mail_head = helper.getView(R.id.iv_mail_head);
            // Glide crops the avatar to a circle and falls back to the default head image when
            // loading fails.
            Glide.with(getContext()).load(listBean.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.img_mine_head).into(iv_mail_head);
            helper.getView(R.id.ll_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Posts the contact as a favorite with type "2" without waiting for the reply;
                    // the dialer opens right after, whatever the request's outcome.
                    OkGo.<String>post("https://server.example/sysuser/myfavoriteadd")
                            .tag(this)
                            .params("favoriteuserid", listBean.getUserId())
                            .params("type", "2")
                            .cacheMode(CacheMode.NO_CACHE)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JSONObject jsonObject = JSON.parseObject(response.body());
                                    jsonObject.getString("code");
                                }
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                }
                            });
                    call(listBean.getPhone());
                }
            });


            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the worker detail screen and passes the user id as the "id" extra.
                    startActivity(new Intent(MailSearchActivity.this, WorkerInfoActivity.class).putExtra("id", listBean.getUserId()));
                }
            });
        }
    }
}
