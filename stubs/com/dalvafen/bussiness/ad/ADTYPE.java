// Stand-in for the ad SDK's ad types (com.dalvafen.bussiness.ad); the SDK is not served.
package com.dalvafen.bussiness.ad;

/**
 * Ad placements the SDK knows.
 */
public enum ADTYPE {
    PRE_INTERACT
}
