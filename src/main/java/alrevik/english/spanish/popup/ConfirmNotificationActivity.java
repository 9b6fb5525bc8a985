/*
 * Shows a dialog-sized confirmation whose text comes from the DESCRIPTION extra, and reports the
 * answer with result code 1456. The answer goes in the TYPE extra as "OK" or "CANCEL". It is
 * written into the launching Intent before finish(), with no separate STATUS extra.
 */
package alrevik.english.spanish.popup;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import alrevik.english.spanish.R;

public class ConfirmNotificationActivity extends AppCompatActivity{
    Button btnCancel;
    Button btnOk;
    TextView tvDescription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_notification);
        // 250 by 190 dp converted to pixels via the system density; density 3.0 gives 750 by 570.
        int width = (int)(250 * Resources.getSystem().getDisplayMetrics().density);
        int height = (int)(190 * Resources.getSystem().getDisplayMetrics().density);
        getWindow().setLayout(width, height);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnOk = (Button) findViewById(R.id.btnOk);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvDescription.setText(getIntent().getStringExtra("DESCRIPTION"));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the launching Intent itself, so its DESCRIPTION extra goes back too, and
                // any TYPE it carried in is replaced by "OK".
                Intent returnIntent = getIntent();
                returnIntent.putExtra("TYPE","OK");
                setResult(1456, returnIntent);
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same result code as OK, so the caller must read TYPE to tell the two buttons
                // apart.
                Intent returnIntent = getIntent();
                returnIntent.putExtra("TYPE","CANCEL");
                setResult(1456, returnIntent);
                finish();
            }
        });

    }

}
