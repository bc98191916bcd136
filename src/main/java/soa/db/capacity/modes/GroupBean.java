/*
 * Holds the parsed member list of one department, one entry per person with user id, name, post,
 * avatar and phone. It matches the keyword search entry field for field but is a separate class,
 * so changing one does not change the other.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * sysuser/contactssearch (by departmentid): the members of one department.
 */
public class GroupBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int userId;
        private String trueName;
        private String post;
        private String avatar;
        private String phone;

        public int getUserId() {
            return userId;
        }

        public String getTrueName() {
            return trueName;
        }

        public String getPost() {
            return post;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPhone() {
            return phone;
        }
    }
}
