/*
 * Shows one collocation entry of a list (extra "COLLOCATIONS" = {objects, index}) with prev/next
 * through the list and a like control. Every collocation shown is counted in
 * Session.setLimitCollocations; past six the lists send the user to PremiumActivity.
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
import alrevik.english.spanish.model.entity.Collocations;
import alrevik.english.spanish.presenter.CollocationsDetailPresenter;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class CollocationsDetailActivity extends MyActivity implements CollocationsDetailView, View.OnClickListener {

    CollocationsDetailPresenter presenter;
    ArrayList<Collocations> list;
    int index;
    Collocations collocations;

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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_detail);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("COLLOCATIONS");
        list = (ArrayList<Collocations>) bundle.getSerializable("objects");
        index = bundle.getInt("index");
        InitID();
        SetColorStatusBar();
        presenter = new CollocationsDetailPresenter(this, this);
        webView.getSettings().setTextZoom(Session.getSizeContent(this));
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        LoadContent();
    }

    private void SetColorStatusBar() {
        String code_color = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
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
     * Shows list[index]: headword, prev/next state, favourite state and the content, and counts it
     * for the collocations trial.
     */
    private void LoadContent() {
        collocations = list.get(index);
        Session.setLimitCollocations(this, Session.getLimitCollocations(this) + 1);
        tvWord.setText(collocations.getWord());
        SetPrevNext();

        presenter.CheckFavourite(collocations.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean status) {
                presenter.ResultCheckFavourite(status);
            }

            @Override
            public void onErrorNoNetwork(Boolean status) {

            }
        });

        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        presenter.WordDetail(collocations, new LoadCallBackListenerOut<Collocations>() {
            @Override
            public void onSuccess(Collocations c) {
                presenter.ResultWordDetail(c);
            }

            @Override
            public void onErrorNoNetwork(Collocations c) {

            }
        });
    }

    private void SetPrevNext() {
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
                SetFavourite();
                break;
            }
        }
    }

    private void SetFavourite() {
        int is = 0;
        if (ivLike.isSelected()) {
            is = 1;
        }
        presenter.SetFavourite(collocations.getId(), is, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean status) {
                ivLike.setSelected(status);
            }

            @Override
            public void onErrorNoNetwork(Boolean status) {

            }
        });
    }

    @Override
    public void ResultDetail(Collocations collocation) {
        StringBuilder builderHtml = new StringBuilder();
        builderHtml.append("<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "    <link href=\"html/css/common.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div class=\"entry_content\">");
        builderHtml.append(collocation.getContext());
        builderHtml.append("</div>\n" +
                "</body>\n" +
                "</html>");
        webView.loadDataWithBaseURL("file:///android_asset/html", builderHtml.toString(), "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void ResultCheckFavourite(boolean isResultFavourite) {
        ivLike.setSelected(isResultFavourite);
    }
}
