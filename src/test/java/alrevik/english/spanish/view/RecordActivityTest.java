/*
 * Drives the voice recorder on a word entry and the saved-recordings screen through Robolectric's
 * shadow MediaPlayer and fake looper clock. The shadow recorder writes no audio, so draft reads
 * the newest unsaved take's path from the app's record table and the test creates that file
 * itself. players collects every MediaPlayer the app creates, in creation order. playing checks
 * the newest one, and the one before it shows whether the previous playback was ended. The tests
 * cover record, replay, save, list, share and delete, closing the recorder, permission answers,
 * and leaving the entry.
 */
package alrevik.english.spanish.view;

import static alrevik.english.spanish.Screens.row;
import static alrevik.english.spanish.Screens.rows;
import static alrevik.english.spanish.Screens.text;
import static alrevik.english.spanish.view.Dictionary.app;
import static alrevik.english.spanish.view.Dictionary.open;
import static alrevik.english.spanish.view.Dictionary.search;
import static alrevik.english.spanish.view.Dictionary.start;
import static alrevik.english.spanish.view.Dictionary.tab;
import static alrevik.english.spanish.view.Dictionary.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import alrevik.english.spanish.AppTest;
import alrevik.english.spanish.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest extends AppTest {
    /**
     * Filled by the create listener; the last element is the newest player and the one before it
     * the player it replaced.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Test
    public void aTakeIsRecordedReplayedAndSavedThenListedPlayedSharedAndDeleted() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every data source reports a 2000 ms duration, so the shadow players can prepare and
        // start on any file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        WordDetailActivity entry = open("ap", 0);
        entry.rlVoice.performClick();
        assertEquals(View.VISIBLE, entry.rlRecord.getVisibility());
        entry.ivRecordPlay.performClick();
        // Two one-second passes move the record timer from 00:00 to 00:02; the second click below
        // stops the take.
        pass(1);
        pass(1);
        assertEquals("00:02", text(entry.tvRecordTime));
        entry.ivRecordPlay.performClick();
        File take = new File(draft());
        // The take's file is created here so replay, renaming and deleting have a real file to act
        // on.
        assertTrue(take.createNewFile());

        entry.ivRecordReplay.performClick();
        playing(take);
        pass(1);
        assertEquals("00:01", text(entry.tvRecordReplay));
        // The first click stops the replay and the second starts it again on a new player, so the
        // old one must be released, which the shadow reports as END.
        entry.ivRecordReplay.performClick();
        entry.ivRecordReplay.performClick();
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 2).getState());
        playing(take);

        entry.tvRecordSave.performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // With an empty name the dialog shows a toast and stays open, and the recorder stays
        // visible.
        name.findViewById(R.id.tvDialogInputOk).performClick();
        assertEquals("Please enter your voice name", ShadowToast.getTextOfLatestToast());
        assertTrue(name.isShowing() && entry.rlRecord.getVisibility() == View.VISIBLE);
        ((EditText) name.findViewById(R.id.etDialogInput)).setText("hola");
        name.findViewById(R.id.tvDialogInputOk).performClick();
        assertEquals(View.GONE, entry.rlRecord.getVisibility());
        // Saving renames the take to the typed name plus ".m4a" in the take's own folder.
        File saved = new File(take.getParentFile(), "hola.m4a");
        assertTrue(saved.exists());

        RecordActivity records = start(RecordActivity.class);
        List<String> list = rows(records.recyclerList);
        assertEquals(1, list.size());
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // A row reads name, mm:ss duration and the date in yyyy/MM/dd form, here today's, since
        // the take was just saved.
        assertTrue(list.get(0), Pattern.compile("hola\\.m4a \\d\\d:\\d\\d " + Pattern.quote(today)).matcher(list.get(0)).find());
        View item = row(records.recyclerList, 0).itemView;
        item.performClick();
        playing(saved);
        // A second tap on the same row must replace its player, just as replay did on the entry.
        item.performClick();
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 2).getState());
        playing(saved);

        item.findViewById(R.id.ivShare).performClick();
        // Sharing starts a chooser; the ACTION_SEND intent it wraps is in EXTRA_INTENT and sends
        // the saved file's URI.
        Intent share = shadowOf(records).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Removing deletes the file and the row; a newly opened list then shows its empty-state
        // text.
        item.findViewById(R.id.ivRemove).performClick();
        assertFalse(saved.exists());
        assertEquals(0, records.recyclerList.getAdapter().getItemCount());
        assertEquals("No result", text(start(RecordActivity.class).tvNotification));
    }

    @Test
    public void closingTheRecorderDeletesTheFileOfEachUnsavedTake() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WordDetailActivity entry = open("ap", 0);
        entry.rlVoice.performClick();
        List<File> takes = new ArrayList<>();
        // Two takes are recorded and stopped without saving, each leaving a draft row and a file.
        for (int i = 0; i < 2; i++) {
            entry.ivRecordPlay.performClick();
            pass(1);
            entry.ivRecordPlay.performClick();
            takes.add(new File(draft()));
            assertTrue(takes.get(i).createNewFile());
        }
        // Tapping the recorder's outer view closes it, and closing must delete the file of every
        // unsaved take, not only the last.
        entry.rlRecord.performClick();
        assertFalse(takes.get(0).exists() || takes.get(1).exists());
    }

    @Test
    public void replayAndSaveWaitForATakeThatStartsOnlyOnceTheMicrophoneAndStorageAreGranted() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WordDetailActivity entry = open("ap", 0);
        entry.rlVoice.performClick();
        // With no take yet, replay and save stay disabled.
        assertFalse(entry.ivRecordReplay.isEnabled() || entry.tvRecordSave.isEnabled());
        entry.ivRecordPlay.performClick();
        // Storage is denied, so one second later the timer must still read 00:00 and the record
        // button must not be selected.
        answer(entry, PackageManager.PERMISSION_DENIED);
        pass(1);
        assertEquals("00:00", text(entry.tvRecordTime));
        assertFalse(entry.ivRecordPlay.isSelected());

        entry.ivRecordPlay.performClick();
        // Storage is granted in the shadow first, so the activity's own permission check agrees
        // with the answer below.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(entry, PackageManager.PERMISSION_GRANTED);
        pass(1);
        assertEquals("00:01", text(entry.tvRecordTime));
    }

    @Test
    public void leavingTheEntryEndsATakeAndItsReplay() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        MainTabActivity tab = tab();
        search(tab, "ap");
        tap(tab.fragmentHome.recyclerList, 0);
        ActivityController<WordDetailActivity> screen = Robolectric.buildActivity(WordDetailActivity.class, shadowOf(tab).getNextStartedActivity()).setup();
        WordDetailActivity entry = screen.get();
        entry.rlVoice.performClick();
        entry.ivRecordPlay.performClick();
        // Pausing and stopping the entry while recording must end the take, so the timer does not
        // move after resuming.
        screen.pause().stop().restart().start().resume();
        pass(1);
        assertEquals("00:00", text(entry.tvRecordTime));

        entry.ivRecordPlay.performClick();
        pass(1);
        entry.ivRecordPlay.performClick();
        assertTrue(new File(draft()).createNewFile());
        entry.ivRecordReplay.performClick();
        // Leaving while a replay plays must stop it, so a single click after returning starts it
        // again and selects the button.
        screen.pause().stop().restart().start().resume();
        entry.ivRecordReplay.performClick();
        assertTrue(entry.ivRecordReplay.isSelected());
    }

    /** Answers the permission request that the entry made: the microphone granted, storage as given. */
    private static void answer(WordDetailActivity entry, int storage) {
        // The request must ask for the microphone and then storage, in that order, since the
        // results array below is positional.
        String[] asked = shadowOf(entry).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        // Robolectric delivers a permission answer as an activity result whose extras hold the
        // names and the matching results.
        shadowOf(entry).receiveResult(shadowOf(entry).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED, storage}));
    }

    private static void pass(int seconds) {
        // Advances the main looper's fake clock, running every timer tick due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void playing(File file) {
        // The newest player must be playing this file; an earlier player still playing would not
        // pass.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(file.getPath()), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    /** The path of the last take stored as a draft (status 0); the shadow recorder writes no file. */
    private static String draft() {
        // Flag 0 opens the app's database read-write; try-with-resources closes the cursor and the
        // database, even when the assertion throws.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("dictionary.db").getPath(), null, 0);
             Cursor cursor = db.rawQuery("SELECT path FROM record WHERE status = 0 ORDER BY id DESC", null)) {
            // Rows are ordered by id descending, so the first row is the newest draft; with no
            // draft the test fails here.
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }
}
