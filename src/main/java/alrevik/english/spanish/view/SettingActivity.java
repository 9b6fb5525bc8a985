/*
 * Hosts the settings screen, which reads stored preferences from Session to set its views and
 * writes them back when the user taps an item or flips a switch. InitID binds every view and
 * routes all clicks to onClick and both switches to onCheckedChanged, so it must run before
 * anything touches a field. The clear-favourites and clear-history items open a confirmation
 * activity, and onActivityResult performs the deletion through WordInterator only after an OK
 * status comes back. Colour changes are saved first and then re-applied through SetColorStatusBar,
 * which also marks the matching swatch as selected.
 */
package alrevik.english.spanish.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.WordInterator;
import alrevik.english.spanish.popup.ConfirmNotification2Activity;
import alrevik.english.spanish.utils.BaseSettup;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

public class SettingActivity extends MyActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    //database
    WordInterator wordInterator;

    //common
    BaseSettup baseSettup;

    RelativeLayout rlWrapper, rlContent, rlRemoveAds, rlNotifications, rlTab, rlClearFavourite, rlDictionary, rlPopupDict;
    ImageView ivClose;
    RelativeLayout rlDisableAdsView, rlClearHistory, rlRules, rlTellFiends, rlUsApp, rlFanpage, rlDict1, rlDict2, rlTopBar, rlDownload;
    /**
     * Values sent as the TYPE extra to the confirmation activity and compared when it echoes TYPE
     * back, so the same request code can serve several kinds of confirmation.
     */
    public static String DONATE = "DONATE", RESET_FAVORITES = "RESET_FAVORITES", RESET_HISTORY = "RESET_HISTORY", DOWNLOAD_DB = "DOWNLOAD_DB";
    TextView tvDictionary, tvBlue, tvGreen, tvRed, tvSky;

    Switch SwitchTab, SwitchNotifications;
    ProgressBar progressBar;

    //Rate
    RelativeLayout rlBoxRate, rlAboutWebsite;
    Button btnRateCancel, btnRateOk;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        InitID();
        SetColorStatusBar();

        // Tab
        SwitchTab.setChecked(Session.getTabConfig(this));

        // The listeners were registered in InitID, so this call and the one for SwitchTab fire
        // onCheckedChanged whenever the stored value differs from the layout's initial state; for
        // notifications that repeats the topic subscribe or unsubscribe and saves the same value
        // again.
        SwitchNotifications.setChecked(Session.getNotificationsSwitch(this));

        //Dictionary
        if (Session.getLangSwitch(this).equals("english-spanish")) {
            // Any stored value other than "english-spanish" shows the second dictionary label.
            tvDictionary.setText(getResources().getString(R.string.dict_11));
        } else {
            tvDictionary.setText(getResources().getString(R.string.dict_22));
        }

        //Db
        wordInterator = new WordInterator(SettingActivity.this);

        baseSettup = new BaseSettup(SettingActivity.this);
        // The banner is set up only after the views are bound, because it is given rlWrapper and
        // rlContent from InitID.
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_2), rlWrapper, rlContent);
    }

    /**
     * Reads the stored theme colour string and applies it to the status bar and top bar, then
     * marks the matching swatch as selected; Color.parseColor throws on a string it cannot parse.
     */
    private void SetColorStatusBar() {

        String colorTheme = Session.getColorTheme(SettingActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // the translucent-status flag is off, so both flags are changed before the colour is
            // set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }

        rlTopBar.setBackgroundColor(Color.parseColor(colorTheme));

        // When the stored colour matches none of the four codes, the swatches keep their previous
        // selected state.
        if (colorTheme.equals("#025197")) {
            tvBlue.setSelected(true);
            tvRed.setSelected(false);
            tvGreen.setSelected(false);
            tvSky.setSelected(false);
        } else if (colorTheme.equals("#03AE9E")) {
            tvBlue.setSelected(false);
            tvRed.setSelected(false);
            tvGreen.setSelected(true);
            tvSky.setSelected(false);
        } else if (colorTheme.equals("#B80E1D")) {
            tvBlue.setSelected(false);
            tvRed.setSelected(true);
            tvGreen.setSelected(false);
            tvSky.setSelected(false);
        } else if (colorTheme.equals("#00acf2")) {
            tvBlue.setSelected(false);
            tvRed.setSelected(false);
            tvGreen.setSelected(false);
            tvSky.setSelected(true);
        }
    }

    /**
     * Must run before SetColorStatusBar and the switch setup in onCreate, since both read the
     * fields assigned here.
     */
    private void InitID() {
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        rlRemoveAds = (RelativeLayout) findViewById(R.id.rlRemoveAds);
        rlDisableAdsView = (RelativeLayout) findViewById(R.id.rlDisableAdsView);
        rlClearFavourite = (RelativeLayout) findViewById(R.id.rlClearFavourite);
        rlClearHistory = (RelativeLayout) findViewById(R.id.rlClearHistory);
        rlRules = (RelativeLayout) findViewById(R.id.rlRules);
        rlTellFiends = (RelativeLayout) findViewById(R.id.rlTellFiends);
        rlUsApp = (RelativeLayout) findViewById(R.id.rlUsApp);
        rlFanpage = (RelativeLayout) findViewById(R.id.rlFanpage);
        rlBoxRate = (RelativeLayout) findViewById(R.id.rlBoxRate);
        btnRateCancel = (Button) findViewById(R.id.btnRateCancel);
        btnRateOk = (Button) findViewById(R.id.btnRateOk);
        rlAboutWebsite = (RelativeLayout) findViewById(R.id.rlAboutWebsite);
        rlDictionary = (RelativeLayout) findViewById(R.id.rlDictionary);
        rlPopupDict = (RelativeLayout) findViewById(R.id.rlPopupDict);
        rlDict1 = (RelativeLayout) findViewById(R.id.rlDict1);
        rlDict2 = (RelativeLayout) findViewById(R.id.rlDict2);
        tvDictionary = (TextView) findViewById(R.id.tvDictionary);
        tvBlue = (TextView) findViewById(R.id.tvBlue);
        tvGreen = (TextView) findViewById(R.id.tvGreen);
        tvRed = (TextView) findViewById(R.id.tvRed);
        tvSky = (TextView) findViewById(R.id.tvSky);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);

        rlDownload = (RelativeLayout) findViewById(R.id.rlDownload);
        rlTab = (RelativeLayout) findViewById(R.id.rlTab);
        rlNotifications = (RelativeLayout) findViewById(R.id.rlNotifications);

        SwitchTab = (Switch) findViewById(R.id.SwitchTab);
        SwitchNotifications = (Switch) findViewById(R.id.SwitchNotifications);

        // The tab and notification rows are hidden, but their switches are still bound and given
        // listeners below.
        rlTab.setVisibility(View.GONE);
        rlNotifications.setVisibility(View.GONE);

        ivClose.setOnClickListener(this);
        rlRemoveAds.setOnClickListener(this);
        rlDisableAdsView.setOnClickListener(this);
        rlClearFavourite.setOnClickListener(this);
        rlClearHistory.setOnClickListener(this);
        rlRules.setOnClickListener(this);
        rlTellFiends.setOnClickListener(this);
        rlUsApp.setOnClickListener(this);
        rlFanpage.setOnClickListener(this);
        btnRateCancel.setOnClickListener(this);
        btnRateOk.setOnClickListener(this);
        rlAboutWebsite.setOnClickListener(this);
        rlDictionary.setOnClickListener(this);
        rlPopupDict.setOnClickListener(this);
        rlDict1.setOnClickListener(this);
        rlDict2.setOnClickListener(this);
        tvBlue.setOnClickListener(this);
        tvGreen.setOnClickListener(this);
        tvRed.setOnClickListener(this);
        tvSky.setOnClickListener(this);
        rlDownload.setOnClickListener(this);

        SwitchTab.setOnCheckedChangeListener(this);
        SwitchNotifications.setOnCheckedChangeListener(this);
    }

    /**
     * Dispatches on view ID; an ID with no branch does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            finish();
        } else if (view.getId() == R.id.btnRateCancel) {
            rlBoxRate.setVisibility(View.GONE);
        } else if (view.getId() == R.id.btnRateOk) {
            // Opens the store listing through ACTION_VIEW, so the system chooses which installed
            // app handles the link.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=alrevik.english.spanish");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (view.getId() == R.id.rlRemoveAds) {
            // no action
        } else if (view.getId() == R.id.rlClearFavourite) {
            ResetFavorites();
        } else if (view.getId() == R.id.rlClearHistory) {
            ResetHistory();
        } else if (view.getId() == R.id.rlUsApp) {
            startActivity(new Intent(SettingActivity.this, UsAppActivity.class));
        } else if (view.getId() == R.id.rlTellFiends) {
            //intent tell friend
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=alrevik.english.spanish");
            sendIntent.setType("text/plain");
            // The chooser lets the user pick a target app for the shared text each time.
            startActivity(Intent.createChooser(sendIntent, ""));

        } else if (view.getId() == R.id.rlFanpage) {
            //fanpage

            Intent facebookIntent;
            try {
                // getPackageInfo throws when the package is not installed, so the catch branch
                // falls back to a web link opened by a browser.
                getPackageManager().getPackageInfo("com.facebook.katana", 0);
                facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
            } catch (Exception e) {
                facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fb.com/sampledictpage"));
            }
            startActivity(facebookIntent);

        } else if (view.getId() == R.id.rlAboutWebsite) {
            Uri uri = Uri.parse("http://www.dictionaryhome.example");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (view.getId() == R.id.rlRules) {
            //rules
            startActivity(new Intent(SettingActivity.this, RulesActivity.class));
        } else if (view.getId() == R.id.rlDisableAdsView) {
            // The rewarded video is handled entirely by BaseSettup; this screen does nothing
            // further after the call.
            baseSettup.SetRewardedVideo();
        } else if (view.getId() == R.id.rlDictionary) {
            // Both the row and the popup toggle the popup, so tapping the open popup closes it
            // again.
            ShowHideDict();
        } else if (view.getId() == R.id.rlPopupDict) {
            ShowHideDict();
        } else if (view.getId() == R.id.rlDict1) {
            // ChangeDict saves the choice and toggles the popup closed; the label is updated here
            // to match the saved value.
            ChangeDict("english-spanish");
            tvDictionary.setText(getResources().getString(R.string.dict_11));
        } else if (view.getId() == R.id.rlDict2) {
            ChangeDict("spanish-english");
            tvDictionary.setText(getResources().getString(R.string.dict_22));

        } else if (view.getId() == R.id.tvBlue) {
            ChangeColorTheme("blue");
        } else if (view.getId() == R.id.tvGreen) {
            ChangeColorTheme("green");
        } else if (view.getId() == R.id.tvRed) {
            ChangeColorTheme("red");
        } else if (view.getId() == R.id.tvSky) {
            ChangeColorTheme("sky");
        } else if (view.getId() == R.id.rlDownload) {
            DownloadData();
        }
    }

    /**
     * Does not delete anything itself: deletion happens in onActivityResult once the confirmation
     * returns STATUS "OK" together with this TYPE.
     */
    private void ResetFavorites() {

        Intent intent = new Intent(SettingActivity.this, ConfirmNotification2Activity.class);
        intent.putExtra("TITLE", "Warning");
        intent.putExtra("DESCRIPTION", "Are you sure you want remove your favorites ?");
        intent.putExtra("BTN_OK", "Remove");
        intent.putExtra("TYPE", RESET_FAVORITES);
        // Request code 456 is shared with ResetHistory; the returned TYPE extra tells the two
        // apart.
        startActivityForResult(intent, 456);
    }

    private void ResetHistory() {

        Intent intent = new Intent(SettingActivity.this, ConfirmNotification2Activity.class);
        intent.putExtra("TITLE", "Warning");
        intent.putExtra("DESCRIPTION", "Are you sure you want remove your history ?");
        intent.putExtra("BTN_OK", "Remove");
        intent.putExtra("TYPE", RESET_HISTORY);
        startActivityForResult(intent, 456);
    }

    /**
     * A missing result Intent or missing STATUS or TYPE throws inside the try, is printed, and
     * leaves all data untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 456) {
            try {
                String strType = data.getStringExtra("TYPE");
                String strStatus = data.getStringExtra("STATUS");

                // Only an explicit "OK" status triggers deletion; any other status, including a
                // cancelled dialog, does nothing.
                if (strStatus.equals("OK")) {
                    if (strType.equals(RESET_FAVORITES)) {
                        // Deletion is limited to the currently selected dictionary direction, read
                        // from Session at the time the result arrives.
                        wordInterator.DeleteAllFavorites(Session.getLangSwitch(SettingActivity.this));
                        Toast.makeText(SettingActivity.this, "Success", Toast.LENGTH_SHORT).show();
                    } else if (strType.equals(RESET_HISTORY)) {
                        wordInterator.DeleteAllHistory(Session.getLangSwitch(SettingActivity.this));
                        Toast.makeText(SettingActivity.this, "Success", Toast.LENGTH_SHORT).show();
                    } else if (strType.equals(DOWNLOAD_DB)) {

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Maps the four swatch names to their colour codes, saves the code, and re-applies it so the
     * bars and selected swatch update at once; callers only pass the four mapped names.
     */
    private void ChangeColorTheme(String color) {
        String colorCode = "";
        if (color.equals("blue")) {
            colorCode = "#025197";
        } else if (color.equals("green")) {
            colorCode = "#03AE9E";

        } else if (color.equals("red")) {
            colorCode = "#B80E1D";
        } else if (color.equals("sky")) {
            colorCode = "#00acf2";
        }
        Session.setColorTheme(SettingActivity.this, colorCode);
        SetColorStatusBar();
    }

    /**
     * Toggles the dictionary popup between VISIBLE and GONE; INVISIBLE counts as hidden and
     * becomes VISIBLE.
     */
    private void ShowHideDict() {
        if (rlPopupDict.getVisibility() == View.VISIBLE) {
            rlPopupDict.setVisibility(View.GONE);
        } else {
            rlPopupDict.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the new dictionary direction and, because the popup is open when a dictionary row is
     * tapped, toggles it closed.
     */
    private void ChangeDict(String dict) {
        Session.setLangSwitch(SettingActivity.this, dict);
        ShowHideDict();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Whenever this activity is stopped, including when another full-screen activity covers
        // it, it hands result code 4561 and its launch Intent to the caller and finishes, so it
        // does not stay in the back stack once hidden.
        setResult(4561, getIntent());
        finish();
    }

    /**
     * Both switches share this listener and are told apart by view ID.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int idSwitch = compoundButton.getId();
        if (R.id.SwitchTab == idSwitch) {
            Session.setTabConfig(SettingActivity.this, b);

        } else if (R.id.SwitchNotifications == idSwitch) {
            if (b) {
                // The topic name comes from a string resource, so subscribe and unsubscribe always
                // use the same topic.
                FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.default_notification_word_day));
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getResources().getString(R.string.default_notification_word_day));
            }

            // The preference is saved after the topic call, so the stored value tracks the switch
            // even if the messaging call later fails.
            Session.setNotificationsSwitch(SettingActivity.this, b);
        }
    }


    private void DownloadData() {
        startActivity(new Intent(SettingActivity.this, DownloadDataActivity.class));
    }

    private void DisableAds() {
    }
}
