/*
 * Shows one project's installation cost breakdown from data handed over in the starting Intent: a
 * project name and three amounts as strings, plus a serialized project bean. onCreate reads the
 * extras, binds the views and adapter through initView, then fills the header texts. If the
 * project has cost entries, each entry gets its date details attached as collapsed children and
 * the entries go to a two-level list; otherwise a placeholder is shown instead of the list card.
 * The refresh layout only provides over-scroll bounce, since refresh and load-more are turned off.
 */
package soa.db.capacity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.adpter.RootCostNodeProvider;
import soa.db.capacity.adpter.SecondCostNodeProvider;
import soa.db.capacity.modes.InstallCostListBean;

/**
 * 项目安装费用明细
 */

public class InstallationDetailsActivity extends BaseActivity {

    private RefreshLayout sr_installdetails;
    private TextView tv_installdetails_proname, tv_installdetails_budget, tv_installdetails_borrowing, tv_installdetails_cost;
    /**
     * Set once in onCreate from the "costamountlist" extra; its cost entries are the root nodes of
     * the list.
     */
    private InstallCostListBean.DataBean.ProjInfoListBean projInfoListBean;
    private RecyclerView rv_installdetails_list;
    private QuickAdapter quickAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installation_details);

        // The cast requires the caller to put an object of exactly this bean type under
        // "costamountlist", or a ClassCastException is thrown.
        projInfoListBean = (InstallCostListBean.DataBean.ProjInfoListBean) getIntent().getSerializableExtra("costamountlist");
        String proname = getIntent().getStringExtra("proname");
        String budgetamount = getIntent().getStringExtra("budgetamount");
        String loanamount = getIntent().getStringExtra("loanamount");
        String costamount = getIntent().getStringExtra("costamount");

        // Must run before the setText calls below, because the TextView fields and quickAdapter
        // are only assigned inside initView.
        initView();
        tv_installdetails_proname.setText(proname);
        tv_installdetails_budget.setText(budgetamount);
        tv_installdetails_borrowing.setText(loanamount);
        tv_installdetails_cost.setText(costamount);

        // A non-empty cost list shows the cv_wotk_time card and hides the include_point
        // placeholder; a null or empty list does the reverse.
        if (projInfoListBean.getCostAmountVoList() != null && projInfoListBean.getCostAmountVoList().size() > 0) {
            findViewById(R.id.include_point).setVisibility(View.GONE);
            findViewById(R.id.cv_wotk_time).setVisibility(View.VISIBLE);
            //费用模型详情
            List<BaseNode> baseNodes = new ArrayList<>();

            for (int i = 0; i < projInfoListBean.getCostAmountVoList().size(); i++) {

                InstallCostListBean.DataBean.ProjInfoListBean.CostAmountVoListBean costAmountVoListBean = projInfoListBean.getCostAmountVoList().get(i);

                // Every date detail is appended as a child of its cost entry, and the entry is
                // marked collapsed. For example, two entries with 3 and 1 details give two visible
                // roots with four hidden children.
                for (int n = 0; n < costAmountVoListBean.getCostInfoStrDate().size(); n++) {
                    InstallCostListBean.DataBean.ProjInfoListBean.CostAmountVoListBean.CostInfoStrDateBean costInfoStrDateBean = costAmountVoListBean.getCostInfoStrDate().get(n);
                    costAmountVoListBean.setExpanded(false);
                    costAmountVoListBean.addChildNode(costInfoStrDateBean);
                }
                baseNodes.add(costAmountVoListBean);
            }
            // Only the root entries are passed in; their details reach the adapter as each root's
            // child nodes.
            quickAdapter.setList(baseNodes);
        } else {
            findViewById(R.id.include_point).setVisibility(View.VISIBLE);
            findViewById(R.id.cv_wotk_time).setVisibility(View.GONE);
        }
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_label_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title.setText("安装费用明细");

        sr_installdetails = findViewById(R.id.sr_installdetails);
        tv_installdetails_proname = findViewById(R.id.tv_installdetails_proname);
        tv_installdetails_budget = findViewById(R.id.tv_installdetails_budget);
        tv_installdetails_borrowing = findViewById(R.id.tv_installdetails_borrowing);
        tv_installdetails_cost = findViewById(R.id.tv_installdetails_cost);

        rv_installdetails_list = findViewById(R.id.rv_installdetails_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_installdetails_list.setLayoutManager(manager);
        // Pull-to-refresh and load-more are both off, so this layout only adds the over-scroll
        // bounce.
        sr_installdetails.setEnableLoadMore(false);
        sr_installdetails.setEnableRefresh(false);
        sr_installdetails.setEnableOverScrollDrag(true);
        quickAdapter = new QuickAdapter();
        rv_installdetails_list.setAdapter(quickAdapter);
        sr_installdetails.setEnableOverScrollDrag(true);
    }


    /**
     * Two-level node adapter: RootCostNodeProvider draws the cost entries across the full row
     * span, and SecondCostNodeProvider draws their date details.
     */
    private class QuickAdapter extends BaseNodeAdapter {

        public QuickAdapter() {
            addFullSpanNodeProvider(new RootCostNodeProvider());
            addNodeProvider(new SecondCostNodeProvider());
        }

        /**
         * Chooses the view type by node class: 0 for a cost entry, 1 for a date detail, and -1 for
         * any other node.
         */
        @Override
        protected int getItemType(List<? extends BaseNode> list, int i) {

            BaseNode baseNode = list.get(i);
            if (baseNode instanceof InstallCostListBean.DataBean.ProjInfoListBean.CostAmountVoListBean) {
                return 0;
            } else if (baseNode instanceof InstallCostListBean.DataBean.ProjInfoListBean.CostAmountVoListBean.CostInfoStrDateBean) {
                return 1;
            }
            return -1;
        }
    }
}
