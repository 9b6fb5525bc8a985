/*
 * Tests the word entry screen, reached through Dictionary helpers that set the search direction,
 * open a result by prefix and position, and start the next screen. Page contents are read from the
 * WebView's last loaded HTML after idle(). The tests cover stepping between results in both
 * directions, and copying and text size. They also cover the symbol popup and picture link,
 * reached by calling the page's JavaScript interfaces directly. The rest checks adding to
 * vocabulary groups, creating a group with a picked icon, and reading a Spanish-English entry with
 * no network.
 */
package alrevik.english.spanish.view;

import static alrevik.english.spanish.Screens.idle;
import static alrevik.english.spanish.Screens.page;
import static alrevik.english.spanish.Screens.row;
import static alrevik.english.spanish.Screens.rows;
import static alrevik.english.spanish.Screens.text;
import static alrevik.english.spanish.view.Dictionary.ES;
import static alrevik.english.spanish.view.Dictionary.SE;
import static alrevik.english.spanish.view.Dictionary.app;
import static alrevik.english.spanish.view.Dictionary.direction;
import static alrevik.english.spanish.view.Dictionary.next;
import static alrevik.english.spanish.view.Dictionary.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;
import alrevik.english.spanish.utils.Contants;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordDetailActivityTest extends AppTest {

    @Test
    public void opensACachedResultWithItsHeadwordAndStepsToTheNextAndPrevious() {
        // Each prefix gives two results here: Previous is not clickable on the first result, and
        // Next is not clickable on the second.
        steps(ES, "brea", "bread", "una rebanada de pan", "breakfast", "desayuno");
        steps(SE, "com", "comer", "We eat at two o'clock.", "comida", "The food is ready.");
    }

    private void steps(String lang, String prefix, String first, String firstText, String second, String secondText) {
        direction(lang);
        WordDetailActivity entry = open(prefix, 0);
        shows(entry, first, firstText);
        assertFalse(entry.rlPrev.isClickable());
        entry.rlNext.performClick();
        shows(entry, second, secondText);
        assertFalse(entry.rlNext.isClickable());
        entry.rlPrev.performClick();
        shows(entry, first, firstText);
    }

    private static void shows(WordDetailActivity entry, String headword, String text) {
        idle();
        String page = page(entry.webView);
        // The page must show the headword as its title and carry the example or translation text.
        assertTrue(page, page.contains("<h1 class=\"pagetitle\">" + headword + "</h1>") && page.contains(text));
        assertEquals(View.VISIBLE, entry.webView.getVisibility());
    }

    @Test
    public void copiesTheHeadwordAndKeepsTheTextSizeForTheNextEntry() {
        WordDetailActivity entry = open("ap", 0);
        entry.rlCopy.performClick();
        ClipboardManager clipboard = app().getSystemService(ClipboardManager.class);
        // Copy puts only the headword on the clipboard, as the first clip item.
        assertEquals("apple", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        entry.rlSize.performClick();
        SeekBar size = popup().getContentView().findViewById(R.id.sbSize);
        // The size slider starts at 100; moving it to 150 changes this entry's text zoom at once.
        assertEquals(100, size.getProgress());
        size.setProgress(150);
        assertEquals(150, entry.webView.getSettings().getTextZoom());
        // A freshly opened entry for another word also gets 150, so the chosen size outlives the
        // screen it was set on.
        assertEquals(150, open("ban", 0).webView.getSettings().getTextZoom());
    }

    @Test
    public void aSymbolShowsItsMeaningAndAPictureTapOpensThePicture() throws Exception {
        WordDetailActivity entry = open("ap", 0);
        String page = page(entry.webView);
        // Symbol markup carries its label and meaning as data attributes. The test passes those
        // two values to the "Android" interface as the page's script would, and the popup joins
        // them with a space.
        assertTrue(page.contains("data-title=\"[C]\" data-des=\"countable noun\""));
        ((WordDetailActivity.WebAppInterface) shadowOf(entry.webView).getJavascriptInterface("Android"))
                .ShowInfoKyHieu("[C]", "countable noun");
        assertEquals("[C] countable noun", text(popup().getContentView()));

        Matcher call = Pattern.compile("CallImage\\('([^']+)'").matcher(page);
        assertTrue(call.find());
        // The page's first image call names the full image URL: Contants.URL_IMAGES followed by
        // the headword and ".png".
        assertEquals(Contants.URL_IMAGES + "apple.png", call.group(1));
        Object ok = shadowOf(entry.webView).getJavascriptInterface("OK");
        // Reflection is used because the test has no type to cast the "OK" interface to.
        // setAccessible lets invoke work even when the declaring class is not public.
        Method callImage = ok.getClass().getMethod("CallImage", String.class);
        callImage.setAccessible(true);
        callImage.invoke(ok, call.group(1));
        WordDetailPictureActivity picture = next(entry, WordDetailPictureActivity.class);
        // The picture screen gets the same URL as its "IMG" extra and shows the headword as its
        // title.
        assertEquals(call.group(1), picture.getIntent().getStringExtra("IMG"));
        assertEquals("apple", text(picture.tvTitle));
    }

    @Test
    public void addsTheWordToAGroupOnceAndCreatesAGroupWithAPickedIcon() {
        WordDetailActivity entry = open("ban", 0);
        for (int i = 0; i < 2; i++) {
            entry.rlAddVocabulary.performClick();
            assertEquals(View.VISIBLE, entry.InAddVocabulary.getVisibility());
            // Before the first add, "My words" holds 2 words; on the second pass it shows 3. Each
            // tap on it closes the panel and toasts success.
            assertEquals(Arrays.asList("Verbs 1 words", "My words " + (2 + i) + " words"), rows(entry.recyclerListGroup));
            row(entry.recyclerListGroup, 1).itemView.performClick();
            assertEquals(View.GONE, entry.InAddVocabulary.getVisibility());
            assertEquals("Add vocabulary success", ShadowToast.getTextOfLatestToast());
        }
        entry.rlAddVocabulary.performClick();
        // After adding the same word twice, the group still has 3 words, so the second add did not
        // count again.
        assertEquals("My words 3 words", rows(entry.recyclerListGroup).get(1));

        entry.ivIAdd.performClick();
        View form = popup().getContentView();
        form.findViewById(R.id.rlCreateIcon).performClick();
        Intent pick = shadowOf(entry).getNextStartedActivity();
        // The create form starts the icon picker with "voca_29" as its "ICON" extra.
        assertEquals("voca_29", pick.getStringExtra("ICON"));
        MyVocabularyIconActivity icons = Robolectric.buildActivity(MyVocabularyIconActivity.class, pick).setup().get();
        ((LinearLayout) icons.findViewById(R.id.lnIcons)).getChildAt(0).performClick();
        assertTrue(icons.isFinishing());
        // The picker's result is handed back to the entry by hand with receiveResult, using the
        // same intent that started it.
        shadowOf(entry).receiveResult(pick, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
        ((EditText) form.findViewById(R.id.edAddGroupVocabulary)).setText("Kitchen");
        form.findViewById(R.id.tvCreateOk).performClick();

        assertFalse(entry.popup_create_group_vocabulary.isShowing());
        // The new group is listed first, with 0 words, ahead of the existing groups.
        assertEquals(Arrays.asList("Kitchen 0 words", "Verbs 1 words", "My words 3 words"), rows(entry.recyclerListGroup));
        ImageView icon = row(entry.recyclerListGroup, 0).itemView.findViewById(R.id.ivIcon);
        // Picking the first icon in the picker gives the new group's row the voca_26 drawable.
        assertEquals(R.drawable.voca_26, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineASpanishEnglishEntryIsReadFromItsOwnTable() {
        // With no active network, the entry for "cas" in the Spanish-English direction still shows
        // its English example.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        direction(SE);
        shows(open("cas", 0), "casa", "I live in a big house.");
    }

    private static PopupWindow popup() {
        // Each popup opened later replaces this one, so call this right after the click that opens
        // the popup wanted.
        return shadowOf(app()).getLatestPopupWindow();
    }
}
