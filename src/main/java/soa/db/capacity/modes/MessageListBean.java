/*
 * Holds one page of parsed messages: a flag saying whether another page exists, and this page's
 * rows, each with its type, title, time, read state and a projCode string. The flag is the only
 * field with a setter, so a caller can change it without touching the rows.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * messagemovement/messagemovementlist: one page of messages.
 */
public class MessageListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean hasNextPage;
        private List<ListBean> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private int messageStatus;//1 权限转移, 2 借调, 3 打卡, 4/5 审核, 7 费用, 20 验收
            private String noticeName;
            private long insertTime;
            private int messageApproveStatus;//1 已读
            /**
             * For that message type, split(",") gives the listed parts at index 0 to 4 in order; a
             * shorter string yields fewer parts, so check the length before indexing.
             */
            private String projCode;//验收消息: "type,projId,orderId,workItemId,projCode"

            public int getId() {
                return id;
            }

            public int getMessageStatus() {
                return messageStatus;
            }

            public String getNoticeName() {
                return noticeName;
            }

            public long getInsertTime() {
                return insertTime;
            }

            public int getMessageApproveStatus() {
                return messageApproveStatus;
            }

            public String getProjCode() {
                return projCode;
            }
        }
    }
}
