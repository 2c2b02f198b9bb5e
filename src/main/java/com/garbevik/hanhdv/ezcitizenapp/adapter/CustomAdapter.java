/*
 * Backs a ViewPager with fragments added in order, each paired with a title that TabLayout shows
 * as its tab label; position n returns the nth fragment and the nth title.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over titled pages; the titles are the tabs' labels.
 */
public class CustomAdapter extends FragmentPagerAdapter {

    /**
     * Kept parallel with titles, so one index serves both lists.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public CustomAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends to both lists together so they never fall out of step.
     */
    public void addFragment(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
