/*
 * Serves a fixed list of fragments by position to the FragmentPagerAdapter base class. The base
 * class creates and caches each page through the given FragmentManager.
 */
package com.misano.circle.V500;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * FragmentPagerAdapter viewpager-fragment 的adapter
 * getItemPosition():在notifyDataSetChanged的时候会进入这个获取新position，默认返回POSITION_UNCHANGED不会刷新，修改这个返回值会进行刷新。
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
	
    private ArrayList<Fragment> fragments;

    /**
     * No list is assigned here. The two-argument constructor is the only place the list is set,
     * and getCount and getItem both read it.
     */
    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Called by the base class only when it has no fragment cached for this position.
        return fragments.get(position);
    }
    
    @Override
    public int getItemPosition(Object object) {
    	return super.getItemPosition(object);
    }
    
   
}
