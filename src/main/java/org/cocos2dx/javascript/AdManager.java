/*
 * Keeps one banner slot and, on request, builds its banner view once on the UI thread, pins it
 * full width to the bottom of the activity's content, sets its visibility from Manager and starts
 * a load whose callback marks the slot loaded.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.e_2;

public class AdManager {
    private static final String BANNER_UNIT_ID = "banner-unit-id-placeholder";
    private static AdManager instance;

    /**
     * Indexed by RequestBannerAd's argument; only index 0 exists, so any other index throws
     * ArrayIndexOutOfBoundsException before any UI work is posted.
     */
    private final AdData[] bannerAds;

    private AdManager() {
        AdData banner = new AdData();
        banner.ID = BANNER_UNIT_ID;
        bannerAds = new AdData[]{banner};
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void RequestBannerAd(int i) {
        final AdData ad = bannerAds[i];
        final AppActivity activity = Manager.Ins().mActivity;
        // View work goes through runOnUiThread, which runs at once on the UI thread and posts
        // otherwise, so RequestBannerAd can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is created and added only on the first request; later requests reuse
                // it, so repeated calls never stack banners.
                if (ad.adView == null) {
                    ad.adView = new e_2(activity);
                    ad.adView.setAdUnitId(ad.ID);
                    activity.addContentView(ad.adView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                }
                // Visibility is applied on every request, so a later request can show or hide the
                // view already on screen.
                ad.adView.setVisibility(Manager.Ins().GetVisible(true));
                ad.adView.loadAd(new Runnable() {
                    @Override
                    public void run() {
                        ad.Load = true;
                        Log.d("cyj", "RequestBannerAd loaded " + ad.ID);
                    }
                });
            }
        });
    }
}
