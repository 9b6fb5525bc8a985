/*
 * Stand-in for the app's AdMob helper (an ad layer that needs Google's ad servers). Plain: it
 * shows no ad.
 */
package alrevik.english.spanish.ads;

import android.app.Activity;

/**
 * AdMob helper stand-in: constructing it does nothing.
 */
public class Admob {

    public Admob(Activity activity) {
    }
}
