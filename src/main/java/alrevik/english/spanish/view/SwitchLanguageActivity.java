/*
 * Shows the language choice as a small fixed-size window: it inflates the layout, binds the two
 * language text views, and sizes the window from dp values converted with the system display
 * density.
 */
package alrevik.english.spanish.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import alrevik.english.spanish.R;

public class SwitchLanguageActivity extends AppCompatActivity {


    TextView tvEnglishSpanish,tvSpanishEnglish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_language);
        initID();
        // Converts 270 by 181 dp to pixels, for example 540 by 362 at density 2.0; the cast to int
        // truncates fractions.
        int width = (int)(270 * Resources.getSystem().getDisplayMetrics().density);
        int height = (int)(181 * Resources.getSystem().getDisplayMetrics().density);
        getWindow().setLayout(width, height);
    }

    public void initID(){
        tvEnglishSpanish = (TextView)findViewById(R.id.tvEnglishSpanish);
        tvSpanishEnglish = (TextView)findViewById(R.id.tvSpanishEnglish);
    }
}
