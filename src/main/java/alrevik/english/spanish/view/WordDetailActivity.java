/*
 * Shows one dictionary entry at a time in a WebView and surrounds it with pronunciation playback,
 * caching of the audio files, voice recording, favourites, text sizing and adding the word to
 * vocabulary groups. onCreate reads the word list, position and view type from the launching
 * intent and binds every view in InitID. LoadContent then picks the current word, refreshes the
 * navigation and audio controls and asks the presenter for the entry, and ResultDetail turns an
 * entry into an HTML page with injected scripts and JavaScript bridges. Links tapped inside that
 * page are intercepted and fed back into LoadContent, so the WebView itself never navigates. Audio
 * files are cached under a spanish.dict folder through DownloadTask, whose callbacks drive a ring
 * progress popup, while recordings use MediaRecorder and MediaPlayer with one Handler ticking
 * second counters. Permission request codes 99 and 100 resume the download and recording paths
 * once they are granted.
 */
package alrevik.english.spanish.view;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import alrevik.english.spanish.R;
import alrevik.english.spanish.adapter.VocabularyGroup2Adapter;
import alrevik.english.spanish.ads.Admob;
import alrevik.english.spanish.ads.InterstitiaAdmobUtils;
import alrevik.english.spanish.ads.InterstitiaFacebookUtils;
import alrevik.english.spanish.listener.OpenMp3AsyncTask;
import alrevik.english.spanish.model.AdsInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.MyVocabularyInterator;
import alrevik.english.spanish.model.WordDetailInterator;
import alrevik.english.spanish.model.entity.Ads;
import alrevik.english.spanish.model.entity.Hits;
import alrevik.english.spanish.model.entity.Record;
import alrevik.english.spanish.model.entity.Topic;
import alrevik.english.spanish.model.entity.TopicWord;
import alrevik.english.spanish.model.entity.VocabularyGroup;
import alrevik.english.spanish.model.entity.VocabularyWord;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.popup.ConfirmNotification2Activity;
import alrevik.english.spanish.presenter.WordDetailPresenter;
import alrevik.english.spanish.utils.Base;
import alrevik.english.spanish.utils.BaseSettup;
import alrevik.english.spanish.utils.DialogInput;
import alrevik.english.spanish.utils.DownloadTask;
import alrevik.english.spanish.utils.DownloadTaskDelegate;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.NetworkUtils;
import alrevik.english.spanish.utils.PermissionUtils;
import alrevik.english.spanish.utils.Session;
import alrevik.english.spanish.utils.Contants;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Acts as the presenter's WordDetailView (ResultDetail, ResultCheckFavourite), as the single click
 * listener for every control including the popup buttons, and as the DownloadTaskDelegate that
 * receives progress for audio downloads started in CallDownload.
 */
public class WordDetailActivity extends MyActivity implements WordDetailView, View.OnClickListener, DownloadTaskDelegate {
    private static final String LOG_TAG = "TAGA";
    /**
     * Request and result codes for the icon picker started from the create-group popup; 100 is
     * also the permission request code used for recording, but the two arrive through separate
     * callbacks (onActivityResult versus onRequestPermissionsResult).
     */
    public static final int REQUEST_CODE_ICON = 100;
    public static final int RESULT_CODE_ICON = 101;

    WordDetailPresenter presenter;
    /**
     * Mode of the page: "" for a plain word, "topic" or "full-topic"; ResultDetail reads it to
     * pick the topic word limit and whether to add the "Show all" link, and the link handler
     * rewrites it.
     */
    String type_view;
    RelativeLayout rlCopy;
    RelativeLayout rlSize;
    WordDetailInterator wordDetailInterator;
    ProgressBar progressBar;
    ImageView ivClose;

    RelativeLayout rlWrapper;
    RelativeLayout rlContent;
    TextView tvNotification;
    WebView webView;
    TextView tvDestination;
    RelativeLayout rlPrev;
    RelativeLayout rlNext;
    ImageView ivPrev;
    TextView tvPrev;
    ImageView ivNext;
    TextView tvNext;
    TextView tvWord;
    ImageView ivVoice;
    ImageView ivSa;
    ImageView ivLike;
    /**
     * The entry currently shown; LoadContent replaces it from list[index] or with a word fetched
     * by code, and the click, copy, download and vocabulary actions all act on it.
     */
    Word word;
    /**
     * Words passed in by the caller and the position within them; the Prev and Next buttons move
     * index and LoadContent re-reads list.get(index).
     */
    ArrayList<Word> list;
    int index;
    ImageView ivSpeaker;
    ProgressBar progressBarPhatAm;
    RelativeLayout rlSpeaker;
    RelativeLayout rlLike;
    RelativeLayout rlSa;
    RelativeLayout rlVoice;
    private RingProgressBar progress_bar_download;
    RelativeLayout rlPopupDownMp3;
    ImageView ivRecordPlay;
    RelativeLayout rlRecord;
    ImageView ivRecordReplay;
    TextView tvRecordTime;
    TextView tvRecordSave;
    TextView tvRecordReplay;
    LinearLayout lnRecord;
    ImageView ivMore;
    RelativeLayout rlSpeaker2;
    ImageView ivSpeaker2;
    ProgressBar progressBarPhatAm2;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsing_toolbar;
    Toolbar detail_toolbar;
    RelativeLayout rlTopBar;
    RelativeLayout rlTong;

    Admob admob = null;
    Ads ads = null;
    AdsInterator adsInterator = null;

    RelativeLayout rlAddVocabulary;
    View InAddVocabulary;
    RelativeLayout rlInWrap;
    ImageView ivIClose;
    RecyclerView recyclerListGroup;
    RelativeLayout rlWrapAddCircle;
    ImageView ivIAdd;
    MyVocabularyInterator myVocabularyInterator = null;

    /**
     * Kept after LoadContent configures the WebView so the size popup can change the text zoom
     * later, which means the popup expects LoadContent to have run at least once.
     */
    WebSettings wsettings;
    ImageView ivDictionaryUs;
    //Download
    private DownloadTask downloadTask = null;
    /**
     * Download progress plumbing: onUpdate stores the latest percentage in progressdow and posts
     * message 0 to mHandlerDow, which only applies it while is_download is true.
     */
    private Handler mHandlerDow;
    private int progressdow = 0;
    boolean is_download = false;

    /**
     * Topic the page belongs to, or null; a non-null topic makes ResultDetail add a topic word
     * cloud, and following a dictionary link sets it back to null.
     */
    Topic topic = null;
    /**
     * Both counters are in seconds: recordTime grows once per second while recording, and playTime
     * starts from recordTime and counts down while the take is replayed.
     */
    private Integer recordTime = 0;
    private Integer playTime = 0;

    DialogInput dialog = null;
    /**
     * Path of the latest recording, set in startRecording and read by playback and by the save
     * dialog; being static, it is shared by every instance of this activity.
     */
    private static String mFileName;
    /**
     * Row for the recording in progress, created with status 0 in startRecording, saved with
     * status 1 from the save dialog and cleared when the panel is dismissed.
     */
    Record record = null;

    VocabularyGroup2Adapter vocabularyGroup2Adapter = null;
    ArrayList<VocabularyGroup> list_vocabulary_group = new ArrayList<>();


    /**
     * Order matters: views must be bound and the interactors and presenter created before
     * LoadContent runs, because LoadContent touches the navigation views, presenter and
     * wordDetailInterator straight away.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail);
        admob = new Admob(this);
        adsInterator = new AdsInterator(this);
        // Ad settings are read once here; ShowAdsAfterHit later checks their open_video flag each
        // time it runs.
        ads = adsInterator.GetAds();
        InterstitiaFacebookUtils.getSharedInstance().init(this);
        InterstitiaAdmobUtils.getSharedInstance().init(this);
        Intent intent = getIntent();
        // The launcher must put a Bundle under "WORD" carrying the Serializable word list as
        // "objects", the start position as "index" and the view type as "type".
        Bundle bundle = intent.getBundleExtra("WORD");
        list = (ArrayList<Word>) bundle.getSerializable("objects");
        index = bundle.getInt("index");
        word = list.get(index);
        String type = bundle.getString("type");
        this.type_view = type;
        InitID();
        // Runs after InitID because it paints rlTopBar.
        SetColorStatusBar();
        wordDetailInterator = new WordDetailInterator(this);
        presenter = new WordDetailPresenter(this, this);
        myVocabularyInterator = new MyVocabularyInterator(this);


        // Type "" shows list[index]; "topic" loads the topic's own word by code and keeps the
        // topic for the word cloud; any other type value skips LoadContent.
        if (type.equals("")) {
            LoadContent("", type);
        } else if (type.equals("topic")) {
            topic = (Topic) bundle.getSerializable("topic");
            LoadContent(topic.getWord(), type);
        }
        SetUpCollapsingToolbarLayout();
        // Places the footer banner using rlTong as the container and rlRecord as the neighbouring
        // view passed to the helper.
        new BaseSettup(this).SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlTong, rlRecord);
    }

    /**
     * Reads the theme color string from the session and applies it to the status bar on API 21 and
     * above and to the top bar on every version, so the stored value must be a string
     * Color.parseColor accepts.
     */
    private void SetColorStatusBar() {
        String code_color = Session.getColorTheme(WordDetailActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = WordDetailActivity.this.getWindow();
            // draw the status bar background instead of a translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // the translucent flag cleared, which is why those two flag calls come first.
            window.setStatusBarColor(Color.parseColor(code_color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(code_color));
    }

    /**
     * Fixes the app bar height at 100 dp converted to pixels, then tracks whether the bar has
     * fully collapsed.
     */
    private void SetUpCollapsingToolbarLayout() {
        ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Density scales dp to pixels: at density 2.0 the bar becomes 200 px high, at 3.0 it
        // becomes 300 px.
        layoutParams.height = (int) (100 * (displayMetrics.density));
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first offset callback and reused
                // afterwards, since layout has finished by the time offsets are reported.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Offsets run from 0 down to minus the range, so with a range of 150 px an offset
                // of -150 means fully collapsed and sets isShow; any other offset clears it.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                } else if (isShow) {
                    isShow = false;
                }
            }
        });
    }

    /**
     * Records one "post" hit with the ads interactor and, when video ads are switched on, shows an
     * interstitial on some hits; a second interstitial is tried only when the first closes without
     * an error.
     */
    private void ShowAdsAfterHit() {
        this.adsInterator.AddHitsAds("post", new LoadCallBackListenerOut<Hits>() {
            @Override
            public void onSuccess(Hits hits) {
                if (ads.getOpen_video() == 1) {
                    // The hit count must be above 2 and a multiple of 4: counts 4, 8 and 12 show
                    // an ad, while 3, 5 and 6 do not.
                    if (hits.getPost() > 2) {
                        if (hits.getPost() % 4 == 0) {
                            InterstitiaAdmobUtils.getSharedInstance().showInterstitialAd(WordDetailActivity.this, new InterstitiaAdmobUtils.AdCloseListener() {
                                @Override
                                public void onAdClosed(boolean isAdClosedOnError) {
                                    // A false flag means the first ad closed normally, and only
                                    // then is the second interstitial helper asked to show its ad.
                                    if (isAdClosedOnError == false) {
                                        InterstitiaFacebookUtils.getSharedInstance().showInterstitialAd(WordDetailActivity.this, new InterstitiaFacebookUtils.AdCloseListenerFb() {
                                            @Override
                                            public void onAdClosed() {

                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onErrorNoNetwork(Hits hits) {

            }
        });
    }

    /**
     * Prepares the screen for a new entry and asks the presenter for it. An empty word_code means
     * the word comes from list[index] and the Prev and Next buttons are re-enabled or greyed out;
     * a non-empty code fetches the word through the interactor, by GetOneWord for topics and
     * GetWordCode otherwise. The rest refreshes speaker and download buttons, favourite state,
     * cached-file state and WebView settings, starts the detail request and counts an ad hit.
     */
    private void LoadContent(String word_code, String type) {
        if (word_code.equals("")) {
            word = list.get(index);
            // With a list of 5 words, index 4 greys out and disables Next, index 0 does the same
            // for Prev, and a one-word list disables both.
            if (index == (list.size() - 1)) {
                tvNext.setTextColor(Color.parseColor("#c9c7c7"));
                ivNext.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
                rlNext.setClickable(false);
            } else if (index < (list.size() - 1)) {
                tvNext.setTextColor(Color.parseColor("#ffffff"));
                ivNext.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                rlNext.setClickable(true);
            }

            if (index == 0) {
                tvPrev.setTextColor(Color.parseColor("#c9c7c7"));
                ivPrev.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
                rlPrev.setClickable(false);
            } else if (index > 0) {
                tvPrev.setTextColor(Color.parseColor("#ffffff"));
                ivPrev.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                rlPrev.setClickable(true);
            }
        } else {
            //Get One Word
            if (type.equals("topic")) {
                wordDetailInterator.GetOneWord(word_code, new LoadCallBackListenerOut<Word>() {
                    @Override
                    public void onSuccess(Word w) {
                        if (w != null) {
                            word = w;
                        }
                    }

                    @Override
                    public void onErrorNoNetwork(Word word) {

                    }
                });
            } else {
                wordDetailInterator.GetWordCode(word_code, new LoadCallBackListenerOut<Word>() {
                    @Override
                    public void onSuccess(Word w) {
                        if (w != null) {
                            word = w;
                        }
                    }

                    @Override
                    public void onErrorNoNetwork(Word word) {

                    }
                });
            }
        }

        // Each speaker button is hidden when the word has no audio file name for that accent.
        if (word.getBre().length() == 0 || word.getBre().equals("") || word.getBre() == null) {
            rlSpeaker.setVisibility(View.GONE);
        } else {
            rlSpeaker.setVisibility(View.VISIBLE);
        }

        if (word.getAme().length() == 0 || word.getAme().equals("") || word.getAme() == null) {
            rlSpeaker2.setVisibility(View.GONE);
        } else {
            rlSpeaker2.setVisibility(View.VISIBLE);
        }

        // The download button only makes sense when at least one audio file name exists.
        if (word.getBre().length() == 0 && word.getAme().length() == 0) {
            rlSa.setVisibility(View.GONE);
        } else {
            rlSa.setVisibility(View.VISIBLE);
        }

        // The favourite state is requested for the new word and fed back through the presenter,
        // which ends in ResultCheckFavourite setting the heart.
        presenter.CheckFavourite(word.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean status) {
                presenter.ResultCheckFavourite(status);
            }

            @Override
            public void onErrorNoNetwork(Boolean status) {

            }
        });
        CheckExistFileMp3Local();
        // The spinner stays up and the WebView hidden until ResultDetail shows the page or the
        // no-network callback hides the spinner.
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        wsettings = webView.getSettings();
        // The stored size value is the WebView text zoom percentage, the same value the size
        // slider writes.
        wsettings.setTextZoom(Session.getSizeContent(this));
        webView.getSettings().setUseWideViewPort(true);

        //enable javascript
        wsettings.setJavaScriptEnabled(true);
        //enable DOM Storage API
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        String lang_switch = Session.getLangSwitch(WordDetailActivity.this);

        // Sends the current language direction with the word; on success the presenter's result
        // handler receives the detailed entry.
        presenter.WordDetail(lang_switch, word, new LoadCallBackListenerOut<Word>() {
            @Override
            public void onSuccess(Word word) {
                presenter.ResultWordDetail(word);
            }

            @Override
            public void onErrorNoNetwork(Word word) {
                // With no network only the spinner is hidden, so the WebView stays hidden until a
                // later successful load.
                progressBar.setVisibility(View.GONE);
            }
        });
        // Every displayed entry counts as one ad hit, so navigating between words can trigger
        // interstitials.
        ShowAdsAfterHit();
    }

    /**
     * Binds all views, routes every click to onClick, and disables replay and save until a
     * recording has been stopped in CallRecord.
     */
    private void InitID() {
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        tvNotification = (TextView) findViewById(R.id.tvNotification);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        webView = (WebView) findViewById(R.id.webview);
        tvDestination = (TextView) findViewById(R.id.tvDestination);
        rlPrev = (RelativeLayout) findViewById(R.id.rlPrev);
        rlNext = (RelativeLayout) findViewById(R.id.rlNext);
        ivPrev = (ImageView) findViewById(R.id.ivPrev);
        tvPrev = (TextView) findViewById(R.id.tvPrev);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvWord = (TextView) findViewById(R.id.tvWord);
        ivVoice = (ImageView) findViewById(R.id.ivVoice);
        ivSa = (ImageView) findViewById(R.id.ivSa);
        ivLike = (ImageView) findViewById(R.id.ivLike);
        ivSpeaker = (ImageView) findViewById(R.id.ivSpeaker);
        progressBarPhatAm = (ProgressBar) findViewById(R.id.progressBarPhatAm);
        rlSpeaker = (RelativeLayout) findViewById(R.id.rlSpeaker);
        rlLike = (RelativeLayout) findViewById(R.id.rlLike);
        rlSa = (RelativeLayout) findViewById(R.id.rlSa);
        rlVoice = (RelativeLayout) findViewById(R.id.rlVoice);
        progress_bar_download = (RingProgressBar) findViewById(R.id.progress_bar_download);
        rlPopupDownMp3 = (RelativeLayout) findViewById(R.id.rlPopupDownMp3);
        ivRecordPlay = (ImageView) findViewById(R.id.ivRecordPlay);
        rlRecord = (RelativeLayout) findViewById(R.id.rlRecord);
        ivRecordReplay = (ImageView) findViewById(R.id.ivRecordReplay);
        tvRecordTime = (TextView) findViewById(R.id.tvRecordTime);
        tvRecordSave = (TextView) findViewById(R.id.tvRecordSave);
        tvRecordReplay = (TextView) findViewById(R.id.tvRecordReplay);
        lnRecord = (LinearLayout) findViewById(R.id.lnRecord);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        rlSpeaker2 = (RelativeLayout) findViewById(R.id.rlSpeaker2);
        ivSpeaker2 = (ImageView) findViewById(R.id.ivSpeaker2);
        progressBarPhatAm2 = (ProgressBar) findViewById(R.id.progressBarPhatAm2);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        detail_toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        rlCopy = (RelativeLayout) findViewById(R.id.rlCopy);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        rlTong = (RelativeLayout) findViewById(R.id.rlTong);
        rlSize = (RelativeLayout) findViewById(R.id.rlSize);
        ivDictionaryUs = (ImageView) findViewById(R.id.ivDictionaryUs);
        rlAddVocabulary = (RelativeLayout) findViewById(R.id.rlAddVocabulary);

        ivClose.setOnClickListener(this);
        rlPrev.setOnClickListener(this);
        rlNext.setOnClickListener(this);
        rlSpeaker.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        rlSa.setOnClickListener(this);
        rlVoice.setOnClickListener(this);
        ivRecordPlay.setOnClickListener(this);
        ivRecordReplay.setOnClickListener(this);
        tvRecordSave.setOnClickListener(this);
        ivRecordReplay.setEnabled(false);
        tvRecordSave.setEnabled(false);
        lnRecord.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        rlSpeaker2.setOnClickListener(this);
        rlCopy.setOnClickListener(this);
        rlSize.setOnClickListener(this);
        ivDictionaryUs.setOnClickListener(this);
        rlAddVocabulary.setOnClickListener(this);
        // The add-to-vocabulary panel is an included layout, so its child views are looked up
        // inside that view rather than the whole activity.
        InAddVocabulary = findViewById(R.id.InAddVocabulary);
        rlInWrap = (RelativeLayout) InAddVocabulary.findViewById(R.id.rlInWrap);
        rlWrapAddCircle = (RelativeLayout) InAddVocabulary.findViewById(R.id.rlWrapAddCircle);
        ivIClose = (ImageView) InAddVocabulary.findViewById(R.id.ivIClose);
        recyclerListGroup = (RecyclerView) InAddVocabulary.findViewById(R.id.recyclerListGroup);
        ivIAdd = (ImageView) InAddVocabulary.findViewById(R.id.ivIAdd);
        rlInWrap.setOnClickListener(this);
        ivIClose.setOnClickListener(this);
        rlWrapAddCircle.setOnClickListener(this);
        ivIAdd.setOnClickListener(this);
    }

    /**
     * Single dispatcher keyed on view id; it also serves tvCreateOk, tvCreateCancel and
     * rlCreateIcon, which ShowPupopCreateVocabulary wires to this listener each time it builds the
     * popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose: {
                finish();
                break;
            }
            case R.id.rlVoice: {
                Record();
                break;
            }
            case R.id.rlSa: {
                CallDownload();
                break;
            }
            case R.id.rlLike: {
                SetFavourite();
                break;
            }
            case R.id.rlSpeaker: {
                Spelling("bre");
                break;
            }
            case R.id.rlSpeaker2: {
                Spelling("ame");
                break;
            }
            case R.id.rlPrev: {
                // Prev and Next are made unclickable at the ends of the list by LoadContent, which
                // keeps index within 0 to size - 1.
                index--;
                LoadContent("", "");
                break;
            }
            case R.id.rlNext: {
                index++;
                LoadContent("", "");
                break;
            }
            case R.id.ivRecordPlay: {
                CallRecord();
                break;
            }
            case R.id.ivRecordReplay: {
                // The new play state is read before the selection flips: an unselected button
                // means start playback, a selected one means pause.
                boolean mStartPlaying = !(ivRecordReplay.isSelected());
                ivRecordReplay.setSelected(!(ivRecordReplay.isSelected()));
                onPlay(mStartPlaying);
                break;
            }
            case R.id.tvRecordSave: {
                // Asks for a name for the latest take; on OK the file is renamed, its row marked
                // saved and the panel reset, on Cancel only the panel is reset.
                dialog = new DialogInput(WordDetailActivity.this, "Save Record?", "", true, true, new DialogInput.ProcessDialogInput() {
                    @Override
                    public void click_Ok(String fileName) {
                        // An empty name keeps the dialog open and leaves the recording untouched,
                        // because the method returns before the panel reset below.
                        if (fileName.length() > 0) {
                            File file = new File(mFileName);
                            // The helper renames the recording on disk and returns its new name
                            // under "filename" and path under "path", which are copied into the
                            // record row.
                            HashMap<String, String> hashMap = Base.replaceFileName(WordDetailActivity.this, file, fileName);
                            Toast.makeText(WordDetailActivity.this, "Finished, your voice has saved on your device", Toast.LENGTH_SHORT).show();
                            stopPlaying();
                            recordTime = 0;
                            tvRecordTime.setText(Base.getStringforTime(recordTime));
                            dialog.dismiss();
                            if (record != null) {
                                record.setName(hashMap.get("filename"));
                                record.setStatus(1);
                                record.setPath(hashMap.get("path"));
                                // Status 1 marks the row as a saved take, as opposed to the status
                                // 0 given when recording started.
                                wordDetailInterator.UpdateGhiAm(record);
                            }

                        } else {
                            Toast.makeText(WordDetailActivity.this, "Please enter your voice name", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        rlRecord.setVisibility(View.GONE);
                        ivRecordReplay.setSelected(false);
                        ivVoice.setSelected(false);
                        recordTime = 0;
                        tvRecordTime.setText(Base.getStringforTime(recordTime));
                        record = null;

                    }

                    @Override
                    public void click_Cancel() {
                        rlRecord.setVisibility(View.GONE);
                        ivVoice.setSelected(false);
                        recordTime = 0;
                        tvRecordTime.setText(Base.getStringforTime(recordTime));
                        ivRecordReplay.setSelected(false);
                        record = null;
                    }
                });
                dialog.show();
                break;
            }
            // Tapping the panel background closes it and throws away the session: playback and
            // recording are released and, when a take is pending, rows with status 0 are deleted.
            case R.id.rlRecord: {
                rlRecord.setVisibility(View.GONE);
                ivVoice.setSelected(false);
                ivRecordPlay.setSelected(false);
                stopPlaying();
                recordTime = 0;
                tvRecordTime.setText(Base.convertSecondsToHMmSs(recordTime));
                if (mRecorder != null) {
                    mRecorder.release();
                    mRecorder = null;
                }
                if (record != null) {
                    wordDetailInterator.DeleteGhiAmByStatus(0);
                }

                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }
                break;
            }
            case R.id.ivMore: {
                break;
            }
            case R.id.rlCopy: {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Only the headword text is copied, not the rendered entry.
                ClipData clip = ClipData.newPlainText("label", word.getWord());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(WordDetailActivity.this, "You have copied", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.rlSize: {
                ShowPopupChangeSizeContent(v);
                break;
            }
            case R.id.ivDictionaryUs: {
                Intent intent = new Intent(WordDetailActivity.this, DictionaryUsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rlAddVocabulary: {
                AddVocabulary();
                break;
            }
            case R.id.ivIClose: {
                if (InAddVocabulary.getVisibility() == View.VISIBLE) {
                    InAddVocabulary.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.rlWrapAddCircle: {
                ShowPupopCreateVocabulary();
                break;
            }
            case R.id.tvCreateOk: {
                AddGroupVocabulary();
                break;
            }
            case R.id.tvCreateCancel: {
                popup_create_group_vocabulary.dismiss();
                break;
            }
            case R.id.rlCreateIcon: {
                // The picker receives the icon currently chosen and returns a new one through
                // onActivityResult with REQUEST_CODE_ICON and RESULT_CODE_ICON.
                Intent imgintent = new Intent(WordDetailActivity.this, MyVocabularyIconActivity.class);
                imgintent.putExtra("ICON", icon);
                startActivityForResult(imgintent, REQUEST_CODE_ICON);
                break;
            }
            case R.id.ivIAdd: {
                ShowPupopCreateVocabulary();
                break;
            }
        }
    }

    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Shows a centered popup with a symbol name and its description as passed by the page
         * script; any failure is only printed so it never reaches the page.
         */
        @JavascriptInterface
        public void ShowInfoKyHieu(String name, String des) {
            try {
                View inflatedView = getLayoutInflater().inflate(R.layout.popup_showinfo_kyhieu, null);
                TextView tvTit = (TextView) inflatedView.findViewById(R.id.tvTit);
                tvTit.setText(name);
                TextView des_txt = (TextView) inflatedView.findViewById(R.id.des);
                des_txt.setText(des);
                PopupWindow popupWindow = new PopupWindow(mContext);
                popupWindow.setContentView(inflatedView);
                popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // A background drawable is set so that outside touches can dismiss the popup.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                popupWindow.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Opens the picture screen for an image the page reports, passing the current word along
         * with the image address.
         */
        @JavascriptInterface
        public void ClickImg(String uri) {
            Intent intent = new Intent(WordDetailActivity.this, WordDetailPictureActivity.class);
            intent.putExtra("WORD", word);
            intent.putExtra("IMG", uri);
            startActivity(intent);
        }
    }

    /**
     * Sends the current heart state as 1 when selected and 0 otherwise, and the presenter's answer
     * becomes the new selection state of the heart.
     */
    private void SetFavourite() {
        boolean isSelected = ivLike.isSelected();
        int is = 0;
        if (isSelected == true) {
            is = 1;
        }
        presenter.SetFavourite(Session.getLangSwitch(WordDetailActivity.this), word.getId(), is, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean status) {
                ivLike.setSelected(status);
            }

            @Override
            public void onErrorNoNetwork(Boolean status) {

            }
        });
    }

    /**
     * Builds the whole entry page from a detailed word: a header with local styles and scripts,
     * the headword, an optional topic word cloud and the stored entry HTML, then loads it with the
     * asset folder as base and installs two JavaScript bridges and a link interceptor.
     */
    @Override
    public void ResultDetail(Word word) {
        // The old page is cleared first so the previous entry is not shown while the new one is
        // built.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }
        String uri = Contants.URL_MP3;
        String context = "";
        // Stored entry HTML holds relative names, so each known attribute or call gets its base
        // URL prefixed: src="a.png" becomes src="<URL_IMAGES>a.png" and data-src-mp3="b.mp3"
        // becomes data-src-mp3="<URL_MP3>b.mp3".
        if (word.getContext().length() > 0) {
            context = word.getContext();
            context = context.replace("src=\"", "src=\"" + Contants.URL_IMAGES);
            context = context.replace("data-src-mp3=\"", "data-src-mp3=\"" + uri);
            context = context.replace("CallImage('", "CallImage('" + Contants.URL_IMAGES);
            context = context.replace("From Longman Dictionary of Contemporary English", "From English Dictionary - Longman");
        }

        String script = "";
        // When storage access is granted the page receives the absolute paths of any cached audio
        // files as phat_am_1 and phat_am_2; a missing file or no permission gives an empty string.
        if (PermissionUtils.isGrantExternalRW(WordDetailActivity.this)) {
            File bre_file = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/" + word.getBre());
            File ame_file = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/" + word.getAme());
            String path_bre_file = "", path_ame_file = "";
            if (bre_file.exists()) {
                path_bre_file = bre_file.getAbsolutePath();
            }
            if (ame_file.exists()) {
                path_ame_file = ame_file.getAbsolutePath();
            }
            String phat_am_1 = path_bre_file;
            String phat_am_2 = path_ame_file;
            script = " <script type=\"text/javascript\">\n" +
                    "\tvar phat_am_1 = '" + phat_am_1 + "';\n" +
                    "\tvar phat_am_2 = '" + phat_am_2 + "';\n" +
                    " </script>";
        } else {
            script = " <script type=\"text/javascript\">\n" +
                    "\tvar phat_am_1 = '';\n" +
                    "\tvar phat_am_2 = '';\n" +
                    " </script>";
        }
        String header = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "    \n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "   \n" +
                "    <link href=\"html/css/common.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/html/js/jquery-3.2.1.min.js\"></script>\n" +
                script +
                "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/html/js/init.js\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  class=\"entry_content\">";
        // A one-element array lets the callback below append markup while the variable stays
        // effectively final; the cloud only reaches the page if it has been filled by the time the
        // builder reads it.
        String[] topic_word = {""};
        if (topic != null) {
            // Topic pages ask for 24 topic words and full-topic pages pass 0 instead.
            int limit = 24;
            if (type_view.equals("full-topic")) {
                limit = 0;
            }
            wordDetailInterator.GetListTopicWord(topic, limit, new LoadCallBackListenerOut<ArrayList<TopicWord>>() {
                @Override
                public void onSuccess(ArrayList<TopicWord> list) {
                    if (list.size() > 0) {
                        // Each word gets one of ten style classes at random, since nextInt(10)
                        // yields 0 to 9, so the cloud looks different on each render.
                        String[] topic_code = {"topic_1", "topic_2", "topic_3", "topic_4", "topic_5", "topic_6", "topic_7", "topic_8", "topic_9", "topic_10"};
                        topic_word[0] += "<div class=\"topicCloud\">\n";
                        topic_word[0] += "<span class=\"topic_intro span\">Explore " + topic.getName() + " Topic</span>";
                        topic_word[0] += "<ul class=\"cloud\">";
                        for (int i = 0; i < list.size(); i++) {
                            Random rand = new Random();
                            int randomNum = rand.nextInt(topic_code.length);
                            String code_topic = topic_code[randomNum];
                            // Links use /dictionary/<code>, which the link interceptor below turns
                            // into an in-app load of that word.
                            topic_word[0] += "<li><a class=" + code_topic + " style=\"padding-right: 4px;text-align: justify;\"  href=\"/dictionary/" + list.get(i).getCode() + "\">" + list.get(i).getWord() + "</a></li>";
                        }
                        topic_word[0] += "</ul>";
                        // The "Show all" link only appears in topic mode; following it switches
                        // type_view to "full-topic", so the full page does not offer it again.
                        if (type_view.equals("topic")) {
                            topic_word[0] += "<a class=\"topic_other\" href=\"/full-topic/" + topic.getCode() + "\">Show all entries from Topic: " + topic.getName() + "</a>";
                        }
                        topic_word[0] += "</div>\n";
                    }
                }

                @Override
                public void onErrorNoNetwork(ArrayList<TopicWord> list) {

                }
            });
        }
        StringBuilder builderHtml = new StringBuilder();
        builderHtml.append(header);
        builderHtml.append("<h1 class=\"pagetitle\">" + word.getWord() + "</h1>");
        if (topic != null) {
            builderHtml.append(topic_word[0]);
        }
        builderHtml.append(context);
        builderHtml.append("</div>\n" +
                "    \n" +
                "</body>\n" +
                "</html>");
        // File access lets the page reach the local audio paths injected above as well as the
        // asset files.
        webView.getSettings().setAllowFileAccess(true);
        webView.loadDataWithBaseURL("file:///android_asset/html", builderHtml.toString(), "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Registered as "OK" so page script can open the picture screen for an image; it also
        // receives the address rewritten with URL_IMAGES above.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void CallImage(String uri_string) {
                Intent intent = new Intent(WordDetailActivity.this, WordDetailPictureActivity.class);
                intent.putExtra("WORD", word);
                intent.putExtra("IMG", uri_string);
                startActivity(intent);
            }
        }, "OK");

        webView.addJavascriptInterface(new WebAppInterface(WordDetailActivity.this), "Android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL u = null;
                    String lang_switch = Session.getLangSwitch(WordDetailActivity.this);
                    // Only paths under the current language direction open in-app: in
                    // english-spanish mode a link to /dictionary/english-spanish/hola loads the
                    // word with code "hola", clears the topic and resets the mode to plain.
                    if (lang_switch.equals("english-spanish")) {
                        u = new URL(url);
                        if (u.getPath().startsWith("/dictionary/english-spanish/")) {
                            topic = null;
                            type_view = "";
                            String word_code = u.getPath().replace("/dictionary/english-spanish/", "");
                            LoadContent(word_code, "");
                        }
                    } else {
                        u = new URL(url);
                        if (u.getPath().startsWith("/dictionary/spanish-english/")) {
                            topic = null;
                            type_view = "";
                            String word_code = u.getPath().replace("/dictionary/spanish-english/", "");
                            LoadContent(word_code, "");
                        }
                    }
                    // A /full-topic/ link reloads the current topic's word in full-topic mode, so
                    // ResultDetail asks for the topic words with limit 0.
                    if (u.getPath().startsWith("/full-topic/")) {
                        type_view = "full-topic";
                        LoadContent(topic.getWord(), "topic");
                    }

                } catch (MalformedURLException ex) {
                    ex.printStackTrace();
                }
                // links are handled here, the WebView never loads them itself
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
    }

    /**
     * Called with the favourite state of the shown word; the selected heart means it is a
     * favourite.
     */
    @Override
    public void ResultCheckFavourite(boolean status) {
        ivLike.setSelected(status);
    }

    /**
     * Plays the "bre" or "ame" pronunciation of the current word. A file already cached under
     * spanish.dict in external storage is played locally, which needs storage permission;
     * otherwise the file is streamed from URL_MP3 when a network is available. While it plays, the
     * speaker icon is swapped for a wave animation and restored when playback is done.
     */
    private void Spelling(String type) {
        try {
            if (type.equals("bre")) {
                //Spelling Bre
                if (word.getBre().length() > 0) {
                    String file_bre = word.getBre();
                    // The cached copy is looked for only in external storage here, not in the
                    // app's private folder.
                    java.io.File f = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/" + file_bre);
                    if (f.exists()) {
                        if (PermissionUtils.isGrantExternalRW(WordDetailActivity.this)) {
                            //Phat ra loa
                            ivSpeaker.setImageBitmap(null);
                            // The wave animation is set as background, and the drawable is taken
                            // back from the view so the callbacks can start and stop it.
                            ivSpeaker.setBackgroundResource(R.drawable.wave_animation);
                            // A one-element array lets the anonymous listener reach the animation
                            // while the variable stays effectively final.
                            final AnimationDrawable[] SpeakAnim = {(AnimationDrawable) ivSpeaker.getBackground()};
                            // Sizes are in dp scaled by density: at density 3.0 the icon becomes
                            // 66 by 66 px here, while the other branches use 66 by 60 px.
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (22 * getResources().getDisplayMetrics().density));
                            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker.setLayoutParams(lp);
                            String path = f.getAbsolutePath();
                            // Start swaps the icon for a spinner, Success shows the icon again and
                            // starts the animation, and PlayDone stops it and restores the static
                            // accent icon with its normal size.
                            OpenMp3AsyncTask openMp3AsyncTask = new OpenMp3AsyncTask(WordDetailActivity.this, path, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker.setVisibility(View.GONE);
                                    progressBarPhatAm.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker.setVisibility(View.VISIBLE);
                                    progressBarPhatAm.setVisibility(View.GONE);
                                    SpeakAnim[0].start();
                                }

                                @Override
                                public void PlayDone() {
                                    SpeakAnim[0].stop();
                                    ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bre_icon));
                                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivSpeaker.setLayoutParams(lp);
                                }
                            });
                            openMp3AsyncTask.execute();
                        } else {
                            Toast.makeText(WordDetailActivity.this, "No file permissions", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (NetworkUtils.hasNetWork(WordDetailActivity.this)) {
                            //Phat ra loa
                            ivSpeaker.setImageBitmap(null);
                            ivSpeaker.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable[] SpeakAnim = {(AnimationDrawable) ivSpeaker.getBackground()};
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker.setLayoutParams(lp);
                            // The remote address is the shared MP3 base URL followed by the same
                            // file name used for the cached copy.
                            String path = Contants.URL_MP3 + word.getBre();
                            OpenMp3AsyncTask openMp3AsyncTask = new OpenMp3AsyncTask(WordDetailActivity.this, path, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker.setVisibility(View.GONE);
                                    progressBarPhatAm.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker.setVisibility(View.VISIBLE);
                                    progressBarPhatAm.setVisibility(View.GONE);
                                    SpeakAnim[0].start();
                                }

                                @Override
                                public void PlayDone() {
                                    SpeakAnim[0].stop();
                                    ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bre_icon));
                                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivSpeaker.setLayoutParams(lp);
                                }
                            });
                            openMp3AsyncTask.execute();
                        } else {
                            Toast.makeText(WordDetailActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Reached when the word has no file name for this accent, although LoadContent
                    // already hides that speaker in that case.
                    Toast.makeText(WordDetailActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("ame")) {
                //Spelling Ame
                if (word.getAme().length() > 0) {
                    String ame = word.getAme();
                    java.io.File f = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/" + ame);
                    if (f.exists()) {
                        if (PermissionUtils.isGrantExternalRW(WordDetailActivity.this)) {
                            //Phat ra loa
                            ivSpeaker2.setImageBitmap(null);
                            ivSpeaker2.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable[] SpeakAnim = {(AnimationDrawable) ivSpeaker2.getBackground()};
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker2.setLayoutParams(lp);
                            String path = f.getAbsolutePath();
                            OpenMp3AsyncTask openMp3AsyncTask = new OpenMp3AsyncTask(WordDetailActivity.this, path, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker2.setVisibility(View.GONE);
                                    progressBarPhatAm2.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker2.setVisibility(View.VISIBLE);
                                    progressBarPhatAm2.setVisibility(View.GONE);
                                    SpeakAnim[0].start();
                                }

                                @Override
                                public void PlayDone() {
                                    SpeakAnim[0].stop();
                                    ivSpeaker2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ame_icon));
                                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivSpeaker2.setLayoutParams(lp);
                                }
                            });
                            openMp3AsyncTask.execute();
                        } else {
                            Toast.makeText(WordDetailActivity.this, "No file permissions", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (NetworkUtils.hasNetWork(WordDetailActivity.this)) {
                            //Phat ra loa
                            ivSpeaker2.setImageBitmap(null);
                            ivSpeaker2.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable[] SpeakAnim = {(AnimationDrawable) ivSpeaker2.getBackground()};
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (22 * getResources().getDisplayMetrics().density));
                            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker2.setLayoutParams(lp);
                            String path = Contants.URL_MP3 + word.getAme();
                            OpenMp3AsyncTask openMp3AsyncTask = new OpenMp3AsyncTask(WordDetailActivity.this, path, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker2.setVisibility(View.GONE);
                                    progressBarPhatAm2.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker2.setVisibility(View.VISIBLE);
                                    progressBarPhatAm2.setVisibility(View.GONE);
                                    SpeakAnim[0].start();
                                }

                                @Override
                                public void PlayDone() {
                                    SpeakAnim[0].stop();
                                    ivSpeaker2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ame_icon));
                                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivSpeaker2.setLayoutParams(lp);
                                }
                            });
                            openMp3AsyncTask.execute();
                        } else {
                            Toast.makeText(WordDetailActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(WordDetailActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Toggles the offline copy of the word's audio. When ivSa is not selected the audio files are
     * downloaded, asking for storage permission first on API 23 and later; when it is selected, a
     * confirmation screen is opened and the files are deleted once it returns OK. Both language
     * directions follow the same steps.
     */
    private void CallDownload() {
        if ((word.getBre() == null || word.getBre().equals("")) && (word.getAme() == null || word.getAme().equals(""))) {
            Toast.makeText(WordDetailActivity.this, getResources().getString(R.string.no_spelling), Toast.LENGTH_SHORT).show();
        } else {
            // Up to two names are collected and unused slots stay null: bre "a.mp3" with empty ame
            // gives {"a.mp3", null}, so the loop below starts a single download.
            String[] file = new String[2];
            if (!word.getBre().equals("") && !word.getAme().equals("")) {
                file[0] = word.getBre();
                file[1] = word.getAme();
            } else if (!word.getBre().equals("")) {
                file[0] = word.getBre();
            } else if (!word.getAme().equals("")) {
                file[0] = word.getAme();
            }

            String langSwitch = Session.getLangSwitch(WordDetailActivity.this);
            if (langSwitch.equals("english-spanish")) {
                if (ivSa.isSelected() == false) {
                    // Runtime permissions exist from API 23, which is above LOLLIPOP_MR1 (22);
                    // older versions go straight to downloading.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (ContextCompat.checkSelfPermission(WordDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the system suggests explaining the request, a dialog explains
                            // it first and its OK button makes the same request with code 99.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(WordDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(WordDetailActivity.this, R.style.MyDialogTheme);
                                builder.setMessage("Permission to access the SD-CARD is required for this app to Download Audio.")
                                        .setTitle("Permission required");

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ActivityCompat.requestPermissions(WordDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            } else {
                                // The answer arrives in onRequestPermissionsResult under code 99,
                                // which creates the folder and calls this method again.
                                ActivityCompat.requestPermissions(WordDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                            }
                        } else {
                            //Down load
                            if (file.length > 0) {
                                for (int i = 0; i < file.length; i++) {
                                    if (file[i] == null) {
                                        continue;
                                    }
                                    String url = Contants.URL_MP3 + file[i];
                                    String filename = file[i];
                                    // One task per file, each reporting back to this activity;
                                    // downloadTask only keeps the last one started.
                                    downloadTask = new DownloadTask(WordDetailActivity.this, 1, filename, WordDetailActivity.this);
                                    downloadTask.execute(url);
                                }
                            }

                        }
                    } else {
                        //Down load
                        if (file.length > 0) {
                            for (int i = 0; i < file.length; i++) {
                                if (file[i] == null) {
                                    continue;
                                }
                                String url = Contants.URL_MP3 + file[i];
                                String filename = file[i];
                                downloadTask = new DownloadTask(WordDetailActivity.this, 1, filename, WordDetailActivity.this);
                                downloadTask.execute(url);
                            }
                        }
                    }
                } else {
                    //delete file
                    Intent intent = new Intent(WordDetailActivity.this, ConfirmNotification2Activity.class);
                    intent.putExtra("TITLE", getResources().getString(R.string.notification));
                    intent.putExtra("DESCRIPTION", getResources().getString(R.string.want_delete_file));
                    intent.putExtra("BTN_OK", getResources().getString(R.string.confirm));
                    intent.putExtra("TYPE", "");
                    startActivityForResult(intent, requestCode_deletefile);
                }
            } else {
                if (ivSa.isSelected() == false) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (ContextCompat.checkSelfPermission(WordDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(WordDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(WordDetailActivity.this, R.style.MyDialogTheme);
                                builder.setMessage("Permission to access the SD-CARD is required for this app to Download Audio.")
                                        .setTitle("Permission required");

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ActivityCompat.requestPermissions(WordDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            } else {
                                ActivityCompat.requestPermissions(WordDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                            }
                        } else {
                            //Down load
                            if (file.length > 0) {
                                for (int i = 0; i < file.length; i++) {
                                    if (file[i] == null) {
                                        continue;
                                    }
                                    String url = Contants.URL_MP3 + file[i];
                                    String filename = file[i];
                                    downloadTask = new DownloadTask(WordDetailActivity.this, 1, filename, WordDetailActivity.this);
                                    downloadTask.execute(url);
                                }
                            }
                        }
                    } else {
                        //Down load
                        if (file.length > 0) {
                            for (int i = 0; i < file.length; i++) {
                                if (file[i] == null) {
                                    continue;
                                }
                                String url = Contants.URL_MP3 + file[i];
                                String filename = file[i];
                                downloadTask = new DownloadTask(WordDetailActivity.this, 1, filename, WordDetailActivity.this);
                                downloadTask.execute(url);
                            }
                        }
                    }
                } else {
                    //delete file
                    Intent intent = new Intent(WordDetailActivity.this, ConfirmNotification2Activity.class);
                    intent.putExtra("TITLE", getResources().getString(R.string.notification));
                    intent.putExtra("DESCRIPTION", getResources().getString(R.string.want_delete_file));
                    intent.putExtra("BTN_OK", getResources().getString(R.string.confirm));
                    intent.putExtra("TYPE", "");
                    startActivityForResult(intent, requestCode_deletefile);
                }
            }


        }

    }

    /**
     * Request code of the delete confirmation; the confirmation reports its answer with result
     * code 1456 and a STATUS extra.
     */
    final int requestCode_deletefile = 456;

    /**
     * Handles the delete confirmation and the icon picker; the picker result code must be
     * RESULT_CODE_ICON for the chosen icon to be applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCode_deletefile) {
            if (resultCode == 1456) {
                // Deletion only happens when the confirmation returned 1456 together with STATUS
                // "OK".
                String status = data.getStringExtra("STATUS");
                if (status.equals("OK")) {
                    DeleteFileMp3Local();
                    Toast.makeText(WordDetailActivity.this, getResources().getString(R.string.success_delete_file), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == REQUEST_CODE_ICON && resultCode == RESULT_CODE_ICON) {
            // The icon comes back as a drawable resource name and is resolved with getIdentifier;
            // a name that matches no drawable yields 0.
            icon = (String) data.getSerializableExtra("ICON");
            int resID = getResources().getIdentifier(icon, "drawable", getPackageName());
            ivCreateIcon.setImageResource(resID);
        }
    }

    /**
     * Continues the flows that asked for permissions: 99 resumes downloading and 100 resumes
     * recording. The check mirrors the callers, which only request on API 23 and later.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            switch (requestCode) {
                case 99:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // create the download folder
                        if (Environment.getExternalStorageDirectory().exists()) {
                            final File dir = new File(Environment.getExternalStorageDirectory() + "/spanish.dict");
                            if (!dir.exists()) {
                                dir.mkdir();
                            }
                        } else {
                            final File dir = new File(getFilesDir().getAbsolutePath() + "/spanish.dict");
                            if (!dir.exists()) {
                                dir.mkdir();
                            }
                        }

                        // Calling CallDownload again now passes the permission check and starts
                        // the downloads.
                        CallDownload();
                    } else {
                        Toast.makeText(WordDetailActivity.this, "App does not download this file because you have denied permission access SD-CARD.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 100:
                    // Recording needs both microphone and storage access, so a denial of either
                    // resets the record and timer buttons and stops here.
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ivRecordPlay.setSelected(false);
                        tvRecordTime.setSelected(false);
                        Toast.makeText(WordDetailActivity.this, "App does not record because you have denied permission access.", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (Environment.getExternalStorageDirectory().exists()) {
                        //Tạo thư mục trong SDCard
                        final File dir = new File(Environment.getExternalStorageDirectory() + "/spanish.dict.record");
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                    } else {
                        //Tạo thư mục trong DATA
                        final File dir = new File(getFilesDir().getAbsolutePath() + "/spanish.dict.record");
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                    }
                    // The recordings folder is spanish.dict.record, separate from the download
                    // folder.
                    startRecording();
                    break;
            }
        }
    }

    /**
     * A download began: the progress popup is shown and a Handler is created that copies
     * progressdow into the ring whenever message 0 arrives.
     */
    @Override
    public void onStart(int id_word, int fileType) {
        ivSa.setSelected(false);
        rlPopupDownMp3.setVisibility(View.VISIBLE);
        progress_bar_download.setVisibility(View.VISIBLE);
        is_download = true;
        // The Handler is tied to the looper of the thread that calls onStart, and onUpdate posts
        // to it from a worker thread.
        mHandlerDow = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {
                        // Messages that arrive after onSuccess has cleared is_download are
                        // ignored, so a late update cannot reopen progress.
                        if (is_download == false) {
                            break;
                        }
                        progress_bar_download.setProgress(progressdow);
                        progress_bar_download.setOnProgressListener(new RingProgressBar.OnProgressListener() {
                            @Override
                            public void progressToComplete() {

                            }
                        });
                        break;
                    }
                }
            }
        };
    }

    /**
     * Finishes a download: progress updates stop, the popup hides and ivSa is marked as cached;
     * this runs once per completed file and also counts an ad hit.
     */
    @Override
    public void onSuccess(int id_word, int fileType, File file) {
        is_download = false;
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        ivSa.setSelected(true);
        Toast.makeText(WordDetailActivity.this, getResources().getString(R.string.cache_file_success), Toast.LENGTH_SHORT).show();
        ShowAdsAfterHit();
    }

    /**
     * Each progress report starts a short thread that stores the value in progressdow and posts
     * message 0 to mHandlerDow.
     */
    @Override
    public void onUpdate(int id_word, int fileType, int progress) {
        Thread myThread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        progress_bar_download.setProgress(progress);
                        progressdow = progress;
                        mHandlerDow.sendEmptyMessage(0);
                    }
                }
        );
        myThread.start();
    }

    @Override
    public void onFailure(int id_word, int fileType, String str) {

    }

    /**
     * Marks ivSa as selected when the word's audio is already cached. With only one accent
     * available, that file is looked for in external storage, then in the private files folder.
     * With both, both files must sit together in one of those two folders.
     */
    private void CheckExistFileMp3Local() {
        if (word.getBre().equals("") || word.getAme().equals("")) {
            if (!word.getBre().equals("")) {
                String file_bre = word.getBre();
                java.io.File f1 = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/" + file_bre);
                if (f1.exists()) {
                    ivSa.setSelected(true);
                } else {
                    f1 = new File(getFilesDir().getAbsolutePath() + "/spanish.dict/" + file_bre);
                    if (f1.exists()) {
                        ivSa.setSelected(true);
                    } else {
                        ivSa.setSelected(false);
                    }

                }
            } else if (!word.getAme().equals("")) {
                String file_ame = word.getAme();
                java.io.File f2 = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/" + file_ame);
                if (f2.exists()) {
                    ivSa.setSelected(true);
                } else {
                    f2 = new File(getFilesDir().getAbsolutePath() + "/spanish.dict/" + file_ame);
                    if (f2.exists()) {
                        ivSa.setSelected(true);
                    } else {
                        ivSa.setSelected(false);
                    }
                }
            } else {
                ivSa.setSelected(false);
            }

        } else {
            // With bre "x.mp3" and ame "y.mp3" and only x.mp3 in external storage, the external
            // pair fails, the private pair is checked and the button is selected only if both
            // files are there.
            String file_bre = word.getBre();
            String file_ame = word.getAme();
            java.io.File f1 = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/" + file_bre);
            java.io.File f2 = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/" + file_ame);

            if (f1.exists() && f2.exists()) {
                ivSa.setSelected(true);
            } else {
                f1 = new File(getFilesDir().getAbsolutePath() + "/spanish.dict/" + file_bre);
                f2 = new File(getFilesDir().getAbsolutePath() + "/spanish.dict/" + file_ame);
                if (f1.exists() && f2.exists()) {
                    ivSa.setSelected(true);
                } else {
                    ivSa.setSelected(false);
                }

            }
        }
    }

    /**
     * Removes the cached audio for the current word when storage access is granted, trying
     * external storage first and then the private files folder, and clears ivSa when a deletion
     * succeeds.
     */
    private void DeleteFileMp3Local() {
        if (PermissionUtils.isGrantExternalRW(WordDetailActivity.this)) {
            if (word.getBre().equals("") || word.getAme().equals("")) {
                if (!word.getBre().equals("")) {
                    String file_bre = word.getBre();
                    java.io.File f1 = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/" + file_bre);
                    if (f1.delete()) {
                        ivSa.setSelected(false);
                    } else {
                        File f2 = new File(getFilesDir().getAbsolutePath() + "/spanish.dict/" + file_bre);
                        if (f2.delete()) {
                            ivSa.setSelected(false);
                        }
                    }
                } else if (!word.getAme().equals("")) {
                    String file_ame = word.getAme();
                    java.io.File f2 = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/" + file_ame);
                    if (f2.delete()) {
                        ivSa.setSelected(false);
                    } else {
                        File f3 = new File(getFilesDir().getAbsolutePath() + "/spanish.dict/" + file_ame);
                        if (f3.delete()) {
                            ivSa.setSelected(false);
                        }
                    }
                } else {
                    ivSa.setSelected(false);
                }

            } else {
                String file_bre = word.getBre();
                String file_ame = word.getAme();
                java.io.File f1 = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/" + file_bre);
                java.io.File f2 = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/" + file_ame);
                if (f1.exists() && f2.exists()) {
                    // Because of short-circuit evaluation, the second file is only deleted after
                    // the first deletion succeeded; the private-folder pair below follows the same
                    // rule.
                    if (f1.delete() && f2.delete()) {
                        ivSa.setSelected(false);
                    }
                } else {
                    File f3 = new File(getFilesDir().getAbsolutePath() + "/spanish.dict/" + file_bre);
                    File f4 = new File(getFilesDir().getAbsolutePath() + "/spanish.dict/" + file_ame);
                    if (f3.delete() && f4.delete()) {
                        ivSa.setSelected(false);
                    }
                }
            }
        } else {
            Toast.makeText(WordDetailActivity.this, "No file permissions", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Opens a slider below the size button that changes the entry's text zoom live and stores it
     * in the session; the popup background follows the three known theme colors and keeps the
     * layout default for any other color.
     */
    private void ShowPopupChangeSizeContent(View anchorView) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_change_size_content, null);
        RelativeLayout rlWrapSize = (RelativeLayout) popupView.findViewById(R.id.rlWrapSize);
        String code_color = Session.getColorTheme(WordDetailActivity.this);
        if (code_color.equals("#025197")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_pop));
        } else if (code_color.equals("#03AE9E")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_pop));
        } else if (code_color.equals("#B80E1D")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_pop));
        }
        SeekBar sbSize = (SeekBar) popupView.findViewById(R.id.sbSize);
        // The slider value is the zoom percentage, from 0 to 200, so 100 shows the text at its
        // normal size.
        sbSize.setMax(200);
        int sizeContent = Session.getSizeContent(WordDetailActivity.this);
        sbSize.setProgress(sizeContent);
        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                wsettings.setTextZoom(progress);
                Session.setSizeContent(WordDetailActivity.this, progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // create the popup window
        PopupWindow popupWindow = new PopupWindow(WordDetailActivity.this);
        popupWindow.setContentView(popupView);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Toggles the recording panel and keeps the microphone icon's selection in step with the panel
     * being shown.
     */
    private void Record() {
        boolean isSelected = ivVoice.isSelected();
        if (isSelected == false) {
            ivVoice.setSelected(true);
            rlRecord.setVisibility(View.VISIBLE);
        } else {
            ivVoice.setSelected(false);
            rlRecord.setVisibility(View.GONE);
        }
    }

    /**
     * The play button toggles between recording and stopped; replay and save are disabled while
     * recording and enabled once it stops.
     */
    private void CallRecord() {
        boolean mStartRecording = !(ivRecordPlay.isSelected());
        //start or stop record
        ivRecordPlay.setSelected(!(ivRecordPlay.isSelected()));
        onRecord(mStartRecording);
        tvRecordTime.setSelected(mStartRecording);
        if (mStartRecording) {
            ivRecordReplay.setEnabled(false);
            tvRecordSave.setEnabled(false);
        } else {
            ivRecordReplay.setEnabled(true);
            tvRecordSave.setEnabled(true);
        }
    }


    /**
     * Starting a recording needs microphone and storage permission on API 23 and later. Any
     * missing one is requested with code 100 and onRequestPermissionsResult starts recording after
     * a grant; otherwise recording starts at once. Stopping always goes to stopRecording.
     */
    private void onRecord(boolean start) {
        if (start == true) {//Grant ExternaL SDcard
            if (PermissionUtils.isGrantExternalRW(WordDetailActivity.this)) {
                //Check quyền ghi âm
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(WordDetailActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // The request covers only the microphone here because storage access is
                        // already granted on this branch.
                        ActivityCompat.requestPermissions(WordDetailActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);//result in this.onRequestPermissionsResult
                    } else {
                        startRecording();
                    }
                } else {
                    startRecording();
                }

            } else {//Không có Permission SDCARD đòi quyền

                //Check quyền ghi âm và quyền ghi file SDCARD
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(WordDetailActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(WordDetailActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);//result in this.onRequestPermissionsResult
                    } else {
                        startRecording();
                    }
                } else {
                    startRecording();
                }

            }
        } else {
            stopRecording();
        }
    }

    /**
     * Play starts from the beginning of the take and pause pauses the current player, keeping the
     * replay button as the source of the state.
     */
    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            pausePlaying();
        }
    }

    /**
     * Only called after the replay button was selected, which happens through startPlaying.
     */
    private void pausePlaying() {
        mPlayer.pause();
    }

    /**
     * Plays the latest recording from mFileName and starts a countdown from the recorded length;
     * failing to open the file releases the player and resets the replay button.
     */
    private void startPlaying() {
        // A paused replay's player is released before the take plays again from its start.
        if (mPlayer != null) mPlayer.release();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
            // The countdown starts from the recorded length, since the replay timer counts down
            // from it.
            playTime = recordTime;
            updateTimePlay();
        } catch (IOException e) {
            stopPlaying();
        }
    }

    /**
     * Releases the player if any and deselects the replay button, which also ends the countdown at
     * its next tick.
     */
    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        ivRecordReplay.setSelected(false);
    }

    /**
     * At most one recorder and one player exist at a time; each is released and set to null when
     * its session ends, in onStop and when the panel is dismissed.
     */
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;

    /**
     * Starts a new take: timers reset, a fresh file path and a pending Record row with status 0
     * are created, and the recorder starts with the per-second timer.
     */
    public void startRecording() {
        tvRecordReplay.setVisibility(View.GONE);
        recordTime = 0;
        tvRecordTime.setText(Base.getStringforTime(recordTime));
        ivRecordReplay.setSelected(false);
        HashMap<String, String> recordFile = Base.getRecordFile(this);
        mFileName = recordFile.get("path");
        record = new Record(0, recordFile.get("filename"), recordFile.get("path"), "", 0, getCurentTime());
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, then prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
            mRecorder.start();
            updateTimeRecord();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, String.valueOf(e.getMessage()));
            mRecorder.release();
            mRecorder = null;
            ivRecordPlay.setSelected(false);
        }
    }

    /**
     * Stores the pending take through AddGhiAm, which returns the row to keep, and then stops and
     * releases the recorder.
     */
    private void stopRecording() {
        try {
            if (mRecorder != null) {
                if (record != null) {
                    record = wordDetailInterator.AddGhiAm(record);
                    mRecorder.stop();
                    mRecorder.release();
                    mRecorder = null;
                }
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            mRecorder.release();
            mRecorder = null;
        }

    }

    /**
     * One Handler serves both timers and, being created with the activity, posts its ticks to the
     * main thread.
     */
    final private Handler handlerTimeRecord = new Handler();

    /**
     * Ticks once per second and keeps rescheduling itself only while the play button is selected,
     * so deselecting it ends the loop within a second.
     */
    private void updateTimeRecord() {
        Runnable updateTimeTask = new Runnable() {
            @Override
            public void run() {
                if (ivRecordPlay.isSelected()) {
                    recordTime++;
                    tvRecordTime.setText(Base.getStringforTime(recordTime));
                    updateTimeRecord();
                }
            }
        };
        handlerTimeRecord.postDelayed(updateTimeTask, 1000);
    }

    /**
     * Counts playTime down each second while the replay button is selected: from 3 it shows 2, 1
     * and 0, and the fourth tick finds 0, hides the counter and stops playback.
     */
    private void updateTimePlay() {
        Runnable updateTimeTask = new Runnable() {
            @Override
            public void run() {
                if (ivRecordReplay.isSelected()) {
                    if (playTime > 0) {
                        tvRecordReplay.setVisibility(View.VISIBLE);
                        playTime--;
                        tvRecordReplay.setText(Base.getStringforTime(playTime));
                        updateTimePlay();
                    } else {
                        tvRecordReplay.setVisibility(View.GONE);
                        ivRecordReplay.setSelected(false);
                        stopPlaying();
                    }

                }
            }
        };
        handlerTimeRecord.postDelayed(updateTimeTask, 1000);
    }


    /**
     * Releases the recorder and player when the activity stops and resets their buttons, so an
     * ongoing recording or replay ends when the screen is left.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
            ivRecordPlay.setSelected(false);
        }

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            ivRecordReplay.setSelected(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Fetches the vocabulary groups: with at least one group the list is shown and tapping a group
     * adds the current word to it; with none, the add-group circle is shown.
     */
    private void LoadListGroupVocabulary() {
        myVocabularyInterator.GetListVocabularyGroup(new LoadCallBackListenerOut<ArrayList<VocabularyGroup>>() {
            @Override
            public void onSuccess(ArrayList<VocabularyGroup> vocabularyGroups) {
                list_vocabulary_group = vocabularyGroups;

                if (vocabularyGroups.size() > 0) {
                    rlWrapAddCircle.setVisibility(View.GONE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(WordDetailActivity.this);
                    recyclerListGroup.setLayoutManager(layoutManager);
                    vocabularyGroup2Adapter = new VocabularyGroup2Adapter(WordDetailActivity.this, vocabularyGroups, new VocabularyGroup2Adapter.VocabularyGroup2AdapterListener() {
                        @Override
                        public void click_item(VocabularyGroup group, int position) {
                            // The new entry links the tapped group and current word with
                            // "dictionary" as its source; the panel closes once it is added.
                            VocabularyWord vocabularyWord = new VocabularyWord(0, group, word, null, "dictionary", 0);
                            myVocabularyInterator.AddWordVocabulary(vocabularyWord, new LoadCallBackListenerOut<Boolean>() {
                                @Override
                                public void onSuccess(Boolean status) {
                                    InAddVocabulary.setVisibility(View.GONE);
                                    Toast.makeText(WordDetailActivity.this, "Add vocabulary success", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onErrorNoNetwork(Boolean status) {

                                }
                            });
                        }
                    });
                    recyclerListGroup.setItemAnimator(new DefaultItemAnimator());
                    recyclerListGroup.setAdapter(vocabularyGroup2Adapter);
                } else {
                    rlWrapAddCircle.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onErrorNoNetwork(ArrayList<VocabularyGroup> vocabularyGroups) {

            }
        });
    }

    /**
     * Opens the add-to-vocabulary panel only when hidden, and reloads the groups each time it is
     * opened.
     */
    private void AddVocabulary() {
        if (InAddVocabulary.getVisibility() == View.GONE) {
            InAddVocabulary.setVisibility(View.VISIBLE);
            LoadListGroupVocabulary();
        }
    }

    /**
     * Views of the create-group popup, rebuilt on each call to ShowPupopCreateVocabulary; icon
     * holds the chosen icon's drawable name.
     */
    PopupWindow popup_create_group_vocabulary = null;
    TextView tvTitle2;
    RelativeLayout rlCreateIcon;
    ImageView ivCreateIcon;
    TextView tvCreateCancel;
    TextView tvCreateOk;
    EditText edAddGroupVocabulary;
    String icon;

    /**
     * Creates a group from the typed name and chosen icon; an empty name only shows a message, and
     * a success closes the popup and reloads the list so the new group appears.
     */
    private void AddGroupVocabulary() {
        String groupName = edAddGroupVocabulary.getText().toString();
        if (groupName.equals("") || groupName.length() <= 0) {
            Toast.makeText(this, "Please fill out name field", Toast.LENGTH_SHORT).show();
        } else {
            VocabularyGroup group = new VocabularyGroup();
            group.setName(groupName);
            group.setIcon(icon);
            myVocabularyInterator.AddVocabularyGroup(group, new LoadCallBackListenerOut<Boolean>() {
                @Override
                public void onSuccess(Boolean status) {
                    popup_create_group_vocabulary.dismiss();
                    LoadListGroupVocabulary();
                }

                @Override
                public void onErrorNoNetwork(Boolean status) {

                }
            });
        }

    }

    /**
     * Builds a new create-group popup on each call, resets the icon and wires its Create, Cancel
     * and icon buttons to onClick.
     */
    private void ShowPupopCreateVocabulary() {
        View inflatedView = getLayoutInflater().inflate(R.layout.activity_my_vocabulary_add_group, null);
        tvTitle2 = (TextView) inflatedView.findViewById(R.id.tvTitle);
        rlCreateIcon = (RelativeLayout) inflatedView.findViewById(R.id.rlCreateIcon);
        ivCreateIcon = (ImageView) inflatedView.findViewById(R.id.ivCreateIcon);
        tvCreateCancel = (TextView) inflatedView.findViewById(R.id.tvCreateCancel);
        tvCreateOk = (TextView) inflatedView.findViewById(R.id.tvCreateOk);
        edAddGroupVocabulary = (EditText) inflatedView.findViewById(R.id.edAddGroupVocabulary);
        // Every new popup starts from this default icon until the picker returns another one.
        icon = "voca_29";
        tvCreateOk.setText("Create");
        tvTitle2.setText("Create group vocabulary");
        tvCreateOk.setOnClickListener(this);
        tvCreateCancel.setOnClickListener(this);
        rlCreateIcon.setOnClickListener(this);
        popup_create_group_vocabulary = new PopupWindow(WordDetailActivity.this);
        popup_create_group_vocabulary.setContentView(inflatedView);
        popup_create_group_vocabulary.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup_create_group_vocabulary.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup_create_group_vocabulary.setOutsideTouchable(true);
        popup_create_group_vocabulary.setFocusable(true);
        popup_create_group_vocabulary.setBackgroundDrawable(new BitmapDrawable());
        popup_create_group_vocabulary.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);
    }
}
