/*
 * Downloads a zip archive, unpacks it into a "spanish.dict" folder, and loads the unpacked text
 * files into the word store. The folder sits on external storage, or in the app's files folder
 * when that storage root is missing. The work runs as a chain of three tasks: CallDownlload starts
 * DownloadTask through an alarm and a broadcast receiver, DownloadTask starts an unzip task, and
 * the unzip task starts UpdateData. Each step writes the shared isDownload state, which onClick
 * and onBackPressed read so the screen cannot be left mid-process. The fields mIsDownloading,
 * mDownloaded and mFileLength outlive each DownloadTask, so a retry fired by the same alarm can
 * resume a partial download.
 */
package alrevik.english.spanish.view;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.CollocationsInterator;
import alrevik.english.spanish.model.CultureInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.ThesaurusInterator;
import alrevik.english.spanish.model.WordInterator;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.Contants;
import alrevik.english.spanish.utils.Decompress;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one downloadable data set, chosen by the "TYPE" intent extra; it handles its close
 * icon and download row itself through onClick.
 */
public class DownloadDataDetailActivity extends MyActivity implements View.OnClickListener {

    /**
     * Static, so the nested tasks share these values; onCreate sets them only for the "dictionary"
     * type.
     */
    public static String URL_DOWNLOAD;
    public static String FILE_LOCAL;
    /**
     * Also static; UpdateData checks it to decide whether entries are stored, and it is the key
     * under which Session records the finished download.
     */
    static String TYPE;
    RelativeLayout rlTopBar, rlSubDownload;
    ImageView ivClose, ivDownload;
    TextView tvO, tvDictionaryN;
    ProgressBar progress_dictionary;

    /**
     * Total file count shown as the denominator in the unzip and insert progress text; it stays 0
     * for any type other than "dictionary".
     */
    int sum_file_zip = 0;

    /**
     * Names of the text files expected in the folder after unzipping; UpdateData reads each one
     * and, on success, deletes them.
     */
    ArrayList<String> txt = new ArrayList<>();
    WordInterator wordInterator = null;
    CollocationsInterator collocationsInterator = null;
    CultureInterator cultureInterator = null;
    ThesaurusInterator thesaurusInterator = null;

    // 1: idle, 0: downloading, -1: unzipping, -2: inserting into the database, 3: done
    int isDownload = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_download_data_detail);

        // InitId must run before SetColorStatusBar, which colours rlTopBar and rlSubDownload and
        // needs them already looked up.
        InitId();
        SetColorStatusBar();


        wordInterator = new WordInterator(this);
        collocationsInterator = new CollocationsInterator(this);
        cultureInterator = new CultureInterator(this);
        thesaurusInterator = new ThesaurusInterator(this);

        // Only "dictionary" fills in the URL, archive name and file list below; any other value
        // leaves them as they were.
        TYPE = getIntent().getStringExtra("TYPE");
        if (TYPE.equals("dictionary")) {
            tvO.setText("Dictionary");
            sum_file_zip = 35;
            URL_DOWNLOAD = Contants.URL_DOWNLOAD_DICTIONARY;
            FILE_LOCAL = "dictionary.zip";
            txt.add("japanese_1.txt");
            txt.add("japanese_2.txt");
            txt.add("japanese_3.txt");
            txt.add("japanese_4.txt");
            txt.add("japanese_5.txt");
            txt.add("japanese_6.txt");
            txt.add("japanese_7.txt");
            txt.add("japanese_8.txt");
            txt.add("japanese_9.txt");
            txt.add("japanese_10.txt");
            txt.add("japanese_11.txt");
            txt.add("japanese_12.txt");
            txt.add("japanese_13.txt");
            txt.add("japanese_14.txt");
            txt.add("japanese_15.txt");
            txt.add("japanese_16.txt");
            txt.add("japanese_17.txt");
            txt.add("japanese_18.txt");
            txt.add("japanese_19.txt");
            txt.add("japanese_20.txt");
            txt.add("japanese_21.txt");
            txt.add("japanese_22.txt");
            txt.add("japanese_23.txt");
            txt.add("japanese_24.txt");
            txt.add("japanese_25.txt");
            txt.add("japanese_26.txt");
            txt.add("japanese_27.txt");
            txt.add("japanese_28.txt");
            txt.add("japanese_29.txt");
            txt.add("japanese_30.txt");
            txt.add("japanese_31.txt");
            txt.add("japanese_32.txt");
            txt.add("japanese_33.txt");
            txt.add("japanese_34.txt");
            txt.add("japanese_35.txt");
        }

    }

    /**
     * Paints the status bar (Lollipop and later only) and both bars with the theme colour string
     * from Session; Color.parseColor throws IllegalArgumentException if that string is not a
     * colour it can read.
     */
    private void SetColorStatusBar() {
        String colorTop = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor(colorTop));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(colorTop));
        rlSubDownload.setBackgroundColor(Color.parseColor(colorTop));
    }

    /**
     * Looks up every view the screen updates and makes this activity the click handler for the
     * close icon and the download row.
     */
    private void InitId() {
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvO = (TextView) findViewById(R.id.tvO);
        rlSubDownload = (RelativeLayout) findViewById(R.id.rlSubDownload);
        ivDownload = (ImageView) findViewById(R.id.ivDownload);
        tvDictionaryN = (TextView) findViewById(R.id.tvDictionaryN);
        progress_dictionary = (ProgressBar) findViewById(R.id.progress_dictionary);

        ivClose.setOnClickListener(this);
        rlSubDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The close icon finishes only while idle (1) or done (3); in the busy states it shows a
        // toast instead.
        switch (view.getId()) {
            case R.id.ivClose:
                if (isDownload == 1) {
                    finish();
                } else if (isDownload == 0) {
                    Toast.makeText(this, "ダウンロードする", Toast.LENGTH_SHORT).show();
                } else if (isDownload == -1) {
                    Toast.makeText(this, "解凍する", Toast.LENGTH_SHORT).show();
                } else if (isDownload == -2) {
                    Toast.makeText(this, "インサート データベース", Toast.LENGTH_SHORT).show();
                } else if (isDownload == 3) {
                    finish();
                }
                break;
            case R.id.rlSubDownload:
                if (isDownload == 1) {
                    // The state moves to 0 before the permission check, so a second tap while the
                    // dialog or download is pending only shows a toast and cannot start a second
                    // download.
                    isDownload = 0;
                    CheckPremission();
                } else if (isDownload == 0) {
                    Toast.makeText(this, "ダウンロードする", Toast.LENGTH_SHORT).show();
                } else if (isDownload == -1) {
                    Toast.makeText(this, "解凍する", Toast.LENGTH_SHORT).show();
                } else if (isDownload == -2) {
                    Toast.makeText(this, "インサート データベース", Toast.LENGTH_SHORT).show();
                } else if (isDownload == 3) {
                    Toast.makeText(this, "成功した!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Runtime permission is needed only above API 22. If it is already granted, or the device is
     * older, the download starts at once. Otherwise the app asks for it, first through a rationale
     * dialog if Android says one should be shown. The answer arrives in onRequestPermissionsResult
     * under request code 100.
     */
    private void CheckPremission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int per = ContextCompat.checkSelfPermission(DownloadDataDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (per != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(DownloadDataDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Permission to access the SD-CARD is required for this app to Download Audio.")
                            .setTitle("Permission required");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(DownloadDataDetailActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        }
                    });
                    // Dismissed without a request: idle again, as for a denial.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            isDownload = 1;
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                //Do the stuff that requires permission...
                try {
                    // getFileLocal resolves the archive path and creates the "spanish.dict" folder
                    // if needed, so the download stream has a place to write.
                    CallDownlload(getFileLocal(FILE_LOCAL));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //Do the stuff that requires permission...
            try {
                CallDownlload(getFileLocal(FILE_LOCAL));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles only request code 100 from CheckPremission. On a grant it creates the folder and
     * then starts the download the same way CheckPremission does.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            switch (requestCode) {
                case 100: {
                    // Denied: nothing is downloaded, and the screen can be left or tapped again.
                    if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        isDownload = 1;
                        break;
                    }
                    // The storage root is chosen by the same test as getFileLocal, so the folder
                    // made here is the one the later paths point into.
                    if (Environment.getExternalStorageDirectory().exists()) {
                        File myDir = new File(Environment.getExternalStorageDirectory() + "/spanish.dict");
                        if (!myDir.exists()) {
                            myDir.mkdir();
                        }
                    } else {
                        File myDir = new File(this.getFilesDir().getAbsolutePath() + "/spanish.dict");
                        if (!myDir.exists()) {
                            myDir.mkdir();
                        }
                    }
                    //Do the stuff that requires permission...
                    try {
                        CallDownlload(getFileLocal(FILE_LOCAL));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }


    /**
     * Builds the absolute path of a file inside "spanish.dict", creating that folder first. For
     * example, "dictionary.zip" becomes the external storage root plus
     * "/spanish.dict/dictionary.zip". mkdir creates only the last folder level.
     */
    private String getFileLocal(String s) throws FileNotFoundException {
        File file;
        if (Environment.getExternalStorageDirectory().exists()) {
            File myDir = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/");
            if (!myDir.exists()) {
                myDir.mkdir();
            }
            file = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/" + s);
        } else {
            File myDir = new File(this.getFilesDir().getAbsolutePath() + "/spanish.dict/");
            if (!myDir.exists()) {
                myDir.mkdir();
            }
            file = new File(this.getFilesDir().getAbsolutePath() + "/spanish.dict/" + s);
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns the "spanish.dict" folder itself; it is the unzip destination, so the unpacked text
     * files land where getFileLocal looks for them by name.
     */
    public String getFileLocal2() {
        File file;
        if (Environment.getExternalStorageDirectory().exists()) {
            File myDir = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/");
            if (!myDir.exists()) {
                myDir.mkdir();
            }
            file = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/");
        } else {
            File myDir = new File(this.getFilesDir().getAbsolutePath() + "/spanish.dict/");
            if (!myDir.exists()) {
                myDir.mkdir();
            }
            file = new File(this.getFilesDir().getAbsolutePath() + "/spanish.dict/");
        }
        return file.getAbsolutePath();
    }

    /**
     * True only when Android reports an active network that is connected or connecting; a null
     * NetworkInfo means there is no network.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Back navigation follows the same rule as the close icon: allowed only while idle or done.
     */
    @Override
    public void onBackPressed() {
        if (isDownload == 1) {
            super.onBackPressed();
        } else if (isDownload == 0) {
            Toast.makeText(this, "ダウンロードする", Toast.LENGTH_SHORT).show();
        } else if (isDownload == -1) {
            Toast.makeText(this, "解凍する", Toast.LENGTH_SHORT).show();
        } else if (isDownload == -2) {
            Toast.makeText(this, "インサート データベース", Toast.LENGTH_SHORT).show();
        } else if (isDownload == 3) {
            super.onBackPressed();
        }
    }

    // ----------------------------------------CALL DOWNLOAD---------------------------------------//
    DownloadTask downloadTask;

    /**
     * The alarm and its PendingIntent are kept so DownloadTask can schedule a retry and UpdateData
     * can cancel it.
     */
    AlarmManager mAlarmManager;
    PendingIntent mPendingIntent = null;
    /**
     * mIsDownloading becomes true once any byte has been written; mDownloaded is the byte count so
     * far, and mFileLength is the expected total. Both counts live on the activity, not the task,
     * so a new DownloadTask continues where the last one stopped.
     */
    boolean mIsDownloading;
    long mDownloaded;
    long mFileLength;

    /**
     * Registers a receiver for a broadcast whose action is the package name, then sets an alarm
     * that sends that broadcast. An elapsed-realtime trigger of 0 is already in the past, so it
     * fires at once. Every firing, including retries, starts a fresh DownloadTask on the same
     * path.
     */
    private void CallDownlload(final String path) {

        tvDictionaryN.setText("ダウンロードする...");

        mScheduleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // While offline, the runnable posts itself again every 4 seconds until a
                        // network is available; only then does the download start.
                        if (isOnline()) {
                            downloadTask = new DownloadTask(DownloadDataDetailActivity.this, path);
                            downloadTask.execute(URL_DOWNLOAD);
                            isDownload = 0;
                        } else {
                            Toast.makeText(getApplicationContext(), "No wifi connected", Toast.LENGTH_LONG).show();
                            handler.postDelayed(this, 4000);  // delay 4s
                        }
                    }
                }, 0);// do nothing for 0ms
            }
        };
        registerReceiver(mScheduleReceiver, new IntentFilter(getPackageName()));

        // The same PendingIntent is reused for the retry alarm in onPostExecute and cancelled
        // after a successful insert.
        mPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(getPackageName()), 0);
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, mPendingIntent);
    }

    BroadcastReceiver mScheduleReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because UpdateData's error path already unregisters the receiver and clears the
        // field.
        if (mScheduleReceiver != null)
            unregisterReceiver(mScheduleReceiver);
    }

    /**
     * Streams URL_DOWNLOAD into filePath on a background thread. It returns null when the stream
     * is read to its end, and the exception text on failure.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private String filePath;

        public DownloadTask(Context context, String updateFile) {
            this.context = context;
            this.filePath = updateFile;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            // keep the CPU awake while downloading
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running during the transfer; the finally block
            // releases it on every exit path.
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wakeLock.acquire();
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();

                // resume a partial download
                if (mIsDownloading) {
                    // Asks the server for the remaining bytes only; for example, with 1000 bytes
                    // already saved, the header is "bytes=1000-".
                    connection.setRequestProperty("Range", "bytes=" + mDownloaded + "-");
                    Log.e("Downloader", "File length is " + new File(filePath).length());
                    Log.e("Downloader", "Set range to " + mDownloaded);
                }

                connection.connect();

                // log a response other than HTTP 200 OK
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("Downloader", "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage());
                }

                // A server that ignores the range sends the whole file again: it is written from the start.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Resetting here makes the append branch below overwrite the file instead of
                    // adding a second full copy to it.
                    mIsDownloading = false;
                    mDownloaded = 0;
                }

                long fileLength;

                if (mIsDownloading) {
                    // When resuming, the content length covers only the remainder: 1000 saved plus
                    // 4000 sent gives a total of 5000. getContentLength returns -1 when the length
                    // is unknown, which makes fileLength zero or negative.
                    fileLength = mDownloaded + connection.getContentLength();
                } else {
                    fileLength = connection.getContentLength();
                }

                mFileLength = fileLength;

                Log.e("Downloader", "File length is " + fileLength);

                // download the file
                input = connection.getInputStream();

                if (mIsDownloading) {
                    // Append mode keeps the bytes from earlier attempts when a range request is
                    // honoured.
                    output = new FileOutputStream(filePath, true);
                } else {
                    output = new FileOutputStream(filePath);
                }

                byte data[] = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop when the task is cancelled
                    if (isCancelled()) {
                        return null;
                    }
                    // Set after the first chunk arrives, so a failure later in this loop leaves
                    // the state ready for a resumed retry.
                    mIsDownloading = true;
                    mDownloaded += count;

                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (mDownloaded * 100 / fileLength));
                    output.write(data, 0, count);

                    Log.e("Downloader", "Downloaded so far : " + mDownloaded);
                }

            } catch (Exception e) {
                // Any failure, including a bad URL or a dropped connection, becomes the result
                // string; onPostExecute reports it and decides whether to retry.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
                wakeLock.release();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progress_dictionary.setIndeterminate(false);
            progress_dictionary.setMax(100);
            progress_dictionary.setProgress(progress[0]);
            tvDictionaryN.setText("ダウンロードする " + progress[0] + "%");
        }

        @Override
        protected void onPostExecute(String result) {
            // A non-null result is an error and only shows a toast; a null result starts the unzip
            // task.
            if (result != null) {
                Toast.makeText(context, "ダウンロード エラー: " + result, Toast.LENGTH_LONG).show();
            } else {
                new AsyncTask<Void, Integer, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        tvDictionaryN.setText("処理...");
                        progress_dictionary.setProgress(0);
                        // State -1 blocks close, back and the download row while the archive is
                        // being unpacked.
                        isDownload = -1;
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            File file = new File(getFileLocal(FILE_LOCAL));
                            // Decompress unpacks the archive into the folder returned by
                            // getFileLocal2. Its progress callback forwards a percentage and a
                            // file index, which become progress[0] and progress[1] in
                            // onProgressUpdate.
                            new Decompress(DownloadDataDetailActivity.this, file, getFileLocal2(), new Decompress.UnzipListener() {

                                @Override
                                public void startuzip() {
                                    progress_dictionary.setIndeterminate(false);
                                    progress_dictionary.setMax(100);
                                    progress_dictionary.setProgress(0);
                                }

                                @Override
                                public void progress(int percent, int fileIndex) {
                                    publishProgress(percent, fileIndex);
                                }

                                @Override
                                public void done(String folderpath) {
                                }
                            }).unzip();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onProgressUpdate(Integer... progress) {
                        super.onProgressUpdate(progress);
                        // For example, progress (40, 3) shows "3/35  Unzip 40%" when sum_file_zip
                        // is 35.
                        tvDictionaryN.setText(progress[1] + "/" + sum_file_zip + "  Unzip " + progress[0] + "%");
                        progress_dictionary.setProgress(progress[0]);
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        try {
                            // The archive is deleted once unpacking ends; only the text files are
                            // needed from here on.
                            File file = new File(getFileLocal(FILE_LOCAL));
                            file.delete();
                        } catch (Exception e) {

                        }

                        tvDictionaryN.setText("Unzip complete");
                        // UpdateData receives the list of names so it can read each unpacked file.
                        new UpdateData(DownloadDataDetailActivity.this, txt).execute();
                    }
                }.execute();
            }
            // A download read to its end is complete, even when the server sent no length.
            if (result == null || mFileLength == mDownloaded) {
                mIsDownloading = false;
                mDownloaded = 0;
            } else {
                Log.e("Downloader", "Download not complete, trying again in 30 seconds");
                // The retry alarm fires the same receiver about 4 seconds later, which starts a
                // new DownloadTask that resumes from mDownloaded.
                mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 4000, mPendingIntent);
            }
        }
    }

    // -------------------------------------------UPDATE DATA-------------------------------------//
    private class UpdateData extends AsyncTask<String, Integer, String> {
        /**
         * Reads each unpacked text file as one JSON array and passes every entry's decoded id and
         * its "context" text to the word store. It returns null when all files were processed, and
         * an error summary otherwise.
         */
        private Context context;
        private ArrayList<String> txt = new ArrayList<>();

        public UpdateData(Context context, ArrayList<String> txt) {
            this.context = context;
            this.txt = txt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dictionary.setIndeterminate(false);
            progress_dictionary.setMax(100);
            tvDictionaryN.setText("インサート データベース...");
            // State -2 keeps the screen locked until onPostExecute sets it to 3 on success or back
            // to 1 on failure.
            isDownload = -2;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Counts files whose whole array was read without an exception; a caught exception
            // skips the rest of that file and leaves it uncounted.
            int stored = 0;
            for (int i = 0; i < txt.size(); i++) {
                progress_dictionary.setProgress(0);
                try {
                    String txt_file = "";
                    File file = new File(getFileLocal(txt.get(i)));
                    FileInputStream is = new FileInputStream(file);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    // Lines are joined without separators; JSON allows this as long as no string
                    // value spans a line break.
                    while ((line = reader.readLine()) != null) {
                        txt_file += line;
                    }
                    reader.close();

                    JSONArray jsonArray = new JSONArray(txt_file);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject obj = jsonArray.getJSONObject(j);

                        // The stored id is an encrypted string; it is decoded with
                        // Contants.KEY_CIPHER and parsed as an int before use.
                        int id = Integer.parseInt(AES256Cipher.AES_Decode(obj.getString("id"), Contants.KEY_CIPHER));
                        String context = obj.getString("context");
                        // Only the "dictionary" type writes entries; for other types the files are
                        // parsed but nothing is stored.
                        if (TYPE.equals("dictionary")) {
                            final int finalJ = j;
                            final int finalI = i;
                            wordInterator.UpdateContent(id, context, new LoadCallBackListenerOut<Word>() {
                                @Override
                                public void onSuccess(Word word) {
                                    // Percent is how far through the current file's array this
                                    // entry is: entry 50 of 200 gives 25. finalI + 1 is the
                                    // 1-based file number shown in the progress text.
                                    int percent = ((finalJ * 100) / jsonArray.length());
                                    publishProgress(percent, finalI + 1);
                                }

                                @Override
                                public void onErrorNoNetwork(Word word) {

                                }
                            });
                        }
                    }
                    stored++;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                }
            }
            // A file that could not be read, parsed or decoded leaves its entries out: the data is not complete.
            return stored == txt.size() ? null : (txt.size() - stored) + "/" + sum_file_zip;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            tvDictionaryN.setText(progress[1] + "/" + sum_file_zip + "  Insert Databases " + progress[0] + "%");
            progress_dictionary.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On failure, the receiver is removed and the state returns to idle. The offline flag
            // is not set and the text files are kept.
            if (s != null) {
                tvDictionaryN.setText("インサート エラー: " + s);
                // Idle again: the screen can be left, and a new tap starts a new download.
                unregisterReceiver(mScheduleReceiver);
                mScheduleReceiver = null;
                isDownload = 1;
                return;
            }
            // Records that this type's data is stored locally; only reached when every file was
            // processed.
            Session.setDataDownloadOffline(DownloadDataDetailActivity.this, true, TYPE);

            tvDictionaryN.setText("成功した!");
            isDownload = 3;
            tvDictionaryN.setText("成功した!");
            ivDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_action_done));
            progress_dictionary.setVisibility(View.GONE);

            // Cancelling both the PendingIntent and the alarm ensures no later broadcast starts
            // another download.
            mPendingIntent.cancel();
            mAlarmManager.cancel(mPendingIntent);

            // The text files are deleted only after the store has been updated; any deletion
            // failure is ignored.
            for (int i = 0; i < txt.size(); i++) {
                progress_dictionary.setProgress(0);
                try {
                    File file = new File(getFileLocal(txt.get(i)));
                    file.delete();
                } catch (Exception e) {

                }
            }
        }
    }

}
