/*
 * Holds the parsed worker-status response: a total worker count and a list of per-status counts,
 * each with its label and number. The list keeps the order the response gives; nothing here sorts
 * or checks it.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * resource/workerstatus: today's worker count by status (厂内, 厂外, 未打卡 in that order).
 */
public class DynamicBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ResourceVoBean resourceVo;

        public ResourceVoBean getResourceVo() {
            return resourceVo;
        }

        public static class ResourceVoBean {

            /**
             * An int, so an absent total reads as 0; it is stored as sent and not summed from
             * workTypeCount.
             */
            private int workerCount;
            private List<WorkTypeCountBean> workTypeCount;

            public int getWorkerCount() {
                return workerCount;
            }

            public List<WorkTypeCountBean> getWorkTypeCount() {
                return workTypeCount;
            }

            public static class WorkTypeCountBean {

                private String workType;
                private int workerCount;

                public String getWorkType() {
                    return workType;
                }

                public int getWorkerCount() {
                    return workerCount;
                }
            }
        }
    }
}
