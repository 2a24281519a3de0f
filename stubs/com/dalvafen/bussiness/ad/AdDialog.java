// Stand-in for the ad SDK's ad dialog (com.dalvafen.bussiness.ad); the SDK is not served.
package com.dalvafen.bussiness.ad;

/**
 * An ad shown as a dialog over an activity (DeviceMenuView.getAdDialog); a type only.
 */
public class AdDialog {
}
