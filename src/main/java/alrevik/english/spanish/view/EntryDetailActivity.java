/*
 * The screen the collocations, culture and thesaurus details share: one entry of a list (a Bundle extra
 * {objects, index}) with its headword, its content as HTML, prev/next through the list and a like control.
 */
package alrevik.english.spanish.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Subclasses supply the extra key, the headword and the presenter hooks; this class owns the list,
 * the index and the views. T must be Serializable because the list arrives through
 * Bundle.getSerializable. In onCreate the views are found before the bars are coloured, and the
 * presenter is created before LoadContent calls LoadItem.
 */
public abstract class EntryDetailActivity<T extends Serializable> extends MyActivity implements View.OnClickListener {

    /**
     * Read once from the extra. index selects the shown entry, and SetPrevNext disables the step
     * at either end.
     */
    ArrayList<T> list;
    int index;

    RelativeLayout rlTopBar;
    ImageView ivClose;
    TextView tvWord;
    WebView webView;
    ProgressBar progressBar;
    RelativeLayout rlPrev;
    RelativeLayout rlNext;
    ImageView ivPrev;
    ImageView ivNext;
    TextView tvPrev;
    TextView tvNext;
    RelativeLayout rlLike;
    ImageView ivLike;

    /** Hands the favourite state that the presenter reports, when checked or set, back to it to show. */
    final LoadCallBackListenerOut<Boolean> likeState = new LoadCallBackListenerOut<Boolean>() {
        @Override
        public void onSuccess(Boolean status) {
            ResultFavourite(status);
        }

        // A no-network report leaves the like icon as it was.
        @Override
        public void onErrorNoNetwork(Boolean status) {

        }
    };

    /** The extra that holds the {objects, index} Bundle. */
    abstract String ExtraKey();

    /**
     * The headword shown in the top bar.
     */
    abstract String Word(T item);

    /** Creates the presenter; called once, before the first entry loads. */
    abstract void InitPresenter();

    /** Asks the presenter for the entry's favourite state and content. */
    abstract void LoadItem(T item);

    /** Asks the presenter to like (0) or unlike (1) the entry, reporting to likeState. */
    abstract void SetFavourite(T item, int is);

    /** Passes the favourite state to the presenter's ResultCheckFavourite. */
    abstract void ResultFavourite(boolean status);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_detail);
        Intent intent = getIntent();
        // Callers must put a Bundle under ExtraKey() holding "objects" (an ArrayList of T) and
        // "index"; getInt gives 0 when index is absent.
        Bundle bundle = intent.getBundleExtra(ExtraKey());
        list = (ArrayList<T>) bundle.getSerializable("objects");
        index = bundle.getInt("index");
        InitID();
        SetColorStatusBar();
        InitPresenter();
        // Text zoom is a percentage read from Session and applied before the first page loads.
        webView.getSettings().setTextZoom(Session.getSizeContent(this));
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        // InitPresenter has already run, so LoadItem can call the presenter.
        LoadContent();
    }

    private void SetColorStatusBar() {
        String code_color = Session.getColorTheme(this);
        // Colouring the status bar needs API 21; older devices get only the top bar in the theme
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // parseColor throws IllegalArgumentException if the stored theme is not a colour
            // string such as "#1e88e5".
            window.setStatusBarColor(Color.parseColor(code_color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(code_color));
    }

    private void InitID() {
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvWord = (TextView) findViewById(R.id.tvWord);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rlPrev = (RelativeLayout) findViewById(R.id.rlPrev);
        rlNext = (RelativeLayout) findViewById(R.id.rlNext);
        ivPrev = (ImageView) findViewById(R.id.ivPrev);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        tvPrev = (TextView) findViewById(R.id.tvPrev);
        tvNext = (TextView) findViewById(R.id.tvNext);
        rlLike = (RelativeLayout) findViewById(R.id.rlLike);
        ivLike = (ImageView) findViewById(R.id.ivLike);

        ivClose.setOnClickListener(this);
        rlPrev.setOnClickListener(this);
        rlNext.setOnClickListener(this);
        rlLike.setOnClickListener(this);
    }

    /**
     * Shows list[index]: headword, prev/next state, then the favourite state and the content.
     */
    void LoadContent() {
        // Throws if index is outside the list, e.g. when the list is empty.
        T item = list.get(index);
        tvWord.setText(Word(item));
        SetPrevNext();
        // The spinner shows and the page hides until ShowPage swaps them back; the subclasses'
        // no-network paths only hide the spinner and leave the page hidden.
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        LoadItem(item);
    }

    private void SetPrevNext() {
        // With 3 entries, index 2 greys Next (#c9c7c7) and makes it unclickable, and index 0 does
        // the same for Prev; MULTIPLY tints the arrow icons to match.
        String colorNext = index < (list.size() - 1) ? "#ffffff" : "#c9c7c7";
        tvNext.setTextColor(Color.parseColor(colorNext));
        ivNext.setColorFilter(Color.parseColor(colorNext), PorterDuff.Mode.MULTIPLY);
        rlNext.setClickable(index < (list.size() - 1));

        String colorPrev = index > 0 ? "#ffffff" : "#c9c7c7";
        tvPrev.setTextColor(Color.parseColor(colorPrev));
        ivPrev.setColorFilter(Color.parseColor(colorPrev), PorterDuff.Mode.MULTIPLY);
        rlPrev.setClickable(index > 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose: {
                finish();
                break;
            }
            case R.id.rlPrev: {
                // No bounds check here; this relies on rlPrev being unclickable at index 0, as
                // rlNext is at the last index.
                index--;
                LoadContent();
                break;
            }
            case R.id.rlNext: {
                index++;
                LoadContent();
                break;
            }
            case R.id.rlLike: {
                // A selected icon means liked, so a tap sends 1 to unlike and 0 to like; the icon
                // changes only when likeState reports back.
                SetFavourite(list.get(index), ivLike.isSelected() ? 1 : 0);
                break;
            }
        }
    }

    /** Shows the content HTML in the page, with the entry styles. */
    void ShowPage(String content) {
        // content is inserted unescaped, as entry HTML.
        String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "    <link href=\"html/css/common.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div class=\"entry_content\">" + content + "</div>\n" +
                "</body>\n" +
                "</html>";
        webView.loadDataWithBaseURL("file:///android_asset/html", html, "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Called by the presenter; the selected state sets the like icon and decides what the next tap
     * sends.
     */
    public void ResultCheckFavourite(boolean isResultFavourite) {
        ivLike.setSelected(isResultFavourite);
    }
}
