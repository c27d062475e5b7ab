/*
 * Serves a pager from two parallel inputs: page i is fragments.get(i) titled titles[i], while the
 * page count comes from the fragment list alone.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页：每页一个碎片，标题依次取 titles
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        // titles needs at least as many entries as fragments; with three fragments and two titles,
        // asking for page 2's title throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
