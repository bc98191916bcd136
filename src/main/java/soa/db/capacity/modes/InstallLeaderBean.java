/*
 * Holds the parsed project list for an installation leader: ongoing and complete counts, one
 * BigDecimal total cost, and a row per project. Each row has a numeric id alongside projCode, a
 * loan amount and a remark kept as a string, with no per-day cost breakdown, unlike the
 * installation cost list.
 */
package soa.db.capacity.modes;

import java.math.BigDecimal;
import java.util.List;

/**
 * costinfo/getinstallationproj: the installation leader's projects and costs.
 */
public class InstallLeaderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int ongoing;
        private int complete;
        /**
         * Null when the response omits it, so callers check before formatting or adding.
         */
        private BigDecimal totalCost;
        private List<ProjInfoListBean> projInfoList;

        public int getOngoing() {
            return ongoing;
        }

        public int getComplete() {
            return complete;
        }

        public BigDecimal getTotalCost() {
            return totalCost;
        }

        public List<ProjInfoListBean> getProjInfoList() {
            return projInfoList;
        }

        public static class ProjInfoListBean {

            /**
             * The only project row in these beans with a numeric id; the others identify rows by
             * projCode alone.
             */
            private int id;
            private int status;
            private String projCode;
            private String projName;
            private String brandCode;
            private String projType;
            private String operationManager;
            private String productionManager;
            private String orderTime;
            /**
             * Held as a string, so using it as a number needs parsing, and Integer.parseInt throws
             * on empty or non-numeric text.
             */
            private String remark;//录入项数
            private BigDecimal loanAmount;

            public int getId() {
                return id;
            }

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

            public String getRemark() {
                return remark;
            }

            public BigDecimal getLoanAmount() {
                return loanAmount;
            }
        }
    }
}
