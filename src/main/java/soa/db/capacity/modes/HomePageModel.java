/*
 * Holds the parsed home page response: the user's role number plus five lists for menus, banners,
 * card switches, notices and popups. Each menu entry wraps a config object whose children list
 * nests sub-entries one level deep, and the switches are plain code and value string pairs. Each
 * list stays null unless the parser fills it, so callers check before iterating.
 */
package soa.db.capacity.modes;

import java.io.Serializable;
import java.util.List;

/**
 * home/homeinfoversion: menus, banners, card switches, notices and popups of the home page.
 */
public class HomePageModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * An int, so a missing role reads as 0.
         */
        private int role;
        private List<NormalMenuBean> normalMenu;
        private List<BannerInfosBean> bannerInfos;
        /**
         * Uses the top-level CardSwitch type rather than a nested bean, so code outside DataBean
         * can name it as HomePageModel.CardSwitch.
         */
        private List<CardSwitch> cardSwitchList;
        private List<MessageMovementsBean> messageMovements;
        private List<PopInfosBean> popInfos;

        public int getRole() {
            return role;
        }

        public List<NormalMenuBean> getNormalMenu() {
            return normalMenu;
        }

        public List<BannerInfosBean> getBannerInfos() {
            return bannerInfos;
        }

        public List<CardSwitch> getCardSwitchList() {
            return cardSwitchList;
        }

        public List<MessageMovementsBean> getMessageMovements() {
            return messageMovements;
        }

        public List<PopInfosBean> getPopInfos() {
            return popInfos;
        }

        public static class NormalMenuBean {

            /**
             * The menu fields sit one level down inside cfgMenu, so a menu row without that object
             * has no name or url to show.
             */
            private CfgMenuBean cfgMenu;

            public CfgMenuBean getCfgMenu() {
                return cfgMenu;
            }

            /**
             * Serializable so the whole menu, children included, can go through Java
             * serialization; that works only because Children is Serializable too, while
             * NormalMenuBean itself is not.
             */
            public static class CfgMenuBean implements Serializable {

                private String name;
                private String remark;
                private String url;
                private String code;
                /**
                 * Sub-entries carry the same code, name, remark and url fields but no children of
                 * their own, so the menu tree is at most two levels deep.
                 */
                private List<Children> children;

                public String getName() {
                    return name;
                }

                public String getRemark() {
                    return remark;
                }

                public String getUrl() {
                    return url;
                }

                public String getCode() {
                    return code;
                }

                public List<Children> getChildren() {
                    return children;
                }

                public static class Children implements Serializable {

                    private String code;
                    private String name;
                    private String remark;
                    private String url;

                    public String getCode() {
                        return code;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getRemark() {
                        return remark;
                    }

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }

        public static class BannerInfosBean {

            private String bannerImg;
            private String bannerName;
            private String bannerContent;

            public String getBannerImg() {
                return bannerImg;
            }

            public String getBannerName() {
                return bannerName;
            }

            public String getBannerContent() {
                return bannerContent;
            }
        }

        public static class MessageMovementsBean {

            private String noticeName;

            public String getNoticeName() {
                return noticeName;
            }
        }

        public static class PopInfosBean {

            private int id;
            /**
             * Shares the bannerContent name with BannerInfosBean, but a popup has no image or name
             * field here.
             */
            private String bannerContent;

            public int getId() {
                return id;
            }

            public String getBannerContent() {
                return bannerContent;
            }
        }
    }

    /**
     * A switch saved into the "Login" preferences as code = value, e.g. BK = "1".
     */
    public static class CardSwitch {

        private String code;
        /**
         * Kept as a string, so a value such as "1" is compared as text, not as a number.
         */
        private String value;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }
}
