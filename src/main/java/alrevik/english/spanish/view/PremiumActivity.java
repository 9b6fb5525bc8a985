/*
 * Plain gate screen: says that the content needs the premium version. Nothing can be bought here
 * and nothing is unlocked; the close control only finishes the screen.
 */
package alrevik.english.spanish.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import alrevik.english.spanish.R;
import alrevik.english.spanish.utils.Session;

public class PremiumActivity extends AppCompatActivity {
    RelativeLayout rlTopBar;
    ImageView ivClose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        rlTopBar.setBackgroundColor(Color.parseColor(Session.getColorTheme(this)));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
