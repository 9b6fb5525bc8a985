/*
 * Checks that favourites and search history are kept per direction. A like on an entry shows in
 * FavouriteWordActivity only while its direction is selected, tapped results are listed newest
 * first in HistorySearchWordActivity, and the settings clear affects only the current direction.
 * The Dictionary helpers switch direction, search, open entries and build screens; like, confirm
 * and empty wrap the repeated steps of liking an entry, accepting a settings confirm popup and
 * checking that a list shows its empty notice.
 */
package alrevik.english.spanish.view;

import static alrevik.english.spanish.Screens.rows;
import static alrevik.english.spanish.Screens.text;
import static alrevik.english.spanish.view.Dictionary.ES;
import static alrevik.english.spanish.view.Dictionary.SE;
import static alrevik.english.spanish.view.Dictionary.direction;
import static alrevik.english.spanish.view.Dictionary.next;
import static alrevik.english.spanish.view.Dictionary.open;
import static alrevik.english.spanish.view.Dictionary.search;
import static alrevik.english.spanish.view.Dictionary.start;
import static alrevik.english.spanish.view.Dictionary.tab;
import static alrevik.english.spanish.view.Dictionary.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;
import alrevik.english.spanish.popup.ConfirmNotification2Activity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouriteAndHistoryTest extends AppTest {

    /**
     * Apple is liked in ES and casa in SE. While SE is still selected, only casa is listed; after
     * switching to ES, only apple is listed. Unliking apple from its entry screen empties the ES
     * list.
     */
    @Test
    public void aLikedWordShowsInTheFavouritesOfItsDirectionUntilUnliked() {
        like(ES, "ap");
        like(SE, "cas");
        assertEquals(Collections.singletonList("casa ˈkasa"), rows(start(FavouriteWordActivity.class).recyclerList));
        direction(ES);
        assertEquals(Collections.singletonList("apple ˈæpəl"), rows(start(FavouriteWordActivity.class).recyclerList));

        // Opening the entry again shows ivLike already selected, so the like state is read back
        // for the word rather than kept on the earlier screen.
        WordDetailActivity apple = open("ap", 0);
        assertTrue(apple.ivLike.isSelected());
        apple.rlLike.performClick();
        assertFalse(apple.ivLike.isSelected());
        FavouriteWordActivity favourites = start(FavouriteWordActivity.class);
        empty(favourites.recyclerList, favourites.tvNotification);
    }

    /**
     * History is newest first: apple tapped before banana gives banana, apple. Casa was opened in
     * SE by like, so clearing ES must leave casa in both SE lists until the second clear.
     */
    @Test
    public void tappedResultsShowInHistoryAndSettingsClearsHistoryAndFavouritesOfItsDirection() {
        like(SE, "cas");
        direction(ES);
        MainTabActivity tab = tab();
        search(tab, "ap");
        tap(tab.fragmentHome.recyclerList, 0);
        // The entry started by the apple tap is liked, so ES has both a favourite and history for
        // the clear to remove.
        next(tab, WordDetailActivity.class).rlLike.performClick();
        search(tab, "ban");
        tap(tab.fragmentHome.recyclerList, 0);
        assertEquals(Arrays.asList("banana bəˈnɑːnə", "apple ˈæpəl"), rows(start(HistorySearchWordActivity.class).recyclerList));

        clear();
        direction(SE);
        assertEquals(Collections.singletonList("casa ˈkasa"), rows(start(HistorySearchWordActivity.class).recyclerList));
        assertEquals(Collections.singletonList("casa ˈkasa"), rows(start(FavouriteWordActivity.class).recyclerList));
        // The second clear runs with SE selected, so both directions end empty.
        clear();
    }

    /** Settings clears history and favourites, each after its confirm popup; both lists are empty then. */
    private static void clear() {
        SettingActivity settings = start(SettingActivity.class);
        confirm(settings, R.id.rlClearHistory, "Are you sure you want remove your history ?");
        confirm(settings, R.id.rlClearFavourite, "Are you sure you want remove your favorites ?");
        HistorySearchWordActivity history = start(HistorySearchWordActivity.class);
        empty(history.recyclerList, history.tvNotification);
        FavouriteWordActivity favourites = start(FavouriteWordActivity.class);
        empty(favourites.recyclerList, favourites.tvNotification);
    }

    /**
     * Each like first asserts the word is not yet a favourite, so it is always a fresh add; a word
     * liked twice in one test fails here.
     */
    private static void like(String lang, String prefix) {
        direction(lang);
        WordDetailActivity entry = open(prefix, 0);
        assertFalse(entry.ivLike.isSelected());
        entry.rlLike.performClick();
        assertTrue(entry.ivLike.isSelected());
    }

    /**
     * The popup's result code and intent are passed back to settings by hand, since Robolectric
     * does not deliver activity results itself; the Success toast shows that settings acted on OK.
     */
    private static void confirm(SettingActivity settings, int row, String question) {
        settings.findViewById(row).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        ConfirmNotification2Activity popup = Robolectric.buildActivity(ConfirmNotification2Activity.class, asked.intent).setup().get();
        assertEquals(question, text(popup.findViewById(R.id.tvDescription)));
        popup.findViewById(R.id.tvOk).performClick();
        shadowOf(settings).receiveResult(asked.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An empty list is hidden, and the notice with No results is shown in its place.
     */
    private static void empty(RecyclerView list, TextView notice) {
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No results", text(notice));
    }
}
