// Stand-in for the treenode module's TreeNode: a value with child nodes, expanded or collapsed, selected or not.
package treenode;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T> {

    private final T value;
    private TreeNode<T> parent;
    final List<TreeNode<T>> children = new ArrayList<>();
    boolean expand;
    boolean select;

    public TreeNode(T value) {
        this.value = value;
    }

    public void addChild(TreeNode<T> child) {
        child.parent = this;
        children.add(child);
    }

    /** 0 for a top node, 1 for its children, and so on. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public T getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }
}
