/*
 * Shows a menu of three quiz categories and opens the test screen for the chosen one. onCreate
 * binds the views, tints the status bar and top bar from the saved colour theme, then attaches a
 * footer ad banner. A tap on a category tile builds a fixed TestCategory, wraps it in a Bundle and
 * starts BaiTestTabActivity with it. The close icon just finishes the activity.
 */
package alrevik.english.spanish.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.entity.TestCategory;
import alrevik.english.spanish.utils.BaseSettup;
import alrevik.english.spanish.utils.Session;

public class QuizzesEnglishActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout rlWrapper, rlContent, rlTopBar;
    ImageView ivClose;
    TextView tvTitle;

    RelativeLayout rlStudyCentre, rlPronunciation, rlExamPractice, rlTong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizzes_english);
        // InitId has to run first, because SetColorStatusBar uses rlTopBar and the banner uses
        // rlWrapper and rlContent. All three stay null until the lookups in InitId.
        InitId();
        SetColorStatusBar();
        BaseSettup baseSettup=new BaseSettup(QuizzesEnglishActivity.this);
        // The banner gets both the wrapper and the content layout, with the text of the ads_1
        // string resource as its first argument.
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1),rlWrapper,rlContent);
    }

    private void InitId() {
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlStudyCentre = (RelativeLayout) findViewById(R.id.rlStudyCentre);
        rlPronunciation = (RelativeLayout) findViewById(R.id.rlPronunciation);
        rlExamPractice = (RelativeLayout) findViewById(R.id.rlExamPractice);
        ivClose.setOnClickListener(this);
        rlStudyCentre.setOnClickListener(this);
        rlPronunciation.setOnClickListener(this);
        rlExamPractice.setOnClickListener(this);
    }

    private void SetColorStatusBar() {
        String colortheme= Session.getColorTheme(QuizzesEnglishActivity.this);
        // setStatusBarColor exists only from API 21, so older devices get just the top bar tinted.
        // On newer ones the draw-backgrounds flag must be set and translucent status cleared for
        // the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colortheme));
        }
        // Color.parseColor throws IllegalArgumentException if the saved theme string is not a
        // colour format it recognises, such as "#RRGGBB".
        rlTopBar.setBackgroundColor(Color.parseColor(colortheme));
    }

    @Override
    public void onClick(View v) {
        // A clicked id that matches none of the branches does nothing.
        int id = v.getId();
        if (R.id.ivClose == id) {
            finish();
        }else if(R.id.rlStudyCentre==id){
            // Each tile passes a fixed id, title, slug and 0, here 1, "Study Centre" and
            // "study-centre". The receiver must read the Bundle extra TEST_CATEGORY and then the
            // Serializable CATEGORY inside it.
            TestCategory testCategory=new TestCategory(1,"Study Centre","study-centre",0);
            Intent intent =new Intent(QuizzesEnglishActivity.this, BaiTestTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CATEGORY", testCategory);
            intent.putExtra("TEST_CATEGORY", bundle);
            startActivity(intent);
        }else if(R.id.rlPronunciation==id){
            TestCategory testCategory=new TestCategory(2,"Pronunciation","pronunciation",0);
            Intent intent =new Intent(QuizzesEnglishActivity.this, BaiTestTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CATEGORY", testCategory);
            intent.putExtra("TEST_CATEGORY", bundle);
            startActivity(intent);
        }else if (R.id.rlExamPractice==id){
            TestCategory testCategory=new TestCategory(3,"Exam Practice","exam-practice",0);
            Intent intent =new Intent(QuizzesEnglishActivity.this, BaiTestTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CATEGORY", testCategory);
            intent.putExtra("TEST_CATEGORY", bundle);
            startActivity(intent);
        }
    }

}
