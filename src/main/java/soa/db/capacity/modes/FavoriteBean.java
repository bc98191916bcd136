/*
 * Holds a parsed contact list: each entry names a person by user id, name, post, phone and avatar,
 * plus its own favoriteId and an update value. The same entry shape serves both the favourites and
 * the recent-calls lists.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * sysuser/myfavorite: favourites (type 1) or recent calls (type 2).
 */
public class FavoriteBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int favoriteId;
        private int userId;
        private String trueName;
        private String post;
        private String phone;
        private String avatar;
        /**
         * Held as a long, so values beyond the int range fit.
         */
        private long updatetime;

        public int getFavoriteId() {
            return favoriteId;
        }

        public int getUserId() {
            return userId;
        }

        public String getTrueName() {
            return trueName;
        }

        public String getPost() {
            return post;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getUpdatetime() {
            return updatetime;
        }
    }
}
