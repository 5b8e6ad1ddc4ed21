/*
 * Plain data tree for the maintenance switch and the app version limits. The maintenance part
 * holds an on/off flag, a white list and two language-keyed messages. The version part reaches
 * down to the Android minimum and current version strings. There are no setters or constructors,
 * so a fresh instance holds only null and false, and every value comes from whatever fills the
 * private fields directly.
 */
package com.cydavia.buxi.net.buxi;

import java.util.List;

/**
 * The maintenance and version data (Firebase real/common/master_data/MAINTENANCE).
 */
public class MaintenanceInfo {
    private MaintenanceBean maintenance;
    private VersionBean version;

    public MaintenanceBean getMaintenance() {
        return maintenance;
    }

    public VersionBean getVersion() {
        return version;
    }

    public static class MaintenanceBean {
        /**
         * Read through isIsActive; stays false when nothing sets it.
         */
        private boolean isActive;
        /**
         * Null when absent; the getter hands out the list itself.
         */
        private List<String> whiteList;
        private CustomMessageBean customMessage;
        private InstantMessageBean instantMessage;

        public boolean isIsActive() {
            return isActive;
        }

        public List<String> getWhiteList() {
            return whiteList;
        }

        public CustomMessageBean getCustomMessage() {
            return customMessage;
        }

        public InstantMessageBean getInstantMessage() {
            return instantMessage;
        }

        /** A message in each of the app's languages. */
        public static class CustomMessageBean {
            private String ko;
            private String en;
            private String ja;
            private String zhRcn;
            private String zhRtw;

            public String getKo() {
                return ko;
            }

            public String getEn() {
                return en;
            }

            public String getJa() {
                return ja;
            }

            public String getZhRcn() {
                return zhRcn;
            }

            public String getZhRtw() {
                return zhRtw;
            }
        }

        /**
         * Adds no fields: it carries the same five language strings as CustomMessageBean, held in
         * the instantMessage field.
         */
        public static class InstantMessageBean extends CustomMessageBean {
        }
    }

    public static class VersionBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private AndroidBean android;

            public AndroidBean getAndroid() {
                return android;
            }

            public static class AndroidBean {
                /**
                 * Both versions are kept as text, as received, and are null when missing.
                 */
                private String minimum;
                private String current;

                public String getMinimum() {
                    return minimum;
                }

                public String getCurrent() {
                    return current;
                }
            }
        }
    }
}
