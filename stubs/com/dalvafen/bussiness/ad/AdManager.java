// Stand-in for the ad SDK's factory (com.dalvafen.bussiness.ad); the SDK is not served.
package com.dalvafen.bussiness.ad;

import android.content.Context;

/**
 * Creates SDK ads. The stand-in has no ad network, so it has no ad for any placement and
 * callers fall back to the server's own ads.
 */
public class AdManager {

    public static BaseAd createAd(Context context, ADTYPE type) {
        return null;
    }
}
