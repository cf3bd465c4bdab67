package com.talralin.ads.unity;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UnityUtils {

    private static final String TAG = UnityUtils.class.getSimpleName();

    /**
     * Runs the runnable on the UI thread of Unity's current activity; anything it throws is logged
     * there and never reaches Unity.
     */
    public static void runSafelyOnUiThread(final Runnable runnable) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    Log.e(TAG, "Runnable failed on the UI thread", e);
                }
            }
        });
    }
}
