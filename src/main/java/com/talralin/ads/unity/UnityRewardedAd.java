/*
 * Wraps a RewardedAd for Unity callers. Construction, loading, showing, the server-side
 * verification setters, the paid-event listener and destroy are all posted to the UI thread. Each
 * of these posted actions null-checks the shared field, which is set asynchronously by the
 * constructor and cleared by destroy. isLoaded reads the field directly on the caller's thread.
 */
package com.talralin.ads.unity;

import com.talralin.ads.RewardedAd;
import com.talralin.ads.common.OnPaidEventListener;
import com.unity3d.player.UnityPlayer;

public class UnityRewardedAd {

    volatile RewardedAd mRewardedAd;

    /**
     * The ad and its listener are attached inside the runnable, so mRewardedAd is null until it
     * runs.
     */
    public UnityRewardedAd(final String slotId, final RewardedAd.RewardedAdListener adListener) {
        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardedAd = new RewardedAd(UnityPlayer.currentActivity, slotId);
                mRewardedAd.setRewardedAdListener(adListener);
            }
        });
    }

    /**
     * Nulls the field after destroying the ad, so every later call becomes a no-op and isLoaded
     * returns false.
     */
    public void destroy() {
        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedAd != null) {
                    mRewardedAd.destroy();
                    mRewardedAd = null;
                }
            }
        });
    }

    /**
     * Not posted to the UI thread, so it can report false if the constructor's runnable has not
     * run yet.
     */
    public boolean isLoaded() {
        RewardedAd rewardedAd = mRewardedAd;
        if (rewardedAd != null) {
            return rewardedAd.isLoaded();
        }

        return false;
    }

    public void loadAd() {
        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedAd != null) {
                    mRewardedAd.loadAd();
                }
            }
        });
    }

    /**
     * Forwards the custom data only if an ad exists when the runnable runs; otherwise the value is
     * discarded silently.
     */
    public void setCustomDataForSSV(final String customData) {
        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedAd != null) {
                    mRewardedAd.setCustomDataForSSV(customData);
                }
            }
        });
    }

    public void setOnPaidEventListener(final OnPaidEventListener onPaidEventListener) {

        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedAd != null) {
                    mRewardedAd.setOnPaidEventListener(onPaidEventListener);
                }
            }
        });
    }

    /**
     * Like the custom-data setter, the user id is dropped when no ad exists.
     */
    public void setUserIdForSSV(final String userId) {
        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedAd !=  null) {
                    mRewardedAd.setUserIdForSSV(userId);
                }
            }
        });
    }

    /**
     * A request for an unloaded or missing ad does nothing, so callers should check isLoaded
     * first.
     */
    public void show() {
        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedAd != null) {
                    if (mRewardedAd.isLoaded()) {
                        mRewardedAd.show();
                    }
                }
            }
        });
    }
}
