/*
 * Shows the children of one configured menu as a three-column grid and opens a report screen for
 * the tapped child. onCreate reads the serialized menu from the "child" extra and hands its
 * children list to the inner adapter. The adapter binds each child's name, remark and background
 * image. Its click listener maps the child's code to an activity. The title comes from the "name"
 * extra.
 */
package soa.db.capacity.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.HomePageModel;
import soa.db.capacity.utils.SpaceItemDecoration;

/**
 * Menu 104: a grid of the menu's children; each child's code opens one report screen.
 */
public class StatisticalReportsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_reports);
        TextView tv_label_title = findViewById(R.id.tv_label_title);
        tv_label_title.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The caller must put a CfgMenuBean under "child"; its children become the grid rows as
        // they are, with no filtering or sorting.
        HomePageModel.DataBean.NormalMenuBean.CfgMenuBean cfgMenuBean = (HomePageModel.DataBean.NormalMenuBean.CfgMenuBean) getIntent().getSerializableExtra("child");
        RecyclerView rv_reports_list = findViewById(R.id.rv_reports_list);
        rv_reports_list.addItemDecoration(new SpaceItemDecoration(3, 15, 25));
        rv_reports_list.setLayoutManager(new GridLayoutManager(this, 3));
        QuickAdapter quickAdapter = new QuickAdapter();
        rv_reports_list.setAdapter(quickAdapter);
        quickAdapter.setNewInstance(cfgMenuBean.getChildren());
    }

    /**
     * Inner, non-static class, so it can reach the activity for Glide, resources and
     * startActivity.
     */
    private class QuickAdapter extends BaseQuickAdapter<HomePageModel.DataBean.NormalMenuBean.CfgMenuBean.Children, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.homemenu_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomePageModel.DataBean.NormalMenuBean.CfgMenuBean.Children item) {
            helper.setText(R.id.tv_home_menuTitle, item.getName());
            helper.setText(R.id.tv_home_menuSubTitle, item.getRemark());
            LinearLayout ll_homemenu_item = helper.getView(R.id.ll_homemenu_item);
            // The image is decoded to a Bitmap and set as the row layout's background rather than
            // into an ImageView, so it stretches to the row's bounds. Until it arrives, the row
            // keeps its layout background.
            Glide.with(StatisticalReportsActivity.this)
                    .asBitmap()
                    .load(item.getUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            ll_homemenu_item.setBackground(new BitmapDrawable(getResources(), resource));
                        }
                    });
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // Each listed code opens one fixed screen, and only some targets get extras.
                    // The personal and cost screens receive the child's name for their title. The
                    // department screen receives the code itself. A code not listed returns
                    // without starting anything, so the tap does nothing.
                    switch (item.getCode()) {
                        case "104101"://个人考勤
                            intent = new Intent(getContext(), WorkTimeActivity.class);
                            intent.putExtra("name", item.getName());
                            break;
                        case "104102"://部门考勤: a code selects the department mode
                            intent = new Intent(getContext(), WorkTimeAllActivity.class);
                            intent.putExtra("code", item.getCode());
                            break;
                        case "104103"://项目考勤
                            intent = new Intent(getContext(), ProReportActivity.class);
                            break;
                        case "104104"://项目工时
                            intent = new Intent(getContext(), ProjectAttendanceActivity.class);
                            break;
                        case "104105"://安装费用统计
                            intent = new Intent(getContext(), ManagerialStatisticsActivity.class);
                            intent.putExtra("name", item.getName());
                            break;
                        default:
                            return;
                    }
                    startActivity(intent);
                }
            });
        }
    }
}
