/*
 * Keeps two single-row counter tables, ads and hits, in the local SQLite database, seeding each
 * row on first use and rewriting it in place afterwards. Each method that touches the database
 * builds a new DatabaseHelper whose copy callbacks do nothing, reads the first row with a LIMIT 1
 * query, then calls an AddFirst or Update method on the helper. OpenApp and AddHitsAds bump
 * counters, GetAds returns the stored values, and DisableAds passes caller-built values to the
 * helper.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import alrevik.english.spanish.model.database.DatabaseHelper;
import alrevik.english.spanish.model.entity.Ads;
import alrevik.english.spanish.model.entity.Hits;

public class AdsInterator {
    /**
     * Used only to build a new DatabaseHelper in each method; no database handle is stored in a
     * field.
     */
    private Context context;

    public AdsInterator(Context context) {
        this.context = context;
    }

    public void OpenApp() {
        CapNhatMoAppVaoAds();
    }

    /**
     * Runs on each app open. An empty ads table gets a seed row with id 1 and all three values 1;
     * otherwise open_app goes up by one and open_video and open_banner_footer are forced back to
     * 1. Example: a stored row (1, 4, 0, 0) is rewritten as (1, 5, 1, 1).
     */
    private void CapNhatMoAppVaoAds() {
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int process) {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        //check bang ads da co data chua
        Cursor cursor_ads = db.rawQuery("SELECT id,open_app,open_video,open_banner_footer FROM ads LIMIT 1", null);
        if (!cursor_ads.moveToFirst() || cursor_ads.getCount() == 0) {
            Ads ads = new Ads();
            ads.setId(1);
            ads.setOpen_app(1);
            ads.setOpen_video(1);
            ads.setOpen_banner_footer(1);
            databaseHelper.AddFirstAds(ads);
        } else {
            // Columns are read as text and parsed, so id and open_app must hold integer text or
            // parseInt throws before the update.
            int id = Integer.parseInt(cursor_ads.getString(0));
            int open_app = Integer.parseInt(cursor_ads.getString(1));
            Ads ads = new Ads(id, open_app + 1, 1, 1);
            databaseHelper.UpdateFirstAds(ads);
        }
        cursor_ads.close();
        databaseHelper.close();
    }

    /**
     * The first call on an empty table seeds (1, 1, 1) whatever the type. Later, "video" bumps the
     * video counter, "post" bumps the post counter, and any other non-null type rewrites the row
     * unchanged; type must not be null. Example: stored (1, 3, 7) with "post" becomes (1, 3, 8),
     * and that Hits goes to the listener.
     */
    public void AddHitsAds(String type,LoadCallBackListenerOut<Hits> listener) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int process) {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        //check bang hits da co data chua
        Cursor cursor_ads = db.rawQuery("SELECT id,video,post FROM hits LIMIT 1", null);
        if (!cursor_ads.moveToFirst() || cursor_ads.getCount() == 0) {
            Hits ads = new Hits();
            ads.setId(1);
            ads.setVideo(1);
            ads.setPost(1);
            databaseHelper.AddFirstHits(ads);
            listener.onSuccess(ads);
        } else {
            int id = Integer.parseInt(cursor_ads.getString(0));
            int open_video = Integer.parseInt(cursor_ads.getString(1));
            int open_post = Integer.parseInt(cursor_ads.getString(2));
            if (type.equals("video")){
                open_video = open_video + 1;
            }else if (type.equals("post")){
                open_post = open_post + 1;
            }
            Hits ads = new Hits(id, open_video, open_post);
            databaseHelper.UpdateFirstHits(ads);
            listener.onSuccess(ads);
        }
        cursor_ads.close();
        databaseHelper.close();
    }

    /**
     * On an empty table this writes and returns id 1, open_app 1 and the other two values 0,
     * unlike the all-1 seed from OpenApp. Whichever method runs first therefore decides the
     * starting open_video and open_banner_footer.
     */
    public Ads GetAds() {
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int process) {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        //check bang ads da co data chua
        Cursor cursor_ads = db.rawQuery("SELECT id,open_app,open_video,open_banner_footer FROM ads LIMIT 1", null);
        if (cursor_ads.moveToFirst() && cursor_ads.getCount() != 0) {
            int id = Integer.parseInt(cursor_ads.getString(0));
            int open_app = Integer.parseInt(cursor_ads.getString(1));
            int open_video = Integer.parseInt(cursor_ads.getString(2));
            int open_banner_footer = Integer.parseInt(cursor_ads.getString(3));
            cursor_ads.close();
            databaseHelper.close();
            return new Ads(id, open_app, open_video, open_banner_footer);
        } else {
            Ads ads = new Ads();
            ads.setId(1);
            ads.setOpen_app(1);
            ads.setOpen_video(0);
            ads.setOpen_banner_footer(0);
            databaseHelper.AddFirstAds(ads);
            cursor_ads.close();
            databaseHelper.close();
            return ads;
        }
    }

    public void DisableAds(Ads ads) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int process) {

            }
        });
        // The returned handle is not kept; this call only opens the database before
        // UpdateDisableAds receives the Ads as given.
        databaseHelper.getWritableDatabase();
        databaseHelper.UpdateDisableAds(ads);
    }



}
