/*
 * Stand-in for the Tnk ad SDK (an ad service, not rebuilt here): an ad item's callbacks, each doing
 * nothing unless overridden.
 */
package com.tnkfactory.ad;

public abstract class AdListener {

    /** The completion code of a video that was watched to its end. */
    public static final int VIDEO_VERIFY_SUCCESS_SELF = 1;

    public void onClick(AdItem adItem) {
    }

    public void onClose(AdItem adItem, int type) {
    }

    public void onError(AdItem adItem, AdError error) {
    }

    public void onLoad(AdItem adItem) {
    }

    public void onShow(AdItem adItem) {
    }

    public void onVideoCompletion(AdItem adItem, int verifyCode) {
    }
}
