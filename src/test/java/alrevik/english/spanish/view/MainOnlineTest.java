/*
 * Checks the main screens' server work against the fake server shared through AppTest: the token
 * fetch, the word of the day and the version check. Each test builds real activities with
 * Robolectric and polls with waitFor until the server's reply has reached the screen. It then
 * reads either the server's request log or the intents the screens start. followLinks and
 * pageTitle chase the links of a word-of-the-day page into the entry screens they open.
 * assertStorePage is shared with OtherAppsTest.
 */
package alrevik.english.spanish.view;

import static alrevik.english.spanish.Screens.page;
import static alrevik.english.spanish.Screens.row;
import static alrevik.english.spanish.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;
import alrevik.english.spanish.model.entity.Topic;
import alrevik.english.spanish.popup.ConfirmNotification2Activity;
import alrevik.english.spanish.utils.Contants;
import alrevik.english.spanish.utils.Session;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The main screens' server jobs: the token, the word of the day and the version check. */
@RunWith(RobolectricTestRunner.class)
public class MainOnlineTest extends AppTest {
    /**
     * Application context used to read and write Session values from the test side.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The server object is shared through AppTest, so the version and redirect package a test sets
     * would otherwise leak into later tests.
     */
    @After
    public void serverDefaults() {
        server.latestVersion = "1.0";
        server.redirectPackage = "";
    }

    @Test
    public void theTokenIsFetchedOnStartAndSentAsTheBearerOfLaterCalls() {
        MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The token is empty until the start-up fetch returns, so a non-empty value means the
        // fetch has finished.
        waitFor(() -> !Session.getToken(app).isEmpty());
        String token = Session.getToken(app);
        assertTrue(server.tokens.contains(token));

        // Each logged request is an array whose entry 1 is compared with the request path and
        // entry 2 with the Authorization header; this tap makes a home call that must carry the
        // stored token.
        tab.findViewById(R.id.rlBoxTypeType3).performClick();
        waitFor(() -> server.requests.stream().anyMatch(r -> r[1].equals(path(Contants.API_HOME)) && r[2].equals("Bearer " + token)));
    }

    @Test
    public void theWordOfTheDayShowsOnTheDictionaryTabAndInMainActivityAndItsLinksOpenAWordATopicAndTheTopics() {
        // Selects the word-of-the-day view for the dictionary tab before the activity is built, so
        // the fragment reads it on creation.
        Session.setScreenHome(app, "wordday");
        MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        followLinks(tab, tab.fragmentHome.webviewHome);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper for one second of fake time so tasks MainActivity posted with a
        // delay can run before polling its web view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        followLinks(main, main.webviewHome);
    }

    private void followLinks(Activity screen, WebView home) {
        // The page is read only once it is visible and contains its heading; otherwise the regexes
        // below could match an empty or partial page.
        waitFor(() -> home.getVisibility() == View.VISIBLE && page(home).contains("Word of the day"));
        // Group 1 is the link's path segment and group 2 its visible text, which the opened screen
        // must show as its title.
        Matcher word = Pattern.compile("href=\"/dictionary/([^\"]+)\">([^<]+)<").matcher(page(home));
        Matcher topic = Pattern.compile("href=\"/topic/([^\"]+)\">([^<]+)<").matcher(page(home));
        assertTrue(word.find() && topic.find());

        assertTrue(shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, "file:///dictionary/" + word.group(1)));
        assertEquals(word.group(2), pageTitle(shadowOf(screen).getNextStartedActivity()));

        shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, "file:///topic/" + topic.group(1));
        Intent topicEntry = shadowOf(screen).getNextStartedActivity();
        // The topic link passes the Topic in a bundle under "WORD", keyed "topic"; its name must
        // match the link text and its word the headword of the page the intent opens.
        Topic opened = (Topic) topicEntry.getBundleExtra("WORD").getSerializable("topic");
        assertEquals(topic.group(2), opened.getName());
        assertEquals(opened.getWord(), pageTitle(topicEntry));

        // A tab-topic link needs no segment and goes to the topic list screen.
        shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, "file:///tab-topic/");
        assertEquals(TopicActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the entry screen and gives the headword of the page it shows. */
    private static String pageTitle(Intent entry) {
        // Runs the started intent through a real WordDetailActivity, so a wrong extra fails here
        // instead of only mismatching a title.
        WordDetailActivity detail = Robolectric.buildActivity(WordDetailActivity.class, entry).setup().get();
        waitFor(() -> detail.webView.getVisibility() == View.VISIBLE);
        Matcher title = Pattern.compile("<h1 class=\"pagetitle\">([^<]*)</h1>").matcher(page(detail.webView));
        // The page HTML is the failure message, so a missing title or entry block shows what was
        // rendered instead.
        assertTrue(page(detail.webView), title.find() && page(detail.webView).contains("class=\"entry\""));
        return title.group(1);
    }

    @Test
    public void anUpdateOpensTheStorePageAndANamedPackageSendsResultTapsToItsStorePage() {
        // A latest version above the default "1.0" triggers the update prompt, and a non-empty
        // redirect package also makes the app list send taps to that package.
        server.latestVersion = "1.1";
        server.redirectPackage = "alrevik.english.french";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);

        IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        // 456 is the request code the prompt is started with.
        assertEquals(456, prompt.requestCode);
        ConfirmNotification2Activity popup = Robolectric.buildActivity(ConfirmNotification2Activity.class, prompt.intent).setup().get();
        assertEquals(app.getString(R.string.update_version), ((TextView) popup.findViewById(R.id.tvDescription)).getText().toString());
        popup.findViewById(R.id.tvOk).performClick();
        // Passes the popup's result back to MainActivity, as the platform would after the popup
        // finishes, so its result handler opens the store.
        shadowOf(main).receiveResult(prompt.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        // The update prompt leads to this app's own store page, not the redirect package's.
        assertStorePage("alrevik.english.spanish", shadowOf(main).getNextStartedActivity());

        // With a redirect package set, a tap on the first row opens RedirectStoreActivity instead
        // of an entry.
        row(main.recyclerList, 0).itemView.findViewById(R.id.lnItem).performClick();
        Intent redirect = shadowOf(main).getNextStartedActivity();
        assertEquals(RedirectStoreActivity.class.getName(), redirect.getComponent().getClassName());
        RedirectStoreActivity store = Robolectric.buildActivity(RedirectStoreActivity.class, redirect).setup().get();
        store.findViewById(R.id.rlRedirect).performClick();
        assertStorePage("alrevik.english.french", shadowOf(store).getNextStartedActivity());
    }

    /**
     * Store links are checked as an ACTION_VIEW intent on the Play Store details URL for the given
     * package.
     */
    static void assertStorePage(String appPackage, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + appPackage, intent.getDataString());
    }

    /**
     * Strips the server's base URL so a full API constant compares with the path the request log
     * holds.
     */
    private static String path(String url) {
        return url.substring(AppTest.server.url().length());
    }
}
