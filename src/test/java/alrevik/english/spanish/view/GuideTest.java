/*
 * Checks the guide path from the main screen. The fourth type box stores guide as the home screen
 * and shows a grid of two rows. Row 0 opens CategoryListActivity titled Grammar, and its row 1
 * opens CategoryContentActivity, whose page holds the heading and an image from the category asset
 * folder.
 */
package alrevik.english.spanish.view;

import static alrevik.english.spanish.Screens.rows;
import static alrevik.english.spanish.Screens.tap;
import static alrevik.english.spanish.Screens.text;
import static alrevik.english.spanish.view.TopicTest.page;
import static alrevik.english.spanish.view.TopicTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;
import alrevik.english.spanish.utils.Session;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GuideTest extends AppTest {

    @Test
    public void theGuideGridOpensACategoryAndItsText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper by one second so that work posted with a delay during setup has
        // run before the box is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.rlBoxTypeType4).performClick();
        assertEquals("guide", Session.getScreenHome(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlGuide).getVisibility());
        assertEquals(Arrays.asList("Grammar", "Usage notes"), rows(main.recyclerGuide));

        tap(main.recyclerGuide, 0, R.id.rlItem);
        // The started intent is recorded on the main screen, and the list screen is built from it
        // with start from TopicTest.
        CategoryListActivity list = start(CategoryListActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Grammar", text(list.findViewById(R.id.tvTitle)));
        assertEquals(Arrays.asList("Nouns and articles", "Regular verbs"), rows(list.recyclerList));

        tap(list.recyclerList, 1, R.id.rlItem);
        CategoryContentActivity content = start(CategoryContentActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("Grammar", text(content.findViewById(R.id.tvTitle)));
        String page = page(content.findViewById(R.id.webview));
        // The page is passed as the message, so a failed check prints what was rendered.
        assertTrue(page, page.contains("<h2>Regular verbs</h2>")
                && page.contains("src=\"file:///android_asset/category/images/verb_table.png\""));
    }
}
