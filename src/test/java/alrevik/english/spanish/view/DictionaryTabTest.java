/*
 * Tests dictionary search against the stub server's data. The Dictionary tab shows its top words,
 * a prefix search, an empty result and the reset on clearing. MainActivity's toggle switches to
 * Spanish-English and back. The settings dictionary choice reaches the tab through an activity
 * result, and an entry opened from the tab then appears in the search history. Rows compare as
 * "headword pronunciation" strings. headwords keeps only the first word of each row in a sorted
 * set, so the order and repeats of the top-word list do not matter.
 */
package alrevik.english.spanish.view;

import static alrevik.english.spanish.Screens.rows;
import static alrevik.english.spanish.Screens.text;
import static alrevik.english.spanish.Screens.waitFor;
import static alrevik.english.spanish.view.Dictionary.ES;
import static alrevik.english.spanish.view.Dictionary.SE;
import static alrevik.english.spanish.view.Dictionary.search;
import static alrevik.english.spanish.view.Dictionary.start;
import static alrevik.english.spanish.view.Dictionary.tab;
import static alrevik.english.spanish.view.Dictionary.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;
import alrevik.english.spanish.utils.Session;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTabTest extends AppTest {
    /**
     * WORDS and PALABRAS are the headwords the stub data gives for each direction. CASA is the
     * exact, ordered result of searching "cas".
     */
    private static final Set<String> WORDS = new TreeSet<>(Arrays.asList("apple", "apply", "banana", "book", "bread", "breakfast", "food"));
    private static final Set<String> PALABRAS = new TreeSet<>(Arrays.asList("casa", "casar", "comer", "comida", "libro"));
    private static final List<String> CASA = Arrays.asList("casa ˈkasa", "casar kaˈsar");

    @Test
    public void listsTopWordsThenPrefixMatchesAndSaysWhenNothingMatches() {
        MainTabActivity tab = tab();
        FragmentHome home = tab.fragmentHome;
        assertEquals("Top words", text(home.tvTitleWord));
        assertEquals(WORDS, headwords(home.recyclerList));

        // "ap" matches only apple and apply, in that order. Banana, book and the other top words
        // are excluded because they do not start with the prefix.
        assertEquals(Arrays.asList("apple ˈæpəl", "apply əˈplaɪ"), search(tab, "ap"));
        assertEquals("Results", text(home.tvTitleWord));
        // With no match, the list is hidden and the notice reads "No results".
        search(tab, "zzz");
        assertEquals(View.GONE, home.recyclerList.getVisibility());
        assertEquals("No results", text(home.tvNotification));

        // Clearing the search restores the "Top words" title, the visible list and the full
        // top-word set.
        tab.findViewById(R.id.ivCloseEditSearch).performClick();
        assertEquals("Top words", text(home.tvTitleWord));
        assertEquals(View.VISIBLE, home.recyclerList.getVisibility());
        assertEquals(WORDS, headwords(home.recyclerList));
    }

    @Test
    public void mainActivityToggleSearchesSpanishEnglishAndBack() {
        // The direction is kept through Session, so the toggle first stores SE and the second
        // toggle stores ES again. This screen's hint has no trailing dots, unlike the tab's hint
        // checked below.
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.recyclerList.getAdapter() != null);
        main.ivChangeLanguage.performClick();
        assertEquals(SE, Session.getLangSwitch(main));
        assertEquals("Search Spanish word", main.etValueSearch.getHint().toString());
        assertEquals(PALABRAS, headwords(main.recyclerList));
        main.etValueSearch.setText("cas");
        assertEquals(CASA, rows(main.recyclerList));

        main.ivChangeLanguage.performClick();
        assertEquals(ES, Session.getLangSwitch(main));
        assertEquals(WORDS, headwords(main.recyclerList));
    }

    @Test
    public void settingsDictionaryChoiceShowsSpanishEnglishOnReturnAndKeepsItsHistory() {
        MainTabActivity tab = tab();
        tab.findViewById(R.id.ivSetting).performClick();
        // peek leaves the request in the queue. Its intent builds SettingActivity, so that
        // receiveResult below can match the request the tab made.
        Intent request = shadowOf(tab).peekNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, request).setup().get();
        // rlDictionary opens the choice and rlDict2 picks Spanish-English, which the tvDictionary
        // label must then show.
        settings.findViewById(R.id.rlDictionary).performClick();
        settings.findViewById(R.id.rlDict2).performClick();
        assertEquals("Spanish - English", text(settings.findViewById(R.id.tvDictionary)));
        settings.findViewById(R.id.ivClose).performClick();
        // finish() hands over the code held right after the close, before onStop sets 4561.
        shadowOf(tab).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        // Once the result is received, the tab has switched direction: the hint asks for a Spanish
        // word and the top words are the Spanish ones.
        assertEquals("Search Spanish word...", tab.etValueSearch.getHint().toString());
        assertEquals(PALABRAS, headwords(tab.fragmentHome.recyclerList));
        assertEquals(CASA, search(tab, "cas"));
        // Tapping the first "cas" result, casa, records it. A freshly built history screen must
        // then list exactly that one row.
        tap(tab.fragmentHome.recyclerList, 0);
        assertEquals(Arrays.asList("casa ˈkasa"), rows(start(HistorySearchWordActivity.class).recyclerList));
    }

    private static Set<String> headwords(RecyclerView list) {
        Set<String> words = new TreeSet<>();
        for (String row : rows(list)) {
            // Keeps the text before the first space, so "casa ˈkasa" becomes "casa".
            words.add(row.split(" ")[0]);
        }
        return words;
    }
}
