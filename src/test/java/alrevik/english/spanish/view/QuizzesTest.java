/*
 * Checks that each quiz section on QuizzesEnglishActivity opens BaiTestTabActivity with one tab
 * per level and, on each tab's page, that level's tests. section turns the opened screen into one
 * line: the title, then a bracketed list of "tab: test | test" entries, each test shown with its
 * score.
 */
package alrevik.english.spanish.view;

import static alrevik.english.spanish.Screens.text;
import static alrevik.english.spanish.view.TopicTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizzesTest extends AppTest {

    @Test
    public void eachSectionShowsItsLevelsAsTabsAndEachPageItsTests() {
        QuizzesEnglishActivity quizzes = Robolectric.buildActivity(QuizzesEnglishActivity.class).setup().get();
        // Two tests on one page are joined by " | ", and levels are separated by ", " inside the
        // brackets from List.toString.
        assertEquals("Study Centre [Vocabulary: Food words Score: 0 | At home Score: 0, Grammar: Articles Score: 0]",
                section(quizzes, R.id.rlStudyCentre));
        assertEquals("Pronunciation [Sounds: Stress Score: 0]", section(quizzes, R.id.rlPronunciation));
        assertEquals("Exam Practice [Reading: A short notice Score: 0]", section(quizzes, R.id.rlExamPractice));
    }

    /** Taps a section and reads the screen it opens: its title, then each tab with the tests of its page. */
    private static String section(QuizzesEnglishActivity quizzes, int tile) {
        quizzes.findViewById(tile).performClick();
        BaiTestTabActivity tabs = start(BaiTestTabActivity.class, shadowOf(quizzes).getNextStartedActivity());
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tabs)).getChildAt(0);
        // The fragment manager's list is taken in the same order as the tab strip, so page i is
        // paired with tab i.
        List<Fragment> pages = tabs.getSupportFragmentManager().getFragments();
        List<String> levels = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup tests = pages.get(i).getView().findViewById(R.id.lnList);
            List<String> units = new ArrayList<>();
            for (int t = 0; t < tests.getChildCount(); t++) {
                // A test's text holds its name and score on separate lines; the newline becomes a
                // space so it reads as "Food words Score: 0".
                units.add(text(tests.getChildAt(t)).replace('\n', ' '));
            }
            levels.add(text(strip.getChildAt(i)) + ": " + String.join(" | ", units));
        }
        return text(tabs.findViewById(R.id.tvTitle)) + " " + levels;
    }
}
