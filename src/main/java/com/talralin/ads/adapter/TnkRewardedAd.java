/*
 * Adapts a Tnk interstitial-style ad item to the rewarded custom-event contract, translating Tnk
 * listener callbacks into RCustomEventListener calls. requestAd builds a new InterstitialAdItem
 * around an anonymous AdListener and starts loading, show plays it only once it reports loaded,
 * and destroy detaches the listener and drops the item. Every callback null-checks the
 * custom-event listener.
 */
package com.talralin.ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.talralin.ads.common.RCustomEventListener;
import com.talralin.ads.common.RewardedCustomEvent;
import com.talralin.util.ADXLogUtil;
import com.tnkfactory.ad.AdError;
import com.tnkfactory.ad.AdItem;
import com.tnkfactory.ad.AdListener;
import com.tnkfactory.ad.InterstitialAdItem;

import java.util.Map;

public class TnkRewardedAd extends RewardedCustomEvent {

    private static final String TAG = TnkRewardedAd.class.getSimpleName();

    private Activity mActivity;
    private String mAdUnitId;
    /**
     * The Tnk item that is shown as the rewarded ad; it is null before the first request and after
     * destroy, which show and destroy both check.
     */
    private InterstitialAdItem mRewardedAd;

    /**
     * Receives every forwarded event; callbacks read it at call time, so a null value silently
     * drops events.
     */
    private RCustomEventListener mCustomEventListener;

    /**
     * Value passed to onPaidEvent on every impression.
     */
    private double mEcpm;
    private boolean mTestMode;

    public TnkRewardedAd() {

    }

    @Override
    public void loadAd(Context context, final Map<String, String> serverExtras, final RCustomEventListener customEventListener) {
        ADXLogUtil.d(TAG, ":::loadAd:::");
        mActivity = (Activity) context;
        mCustomEventListener = customEventListener;
        mAdUnitId = serverExtras.get("ad_unit_id");
        mEcpm = Double.parseDouble(serverExtras.get("ecpm"));
        requestAd();
    }

    @Override
    public void show() {
        ADXLogUtil.d(TAG, ":::show:::");
        // Both checks are needed: a null item means nothing was requested or it was destroyed, and
        // an unloaded item has nothing to show, so the call only logs.
        if (mRewardedAd != null && mRewardedAd.isLoaded()) {
            mRewardedAd.show();
        } else {
            ADXLogUtil.d(TAG, "The rewarded ad wasn't loaded yet.");
        }
    }

    @Override
    public void destroy() {
        ADXLogUtil.d(TAG, ":::destroy:::");
        if (mRewardedAd != null) {
            // Clears the item's listener before releasing it, so the item no longer holds the
            // anonymous listener that forwards to mCustomEventListener.
            mRewardedAd.setListener(null);
            mRewardedAd = null;
        }
    }

    /**
     * Each call replaces mRewardedAd with a fresh item bound to mActivity and mAdUnitId, then
     * calls load; results come back only through the listener callbacks.
     */
    private void requestAd() {
        ADXLogUtil.logAdapterEvent("Tnk", "RewardedAd", "Load");
        mRewardedAd = new InterstitialAdItem(mActivity, mAdUnitId, new AdListener() {
            @Override
            public void onClick(AdItem adItem) {
                ADXLogUtil.logAdapterEvent("Tnk", "RewardedAd", "Click");
                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdClicked();
                }
            }

            @Override
            public void onClose(AdItem adItem, int type) {
                ADXLogUtil.logAdapterEvent("Tnk", "RewardedAd", "Closed");
                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdClosed();
                }
            }

            @Override
            public void onError(AdItem adItem, AdError adError) {
                ADXLogUtil.logAdapterEvent("Tnk", "RewardedAd", "Failure, " + adError.getMessage());
                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdError();
                }
            }

            @Override
            public void onLoad(AdItem adItem) {
                ADXLogUtil.logAdapterEvent("Tnk", "RewardedAd", "Success");
                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdLoaded();
                }
            }

            @Override
            public void onShow(AdItem adItem) {
                ADXLogUtil.logAdapterEvent("Tnk", "RewardedAd", "Impression");
                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdImpression();
                    // The impression and the paid event fire together, so each show reports mEcpm
                    // once.
                    mCustomEventListener.onPaidEvent(mEcpm);
                }
            }

            @Override
            public void onVideoCompletion(AdItem adItem, int verifyCode) {
                ADXLogUtil.logAdapterEvent("Tnk", "RewardedAd", "Reward");
                // The reward fires only when the completion code is at least
                // VIDEO_VERIFY_SUCCESS_SELF; a lower code is still logged as "Reward" but grants
                // nothing.
                if (verifyCode >= AdListener.VIDEO_VERIFY_SUCCESS_SELF) {
                    if (mCustomEventListener != null) {
                        mCustomEventListener.onAdRewarded();
                    }
                }
            }
        });
        mRewardedAd.load();
    }
}
