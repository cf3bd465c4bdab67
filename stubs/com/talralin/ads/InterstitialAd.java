/*
 * Stand-in for the ad SDK's interstitial ad unit (an ad service, not rebuilt here): FullScreenAd
 * whose show reports the close.
 */
package com.talralin.ads;

import android.app.Activity;

public class InterstitialAd extends FullScreenAd {

    public interface InterstitialListener {
        void onAdLoaded();

        void onAdClosed();
    }

    private InterstitialListener mListener;

    public InterstitialAd(Activity activity, String slotId) {
    }

    public void setInterstitialListener(InterstitialListener listener) {
        mListener = listener;
    }

    @Override
    void onLoaded() {
        if (mListener != null) {
            mListener.onAdLoaded();
        }
    }

    @Override
    void onShown() {
        if (mListener != null) {
            mListener.onAdClosed();
        }
    }

    @Override
    void onDestroyed() {
        mListener = null;
    }
}
