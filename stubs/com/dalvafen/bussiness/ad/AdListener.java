// Stand-in for the ad SDK's ad listener (com.dalvafen.bussiness.ad); the SDK is not served.
package com.dalvafen.bussiness.ad;

/**
 * Events of one SDK ad.
 */
public interface AdListener {

    void onAdLoaded();

    void onAdClicked(String url);

    void onAdClosed();
}
