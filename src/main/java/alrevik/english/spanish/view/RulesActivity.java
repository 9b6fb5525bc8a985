/*
 * Displays a bundled help page in a WebView with a footer ad banner, and closes when the close
 * icon is tapped.
 */
package alrevik.english.spanish.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import alrevik.english.spanish.R;
import alrevik.english.spanish.utils.BaseSettup;

public class RulesActivity extends AppCompatActivity  {
    RelativeLayout rlContent,rlWrapper;

    WebView webview;
    ImageView ivClose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        rlWrapper= (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent= (RelativeLayout) findViewById(R.id.rlContent);
        BaseSettup baseSettup=new BaseSettup(this);
        // The banner needs rlWrapper and rlContent, so it comes after their lookups. It uses the
        // ads_2 string resource.
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_2),rlWrapper,rlContent);

        webview = (WebView) findViewById(R.id.webview);
        ivClose= (ImageView) findViewById(R.id.ivClose);

        webview.loadUrl("file:///android_asset/help/help.html");
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
