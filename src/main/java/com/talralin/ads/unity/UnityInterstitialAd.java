/*
 * Wraps an InterstitialAd for calls coming from Unity. Every action except isLoaded is posted to
 * the UI thread. Each posted action null-checks the shared field, because the constructor creates
 * the ad asynchronously and destroy clears it.
 */
package com.talralin.ads.unity;

import com.talralin.ads.InterstitialAd;
import com.talralin.ads.common.OnPaidEventListener;
import com.unity3d.player.UnityPlayer;

public class UnityInterstitialAd {

    volatile InterstitialAd mInterstitialAd;

    /**
     * mInterstitialAd stays null until this runnable runs, so calls made before then do nothing or
     * report not loaded.
     */
    public UnityInterstitialAd(final String slotId, final InterstitialAd.InterstitialListener adListener) {

        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd = new InterstitialAd(UnityPlayer.currentActivity, slotId);
                mInterstitialAd.setInterstitialListener(adListener);
            }
        });
    }

    public void destroy() {
        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    mInterstitialAd.destroy();
                    mInterstitialAd = null;
                }
            }
        });
    }

    /**
     * Runs directly on the caller's thread instead of being posted, and returns false while the ad
     * is absent.
     */
    public boolean isLoaded() {
        InterstitialAd interstitialAd = mInterstitialAd;
        if (interstitialAd != null) {
            return interstitialAd.isLoaded();
        }

        return false;
    }

    public void loadAd() {
        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    mInterstitialAd.loadAd();
                }
            }
        });
    }

    /**
     * The listener is dropped without notice if no ad exists when the runnable runs.
     */
    public void setOnPaidEventListener(final OnPaidEventListener onPaidEventListener) {

        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    mInterstitialAd.setOnPaidEventListener(onPaidEventListener);
                }
            }
        });
    }

    /**
     * Shows only a loaded ad; otherwise the call does nothing and sends no callback.
     */
    public void show() {
        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            }
        });
    }
}
