/*
 * Plays the hosts' parts: Unity calling the ad wrappers and the sign-in fragment, and the ad SDK's
 * mediation calling the Tnk adapter. Prints every callback and result that comes back. Run by the
 * README's example command; the normal test run leaves it out.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.priterex.nativeplugins.features.gameservices.serviceprovider.google.GooglePlaySignInFragment;
import com.talralin.ads.BannerAd;
import com.talralin.ads.InterstitialAd;
import com.talralin.ads.RewardedAd;
import com.talralin.ads.adapter.TnkRewardedAd;
import com.talralin.ads.common.OnPaidEventListener;
import com.talralin.ads.common.RCustomEventListener;
import com.talralin.ads.unity.UnityBannerAd;
import com.talralin.ads.unity.UnityInterstitialAd;
import com.talralin.ads.unity.UnityRewardedAd;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * At density 2.0 the printed popup sizes are twice their dp sizes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class HostExample {

    /** Prints each callback of every listener that the hosts hand in, after the name of its caller. */
    static class Printer implements BannerAd.BannerListener, InterstitialAd.InterstitialListener,
            RewardedAd.RewardedAdListener, OnPaidEventListener, RCustomEventListener,
            GooglePlaySignInFragment.ISignInResultListener {
        /**
         * Put in front of every printed line, so that output from several listeners can be told
         * apart.
         */
        private final String name;

        Printer(String name) { this.name = name; }
        public void onAdLoaded() { print(name + ": onAdLoaded"); }
        public void onAdError() { print(name + ": onAdError"); }
        public void onAdImpression() { print(name + ": onAdImpression"); }
        public void onPaidEvent(double ecpm) { print(name + ": onPaidEvent " + ecpm); }
        public void onAdClicked() { print(name + ": onAdClicked"); }
        public void onAdClosed() { print(name + ": onAdClosed"); }
        public void onAdRewarded() { print(name + ": onAdRewarded"); }
        public void onResult(GoogleSignInAccount account, GoogleSignInClient signInClient, String error) {
            // Prints the display name or null, whether a client came back, and the error text.
            print(name + ": account " + (account == null ? null : account.getDisplayName())
                    + ", client " + (signInClient != null) + ", error " + error);
        }
    }

    /**
     * Shared by every section; it is set at the start of run.
     */
    private Activity activity;

    private static void print(String line) {
        System.out.println(line);
    }

    @Test
    public void run() {
        // The activity and UnityPlayer.currentActivity must exist before any wrapper is built,
        // because UnityUtils posts its work to that activity.
        activity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = activity;
        // Sends Android log lines to standard output, so that they print among the callback lines.
        ShadowLog.stream = System.out;
        banners();
        interstitial();
        rewarded();
        tnk();
        signIn();
    }

    private void banners() {
        print("== banners, density " + activity.getResources().getDisplayMetrics().density);
        // Pairs of size code and position code; {3, 6} should print a 600x500 px popup with
        // gravity 0x11, which is center.
        int[][] sizeAndPosition = {{0, 0}, {1, 1}, {2, 5}, {3, 6}};
        for (int[] codes : sizeAndPosition) {
            String name = "banner size code " + codes[0] + ", position code " + codes[1];
            UnityBannerAd banner = new UnityBannerAd("banner-unit", codes[0], codes[1], new Printer(name));
            ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            // Takes the newest window as the popup this banner has just opened.
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows.get(windows.size() - 1).getLayoutParams();
            print(name + ": popup " + params.width + "x" + params.height + " px, gravity 0x" + Integer.toHexString(params.gravity));
            banner.loadAd();
            banner.destroy();
            // Subtracting one leaves out the activity's own window, so 0 means the popup is gone.
            print(name + ": destroyed, popups open " + (WindowManagerGlobal.getInstance().getWindowViews().size() - 1));
            // Called after destroy, it should print nothing.
            banner.loadAd();
        }
    }

    private void interstitial() {
        print("== interstitial");
        UnityInterstitialAd ad = new UnityInterstitialAd("interstitial-slot", new Printer("interstitial"));
        // A separate printer with the same name, so that the paid and closed lines share one
        // prefix.
        ad.setOnPaidEventListener(new Printer("interstitial"));
        print("interstitial: show before load, isLoaded " + ad.isLoaded());
        // Prints nothing, because no ad is loaded.
        ad.show();
        ad.loadAd();
        print("interstitial: isLoaded " + ad.isLoaded() + ", show");
        // Should print onPaidEvent 1.5 and then onAdClosed.
        ad.show();
        ad.destroy();
    }

    private void rewarded() {
        print("== rewarded");
        UnityRewardedAd ad = new UnityRewardedAd("rewarded-slot", new Printer("rewarded"));
        ad.setOnPaidEventListener(new Printer("rewarded"));
        ad.setUserIdForSSV("player-1");
        // The verification values are set before the load.
        ad.setCustomDataForSSV("level-3");
        print("rewarded: show before load, isLoaded " + ad.isLoaded());
        ad.show();
        ad.loadAd();
        print("rewarded: isLoaded " + ad.isLoaded() + ", show");
        // Should print the paid event, the reward and the close, in that order.
        ad.show();
        ad.destroy();
    }

    private void tnk() {
        print("== Tnk rewarded adapter");
        Map<String, String> extras = new HashMap<>();
        // Plays the server extras that the mediation hands to the adapter; the ecpm value should
        // come back as onPaidEvent 2.75.
        extras.put("ad_unit_id", "tnk-placement");
        extras.put("ecpm", "2.75");
        TnkRewardedAd ad = new TnkRewardedAd();
        print("tnk: show before load");
        ad.show();
        ad.loadAd(activity, extras, new Printer("tnk"));
        // Should print the impression, the paid event, the reward and the close.
        ad.show();
        ad.destroy();
        print("tnk: show after destroy");
        // After destroy this prints nothing.
        ad.show();
        print("tnk: load with an empty unit id");
        extras.put("ad_unit_id", "");
        // A new adapter with an empty unit id should print only onAdError.
        new TnkRewardedAd().loadAd(activity, extras, new Printer("tnk"));
    }

    private void signIn() {
        print("== Google Play Games sign-in");
        Bundle arguments = new Bundle();
        arguments.putString("server-client-id", "server-client.apps.example");
        arguments.putBoolean("uses-cloud-services", true);
        // With a server client id and cloud services, the printed request shows the id as both
        // auth code and id token, profile, email and the Drive scope.
        Intent request = launch(arguments);
        print("sign-in screen asked for " + request.getExtras());
        answer(request, new Intent().putExtra("account_name", "Player One"));
        // Each failure gets its own launch and should print, in turn, the status message, the
        // fallback failure text and "Response is null".
        Intent[] failures = {new Intent().putExtra("status_message", "Network error"), new Intent(), null};
        for (Intent failure : failures) {
            answer(launch(arguments), failure);
        }
        arguments.putBoolean("use-last-sign-in", true);
        // Uses the account stored by the earlier success, so it should print false for a started
        // screen along with that account's result.
        print("use-last-sign-in: sign-in screen started " + (launch(arguments) != null));
    }

    /**
     * Idling lets the fragment start its screen; null means it started none.
     */
    private Intent launch(Bundle arguments) {
        GooglePlaySignInFragment.launch(arguments, activity, new Printer("sign-in"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    private void answer(Intent request, Intent data) {
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        // Should print 0 after each answer, once the fragment has removed itself.
        print("sign-in: fragments left in the activity " + activity.getFragmentManager().getFragments().size());
    }
}
