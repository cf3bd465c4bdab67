/*
 * Stand-in for what the ad SDK's full-screen ad units share (an ad service, not rebuilt here):
 * loadAd loads at once; show of a loaded ad reports a paid impression at a fixed eCPM, then
 * hands on to the unit, and leaves the ad not loaded.
 */
package com.talralin.ads;

import com.talralin.ads.common.OnPaidEventListener;

abstract class FullScreenAd {

    /** The eCPM that this stand-in reports for every impression. */
    public static final double ECPM = 1.5;

    private OnPaidEventListener mOnPaidEventListener;
    private boolean mLoaded;

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mOnPaidEventListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd() {
        mLoaded = true;
        onLoaded();
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        if (mOnPaidEventListener != null) {
            mOnPaidEventListener.onPaidEvent(ECPM);
        }
        onShown();
    }

    public void destroy() {
        mOnPaidEventListener = null;
        onDestroyed();
    }

    abstract void onLoaded();

    abstract void onShown();

    abstract void onDestroyed();
}
