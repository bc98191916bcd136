/*
 * Shows the children of a menu entry passed in the intent as a three-column grid of tiles, and
 * opens a different screen when a tile is tapped. initView reads the "name" extra as the title and
 * the serializable "child" extra, whose children become the adapter's whole list. The refresh
 * layout has both refresh and load-more turned off, so the grid stays as first shown. The adapter
 * binds each child's name and remark, loads its URL as the tile background, and sends taps through
 * a switch on the child's code.
 */
package soa.db.capacity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.HomePageModel;
import soa.db.capacity.utils.SpaceItemDecoration;

public class ResourceActivity extends BaseActivity {

    private RecyclerView rv_reports_list;
    private RefreshLayout sr_reports;
    private QuickAdapter quickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);
        initView();


    }




    private void initView() {

        TextView tv_label_title = findViewById(R.id.tv_label_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_label_title.setText(getIntent().getStringExtra("name"));
        // The caller must put a CfgMenuBean under "child". Its getChildren() result is handed
        // straight to the adapter below, and it is never reloaded.
        HomePageModel.DataBean.NormalMenuBean.CfgMenuBean cfgMenuBean = (HomePageModel.DataBean.NormalMenuBean.CfgMenuBean) getIntent().getSerializableExtra("child");
        rv_reports_list = findViewById(R.id.rv_reports_list);
        rv_reports_list.addItemDecoration(new SpaceItemDecoration(3, 15, 25));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rv_reports_list.setLayoutManager(gridLayoutManager);
        quickAdapter = new QuickAdapter();
        rv_reports_list.setAdapter(quickAdapter);
        // setNewInstance replaces any items the adapter holds with this list.
        quickAdapter.setNewInstance(cfgMenuBean.getChildren());
        sr_reports = findViewById(R.id.sr_reports);
        // With refresh and load-more both off, the layout only gives elastic overscroll drag with
        // the content moving along with the footer.
        sr_reports.setEnableLoadMore(false);
        sr_reports.setEnableRefresh(false);
        sr_reports.setEnableOverScrollDrag(true);
        sr_reports.setEnableFooterTranslationContent(true);



    }

    /**
     * Binds each Children entry into one homemenu_item tile: the title and subtitle text, the
     * background image and the click target.
     */
    private class QuickAdapter extends BaseQuickAdapter<HomePageModel.DataBean.NormalMenuBean.CfgMenuBean.Children, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.homemenu_item);
        }


        @Override
        protected void convert(BaseViewHolder helper, HomePageModel.DataBean.NormalMenuBean.CfgMenuBean.Children item) {
            Log.e("convert: ", item.getCode() );
            helper.setText(R.id.tv_home_menuTitle, item.getName());
            helper.setText(R.id.tv_home_menuSubTitle, item.getRemark());
            LinearLayout ll_homemenu_item = helper.getView(R.id.ll_homemenu_item);

            // The URL is loaded as a Bitmap and set as the background of the whole tile once it is
            // ready, not placed in an ImageView. The request belongs to the tile, so binding a
            // recycled tile again cancels its earlier one and puts back the plain background.
            Glide.with(ResourceActivity.this)
                    .asBitmap()
                    .load(item.getUrl())
                    .into(new CustomViewTarget<LinearLayout, Bitmap>(ll_homemenu_item) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            Drawable drawable = new BitmapDrawable(resource);
                            ll_homemenu_item.setBackground(drawable);
                        }

                        // A failed load leaves whatever background the tile already had.
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                        }

                        @Override
                        protected void onResourceCleared(Drawable placeholder) {
                            // Called when Glide clears the request, as when the tile is bound
                            // again. The tile gets its plain shape background back, so a recycled
                            // tile doesn't show the previous item's image.
                            ll_homemenu_item.setBackgroundResource(R.drawable.shape_tile_bg);
                        }
                    });
            // Each tap dispatches on the item's code. A code matching none of the three cases does
            // nothing.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   switch (item.getCode()){

                       case "112101":
                           // getContext() here is the adapter's context. The first two screens get
                           // only the tile's name as their title.
                           Intent intent = new Intent(getContext(), DynamicActivity.class);
                           intent.putExtra("name", item.getName());
                           startActivity(intent);
                           break;

                       case "112102":
                           Intent intent1 = new Intent(getContext(), DistributeActivity.class);
                           intent1.putExtra("name",item.getName());
                           startActivity(intent1);
                           break;

                       case "112103":
                           Intent intent2 = new Intent(getContext(), VueWebActivity.class);
                           // This case passes no name. It passes the token and userid read from
                           // the "Login" preferences, which default to "" and 0 when nothing was
                           // stored, plus a fixed "menucode" of "999".
                           SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
                           intent2.putExtra("token", sharedPreferences.getString("token", ""));
                           intent2.putExtra("userid", sharedPreferences.getInt("userid", 0));
                           intent2.putExtra("menucode", "999");
                           startActivity(intent2);
                           break;



                   }
                }
            });
        }
    }
}
