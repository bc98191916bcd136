/*
 * Holds the parsed list of installation projects with their money figures: ongoing and complete
 * counts, three BigDecimal totals, and one row per project with its own budget, loan and cost
 * amounts. Each project row carries a list of dated cost groups; each group is an expandable tree
 * node whose entries are leaf nodes. The parsed entry list and the tree's child list are separate,
 * so a caller must copy entries in with addChildNode before a group can expand to show them.
 */
package soa.db.capacity.modes;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * costinfo/getcostinstallationlist: installation projects with budget, loan and cost.
 */
public class InstallCostListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int ongoing;
        private int complete;
        /**
         * BigDecimal keeps money exact; the three totals come from the response and are not
         * recomputed from the project rows, and any of them is null if absent, so add or compareTo
         * on it needs a null check first.
         */
        private BigDecimal budgetAmountTotal;
        private BigDecimal loanAmountTotal;
        private BigDecimal costAmountTotal;
        private List<ProjInfoListBean> projInfoList;

        public int getOngoing() {
            return ongoing;
        }

        public int getComplete() {
            return complete;
        }

        public BigDecimal getBudgetAmountTotal() {
            return budgetAmountTotal;
        }

        public BigDecimal getLoanAmountTotal() {
            return loanAmountTotal;
        }

        public BigDecimal getCostAmountTotal() {
            return costAmountTotal;
        }

        public List<ProjInfoListBean> getProjInfoList() {
            return projInfoList;
        }

        /**
         * Serializable together with the cost groups and entries below, so a project row can be
         * passed whole through Java serialization.
         */
        public static class ProjInfoListBean implements Serializable {

            private int status;
            private String projCode;
            private String projName;
            private String brandCode;
            private String projType;
            private String operationManager;
            private String productionManager;
            private String orderTime;
            private BigDecimal budgetAmount;
            private BigDecimal loanAmount;
            private BigDecimal costAmount;
            private List<CostAmountVoListBean> costAmountVoList;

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

            public BigDecimal getBudgetAmount() {
                return budgetAmount;
            }

            public BigDecimal getLoanAmount() {
                return loanAmount;
            }

            public BigDecimal getCostAmount() {
                return costAmount;
            }

            public List<CostAmountVoListBean> getCostAmountVoList() {
                return costAmountVoList;
            }

            public static class CostAmountVoListBean extends BaseExpandNode implements Serializable {

                private String strDate;
                private BigDecimal amount;//当日合计
                private List<CostInfoStrDateBean> costInfoStrDate;
                /**
                 * Transient, so Java serialization of a project row drops the added tree children;
                 * on the copy this reads null until addChildNode runs again.
                 */
                private transient List<BaseNode> childNode;

                /**
                 * Children are added by the screen after parsing; the list is not part of the JSON.
                 */
                public void addChildNode(BaseNode node) {
                    // Lazy creation means a group that never received a child returns null from
                    // getChildNode, which the node adapter treats as nothing to expand.
                    if (childNode == null) {
                        childNode = new ArrayList<>();
                    }
                    childNode.add(node);
                }

                @Override
                public List<BaseNode> getChildNode() {
                    return childNode;
                }

                public String getStrDate() {
                    return strDate;
                }

                public BigDecimal getAmount() {
                    return amount;
                }

                public List<CostInfoStrDateBean> getCostInfoStrDate() {
                    return costInfoStrDate;
                }

                /**
                 * Leaf of the cost tree; its amount is a single entry's figure, and the group's
                 * amount is never summed from these entries here.
                 */
                public static class CostInfoStrDateBean extends BaseNode implements Serializable {

                    private String remark;
                    private BigDecimal amount;

                    @Override
                    public List<BaseNode> getChildNode() {
                        return null;
                    }

                    public String getRemark() {
                        return remark;
                    }

                    public BigDecimal getAmount() {
                        return amount;
                    }
                }
            }
        }
    }
}
