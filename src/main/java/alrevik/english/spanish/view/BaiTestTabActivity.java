/*
 * Shows a tabbed pager of the child test categories of one TestCategory passed in the launching
 * intent. onCreate reads the category, asks BaiTestInterator for its children, hands the resulting
 * list to SampleFragmentPagerAdapter and binds the pager to a PagerSlidingTabStrip. The Session
 * theme colour tints the status bar, top bar, tab indicator and the selected tab's title, while
 * the other titles stay black. The close icon finishes the activity.
 */
package alrevik.english.spanish.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import alrevik.english.spanish.R;
import alrevik.english.spanish.adapter.SampleFragmentPagerAdapter;
import alrevik.english.spanish.model.BaiTestInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.TestCategory;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class BaiTestTabActivity extends  AppCompatActivity implements View.OnClickListener {
    //control
    RelativeLayout rlTopBar;
    ImageView ivClose;
    TextView tvTitle;
    ViewPager viewPager;
    SampleFragmentPagerAdapter sampleFragmentPagerAdapter;
    PagerSlidingTabStrip tabsStrip;
    TestCategory testCategory=null;
    ArrayList<TestCategory> list_cate=new ArrayList<TestCategory>();
    BaiTestInterator baiTestInterator;
    RelativeLayout rlContent;
    RelativeLayout rlTong;
    RelativeLayout rlWrapper;
    public static BaiTestTabActivity instance;
    public static BaiTestTabActivity getInstance() {
        return instance;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_test_tab);
        InitId();
        SetColorStatusBar();
        //get catetory
        Bundle bundleCate = getIntent().getBundleExtra("TEST_CATEGORY");
        // Requires the intent to carry a bundle under "TEST_CATEGORY" holding a serializable
        // "CATEGORY"; without that bundle getSerializable is called on null and onCreate throws.
        testCategory = (TestCategory) bundleCate.getSerializable("CATEGORY");
        tvTitle.setText(testCategory.getName());
        baiTestInterator=new BaiTestInterator(this);
        // The child list reaches list_cate only through onSuccess; onErrorNoNetwork does nothing,
        // so on that path list_cate keeps its initial empty list.
        baiTestInterator.GetListLevel_ParentId(testCategory, new LoadCallBackListenerOut<ArrayList<TestCategory>>() {
            @Override
            public void onSuccess(ArrayList<TestCategory> list) {
                list_cate=list;
            }
            @Override
            public void onErrorNoNetwork(ArrayList<TestCategory> list) {
            }
        });

        //Init and set tab
        sampleFragmentPagerAdapter =new SampleFragmentPagerAdapter(this,list_cate,getSupportFragmentManager());
        // The adapter built above and the offscreen limit below both read list_cate after the
        // request call has returned, so they see the loaded list only if onSuccess has already run
        // by then; otherwise they get the empty initial list.
        viewPager.setAdapter(sampleFragmentPagerAdapter);
        // Give the PagerSlidingTabStrip the ViewPager
        viewPager.setOffscreenPageLimit(list_cate.size());
        // Tabs keep their own width instead of being stretched to fill the strip, so a long row of
        // categories scrolls sideways.
        tabsStrip.setShouldExpand(false);
        tabsStrip.setViewPager(viewPager);

        // Must run after setViewPager, because SetColorTab recolours the tab views that
        // setViewPager creates inside the strip.
        SetColorTab();
    }
    private void InitId(){
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabsStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        rlWrapper=(RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent=(RelativeLayout) findViewById(R.id.rlContent);
        rlTopBar=(RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose=(ImageView) findViewById(R.id.ivClose);
        tvTitle=(TextView) findViewById(R.id.tvTitle);
        ivClose.setOnClickListener(this);

    }
    /**
     * Colours the status bar (API 21 and up only) and the top bar (every version) with the Session
     * theme colour; Color.parseColor throws IllegalArgumentException if the stored string is not a
     * recognised colour.
     */
    private void SetColorStatusBar(){
        String color= Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // the status bar is not translucent, hence these two flag changes come first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }

        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }
    /**
     * Tab 0 is coloured directly at the end because the pager starts on page 0 and onPageSelected
     * does not fire for that first page.
     */
    private void SetColorTab(){
        String color= Session.getColorTheme(this);
        // Attach the page change listener to tab strip and **not** the view pager inside the activity
        tabsStrip.setIndicatorColor(Color.parseColor(color));

        // The height is given in pixels, not dp.
        tabsStrip.setIndicatorHeight(6);
        tabsStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Highlight the selected tab title
                LinearLayout pagerTabStrip = (LinearLayout) tabsStrip.getChildAt(0);
                // Child 0 of the strip is the LinearLayout holding one view per tab, and each is
                // cast to TextView, so the tabs must be text tabs. Example: moving to page 2 of 4
                // colours index 2 with the theme colour and sets 0, 1 and 3 to colorBlack.
                for (int i = 0; i < pagerTabStrip.getChildCount(); ++i) {
                    TextView nextChild = (TextView) pagerTabStrip.getChildAt(i);
                    if(i==position){
                        nextChild.setTextColor(Color.parseColor(color));
                    }else {
                        nextChild.setTextColor(getResources().getColor(R.color.colorBlack));
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        LinearLayout pagerTabStrip = (LinearLayout) tabsStrip.getChildAt(0);
        for (int i = 0; i < pagerTabStrip.getChildCount(); ++i) {
            TextView nextChild = (TextView) pagerTabStrip.getChildAt(i);
            if(0==i){
                nextChild.setTextColor(Color.parseColor(color));
            }else {
                nextChild.setTextColor(getResources().getColor(R.color.colorBlack));
            }
        }
    }
    @Override
    public void onClick(View view) {
        // Only ivClose is registered as a click target, so no other id reaches this switch.
        switch (view.getId()){
            case R.id.ivClose:
                finish();
                break;
        }
    }
}
