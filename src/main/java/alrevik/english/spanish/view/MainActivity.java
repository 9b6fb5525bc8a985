/*
 * Runs the dictionary's main screen. It binds the views, reads stored preferences through Session
 * (search type, language direction, home-panel choice and theme colour), and asks MainPresenter
 * and three interactor objects for data. Their callbacks draw the word list, the home WebView page
 * or the category grid. Typing in the search box goes through afterTextChanged to
 * MainPresenter.SearchWord, and each success callback passes the list to
 * MainPresenter.ResultSearchWord; this class's own ResultSearchWord is what builds the list
 * adapter. InitId must run before any view field is used, and the presenter and interactors must
 * exist before the first load call.
 */
package alrevik.english.spanish.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import alrevik.english.spanish.R;
import alrevik.english.spanish.adapter.CategoryAdapter;
import alrevik.english.spanish.adapter.SearchWordAdapter;
import alrevik.english.spanish.menu.MenuLeftDrawerFragment;
import alrevik.english.spanish.model.CategoryInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.WordDetailInterator;
import alrevik.english.spanish.model.WordInterator;
import alrevik.english.spanish.model.entity.Category;
import alrevik.english.spanish.model.entity.Topic;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.popup.ConfirmNotification2Activity;
import alrevik.english.spanish.presenter.MainPresenter;
import alrevik.english.spanish.utils.BaseSettup;
import alrevik.english.spanish.utils.Helper;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MyActivity implements MainView, View.OnClickListener, TextWatcher {
    public static MainActivity instance;

    EditText etValueSearch;
    RelativeLayout rlWrapSearch, rlSwitchLang, rlThayDoiNN, rlBoxSearch, rlResult, rlBoxTypeType1, rlBoxTypeType2,
            rlBoxTypeType3, rlHome, rlBoxTypeType4, rlGuide, rlWrapper, rlContent;
    TextView tvEnglishSpanish, tvSpanishEnglish, tvSwitchLang, tvNotification, tvBoxType1, tvBoxType2, tvBoxType3,
            tvTitleS, tvTitleWord;
    ImageView ivCloseEditSearch, ivSetting, ivMenu, ivBoxType1, ivBoxType2, ivBoxType3, ivChangeLanguage, ivBoxType4;
    ProgressBar progressBar, progressBarHome;
    public RecyclerView recyclerList, recyclerGuide;
    DrawerLayout drawerLayout = null;
    Toolbar toolbar;
    WebView webviewHome;

    /**
     * Holds the most recent non-empty search result; ResultSearchWord replaces it and hands it to
     * the adapter, and an empty result leaves it unchanged.
     */
    ArrayList<Word> list = new ArrayList<>();
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable, so only a second
     * press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Language direction; "english-spanish" is one direction and every other value, including the
     * empty default, is treated as the reverse. It is read in onCreate and onResume, changed by
     * ChoiceLanguage, and passed to the recent-word calls.
     */
    String lang = "";

    private MainPresenter mainPresenter;
    private WordInterator wordInterator;
    private WordDetailInterator wordDetailInterator;
    private CategoryInterator categoryInterator;

    /**
     * Stays null until the first non-empty result or recent list arrives, which is why the clear
     * button checks it before filtering.
     */
    SearchWordAdapter searchWordAdapter;
    CategoryAdapter categoryAdapter = null;

    public static MainActivity getInstance(){
        return instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Sets the stored done-copy-db flag to true every time this screen is created.
        Session.setDoneCopyDb(this, true);
        // Must come before LoadTypeSearch and the hint setup below, because both use view fields
        // that only InitId assigns.
        InitId();

        // load type search
        LoadTypeSearch();

        // check lang search
        lang = Session.getLangSwitch(this);
        // Only the exact string "english-spanish" selects the first hint and an unselected toggle;
        // any other stored value, including empty, selects the reverse.
        if (lang.equals("english-spanish")) {
            etValueSearch.setHint(getResources().getString(R.string.search_12));
            ivChangeLanguage.setSelected(false);
        } else {
            etValueSearch.setHint(getResources().getString(R.string.search_21));
            ivChangeLanguage.setSelected(true);
        }

        // The presenter and interactors are built after the views are bound and before
        // LoadSrceenHome and the searches below, which call into them.
        mainPresenter = new MainPresenter(this, this);
        wordInterator = new WordInterator(this);
        wordDetailInterator = new WordDetailInterator(this);
        categoryInterator = new CategoryInterator(this);


        // With a non-empty stored access token the home panel loads at once; otherwise the same
        // load is posted on a main-thread Handler and runs 1000 ms later.
        if(!Session.getAccessToken(this).equals(""))
        {
            LoadSrceenHome();
        }
        else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadSrceenHome();
                }
            }, 1000);
        }

        // The cast assumes the layout declares this fragment id; setUp gets the drawer and toolbar
        // fields so the menu fragment can work with them.
        MenuLeftDrawerFragment drawerFragment = (MenuLeftDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);


        // load list
        tvTitleWord.setText(getResources().getString(R.string.top_word));
        // First list shown: an empty query in "top" mode with the stored search type, headed by
        // the top-word title set just above.
        mainPresenter.SearchWord("", "top", Session.getSearchType(this), new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(ArrayList<Word> arrayList) {
                mainPresenter.ResultSearchWord(arrayList);
            }

            // With no network the list area is left as the layout first shows it.
            @Override
            public void onErrorNoNetwork(ArrayList<Word> arrayList) {

            }
        });

        // The installed version name goes to the server check, and its reply is routed through
        // ResultCheckVersion. A NameNotFoundException for the app's own package is only logged.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;

            mainPresenter.CheckVersion(version, new LoadCallBackListenerOut<String>() {
                @Override
                public void onSuccess(String response) {
                    mainPresenter.ResultCheckVersion(response);
                }

                @Override
                public void onErrorNoNetwork(String response) {

                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // set ads
        BaseSettup baseSettup = new BaseSettup(this);
        // Places the banner using the ad id string resource and the wrapper and content layouts
        // bound in InitId.
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    /**
     * Maps the stored home-panel value to exactly one visible panel. "wordday" shows the web home,
     * "guide" shows the category grid, and any other value ("top", "topword" or empty) shows the
     * result list. ivBoxType3 and ivBoxType4 are selected to match.
     */
    private void CheckTypeCurrenScreen() {
        String currentScreen = Session.getScreenHome(MainActivity.this);
        if (currentScreen.equals("wordday")) {
            rlHome.setVisibility(View.VISIBLE);
            ivBoxType3.setSelected(true);
            rlResult.setVisibility(View.GONE);
            rlGuide.setVisibility(View.GONE);
            ivBoxType4.setSelected(false);
        } else if (currentScreen.equals("guide")) {
            ivBoxType4.setSelected(true);
            rlGuide.setVisibility(View.VISIBLE);
            rlResult.setVisibility(View.GONE);
            rlHome.setVisibility(View.GONE);
            ivBoxType3.setSelected(false);
        } else {
            rlResult.setVisibility(View.VISIBLE);
            rlGuide.setVisibility(View.GONE);
            rlHome.setVisibility(View.GONE);
            ivBoxType3.setSelected(false);
            ivBoxType4.setSelected(false);
        }
    }

    /**
     * Called from onCreate and from every language switch. Each call reapplies panel visibility,
     * rebuilds the guide grid and reloads the web page, and a successful load also installs a new
     * WebViewClient.
     */
    private void LoadSrceenHome() {
        CheckTypeCurrenScreen();


        // load guide
        LoadDataGuide();

        // load word day
        final WebSettings settings = webviewHome.getSettings();
        webviewHome.getSettings().setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        webviewHome.getSettings().setDomStorageEnabled(true);
        webviewHome.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        wordInterator.GetHomeServer(new LoadCallBackListenerOut<String>() {
            @Override
            public void onSuccess(String responseText) {
                // The page colour follows the same rule as the header in onResume: the stored
                // theme colour for "english-spanish" and a fixed colour for the other direction,
                // so the page and the header match.
                String color = Session.getColorTheme(MainActivity.this);
                if (!Session.getLangSwitch(MainActivity.this).equals("english-spanish")) {
                    color = "#c60b1e";
                }
                // The colour is written into a script variable, color_begin, before color.js
                // loads, so that script can read it. The value is spliced in raw between single
                // quotes.
                String head = "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<head>\n" +
                        "\t<title></title>\n" +
                        "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                        "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                        "    \n" +
                        "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                        "   \n" +
                        "    <link href=\"html/css/home_oxford.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                        "    <link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                        "    <link href=\"html/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                        "\n" +
                        "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                        "    <script type=\"text/javascript\" src=\"file:///android_asset/html/js/jquery-3.2.1.min.js\"></script>\n" +
                        " <script type=\"text/javascript\">\n" +
                        "\tvar color_begin = '" + color + "';\n" +
                        " </script>" +
                        "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/html/js/color.js\"></script>\n" +
                        "</head>\n" +
                        "<body>\n" +
                        "\t<div  class=\"wrap\">";

                webviewHome.getSettings().setAllowFileAccess(true);
                webviewHome.loadDataWithBaseURL("file:///android_asset/html", head + responseText + "</div>\n    \n" +
                                "</body>\n" +
                                "</html>",
                        "text/html", "utf-8", null);

                // The client is installed after loadDataWithBaseURL, but it still governs every
                // link the user taps later.
                webviewHome.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            // new URL throws MalformedURLException for a string with no known
                            // protocol; the catch below only logs it, and the method still returns
                            // true.
                            URL u = new URL(url);
                            if (u.getPath().startsWith("/dictionary/")) {
                                // replace removes every "/dictionary/" in the path, not just the
                                // prefix: "/dictionary/abc" gives "abc", and
                                // "/dictionary/x/dictionary/y" gives "xy".
                                String word_code = u.getPath().replace("/dictionary/", "");
                                wordDetailInterator.GetWordCode(word_code, new LoadCallBackListenerOut<Word>() {
                                    @Override
                                    public void onSuccess(Word response) {
                                        // A found word opens the detail screen as a one-item list
                                        // at index 0 with an empty type; a null result only shows
                                        // a short "Empty" toast.
                                        if (response != null) {
                                            ArrayList<Word> list_word = new ArrayList<>();
                                            list_word.add(response);
                                            // The detail screen receives a Bundle under extra
                                            // "WORD" with keys "objects" (the word list), "index"
                                            // and "type"; the result-list click below uses the
                                            // same format.
                                            Intent i = new Intent(MainActivity.this, WordDetailActivity.class);
                                            Bundle b = new Bundle();
                                            b.putSerializable("objects", list_word);
                                            b.putInt("index", 0);
                                            b.putString("type", "");
                                            i.putExtra("WORD", b);
                                            startActivity(i);
                                        } else {
                                            Toast.makeText(MainActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onErrorNoNetwork(Word response) {

                                    }
                                });
                            } else if (u.getPath().startsWith("/topic/")) {
                                // Logs the full topic path under tag "T1" before the "/topic/"
                                // part is removed to form the code sent to GetOneTopic.
                                String word_topic_code = u.getPath();
                                Log.d("T1", word_topic_code);
                                word_topic_code = word_topic_code.replace("/topic/", "");
                                wordDetailInterator.GetOneTopic(word_topic_code, new LoadCallBackListenerOut<Topic>() {
                                    @Override
                                    public void onSuccess(Topic response) {
                                        if (response != null) {
                                            // A single new, empty Word fills the "objects" list.
                                            // The topic itself is sent under key "topic", and type
                                            // "topic" tells the detail screen which one to use.
                                            Word word = new Word();
                                            ArrayList<Word> list_word = new ArrayList<>();
                                            list_word.add(word);
                                            Intent i = new Intent(MainActivity.this, WordDetailActivity.class);
                                            Bundle b = new Bundle();
                                            b.putSerializable("objects", list_word);
                                            b.putSerializable("topic", response);
                                            b.putInt("index", 0);
                                            b.putString("type", "topic");
                                            i.putExtra("WORD", b);
                                            startActivity(i);
                                        } else {
                                            Toast.makeText(MainActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onErrorNoNetwork(Topic response) {

                                    }
                                });
                            } else if (u.getPath().startsWith("/tab-topic/")) {
                                // Opens the topic screen with no extras.
                                Intent i = new Intent(MainActivity.this, TopicActivity.class);
                                startActivity(i);
                            }


                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                });


                // The web view is made visible and the spinner hidden only on success; the
                // no-network path below only hides the spinner.
                webviewHome.setVisibility(View.VISIBLE);
                progressBarHome.setVisibility(View.GONE);
            }

            @Override
            public void onErrorNoNetwork(String textError) {
                webviewHome.getSettings().setAllowFileAccess(true);
                String head = "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<head>\n" +
                        "\t<title></title>\n" +
                        "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                        "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                        "    \n" +
                        "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                        "   \n" +
                        "    <link href=\"html/css/home.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                        "    <link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                        "    <link href=\"html/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                        "\n" +
                        "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                        "</head>\n" +
                        "<body>\n" +
                        "\t<div  class=\"wrap\">";
                webviewHome.loadDataWithBaseURL("file:///android_asset/html", head + textError + "</div>\n    \n" +
                        "</body>\n" +
                        "</html>", "text/html", "utf-8", null);
                progressBarHome.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds every view field. All later methods assume these are non-null, so this must stay the
     * first step after setContentView.
     */
    private void InitId() {
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);

        etValueSearch = (EditText) findViewById(R.id.etValueSearch);
        rlBoxSearch = (RelativeLayout) findViewById(R.id.rlBoxSearch);
        Helper.hideKeyboard(MainActivity.this, etValueSearch);
        tvNotification = (TextView) findViewById(R.id.tvNotification);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        ivCloseEditSearch = (ImageView) findViewById(R.id.ivCloseEditSearch);
        rlSwitchLang = (RelativeLayout) findViewById(R.id.rlSwitchLang);
        rlThayDoiNN = (RelativeLayout) findViewById(R.id.rlThayDoiNN);
        tvEnglishSpanish = (TextView) findViewById(R.id.tvEnglishSpanish);
        tvSpanishEnglish = (TextView) findViewById(R.id.tvSpanishEnglish);
        tvTitleS = (TextView) findViewById(R.id.tvTitleS);
        tvSwitchLang = (TextView) findViewById(R.id.tvSwitchLang);
        rlResult = (RelativeLayout) findViewById(R.id.rlResult);
        ivSetting = (ImageView) findViewById(R.id.ivSetting);
        rlBoxTypeType1 = (RelativeLayout) findViewById(R.id.rlBoxTypeType1);
        rlBoxTypeType2 = (RelativeLayout) findViewById(R.id.rlBoxTypeType2);
        tvBoxType1 = (TextView) findViewById(R.id.tvBoxType1);
        tvBoxType2 = (TextView) findViewById(R.id.tvBoxType2);
        tvTitleWord = (TextView) findViewById(R.id.tvTitleWord);
        rlWrapSearch = (RelativeLayout) findViewById(R.id.rlWrapSearch);
        progressBarHome = (ProgressBar) findViewById(R.id.progressBarHome);
        rlBoxTypeType3 = (RelativeLayout) findViewById(R.id.rlBoxTypeType3);
        ivBoxType1 = (ImageView) findViewById(R.id.ivBoxType1);
        ivBoxType2 = (ImageView) findViewById(R.id.ivBoxType2);
        ivBoxType3 = (ImageView) findViewById(R.id.ivBoxType3);
        tvBoxType3 = (TextView) findViewById(R.id.tvBoxType3);
        rlHome = (RelativeLayout) findViewById(R.id.rlHome);
        webviewHome = (WebView) findViewById(R.id.webviewHome);
        ivChangeLanguage = (ImageView) findViewById(R.id.ivChangeLanguage);
        rlBoxTypeType4 = (RelativeLayout) findViewById(R.id.rlBoxTypeType4);
        ivBoxType4 = (ImageView) findViewById(R.id.ivBoxType4);
        rlGuide = (RelativeLayout) findViewById(R.id.rlGuide);
        recyclerGuide = (RecyclerView) findViewById(R.id.recyclerGuide);

        ivMenu = (ImageView) findViewById(R.id.ivMenu);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // This activity is the only text watcher and click listener here, and onClick dispatches
        // on the view id.
        etValueSearch.addTextChangedListener(this);
        ivMenu.setOnClickListener(this);
        ivCloseEditSearch.setOnClickListener(this);
        rlSwitchLang.setOnClickListener(this);
        rlThayDoiNN.setOnClickListener(this);
        tvEnglishSpanish.setOnClickListener(this);
        tvSpanishEnglish.setOnClickListener(this);
        tvTitleS.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        rlBoxTypeType1.setOnClickListener(this);
        rlBoxTypeType2.setOnClickListener(this);
        rlBoxTypeType3.setOnClickListener(this);
        ivChangeLanguage.setOnClickListener(this);
        rlBoxTypeType4.setOnClickListener(this);
    }

    /**
     * Reads the stored type case-insensitively. "start" selects box 1 and "contain" selects box 2;
     * any other value leaves both selections as they were. Both branches set the same text colour,
     * so selection is the only visible difference.
     */
    private void LoadTypeSearch() {
        String type = Session.getSearchType(this);
        if (type.equalsIgnoreCase("start")) {
            ivBoxType1.setSelected(true);
            ivBoxType2.setSelected(false);
            tvBoxType1.setTextColor(Color.parseColor("#ffffff"));
            tvBoxType2.setTextColor(Color.parseColor("#ffffff"));
        } else if (type.equalsIgnoreCase("contain")) {
            ivBoxType2.setSelected(true);
            ivBoxType1.setSelected(false);
            tvBoxType2.setTextColor(Color.parseColor("#ffffff"));
            tvBoxType1.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMenu:
                drawerLayout.openDrawer(Gravity.LEFT);
                Helper.hideKeyboard(MainActivity.this, etValueSearch);
                break;
            case R.id.ivCloseEditSearch:
                // Clearing the text fires afterTextChanged with an empty value, which reloads the
                // top-word list; the filter reset then clears any filter still held by the current
                // adapter.
                etValueSearch.setText("");
                if (searchWordAdapter != null)
                    searchWordAdapter.getFilter().filter("");
                break;
            // These four ids have click listeners but do nothing; the language toggle is handled
            // only by ivChangeLanguage.
            case R.id.rlSwitchLang:
            case R.id.rlThayDoiNN:
            case R.id.tvEnglishSpanish:
            case R.id.tvSpanishEnglish:
                break;
            case R.id.ivSetting:
                // Settings opens with request code 4567, which onActivityResult does not handle.
                // Colour and language changes made there take effect through onResume.
                startActivityForResult(new Intent(this, SettingActivity.class), 4567);
                break;
            case R.id.rlBoxTypeType1:
                // The type is stored before LoadTypeSearch reads it back. It applies from the next
                // search and does not refilter the list already shown.
                Session.setSearchType(this, "start");
                LoadTypeSearch();
                break;
            case R.id.rlBoxTypeType2:
                Session.setSearchType(this, "contain");
                LoadTypeSearch();
                break;
            case R.id.rlBoxTypeType3:
                LoadTypeScreen("wordday");
                break;
            case R.id.ivChangeLanguage:
                ChoiceLanguage();
                break;
            case R.id.rlBoxTypeType4:
                LoadTypeScreen("guide");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Called once per edit, so every keystroke starts a new search. Non-empty text hides the home
     * and guide panels and searches in "search" mode. Empty text restores the stored panel and
     * reloads the "top" list.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            rlHome.setVisibility(View.GONE);
            rlGuide.setVisibility(View.GONE);
            ivCloseEditSearch.setVisibility(View.VISIBLE);
            tvTitleWord.setText(getResources().getString(R.string.results));
            // Single quotes are removed before searching; for example, "don't" is sent as "dont".
            mainPresenter.SearchWord(s.toString().replace("'",""), "search", Session.getSearchType(this), new LoadCallBackListenerOut<ArrayList<Word>>() {
                @Override
                public void onSuccess(ArrayList<Word> arrayList) {
                    mainPresenter.ResultSearchWord(arrayList);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Word> arrayList) {

                }
            });
        } else {
            CheckTypeCurrenScreen();
            ivCloseEditSearch.setVisibility(View.GONE);
            tvTitleWord.setText(getResources().getString(R.string.top_word));
            mainPresenter.SearchWord("", "top", Session.getSearchType(this), new LoadCallBackListenerOut<ArrayList<Word>>() {
                @Override
                public void onSuccess(ArrayList<Word> arrayList) {
                    mainPresenter.ResultSearchWord(arrayList);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Word> arrayList) {

                }
            });
        }
    }

    /**
     * Loads recently saved words for the current direction. A non-empty list gets a fresh adapter
     * whose item click opens the detail screen without a "type" key; an empty list hides the
     * results and shows the notification text.
     */
    private void Recent() {
        wordInterator.GetListRecent(lang, new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(ArrayList<Word> arrayList) {
                if (arrayList.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    rlResult.setVisibility(View.VISIBLE);
                    recyclerList.setVisibility(View.VISIBLE);
                    tvNotification.setVisibility(View.GONE);

                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.this);
                    recyclerList.setLayoutManager(mLayoutManager);
                    searchWordAdapter = new SearchWordAdapter(MainActivity.this, arrayList, new SearchWordAdapter.WordAdapterListener() {
                        @Override
                        public void click_item(Word word, int index) {
                            Intent i = new Intent(MainActivity.this, WordDetailActivity.class);
                            Bundle b = new Bundle();
                            // The whole recent list is passed so the detail screen receives every
                            // item, with index marking the one tapped.
                            b.putSerializable("objects", arrayList);
                            b.putInt("index", index);
                            i.putExtra("WORD", b);
                            startActivity(i);
                        }

                        @Override
                        public void click_phatam(Word word, int index) {
                            Helper.hideKeyboard(MainActivity.this, etValueSearch);
                        }

                        @Override
                        public void check_filter(int total) {
                        }

                        @Override
                        public void click_like(Word word, int position) {
                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(searchWordAdapter);

                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    rlResult.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.GONE);
                    recyclerList.setAdapter(null);

                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> arrayList) {
            }
        });
    }


    /**
     * Runs after onCreate and again on every return from another screen, such as Settings. It
     * re-reads the direction and reapplies the hint, toggle state and header colour, but does not
     * reload the lists.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onResume() {
        super.onResume();

        lang = Session.getLangSwitch(MainActivity.this);
        if (lang.equals("english-spanish")) {
            etValueSearch.setHint(getResources().getString(R.string.search_12));
            ivChangeLanguage.setSelected(false);
            ChangeColorBgSwitchLanguage(Session.getColorTheme(this));
        } else {
            etValueSearch.setHint(getResources().getString(R.string.search_21));
            ivChangeLanguage.setSelected(true);
            ChangeColorBgSwitchLanguage("#c60b1e");
        }

    }

    /**
     * Parses the version reply. "success" is read as a string and parsed with
     * Boolean.parseBoolean, so only a case-insensitive "true" continues. "update", "payment" and
     * "package" are all read before any Session write, so a reply missing any of them raises
     * JSONException before anything is stored.
     */
    @Override
    public void CheckVersion(String version) {
        try {
            JSONObject jsonObject = new JSONObject(version);
            boolean success = Boolean.parseBoolean(jsonObject.getString("success"));
            if (success) {
                JSONObject data = jsonObject.getJSONObject("data");
                int update = Integer.parseInt(data.getString("update"));
                int payment = Integer.parseInt(data.getString("payment"));

                // first load app
                String firstLoadPackage = data.getString("package");
                // A non-empty "package" value is stored and an empty one stores "".
                // ResultSearchWord later checks this stored value to send word taps to
                // RedirectStoreActivity instead of the detail screen.
                if (!firstLoadPackage.equals("") && firstLoadPackage.length() > 0) {
                    Session.setFirstLoadPackage(this, firstLoadPackage);
                } else {
                    Session.setFirstLoadPackage(this, "");
                }


                // update equal to 1 opens the confirm popup with request code 456; the button
                // result comes back in onActivityResult.
                if (update == 1) {
                    Intent intent = new Intent(this, ConfirmNotification2Activity.class);
                    intent.putExtra("TITLE", getResources().getString(R.string.notification));
                    intent.putExtra("DESCRIPTION", getResources().getString(R.string.update_version));
                    intent.putExtra("BTN_OK", getResources().getString(R.string.confirm));
                    intent.putExtra("TYPE", "");
                    startActivityForResult(intent, 456);
                }

                // payment equal to 1 stores true, and any other number stores false.
                boolean PTTT = payment == 1 ? true : false;
                Session.setPTTT(this, PTTT);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty list replaces the list field and gets a new adapter each time. An empty list
     * hides the result panel and shows the no-result text, and the previous list field is kept.
     */
    @Override
    public void ResultSearchWord(final ArrayList<Word> list) {
        if (list.size() > 0) {
            this.list = list;
            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.this);
            recyclerList.setLayoutManager(mLayoutManager);
            searchWordAdapter = new SearchWordAdapter(MainActivity.this, this.list, new SearchWordAdapter.WordAdapterListener() {
                @Override
                public void click_item(Word word, int index) {

                    // While a package value is stored, every word tap goes to
                    // RedirectStoreActivity, and nothing is saved as recent.
                    if (!Session.getFirstLoadPackage(MainActivity.this).equals("")) {
                        Intent intent = new Intent(MainActivity.this, RedirectStoreActivity.class);
                        startActivity(intent);
                    } else {
                        // The tapped word is saved to recent searches under the current direction
                        // before the detail screen opens with the whole list and the tapped index.
                        wordInterator.SaveRecentSearchWord(lang, word.getId());
                        Intent i = new Intent(MainActivity.this, WordDetailActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("objects", list);
                        b.putInt("index", index);
                        b.putString("type", "");
                        i.putExtra("WORD", b);
                        startActivity(i);
                    }
                }

                @Override
                public void click_phatam(Word word, int index) {
                    Helper.hideKeyboard(MainActivity.this, etValueSearch);
                }

                // The adapter reports how many items pass its filter. Zero hides the list and
                // shows the centred no-result text; any other count shows the list again.
                @Override
                public void check_filter(int total) {
                    if (total == 0) {
                        recyclerList.setVisibility(View.GONE);
                        tvNotification.setGravity(Gravity.CENTER_HORIZONTAL);
                        tvNotification.setText(getResources().getString(R.string.no_result));
                        tvNotification.setVisibility(View.VISIBLE);
                    } else {
                        recyclerList.setVisibility(View.VISIBLE);
                        tvNotification.setVisibility(View.GONE);
                    }
                }

                @Override
                public void click_like(Word word, int position) {
                }
            });
            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(searchWordAdapter);
        } else {
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText(getResources().getString(R.string.no_result));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update popup (request 456) returning result code 1456 is handled. A "STATUS" of
        // "OK" opens the app's store listing URL with ACTION_VIEW.
        if (requestCode == 456 && resultCode == 1456) {
            String status = data.getStringExtra("STATUS");
            if (status.equals("OK")) {
                final String appPackageName = "alrevik.english.spanish";
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }

    }

    /**
     * An open drawer is closed first. Otherwise the first press shows the exit toast and arms the
     * flag. For example, presses at 0 s and 1.5 s exit, but a second press at 2.5 s finds the flag
     * reset and only shows the toast again.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Flips the language direction and then reloads the home page and the top-word list. When
     * neither the home nor the guide panel is selected, the stored panel is first set to "top",
     * which CheckTypeCurrenScreen treats as the result list.
     */
    private void ChoiceLanguage() {


        if (!ivBoxType3.isSelected() && !ivBoxType4.isSelected()) {
            Session.setScreenHome(MainActivity.this, "top");
        }


        // An unselected toggle means "english-spanish" is active, so it switches to
        // "spanish-english" with the fixed header colour. Otherwise it switches back to the stored
        // theme colour. The lang field is updated here so later recent-word calls use the new
        // direction.
        if (!ivChangeLanguage.isSelected()) {
            Session.setLangSwitch(MainActivity.this, "spanish-english");
            ivChangeLanguage.setSelected(true);
            lang = "spanish-english";
            etValueSearch.setHint(getResources().getString(R.string.search_21));
            ChangeColorBgSwitchLanguage("#c60b1e");
        } else {
            Session.setLangSwitch(MainActivity.this, "english-spanish");
            ivChangeLanguage.setSelected(false);
            lang = "english-spanish";
            etValueSearch.setHint(getResources().getString(R.string.search_12));
            ChangeColorBgSwitchLanguage(Session.getColorTheme(this));
        }
        LoadSrceenHome();
        tvTitleWord.setText(getResources().getString(R.string.top_word));
        // load result
        mainPresenter.SearchWord("", "top", Session.getSearchType(this), new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(ArrayList<Word> arrayList) {
                mainPresenter.ResultSearchWord(arrayList);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> arrayList) {

            }
        });
    }

    /**
     * Toggles between a panel and the result list. Tapping the button of a panel that is already
     * open stores "topword" and hides that panel. For example, tapping guide while guide is
     * selected hides the grid, and CheckTypeCurrenScreen then maps "topword" to the list.
     */
    private void LoadTypeScreen(String type) {
        if (type.equals("guide")) {
            // This write is overwritten by one of the two branches below, which decide the final
            // stored value.
            Session.setScreenHome(MainActivity.this, "guide");
            ivBoxType3.setSelected(false);
            rlHome.setVisibility(View.GONE);
            if (ivBoxType4.isSelected()) {
                Session.setScreenHome(MainActivity.this, "topword");
                ivBoxType4.setSelected(false);
                rlGuide.setVisibility(View.GONE);
            } else {
                Session.setScreenHome(MainActivity.this, "guide");
                ivBoxType4.setSelected(true);
                rlGuide.setVisibility(View.VISIBLE);
            }

        } else if (type.equals("wordday")) {
            // Choosing the word-of-the-day panel always deselects and hides the guide first, so at
            // most one panel is shown.
            ivBoxType4.setSelected(false);
            rlGuide.setVisibility(View.GONE);
            if (ivBoxType3.isSelected()) {
                Session.setScreenHome(MainActivity.this, "topword");
                rlHome.setVisibility(View.GONE);
                ivBoxType3.setSelected(false);
            } else {
                Session.setScreenHome(MainActivity.this, "wordday");
                rlHome.setVisibility(View.VISIBLE);
                ivBoxType3.setSelected(true);
                rlHome.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
     * caller's colour must be a valid colour string. The status bar is tinted only on API 21 and
     * above, where the system-bar-background flag must be set for setStatusBarColor to take
     * effect. The search header is tinted on every version.
     */
    private void ChangeColorBgSwitchLanguage(String colorText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorText));
        }
        rlWrapSearch.setBackgroundColor(Color.parseColor(colorText));
    }

    /**
     * Sets a two-column grid, then loads categories. Success installs a new CategoryAdapter; with
     * no network the grid keeps whatever adapter it already had.
     */
    private void LoadDataGuide() {
        int type_screen = 2;
        recyclerGuide.setLayoutManager(LayoutGrid(type_screen));
        categoryInterator.GetListCategory(new LoadCallBackListenerOut<ArrayList<Category>>() {
            @Override
            public void onSuccess(ArrayList<Category> arrayList) {
                categoryAdapter = new CategoryAdapter(MainActivity.this, arrayList);
                recyclerGuide.setItemAnimator(new DefaultItemAnimator());
                recyclerGuide.setAdapter(categoryAdapter);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Category> arrayList) {

            }
        });
    }

    /**
     * Type 2 gives two columns where every item spans one cell, so items fill the rows in pairs;
     * type 1 gives a single column; any other value returns null. Only type 2 is requested here.
     */
    private GridLayoutManager LayoutGrid(int type) {
        if (type == 2) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this, 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            return gridLayoutManager;
        } else if (type == 1) {
            return new GridLayoutManager(MainActivity.this, 1);
        }
        return null;
    }
}
