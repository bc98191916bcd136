package soa.db.capacity.adpter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import soa.db.capacity.R;

/**
 * Shared part of the choice lists (brands, work types, teams, processes, parts): one tag per item,
 * the tag at mPosition drawn as chosen (blue with white text). A tap only reports the position to
 * the GetListener; the screen then calls setmPosition and setmDefault itself.
 */
public abstract class SelectAdapter<T> extends RecyclerView.Adapter<SelectAdapter.ViewHolder> {
    protected final List<T> mData;
    private int mPosition;
    private boolean mDefault;
    private GetListener getListener;

    public interface GetListener {
        void onClick(int position);
    }

    /** firstPosition: the tag chosen before any tap, -1 for none. */
    protected SelectAdapter(List<T> data, int firstPosition) {
        mData = data;
        mPosition = firstPosition;
    }

    protected abstract String getName(T item);

    /** False draws the tag grey and ignores taps on it. */
    protected boolean isEnabled() {
        return true;
    }

    public void setGetListener(GetListener getListener) {
        this.getListener = getListener;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public int getmPosition() {
        return mPosition;
    }

    /** True once the user has picked an item. */
    public void setmDefault(boolean mDefault) {
        this.mDefault = mDefault;
    }

    public boolean getmDefault() {
        return mDefault;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_select_name.setText(getName(mData.get(position)));
        if (!isEnabled()) {
            holder.tv_select_name.setBackgroundColor(Color.parseColor("#F2F3F5"));
            holder.tv_select_name.setTextColor(Color.parseColor("#BBBBBB"));
        } else if (position == mPosition) {
            holder.tv_select_name.setBackgroundColor(Color.parseColor("#1E6FFF"));
            holder.tv_select_name.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.tv_select_name.setBackgroundColor(Color.parseColor("#F2F3F5"));
            holder.tv_select_name.setTextColor(Color.parseColor("#333333"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                if (getListener != null && isEnabled() && p != RecyclerView.NO_POSITION) {
                    getListener.onClick(p);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_select_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_select_name = itemView.findViewById(R.id.tv_select_name);
        }
    }
}
