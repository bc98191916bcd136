/*
 * Holds today's worker list for one requested status: each row carries a work type, worker and
 * attendance counts, department, person's name and a date string. The type field is the exception,
 * since the caller sets it after parsing.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * resource/workerstatuslist: today's workers of one status (type 0-3).
 */
public class ResourceListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ResourceWorkerListBean> resourceWorkerList;

        public List<ResourceWorkerListBean> getResourceWorkerList() {
            return resourceWorkerList;
        }

        public static class ResourceWorkerListBean {

            private int type;//请求的type，不来自接口
            private String workType;
            /**
             * workerCount and attenceCount are ints, so a row missing either reads as 0, not null.
             */
            private int workerCount;
            private int attenceCount;
            private String departmentName;
            private String trueName;
            private String strDate;

            public int getType() {
                return type;
            }

            /**
             * Until this is called the field stays 0, so an untagged row looks like a type-0 row;
             * tag every row right after parsing.
             */
            public void setType(int type) {
                this.type = type;
            }

            public String getWorkType() {
                return workType;
            }

            public int getWorkerCount() {
                return workerCount;
            }

            public int getAttenceCount() {
                return attenceCount;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public String getTrueName() {
                return trueName;
            }

            public String getStrDate() {
                return strDate;
            }
        }
    }
}
