/*
 * Stand-in for the ad SDK's banner ad unit (an ad service, not rebuilt here): a plain grey view that
 * reports loaded on every loadAd until it is destroyed.
 */
package com.talralin.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.talralin.ads.common.AdConstants;

public class BannerAd extends View {

    public interface BannerListener {
        void onAdLoaded();
    }

    private BannerListener mListener;

    public BannerAd(Context context, String unitId, AdConstants.BANNER_AD_SIZE adSize) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setBannerListener(BannerListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        if (mListener != null) {
            mListener.onAdLoaded();
        }
    }

    public void destroy() {
        mListener = null;
    }
}
