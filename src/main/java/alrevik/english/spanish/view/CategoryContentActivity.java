/*
 * Displays one CategoryContent's HTML body in a WebView, wrapped in a page template that pulls CSS
 * and JavaScript from app assets. onCreate reads the content from the intent, sets the title from
 * its category, colours the status and top bars with the Session theme, builds the page in
 * LoadData and then asks BaseSettup to place a footer ad banner using rlWrapper and rlContent. The
 * close icon finishes the activity.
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
import android.widget.TextView;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.CategoryInterator;
import alrevik.english.spanish.model.entity.CategoryContent;
import alrevik.english.spanish.utils.BaseSettup;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

public class CategoryContentActivity extends MyActivity implements View.OnClickListener{
    ImageView ivClose;
    TextView tvTitle;
    RelativeLayout rlTopBar;
    CategoryInterator categoryInterator=null;
    WebView webview;
    RelativeLayout rlContent;
    RelativeLayout rlWrapper;
    ProgressBar progressBar;
    CategoryContent categoryContent=null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_content);
        initID();
        SetColorStatusBar();

        //set title
        Intent intent = getIntent();
        // Requires a serializable "CATEGORY_CONTENT" extra whose category is non-null; otherwise
        // the title line below throws.
        categoryContent=(CategoryContent) intent.getSerializableExtra("CATEGORY_CONTENT");

        tvTitle.setText(categoryContent.getCategory().getName());
        categoryInterator=new CategoryInterator(this);
        LoadData();

        //set adsbanner footer
        BaseSettup base=new BaseSettup(this);
        // The ad unit id comes from the ads_1 string resource; both containers are handed to
        // BaseSettup, which places the banner.
        base.SetAdsBannerFooter(getResources().getString(R.string.ads_1),rlWrapper,rlContent);

    }
    /**
     * Same theme colouring as the other screens: the status bar only on API 21 and up, the top bar
     * on every version; an unparseable colour string throws from Color.parseColor.
     */
    private void SetColorStatusBar(){
        String color= Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }

        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }
    private void initID() {
        rlWrapper=(RelativeLayout)findViewById(R.id.rlWrapper);
        rlContent=(RelativeLayout)findViewById(R.id.rlContent);
        ivClose=(ImageView) findViewById(R.id.ivClose);
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        tvTitle=(TextView) findViewById(R.id.tvTitle);
        rlTopBar=(RelativeLayout) findViewById(R.id.rlTopBar);
        webview =(WebView) findViewById(R.id.webview);
        ivClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                finish();
                break;
        }
    }

    /**
     * Builds the HTML page and loads it; the WebView stays hidden while its settings are applied
     * and is shown again as the last step.
     */
    private void LoadData() {
        //settip webveiw
        webview.setVisibility(View.GONE);
        WebSettings webSettings = webview.getSettings();
        // Text zoom is a percentage, so a stored size of 100 keeps the default text size and 150
        // enlarges it by half.
        webSettings.setTextZoom(Session.getSizeContent(this));

        webview.getSettings().setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        String huongdan=categoryContent.getContext();

        // Prefixes every image source with the asset category/images folder, so src="cat.png" ends
        // up read from that bundled folder.
        huongdan=huongdan.replace("src=\"", "src=\"file:///android_asset/category/images/");
        // Removes encoded spaces first and then any remaining percent sign, so "my%20cat.png"
        // becomes "mycat.png"; in the opposite order the first pass would leave "my20cat.png".
        huongdan= huongdan.replace("%20", "");
        huongdan= huongdan.replace("%", "");

        webview.getSettings().setAllowFileAccess(true);

        // The base URL has no trailing slash, so relative links resolve from the asset root:
        // category/css/style.css is read from the asset category/css folder and
        // html/css/font-awesome.min.css from the asset html/css folder. The Open Sans font is
        // fetched over the network, while jQuery and init.js come from assets.
        webview.loadDataWithBaseURL("file:///android_asset/category", "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "    \n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "   \n" +
                "    <link href=\"category/css/style.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/category/js/jquery-3.2.1.min.js\"></script>\n" +
                "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/category/js/init.js\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  class=\"wrap\"><div class=\"main-container\">" +
                huongdan +
                "</div></div>\n" +
                "    \n" +
                "</body>\n" +
                "</html>", "text/html", "utf-8", null);
        // Returning true from shouldOverrideUrlLoading makes the WebView ignore link taps instead
        // of navigating, so the page never leaves the loaded content; onPageFinished does nothing.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        webview.setVisibility(View.VISIBLE);

    }

}
