/*
 * Backs a ViewPager with one PageFragment per TestCategory and uses each category's name as the
 * tab title. The page count and every page come from the list passed in.
 */
package alrevik.english.spanish.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import alrevik.english.spanish.model.entity.TestCategory;
import alrevik.english.spanish.view.PageFragment;

import java.util.ArrayList;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
    final int PAGE_COUNT = 6;
    private String tabTitles[] = new String[]{"Tab1", "Tab2", "Tab3", "Tab4 dfgf dfgdf", "Tab5", "Tab6"};
    Context context;

    ArrayList<TestCategory> list = null;

    public SampleFragmentPagerAdapter(Context context, ArrayList<TestCategory> list, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are numbered from one: position 0 creates a fragment given 1 and the first
        // category.
        return PageFragment.newInstance(position + 1, list.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each tab title is read from the list at request time, so it matches the page built for
        // the same position.
        return list.get(position).getName();
    }

}
