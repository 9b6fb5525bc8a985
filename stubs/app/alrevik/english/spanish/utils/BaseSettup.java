/*
 * Stand-in for the app's ad setup helper (banner footer and rewarded video through an ad layer
 * that needs Google's ad servers). Plain: the banner adds no view, and the rewarded video is never
 * available, so it never rewards.
 */
package alrevik.english.spanish.utils;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Banner and rewarded-video stand-in.
 */
public class BaseSettup {

    private Activity activity;

    public BaseSettup(Activity activity) {
        this.activity = activity;
    }

    /**
     * No banner: the layouts are left as they are.
     */
    public void SetAdsBannerFooter(String adUnitId, RelativeLayout wrapper, RelativeLayout content) {
    }

    /**
     * No video is ever available: tells the user so and does nothing else.
     */
    public void SetRewardedVideo() {
        Toast.makeText(activity, "No video available", Toast.LENGTH_SHORT).show();
    }
}
