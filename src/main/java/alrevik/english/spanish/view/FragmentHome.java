/*
 * Shows a word list tied to the host activity's shared search field, with a home page shown in a
 * WebView above it. onCreateView binds the views and registers the fragment as a TextWatcher on
 * MainTabActivity.instance.etValueSearch. It then creates the presenter and both interactors,
 * loads the home page and asks for the top words. Each edit of the field asks for a "search" list
 * when there is text or a "top" list when the field is empty, and hands each success to the
 * presenter. ResultSearchWord, the MainView entry point, draws a list, and taps on items or
 * home-page links open word, topic or topic-list screens.
 */
package alrevik.english.spanish.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import alrevik.english.spanish.R;
import alrevik.english.spanish.adapter.SearchWordAdapter;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.WordDetailInterator;
import alrevik.english.spanish.model.WordInterator;
import alrevik.english.spanish.model.entity.Topic;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.presenter.MainPresenter;
import alrevik.english.spanish.utils.Helper;
import alrevik.english.spanish.utils.Session;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * The fragment is both the watcher of the activity's search field and the view passed to
 * MainPresenter, so text changes and presenter results both come back through this object.
 */
public class FragmentHome extends Fragment implements TextWatcher, MainView {
    View rootView;
    RelativeLayout rlWrapper;
    RelativeLayout rlContent;
    RelativeLayout rlBoxSearch;
    public TextView tvNotification;
    public RecyclerView recyclerList;
    RelativeLayout rlResult;
    TextView tvTitleWord;
    ProgressBar progressBar;

    /**
     * These three are assigned in onCreateView and stay null until then, so no search or home-page
     * call can run before it.
     */
    private MainPresenter mainPresenter;
    private WordInterator wordInterator;
    private WordDetailInterator wordDetailInterator;
    /**
     * Stays null until the first non-empty result arrives, which is why CloseEditSearch checks it
     * first.
     */
    SearchWordAdapter searchWordAdapter = null;

    /**
     * Holds the last non-empty result. An empty result leaves it as it was.
     */
    ArrayList<Word> list = new ArrayList<>();

    boolean doubleBackToExitPressedOnce = false;
    public static MainActivity instance;

    RelativeLayout rlThayDoiNN;
    /**
     * Filled by SetHint from the Session setting and compared with "english-spanish".
     */
    String lang = "";

    ImageView ivBoxType1;
    TextView tvBoxType1;
    RelativeLayout rlBoxTypeType1;

    ImageView ivBoxType2;
    TextView tvBoxType2;
    RelativeLayout rlBoxTypeType2;

    ImageView ivBoxType3;
    TextView tvBoxType3;
    RelativeLayout rlBoxTypeType3;

    RelativeLayout rlHome;
    WebView webviewHome;
    ProgressBar progressBarHome;
    ImageView ivMenu;

    RelativeLayout rlSwitchLang;
    RelativeLayout rlWrapSearch;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, and the fragment manager attaches the returned
        // view.
        rootView = inflater.inflate(R.layout.fragment_home, null);
        // InitId binds rlHome, webviewHome and the other views that LoadSrceenHome and
        // afterTextChanged use, so it has to run before either of them.
        InitId();
        SetHint();

        // The presenter gets this fragment as its view. It has to exist before the first text
        // change reaches afterTextChanged, which calls it directly.
        mainPresenter = new MainPresenter(this, getActivity());
        wordInterator = new WordInterator(getActivity());
        wordDetailInterator = new WordDetailInterator(getActivity());

        // Runs after both interactors are assigned: its success callback and link handler use
        // wordInterator and wordDetailInterator.
        LoadSrceenHome();
        tvTitleWord.setText("Top words");
        // The first list is the top words: empty text in "top" mode, using the search type stored
        // in Session.
        mainPresenter.SearchWord("", "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(ArrayList<Word> data) {
                mainPresenter.ResultSearchWord(data);
            }

            // Without a network nothing changes on screen: the list keeps whatever it showed and
            // no message appears.
            @Override
            public void onErrorNoNetwork(ArrayList<Word> data) {

            }
        });
        return rootView;
    }

    /** Shows the search hint of the direction that Session holds. */
    private void SetHint() {
        lang = Session.getLangSwitch(getActivity());

        // Only the exact value "english-spanish" gets the plain hint. Any other stored value,
        // including an empty one, gets the second resource string.
        if (lang.equals("english-spanish"))
            MainTabActivity.instance.etValueSearch.setHint("Search...");
        else
            MainTabActivity.instance.etValueSearch.setHint(getResources().getString(R.string.search_tint_2));
    }

    /** Takes a direction chosen in Settings: its hint, and its top words or its results for the text. */
    public void ChangeLanguage() {
        SetHint();
        // Feeding the current text back through afterTextChanged refreshes the list for the new
        // direction. Empty text reloads the top words, and text such as "casa" repeats that
        // search.
        afterTextChanged(MainTabActivity.instance.etValueSearch.getText());
    }

    private void InitId() {
        rlWrapper = rootView.findViewById(R.id.rlWrapper);
        rlContent = rootView.findViewById(R.id.rlContent);
        rlBoxSearch = rootView.findViewById(R.id.rlBoxSearch);
        tvNotification = rootView.findViewById(R.id.tvNotification);
        recyclerList = rootView.findViewById(R.id.recyclerList);
        rlResult = rootView.findViewById(R.id.rlResult);
        tvTitleWord = rootView.findViewById(R.id.tvTitleWord);
        rlHome = rootView.findViewById(R.id.rlHome);
        webviewHome = rootView.findViewById(R.id.webviewHome);
        progressBarHome = rootView.findViewById(R.id.progressBarHome);

        // The listener sits on a field owned by the activity, not by this view, which is why
        // onDestroyView has to take it off again.
        MainTabActivity.instance.etValueSearch.addTextChangedListener(this);
        // The keyboard is asked to show only when the field actually takes focus.
        if (MainTabActivity.instance.etValueSearch.requestFocus())
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers again for the next view, so this view's registration ends with it.
        MainTabActivity.instance.etValueSearch.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Typing "ca" gives length 2, so the home page is hidden and "ca" is searched in "search"
        // mode. Deleting back to "" takes the else branch and reloads the top words.
        if (editable.length() > 0) {
            rlHome.setVisibility(View.GONE);
            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.VISIBLE);
            tvTitleWord.setText("Results");
            mainPresenter.SearchWord(editable.toString(), "search", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Word>>() {
                @Override
                public void onSuccess(ArrayList<Word> data) {
                    mainPresenter.ResultSearchWord(data);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Word> data) {

                }
            });
        } else {
            // With empty text, the home page comes back only when the Session home-screen setting
            // is exactly "wordday". Any other value keeps it hidden.
            if (Session.getScreenHome(getActivity()).equals("wordday")) {
                rlHome.setVisibility(View.VISIBLE);
            } else {
                rlHome.setVisibility(View.GONE);
            }

            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.GONE);
            tvTitleWord.setText("Top words");
            mainPresenter.SearchWord("", "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Word>>() {
                @Override
                public void onSuccess(ArrayList<Word> data) {
                    mainPresenter.ResultSearchWord(data);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Word> data) {

                }
            });
        }
    }

    @Override
    public void ResultSearchWord(ArrayList<Word> list) {

        // An empty result hides the result area and shows "No results". The stored list and the
        // old adapter are kept.
        if (list.size() > 0) {
            this.list = list;
            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);

            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            recyclerList.setLayoutManager(llm);

            // A fresh adapter is built for every result, so CloseEditSearch always clears the
            // filter of the list now on screen.
            searchWordAdapter = new SearchWordAdapter(getActivity(), this.list, new SearchWordAdapter.WordAdapterListener() {
                @Override
                public void click_like(Word word, int pos) {

                }

                @Override
                public void click_item(Word word, int pos) {
                    // The tap is stored as a recent search under the current direction and the
                    // word id before the detail screen opens.
                    wordInterator.SaveRecentSearchWord(Session.getLangSwitch(getActivity()), word.getId());
                    Intent intent = new Intent(getActivity(), WordDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The list from this result goes to WordDetailActivity as a whole, together
                    // with the tapped position and an empty type, all in a Bundle under the extra
                    // "WORD".
                    bundle.putSerializable("objects", list);
                    bundle.putInt("index", pos);
                    bundle.putString("type", "");
                    intent.putExtra("WORD", bundle);
                    startActivity(intent);
                }

                @Override
                public void click_phatam(Word word, int pos) {
                    Helper.hideKeyboard(getActivity(), MainTabActivity.instance.etValueSearch);
                }

                // The adapter reports how many rows remain after filtering. Zero swaps the list
                // for the centred no_result message, and any other count brings the list back.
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
            });
            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(searchWordAdapter);
        } else {
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }


    /**
     * Filtering with "" clears the adapter's filter. It does nothing if no non-empty result has
     * built an adapter yet.
     */
    public void CloseEditSearch(){

        if (searchWordAdapter != null)
            searchWordAdapter.getFilter().filter("");
    }

    /**
     * Sets the home page's visibility and the activity's ivBoxType3 selection from the Session
     * setting. It then sets up the WebView and fetches the home content through wordInterator.
     */
    public void LoadSrceenHome() {
        if (Session.getScreenHome(getActivity()).equals("wordday")) {
            rlHome.setVisibility(View.VISIBLE);
            MainTabActivity.instance.ivBoxType3.setSelected(true);
        } else {
            rlHome.setVisibility(View.GONE);
            MainTabActivity.instance.ivBoxType3.setSelected(false);
        }
        // The spinner stays visible until one of the two callbacks below hides it.
        progressBarHome.setVisibility(View.VISIBLE);
        final WebSettings webSettings = webviewHome.getSettings();
        webviewHome.getSettings().setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webviewHome.getSettings().setDomStorageEnabled(true);
        webviewHome.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Both outcomes wrap the returned string in the same HTML page. Only success also installs
        // the link handler and shows the WebView.
        wordInterator.GetHomeServer(new LoadCallBackListenerOut<String>() {
            @Override
            public void onSuccess(String data) {
                webviewHome.getSettings().setAllowFileAccess(true);

                // The page uses relative stylesheet paths, so it depends on the base URL given to
                // loadDataWithBaseURL below.
                String htmlData = "" +
                        "<!DOCTYPE html>\n" +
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
                        "\t<div  class=\"wrap\">" + data + "</div>\n" +
                        "    \n" +
                        "</body>\n" +
                        "</html>";
                webviewHome.loadDataWithBaseURL("file:///android_asset/html", htmlData, "text/html", "utf-8", null);
                // The client is set after the load starts. Links the page follows go through
                // shouldOverrideUrlLoading below.
                webviewHome.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {

                    }

                    // Links on the home page open the matching word, topic or topic list screen
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            // A URL that java.net.URL cannot parse raises MalformedURLException.
                            // The trace is printed and the link still counts as handled.
                            URL getURL = new URL(url);
                            if (getURL.getPath().startsWith("/dictionary/")) {
                                // For a link with path "/dictionary/hola", the word code sent to
                                // GetWordCode is "hola".
                                String wordCode = getURL.getPath().replace("/dictionary/", "");
                                wordDetailInterator.GetWordCode(wordCode, new LoadCallBackListenerOut<Word>() {
                                    @Override
                                    public void onSuccess(Word data) {
                                        // A null word shows the "Empty" toast. Otherwise the
                                        // detail screen gets a one-item list at index 0.
                                        if (data != null) {
                                            ArrayList<Word> wordArr = new ArrayList<>();
                                            wordArr.add(data);
                                            Intent intent = new Intent(getActivity(), WordDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("objects", wordArr);
                                            bundle.putInt("index", 0);
                                            bundle.putString("type", "");
                                            intent.putExtra("WORD", bundle);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getActivity(), "Empty", Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void onErrorNoNetwork(Word data) {

                                    }
                                });
                            } else if (getURL.getPath().startsWith("/topic/")) {
                                Log.d("T1", getURL.getPath());
                                // A path of "/topic/animals" gives the topic code "animals".
                                String topicCode = getURL.getPath().replace("/topic/", "");
                                wordDetailInterator.GetOneTopic(topicCode, new LoadCallBackListenerOut<Topic>() {
                                    @Override
                                    public void onSuccess(Topic data) {
                                        if (data != null) {
                                            // For a topic, the detail screen gets a one-item list
                                            // holding a newly constructed Word, plus the Topic
                                            // under "topic" and the type "topic".
                                            Word word = new Word();

                                            ArrayList<Word> wordArr = new ArrayList<>();
                                            wordArr.add(word);
                                            Intent intent = new Intent(getActivity(), WordDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("objects", wordArr);
                                            bundle.putSerializable("topic", data);
                                            bundle.putInt("index", 0);
                                            bundle.putString("type", "topic");
                                            intent.putExtra("WORD", bundle);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getActivity(), "Empty", Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void onErrorNoNetwork(Topic data) {

                                    }
                                });
                            } else if (getURL.getPath().startsWith("/tab-topic/")) {
                                // The topic-list link opens TopicActivity with no extras, so
                                // whatever follows "/tab-topic/" in the path is not used.
                                Intent itTopic = new Intent(getActivity(), TopicActivity.class);
                                startActivity(itTopic);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        // Every link returns true, so the WebView never loads a link itself, and
                        // paths that match none of the three prefixes do nothing.
                        return true;
                    }
                });

                webviewHome.setVisibility(View.VISIBLE);
                progressBarHome.setVisibility(View.GONE);
            }

            @Override
            public void onErrorNoNetwork(String data) {
                // With no network, the same page is built from whatever string the interactor
                // returns. This path only hides the spinner: it sets no link handler and does not
                // change the WebView's visibility.
                webviewHome.getSettings().setAllowFileAccess(true);

                String htmlData = "" +
                        "<!DOCTYPE html>\n" +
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
                        "\t<div  class=\"wrap\">" + data + "</div>\n" +
                        "    \n" +
                        "</body>\n" +
                        "</html>";
                webviewHome.loadDataWithBaseURL("file:///android_asset/html", htmlData, "text/html", "utf-8", null);
                progressBarHome.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Part of MainView, with an empty body here.
     */
    @Override
    public void CheckVersion(String data) {

    }
}
