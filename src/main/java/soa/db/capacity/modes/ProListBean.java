/*
 * Holds one page of the project list: data wraps a hasNextPage flag and the page's rows, and each
 * row describes one project by code, name, status, type, brand, managers, devices and order time.
 * No field has an initialiser, so each keeps its Java default (null, 0 or false) until the
 * response fills it. Only hasNextPage can be changed afterwards.
 */
package soa.db.capacity.modes;

import java.io.Serializable;
import java.util.List;

/**
 * projinfo/projlistbyuser and projinfo/v2/projlistbyuser: one page of projects.
 */
public class ProListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A caller decides from this flag whether to ask for another page; it is the only value
         * here with a setter, so it can be overridden after parsing.
         */
        private boolean hasNextPage;
        private List<ListBean> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Only the row class is Serializable, so single project rows can go through Java
         * serialization, but DataBean and ProListBean cannot.
         */
        public static class ListBean implements Serializable {

            private int id;
            private int status;//1 进行中
            private String devices;//null = 无考勤设备
            private String projCode;
            private String projName;
            private String brandCode;
            private String projType;
            private String operationManager;
            private String productionManager;
            /**
             * Kept as the raw string from the response; nothing here parses it as a date.
             */
            private String orderTime;

            public int getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public String getDevices() {
                return devices;
            }

            public String getProjCode() {
                return projCode;
            }

            public String getProjName() {
                return projName;
            }

            public String getBrandCode() {
                return brandCode;
            }

            public String getProjType() {
                return projType;
            }

            public String getOperationManager() {
                return operationManager;
            }

            public String getProductionManager() {
                return productionManager;
            }

            public String getOrderTime() {
                return orderTime;
            }
        }
    }
}
