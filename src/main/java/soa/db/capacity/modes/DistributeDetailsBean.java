/*
 * Holds the parsed response listing a project's workers by team: one DataBean with a list of team
 * rows, each carrying its department name and its user list. The team rows are also expandable
 * tree nodes, but the parsed user list and the tree's child list are separate, so the tree shows
 * members only after the caller copies them in through addChildNode.
 */
package soa.db.capacity.modes;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

/**
 * resource/getresourceprojectworker: a project's workers grouped by team.
 */
public class DistributeDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ProjectListVosBean> projectListVos;

        public List<ProjectListVosBean> getProjectListVos() {
            return projectListVos;
        }

        public static class ProjectListVosBean extends BaseExpandNode {

            private String departmentName;//班组
            private List<UserListBean> userList;
            /**
             * Kept apart from userList; entries appear here only through addChildNode, never
             * straight from the parsed users.
             */
            private transient List<BaseNode> childNode;

            /**
             * Children are added by the screen after parsing; the list is not part of the JSON.
             */
            public void addChildNode(BaseNode node) {
                // Created lazily on the first add, so a row that never received a child reports
                // null rather than an empty list; after two adds it holds two nodes.
                if (childNode == null) {
                    childNode = new ArrayList<>();
                }
                childNode.add(node);
            }

            @Override
            public List<BaseNode> getChildNode() {
                return childNode;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public List<UserListBean> getUserList() {
                return userList;
            }

            public static class UserListBean extends BaseNode {

                private String trueName;
                private String roleName;
                private int roleId;//2 组长

                @Override
                public List<BaseNode> getChildNode() {
                    // Null tells the node adapter that a user row has no children and cannot
                    // expand.
                    return null;
                }

                public String getTrueName() {
                    return trueName;
                }

                public String getRoleName() {
                    return roleName;
                }

                public int getRoleId() {
                    return roleId;
                }
            }
        }
    }
}
