/*
 * Stand-in for the app's Facebook Audience Network interstitial helper (an ad layer that needs
 * Facebook's ad servers). Plain: no ad is shown; showInterstitialAd reports at once that the ad
 * closed.
 */
package alrevik.english.spanish.ads;

import android.app.Activity;

/**
 * Facebook interstitial stand-in (a singleton, as the callers expect).
 */
public class InterstitiaFacebookUtils {

    private static final InterstitiaFacebookUtils INSTANCE = new InterstitiaFacebookUtils();

    public static InterstitiaFacebookUtils getSharedInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    /**
     * Calls onAdClosed() at once: there is no ad.
     */
    public void showInterstitialAd(Activity activity, AdCloseListenerFb listener) {
        listener.onAdClosed();
    }

    public interface AdCloseListenerFb {
        void onAdClosed();
    }
}
