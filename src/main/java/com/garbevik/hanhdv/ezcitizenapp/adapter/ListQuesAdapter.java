package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over the survey's question pages. It reads the caller's list, which grows after
 * the adapter is attached; notifyDataSetChanged() shows the new pages.
 */
public class ListQuesAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> listFrag;

    public ListQuesAdapter(FragmentManager fm, ArrayList<Fragment> listFrag) {
        super(fm);
        this.listFrag = listFrag;
    }

    @Override
    public Fragment getItem(int position) {
        return listFrag.get(position);
    }

    @Override
    public int getCount() {
        return listFrag.size();
    }
}
