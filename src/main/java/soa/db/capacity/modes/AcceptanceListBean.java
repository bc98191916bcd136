/*
 * Wraps one page of the acceptance project list. hasNextPage says whether another page exists, and
 * list holds the projects, each a read-only record of codes, names, status text and creation time.
 */
package soa.db.capacity.modes;

import java.io.Serializable;
import java.util.List;

/**
 * acceptance/acceptanceprojlist: one page of acceptance projects.
 */
public class AcceptanceListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This is a primitive, so a response without this key reads as false, the same as having
         * no further page.
         */
        private boolean hasNextPage;
        private List<ListBean> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Serializable, so a project can be passed on as a whole; any field added here must be
         * serializable too.
         */
        public static class ListBean implements Serializable {

            /**
             * Integer, not int, so a missing id stays null instead of becoming 0.
             */
            private Integer projectId;
            private String projectCode;
            private String projectName;
            private String brand;
            private String pmName;
            private String plantManagerId;
            private String createTime;
            private String strStatus;

            public Integer getProjectId() {
                return projectId;
            }

            public String getProjectCode() {
                return projectCode;
            }

            public String getProjectName() {
                return projectName;
            }

            public String getBrand() {
                return brand;
            }

            public String getPmName() {
                return pmName;
            }

            public String getPlantManagerId() {
                return plantManagerId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getStrStatus() {
                return strStatus;
            }
        }
    }
}
