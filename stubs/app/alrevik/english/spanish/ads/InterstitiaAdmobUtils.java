/*
 * Stand-in for the app's AdMob interstitial helper (an ad layer that needs Google's ad servers).
 * Plain: no ad is shown; showInterstitialAd reports at once that the ad closed on error (no ad).
 */
package alrevik.english.spanish.ads;

import android.app.Activity;

/**
 * AdMob interstitial stand-in (a singleton, as the callers expect).
 */
public class InterstitiaAdmobUtils {

    private static final InterstitiaAdmobUtils INSTANCE = new InterstitiaAdmobUtils();

    public static InterstitiaAdmobUtils getSharedInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    /**
     * Calls onAdClosed(true) at once: closed on error, there is no ad.
     */
    public void showInterstitialAd(Activity activity, AdCloseListener listener) {
        listener.onAdClosed(true);
    }

    public interface AdCloseListener {
        void onAdClosed(boolean isAdClosedOnError);
    }
}
