package com.talralin.ads.common;

import android.content.Context;

import java.util.Map;

/**
 * A network's rewarded ad, as the mediation loads, shows and destroys it.
 */
public abstract class RewardedCustomEvent {

    public abstract void loadAd(Context context, Map<String, String> serverExtras, RCustomEventListener customEventListener);

    public abstract void show();

    public abstract void destroy();
}
