/*
 * Holds the list of brands; each entry carries only brandCode, with no name or id beside it.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * projinfo/brandlistbyuser: the brands of the user's projects.
 */
public class BrandBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String brandCode;

        public String getBrandCode() {
            return brandCode;
        }
    }
}
