/*
 * Holds a flat list of departments, each entry only an id and a name, with nothing nested below
 * it.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * A department list: one tab per department.
 */
public class DepartListModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
