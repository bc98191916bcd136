/*
 * Shows today's worker-status summary as a pie chart and, on demand, a list of workers for one
 * status or for all of them. initData posts today's date and builds one slice for each
 * workTypeCount entry whose count is positive, and it keeps the returned resourceVo for later
 * header text. Tapping a slice maps its label to type 1, 2 or 3, and tapping the card asks for
 * type 0. getList posts that type, sets the list's column titles and total line for it, and stamps
 * each row with the type so the adapter knows which fields to show. Pull-to-refresh reloads the
 * summary and hides the list panel.
 */
package soa.db.capacity.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.DynamicBean;
import soa.db.capacity.modes.ResourceListBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.PercentFormatter;
import soa.db.capacity.utils.TimeUtils;

public class DynamicActivity extends BaseActivity {

    private CardView cv;
    private SmartRefreshLayout sr;
    private ArrayList<PieEntry> pieEntries;
    private RecyclerView rv_dynamic_list;
    /**
     * Null until the first summary succeeds; getList reads category names and counts from it for
     * the total line.
     */
    private DynamicBean.DataBean.ResourceVoBean resourceVo;
    private LinearLayout ll,ll_type;
    private TextView tv_center,tv_total,tv_title_name,tv_title_date,tv_title_num;
    private PieChart pc_charts;
    private QuickAdapter quickAdapter;

    /**
     * Built once in onCreate; in this code it is only dismissed, from the list request's error
     * path.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        alertDialog = new AlertDialog(this).builder();

        initView();
        initData();
    }


    /**
     * Runs on create and on every pull-to-refresh, and sets the chart and card listeners again
     * each time.
     */
    private void initData() {
        SimpleDateFormat sb=new SimpleDateFormat("yyyy-MM-dd");
        Date date=new Date(System.currentTimeMillis());

        OkGo.<String>post("https://api.capacity.example/resource/workerstatus")
                .tag(this)
                .params("strDate", sb.format(date))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The refresh header is finished before the code check, so it stops
                        // spinning even when the code is not "1".
                        sr.finishRefresh();
                        if ("1".equals(JSON.parseObject(response.body()).getString("code"))) {
                            DynamicBean dynamicBean = new Gson().fromJson(response.body(),DynamicBean.class);
                            resourceVo = dynamicBean.getData().getResourceVo();
                            pieEntries = new ArrayList<>();
                            ArrayList<Integer> colors = new ArrayList<>();
                            // Only categories with a positive count get a slice, and a color is
                            // chosen by the category's index (0 blue, 1 orange, 2 red). For
                            // example, counts [5, 0, 3] give two slices, from index 0 and index 2,
                            // with the colors blue and red.
                            for (int i = 0; i < resourceVo.getWorkTypeCount().size(); i++) {
                                if (resourceVo.getWorkTypeCount().get(i).getWorkerCount()>0){
                                    if (i == 0 ) {
                                        colors.add(Color.rgb(25,103,255));
                                    }
                                    if (i == 1) {
                                        colors.add(Color.rgb(245,154,35));
                                    }
                                    if (i == 2) {
                                        colors.add(Color.rgb(217,0,27));
                                    }
                                    // Each slice's label is the category's workType text; the
                                    // selection listener below relies on these labels.
                                    pieEntries.add(new PieEntry(resourceVo.getWorkTypeCount().get(i).getWorkerCount(), resourceVo.getWorkTypeCount().get(i).getWorkType()));
                                }
                            }
                            tv_center.setText(resourceVo.getWorkerCount()+"人");
                            pc_charts.setDragDecelerationFrictionCoef(0.9f);
                            pc_charts.animateY(1400, Easing.EaseInQuad);
                            pc_charts.setExtraOffsets(0f, 5f, 0f, 5f);
                            pc_charts.setTransparentCircleAlpha(0);
                            PieDataSet dataSet = new PieDataSet(pieEntries, "");
                            // The holo blue color is appended after the per-index colors in the
                            // color list.
                            colors.add(ColorTemplate.getHoloBlue());
                            dataSet.setColors(colors);
                            PieData data = new PieData(dataSet);
                            data.setDrawValues(true);
                            data.setValueTextColor(Color.WHITE);
                            data.setValueTextSize(11f);
                            data.setValueFormatter(new PercentFormatter());
                            pc_charts.setData(data);
                            // Clears any highlighted slice so a selection made before the reload
                            // does not stay marked on the new data.
                            pc_charts.highlightValue(null);
                            pc_charts.getLegend().setEnabled(false);
                            pc_charts.getDescription().setEnabled(false);

                            pc_charts.invalidate();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        sr.finishRefresh();
                    }
                });

        // Dispatches by slice label: "厂内" loads type 1, "厂外" type 2 and "未打卡" type 3. A label
        // matching none of these loads nothing.
        pc_charts.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The cast holds because this chart only ever receives PieEntry values from
                // initData.
                String label = ((PieEntry) e).getLabel();
                switch (label){
                    case "厂内":
                        getList(1);
                        break;
                    case "厂外":
                        getList(2);
                        break;
                    case "未打卡":
                        getList(3);
                        break;
                }
            }

            @Override
            public void onNothingSelected() {
                Log.e("onNothingSelected: ", "ssss");
            }
        });

        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card opens the list for every category (type 0), colors the header
                // green and clears the chart's highlighted slice.
                ll.setVisibility(View.VISIBLE);
                getList(0);
                ll_type.setBackgroundColor(Color.rgb(112,182,3));
                pc_charts.highlightValue(null);
            }
        });

    }

    /**
     * Loads the worker list for one status: 0 means all categories, and 1 to 3 follow the slice
     * order used by the chart.
     */
    private void getList(int type) {
        // The loading dialog is dismissed in both the success and the error callback.
        LoadDialog.show(this);
        SimpleDateFormat sb=new SimpleDateFormat("yyyy-MM-dd");
        Date date=new Date(System.currentTimeMillis());

        OkGo.<String>post("https://api.capacity.example/resource/workerstatuslist")
                .tag(this)
                .params("strDate", sb.format(date))
                .params("type", type)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String code = JSON.parseObject(response.body()).getString("code");
                        LoadDialog.dismiss(DynamicActivity.this);
                        // The list panel is shown as soon as any response arrives, before the code
                        // is checked.
                        ll.setVisibility(View.VISIBLE);
                        if ("1".equals(code)) {
                            ResourceListBean resourceListBean = new Gson().fromJson(response.body(), ResourceListBean.class);
                            List<ResourceListBean.DataBean.ResourceWorkerListBean> resourceWorkerList = resourceListBean.getData().getResourceWorkerList();
                            // Sets the column titles and the total line for the chosen type. For
                            // example, type 2 titles the columns "工种" and "实际打卡", hides the third
                            // column, and reads the name and count for the total line from
                            // workTypeCount index 1.
                            switch (type){
                                case 0:
                                    tv_title_name.setText("工种");
                                    tv_title_num.setText("总人数");
                                    tv_total.setText(resourceVo == null ? "" : "总人数: "+resourceVo.getWorkerCount()+"人");
                                    ll_type.setBackgroundColor(Color.rgb(112,182,3));
                                    tv_title_date.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    tv_title_name.setText("工种");
                                    tv_title_num.setText("应打卡");
                                    tv_title_date.setText("实际打卡");
                                    // Types 1, 2 and 3 read workTypeCount entries 0, 1 and 2, the
                                    // same index order that chose the slice colors in initData.
                                    tv_total.setText("今日"+resourceVo.getWorkTypeCount().get(0).getWorkType()+"打卡人数: "+resourceVo.getWorkTypeCount().get(0).getWorkerCount()+"人");
                                    ll_type.setBackgroundColor(Color.rgb(25,103,225));
                                    tv_title_date.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    tv_title_name.setText("工种");
                                    tv_title_num.setText("实际打卡");
                                    tv_total.setText("今日"+resourceVo.getWorkTypeCount().get(1).getWorkType()+"打卡人数: "+resourceVo.getWorkTypeCount().get(1).getWorkerCount()+"人");
                                    ll_type.setBackgroundColor(Color.rgb(245,154,35));
                                    tv_title_date.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    ll_type.setBackgroundColor(Color.rgb(217,0,27));
                                    // Type 3 lists individual people, so its columns switch to a
                                    // team name, a person's name and the last clock-in time.
                                    tv_title_name.setText("班组");
                                    tv_title_num.setText("姓名");
                                    tv_total.setText("今日"+resourceVo.getWorkTypeCount().get(2).getWorkType()+"人数: "+resourceVo.getWorkTypeCount().get(2).getWorkerCount()+"人");
                                    tv_title_date.setText("上次打卡时间");
                                    tv_title_date.setVisibility(View.VISIBLE);
                                    break;
                            }
                            // Each row is stamped with the request type, because convert uses that
                            // field to decide which columns to fill.
                            for (int i = 0; i < resourceWorkerList.size(); i++) {
                                resourceWorkerList.get(i).setType(type);
                            }
                            // setNewInstance makes the adapter use this list as its data.
                            quickAdapter.setNewInstance(resourceWorkerList);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(DynamicActivity.this);
                        // On failure the loading dialog is closed and the list keeps its previous
                        // rows.
                        alertDialog.dismiss();
                    }
                });



    }

    private void initView() {
        tv_center=findViewById(R.id.tv_center);
        sr=findViewById(R.id.sr);
        ll=findViewById(R.id.ll);
        ll_type=findViewById(R.id.ll_type);
        pc_charts=findViewById(R.id.pc_charts);
        tv_total=findViewById(R.id.tv_total);
        tv_title_name=findViewById(R.id.tv_title_name);
        tv_title_num=findViewById(R.id.tv_title_num);
        tv_title_date=findViewById(R.id.tv_title_date);
        cv=findViewById(R.id.cv);
        rv_dynamic_list=findViewById(R.id.rv_dynamic_list);

        LinearLayoutManager manager=new LinearLayoutManager(this);
        rv_dynamic_list.setLayoutManager(manager);
        quickAdapter = new QuickAdapter();
        rv_dynamic_list.setAdapter(quickAdapter);

        sr.setEnableOverScrollDrag(false);
        // A refresh reloads the summary, clears the current rows and hides the list panel until a
        // slice or the card is tapped again.
        sr.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
                quickAdapter.getData().clear();
                ll.setVisibility(View.GONE);
            }
        });

        TextView tv_label_title = findViewById(R.id.tv_label_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The screen title comes from the "name" extra supplied by the caller.
        tv_label_title.setText(getIntent().getStringExtra("name"));
    }


    /**
     * Uses one row layout for every type; convert fills and shows or hides its three text views to
     * match each item's stamped type.
     */
    private class QuickAdapter extends BaseQuickAdapter<ResourceListBean.DataBean.ResourceWorkerListBean, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.dynamiclist_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ResourceListBean.DataBean.ResourceWorkerListBean item) {
            // Types 0 and 2 show two columns and hide the date view. Type 1 adds the actual
            // clock-in count as a third column, and type 3 shows the team, the name and the last
            // clock-in date.
            switch (item.getType()){
                case 0:
                    helper.setText(R.id.tv_list_name,item.getWorkType());
                    helper.setText(R.id.tv_list_num,""+item.getWorkerCount());
                    helper.setGone(R.id.tv_list_date,true);
                    break;
                case 1:
                    helper.setText(R.id.tv_list_name,item.getWorkType());
                    helper.setText(R.id.tv_list_num,""+item.getWorkerCount());
                    helper.setText(R.id.tv_list_date,""+item.getAttenceCount());
                    helper.setGone(R.id.tv_list_date,false);
                    break;
                case 2:
                    helper.setText(R.id.tv_list_name,item.getWorkType());
                    // For type 2 the number column shows the clock-in count rather than the worker
                    // count.
                    helper.setText(R.id.tv_list_num,""+item.getAttenceCount()); //打卡
                    helper.setGone(R.id.tv_list_date,true);
                    break;
                case 3:
                    helper.setText(R.id.tv_list_name,item.getDepartmentName());
                    helper.setText(R.id.tv_list_num,""+item.getTrueName());
                    Log.e("convert: ", TimeUtils.beforeAfterDate(-1)+","+item.getStrDate());
                    // The date text is compared with the strings TimeUtils.beforeAfterDate gives
                    // for offsets -1 and -2. A match shows "昨天" (yesterday) or "前天" (the day
                    // before), and any other value shows the raw date string.
                    if (TimeUtils.beforeAfterDate(-1).equals(item.getStrDate())){
                        helper.setText(R.id.tv_list_date,"昨天");
                    } else if (TimeUtils.beforeAfterDate(-2).equals(item.getStrDate())){
                        helper.setText(R.id.tv_list_date,"前天");
                    } else {
                        helper.setText(R.id.tv_list_date,item.getStrDate());
                    }
                    helper.setGone(R.id.tv_list_date,false);
                    break;
            }


        }
    }
}
