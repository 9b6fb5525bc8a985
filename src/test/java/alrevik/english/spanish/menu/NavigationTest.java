/*
 * Drives the drawers and back handling of the main screens through Robolectric. Each left-menu
 * item must close the drawer and start its own screen, and that screen must start without
 * finishing. Settings must open for result. Back must first close a drawer and then need two
 * presses to exit. The right drawer of a list screen must hold an app list whose rows open a store
 * page. openLeftDrawer, settle and drawer are shared helpers. A drawer counts as open only after
 * settle, because its slide finishes only as looper time passes and computeScroll runs.
 */
package alrevik.english.spanish.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;
import alrevik.english.spanish.Screens;
import alrevik.english.spanish.view.FavouriteTabActivity;
import alrevik.english.spanish.view.FavouriteWordActivity;
import alrevik.english.spanish.view.HistorySearchWordActivity;
import alrevik.english.spanish.view.MainActivity;
import alrevik.english.spanish.view.MainTabActivity;
import alrevik.english.spanish.view.QuizzesEnglishActivity;
import alrevik.english.spanish.view.RecordActivity;
import alrevik.english.spanish.view.SettingActivity;
import alrevik.english.spanish.view.TopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTest {

    @Test
    public void eachLeftDrawerItemOpensItsScreen() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // items and screens are parallel arrays: clicking items[i] must start screens[i], so any
        // change to one array must be made to the other at the same index.
        int[] items = {R.id.tvMenuDictionary, R.id.tvMenuFavouriteWords, R.id.tvMenuFavourites, R.id.tvMenuHistory,
                R.id.tvMenuTopics, R.id.tvMenuRecords, R.id.tvMenuQuizzes};
        Class<?>[] screens = {MainActivity.class, FavouriteWordActivity.class, FavouriteTabActivity.class,
                HistorySearchWordActivity.class, TopicActivity.class, RecordActivity.class, QuizzesEnglishActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The drawer is reopened every round because each menu click closes it.
            // getNextStartedActivity removes the intent it returns, so each round checks only the
            // start caused by its own click.
            openLeftDrawer(main);
            main.findViewById(items[i]).performClick();
            settle(main);
            assertFalse(drawer(main).isDrawerOpen(Gravity.LEFT));
            Intent next = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Building the target with the captured intent catches screens that finish themselves
            // at once, for example on a missing extra.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            assertFalse(screen.isFinishing());
        }
        // One click is checked twice: once for the component it starts and once for the request
        // code 4567 it is started with.
        main.findViewById(R.id.tvMenuSettings).performClick();
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(4567, shadow.getNextStartedActivityForResult().requestCode);

        // On MainActivity its own Dictionary item starts nothing, while its Topics item still
        // starts TopicActivity.
        MainActivity legacy = Robolectric.buildActivity(MainActivity.class).setup().get();
        openLeftDrawer(legacy);
        legacy.findViewById(R.id.tvMenuDictionary).performClick();
        assertNull(shadowOf(legacy).getNextStartedActivity());
        legacy.findViewById(R.id.tvMenuTopics).performClick();
        assertEquals(TopicActivity.class.getName(), shadowOf(legacy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerFirstAndTwiceExitsTheMainScreen() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        openLeftDrawer(main);
        main.onBackPressed();
        settle(main);
        assertFalse(drawer(main).isDrawerOpen(Gravity.LEFT));
        assertNull(ShadowToast.getLatestToast());

        main.onBackPressed();
        assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        // Advances the main looper's clock by 2100 ms and runs whatever is due in that time, which
        // lets the exit window lapse.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertFalse("the exit window closes after 2 s", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theRightDrawerOfTheListScreensHoldsTheMoreAppsList() {
        FavouriteWordActivity list = Robolectric.buildActivity(FavouriteWordActivity.class).setup().get();
        list.findViewById(R.id.ivMore).performClick();
        settle(list);
        assertTrue(drawer(list).isDrawerOpen(Gravity.RIGHT));
        RecyclerView apps = list.findViewById(R.id.recyclerMoreApp);
        assertTrue(apps.isShown());
        Screens.waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getItemCount() > 0);
        Screens.tap(apps, 0, R.id.rlIcon);
        assertTrue(shadowOf(list).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        list.onBackPressed();
        settle(list);
        assertFalse(drawer(list).isDrawerOpen(Gravity.RIGHT));
        assertFalse(list.isFinishing());
    }

    /** Lets the drawer's slide run to its end, as the frames of a device would. */
    private static void settle(Activity activity) {
        // The first idle lets the drawer's animation post its work and lets time pass.
        // computeScroll moves the drawer on toward its target. The second idle runs whatever that
        // posted. Without this sequence, isDrawerOpen can still report the state from before the
        // slide.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer(activity).computeScroll();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static DrawerLayout drawer(Activity activity) {
        return activity.findViewById(R.id.drawer_layout);
    }

    private static void openLeftDrawer(Activity activity) {
        activity.findViewById(R.id.ivMenu).performClick();
        settle(activity);
        assertTrue(drawer(activity).isDrawerOpen(Gravity.LEFT));
    }
}
