/*
 * Shows one acceptance work item. newInstance packs the item, type, project code and page position
 * into the arguments, and onCreateView reads them back. onCreateView fills the header and status
 * from the item, then posts for the item's details. The reply fills the standard, the
 * rectification remark and a three-column photo grid; a tapped photo opens full screen through
 * PhotoPreview. Instances must come from newInstance, since onCreateView reads all four argument
 * keys.
 */
package soa.db.capacity.activity.acceptance;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.wgw.photo.preview.PhotoPreview;

import soa.db.capacity.R;
import soa.db.capacity.modes.AcceptanceWorkItemLeftBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

/**
 * One page of AcceptanceProWorkItemActivity's pager: one work item of the stage with its details
 * (acceptance/acceptanceitemdetail) and photos. A photo opens in the preview, whose global loader
 * (set by the activity) offers to save it on a long press.
 */
public class AcceptanceWorkItemFragment extends Fragment {

    /**
     * The item bean is stored as a Serializable, so it must stay Serializable; position is
     * zero-based and only feeds the numbered title.
     */
    public static AcceptanceWorkItemFragment newInstance(AcceptanceWorkItemLeftBean.DataBean dataBean, Integer type, String proCode, int position) {
        AcceptanceWorkItemFragment fragment = new AcceptanceWorkItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", dataBean);
        bundle.putInt("type", type);
        bundle.putString("proCode", proCode);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_acceptance_work_item, container, false);
        AcceptanceWorkItemLeftBean.DataBean bean = (AcceptanceWorkItemLeftBean.DataBean) getArguments().getSerializable("bean");
        TextView tv_item_title = root.findViewById(R.id.tv_item_title);
        TextView tv_item_status = root.findViewById(R.id.tv_item_status);
        TextView tv_item_content = root.findViewById(R.id.tv_item_content);
        TextView tv_item_remark = root.findViewById(R.id.tv_item_remark);
        // Position is zero-based, so the first page (position 0) shows item 1, with the project
        // code on the same line.
        tv_item_title.setText("第" + (getArguments().getInt("position") + 1) + "项  项目编号：" + getArguments().getString("proCode"));
        // Same colours as the numbers on the left: 4 green, 5 red, else grey.
        switch (bean.getStatus()) {
            case 4:
                tv_item_status.setText("合格");
                tv_item_status.setTextColor(Color.parseColor("#6EAF29"));
                break;
            case 5:
                tv_item_status.setText("不合格");
                tv_item_status.setTextColor(Color.RED);
                break;
            default:
                tv_item_status.setText("待验收");
                tv_item_status.setTextColor(Color.parseColor("#878787"));
        }
        RecyclerView rv_item_photos = root.findViewById(R.id.rv_item_photos);
        rv_item_photos.setLayoutManager(new GridLayoutManager(getContext(), 3));
        PhotoAdapter photoAdapter = new PhotoAdapter();
        rv_item_photos.setAdapter(photoAdapter);

        // Tagged with this fragment, the request sends the item id, the type and the project code.
        // It runs in onCreateView, so each time the page's view is recreated it posts again.
        OkGo.<String>post("https://api.cap.example/acceptance/acceptanceitemdetail")
                .tag(this)
                .params("itemid", bean.getId())
                .params("type", getArguments().getInt("type"))
                .params("projcode", getArguments().getString("proCode"))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        if ("1".equals(code)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // append adds the item name as a second title line under the number
                            // line set above.
                            tv_item_title.append("\n" + data.getString("name"));
                            tv_item_content.setText("验收标准：" + data.getString("content"));
                            // A null remark shows a fixed placeholder. Content has no such case,
                            // so a missing content is shown as the label followed by the text
                            // null.
                            tv_item_remark.setText("整改说明：" + (data.getString("remark") == null ? "无" : data.getString("remark")));
                            // photoList is converted to a list of URL strings, which replaces
                            // whatever the adapter held.
                            photoAdapter.setNewInstance(data.getJSONArray("photoList").toJavaList(String.class));
                        } else if ("2".equals(code)) {
                            // Code 2 logs out and finishes the host activity, not just this page.
                            new AlertDialog(getContext()).builder().setGone().setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferencesUtil.logout(getActivity());
                                            getActivity().finish();
                                        }
                                    }).show();
                        } else {
                            // Other codes, like network errors below, only show a toast, leaving
                            // the page with its header and status but no details or photos.
                            ToastUtils.showToast(getContext(), jsonObject.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showToast(getContext(), getString(R.string.networkexception));
                    }
                });
        return root;
    }

    /**
     * Inner class, so each bind can pass the fragment to Glide, whose loads then follow the
     * fragment's lifecycle, and reach the activity the preview needs.
     */
    private class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PhotoAdapter() {
            super(R.layout.item_work_item_photo);
        }

        @Override
        protected void convert(BaseViewHolder holder, String url) {
            ImageView iv_item_photo = holder.getView(R.id.iv_item_photo);
            Glide.with(AcceptanceWorkItemFragment.this).load(url).into(iv_item_photo);
            iv_item_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview gets only the tapped URL wrapped as a single LocalMedia, so it
                    // shows that one photo rather than the whole grid.
                    PhotoPreview.with(getActivity()).sources(LocalMedia.generateHttpAsLocalMedia(url)).build().show();
                }
            });
        }
    }
}
