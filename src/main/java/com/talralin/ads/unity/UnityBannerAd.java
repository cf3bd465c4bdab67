/*
 * Shows a banner ad over a Unity activity by wrapping a BannerAd in a PopupWindow. The constructor
 * maps a size code to dp dimensions and an AdConstants size, builds the banner and popup on the UI
 * thread, and shows the popup at the requested position. loadAd and destroy also post their work
 * to the UI thread and read the same two fields. Both fields stay null until the constructor's
 * runnable has run, so each later call null-checks them.
 */
package com.talralin.ads.unity;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talralin.ads.BannerAd;
import com.talralin.ads.common.AdConstants;
import com.talralin.ads.mediation.util.DisplayUtil;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class UnityBannerAd {

    /**
     * Package-private and written only inside UI-thread runnables; it doubles as the popup's
     * content view and its show anchor.
     */
    BannerAd mBannerAd;
    private PopupWindow mPopupWindow;
    /**
     * Position codes 0 to 6 as passed in from the Unity side; showPopUpWindow maps each one to a
     * Gravity value.
     */
    private static final int POSITION_TOP = 0;
    private static final int POSITION_BOTTOM = 1;
    private static final int POSITION_TOP_LEFT = 2;
    private static final int POSITION_TOP_RIGHT = 3;
    private static final int POSITION_BOTTOM_LEFT = 4;
    private static final int POSITION_BOTTOM_RIGHT = 5;
    private static final int POSITION_CENTER = 6;

    public UnityBannerAd(final String unitId, final int adSize,
                         final int position, final BannerAd.BannerListener adListener) {

        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Size codes: 1 gives 728x90, 2 gives 320x100, 3 gives 300x250, and any other
                // value, including 0, gives 320x50. The width and height are in dp and are
                // converted to pixels for the popup.
                int width = 320, height = 50;
                AdConstants.BANNER_AD_SIZE bannerAdSize;
                switch (adSize) {
                    case 1:
                        width = 728;
                        height = 90;
                        bannerAdSize = AdConstants.BANNER_AD_SIZE.AD_SIZE_728x90;
                        break;
                    case 2:
                        width = 320;
                        height = 100;
                        bannerAdSize = AdConstants.BANNER_AD_SIZE.AD_SIZE_320x100;
                        break;
                    case 3:
                        width = 300;
                        height = 250;
                        bannerAdSize = AdConstants.BANNER_AD_SIZE.AD_SIZE_300x250;
                        break;
                    default:
                        width = 320;
                        height = 50;
                        bannerAdSize = AdConstants.BANNER_AD_SIZE.AD_SIZE_320x50;
                        break;
                }

                mBannerAd = new BannerAd(UnityPlayer.currentActivity, unitId, bannerAdSize);
                mBannerAd.setBannerListener(adListener);

                // The popup is sized to exactly the banner's dp dimensions, so a size code of 3
                // gives a 300x250 dp window around the banner view.
                mPopupWindow = new PopupWindow(mBannerAd,
                        DisplayUtil.dpToPx(UnityPlayer.currentActivity, width),
                        DisplayUtil.dpToPx(UnityPlayer.currentActivity, height));
                int systemUiFlags = UnityPlayer.currentActivity.getWindow().getDecorView().getSystemUiVisibility();
                mPopupWindow.getContentView().setSystemUiVisibility(systemUiFlags);
                // Requests the application sub-panel window type through reflection; if that
                // fails, the popup keeps its default type.
                setPopUpWindowLayoutType(mPopupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
                showPopUpWindow(position);
            }
        });
    }

    /**
     * Looks up the declared setWindowLayoutType(int) and forces access before invoking it. Any
     * exception, such as a missing method or a denied access, is swallowed so banner creation
     * always continues.
     */
    private void setPopUpWindowLayoutType(PopupWindow popupWindow, int type) {
        try {
            Method m = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", int.class);
            m.setAccessible(true);
            m.invoke(popupWindow, type);
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Every case uses zero x and y offsets, so the banner sits flush against the chosen edge or
     * corner. An unknown code falls back to the top, the same as code 0.
     */
    private void showPopUpWindow(final int position) {
        switch (position) {
            case POSITION_TOP:
                mPopupWindow.showAtLocation(mBannerAd, Gravity.TOP, 0, 0);
                break;
            case POSITION_BOTTOM:
                mPopupWindow.showAtLocation(mBannerAd, Gravity.BOTTOM, 0, 0);
                break;
            case POSITION_TOP_LEFT:
                mPopupWindow.showAtLocation(mBannerAd, Gravity.TOP | Gravity.LEFT, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
                mPopupWindow.showAtLocation(mBannerAd, Gravity.TOP | Gravity.RIGHT, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                mPopupWindow.showAtLocation(mBannerAd, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                break;
            case POSITION_BOTTOM_RIGHT:
                mPopupWindow.showAtLocation(mBannerAd, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                break;
            case POSITION_CENTER:
                mPopupWindow.showAtLocation(mBannerAd, Gravity.CENTER, 0, 0);
                break;
            default:
                mPopupWindow.showAtLocation(mBannerAd, Gravity.TOP, 0, 0);
                break;
        }
    }

    /**
     * Destroys the banner before dismissing its popup, then nulls both, so a later loadAd does
     * nothing.
     */
    public void destroy() {

        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerAd != null) {
                    mBannerAd.destroy();
                    mBannerAd = null;
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
    }

    /**
     * Has no effect until the constructor's runnable has created the banner, or after destroy has
     * cleared it.
     */
    public void loadAd() {
        UnityUtils.runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerAd != null) {
                    mBannerAd.loadAd();
                }
            }
        });
    }

}
