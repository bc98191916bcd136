/*
 * Holds one user's attendance over a period as a two-level tree for a node-based list. DataBean
 * carries the period bounds, overall totals and one AttenceWorktimeInfoListBean per day. Each day
 * carries that day's totals and its AttenceInfoListBean records, one per clock-in span with
 * project code, begin, end and hours. Day nodes get their children only when a caller adds them
 * through addChildNode after parsing; record nodes are leaves.
 */
package soa.db.capacity.modes;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

/**
 * attenceworktimeinfo/attenceworktimelistversion: one user's attendance by day.
 */
public class WorkTimeListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * beginTime and endTime are longs; their unit is whatever the response sends, since
         * nothing here converts them.
         */
        private long beginTime;
        private long endTime;
        private double workTimeAll;
        private double workOverTimeAll;
        private List<AttenceWorktimeInfoListBean> attenceWorktimeInfoList;

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public double getWorkTimeAll() {
            return workTimeAll;
        }

        public double getWorkOverTimeAll() {
            return workOverTimeAll;
        }

        public List<AttenceWorktimeInfoListBean> getAttenceWorktimeInfoList() {
            return attenceWorktimeInfoList;
        }

        /**
         * A day node: extending BaseNode lets the node adapter expand it, showing whatever
         * getChildNode returns beneath it.
         */
        public static class AttenceWorktimeInfoListBean extends BaseNode {

            private String strDate;//yyyy-MM-dd
            private double workHours;//当日白班
            private double workOvertimeHours;//当日加班
            /**
             * The parsed records for the day; these are not the node's children until a caller
             * passes them to addChildNode.
             */
            private List<AttenceInfoListBean> attenceInfoList;
            /**
             * transient takes it out of the serialized form; it starts null and only addChildNode
             * fills it.
             */
            private transient List<BaseNode> childNode;

            /**
             * Children are added by the screen after parsing; the list is not part of the JSON.
             */
            public void addChildNode(BaseNode node) {
                // Created on first add, so a day to which nothing was added keeps a null list.
                if (childNode == null) {
                    childNode = new ArrayList<>();
                }
                childNode.add(node);
            }

            @Override
            public List<BaseNode> getChildNode() {
                // Null, not an empty list, for a day with no added children; the adapter then has
                // nothing to expand under it.
                return childNode;
            }

            public String getStrDate() {
                return strDate;
            }

            public double getWorkHours() {
                return workHours;
            }

            public double getWorkOvertimeHours() {
                return workOvertimeHours;
            }

            public List<AttenceInfoListBean> getAttenceInfoList() {
                return attenceInfoList;
            }

            public static class AttenceInfoListBean extends BaseNode {

                private String projCode;
                private long attenceBegintime;
                private long attenceEndtime;
                private double workHours;
                private double workOvertimeHours;

                @Override
                public List<BaseNode> getChildNode() {
                    // Always null: a single clock-in record is a leaf and has nothing beneath it.
                    return null;
                }

                public String getProjCode() {
                    return projCode;
                }

                public long getAttenceBegintime() {
                    return attenceBegintime;
                }

                public long getAttenceEndtime() {
                    return attenceEndtime;
                }

                public double getWorkHours() {
                    return workHours;
                }

                public double getWorkOvertimeHours() {
                    return workOvertimeHours;
                }
            }
        }
    }
}
