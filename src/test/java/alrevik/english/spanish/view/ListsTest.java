/*
 * Checks the Collocations, Culture and Thesaurus lists of MainTabActivity. It covers the start and
 * contain search modes and the premium gate, which counts shown collocations in Session. It also
 * covers likes from detail screens that then appear in the matching FavouriteTabActivity tab, and
 * the culture adapter's holder binding and filter. Each test gets its own main screen from the
 * field; search types into its box, open taps the first row and builds the started screen, and
 * favourites builds the host, picks a tab and returns that tab's fragment.
 */
package alrevik.english.spanish.view;

import static alrevik.english.spanish.Screens.idle;
import static alrevik.english.spanish.Screens.row;
import static alrevik.english.spanish.Screens.rows;
import static alrevik.english.spanish.Screens.tap;
import static alrevik.english.spanish.Screens.text;
import static alrevik.english.spanish.view.TopicTest.page;
import static alrevik.english.spanish.view.TopicTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;
import alrevik.english.spanish.model.entity.Culture;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The Collocations, Culture and Thesaurus tabs of the main screen, their detail screens and the favourites host. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends AppTest {

    /**
     * JUnit makes a new instance for each test, so every test starts from a freshly built main
     * screen.
     */
    private final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();

    /**
     * Contain mode matches inside a word, so app finds happy; start mode finds nothing for app and
     * only finds happy from hap. The counts of 2 for ion and 1 for ght come from the test data.
     */
    @Test
    public void searchModeButtonsStoreTheModeAndTheListsFollowIt() {
        main.findViewById(R.id.rlBoxTypeType2).performClick();
        assertEquals("contain", Session.getSearchType(main));
        assertTrue(main.findViewById(R.id.ivBoxType2).isSelected());
        search("ion");
        assertEquals(2, rows(main.fragmentCollocations.recyclerList).size());
        search("ght");
        assertEquals(1, rows(main.fragmentCulture.recyclerList).size());
        assertTrue(rows(main.fragmentCulture.recyclerList).get(0).contains("Bonfire Night"));
        search("app");
        assertEquals(Collections.singletonList("happy"), rows(main.fragmentThesaurus.recyclerList));

        main.findViewById(R.id.rlBoxTypeType1).performClick();
        assertEquals("start", Session.getSearchType(main));
        assertTrue(main.findViewById(R.id.ivBoxType1).isSelected() && !main.findViewById(R.id.ivBoxType2).isSelected());
        search("app");
        assertEquals("No results", text(main.fragmentThesaurus.getView().findViewById(R.id.tvNotification)));
        search("hap");
        assertEquals(Collections.singletonList("happy"), rows(main.fragmentThesaurus.recyclerList));
    }

    /**
     * The limit starts at 1 and each shown collocation adds one, so one open plus five in the loop
     * leaves 7. The next open then starts PremiumActivity instead of the detail screen. Tapping
     * the favourite row and reopening after closing premium are gated too, and neither moves the
     * counter.
     */
    @Test
    public void collocationsOpenLikeAndCloseAfterSixForPremium() {
        search("dec");
        RecyclerView list = main.fragmentCollocations.recyclerList;
        assertEquals(1, rows(list).size());
        assertTrue(rows(list).get(0).startsWith("decision"));
        CollocationsDetailActivity detail = open(list, CollocationsDetailActivity.class);
        assertEquals("decision", text(detail.findViewById(R.id.tvWord)));
        assertTrue(page(detail.webView).contains("make a decision"));
        detail.findViewById(R.id.rlLike).performClick();
        assertTrue(detail.findViewById(R.id.ivLike).isSelected());
        RecyclerView favourites = favourites(0, FragmentFavouriteCollocations.class).recyclerList;
        assertTrue(rows(favourites).get(0).startsWith("decision"));

        // Five more opens, six in all with the first.
        for (int opened = 1; opened < 6; opened++) {
            open(list, CollocationsDetailActivity.class);
        }
        assertEquals(7, Session.getLimitCollocations(main));
        PremiumActivity premium = open(list, PremiumActivity.class);
        assertTrue(text(premium.getWindow().getDecorView()).contains("This content needs the premium version."));
        tap(favourites, 0, R.id.lnItem);
        assertEquals(PremiumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        premium.findViewById(R.id.ivClose).performClick();
        assertTrue(premium.isFinishing());
        assertEquals(7, Session.getLimitCollocations(main));
        open(list, PremiumActivity.class);
    }

    /**
     * Stepping counts the same way as opening: open, next and next give 4, and prev, prev and next
     * give 7. The next step at 7 starts premium, leaves the shown word at index 1 and keeps the
     * limit at 7.
     */
    @Test
    public void theDetailStepsThroughItsListCountingEachUntilPremiumAndASecondLikeRemovesTheFavourite() {
        RecyclerView list = main.fragmentCollocations.recyclerList;
        assertEquals(3, rows(list).size());
        CollocationsDetailActivity detail = open(list, CollocationsDetailActivity.class);
        // Prev is not clickable on the first item, and after two nexts on three rows, next is not
        // clickable either.
        assertFalse(detail.rlPrev.isClickable());
        detail.rlNext.performClick();
        detail.rlNext.performClick();
        assertEquals(main.fragmentCollocations.list.get(2).getWord(), text(detail.tvWord));
        assertFalse(detail.rlNext.isClickable());
        assertEquals(4, Session.getLimitCollocations(main));
        detail.rlPrev.performClick();
        detail.rlPrev.performClick();
        detail.rlNext.performClick();
        assertEquals(7, Session.getLimitCollocations(main));
        detail.rlNext.performClick();
        assertEquals(PremiumActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(main.fragmentCollocations.list.get(1).getWord(), text(detail.tvWord));
        assertEquals(7, Session.getLimitCollocations(main));

        // Two likes add and then remove the favourite, so the collocations tab shows its empty
        // notice.
        detail.rlLike.performClick();
        detail.rlLike.performClick();
        assertFalse(detail.ivLike.isSelected());
        assertEquals("No result", text(favourites(0, FragmentFavouriteCollocations.class).getView().findViewById(R.id.tvNotification)));
    }

    /**
     * Culture rows lead to premium from the row and from its like button, while the detail screen
     * built directly still shows the note and likes it. Row text is the row's labels joined, for
     * example UK Thanksgiving noun Like.
     */
    @Test
    public void cultureTapsGoToPremiumAndTheDetailScreenLikesANote() {
        search("thanks");
        RecyclerView list = main.fragmentCulture.recyclerList;
        assertEquals(Collections.singletonList("UK Thanksgiving noun  Like"), rows(list));
        open(list, PremiumActivity.class);
        tap(list, 0, R.id.rlLike);
        assertEquals(PremiumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The detail screen reads the list and the index from a Bundle under the CULTURE extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable("objects", new ArrayList<>(main.fragmentCulture.list));
        bundle.putInt("index", 0);
        Intent intent = new Intent(main, CultureDetailActivity.class).putExtra("CULTURE", bundle);
        CultureDetailActivity detail = Robolectric.buildActivity(CultureDetailActivity.class, intent).setup().get();
        assertEquals("Thanksgiving", text(detail.findViewById(R.id.tvWord)));
        assertTrue(page(detail.webView).contains("fourth Thursday of November"));
        detail.findViewById(R.id.rlLike).performClick();
        RecyclerView favourites = favourites(1, FragmentFavouriteCulture.class).recyclerList;
        assertEquals(Collections.singletonList("UK Thanksgiving noun  Like"), rows(favourites));
    }

    @Test
    public void aCultureRowShowsItsPronunciationInAHolderThatHidItAndTheFilterChangesTheRowsWhenItPublishes() {
        // Row 3 holds the fourth note, just added, with its pronunciation area gone. Binding that
        // same holder to position 0 must show it, so binding sets the visibility for each position
        // rather than keeping the holder's earlier state.
        RecyclerView list = main.fragmentCulture.recyclerList;
        main.fragmentCulture.list.add(new Culture(4, "Boxing Day", "boxing-day", "noun", "", "", "", 0));
        RecyclerView.ViewHolder holder = row(list, 3);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.rlPhatAm).getVisibility());
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.rlPhatAm).getVisibility());

        // The worker thread's step (Robolectric's Filter runs both steps on the calling thread).
        Filter filter = main.fragmentCulture.cultureAdapter.getFilter();
        // performFiltering alone must leave the rows unchanged at 4; only the publishing step
        // replaces them.
        callInstanceMethod(filter, "performFiltering", ClassParameter.from(CharSequence.class, "box"));
        assertEquals(4, list.getAdapter().getItemCount());
        // The full filter publishes its result, leaving only Boxing Day for box.
        filter.filter("box");
        assertEquals(Collections.singletonList("Boxing Day noun  Like"), rows(list));
    }

    @Test
    public void thesaurusOpensAWordsGroupsAndLikesIt() {
        search("bi");
        RecyclerView list = main.fragmentThesaurus.recyclerList;
        assertEquals(Collections.singletonList("big"), rows(list));
        ThesaurusDetailActivity detail = open(list, ThesaurusDetailActivity.class);
        String page = page(detail.webView);
        assertTrue(page, page.contains("<h2 class=\"groups\">adjective</h2><h3 class=\"title\">large</h3>")
                && page.contains("<h3 class=\"title\">huge</h3>"));
        detail.findViewById(R.id.rlLike).performClick();
        assertEquals(Collections.singletonList("big"), rows(favourites(2, FragmentFavouriteThesaurus.class).recyclerList));
    }

    private void search(String text) {
        ((EditText) main.findViewById(R.id.etValueSearch)).setText(text);
    }

    /** Taps the first row of a list of the main screen and starts the screen that it opens. */
    private <T extends Activity> T open(RecyclerView list, Class<T> screen) {
        // The started intent is read from main because the tapped lists live in its fragments.
        tap(list, 0, R.id.lnItem);
        return start(screen, shadowOf(main).getNextStartedActivity());
    }

    /** Opens the favourites host on the given tab and returns that tab's list fragment. */
    private static <F extends Fragment> F favourites(int tab, Class<F> type) {
        // The three tab titles are checked in order before clicking, so a changed order fails here
        // instead of returning the wrong fragment.
        FavouriteTabActivity host = Robolectric.buildActivity(FavouriteTabActivity.class).setup().get();
        List<String> titles = new ArrayList<>();
        // The first child of the tabs view holds one child per tab title.
        LinearLayout tabs = (LinearLayout) ((ViewGroup) host.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(text(tabs.getChildAt(i)));
        }
        assertEquals(Arrays.asList("Collocations", "Culture", "Thesaurus"), titles);
        tabs.getChildAt(tab).performClick();
        // Pending work runs so the tab switch is done before the fragments are searched.
        idle();
        // Returns the first fragment of the requested class; if none is attached, the test fails
        // with its name.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
