/*
 * Shows a small dialog-style confirmation and reports the user's choice back with result code
 * 1456. Its title, description and OK-button text come from the launching Intent's TITLE,
 * DESCRIPTION and BTN_OK extras. onCreate reads those extras and keeps the TYPE extra in a
 * field. onClick writes STATUS ("OK" or "CANCEL") plus that TYPE into the same launching Intent
 * and finishes. onStop also writes a CANCEL result with TYPE "AC" onto that Intent.
 */
package alrevik.english.spanish.popup;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import alrevik.english.spanish.R;

public class ConfirmNotification2Activity extends AppCompatActivity implements View.OnClickListener{
    TextView tvCancel;
    TextView tvOk;
    TextView tvTitle;
    TextView tvDescription;
    /**
     * Echoed back so the caller can tell which confirmation answered.
     */
    public String TYPE;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_2);
        // Converts 280 by 160 dp to pixels with the system density, e.g. density 2.0 gives a 560
        // by 320 pixel window.
        int width = (int)(280 * Resources.getSystem().getDisplayMetrics().density);
        int height = (int)(160 * Resources.getSystem().getDisplayMetrics().density);
        getWindow().setLayout(width, height);

        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvOk = (TextView) findViewById(R.id.tvOk);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDescription = (TextView) findViewById(R.id.tvDescription);

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        tvTitle.setText(getIntent().getStringExtra("TITLE"));

        tvDescription.setText(getIntent().getStringExtra("DESCRIPTION"));

        tvOk.setText(getIntent().getStringExtra("BTN_OK"));
        // If the TYPE extra is absent, getStringExtra returns null, so TYPE is null.
        TYPE = getIntent().getStringExtra("TYPE");



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel: {
                // Reuses the launching Intent, so the TITLE, DESCRIPTION and BTN_OK extras travel
                // back alongside STATUS and TYPE.
                Intent returnIntent = getIntent();
                returnIntent.putExtra("STATUS","CANCEL");
                returnIntent.putExtra("TYPE",TYPE);
                // Both buttons use the same code 1456; only the STATUS extra tells OK from cancel.
                setResult(1456, returnIntent);
                finish();
                break;
            }
            case R.id.tvOk: {
                Intent returnIntent = getIntent();
                returnIntent.putExtra("STATUS","OK");
                returnIntent.putExtra("TYPE",TYPE);
                setResult(1456, returnIntent);
                finish();
                break;
            }

        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        Intent returnIntent = getIntent();
        returnIntent.putExtra("STATUS","CANCEL");
        returnIntent.putExtra("TYPE","AC");
        setResult(1456, returnIntent);
    }
}
