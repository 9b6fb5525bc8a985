package alrevik.english.spanish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;
import alrevik.english.spanish.model.AdsInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.WordDetailInterator;
import alrevik.english.spanish.model.entity.Word;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The ad stand-ins: no banner, an interstitial that closes at once, a rewarded video that never rewards. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theScreensRunWithoutAds() {
        QuizzesEnglishActivity quizzes = Robolectric.buildActivity(QuizzesEnglishActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) LayoutInflater.from(app).inflate(R.layout.activity_quizzes_english, null);
        assertEquals(((ViewGroup) layout.findViewById(R.id.rlWrapper)).getChildCount(),
                ((ViewGroup) quizzes.findViewById(R.id.rlWrapper)).getChildCount());

        AdsInterator ads = new AdsInterator(app);
        ads.OpenApp();
        ArrayList<Word> words = new ArrayList<>();
        new WordDetailInterator(app).GetWordCode("apple", new LoadCallBackListenerOut<Word>() {
            @Override
            public void onSuccess(Word word) {
                words.add(word);
            }

            @Override
            public void onErrorNoNetwork(Word word) {
            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("objects", words);
        bundle.putString("type", "");
        Intent entry = new Intent(app, WordDetailActivity.class).putExtra("WORD", bundle);
        for (int hit = 1; hit <= 4; hit++) {
            WordDetailActivity detail = Robolectric.buildActivity(WordDetailActivity.class, entry).setup().get();
            assertFalse(detail.isFinishing());
            assertNull("the fourth entry shows the interstitial, which closes at once",
                    shadowOf(detail).getNextStartedActivity());
        }

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rlDisableAdsView).performClick();
        assertEquals("No video available", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ads.GetAds().getOpen_video());
    }
}
