/*
 * Lists the projects a logged-in user can see, one brand at a time. A horizontal strip of brands
 * sits on top, and a vertical list of project cards below it opens ProQrcodeActivity for a card.
 * initData first posts for the user's brands, then for the first brand's projects, and then wires
 * brand taps and the search button to post the same project query with a brand code, a search text
 * and page settings. Pull-to-refresh and load-more reuse the brandCode, findFactor, toPage and
 * proListBean fields that those handlers leave behind, so what they fetch depends on the last tap
 * or search. Each response is read as JSON with a string "code": "1" is handled as success, "2"
 * prompts a new login and then logs out and closes the screen, and a network error shows a dialog.
 */
package soa.db.capacity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.adpter.BrandAdapter;
import soa.db.capacity.adpter.ProcessListAdapter;
import soa.db.capacity.modes.BrandBean;
import soa.db.capacity.modes.ProListBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

/**
 * Its fields are shared between the nested request callbacks and the refresh listener, so
 * whichever response arrives last decides what they hold.
 */
public class ProjectActivity extends BaseActivity {


    /**
     * These are the brand strip and the project list; each gets its layout manager in initView.
     */
    private RecyclerView rv_project_brand, rv_project_list;
    /**
     * Holds the last page parsed by the first-brand load, refresh or load-more. onLoadMore reads
     * its hasNextPage to decide whether to ask for another page, and it stays null until one of
     * those requests succeeds with a nonzero total.
     */
    private ProListBean proListBean;
    /**
     * Holds the brand list from the first request; the tap and search handlers look up brand codes
     * in it by adapter position.
     */
    private BrandBean brandBean;
    private RelativeLayout ll_pro_seach;
    /**
     * This single adapter shows the project cards. The initial load and brand taps replace its
     * list with setList, refresh uses setNewInstance, and load-more appends with addData.
     */
    private QuickAdapter quickAdapter;
    /**
     * Wraps the project list for pull-to-refresh and load-more. The callbacks of refresh and
     * loadMore call finishRefresh or finishLoadMore on both success and error, so its spinner
     * stops.
     */
    private RefreshLayout sr_projcode;
    private EditText et_pro_seach;
    /**
     * Page counter for load-more. It starts at 1, is incremented before each load-more attempt and
     * is reset to 1 on refresh. After two load-mores it is 3, even if the second one found no next
     * page and sent nothing.
     */
    private int toPage = 1;
    private AlertDialog alertDialog;
    /**
     * Set to the first brand when the brand list loads, then to each tapped brand. loadMore and
     * refresh send "0" while it is still null.
     */
    private String brandCode;
    /**
     * Read from the "Login" preferences with a default of 0; in this class it appears only in log
     * messages.
     */
    private int uesrid;
    /**
     * This empty-state view is shown instead of the list when a query reports a total of "0", or
     * when the user has no brands.
     */
    private View include_point;
    /**
     * Holds the search text with its spaces removed, and is null until the first search. Every
     * later project query sends it as it stands, including refresh and load-more, so one search
     * keeps filtering until the text is changed and searched again.
     */
    private String findFactor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        // AlertDialog is the project's own utility class from soa.db.capacity.utils. One instance
        // is built here and reused by every error and re-login prompt, with setGone, setMsg and
        // setPositiveButton called again before each show.
        alertDialog = new AlertDialog(this).builder();

        // The views must exist before initData runs, because its callbacks set adapters and
        // visibility on them.
        initView();
        initData();
    }

    /**
     * Runs a chain of requests. The brand list comes first; on success the first brand's projects
     * are loaded and the tap and search listeners are attached, so neither works until the brand
     * list has arrived. The search button gets its listener only when at least one brand came
     * back.
     */
    private void initData() {
        // Reads the "userid" key from the "Login" file; if the key is missing the value is 0.
        SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        uesrid = sharedPreferences.getInt("userid", 0);

        // This dialog is dismissed at the start of the outer onSuccess. The first-brand request
        // that follows shows no dialog of its own, yet its callbacks still call dismiss.
        LoadDialog.show(this);
        // NO_CACHE makes each call go to the network instead of OkGo's cache, and no parameters
        // are added to this request.
        OkGo.<String>post("https://api.cap.retail.example/projinfo/brandlistbyuser?")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(ProjectActivity.this);
                        // The body is read twice. fastjson reads "code", and "message" on failure,
                        // and only on "1" does Gson map the whole body into BrandBean.
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        if ("1".equals(code)) {
                            Gson gson = new Gson();
                            brandBean = gson.fromJson(response.body(), BrandBean.class);
                            // A new BrandAdapter is built for each brand-list response; its
                            // selected position (mPosition) is what the search button reads to
                            // pick the brand.
                            final BrandAdapter brandAdapter = new BrandAdapter(brandBean.getData());
                            rv_project_brand.setAdapter(brandAdapter);
                            // The listener type is ProcessListAdapter.GetListener, and its
                            // callback receives the adapter position of the tapped brand.
                            brandAdapter.setGetListener(new ProcessListAdapter.GetListener() {
                                @Override
                                public void onClick(int position) {
                                    // Stores the tapped brand so that a later refresh or load-more
                                    // queries the same brand.
                                    brandCode = brandBean.getData().get(position).getBrandCode();
                                    Log.e("sss", brandCode);
                                    // Records the tapped position in the adapter and rebinds the
                                    // whole strip so that every brand item is drawn again against
                                    // the new position.
                                    brandAdapter.setmPosition(position);
                                    brandAdapter.notifyDataSetChanged();
                                    LoadDialog.show(ProjectActivity.this);
                                    // Always asks for page 1 with up to 500 projects, using the
                                    // current search text. toPage is not reset here, so a later
                                    // load-more goes on from the counter's old value.
                                    OkGo.<String>post("https://api.cap.retail.example/projinfo/projlistbyuser?")
                                            .tag(this)
                                            .params("brandcode", brandCode)
                                            .params("findfactor", findFactor)
                                            .params("page", 1)
                                            .params("size", 500)
                                            .cacheMode(CacheMode.NO_CACHE)
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    LoadDialog.dismiss(ProjectActivity.this);
                                                    JSONObject jsonObject = JSON.parseObject(response.body());
                                                    String code = jsonObject.getString("code");
                                                    Log.e("sss", "code" + code);

                                                    // The "data" object is parsed separately to read
                                                    // "total", and this happens before the code is
                                                    // checked, so it runs for any response code.
                                                    String data = jsonObject.getString("data");
                                                    JSONObject jsonObject1 = JSON.parseObject(data);
                                                    String total = jsonObject1.getString("total");
                                                    // total is compared as a string: "0" shows the empty
                                                    // view and hides the list, and any other value shows
                                                    // the list.
                                                    if (total.equals("0")) {
                                                        include_point.setVisibility(View.VISIBLE);
                                                        rv_project_list.setVisibility(View.GONE);
                                                    } else {
                                                        include_point.setVisibility(View.GONE);
                                                        rv_project_list.setVisibility(View.VISIBLE);
                                                    }
                                                    // Only a success with a nonzero total replaces the
                                                    // list; when total is "0" the old cards stay in the
                                                    // adapter while the list is hidden.
                                                    if ("1".equals(code) && !total.equals("0")) {

                                                        Gson gson = new Gson();
                                                        // The result is parsed into a local variable, so the
                                                        // proListBean field that load-more checks still
                                                        // holds the page info of the earlier load.
                                                        ProListBean proListBean = gson.fromJson(response.body(), ProListBean.class);
                                                        quickAdapter.setList(proListBean.getData().getList());
                                                    } else if ("2".equals(code)) {
                                                        alertDialog.setGone()
                                                                .setMsg("您的账号信息已发生变化请重新登录")
                                                                .setPositiveButton("确定", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        SharedPreferencesUtil.logout(ProjectActivity.this);
                                                                        finish();
                                                                    }
                                                                }).show();
                                                    }

                                                }

                                                // A network or HTTP failure stops the loading dialog
                                                // and shows the shared network-error text with a
                                                // plain button.
                                                @Override
                                                public void onError(Response<String> response) {
                                                    super.onError(response);
                                                    LoadDialog.dismiss(ProjectActivity.this);
                                                    alertDialog.setGone()
                                                            .setMsg(getString(R.string.networkexception))
                                                            .setPositiveButton("确定", null).show();
                                                }
                                            });
                                }
                            });
                            // An empty brand list shows the empty view and stops here, so no
                            // project request is sent and the search button gets no listener.
                            if (brandBean.getData().isEmpty()) {
                                include_point.setVisibility(View.VISIBLE);
                                return;
                            }
                            // Seeds brandCode with the first brand, so a refresh or load-more
                            // before any tap queries this brand instead of "0".
                            brandCode = brandBean.getData().get(0).getBrandCode();
                            // initial project list for the first brand
                            OkGo.<String>post("https://api.cap.retail.example/projinfo/projlistbyuser?")
                                    .tag(this)
                                    .params("brandcode", brandBean.getData().get(0).getBrandCode())
                                    .params("findfactor", findFactor)
                                    .params("page", 1)
                                    .params("size", 500)
                                    .cacheMode(CacheMode.NO_CACHE)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            LoadDialog.dismiss(ProjectActivity.this);
                                            JSONObject jsonObject = JSON.parseObject(response.body());
                                            String code = jsonObject.getString("code");
                                            Log.e("sss", "userId" + uesrid + "," + "brandCode" + brandBean.getData().get(0).getBrandCode());
                                            String data = jsonObject.getString("data");
                                            JSONObject jsonObject1 = JSON.parseObject(data);
                                            String total = jsonObject1.getString("total");
                                            // A total of "0" hides only the project list, so the
                                            // brand strip stays usable for picking another brand.
                                            if (total.equals("0")) {
                                                include_point.setVisibility(View.VISIBLE);
                                                rv_project_brand.setVisibility(View.VISIBLE);
                                                rv_project_list.setVisibility(View.GONE);
                                            } else {
                                                include_point.setVisibility(View.GONE);
                                                rv_project_brand.setVisibility(View.VISIBLE);
                                                rv_project_list.setVisibility(View.VISIBLE);
                                            }

                                            // Follows the same rule as a tap, but the result goes
                                            // into the proListBean field, which gives onLoadMore
                                            // its first hasNextPage value.
                                            if ("1".equals(code) && !total.equals("0")) {
                                                Gson gson = new Gson();
                                                proListBean = gson.fromJson(response.body(), ProListBean.class);
                                                quickAdapter.setList(proListBean.getData().getList());
                                            } else if (("2".equals(code))) {
                                                alertDialog.setGone()
                                                        .setMsg("您的账号信息已发生变化请重新登录")
                                                        .setPositiveButton("确定", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                SharedPreferencesUtil.logout(ProjectActivity.this);
                                                                finish();
                                                            }
                                                        }).show();
                                            }
                                        }

                                        // Network failure on the first-brand load: the list keeps
                                        // whatever it showed and the network-error dialog appears.
                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                            LoadDialog.dismiss(ProjectActivity.this);
                                            alertDialog.setGone()
                                                    .setMsg(getString(R.string.networkexception))
                                                    .setPositiveButton("确定", null).show();
                                        }
                                    });

                            // search within the selected brand
                            ll_pro_seach.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Spaces are removed anywhere in the text, not only at the
                                    // ends: " ab c " becomes "abc". The stored value then applies
                                    // to every later project query.
                                    findFactor = et_pro_seach.getText().toString().replace(" ", "");
                                    Log.e("sss", brandBean.getData().get(brandAdapter.getmPosition()).getBrandCode() + "," + findFactor);
                                    LoadDialog.show(ProjectActivity.this);
                                    if (findFactor != null) {
                                        // The brand is taken from the adapter's selected position,
                                        // which the tap handler sets together with brandCode.
                                        OkGo.<String>post("https://api.cap.retail.example/projinfo/projlistbyuser?")
                                                .tag(this)
                                                .params("brandcode", brandBean.getData().get(brandAdapter.getmPosition()).getBrandCode())
                                                .params("findfactor", findFactor)
                                                .params("page", 1)
                                                .params("size", 500)
                                                .cacheMode(CacheMode.NO_CACHE)
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        LoadDialog.dismiss(ProjectActivity.this);
                                                        JSONObject jsonObject = JSON.parseObject(response.body());
                                                        String code = jsonObject.getString("code");
                                                        Log.e("sss", "code" + code);
                                                        // Unlike the tap handler, visibility changes here
                                                        // only on success. Any code other than "1" or "2"
                                                        // shows the server's "message" text.
                                                        if ("1".equals(code)) {
                                                            String data = jsonObject.getString("data");
                                                            JSONObject jsonObject1 = JSON.parseObject(data);
                                                            String total = jsonObject1.getString("total");
                                                            if (total.equals("0")) {
                                                                include_point.setVisibility(View.VISIBLE);
                                                                rv_project_list.setVisibility(View.GONE);
                                                            } else {
                                                                include_point.setVisibility(View.GONE);
                                                                rv_project_list.setVisibility(View.VISIBLE);
                                                            }
                                                            Gson gson = new Gson();
                                                            ProListBean proListBean = gson.fromJson(response.body(), ProListBean.class);
                                                            // A nonzero total is also checked against the size
                                                            // of the returned list, so an empty list still shows
                                                            // the empty view; the adapter gets the list in both
                                                            // cases.
                                                            if (!"0".equals(total)) {
                                                                if (proListBean.getData().getList().size() == 0) {
                                                                    include_point.setVisibility(View.VISIBLE);
                                                                    rv_project_list.setVisibility(View.GONE);
                                                                } else {
                                                                    include_point.setVisibility(View.GONE);
                                                                    rv_project_list.setVisibility(View.VISIBLE);
                                                                }
                                                                quickAdapter.setList(proListBean.getData().getList());
                                                            }
                                                        } else if ("2".equals(code)) {
                                                            alertDialog.setGone()
                                                                    .setMsg("您的账号信息已发生变化请重新登录")
                                                                    .setPositiveButton("确定", new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View view) {
                                                                            SharedPreferencesUtil.logout(ProjectActivity.this);
                                                                            finish();
                                                                        }
                                                                    }).show();
                                                        } else {
                                                            alertDialog.setGone()
                                                                    .setMsg(jsonObject.getString("message"))
                                                                    .setPositiveButton("确定", null).show();
                                                        }

                                                    }

                                                    @Override
                                                    public void onError(Response<String> response) {
                                                        super.onError(response);
                                                        LoadDialog.dismiss(ProjectActivity.this);
                                                        alertDialog.setGone()
                                                                .setMsg(getString(R.string.networkexception))
                                                                .setPositiveButton("确定", null).show();
                                                    }
                                                });
                                    }
                                }
                            });


                        } else if ("2".equals(code)) {
                            // Code "2" on the brand list prompts a new login, so no project
                            // request is sent and no search listener is set up.
                            alertDialog.setGone()
                                    .setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            SharedPreferencesUtil.logout(ProjectActivity.this);
                                            finish();
                                        }
                                    }).show();
                        } else {
                            // Any other code shows the server's "message" text with a plain button
                            // and leaves the screen without lists.
                            alertDialog.setGone()
                                    .setMsg(jsonObject.getString("message"))
                                    .setPositiveButton("确定", null).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(ProjectActivity.this);
                        alertDialog.setGone()
                                .setMsg(getString(R.string.networkexception))
                                .setPositiveButton("确定", null).show();
                    }
                });
    }

    /**
     * Finds the views, sets the title from the "name" intent extra, attaches layout managers and
     * the project adapter, and registers refresh and load-more; nothing is loaded from the network
     * here.
     */
    private void initView() {
        TextView title = findViewById(R.id.tv_label_title);
        View rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        include_point = findViewById(R.id.include_point);
        title.setText(getIntent().getStringExtra("name"));

        rv_project_brand = findViewById(R.id.rv_project_brand);
        rv_project_list = findViewById(R.id.rv_project_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The brand strip scrolls sideways, while the project list keeps the default vertical
        // orientation.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_project_brand.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        rv_project_list.setLayoutManager(linearLayoutManager1);
        ll_pro_seach = findViewById(R.id.ll_pro_seach);
        et_pro_seach = findViewById(R.id.et_pro_seach);
        //上拉下啦
        sr_projcode = findViewById(R.id.sr_projcode);
        // Lets load-more trigger even when a few cards don't fill the screen, so a short first
        // page can still ask for more.
        sr_projcode.setEnableLoadMoreWhenContentNotFull(true);
        quickAdapter = new QuickAdapter();
        rv_project_list.setAdapter(quickAdapter);

        // Both handlers work from the state left by the last request: brandCode, findFactor and
        // proListBean.
        sr_projcode.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is incremented before the check, so it grows even when no request is
                // sent; onRefresh resets it.
                toPage++;
                if (proListBean != null) {
                    // hasNextPage comes from the last page stored in the field; with no stored
                    // page yet, load-more ends with the no-more-data state.
                    if (proListBean.getData().isHasNextPage()) {
                        loadMore(toPage);
                    } else {
                        sr_projcode.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    sr_projcode.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the no-next-page flag at once lets the next load-more send a request
                // even before the refresh response arrives with the real value.
                if (proListBean != null) {
                    proListBean.getData().setHasNextPage(true);
                }

                toPage = 1;
                refresh(toPage);
            }
        });
    }

    /**
     * Fetches page toPage for brandCode and findFactor and appends it to the cards. proListBean is
     * replaced by the new page, so its hasNextPage governs the next attempt.
     */
    private void loadMore(int toPage) {
        // If no brand is known yet, the query is sent with "0" as brand code, and that value then
        // stays in brandCode for later requests.
        if (brandCode == null) {
            brandCode = "0";
            Log.e("sss", "brandcode" + brandCode);
        }
        // No LoadDialog is opened for this request; progress shows only in the footer of
        // sr_projcode.
        OkGo.<String>post("https://api.cap.retail.example/projinfo/projlistbyuser?")
                .tag(this)
                .params("brandcode", brandCode)
                .params("findfactor", findFactor)
                .params("page", toPage)
                .params("size", 500)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(ProjectActivity.this);
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        // Pages are added only on "1". Code "2" prompts a new login, and other
                        // codes do nothing but end the load-more.
                        if ("1".equals(code)) {
                            Log.e("sss", "userId" + uesrid + "," + "brandCode" + brandCode);

                            String data = jsonObject.getString("data");
                            JSONObject jsonObject1 = JSON.parseObject(data);
                            String total = jsonObject1.getString("total");
                            // When total is "0", this toggles the brand strip rather than the
                            // project list and leaves proListBean unchanged, so hasNextPage keeps
                            // the earlier page's value.
                            if (total.equals("0")) {
                                include_point.setVisibility(View.VISIBLE);
                                rv_project_brand.setVisibility(View.GONE);
                            } else {
                                include_point.setVisibility(View.GONE);
                                rv_project_brand.setVisibility(View.VISIBLE);
                            }
                            if (!"0".equals(total)) {

                                Gson gson = new Gson();
                                proListBean = gson.fromJson(response.body(), ProListBean.class);
                                // The new page is appended, not swapped in: page 1 with 500 items
                                // followed by page 2 with 120 gives 620 cards.
                                quickAdapter.addData(proListBean.getData().getList());
                            }
                        } else if ("2".equals(code)) {
                            alertDialog.setGone()
                                    .setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            SharedPreferencesUtil.logout(ProjectActivity.this);
                                            finish();
                                        }
                                    }).show();
                        }
                        // Runs for every response code, so the footer spinner stops after any
                        // answer.
                        sr_projcode.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(ProjectActivity.this);
                        sr_projcode.finishLoadMore();
                        alertDialog.setGone()
                                .setMsg(getString(R.string.networkexception))
                                .setPositiveButton("确定", null).show();
                    }
                });
    }

    /**
     * Always requests page 1, which matches the reset of toPage in onRefresh.
     */
    private void refresh(int toPage) {
        if (brandCode == null) {
            brandCode = "0";
            Log.e("sss", "brandcode" + brandCode);
        }
        OkGo.<String>post("https://api.cap.retail.example/projinfo/projlistbyuser?")
                .tag(this)
                .params("brandcode", brandCode)
                .params("findfactor", findFactor)
                .params("page", 1)
                .params("size", 500)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(ProjectActivity.this);
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        // Only "1" updates the list and proListBean. Code "2" prompts a new login,
                        // and other codes just end the refresh.
                        if ("1".equals(code)) {

                            String data = jsonObject.getString("data");
                            JSONObject jsonObject1 = JSON.parseObject(data);
                            String total = jsonObject1.getString("total");
                            if (total.equals("0")) {
                                include_point.setVisibility(View.VISIBLE);
                                rv_project_list.setVisibility(View.GONE);
                            } else {
                                include_point.setVisibility(View.GONE);
                                rv_project_list.setVisibility(View.VISIBLE);
                            }
                            if (!"0".equals(total)) {

                                Gson gson = new Gson();
                                proListBean = gson.fromJson(response.body(), ProListBean.class);
                                // Replaces the shown cards with page 1 and stores the page in
                                // proListBean, so the next load-more goes on from this page's
                                // hasNextPage.
                                quickAdapter.setNewInstance(proListBean.getData().getList());
                            }
                        } else if ("2".equals(code)) {
                            alertDialog.setGone()
                                    .setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            SharedPreferencesUtil.logout(ProjectActivity.this);
                                            finish();
                                        }
                                    }).show();
                        }
                        // Runs for every response code, so the pull-to-refresh header always
                        // closes.
                        sr_projcode.finishRefresh();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(ProjectActivity.this);
                        sr_projcode.finishRefresh();
                        alertDialog.setGone()
                                .setMsg(getString(R.string.networkexception))
                                .setPositiveButton("确定", null).show();
                    }
                });
    }


    /**
     * Returns a placeholder for null or empty text; the manager and order-time lines on each card
     * use it.
     */
    private String isNull(String value) {
        return value == null || value.length() == 0 ? "暂无" : value;
    }

    /**
     * Binds one project card from the R.layout.prolist_item layout to each ListBean.
     */
    private class QuickAdapter extends BaseQuickAdapter<ProListBean.DataBean.ListBean, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.prolist_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, final ProListBean.DataBean.ListBean listBean) {

            // Status 1 gets the in-progress tag; any other value, including 0 or an unknown one,
            // gets the completed tag.
            if (listBean.getStatus() == 1) {
                holder.setBackgroundResource(R.id.ll_tip, R.drawable.img_card_tips);
                holder.setText(R.id.tv_card_tips, "进行中");
            } else {
                holder.setBackgroundResource(R.id.ll_tip, R.drawable.img_comple_card_tips);
                holder.setText(R.id.tv_card_tips, "已完工");
            }
            // A card whose devices are null hides the row showing the brand code; a non-null value
            // keeps that row visible.
            if (listBean.getDevices() == null) {
                holder.setGone(R.id.rl_prolist_proqrcode, true);
            } else {
                holder.setGone(R.id.rl_prolist_proqrcode, false);
            }


            TextView pro_tv_name = holder.getView(R.id.tv_prolist_projname);
            // Selecting the TextView lets the long code-plus-name text scroll when the layout sets
            // a marquee ellipsize on it.
            pro_tv_name.setSelected(true);
            // The code and name are joined with two spaces, so a code "P01" and a name "Store"
            // show as "P01  Store".
            holder.setText(R.id.tv_prolist_projname, listBean.getProjCode() + "  " + listBean.getProjName());
            holder.setText(R.id.tv_prolist_proqrcode, listBean.getBrandCode());
            holder.setText(R.id.tv_prolist_protype, listBean.getProjType());
            // Each line gets a fixed Chinese label, and a missing value shows the isNull
            // placeholder.
            holder.setText(R.id.tv_prolist_operation_manager, "运营经理:" + isNull(listBean.getOperationManager()));
            holder.setText(R.id.tv_prolist_production_manager, "项目经理:" + isNull(listBean.getProductionManager()));
            holder.setText(R.id.tv_prolist_order_time, "下单时间:"+isNull(listBean.getOrderTime()));

            // The listener is set again on each bind, so a recycled view opens the item it now
            // shows; listBean is final so the listener can capture it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ProjectActivity.this, ProQrcodeActivity.class);
                    // Passes the whole item as an extra, which compiles only because ListBean is
                    // Serializable or Parcelable.
                    intent.putExtra("information", listBean);
                    startActivity(intent);

                }
            });
        }
    }

    /**
     * Checks each new touch before normal dispatch, so a tap anywhere outside the focused text
     * field closes the keyboard. The event is still passed on, so the tap also reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                // v is non-null here, because isShouldHideKeyboard returns false for null.
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // true when the focused view is an EditText and the touch lies outside its bounds
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // No focus, or focus on a view that is not an EditText, returns false and leaves the
        // keyboard alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Gets the window coordinates of the view's top-left corner, which are compared with
            // the touch position the activity receives.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The edges count as outside. For a field at (40, 100) sized 200 by 50, right is 240
            // and bottom is 150: a touch at (300, 120) returns true, one at (100, 120) returns
            // false, and one exactly at x 40 returns true.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token skips the call, for example when the focused view has no window.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
