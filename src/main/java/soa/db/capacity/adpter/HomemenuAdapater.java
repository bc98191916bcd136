/*
 * Builds the home screen's menu rows and routes taps on them. Each row shows a menu entry's name
 * and remark, and Glide loads the entry's image URL as the row background. A tap switches on the
 * entry's code string. Codes 101 and 106 act on the hosting MainActivity, and the other listed
 * codes open a matching screen with the entry name under "name". Any unlisted code opens
 * VueWebActivity with the saved login token and user id.
 */
package soa.db.capacity.adpter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.AttendanceCenterActivity;
import soa.db.capacity.activity.AuditCenterActivity;
import soa.db.capacity.activity.DebitApprovalActivity;
import soa.db.capacity.activity.InstallationLeaderActivity;
import soa.db.capacity.activity.ModificationActivity;
import soa.db.capacity.activity.ProjectActivity;
import soa.db.capacity.activity.ResourceActivity;
import soa.db.capacity.activity.StatisticalReportsActivity;
import soa.db.capacity.activity.TransferActivity;
import soa.db.capacity.activity.VueWebActivity;
import soa.db.capacity.activity.acceptance.AcceptanceProListActivity;
import soa.db.capacity.activity.MainActivity;
import soa.db.capacity.modes.HomePageModel;

public class HomemenuAdapater extends RecyclerView.Adapter<HomemenuAdapater.ViewHolder> {

    /**
     * Normal menu entries taken from the home page data and held by reference.
     */
    private List<HomePageModel.DataBean.NormalMenuBean> mMenuBeanList;

    /**
     * Passed to Glide.with, so the image loads follow this Context's lifecycle.
     */
    private final Context context;

    private final int roleId;

    /**
     * Takes the role and the normal menu list straight from the page data; the list must not be
     * null, because getItemCount reads its size.
     */
    public HomemenuAdapater(HomePageModel.DataBean dataBean, Context context) {
        roleId = dataBean.getRole();
        mMenuBeanList = dataBean.getNormalMenu();
        this.context = context;
    }

    /**
     * Caches the title, the subtitle and the layout that receives the background image.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView menuTitle;
        TextView menuSubTitle;

        LinearLayout mll_homepage_item;

        public ViewHolder(View view) {
            super(view);
            menuTitle = view.findViewById(R.id.tv_home_menuTitle);
            menuSubTitle = view.findViewById(R.id.tv_home_menuSubTitle);
            mll_homepage_item = view.findViewById(R.id.ll_homemenu_item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false; the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homemenu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Final so the click listener can read this entry's config and code.
        final HomePageModel.DataBean.NormalMenuBean normalMenuBean = mMenuBeanList.get(position);

        holder.menuTitle.setText(normalMenuBean.getCfgMenu().getName());
        holder.menuSubTitle.setText(normalMenuBean.getCfgMenu().getRemark());

        // The image arrives asynchronously and is wrapped in a BitmapDrawable, because
        // setBackground takes a Drawable rather than a Bitmap; the title and remark are already
        // set by then.
        Glide.with(context).asBitmap().load(mMenuBeanList.get(position).getCfgMenu().getUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BitmapDrawable mBitmapDrawable = new BitmapDrawable(resource);
                holder.mll_homepage_item.setBackground(mBitmapDrawable);
            }
        });

        // Each bind replaces the listener, so a recycled row routes taps by its current entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Codes are matched as exact strings, so a code with no case, for example "111",
                // goes to the default web page branch.
                switch (normalMenuBean.getCfgMenu().getCode()) {
                    // Simulates a tap on the mail-list tab; the cast needs the row's Context to be
                    // a MainActivity, otherwise it throws ClassCastException.
                    case "101":
                        ((MainActivity) v.getContext()).findViewById(R.id.ll_tab_maillist).performClick();
                        break;
                    // Codes 102, 103, 105, 107 to 110 and 113 each open their own screen and pass
                    // only the entry name under "name".
                    case "102":
                        intent = new Intent(v.getContext(), ProjectActivity.class);
                        intent.putExtra("name", mMenuBeanList.get(position).getCfgMenu().getName());
                        v.getContext().startActivity(intent);
                        break;
                    case "103":
                        intent = new Intent(v.getContext(), AttendanceCenterActivity.class);

                        /**传递点击的此item细目录名称*/
                        intent.putExtra("name", mMenuBeanList.get(position).getCfgMenu().getName());
                        v.getContext().startActivity(intent);
                        break;
                    // Codes 104 and 112 also pass the whole menu config object under "child"
                    // besides the name.
                    case "104":
                        intent = new Intent(v.getContext(), StatisticalReportsActivity.class);
                        intent.putExtra("name", mMenuBeanList.get(position).getCfgMenu().getName());
                        intent.putExtra("child", mMenuBeanList.get(position).getCfgMenu());
                        v.getContext().startActivity(intent);
                        break;
                    case "105":
                        intent = new Intent(v.getContext(), ModificationActivity.class);
                        intent.putExtra("name", mMenuBeanList.get(position).getCfgMenu().getName());
                        v.getContext().startActivity(intent);
                        break;
                    // Calls shouMessage on the hosting MainActivity and needs the same cast as
                    // code 101.
                    case "106":
                        ((MainActivity) v.getContext()).shouMessage();
                        break;
                    case "107":
                        intent = new Intent(v.getContext(), TransferActivity.class);
                        intent.putExtra("name", mMenuBeanList.get(position).getCfgMenu().getName());
                        v.getContext().startActivity(intent);
                        break;
                    case "108":
                        intent = new Intent(v.getContext(), AuditCenterActivity.class);
                        intent.putExtra("name", mMenuBeanList.get(position).getCfgMenu().getName());
                        v.getContext().startActivity(intent);
                        break;
                    case "109":
                        intent = new Intent(v.getContext(), DebitApprovalActivity.class);
                        intent.putExtra("name", mMenuBeanList.get(position).getCfgMenu().getName());
                        v.getContext().startActivity(intent);
                        break;
                    case "110":
                        intent = new Intent(v.getContext(), InstallationLeaderActivity.class);
                        intent.putExtra("name", mMenuBeanList.get(position).getCfgMenu().getName());
                        v.getContext().startActivity(intent);
                        break;
                    case "112":
                        intent = new Intent(v.getContext(), ResourceActivity.class);
                        intent.putExtra("name", mMenuBeanList.get(position).getCfgMenu().getName());
                        intent.putExtra("child", mMenuBeanList.get(position).getCfgMenu());
                        v.getContext().startActivity(intent);
                        break;
                    case "113":
                        intent = new Intent(v.getContext(), AcceptanceProListActivity.class);
                        intent.putExtra("name", mMenuBeanList.get(position).getCfgMenu().getName());
                        v.getContext().startActivity(intent);
                        break;
                    // Fallback for every code without a case: VueWebActivity receives the saved
                    // token, the user id, a fixed id of 0 and the entry's code under "menucode".
                    default:
                        intent = new Intent(v.getContext(), VueWebActivity.class);
                        /**传递Token和userid*/
                        SharedPreferences sharedPreferences = v.getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
                        // When nothing is saved, the defaults apply: no token text and user id 0.
                        // Both values are passed on as read.
                        String token = sharedPreferences.getString("token", "");
                        int userid = sharedPreferences.getInt("userid", 0);
                        /**选项卡id？此处给0*/
                        int id = 0;
                        intent.putExtra("token", token);
                        intent.putExtra("userid", userid);
                        intent.putExtra("id", id);
                        // The raw code string is forwarded, so the web screen gets the same value
                        // that missed every case above.
                        intent.putExtra("menucode", mMenuBeanList.get(position).getCfgMenu().getCode());
                        v.getContext().startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per normal menu entry.
        return mMenuBeanList.size();
    }


}
