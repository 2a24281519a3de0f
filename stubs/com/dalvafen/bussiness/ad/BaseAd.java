// Stand-in for the ad SDK's ad (com.dalvafen.bussiness.ad); the SDK is not served.
package com.dalvafen.bussiness.ad;

/**
 * One SDK ad: loads, then shows itself, reporting to its listener.
 */
public abstract class BaseAd {

    protected AdListener listener;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public abstract void load();

    public abstract void show();
}
