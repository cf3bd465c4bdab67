/*
 * Runs the Tnk rewarded adapter against the stub Tnk SDK and records every callback it sends back
 * to the mediation as a string, in order.
 */
package com.talralin.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.talralin.ads.common.RCustomEventListener;
import com.tnkfactory.ad.AdItem;
import com.tnkfactory.ad.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TnkRewardedAdTest {

    /**
     * A list, so that one assertEquals checks both the order of the callbacks and that nothing
     * else was sent.
     */
    static class Events extends ArrayList<String> implements RCustomEventListener {
        public void onAdLoaded() { add("loaded"); }
        public void onAdError() { add("error"); }
        public void onAdImpression() { add("impression"); }
        public void onPaidEvent(double ecpm) { add("paid " + ecpm); }
        public void onAdClicked() { add("clicked"); }
        public void onAdClosed() { add("closed"); }
        public void onAdRewarded() { add("rewarded"); }
    }

    private final Events events = new Events();
    private final TnkRewardedAd ad = new TnkRewardedAd();

    /**
     * The ecpm extra "2.5" is expected back as the callback "paid 2.5".
     */
    private void load(String unitId) {
        Map<String, String> extras = new HashMap<>();
        extras.put("ad_unit_id", unitId);
        extras.put("ecpm", "2.5");
        ad.loadAd(Robolectric.setupActivity(Activity.class), extras, events);
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void loadsAndShowsWithReward() {
        load("placement");
        ad.show();
        // A full show reports the impression, then the paid value, then the reward, then the
        // close.
        assertEquals(Arrays.asList("loaded", "impression", "paid 2.5", "rewarded", "closed"), events);
    }

    @Test
    public void emptyUnitIdReportsError() {
        // An empty unit id gives only an error, and the show that follows adds nothing.
        load("");
        ad.show();
        assertEquals(Collections.singletonList("error"), events);
    }

    @Test
    public void showBeforeLoadAndAfterDestroyDoNothing() {
        ad.show();
        load("placement");
        // After destroy, show sends nothing, so the only event left is the load.
        ad.destroy();
        ad.show();
        assertEquals(Collections.singletonList("loaded"), events);
    }

    @Test
    public void completionBelowVerifyCodeGrantsNoReward() throws Exception {
        load("placement");
        // Reads the adapter's loaded item and its SDK listener through reflection so that a
        // completion can be sent straight to the listener; a verify code one below
        // VIDEO_VERIFY_SUCCESS_SELF must not grant a reward.
        AdItem item = (AdItem) field(ad, "mRewardedAd");
        ((AdListener) field(item, "mListener")).onVideoCompletion(item, AdListener.VIDEO_VERIFY_SUCCESS_SELF - 1);
        assertFalse(events.contains("rewarded"));
    }
}
