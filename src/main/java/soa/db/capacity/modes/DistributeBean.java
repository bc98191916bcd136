/*
 * Holds today's project distribution. projectListVos is one object, not a list, holding a total
 * workerCount and the project list. Each project carries its ids, its place, and its own
 * workerCount and personCount.
 */
package soa.db.capacity.modes;

import java.io.Serializable;
import java.util.List;

/**
 * resource/getresourceproject: today's projects with clocked-in workers.
 */
public class DistributeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ProjectListVosBean projectListVos;

        public ProjectListVosBean getProjectListVos() {
            return projectListVos;
        }

        public static class ProjectListVosBean {

            /**
             * A separate value from the projects' counts; this class does not derive it by summing
             * projectVoList.
             */
            private int workerCount;
            private List<ProjectVoListBean> projectVoList;

            public int getWorkerCount() {
                return workerCount;
            }

            public List<ProjectVoListBean> getProjectVoList() {
                return projectVoList;
            }

            /**
             * Serializable, so a single project can be passed on whole; any field added must be
             * serializable too.
             */
            public static class ProjectVoListBean implements Serializable {

                private int projId;
                private String projCode;
                private String projName;
                private String province;
                private String city;
                /**
                 * workerCount and personCount are two distinct counts stored side by side, and
                 * neither is derived from the other here.
                 */
                private int workerCount;
                private int personCount;

                public int getProjId() {
                    return projId;
                }

                public String getProjCode() {
                    return projCode;
                }

                public String getProjName() {
                    return projName;
                }

                public String getProvince() {
                    return province;
                }

                public String getCity() {
                    return city;
                }

                public int getWorkerCount() {
                    return workerCount;
                }

                public int getPersonCount() {
                    return personCount;
                }
            }
        }
    }
}
