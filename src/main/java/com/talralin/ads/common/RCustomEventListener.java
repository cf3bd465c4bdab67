package com.talralin.ads.common;

/**
 * What a rewarded custom event reports back to the mediation.
 */
public interface RCustomEventListener {

    void onAdLoaded();

    void onAdError();

    void onAdImpression();

    void onPaidEvent(double ecpm);

    void onAdClicked();

    void onAdClosed();

    void onAdRewarded();
}
