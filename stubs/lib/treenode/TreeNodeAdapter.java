// Stand-in for the treenode module's TreeNodeAdapter: a RecyclerView adapter over the visible nodes of a tree
// (top nodes, plus the children of expanded nodes), with expand/collapse and selection of at most N nodes.
package treenode;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeNodeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final List<TreeNode<T>> roots;
    final List<TreeNode<T>> visible = new ArrayList<>();
    private final List<TreeNode<T>> selected = new ArrayList<>();
    private int maxSelectCount = 1;

    @SuppressWarnings("unchecked")
    public TreeNodeAdapter(List<? extends TreeNode> roots) {
        this.roots = (List<TreeNode<T>>) roots;
        refresh();
    }

    private void refresh() {
        visible.clear();
        for (TreeNode<T> node : roots) {
            addVisible(node);
        }
        notifyDataSetChanged();
    }

    private void addVisible(TreeNode<T> node) {
        visible.add(node);
        if (node.expand) {
            for (TreeNode<T> child : node.children) {
                addVisible(child);
            }
        }
    }

    @Override
    public int getItemCount() {
        return visible.size();
    }

    public void expandOrCollapseTreeNode(TreeNode<T> node) {
        node.expand = !node.expand;
        refresh();
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    /** Selects the node; when more than the maximum are selected, the earliest selected are cleared. */
    public void changeSelectTreeNode(TreeNode<T> node) {
        if (!node.select) {
            node.select = true;
            selected.add(node);
            while (selected.size() > Math.max(maxSelectCount, 1)) {
                selected.remove(0).select = false;
            }
        }
        notifyDataSetChanged();
    }
}
