/*
 * Holds the parsed card of one worker as a single DataBean of read-only fields. Every numeric
 * field is a primitive int, so a missing value reads as 0 and cannot be told apart from a sent 0,
 * which matters for flags such as isShow.
 */
package soa.db.capacity.modes;

/**
 * sysuser/getuserinfobyid: one worker's card.
 */
public class InformationBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String avatar;
        /**
         * Lower-case truename here, unlike trueName in the contact beans, so the response key must
         * match this spelling.
         */
        private String truename;
        private String phone;
        private String departmentName;
        private String post;
        private int sex;//1 男
        private int status;
        private int isShow;//0 未收藏
        private int pass;//收藏id

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTruename() {
            return truename;
        }

        public String getPhone() {
            return phone;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getPost() {
            return post;
        }

        public int getSex() {
            return sex;
        }

        public int getStatus() {
            return status;
        }

        public int getIsShow() {
            return isShow;
        }

        public int getPass() {
            return pass;
        }
    }
}
