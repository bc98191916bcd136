/*
 * Lists acceptance projects page by page for a keyword search, showing each as a card that opens a
 * details screen when tapped. The search button, the Enter key, pull-to-refresh and every onResume
 * reset the page to 1 and call seachPro, while load-more advances it. All of these share the page
 * counter and the last submitted keyword. seachPro posts the request, and its callback replaces
 * the rows on page 1 or appends them on later pages, keeping the latest response so load-more can
 * read hasNextPage. A touch outside a focused EditText hides the soft keyboard.
 */
package soa.db.capacity.activity.acceptance;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.AcceptanceListBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

public class AcceptanceProListActivity extends BaseActivity {
    private RecyclerView rv_pro;
    private SmartRefreshLayout sr_pro;
    /**
     * Holds the rows shown in rv_pro; seachPro's callback replaces its list on page 1 and adds to
     * it on later pages.
     */
    private QuickAdapter quickAdapter;
    private ConstraintLayout cl_emptymessage;
    /**
     * The page number starts at 1. A new search or a refresh resets it to 1, and load-more
     * increments it (a failed one sets it back). The callback uses it to decide whether to replace
     * or append rows.
     */
    private int page = 1;
    private AlertDialog alertDialog;
    /**
     * Latest response parsed with code "1"; it stays null until one arrives, which load-more
     * checks before reading hasNextPage.
     */
    private AcceptanceListBean acceptanceListBean;
    private EditText et_seachpro;
    private RelativeLayout rl_proreport_seach;
    /**
     * Keyword from the last search-button or Enter search, not the live text: refresh and
     * load-more reuse it, so editing the field without searching does not change their results.
     * Null until the first such search.
     */
    private String seach;
    private TextView tv_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceptance_pro_list);
        // Built before any request, since both callbacks of seachPro show messages through it.
        alertDialog = new AlertDialog(this).builder();
        // Views are looked up here so the listeners attached below have their targets.
        initView();
        rl_proreport_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time and stored, so later refreshes and pages keep
                // this keyword.
                seach = et_seachpro.getText().toString();
                page = 1;
                seachPro(seach);

            }
        });
        sr_pro.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                seachPro(seach);

            }
        });
        sr_pro.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // hasNextPage is read from the most recent response held in acceptanceListBean;
                // with none yet (the first request failed) there is nothing to add to. The page
                // is advanced only when there is a next one.
                if (acceptanceListBean == null) {
                    sr_pro.finishLoadMore();
                } else if (acceptanceListBean.getData().isHasNextPage()) {
                    page = page + 1;
                    seachPro(seach);
                } else {
                    sr_pro.finishLoadMoreWithNoMoreData();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, so the initial load happens
        // here, with the current keyword, from page 1 (a later page would be appended again).
        page = 1;
        seachPro(seach);
    }

    private void seachPro(String seach) {
        // A null keyword, as before any search is submitted, is sent as "0"; seach is a parameter
        // here, so the field keeps its null.
        if (seach == null)
            seach = "0";
        // The loading dialog stays up until onError or onSuccess dismisses it.
        LoadDialog.show(this);
        // Sends the keyword, the current page and a fixed page size of 10, skipping the cache so
        // every call asks the server; the request is tagged with this activity.
        OkGo.<String>post("https://api.cap.example//acceptance/acceptanceprojlist")
                .tag(this)
                .params("keyword", seach)
                .params("page", page)
                .params("size", 10)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(AcceptanceProListActivity.this);
                        // Both animations are ended because this request may have come from either
                        // a refresh or a load-more.
                        sr_pro.finishRefresh(); sr_pro.finishLoadMore();
                        // A later page that did not load is asked for again by the next load-more.
                        if (page > 1) page = page - 1;
                        alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(AcceptanceProListActivity.this);
                        // The body is parsed twice: fastjson reads only code and message, and Gson
                        // maps the full body onto AcceptanceListBean when the code is "1".
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        final String code = jsonObject.getString("code");
                        Log.e("sss", "code" + code);
                        // Ends the refresh and load-more animations for every response that reaches
                        // onSuccess, whatever its code.
                        sr_pro.finishRefresh(); sr_pro.finishLoadMore();
                        if ("1".equals(code)) {
                            Gson gson = new Gson();
                            acceptanceListBean = gson.fromJson(response.body(), AcceptanceListBean.class);
                            // On an empty page the empty view is shown. An empty first page also
                            // clears the rows of an earlier search; later pages keep theirs.
                            if (acceptanceListBean.getData().getList().isEmpty()) {
                                //请求结果为空
                                cl_emptymessage.setVisibility(View.VISIBLE);
                                if (page == 1) quickAdapter.setNewInstance(null);
                            } else {
                                //请求结果不为空
                                cl_emptymessage.setVisibility(View.GONE);
                                if (page == 1) quickAdapter.setNewInstance(acceptanceListBean.getData().getList());
                                else quickAdapter.addData(acceptanceListBean.getData().getList());
                            }

                        } else if ("2".equals(code)) {
                            // Code "2" means the account must log in again; confirming logs out
                            // through SharedPreferencesUtil and closes this screen.
                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferencesUtil.logout(AcceptanceProListActivity.this);
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            // Any other code shows the server's message field.
                            alertDialog.setGone().setMsg(jsonObject.getString("message")).setPositiveButton("确定", null).show();
                        }
                    }
                });
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_label_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("搜索项目");
        et_seachpro = findViewById(R.id.et_seachpro);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        sr_pro = findViewById(R.id.sr_pro);
        rv_pro = findViewById(R.id.rv_pro);
        rv_pro.setLayoutManager(linearLayoutManager);
        quickAdapter = new QuickAdapter(this);
        rv_pro.setAdapter(quickAdapter);
        sr_pro.setEnableOverScrollDrag(true);
        cl_emptymessage = findViewById(R.id.cl_emptymessage);
        rl_proreport_seach = findViewById(R.id.rl_seachpro_seach);
        tv_total = findViewById(R.id.tv_total);
    }

    /*******
     * 显示空值“暂无”
     */
    private String isNull(String value) {
        // Example: null or "" gives "暂无", while "abc" comes back unchanged.
        if (null == value || 0 == value.length())
            return "暂无";
        else
            return value;

    }

    /**
     * Binds one ListBean per row into accenptancelist_item; it is built once in initView and
     * filled only by seachPro's callback.
     */
    private class QuickAdapter extends BaseQuickAdapter<AcceptanceListBean.DataBean.ListBean, BaseViewHolder> {
        private AcceptanceProListActivity activity;

        public QuickAdapter(AcceptanceProListActivity activity) {
            super(R.layout.accenptancelist_item);
            this.activity = activity;
        }

        @Override
        protected void convert(BaseViewHolder holder, AcceptanceListBean.DataBean.ListBean bean) {
            holder.setBackgroundResource(R.id.ll_tip, R.drawable.img_card_tips);
            holder.setText(R.id.tv_card_tips, bean.getStrStatus());
            // Project code and name share one line, separated by two spaces.
            holder.setText(R.id.tv_proattence_projname, bean.getProjectCode() + "  " + bean.getProjectName());
            holder.setText(R.id.tv_proattence_proqrcode, bean.getBrand());
            holder.setText(R.id.tv_proattence_operation_manager, "品尚项目经理：" + isNull(bean.getPmName()));
            // Both manager values go through isNull, so an empty or missing one reads "暂无"; the
            // order time is shown as given.
            holder.setText(R.id.tv_proattence_production_manager, "生产项目经理： " + isNull(bean.getPlantManagerId()));
            holder.setText(R.id.tv_proattence_order_time, "下单时间：" + bean.getCreateTime());
            // A listener is set on each bind, replacing the one from the row's previous item, so a
            // tap opens the bean currently shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AcceptanceProDetailsActivity.class);
                    // The whole row bean travels in the "list" extra to
                    // AcceptanceProDetailsActivity.
                    intent.putExtra("list", bean);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter starts a new search from page 1 on every action except ACTION_UP, so a normal
        // press searches on key-down only. The event still goes on to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_UP) {
            seach = et_seachpro.getText().toString();
            page = 1;
            seachPro(seach);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, and the event is always passed on, so taps still
        // reach the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //判断是否点击的是EditText控件
            View v = this.getCurrentFocus();
            // v is null when nothing has focus; isShouldHideKeyboard returns false then, so v is
            // not dereferenced in that case.
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断用户是否点击的是EditText控件,如果是则不隐藏键盘，如果不是则隐藏键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Bounds are in window coordinates, the same frame as the activity's touch
            // coordinates. Example: a field at (20, 100) sized 300 by 50 spans x 20 to 320 and y
            // 100 to 150.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch at (200, 120) keeps the keyboard, while one
            // at (200, 200) or exactly on an edge such as x = 20 hides it.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                //若光标落在输入框内，则不隐藏软键盘
                return false;
            } else {
                //若光标落在输入框外，则隐藏软键盘
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token means the view is not attached to a window, and nothing is hidden.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
