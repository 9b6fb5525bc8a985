/*
 * Shows the list of topics in a WebView and turns taps on its links into screens of the app.
 * LoadTopic sets up the WebView, builds an HTML list from TopicInterator's callback, loads it
 * against an asset base URL and then installs a client that handles every link itself. Links of
 * the form /topic/CODE look the topic up through WordDetailInterator and open WordDetailActivity,
 * while /all/CODE opens TopicWordActivity with the topic. InitId and the interator setup in
 * onCreate must run before LoadTopic, which uses both.
 */
package alrevik.english.spanish.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.TopicInterator;
import alrevik.english.spanish.model.WordDetailInterator;
import alrevik.english.spanish.model.entity.Topic;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class TopicActivity extends MyActivity implements View.OnClickListener {

    TopicInterator topicInterator = null;
    WebView webviewTopic;
    RelativeLayout rlWrapper, rlContent, rlTopBar;
    ImageView ivClose;
    ProgressBar progressBarTopic;
    WordDetailInterator wordDetailInterator;

    WebSettings wsettings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        InitId();
        SetColorStatusBar();
        topicInterator = new TopicInterator(this);
        wordDetailInterator = new WordDetailInterator(this);
        LoadTopic();
    }

    private void InitId() {

        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);

        webviewTopic = (WebView) findViewById(R.id.webviewTopic);
        progressBarTopic = (ProgressBar) findViewById(R.id.progressBarTopic);
        ivClose.setOnClickListener(this);
    }


    /**
     * Applies the stored theme colour to the status bar on Lollipop and later and to the top bar
     * on all versions; Color.parseColor throws on an unparseable colour string.
     */
    private void SetColorStatusBar() {

        String colorTheme = Session.getColorTheme(TopicActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }

        rlTopBar.setBackgroundColor(Color.parseColor(colorTheme));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            finish();
        }
    }

    private void LoadTopic() {

        progressBarTopic.setVisibility(View.VISIBLE);
        webviewTopic.setVisibility(View.GONE);

        webviewTopic.setVisibility(View.GONE);
        wsettings = webviewTopic.getSettings();
        // Text zoom is the stored content size, applied as a percentage by WebSettings.
        wsettings.setTextZoom(Session.getSizeContent(TopicActivity.this));
        webviewTopic.getSettings().setUseWideViewPort(true);
        wsettings.setJavaScriptEnabled(true);
        webviewTopic.getSettings().setDomStorageEnabled(true);
        webviewTopic.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // A one-element array lets the anonymous callback append to a value the enclosing method
        // reads later, since captured locals must be effectively final.
        String[] str_topic = {""};
        topicInterator.GetListAllTopic(new LoadCallBackListenerOut<ArrayList<Topic>>() {
            @Override
            public void onSuccess(ArrayList<Topic> result) {
                str_topic[0] += "<ul class=\"to2\">\n";

                for (int i = 0; i < result.size(); i++) {
                    // Each topic becomes one list item with two links; for code "abc" the hrefs
                    // are "/topic/abc" and "/all/abc", which the WebViewClient below intercepts.
                    str_topic[0] += "<li><a class=\"one\"  href=\"/topic/" + result.get(i).getCode() + "\">"+ result.get(i).getWord()+"</a> - <a href=\"/all/" + result.get(i).getCode() + "\" class=\"two\">view all word</a></li>";
                }

                str_topic[0] += "</ul>";
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Topic> result) {
            }
        });

        // The HTML is built from whatever onSuccess has appended by the time GetListAllTopic
        // returns; if no success callback has run, the list block stays unchanged.
        String str = str_topic[0];

        webviewTopic.getSettings().setAllowFileAccess(true);
        webviewTopic.loadDataWithBaseURL("file:///android_asset/html", "<!DOCTYPE html>\n"+
                "<html>\n"+
                "<head>\n"+
                "\t<title></title>\n"+
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n"+
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n"+
                "    \n"+
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n"+
                "   \n"+
                "    <link href=\"html/css/topic.css\" rel=\"stylesheet\" type=\"text/css\" />\n"+
                "\n"+
                "</head>\n"+
                "<body>\n"+
                "\t<div  class=\"entry_content\">"+str+"</div>\n"+
                "    \n"+
                "</body>\n"+
                "</html>", "text/html", "utf-8", null);
        webviewTopic.setVisibility(View.VISIBLE);
        progressBarTopic.setVisibility(View.GONE);

        // Topic links open the word detail or topic word screens
        webviewTopic.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL url2 = new URL(url);
                    if (url2.getPath().startsWith("/topic/")) {

                        // replace removes every occurrence of "/topic/" in the path, not only the
                        // leading one.
                        String code = url2.getPath().replace("/topic/", "");

                        wordDetailInterator.GetOneTopic(code, new LoadCallBackListenerOut<Topic>() {
                            @Override
                            public void onSuccess(Topic result) {
                                // A null topic from the lookup shows a short "Empty" toast instead
                                // of opening a screen.
                                if (result != null) {
                                    Word word = new Word();

                                    ArrayList<Word> arr = new ArrayList<>();
                                    arr.add(word);

                                    Intent intent = new Intent(TopicActivity.this, WordDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    // WordDetailActivity receives a one-element word list with
                                    // index 0, the topic itself and type "topic" inside a bundle
                                    // stored under the "WORD" extra.
                                    bundle.putSerializable("objects", arr);
                                    bundle.putSerializable("topic", result);
                                    bundle.putInt("index", 0);
                                    bundle.putString("type", "topic");
                                    intent.putExtra("WORD", bundle);
                                    startActivity(intent);
                                }else{
                                    Toast.makeText(TopicActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onErrorNoNetwork(Topic result) {

                            }
                        });
                    } else if (url2.getPath().startsWith("/all/")) {

                        String code = url2.getPath().replace("/all/", "");
                        wordDetailInterator.GetOneTopic(code, new LoadCallBackListenerOut<Topic>() {
                            @Override
                            public void onSuccess(Topic result) {
                                if(result!=null){
                                    Intent intent = new Intent(TopicActivity.this, TopicWordActivity.class);
                                    // TopicWordActivity receives the topic object directly as the
                                    // "TOPIC" extra.
                                    intent.putExtra("TOPIC",result);
                                    startActivity(intent);
                                }else{
                                    Toast.makeText(TopicActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onErrorNoNetwork(Topic result) {
                            }
                        });
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }
}
