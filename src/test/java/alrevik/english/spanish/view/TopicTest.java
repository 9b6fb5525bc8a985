/*
 * Drives the topic screens end to end under Robolectric, reading each WebView page through its
 * last loaded HTML and tapping links by handing them to the page's WebViewClient. The test runs in
 * a fixed order: the topic list leads to the topic-word list and its entry intent. Twenty-five
 * extra rows are then written straight into the app's database. Only after that is the topic entry
 * opened, so its cloud counts those rows: first capped, then in full. The test ends by following a
 * word link out of that cloud.
 */
package alrevik.english.spanish.view;

import static alrevik.english.spanish.Screens.rows;
import static alrevik.english.spanish.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;
import android.widget.TextView;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.Contants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicTest extends AppTest {

    @Test
    public void topicsOpenTheirEntryCloudAndWords() throws Exception {
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class).setup().get();
        WebView list = topics.findViewById(R.id.webviewTopic);
        String page = page(list);
        // The link text need not match the topic code: "/topic/reading" is shown as "book".
        assertTrue(page, page.contains("href=\"/topic/food\">food</a>") && page.contains("href=\"/topic/reading\">book</a>"));
        // follow returns null when the tap starts no activity; the latest toast after these two
        // unknown topics must be "Empty".
        assertNull(follow(topics, list, "/topic/none"));
        assertNull(follow(topics, list, "/all/none"));
        assertEquals("Empty", ShadowToast.getTextOfLatestToast());

        TopicWordActivity words = start(TopicWordActivity.class, follow(topics, list, "/all/food"));
        assertEquals("Topic Food", ((TextView) words.findViewById(R.id.tvTitle)).getText().toString());
        // The food topic lists three words here, and bread is the third row, at position 2.
        assertEquals(3, rows(words.recyclerList).size());
        assertTrue(rows(words.recyclerList).get(2).startsWith("bread"));
        tap(words.recyclerList, 2, R.id.lnItem);
        Intent entry = shadowOf(words).getNextStartedActivity();
        // The tapped row's position travels to the entry screen as "index" inside the "WORD"
        // bundle.
        assertEquals(2, entry.getBundleExtra("WORD").getInt("index"));

        // Flags 0 open the app's own dictionary file read-write. That file is the same database
        // the activities read, so these rows show up on the pages opened next.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("dictionary.db").getPath(), null, 0);
        for (int i = 0; i < 25; i++) {
            // Topic name, word and code are stored encoded, so they go through enc; word_id 0 and
            // status 1 are fixed for every added row.
            db.execSQL("INSERT INTO topic_word (word_id, topic_id, topic_name, word, code, status) VALUES (0, 1, ?, ?, ?, 1)",
                    new String[]{enc("Food"), enc("more" + i), enc("english-spanish/more" + i)});
        }
        db.close();

        WordDetailActivity detail = start(WordDetailActivity.class, follow(topics, list, "/topic/food"));
        WebView entryView = detail.findViewById(R.id.webview);
        page = page(entryView);
        assertTrue(page, page.contains("<h1 class=\"pagetitle\">food</h1>") && page.contains("Explore Food Topic"));
        // The topic now has 3 + 25 = 28 words, but its entry page shows only 24 of them in the
        // cloud.
        assertEquals(24, cloud(page));
        assertTrue(page.contains("href=\"/dictionary/english-spanish/banana\">banana</a>"));

        follow(detail, entryView, "/full-topic/food");
        page = page(entryView);
        // The full-topic link shows all 28 words, and the link to show all entries is gone.
        assertEquals(28, cloud(page));
        assertFalse(page.contains("Show all entries"));

        follow(detail, entryView, "/dictionary/english-spanish/banana");
        page = page(entryView);
        assertTrue(page, page.contains("<h1 class=\"pagetitle\">banana</h1>") && page.contains("plátano"));
        assertFalse(page.contains("topicCloud"));
    }

    /**
     * Encodes with the app's own cipher and key, so the app decodes these rows like its shipped
     * ones.
     */
    private static String enc(String plain) throws Exception {
        return AES256Cipher.AES_Encode(plain, Contants.KEY_CIPHER);
    }

    private static int cloud(String page) {
        // Splitting on the item's opening markup gives one more piece than there are items: two
        // items give three pieces, hence 2. The limit -1 keeps trailing empty pieces, so an item
        // at the very end still counts.
        return page.split("<li><a class=", -1).length - 1;
    }

    static String page(WebView view) {
        // Only the latest loadDataWithBaseURL call is seen, so after each follow this returns the
        // page that replaced the previous one.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /** Taps a link of the page: the WebView's client gets it as the page would resolve it. */
    static Intent follow(Activity activity, WebView view, String href) {
        // Each call takes the next started intent off Robolectric's queue. It gives null when the
        // tap started nothing, which is what the assertNull checks rely on.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file://" + href);
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The target class is checked before the activity is built, so a link that opens the wrong
        // screen fails here with both class names.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
