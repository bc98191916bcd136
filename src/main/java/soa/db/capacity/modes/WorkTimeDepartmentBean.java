/*
 * Holds a department list whose data is the JSON array itself, each element an id and name pair.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * etdepartment/departmentleaderlist and etdepartment/getdepartmentlist: departments, one tab each.
 */
public class WorkTimeDepartmentBean {

    /**
     * A list directly, not a DataBean wrapping one as in the other responses, so an empty response
     * gives a null or empty list.
     */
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
