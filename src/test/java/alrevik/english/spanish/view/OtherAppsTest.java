/*
 * Checks the list of other study apps that the server supplies, on Settings' apps screen and in
 * FavouriteWordActivity's recyclerMoreApp list. Both lists must show two apps, and tapping the
 * second must open its store page. On the favourites screen the test also waits for the server to
 * be asked for the second app's icon.
 */
package alrevik.english.spanish.view;

import static alrevik.english.spanish.Screens.row;
import static alrevik.english.spanish.Screens.rows;
import static alrevik.english.spanish.Screens.waitFor;
import static alrevik.english.spanish.view.MainOnlineTest.assertStorePage;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Our other study apps, from the server's list: Settings' UsAppActivity and the right drawer. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest extends AppTest {

    @Test
    public void ourOtherStudyAppsAreListedAndATapOpensTheAppsStorePage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rlUsApp).performClick();
        UsAppActivity usApps = Robolectric.buildActivity(UsAppActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The list fills asynchronously from the server, so tapSecond waits for both rows before
        // tapping.
        tapSecond(usApps, usApps.recyclerList);
        List<String> apps = rows(usApps.recyclerList);
        // Rows keep the server's order: the French app first, the German one second.
        assertTrue(apps.toString(), apps.get(0).contains("English ⇄ French Dictionary") && apps.get(1).contains("English ⇄ German Dictionary"));

        FavouriteWordActivity favourites = Robolectric.buildActivity(FavouriteWordActivity.class).setup().get();
        tapSecond(favourites, favourites.findViewById(R.id.recyclerMoreApp));
        // The icon is fetched from the server by package name, so this request shows the drawer
        // loaded the second app's image.
        waitFor(() -> server.requests.stream().anyMatch(r -> r[1].endsWith("/alrevik.english.german.png")));
    }

    private static void tapSecond(Activity screen, RecyclerView list) {
        // Waits for exactly two items, so a partly filled list or a wrong count never gets tapped.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        row(list, 1).itemView.performClick();
        assertStorePage("alrevik.english.german", shadowOf(screen).getNextStartedActivity());
    }
}
