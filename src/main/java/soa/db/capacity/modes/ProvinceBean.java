/*
 * Holds the province list: each entry carries a display name and a jpCode string, both read
 * straight from the response.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * resource/getprovince: the provinces.
 */
public class ProvinceBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ProvinceListBean> provinceList;

        public List<ProvinceListBean> getProvinceList() {
            return provinceList;
        }

        public static class ProvinceListBean {

            private String name;
            /**
             * Passed through as given; nothing here builds it from the name.
             */
            private String jpCode;

            public String getName() {
                return name;
            }

            public String getJpCode() {
                return jpCode;
            }
        }
    }
}
