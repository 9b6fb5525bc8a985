/*
 * Shows a dialog-sized message taken from the DESCRIPTION extra, with a single OK button that only
 * closes it. No result is ever set, so a caller that started it for a result gets RESULT_CANCELED
 * with no data.
 */
package alrevik.english.spanish.popup;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import alrevik.english.spanish.R;

public class NotificationActivity extends AppCompatActivity {
    Button btnOk;
    TextView tvDescription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // 250 by 190 dp converted with the system density, e.g. 1.5 gives 375 by 285 pixels.
        int width = (int)(250 * Resources.getSystem().getDisplayMetrics().density);
        int height = (int)(190 * Resources.getSystem().getDisplayMetrics().density);
        getWindow().setLayout(width, height);

        btnOk = (Button) findViewById(R.id.btnOk);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvDescription.setText(getIntent().getStringExtra("DESCRIPTION"));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
    }
}
