/*
 * Runs MainTabActivity from a fresh install and from changed lifecycles. The first test follows
 * the launcher intent: the dictionary database is copied, four tabs appear, and the home list is
 * filled from that copy. Switching to the Culture tab loads its list too. The other two tests
 * recreate the activity or detach and re-attach each tab's fragment. They check that the
 * activity's fragment fields still point at live pages and that the search box's watcher count
 * does not grow.
 */
package alrevik.english.spanish.view;

import static alrevik.english.spanish.Screens.rows;
import static alrevik.english.spanish.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest extends AppTest {

    @Test
    public void freshInstallCopiesTheDatabaseAndShowsTheFourTabs() {
        Context app = RuntimeEnvironment.getApplication();
        // The database must not exist yet, so the later check proves the first launch copied it.
        assertFalse(app.getDatabasePath("dictionary.db").exists());
        // Resolving the launcher intent proves MainTabActivity is the manifest's launch entry, not
        // just a class the test can build.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainTabActivity.class.getName(), launcher.getComponent().getClassName());

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, launcher).setup().get();
        // The home adapter is set only after the data is ready, so waiting for it also waits for
        // the database copy.
        waitFor(() -> activity.fragmentHome.recyclerList.getAdapter() != null);

        assertTrue(app.getDatabasePath("dictionary.db").exists());
        // PagerSlidingTabStrip keeps one child layout, and that layout holds one TextView per tab
        // in page order.
        LinearLayout strip = (LinearLayout) ((PagerSlidingTabStrip) activity.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Dictionary", "Collocations", "Culture", "Thesaurus"), titles);
        EditText search = activity.findViewById(R.id.etValueSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals("Search...", search.getHint().toString());
        // The row texts are the failure message; any row starting with "apple" shows the list came
        // from the copied data.
        assertTrue(rows(activity.fragmentHome.recyclerList).toString(), rows(activity.fragmentHome.recyclerList).stream().anyMatch(r -> r.startsWith("apple")));

        // Clicking the third tab must move the pager to page 2, the Culture page, which loads its
        // own list only once shown.
        strip.getChildAt(2).performClick();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> activity.fragmentCulture.recyclerList.getAdapter() != null);
        assertTrue(activity.fragmentCulture.getUserVisibleHint());
        assertEquals(3, rows(activity.fragmentCulture.recyclerList).size());
    }

    @Test
    public void afterARestartTheTabsFieldsAreThePagesShown() {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        // recreate restores the fragments from saved state, so the fields must be bound to the
        // restored pages for the tap below to reach a live view.
        MainTabActivity activity = controller.recreate().get();
        activity.findViewById(R.id.rlBoxTypeType3).performClick();
        assertEquals(View.VISIBLE, activity.fragmentHome.rlHome.getVisibility());
        assertTrue(activity.fragmentCulture.isAdded());
    }

    @Test
    public void aTabWhoseViewIsMadeAgainListensToTheSearchFieldOnce() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Counts the search box's watchers before each tab's view is destroyed and rebuilt by
        // detach and attach; an equal count afterwards means a rebuilt view does not add a second
        // listener.
        int watchers = shadowOf(activity.etValueSearch).getWatchers().size();
        for (Fragment tab : Arrays.asList(activity.fragmentHome, activity.fragmentCollocations, activity.fragmentCulture, activity.fragmentThesaurus)) {
            activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        }
        assertEquals(watchers, shadowOf(activity.etValueSearch).getWatchers().size());
    }
}
