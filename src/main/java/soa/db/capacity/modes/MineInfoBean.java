/*
 * Holds the parsed profile of the signed-in user: id, name, department, role name, avatar and a
 * login time, all read-only. It overlaps LoginModel's user but has no token, so it cannot stand in
 * for that object.
 */
package soa.db.capacity.modes;

/**
 * sysuser/finduser: the signed-in user's profile.
 */
public class MineInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String truename;
        private String departmentName;
        private String roleName;
        private String avatar;
        private long lastLoginTime;

        public int getId() {
            return id;
        }

        public String getTruename() {
            return truename;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getLastLoginTime() {
            return lastLoginTime;
        }
    }
}
