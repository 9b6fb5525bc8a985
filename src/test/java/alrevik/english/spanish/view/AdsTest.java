/*
 * Checks the ad counters and that no ad control grants anything. Each call to open builds a new
 * MainTabActivity, searches "apple" and opens the first result, so three calls mean three starts
 * and three entry opens. The row from AdsInterator.GetAds must then read 3 starts with the video
 * and footer flags at 1. The hits check expects onSuccess to have run before AddHitsAds returns,
 * since the totals are read right after the call. Clicking both ad controls in settings must leave
 * that row unchanged and must not unlock a collocation, which still leads to PremiumActivity.
 */
package alrevik.english.spanish.view;

import static alrevik.english.spanish.Screens.tap;
import static alrevik.english.spanish.view.Dictionary.app;
import static alrevik.english.spanish.view.Dictionary.open;
import static alrevik.english.spanish.view.Dictionary.start;
import static alrevik.english.spanish.view.Dictionary.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;
import alrevik.english.spanish.model.AdsInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Ads;
import alrevik.english.spanish.model.entity.Hits;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ads job: the launcher counts each start and sets the interstitial on, the entries count their opens, and
 * neither "Watch a video" nor "Remove ads" grants anything. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

    @Test
    public void theOpensAreCountedAndNeitherAVideoNorRemoveAdsGrantsAnything() {
        for (int start = 1; start <= 3; start++) {
            open("apple", 0);
        }
        AdsInterator ads = new AdsInterator(app());
        // The list is ordered open_app, open_video, open_banner_footer, matching flags below.
        assertEquals(Arrays.asList(3, 1, 1), flags(ads.GetAds()));
        List<Hits> hits = new ArrayList<>();
        ads.AddHitsAds("", new LoadCallBackListenerOut<Hits>() {
            @Override
            public void onSuccess(Hits totals) {
                hits.add(totals);
            }

            @Override
            public void onErrorNoNetwork(Hits totals) {
            }
        });
        // A post total of 3 matches the three entry opens above.
        assertEquals(3, hits.get(0).getPost());

        // The collocations limit is set to 7 before settings opens, and the first collocation row
        // must still start PremiumActivity after both ad controls are clicked.
        Session.setLimitCollocations(app(), 7);
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.rlDisableAdsView).performClick();
        settings.findViewById(R.id.rlRemoveAds).performClick();
        // The same three values as before: the ad controls changed nothing in the row.
        assertEquals(Arrays.asList(3, 1, 1), flags(ads.GetAds()));
        MainTabActivity tab = tab();
        tap(tab.fragmentCollocations.recyclerList, 0, R.id.lnItem);
        assertEquals(PremiumActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    private static List<Integer> flags(Ads row) {
        return Arrays.asList(row.getOpen_app(), row.getOpen_video(), row.getOpen_banner_footer());
    }
}
