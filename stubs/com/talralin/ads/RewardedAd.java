/*
 * Stand-in for the ad SDK's rewarded ad unit (an ad service, not rebuilt here): FullScreenAd whose
 * show reports the reward, then the close. The server-side verification values are only kept, as
 * no server is asked.
 */
package com.talralin.ads;

import android.app.Activity;

public class RewardedAd extends FullScreenAd {

    public interface RewardedAdListener {
        void onAdLoaded();

        void onAdRewarded();

        void onAdClosed();
    }

    private RewardedAdListener mListener;
    private String mUserId;
    private String mCustomData;

    public RewardedAd(Activity activity, String slotId) {
    }

    public void setRewardedAdListener(RewardedAdListener listener) {
        mListener = listener;
    }

    public void setUserIdForSSV(String userId) {
        mUserId = userId;
    }

    public void setCustomDataForSSV(String customData) {
        mCustomData = customData;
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
            mListener.onAdRewarded();
            mListener.onAdClosed();
        }
    }

    @Override
    void onDestroyed() {
        mListener = null;
    }
}
