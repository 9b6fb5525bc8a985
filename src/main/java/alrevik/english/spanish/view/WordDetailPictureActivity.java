/*
 * Shows the picture of an entry: extra "WORD" (the Word, for its headword) and "IMG" (the image
 * URL), loaded with Picasso.
 */
package alrevik.english.spanish.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.utils.Session;

/**
 * Reads its two extras once in onCreate. "WORD" must be present, because its headword is read
 * without a null check. The image is fetched by Picasso and filled into ivPicture when it arrives,
 * not when onCreate returns.
 */
public class WordDetailPictureActivity extends AppCompatActivity {
    RelativeLayout rlTopBar;
    ImageView ivClose;
    TextView tvTitle;
    ImageView ivPicture;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail_picture);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivPicture = (ImageView) findViewById(R.id.ivPicture);
        // The session theme must be a string Color.parseColor accepts, such as "#RRGGBB";
        // otherwise parseColor throws IllegalArgumentException while the screen is created.
        rlTopBar.setBackgroundColor(Color.parseColor(Session.getColorTheme(this)));

        Intent intent = getIntent();
        Word word = (Word) intent.getSerializableExtra("WORD");
        String img = intent.getStringExtra("IMG");
        // Only the headword is taken from the Word; the picture comes from the separate "IMG"
        // extra.
        tvTitle.setText(word.getWord());
        Picasso.with(this).load(img).into(ivPicture);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
