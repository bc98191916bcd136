/*
 * Shows the details of one project passed in through the Intent, then loads that project's worker
 * groups and displays them as a two-level tree of groups and their users. The project bean carried
 * as a Serializable extra fills the header labels and supplies every request parameter. The "type"
 * and "js" extras choose which count field is shown and whether the city row appears. On a
 * response whose code is "1", each group bean gets its users attached as child nodes before the
 * whole list goes to the node adapter. initView must run before initData, because initData writes
 * into the views and the adapter that initView binds.
 */
package soa.db.capacity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.adpter.RootWorkNodeProvider;
import soa.db.capacity.adpter.SecondWorkNodeProvider;
import soa.db.capacity.modes.DistributeBean;
import soa.db.capacity.modes.DistributeDetailsBean;

public class DistributeDetailsActivity extends BaseActivity {

    private TextView tv_details_code,tv_details_count;
    private TextView tv_details_name,tv_details_aera;
    private LinearLayout ll_topro_details;
    private RecyclerView rv_wk_list;
    private RefreshLayout sr_worker;
    /**
     * Created in initView and only filled from the request callback, so it starts empty until the
     * response arrives.
     */
    private QuickAdapter quickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute_details);
        initView();
        initData();
    }

    private void initData() {
        String type = getIntent().getStringExtra("type");
        String js = getIntent().getStringExtra("js");
        Log.e("initData: ",type );
        // The project row arrives as a Serializable extra; the labels, the click target and the
        // request parameters below are all read from it.
        DistributeBean.DataBean.ProjectListVosBean.ProjectVoListBean listBean = (DistributeBean.DataBean.ProjectListVosBean.ProjectVoListBean) getIntent().getSerializableExtra("listBean");
        tv_details_code.setText("项目编号: "+listBean.getProjCode());
        tv_details_name.setText("项目名称: "+listBean.getProjName());
        // Only the exact extra value "js" selects getPersonCount; any other value, including an
        // absent extra, shows getWorkerCount instead.
        if ("js".equals(js)){
            tv_details_count.setText("当前人数: "+listBean.getPersonCount()+"人");
        } else {
            tv_details_count.setText("当前人数: "+listBean.getWorkerCount()+"人");
        }

        // Type "2" shows the province and city line and draws the code in black; any other value,
        // for example "1", hides the line with GONE so it takes no space, and colors the code
        // blue.
        if ("2".equals(type)){
            tv_details_aera.setVisibility(View.VISIBLE);
            tv_details_aera.setText("所在城市: "+listBean.getProvince()+" "+listBean.getCity());
            tv_details_code.setTextColor(Color.BLACK);
        } else {
            tv_details_aera.setVisibility(View.GONE);
            tv_details_code.setTextColor(Color.parseColor("#2671fe"));
        }

        ll_topro_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR screen receives only the project id, not the whole bean.
                startActivity(new Intent(DistributeDetailsActivity.this,ProQrcodeActivity.class).putExtra("projId",listBean.getProjId()));
            }
        });


        // The server receives today's device date as a yyyy-MM-dd string under strDate.
        SimpleDateFormat sb=new SimpleDateFormat("yyyy-MM-dd");
        Date date=new Date(System.currentTimeMillis());

        // Tagging the request with the activity lets OkGo cancel requests by this tag.
        OkGo.<String>post("https://api.capacity.example/resource/getresourceprojectworker")
                .tag(this)
                .params("projcode", listBean.getProjCode())
                .params("type", type)
                .params("province", listBean.getProvince())
                .params("city", listBean.getCity())
                .params("strDate", sb.format(date))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only the code field is read with fastjson first; the full body is parsed
                        // with Gson only for code "1", and any other code leaves the list as it
                        // was.
                        if ("1".equals(JSON.parseObject(response.body()).getString("code"))) {
                            DistributeDetailsBean bean = new Gson().fromJson(response.body(),DistributeDetailsBean.class);
                            List<BaseNode> listData = new ArrayList<>();
                            for (int i = 0; i < bean.getData().getProjectListVos().size(); i++) {
                                DistributeDetailsBean.DataBean.ProjectListVosBean listVosBean = bean.getData().getProjectListVos().get(i);
                                // Each user becomes a child of its group; a group with an empty
                                // user list is still added, with no children.
                                for (int j = 0; j < listVosBean.getUserList().size(); j++) {
                                    DistributeDetailsBean.DataBean.ProjectListVosBean.UserListBean userListBean = listVosBean.getUserList().get(j);
                                    listVosBean.setExpanded(false);
                                    listVosBean.addChildNode(userListBean);
                                }
                                listData.add(listVosBean);
                            }
                            // setList replaces the adapter's whole data set with the freshly built
                            // group list.
                            quickAdapter.setList(listData);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Errors only reach the default handling, so the list keeps whatever it
                        // showed before.
                        super.onError(response);
                    }
                });
    }

    private void initView() {
        tv_details_aera=findViewById(R.id.tv_details_aera);
        tv_details_code=findViewById(R.id.tv_details_code);
        tv_details_name=findViewById(R.id.tv_details_name);
        tv_details_count=findViewById(R.id.tv_details_count);
        ll_topro_details=findViewById(R.id.ll_topro_details);

        TextView tv_label_title = findViewById(R.id.tv_label_title);
        LinearLayoutManager manager=new LinearLayoutManager(this);

        rv_wk_list=findViewById(R.id.rv_wk_list);
        sr_worker=findViewById(R.id.sr_worker);
        rv_wk_list.setLayoutManager(manager);
        // Refresh and load-more are both disabled, so the layout only provides overscroll dragging
        // for this list.
        sr_worker.setEnableRefresh(false);
        sr_worker.setEnableLoadMore(false);

        quickAdapter = new QuickAdapter();
        rv_wk_list.setAdapter(quickAdapter);
        sr_worker.setEnableOverScrollDrag(true);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_label_title.setText("资源分布");
    }

    /**
     * Group beans are drawn by the full-span root provider and user beans by the second provider;
     * getItemType picks between them.
     */
    private class QuickAdapter extends BaseNodeAdapter{

        public QuickAdapter() {
            addFullSpanNodeProvider(new RootWorkNodeProvider());
            addNodeProvider(new SecondWorkNodeProvider());
        }

        @Override
        protected int getItemType(List<? extends BaseNode> list, int i) {
            BaseNode baseNode = list.get(i);
            if (baseNode instanceof DistributeDetailsBean.DataBean.ProjectListVosBean) {
                return 0;
            } else if (baseNode instanceof DistributeDetailsBean.DataBean.ProjectListVosBean.UserListBean){
                return 1;
            } else {
                return -1;
            }
        }
    }




}
