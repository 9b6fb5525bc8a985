package alrevik.english.spanish.view;

import static alrevik.english.spanish.Screens.row;
import static alrevik.english.spanish.Screens.rows;
import static alrevik.english.spanish.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import alrevik.english.spanish.R;
import alrevik.english.spanish.adapter.SearchWordAdapter;
import alrevik.english.spanish.utils.Session;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The dictionary as my tests drive it: the Dictionary tab, its results, the entry page and the next screen. */
final class Dictionary {
    static final String ES = "english-spanish", SE = "spanish-english";

    private Dictionary() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void direction(String lang) {
        Session.setLangSwitch(app(), lang);
    }

    static MainTabActivity tab() {
        MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> tab.fragmentHome.recyclerList.getAdapter() != null);
        return tab;
    }

    /** Types into the search box; the rows of the Dictionary tab. */
    static List<String> search(MainTabActivity tab, String text) {
        ((EditText) tab.findViewById(R.id.etValueSearch)).setText(text);
        return rows(tab.fragmentHome.recyclerList);
    }

    static void tap(RecyclerView list, int i) {
        ((SearchWordAdapter.MyViewHolder) row(list, i)).lnItem.performClick();
    }

    /** Searches in a new Dictionary tab and opens result i. */
    static WordDetailActivity open(String text, int i) {
        MainTabActivity tab = tab();
        search(tab, text);
        tap(tab.fragmentHome.recyclerList, i);
        return next(tab, WordDetailActivity.class);
    }

    /** The activity that `from` started, started for real. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }
}
