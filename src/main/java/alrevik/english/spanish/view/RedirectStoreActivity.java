/*
 * Shows one tappable area that opens the Play Store details page for a package name read from
 * Session.getFirstLoadPackage.
 */
package alrevik.english.spanish.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import alrevik.english.spanish.R;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

public class RedirectStoreActivity extends MyActivity implements View.OnClickListener {
    RelativeLayout rlRedirect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirect_store);
        rlRedirect= (RelativeLayout) findViewById(R.id.rlRedirect);
        rlRedirect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.rlRedirect){
            // The package name is appended as the id query parameter. ACTION_VIEW lets the system
            // choose the Play Store app or a browser, and startActivity throws
            // ActivityNotFoundException if nothing handles the link.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+ Session.getFirstLoadPackage(RedirectStoreActivity.this));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
