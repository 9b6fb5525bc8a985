/*
 * Shows whether the offline dictionary data has been downloaded and lets the user start that
 * download. The state is a Session flag read under the "dictionary" key; LoadStatusDownload turns
 * it into a done or download icon with matching text on create and again on every resume, so
 * returning from DownloadDataDetailActivity shows the new state. Tapping the dictionary row opens
 * that detail screen only while the flag is false; otherwise a toast repeats the success text.
 */
package alrevik.english.spanish.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import alrevik.english.spanish.R;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

public class DownloadDataActivity extends MyActivity implements View.OnClickListener {
    RelativeLayout rlTopBar;
    RelativeLayout rlDictionary;
    RelativeLayout rlDictionaryOxford;
    RelativeLayout rlCulture;
    RelativeLayout rlThesaurus;
    RelativeLayout rlCollocations;
    RelativeLayout rlSubDownload;
    ImageView ivDownload;
    ImageView ivDownloadOxford;
    ImageView ivDownloadThesaurus;
    ImageView ivDownloadCollocations;
    ImageView ivDownloadCulture;
    ImageView ivClose;
    TextView tvDictionaryN;
    ProgressBar progress_dictionary;
    RelativeLayout rlSubDownloadOxford;
    RelativeLayout rlSubDownloadThesaurus;
    RelativeLayout rlSubDownloadCollocations;
    RelativeLayout rlSubDownloadCulture;
    TextView tvCultureN;
    TextView tvDictionaryNOxford;
    TextView tvThesaurusN;
    TextView tvCollocationsN;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_data);
        InitId();
        SetColorStatusBar();
        LoadStatusDownload();


    }
    /**
     * A false flag gives the download icon with "コンテンツ!", a true flag the done icon with "成功した!".
     * It only sets state from the flag, so running it twice in a row shows the same result.
     */
    private void LoadStatusDownload(){
        boolean isOxford=Session.getDataDownloadOffline(this,"dictionary");

        if(isOxford==false){
            ivDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_action_file_download));
            tvDictionaryN.setText("コンテンツ!");

        }else{
            ivDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_action_done));
            tvDictionaryN.setText("成功した!");
        }
    }
    @Override
    protected void onResume() {
        // onResume always follows onCreate, so the status is read once more at start and again
        // after every return to this screen.
        super.onResume();
        LoadStatusDownload();
    }
    private void SetColorStatusBar(){
        String color= Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }

        rlTopBar.setBackgroundColor(Color.parseColor(color));
        // The download header area takes the same theme colour as the top bar.
        rlSubDownload.setBackgroundColor(Color.parseColor(color));

    }
    /**
     * Only the dictionary row and the close icon get click listeners; the views looked up here are
     * the ones LoadStatusDownload and SetColorStatusBar touch.
     */
    private void InitId(){
        rlTopBar=(RelativeLayout) findViewById(R.id.rlTopBar);
        rlDictionary=(RelativeLayout) findViewById(R.id.rlDictionary);
        rlSubDownload=(RelativeLayout) findViewById(R.id.rlSubDownload);
        ivDownload=(ImageView) findViewById(R.id.ivDownload);
        ivClose=(ImageView) findViewById(R.id.ivClose);
        tvDictionaryN=(TextView) findViewById(R.id.tvDictionaryN);

        ivClose.setOnClickListener(this);
        rlDictionary.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivClose:
                finish();
                break;
            case R.id.rlDictionary:
                // The flag is read again at click time, so the decision follows the current
                // Session state rather than what the screen last displayed.
                boolean isOxford=Session.getDataDownloadOffline(this,"dictionary");

                if(isOxford==false){
                    Intent intent=new Intent(this,DownloadDataDetailActivity.class);
                    // Passes "dictionary" as the TYPE extra, the same key under which the Session
                    // flag is read.
                    intent.putExtra("TYPE","dictionary");
                    startActivity(intent);
                }else{
                    Toast.makeText(this,"成功した!",Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }
}
