package com.talralin.ads.common;

/**
 * Told the eCPM of each paid impression.
 */
public interface OnPaidEventListener {

    void onPaidEvent(double ecpm);
}
