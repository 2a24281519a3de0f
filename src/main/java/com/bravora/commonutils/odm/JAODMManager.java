package com.bravora.commonutils.odm;

/**
 * The brand (flavour) flags the code reads. This build is the default brand: every style flag is
 * false and every forced function is off.
 */
public class JAODMManager {

    public static final JAODMManager mJAODMManager = new JAODMManager();

    private final com.bravora.commonutils.odm.round2.JAIndex jaIndex = new com.bravora.commonutils.odm.round2.JAIndex();

    private final JaMe jaMe = new JaMe();
    private final JaPreviewPlayback jaPreviewPlayback = new JaPreviewPlayback();
    private final JaAddDeviceKinds jaAddDeviceKinds = new JaAddDeviceKinds();
    private final JaGeneral jaGeneral = new JaGeneral();

    public JaMe getJaMe() {
        return jaMe;
    }

    public JaPreviewPlayback getJaPreviewPlayback() {
        return jaPreviewPlayback;
    }

    public JaAddDeviceKinds getJaAddDeviceKinds() {
        return jaAddDeviceKinds;
    }

    /** The home page part of the configuration. */
    public com.bravora.commonutils.odm.round2.JAIndex getJaIndex() {
        return jaIndex;
    }

    public JaGeneral getJaGeneral() {
        return jaGeneral;
    }

    /** Brand styles. */
    public static class JaMe {
        boolean homeGuardLinkStyle;
        boolean lieJuStyle;
        boolean fnkStyle;
        boolean supportGateControl;
        boolean yuanFang;
        boolean enableLTEOnTrialPackage;
        final Style arcctvStyle = new Style();

        public boolean isHomeGuardLinkStyle() {
            return homeGuardLinkStyle;
        }

        public boolean isLieJuStyle() {
            return lieJuStyle;
        }

        public boolean isFNKStyle() {
            return fnkStyle;
        }

        public boolean isSupportGateControl() {
            return supportGateControl;
        }

        public boolean isYuanFang() {
            return yuanFang;
        }

        public boolean isEnableLTEOnTrialPackage() {
            return enableLTEOnTrialPackage;
        }

        public Style getARCCTVStyle() {
            return arcctvStyle;
        }
    }

    /** One optional style of a brand. */
    public static class Style {
        boolean enable;

        public boolean isEnable() {
            return enable;
        }
    }

    /** Preview and playback functions a brand forces on or hides. */
    public static class JaPreviewPlayback {
        boolean forceLightCtrl;
        boolean forcePTZ;
        boolean shareDeviceHideCloudDesk;

        public boolean isForceLightCtrl() {
            return forceLightCtrl;
        }

        public boolean isForcePTZ() {
            return forcePTZ;
        }

        public boolean isShareDeviceHideCloudDesk() {
            return shareDeviceHideCloudDesk;
        }
    }

    /** How devices are added. */
    public static class JaAddDeviceKinds {
        boolean is4GDeviceAdd;
        int passwordConfigWay;

        public boolean isIs4GDeviceAdd() {
            return is4GDeviceAdd;
        }

        public int getPasswordConfigWay() {
            return passwordConfigWay;
        }
    }

    /** General brand settings. */
    public static class JaGeneral {
        final UserSettings userSettings = new UserSettings();

        public UserSettings getUserSettings() {
            return userSettings;
        }
    }

    /** What the brand shows in the user's settings. */
    public static class UserSettings {
        boolean hideOnlineKf;

        public boolean isHideOnlineKf() {
            return hideOnlineKf;
        }
    }
}
