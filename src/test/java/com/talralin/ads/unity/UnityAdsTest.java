/*
 * Checks the Unity-facing wrappers for banner, interstitial and rewarded ads against the ad SDK
 * stubs, recording their callbacks as strings in order. The banner wrapper puts its banner view in
 * a popup window, whose size and gravity come from the size and position codes. The interstitial
 * and rewarded wrappers are checked for load, show and destroy, including the calls that must send
 * nothing. Every test needs UnityPlayer.currentActivity to be set first, which setUp does.
 */
package com.talralin.ads.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.talralin.ads.BannerAd;
import com.talralin.ads.InterstitialAd;
import com.talralin.ads.RewardedAd;
import com.talralin.ads.common.OnPaidEventListener;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * xhdpi gives density 2.0, so every dp size is expected as twice as many pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class UnityAdsTest {

    /**
     * One recorder serves all four listener interfaces; methods with the same signature are shared
     * by all of them.
     */
    static class Events extends ArrayList<String> implements BannerAd.BannerListener,
            InterstitialAd.InterstitialListener, RewardedAd.RewardedAdListener, OnPaidEventListener {
        public void onAdLoaded() { add("loaded"); }
        public void onAdClosed() { add("closed"); }
        public void onAdRewarded() { add("rewarded"); }
        public void onPaidEvent(double ecpm) { add("paid " + ecpm); }
    }

    private final Events events = new Events();

    @Before
    public void setUp() {
        // UnityUtils posts UI work to this activity, so it must be set before any wrapper is
        // built.
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * The root of the banner view is the popup that holds it, and its layout params are the
     * window's.
     */
    private static WindowManager.LayoutParams popup(UnityBannerAd banner) {
        return (WindowManager.LayoutParams) banner.mBannerAd.getRootView().getLayoutParams();
    }

    @Test
    public void bannerOpensPopupAndLoads() {
        UnityBannerAd banner = new UnityBannerAd("unit", 3, 6, events);
        banner.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager.LayoutParams params = popup(banner);
        // 600 by 500 px at density 2 is 300 by 250 dp, the size for code 3, and position code 6
        // gives center.
        assertEquals(600, params.width);
        assertEquals(500, params.height);
        assertEquals(Gravity.CENTER, params.gravity);
        assertTrue(banner.mBannerAd.isAttachedToWindow());
        assertEquals(Collections.singletonList("loaded"), events);
    }

    @Test
    public void bannerSizeAndPositionCodes() {
        // Each row is a size code with its expected width and height in px; at density 2 these are
        // 320x50, 728x90, 320x100 and 300x250 dp, and the unknown code 9 gets the same size as
        // code 0.
        int[][] sizes = {{0, 640, 100}, {1, 1456, 180}, {2, 640, 200}, {3, 600, 500}, {9, 640, 100}};
        for (int[] size : sizes) {
            WindowManager.LayoutParams params = popup(new UnityBannerAd("unit", size[0], 0, events));
            assertEquals("size code " + size[0], size[1], params.width);
            assertEquals("size code " + size[0], size[2], params.height);
        }
        // The index is the position code: top, bottom, the four corners, center, and then code 7,
        // which also gives top.
        int[] gravities = {Gravity.TOP, Gravity.BOTTOM, Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
                Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER, Gravity.TOP};
        for (int position = 0; position < gravities.length; position++) {
            assertEquals("position code " + position, gravities[position],
                    popup(new UnityBannerAd("unit", 0, position, events)).gravity);
        }
    }

    @Test
    public void bannerDestroyDismissesPopupAndStopsLoads() {
        UnityBannerAd banner = new UnityBannerAd("unit", 0, 0, events);
        BannerAd view = banner.mBannerAd;
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isAttachedToWindow());
        banner.destroy();
        // A load after destroy must send no callback.
        banner.loadAd();
        // Destroy closes the popup window that the constructor opened.
        assertFalse(view.isAttachedToWindow());
        assertTrue(events.isEmpty());
    }

    @Test
    public void interstitialLoadsAndShows() {
        UnityInterstitialAd ad = new UnityInterstitialAd("slot", events);
        ad.setOnPaidEventListener(events);
        assertFalse(ad.isLoaded());
        ad.loadAd();
        assertTrue(ad.isLoaded());
        ad.show();
        // Show sends the stub's fixed eCPM first and then the close, and leaves the ad no longer
        // loaded.
        assertEquals(Arrays.asList("loaded", "paid " + InterstitialAd.ECPM, "closed"), events);
        assertFalse(ad.isLoaded());
    }

    @Test
    public void rewardedLoadsAndShowsWithReward() {
        UnityRewardedAd ad = new UnityRewardedAd("slot", events);
        ad.setOnPaidEventListener(events);
        // The server-side verification values are set before the load.
        ad.setUserIdForSSV("user");
        ad.setCustomDataForSSV("data");
        assertFalse(ad.isLoaded());
        ad.loadAd();
        assertTrue(ad.isLoaded());
        ad.show();
        assertEquals(Arrays.asList("loaded", "paid " + InterstitialAd.ECPM, "rewarded", "closed"), events);
    }

    @Test
    public void showBeforeLoadSendsNothing() {
        UnityInterstitialAd interstitial = new UnityInterstitialAd("slot", events);
        interstitial.setOnPaidEventListener(events);
        // Neither show sends anything, not even a paid event, while no ad is loaded.
        interstitial.show();
        UnityRewardedAd rewarded = new UnityRewardedAd("slot", events);
        rewarded.setOnPaidEventListener(events);
        rewarded.show();
        assertTrue(events.isEmpty());
    }

    @Test
    public void callsAfterDestroyDoNothing() {
        UnityInterstitialAd interstitial = new UnityInterstitialAd("slot", events);
        interstitial.destroy();
        interstitial.loadAd();
        interstitial.show();
        UnityRewardedAd rewarded = new UnityRewardedAd("slot", events);
        rewarded.destroy();
        rewarded.loadAd();
        rewarded.show();
        // After destroy, loadAd neither marks the ad as loaded nor sends a callback.
        assertFalse(interstitial.isLoaded() || rewarded.isLoaded());
        assertTrue(events.isEmpty());
    }
}
