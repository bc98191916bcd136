/*
 * Holds the city list of one province under data.cityList. Each city carries only its name, so
 * callers work with names and no city id.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * resource/getcity: the cities of one province.
 */
public class CityBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CityListBean> cityList;

        public List<CityListBean> getCityList() {
            return cityList;
        }

        public static class CityListBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
