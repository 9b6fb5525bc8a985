/*
 * Checks that entries, collocations, culture notes and thesaurus groups whose rows start at status
 * 0 are fetched from the test server in AppTest. A successful fetch writes them into dictionary.db
 * with status 1, and later opens read them from there; a missing network or a refused request
 * leaves status at 0. Screens are reached the way a user reaches them: openFromSearch types into
 * the main tab's search box, and tap clicks the matching row and builds whatever activity the
 * click started. The value helper reads one cell from the database file after each step, and
 * fetches counts content-API requests so a cached open can be proven to make none. Sound tests
 * collect every ShadowMediaPlayer as it is created, and the download tests drive the settings
 * screens and fire the scheduled alarm before waiting on the done flag in Session.
 */
package alrevik.english.spanish.view;

import static alrevik.english.spanish.Screens.idle;
import static alrevik.english.spanish.Screens.page;
import static alrevik.english.spanish.Screens.row;
import static alrevik.english.spanish.Screens.rows;
import static alrevik.english.spanish.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;
import alrevik.english.spanish.model.CollocationsDetailInterator;
import alrevik.english.spanish.model.CultureDetailInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.ThesaurusDetailInterator;
import alrevik.english.spanish.model.entity.Collocations;
import alrevik.english.spanish.model.entity.Culture;
import alrevik.english.spanish.model.entity.Thesaurus;
import alrevik.english.spanish.popup.ConfirmNotification2Activity;
import alrevik.english.spanish.utils.Contants;
import alrevik.english.spanish.utils.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Entries that are not in the database: fetched one by one, or all at once by the offline download; and the sounds. */
@RunWith(RobolectricTestRunner.class)
public class EntryOnlineTest extends AppTest {
    /**
     * The Robolectric application that the Session calls, the system-service shadows and the
     * database path in value all go through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Word id 2 and word_en id 100002 begin at status 0. The first open must fetch, store the
     * context and set status 1. The second open must show the page with no new content request. In
     * the spanish-english direction, the fetched text must land in word_en and never in word.
     */
    @Test
    public void anEntryNotCachedIsFetchedShownAndThenReadFromTheDatabase() {
        WordDetailActivity detail = openFromSearch("apply");
        waitFor(() -> detail.webView.getVisibility() == View.VISIBLE);
        assertTrue(page(detail.webView).contains("Solicitó el puesto la semana pasada."));
        assertEquals("1", value("SELECT status FROM word WHERE id = 2"));
        assertTrue(value("SELECT context FROM word WHERE id = 2").contains("Solicitó el puesto la semana pasada."));

        // Snapshot of the content-API request count; comparing it after the second open proves
        // that open made no request and was served from the row just written.
        long fetched = fetches();
        WordDetailActivity again = openFromSearch("apply");
        // No waitFor here: the cached page has to be visible as soon as the activity is set up,
        // with nothing left to load.
        assertEquals(View.VISIBLE, again.webView.getVisibility());
        assertTrue(page(again.webView).contains("Solicitó el puesto la semana pasada."));
        assertEquals(fetched, fetches());

        // Switching direction makes search and the entry lookup use word_en; the count query then
        // checks that the English sentence was not also written into the word table.
        Session.setLangSwitch(app, "spanish-english");
        WordDetailActivity spanish = openFromSearch("casar");
        waitFor(() -> spanish.webView.getVisibility() == View.VISIBLE);
        assertTrue(page(spanish.webView).contains("The mayor married them."));
        assertEquals("1", value("SELECT status FROM word_en WHERE id = 100002"));
        assertEquals("0", value("SELECT count(*) FROM word WHERE context LIKE '%The mayor married them.%'"));
    }

    /**
     * Counts recorded requests whose path, appended to the server base URL, equals the content
     * API; r[1] holds the path of each recorded request.
     */
    private static long fetches() {
        return server.requests.stream().filter(r -> (server.url() + r[1]).equals(Contants.API_CONTENT)).count();
    }

    /**
     * A null active network must make the app report no network, and the toast, the hidden web
     * view and the unchanged status 0 together show nothing was fetched or stored.
     */
    @Test
    public void withoutNetworkAnEntryNotCachedSaysSoAndStaysUncached() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WordDetailActivity detail = openFromSearch("apply");
        // There is no visible change to wait for in this case, so pending work is run once before
        // the latest toast is read.
        idle();
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.webView.getVisibility());
        assertEquals("0", value("SELECT status FROM word WHERE id = 2"));
    }

    /**
     * Each kind is opened from its own list on the main tab and must render server content and
     * flip its own status column. The culture detail is built by hand from the fragment's loaded
     * list instead of through tap.
     */
    @Test
    public void aCollocationACultureNoteAndAThesaurusGroupNotCachedAreFetchedAndShown() {
        MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertEquals("0", value("SELECT status FROM collocations WHERE id = 2"));
        WebView collocation = ((CollocationsDetailActivity) tap(tab, tab.fragmentCollocations.recyclerList, "advice")).webView;
        waitFor(() -> page(collocation).contains("<span class=\"tran\">dar consejos</span>"));
        assertEquals("1", value("SELECT status FROM collocations WHERE id = 2"));

        // The culture list fills asynchronously. The detail screen needs the whole list plus the
        // position of the chosen note, passed as a Bundle under the CULTURE extra with the keys
        // objects and index.
        waitFor(() -> !tab.fragmentCulture.list.isEmpty());
        Bundle notes = new Bundle();
        notes.putSerializable("objects", tab.fragmentCulture.list);
        // Position of Halloween among the loaded notes, for example 1 if it is the second; indexOf
        // gives -1 if Halloween is not in the list.
        notes.putInt("index", tab.fragmentCulture.list.stream().map(c -> c.getWord()).collect(Collectors.toList()).indexOf("Halloween"));
        WebView culture = Robolectric.buildActivity(CultureDetailActivity.class, new Intent().putExtra("CULTURE", notes)).setup().get().webView;
        waitFor(() -> page(culture).contains("Los niños pidieron caramelos en Halloween."));
        assertEquals("1", value("SELECT status FROM culture WHERE id = 2"));

        // A thesaurus group spans several thesaurus_word rows, so counting two rows with status 1
        // for group 2 checks that both words shown, glad and cheerful, were stored and not just
        // the first.
        WebView thesaurus = ((ThesaurusDetailActivity) tap(tab, tab.fragmentThesaurus.recyclerList, "happy")).webView;
        waitFor(() -> page(thesaurus).contains("<h3 class=\"title\">cheerful</h3>"));
        assertTrue(page(thesaurus).contains("<h2 class=\"groups\">adjective</h2><h3 class=\"title\">glad</h3>"));
        assertEquals("2", value("SELECT count(*) FROM thesaurus_word WHERE thesaurus_id = 2 AND status = 1"));
    }

    /**
     * refusals maps a request path to the HTTP status the test server answers with. This test
     * expects both a 500 and a refused 200 to end as an error and leave status at 0. The finally
     * block empties the map so the refusals do not outlast this test even when an assertion fails.
     */
    @Test
    public void anEntryACollocationACultureNoteOrAThesaurusGroupThatTheServerRefusesIsAnErrorAndStaysUncached() {
        Collocations advice = new Collocations(2, "advice", "advice", "noun", "", "", "", 0);
        List<Object> heard = new ArrayList<>();
        try {
            // The same entry is tried first with 500 and then with a refused 200. The progress bar
            // going to GONE marks the end of each attempt, and the web view must stay hidden.
            for (int status : new int[]{500, 200}) {
                server.refusals.put(path(Contants.API_CONTENT), status);
                WordDetailActivity entry = openFromSearch("apply");
                waitFor(() -> entry.progressBar.getVisibility() == View.GONE);
                assertEquals(View.GONE, entry.webView.getVisibility());
            }
            server.refusals.put(path(Contants.API_COLLOCATIONS_DETAIL), 500);
            // The interactors are called directly with the recording listener. Each waitFor on the
            // list size makes sure one callback has arrived before the next refusal is set, so the
            // four results line up in call order.
            new CollocationsDetailInterator(app).WordDetail(advice, record(heard));
            waitFor(() -> heard.size() == 1);
            server.refusals.put(path(Contants.API_COLLOCATIONS_DETAIL), 200);
            new CollocationsDetailInterator(app).WordDetail(advice, record(heard));
            waitFor(() -> heard.size() == 2);
            server.refusals.put(path(Contants.API_CULTURE_DETAIL), 200);
            new CultureDetailInterator(app).WordDetail(new Culture(2, "Halloween", "halloween", "noun", "", "", "", 0), record(heard));
            waitFor(() -> heard.size() == 3);
            server.refusals.put(path(Contants.API_THESAURUS_WORD_DETAIL), 200);
            new ThesaurusDetailInterator(app).ThesaurusWordDetail(new Thesaurus(2, "happy", "happy", "", 0), record(heard));
            waitFor(() -> heard.size() == 4);
        } finally {
            server.refusals.clear();
        }
        // All four callbacks went to onErrorNoNetwork and none to onSuccess, since a success would
        // have added its object instead of the string.
        assertEquals(Arrays.asList("error", "error", "error", "error"), heard);
        assertEquals("0", value("SELECT status FROM word WHERE id = 2"));
        assertEquals("0", value("SELECT status FROM collocations WHERE id = 2"));
        assertEquals("0", value("SELECT status FROM culture WHERE id = 2"));
    }

    /** A listener that adds what it hears to the list: the result, or "error". */
    private static <T> LoadCallBackListenerOut<T> record(List<Object> heard) {
        return new LoadCallBackListenerOut<T>() {
            @Override
            public void onSuccess(T t) {
                // The result object itself is stored, so an unexpected success shows up in the
                // list comparison as that object rather than as error.
                heard.add(t);
            }

            @Override
            public void onErrorNoNetwork(T t) {
                heard.add("error");
            }
        };
    }

    private static String path(String url) {
        // Cuts the server base URL off the front of an API constant to get the path the refusals
        // map is keyed on; for example, a base plus /content gives /content.
        return url.substring(server.url().length());
    }

    /**
     * Streams both pronunciations from URL_MP3, then downloads them to spanish.dict with the rlSa
     * toggle and plays them from the files, then deletes them through the confirm popup. The media
     * info provider gives every source a 500 ms duration with no preparation delay so players can
     * start, and the create listener collects each player's shadow in creation order.
     */
    @Test
    public void aWordsSoundsPlayStreamedThenFromTheirDownloadedFilesAndAreDeletedAfterTheConfirm() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Storage permissions are granted and external storage is reported mounted before the
        // screen opens, so the download step has somewhere to write.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WordDetailActivity detail = openFromSearch("apple");
        File bre = new File(Environment.getExternalStorageDirectory(), "spanish.dict/apple_bre.mp3");
        File ame = new File(Environment.getExternalStorageDirectory(), "spanish.dict/apple_ame.mp3");

        // The expected order is UK then US because play taps rlSpeaker before rlSpeaker2, and
        // players are collected as they are created.
        assertEquals(Arrays.asList(toDataSource(Contants.URL_MP3 + "apple_bre.mp3"), toDataSource(Contants.URL_MP3 + "apple_ame.mp3")), play(detail, players));

        detail.rlSa.performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlPopupDownMp3).getVisibility());
        // The download counts as finished only when the toggle is selected and both files have
        // reached 10008 bytes, the size this test expects for each mp3.
        waitFor(() -> detail.ivSa.isSelected() && bre.length() == 10008 && ame.length() == 10008);
        assertEquals(View.GONE, detail.findViewById(R.id.rlPopupDownMp3).getVisibility());
        assertEquals(app.getString(R.string.cache_file_success), ShadowToast.getTextOfLatestToast());

        // Cleared so that the second play sees only the two new players, whose sources must now be
        // the local file paths instead of the URLs.
        players.clear();
        assertEquals(Arrays.asList(toDataSource(bre.getAbsolutePath()), toDataSource(ame.getAbsolutePath())), play(detail, players));

        // With the files present, a second tap starts ConfirmNotification2Activity for result. The
        // test builds that popup from the recorded intent, presses OK and hands its result back to
        // the entry screen by hand, because Robolectric records started activities instead of
        // running them.
        detail.rlSa.performClick();
        IntentForResult confirm = shadowOf(detail).getNextStartedActivityForResult();
        ConfirmNotification2Activity popup = Robolectric.buildActivity(ConfirmNotification2Activity.class, confirm.intent).setup().get();
        assertEquals(app.getString(R.string.want_delete_file), ((TextView) popup.findViewById(R.id.tvDescription)).getText().toString());
        popup.findViewById(R.id.tvOk).performClick();
        shadowOf(detail).receiveResult(confirm.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        // Accepting removes both files and clears the toggle.
        assertFalse(bre.exists() || ame.exists());
        assertFalse(detail.ivSa.isSelected());
    }

    /** Taps the UK then the US speaker; gives what each player was given to play, once both play. */
    private static List<DataSource> play(WordDetailActivity detail, List<ShadowMediaPlayer> players) {
        detail.rlSpeaker.performClick();
        detail.rlSpeaker2.performClick();
        // Waits until exactly two players exist and both are STARTED; with the zero preparation
        // delay set by the caller, only looper time is needed.
        waitFor(() -> players.size() == 2 && players.stream().allMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
        // The US progress bar must be hidden once playback has started.
        assertEquals(View.GONE, detail.progressBarPhatAm.getVisibility());
        return players.stream().map(ShadowMediaPlayer::getDataSource).collect(Collectors.toList());
    }

    /**
     * Goes from settings to the data screen, then to the dictionary download, starts it, fires the
     * alarm it scheduled and waits for the dictionary done flag in Session.
     */
    @Test
    public void theOfflineDownloadFillsTheEntriesAndSetsItsDoneFlag() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rlDownload).performClick();
        DownloadDataActivity data = Robolectric.buildActivity(DownloadDataActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        data.findViewById(R.id.rlDictionary).performClick();
        DownloadDataDetailActivity download = Robolectric.buildActivity(DownloadDataDetailActivity.class, shadowOf(data).getNextStartedActivity()).setup().get();

        // Every text the progress label shows is recorded, because the final label replaces the
        // intermediate ones and only this history can show that unzipping reached 35/35.
        List<String> labels = new ArrayList<>();
        ((TextView) download.findViewById(R.id.tvDictionaryN)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                labels.add(text.toString());
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        download.findViewById(R.id.rlSubDownload).performClick();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The work runs from a scheduled alarm, so the test fires the next one directly instead of
        // letting time pass.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        waitFor(() -> Session.getDataDownloadOffline(app, "dictionary"));

        assertTrue(labels.toString(), labels.contains("35/35  Unzip 100%"));
        assertEquals("成功した!", ((TextView) download.findViewById(R.id.tvDictionaryN)).getText().toString());
        // After the import no word row is left at status 0, row 4 has its context filled, and
        // japanese_1.txt under spanish.dict no longer exists.
        assertEquals("0", value("SELECT count(*) FROM word WHERE status = 0"));
        assertTrue(value("SELECT context FROM word WHERE id = 4").contains("Estoy leyendo un libro sobre España."));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "spanish.dict/japanese_1.txt").exists());
    }

    /**
     * The first tap, with a rationale due, shows an explanation dialog whose cancel must request
     * nothing. The second tap, with no rationale, requests the permission with code 100. Feeding
     * back a denial must leave the screen idle, so close still finishes it.
     */
    @Test
    public void aDismissedExplanationOrADeniedPermissionLeavesTheDownloadIdle() {
        DownloadDataDetailActivity download = Robolectric.buildActivity(DownloadDataDetailActivity.class, new Intent(app, DownloadDataDetailActivity.class).putExtra("TYPE", "dictionary")).setup().get();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        download.findViewById(R.id.rlSubDownload).performClick();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        download.findViewById(R.id.rlSubDownload).performClick();
        // The denial below is fed back with this same request code, which is the code the screen's
        // result handler receives.
        assertEquals(100, shadowOf(download).getLastRequestedPermission().requestCode);
        download.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        download.findViewById(R.id.ivClose).performClick();
        assertTrue(download.isFinishing());
    }

    /**
     * URL_DOWNLOAD is static and is pointed at an mp3, so the download fetches a file that is not
     * the data package. isDownload turning positive marks the end of the attempt, and the
     * dictionary done flag must stay false.
     */
    @Test
    public void aDownloadThatIsNotTheDataPackageIsNotMarkedDoneAndCanBeLeft() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadDataDetailActivity download = Robolectric.buildActivity(DownloadDataDetailActivity.class, new Intent(app, DownloadDataDetailActivity.class).putExtra("TYPE", "dictionary")).setup().get();
        DownloadDataDetailActivity.URL_DOWNLOAD = Contants.URL_MP3 + "apple_bre.mp3";
        download.findViewById(R.id.rlSubDownload).performClick();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        waitFor(() -> download.isDownload > 0);

        assertFalse(Session.getDataDownloadOffline(app, "dictionary"));
        assertEquals("インサート エラー: 35/35", ((TextView) download.findViewById(R.id.tvDictionaryN)).getText().toString());
        download.findViewById(R.id.ivClose).performClick();
        assertTrue(download.isFinishing());
    }

    /** The Dictionary tab: types the word and taps its row; the entry screen it opens. */
    private static WordDetailActivity openFromSearch(String word) {
        MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tab.etValueSearch.setText(word);
        // Typing into etValueSearch filters the home list; tap then waits for a row beginning with
        // the typed word.
        return (WordDetailActivity) tap(tab, tab.fragmentHome.recyclerList, word);
    }

    /** Taps the row that starts with the text and starts the screen that the tap opens. */
    private static Object tap(MainTabActivity tab, RecyclerView list, String text) {
        // The list fills asynchronously, so this waits for a match. The first row that starts with
        // the text wins, so a search for apple would also pick a row reading apples if that came
        // first.
        waitFor(() -> rows(list).stream().anyMatch(r -> r.startsWith(text)));
        List<String> texts = rows(list);
        // indexOf on the found string gives its position; for duplicates it finds the first equal
        // row, which is the same one findFirst returned.
        int index = texts.indexOf(texts.stream().filter(r -> r.startsWith(text)).findFirst().get());
        row(list, index).itemView.findViewById(R.id.lnItem).performClick();
        // Robolectric records the intent the tap started instead of launching it, so the activity
        // is built here from the component class name in that intent.
        Intent next = shadowOf(tab).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded means the tap started something unexpected, and
            // it is reported as a test failure.
            throw new AssertionError(e);
        }
    }

    /**
     * Opens dictionary.db read-only on each call and closes it together with the cursor, returning
     * the first column of the first row as a string. A query with no rows fails the test instead
     * of returning null.
     */
    private String value(String sql) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("dictionary.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery(sql, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }
}
