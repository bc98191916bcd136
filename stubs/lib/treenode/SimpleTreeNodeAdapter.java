// Stand-in for the treenode module's SimpleTreeNodeAdapter: every row is inflated from one layout and filled by convert.
package treenode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class SimpleTreeNodeAdapter<T> extends TreeNodeAdapter<T> {

    private final Context context;
    private final int layoutId;

    public SimpleTreeNodeAdapter(Context context, int layoutId, List<TreeNode> data) {
        super(data);
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void convert(TreeNodeAdapter<T> adapter, ViewHolder holder, TreeNode<T> treeNode);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(this, holder, visible.get(position));
    }
}
