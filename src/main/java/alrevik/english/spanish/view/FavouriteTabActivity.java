/*
 * Shows the favourites screen in the theme colour. onCreate colours the status and top bars from
 * Session, wires the close control and gives a FavouritePagerAdapter to a ViewPager that the tab
 * strip then follows. The adapter builds one fragment per tab on demand, and one array supplies
 * both the tab labels and the page count.
 */
package alrevik.english.spanish.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.astuetz.PagerSlidingTabStrip;

import alrevik.english.spanish.R;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

/**
 * Hosts the favourite lists of collocations, culture and thesaurus in a ViewPager under a tab strip.
 */
public class FavouriteTabActivity extends MyActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_tab);

        String colorTheme = Session.getColorTheme(this);
        // setStatusBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }
        findViewById(R.id.rlTopBar).setBackgroundColor(Color.parseColor(colorTheme));
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FavouritePagerAdapter(getSupportFragmentManager()));
        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        // The indicator uses the same theme colour as the bars.
        tabs.setIndicatorColor(Color.parseColor(colorTheme));
        // Called after setAdapter because the strip reads titles and count from the pager's
        // adapter when attached.
        tabs.setViewPager(viewPager);
    }

    /**
     * Static, so it holds no reference to the activity; FragmentPagerAdapter keeps created
     * fragments in the FragmentManager and calls getItem only for a position that has none.
     */
    static class FavouritePagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"Collocations", "Culture", "Thesaurus"};

        FavouritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions follow the titles order; any position past 1 gives the thesaurus fragment.
            if (position == 0) {
                return new FragmentFavouriteCollocations();
            } else if (position == 1) {
                return new FragmentFavouriteCulture();
            }
            return new FragmentFavouriteThesaurus();
        }

        @Override
        public int getCount() {
            // Three pages; a new tab needs a title here and a branch in getItem.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be 0, 1 or 2.
            return titles[position];
        }
    }
}
