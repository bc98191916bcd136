/*
 * Holds the department tree as fixed nested classes. Each root DataBean lists FirstDataBean nodes,
 * these list SecondeDataBean nodes, and these list ChildsNodesBean leaves. Every node carries an
 * id, a parentName and a hasChildren flag. The depth is set by the classes, so a deeper level
 * needs a new nested class.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * etdepartment/contacts: the department tree (three levels below the root).
 */
public class ContactsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The root itself has no id or name here, only its child list.
         */
        private List<FirstDataBean> childNodes;

        public List<FirstDataBean> getChildNodes() {
            return childNodes;
        }

        public static class FirstDataBean {

            private int id;
            private String parentName;
            /**
             * hasChildren is its own value from the response and is not derived from childNodes.
             */
            private boolean hasChildren;
            private List<SecondeDataBean> childNodes;

            public int getId() {
                return id;
            }

            public String getParentName() {
                return parentName;
            }

            public boolean isHasChildren() {
                return hasChildren;
            }

            public List<SecondeDataBean> getChildNodes() {
                return childNodes;
            }

            public static class SecondeDataBean {

                private int id;
                private String parentName;
                private boolean hasChildren;
                private List<ChildsNodesBean> childNodes;

                public int getId() {
                    return id;
                }

                public String getParentName() {
                    return parentName;
                }

                public boolean isHasChildren() {
                    return hasChildren;
                }

                public List<ChildsNodesBean> getChildNodes() {
                    return childNodes;
                }

                /**
                 * Has no childNodes field, so this class cannot hold nodes below the third level;
                 * its hasChildren flag is the only sign that more exist.
                 */
                public static class ChildsNodesBean {

                    private int id;
                    private String parentName;
                    private boolean hasChildren;

                    public int getId() {
                        return id;
                    }

                    public String getParentName() {
                        return parentName;
                    }

                    public boolean isHasChildren() {
                        return hasChildren;
                    }
                }
            }
        }
    }
}
