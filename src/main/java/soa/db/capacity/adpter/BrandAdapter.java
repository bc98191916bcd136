package soa.db.capacity.adpter;

import androidx.annotation.NonNull;
import android.view.ViewGroup;

import java.util.List;

import soa.db.capacity.modes.BrandBean;

/**
 * The brand strip of the project list (a horizontal row of tags); the first brand counts as chosen
 * until another is set.
 */
public class BrandAdapter extends SelectAdapter<BrandBean.DataBean> {

    public BrandAdapter(List<BrandBean.DataBean> data) {
        super(data, 0);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return holder;
    }

    @Override
    protected String getName(BrandBean.DataBean item) {
        return item.getBrandCode();
    }
}
