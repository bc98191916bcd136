/*
 * Holds the parsed sign-in response: a single user object under data, reached through
 * getData().getUser(). It carries the token together with identity, department, leader, work type
 * and role fields. Both the data and user levels can be null, so each step of that chain needs a
 * check when the response is incomplete.
 */
package soa.db.capacity.modes;

/**
 * auth/login: the signed-in user.
 */
public class LoginModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {

            /**
             * Returned as is, with no setter, so a new token needs a newly parsed object.
             */
            private String token;
            private int id;
            private String username;
            private String phone;
            private int departmentId;
            private String departmentName;
            private int leaderId;
            private int worktypeId;
            private int leaderTopId;
            private int roleId;
            /**
             * A separate int from roleId; nothing here compares or reconciles the two, and both
             * read 0 when missing.
             */
            private int roleOriginalId;
            private String truename;
            /**
             * A long, so values beyond the int range fit, unlike the other numeric fields here.
             */
            private long lastLoginTime;
            private String worktypeName;
            private String roleName;
            private int status;

            public String getToken() {
                return token;
            }

            public int getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getPhone() {
                return phone;
            }

            public int getDepartmentId() {
                return departmentId;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public int getLeaderId() {
                return leaderId;
            }

            public int getWorktypeId() {
                return worktypeId;
            }

            public int getLeaderTopId() {
                return leaderTopId;
            }

            public int getRoleId() {
                return roleId;
            }

            public int getRoleOriginalId() {
                return roleOriginalId;
            }

            public String getTruename() {
                return truename;
            }

            public long getLastLoginTime() {
                return lastLoginTime;
            }

            public String getWorktypeName() {
                return worktypeName;
            }

            public String getRoleName() {
                return roleName;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
