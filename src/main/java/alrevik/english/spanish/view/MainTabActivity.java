/*
 * Main screen of the app: a ViewPager with Dictionary, Collocations, Culture and Thesaurus
 * fragments under a PagerSlidingTabStrip, plus a search bar whose mode buttons are saved in
 * Session. onCreate binds the views, restores the search mode, builds the pager and then colors
 * the tabs. That order matters, because the tab coloring reads the tab views that setViewPager
 * creates. onResume reapplies the Session theme color and tab visibility each time the screen
 * returns. A static instance and public fragment fields let other code reach the live screen and
 * its pages. Back closes the left drawer first and otherwise needs two presses within two seconds
 * to exit.
 */
package alrevik.english.spanish.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import alrevik.english.spanish.R;
import alrevik.english.spanish.menu.MenuLeftDrawerFragment;
import alrevik.english.spanish.model.AdsInterator;
import alrevik.english.spanish.utils.BaseSettup;
import alrevik.english.spanish.utils.Helper;
import alrevik.english.spanish.utils.MyFragmentActivity;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends MyFragmentActivity implements View.OnClickListener {
    RelativeLayout rlWrapper, rlHome, rlResult;
    RelativeLayout rlWrapSearch, rlContent, rlBoxTypeType1, rlBoxTypeType2, rlBoxTypeType3;
    RelativeLayout rlBoxSearch;
    ImageView ivCloseEditSearch, ivSetting, ivBoxType1, ivBoxType2, ivBoxType3;
    EditText etValueSearch;
    TextView tvBoxType1, tvBoxType2, tvBoxType3, tvTitleWord;
    DrawerLayout drawerLayout = null;
    ImageView ivMenu;
    Toolbar toolbar;
    /**
     * Set by the first Back press and cleared by a delayed task 2000 ms later; Back exits only
     * while it is true.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * These four fragments are set in setupViewPager (new, or the pages restored after a restart),
     * so onClick relies on onCreate having run before any of them is used.
     */
    public FragmentHome fragmentHome;
    public FragmentCollocations fragmentCollocations;
    public FragmentCulture fragmentCulture;
    public FragmentThesaurus fragmentThesaurus;
    /**
     * Assigned in onCreate, so getInstance returns the most recently created MainTabActivity and
     * null before any exists.
     */
    public static MainTabActivity instance;
    private PagerSlidingTabStrip tabs;//Tạo ra những tab.
    private ViewPager viewPager;

    public static MainTabActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // Records in Session that the database copy is done whenever this screen is created.
        Session.setDoneCopyDb(this, true);
        // The app opens here: once per start, the ads row counts the open and its flags are reset.
        if (savedInstanceState == null)
            new AdsInterator(this).OpenApp();
        instance = this;
        InitId();
        // Runs after InitId because it changes the selection and text color of the box views that
        // InitId looks up.
        LoadTypeSearch();

        MenuLeftDrawerFragment drawerFragment = (MenuLeftDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        //=============================Nếu tùy chỉnh thì cho active tab lên đây.
        if (Session.getTabConfig(this)) {
            tabs.setVisibility(View.VISIBLE);
        } else {
            tabs.setVisibility(View.GONE);
        }
        // With expansion off, each tab keeps its natural width instead of being stretched to fill
        // the strip.
        tabs.setShouldExpand(false);
        setupViewPager(viewPager);
        // The strip builds one title view per page from the adapter's getPageTitle, so the adapter
        // must already be set on the pager.
        tabs.setViewPager(viewPager);
        // SetColorTab reads the tab title views the strip just created, so it has to follow
        // setViewPager.
        SetColorTab();


        //get token
        String token = FirebaseInstanceId.getInstance().getToken();
        // Every creation subscribes to or unsubscribes from the word-of-the-day topic to match the
        // current notification switch, so toggling the switch takes effect the next time this
        // screen is created.
        if (Session.getNotificationsSwitch(this)) {
            FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.default_notification_word_day));//Đăng ký nhận thông báo wordday
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(getResources().getString(R.string.default_notification_word_day));//Hủy đăng ký wordday
        }

        Log.d("T1", token + "-A");
        ReceiveFirebase();                                                                          //Nhận tin từ firebase khi nhấn vào thông báo từ phía Firebase

        BaseSettup baseSettup = new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(this.getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    private void InitId() {
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        //=======
        viewPager = findViewById(R.id.viewpager);
        tabs = findViewById(R.id.tabs);

        ivCloseEditSearch = findViewById(R.id.ivCloseEditSearch);
        ivSetting = findViewById(R.id.ivSetting);

        rlWrapSearch = findViewById(R.id.rlWrapSearch);
        etValueSearch = findViewById(R.id.etValueSearch);
        // The keyboard is hidden as soon as the search field is found, so the screen does not open
        // with it up.
        Helper.hideKeyboard(this, etValueSearch);
        rlBoxTypeType1 = findViewById(R.id.rlBoxTypeType1);
        rlBoxTypeType2 = findViewById(R.id.rlBoxTypeType2);
        rlBoxTypeType3 = findViewById(R.id.rlBoxTypeType3);
        tvBoxType1 = findViewById(R.id.tvBoxType1);
        tvBoxType2 = findViewById(R.id.tvBoxType2);
        ivBoxType1 = findViewById(R.id.ivBoxType1);
        ivBoxType2 = findViewById(R.id.ivBoxType2);
        ivBoxType3 = findViewById(R.id.ivBoxType3);
        tvBoxType3 = findViewById(R.id.tvBoxType3);
        ivMenu = findViewById(R.id.ivMenu);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        ivMenu.setOnClickListener(this);
        ivCloseEditSearch.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        //---------------------------
        rlBoxTypeType1.setOnClickListener(this);
        rlBoxTypeType2.setOnClickListener(this);
        rlBoxTypeType3.setOnClickListener(this);
    }

    /**
     * Maps the saved search mode onto the two mode buttons, ignoring case: "start" selects box 1
     * and "contain" selects box 2. Both branches set both labels to white. Any other saved value
     * leaves the views as they were.
     */
    private void LoadTypeSearch() {
        String valueType = Session.getSearchType(this);
        if (valueType.equalsIgnoreCase("start")) {
            ivBoxType1.setSelected(true);
            ivBoxType2.setSelected(false);
            tvBoxType1.setTextColor(Color.parseColor("#ffffff"));
            tvBoxType2.setTextColor(Color.parseColor("#ffffff"));
        } else if (valueType.equalsIgnoreCase("contain")) {
            ivBoxType2.setSelected(true);
            ivBoxType1.setSelected(false);
            tvBoxType2.setTextColor(Color.parseColor("#ffffff"));
            tvBoxType1.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on every resume, not just in onCreate, so a theme changed while this screen
        // was in the background shows as soon as it returns.
        String colorTheme = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }
        rlWrapSearch.setBackgroundColor(Color.parseColor(colorTheme));


        // Runs again on resume so the indicator and the selected-tab color follow the current
        // theme; each call installs a fresh page-change listener.
        SetColorTab();

        //=============================Nếu tùy chỉnh thì cho active tab lên đây.
        if (Session.getTabConfig(this)) {
            tabs.setVisibility(View.VISIBLE);
        } else {
            tabs.setVisibility(View.GONE);
        }
    }

    /**
     * Khai báo viewpager
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Two parallel lists that addFragment keeps the same length, so index n in both is page
         * n's fragment and title.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in setupViewPager rather than a new one, so the public
            // fragment fields point at the pages the pager shows.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Pages follow the order of addFragment, not the order of creation: 0 Dictionary
     * (fragmentHome), 1 Collocations, 2 Culture, 3 Thesaurus. Code that tests the page position,
     * such as onPageSelected, depends on this order.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        fragmentHome = (FragmentHome) restored(0, new FragmentHome());
        fragmentCollocations = (FragmentCollocations) restored(1, new FragmentCollocations());
        fragmentThesaurus = (FragmentThesaurus) restored(3, new FragmentThesaurus());
        fragmentCulture = (FragmentCulture) restored(2, new FragmentCulture());
        adapter.addFragment(fragmentHome, "Dictionary");
        adapter.addFragment(fragmentCollocations, "Collocations");
        adapter.addFragment(fragmentCulture, "Culture");
        adapter.addFragment(fragmentThesaurus, "Thesaurus");
        // A limit of 3 with four pages keeps every page alive, even from the first page to the
        // last, so the fragments are never destroyed while the user swipes between them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
    }

    /**
     * After a restart the pager shows the page that the manager restored under its tag, not a new
     * one: the public fields take that page.
     */
    private Fragment restored(int position, Fragment fragment) {
        Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return page != null ? page : fragment;
    }

    /**
     * Set màu hiển thị cho tab
     */
    private void SetColorTab() {
        String color = Session.getColorTheme(this);
        tabs.setIndicatorColor(Color.parseColor(color));
        // The indicator is 6 pixels tall.
        tabs.setIndicatorHeight(6);
        // Set sự kiện cho từng tab
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The strip's first child is the LinearLayout that holds one TextView per tab, and
                // the casts depend on that structure.
                LinearLayout linearLayout = (LinearLayout) tabs.getChildAt(0);
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    TextView titlePage = (TextView) linearLayout.getChildAt(i);
                    // Only the selected tab takes the theme color and the rest turn black;
                    // selecting page 2, for example, colors "Culture" and blackens the other
                    // three.
                    if (i == position)
                        titlePage.setTextColor(Color.parseColor(color));
                    else
                        titlePage.setTextColor(getResources().getColor(R.color.colorBlack));
                }
                //==========Hiển thị 3 icon
                if (position == 0)
                    rlBoxTypeType3.setVisibility(View.VISIBLE);
                else
                    rlBoxTypeType3.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set mặc định cho tab
        LinearLayout linearLayout = (LinearLayout) tabs.getChildAt(0);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            TextView titlePage = (TextView) linearLayout.getChildAt(i);
            if (i == viewPager.getCurrentItem())
                titlePage.setTextColor(Color.parseColor(color));
            else
                titlePage.setTextColor(getResources().getColor(R.color.colorBlack));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMenu:
                // Opens the left drawer and hides the keyboard so it does not stay over the
                // drawer.
                drawerLayout.openDrawer(Gravity.LEFT);
                Helper.hideKeyboard(MainTabActivity.this, etValueSearch);
                break;
            case R.id.ivCloseEditSearch:
                // Clears the search text and tells the listed fragments to reset their search
                // state.
                etValueSearch.setText("");
                fragmentHome.CloseEditSearch();
                fragmentCulture.CloseEditSearch();
                fragmentThesaurus.CloseEditSearch();
                break;
            case R.id.rlBoxTypeType1:
                // Saves the new mode first, so LoadTypeSearch reads it back and updates both
                // buttons at once.
                Session.setSearchType(this, "start");
                LoadTypeSearch();
                break;
            case R.id.rlBoxTypeType2:
                Session.setSearchType(this, "contain");
                LoadTypeSearch();
                break;
            case R.id.rlBoxTypeType3:
                //Mỗi lần click vào là phải remove edittext
                etValueSearch.setText("");
                // Toggles the home content. If the button is selected, it saves "topword", hides
                // fragmentHome.rlHome and deselects itself. Otherwise it saves "wordday", shows
                // rlHome, selects itself and reloads the home screen. From the unselected state,
                // the first click therefore picks "wordday".
                if (ivBoxType3.isSelected()) {
                    Session.setScreenHome(this, "topword");
                    fragmentHome.rlHome.setVisibility(View.GONE);
                    ivBoxType3.setSelected(false);

                } else {
                    Session.setScreenHome(this, "wordday");
                    fragmentHome.rlHome.setVisibility(View.VISIBLE);
                    ivBoxType3.setSelected(true);
                    fragmentHome.LoadSrceenHome();
                }
                break;
            case R.id.ivSetting:
                // Request code 4567 identifies the result that SettingActivity returns.
                startActivityForResult(new Intent(this, SettingActivity.class), 4567);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever code SettingActivity hands back (its close and Back finish before onStop sets
        // 4561), the dictionary may have changed there.
        if (requestCode == 4567)
            fragmentHome.ChangeLanguage();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // START is the left edge in left-to-right layouts, the edge the ivMenu drawer opens from;
        // an open drawer takes Back before the exit logic does.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // The second Back press within the 2-second window finishes the activity; the first
            // one only arms the flag and shows the exit toast.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, this.getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
                // The Handler posts to the main thread, so clearing the flag after 2000 ms never
                // races with onBackPressed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Nhận tin từ firebase khi nhấn vào thông báo từ phía Firebase
     */
    private void ReceiveFirebase() {
        // Checks for a non-null launching intent and for extras before reading "type", so an
        // intent that carries no extras is ignored without throwing.
        Intent intent = this.getIntent();
        if (intent != null) {
            if (this.getIntent().getExtras() != null) {

                String messageType = intent.getStringExtra("type");
                if (messageType != null)
                    if (messageType.equalsIgnoreCase("wordday")) {
                        //viết xử lý sự kiện ở đây.

                    }
            }
        }
    }

}
