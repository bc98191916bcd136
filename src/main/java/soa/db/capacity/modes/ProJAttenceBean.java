/*
 * Holds the parsed attendance summary across projects: counts of ongoing and complete projects,
 * overall hour totals, and a row per project with its own hours. Hours are doubles at both levels,
 * and the totals are taken from the response rather than summed from the rows here.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * projinfo/getprojattencelist: projects with their attendance hours.
 */
public class ProJAttenceBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * An int flag read as is; nothing here gives meaning to its values, and a missing one
         * reads as 0.
         */
        private int isyesterday;
        private int ongoing;
        private int complete;
        /**
         * Doubles carry fractional hours such as 7.5; format them for display, since double
         * arithmetic can show values like 0.30000000000000004.
         */
        private double totalHours;
        private double workHours;
        private double workOvertimeHours;
        private List<ProjInfoListBean> projInfoList;

        public int getIsyesterday() {
            return isyesterday;
        }

        public int getOngoing() {
            return ongoing;
        }

        public int getComplete() {
            return complete;
        }

        public double getTotalHours() {
            return totalHours;
        }

        public double getWorkHours() {
            return workHours;
        }

        public double getWorkOvertimeHours() {
            return workOvertimeHours;
        }

        public List<ProjInfoListBean> getProjInfoList() {
            return projInfoList;
        }

        /**
         * Same descriptive fields as the other project list rows but a separate class, so the
         * hours live only here.
         */
        public static class ProjInfoListBean {

            private int status;
            private String projCode;
            private String projName;
            private String brandCode;
            private String projType;
            private String operationManager;
            private String productionManager;
            private String orderTime;
            /**
             * Sits beside workHours and workOvertimeHours, but this class never checks that it
             * equals their sum; 8 and 2 need not give 10.
             */
            private double totalHours;
            private double workHours;
            private double workOvertimeHours;

            public int getStatus() {
                return status;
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

            public double getTotalHours() {
                return totalHours;
            }

            public double getWorkHours() {
                return workHours;
            }

            public double getWorkOvertimeHours() {
                return workOvertimeHours;
            }
        }
    }
}
