/*
 * Checks that SettingActivity stores its choices in Session and that other screens apply them:
 * theme colour, tab strip, notification switch, and the links to rules, share, rate, fan page and
 * website. Each test gets a new instance, so MainTabActivity and SettingActivity are built afresh
 * per test. Main is built first, so pause and resume show whether it reloads a setting changed
 * afterwards. next and background read the started intents and the bar colours.
 */
package alrevik.english.spanish.view;

import static alrevik.english.spanish.view.TopicTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;
import alrevik.english.spanish.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    /**
     * The controller is kept so the test can pause and resume the main screen after a setting
     * changes.
     */
    private final ActivityController<MainTabActivity> mainScreen = Robolectric.buildActivity(MainTabActivity.class).setup();
    private final MainTabActivity main = mainScreen.get();
    private final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

    @Test
    public void aThemeColourColoursTheBarsAndTabs() {
        // The red tile stores its hex string, selects itself, deselects the others and recolours
        // the settings bar at once.
        settings.findViewById(R.id.tvRed).performClick();
        int red = Color.parseColor("#B80E1D");
        assertEquals("#B80E1D", Session.getColorTheme(settings));
        assertTrue(settings.findViewById(R.id.tvRed).isSelected() && !settings.findViewById(R.id.tvSky).isSelected());
        assertEquals(red, background(settings.findViewById(R.id.rlTopBar)));

        // The main screen was created before the change, so it only shows red if it reapplies the
        // theme on resume.
        mainScreen.pause().resume();
        assertEquals(red, background(main.findViewById(R.id.rlWrapSearch)));
        assertEquals(red, main.getWindow().getStatusBarColor());
        PagerSlidingTabStrip tabs = main.findViewById(R.id.tabs);
        assertEquals(red, tabs.getIndicatorColor());
        // The first tab's title, the selected one, takes the theme colour as its text colour.
        assertEquals(red, ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getCurrentTextColor());
        // A screen created after the change reads the stored colour when it is built.
        QuizzesEnglishActivity other = Robolectric.buildActivity(QuizzesEnglishActivity.class).setup().get();
        assertEquals(red, background(other.findViewById(R.id.rlTopBar)));
    }

    @Test
    public void theTabStripAndNotificationSwitchesAreStoredAndApplied() {
        // One click on each switch turns it off, so both must start on; Session must then hold
        // false for both.
        settings.findViewById(R.id.SwitchTab).performClick();
        settings.findViewById(R.id.SwitchNotifications).performClick();
        assertFalse(Session.getTabConfig(settings));
        assertFalse(Session.getNotificationsSwitch(settings));

        mainScreen.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.tabs).getVisibility());
        // A new settings screen must restore both switches from Session rather than from defaults.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.SwitchTab)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.SwitchNotifications)).isChecked());
    }

    @Test
    public void rulesShareRateFanPageAndWebsite() {
        settings.findViewById(R.id.rlRules).performClick();
        RulesActivity rules = start(RulesActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("file:///android_asset/help/help.html", shadowOf(rules.webview).getLastLoadedUrl());

        assertEquals(View.VISIBLE, settings.findViewById(R.id.rlBoxRate).getVisibility());
        String store = "https://play.google.com/store/apps/details?id=alrevik.english.spanish";
        // Sharing starts a chooser whose wrapped ACTION_SEND intent carries the store link as
        // plain text.
        Intent share = (Intent) next(R.id.rlTellFiends, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(store, next(R.id.btnRateOk, Intent.ACTION_VIEW).getDataString());
        assertEquals("https://fb.com/sampledictpage", next(R.id.rlFanpage, Intent.ACTION_VIEW).getDataString());
        assertEquals("http://www.dictionaryhome.example", next(R.id.rlAboutWebsite, Intent.ACTION_VIEW).getDataString());
    }

    private Intent next(int item, String action) {
        // Each call consumes the next started intent, so the clicks must follow the order the
        // intents are checked in.
        settings.findViewById(item).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent;
    }

    private static int background(View view) {
        // Only a plain colour background can be read here; any other drawable type throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
