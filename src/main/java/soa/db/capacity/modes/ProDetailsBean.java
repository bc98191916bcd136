/*
 * Holds the parsed details of one project: its code, status, name and type, the people tied to it
 * each with a name and phone, a market name and address, a QR code string, two planned times and a
 * day difference. The installation leaders come as a list of name pairs, so a project can have
 * several or none.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * projinfo/getprojinfobyid: one project's details.
 */
public class ProDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String projCode;
        private int status;//1 进行中
        private String projName;
        private String projType;
        private String creator;
        private String creatorPhone;
        private String productionName;
        private String productionPhone;
        private String operationName;
        private String operationPhone;
        private String marketName;
        private String marketAddress;
        private String qrCode;
        /**
         * Both planned times are strings, so comparing them needs parsing first; nothing here
         * checks their format.
         */
        private String planFinishTime;
        private String planCloseTime;
        /**
         * An int taken from the response as is; nothing here derives it from or checks it against
         * the planned times, and a missing value reads as 0.
         */
        private int diffDay;
        /**
         * Null when absent; an empty list and a missing one need the same guard before iterating.
         */
        private List<InstallationLeadersBean> installationLeaders;

        public String getProjCode() {
            return projCode;
        }

        public int getStatus() {
            return status;
        }

        public String getProjName() {
            return projName;
        }

        public String getProjType() {
            return projType;
        }

        public String getCreator() {
            return creator;
        }

        public String getCreatorPhone() {
            return creatorPhone;
        }

        public String getProductionName() {
            return productionName;
        }

        public String getProductionPhone() {
            return productionPhone;
        }

        public String getOperationName() {
            return operationName;
        }

        public String getOperationPhone() {
            return operationPhone;
        }

        public String getMarketName() {
            return marketName;
        }

        public String getMarketAddress() {
            return marketAddress;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getPlanFinishTime() {
            return planFinishTime;
        }

        public String getPlanCloseTime() {
            return planCloseTime;
        }

        public int getDiffDay() {
            return diffDay;
        }

        public List<InstallationLeadersBean> getInstallationLeaders() {
            return installationLeaders;
        }

        public static class InstallationLeadersBean {

            private String truename;
            private String username;

            public String getTruename() {
                return truename;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
