/*
 * Icon picker for a vocabulary group. Started for result with extra "ICON" (the current drawable
 * name, e.g. "voca_29"); a tap on an icon returns result 101 with "ICON" = the chosen name.
 */
package alrevik.english.spanish.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import alrevik.english.spanish.R;
import alrevik.english.spanish.utils.Session;

/**
 * Fills the lnIcons row in onCreate, one tappable image per name in the fixed list. A tap on an
 * icon returns that icon's name as the result. The close control finishes with no result set, so
 * the caller gets Android's default RESULT_CANCELED and no extra.
 */
public class MyVocabularyIconActivity extends AppCompatActivity {
    RelativeLayout rlTopBar;
    ImageView ivClose;
    LinearLayout lnIcons;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vocabulary_icon);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        lnIcons = (LinearLayout) findViewById(R.id.lnIcons);
        rlTopBar.setBackgroundColor(Color.parseColor(Session.getColorTheme(this)));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Null when the caller passes no "ICON" extra; name.equals(null) is then false, so no icon
        // is framed.
        String icon = getIntent().getStringExtra("ICON");
        // Each entry must be the name of a drawable, because it is resolved by name through
        // getIdentifier below.
        String[] icons = {"voca_26", "voca_27", "voca_28", "voca_29"};
        // Converts dp to pixels and truncates the result. For example, 64 dp at density 2.0 gives
        // 128 px, and 8 dp at density 1.5 gives 12 px.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        // The loop variable is final so that each click listener captures its own name. The icons
        // are added in array order.
        for (final String name : icons) {
            ImageView ivIcon = new ImageView(this);
            ivIcon.setImageResource(getResources().getIdentifier(name, "drawable", getPackageName()));
            ivIcon.setPadding(padding, padding, padding, padding);
            // The current icon is marked with an orange frame.
            if (name.equals(icon)) {
                ivIcon.setBackgroundColor(Color.parseColor("#ff9800"));
            }
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller must check for WordDetailActivity.RESULT_CODE_ICON; any other
                    // result code means nothing was picked.
                    setResult(WordDetailActivity.RESULT_CODE_ICON, new Intent().putExtra("ICON", name));
                    finish();
                }
            });
            lnIcons.addView(ivIcon, new LinearLayout.LayoutParams(size, size));
        }
    }
}
