/*
 * Stand-in for the Tnk ad SDK's interstitial item (an ad service, not rebuilt here): load succeeds
 * for any non-empty placement id; show of a loaded item reports the show, a video watched to its
 * end and the close.
 */
package com.tnkfactory.ad;

import android.app.Activity;

public class InterstitialAdItem implements AdItem {

    private final String mPlacementId;
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAdItem(Activity activity, String placementId, AdListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void load() {
        mLoaded = mPlacementId != null && !mPlacementId.isEmpty();
        if (mListener == null) {
            return;
        }
        if (mLoaded) {
            mListener.onLoad(this);
        } else {
            mListener.onError(this, new AdError("No placement id"));
        }
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        if (mListener != null) {
            mListener.onShow(this);
            mListener.onVideoCompletion(this, AdListener.VIDEO_VERIFY_SUCCESS_SELF);
            mListener.onClose(this, 0);
        }
    }
}
