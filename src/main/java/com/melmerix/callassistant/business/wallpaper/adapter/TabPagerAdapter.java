/*
 * Feeds seven category fragments to a ViewPager in a fixed order and names the matching tabs.
 * Titles and fragments are parallel arrays, so index i of one must belong to index i of the other.
 */
package com.melmerix.callassistant.business.wallpaper.adapter;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melmerix.callassistant.business.wallpaper.pager.CachedPagerFragment;
import com.melmerix.callassistant.business.wallpaper.pager.DonghuaPagerFragment;
import com.melmerix.callassistant.business.wallpaper.pager.FengjingPagerFragment;
import com.melmerix.callassistant.business.wallpaper.pager.HotPagerFragment;
import com.melmerix.callassistant.business.wallpaper.pager.MengchongPagerFragment;
import com.melmerix.callassistant.business.wallpaper.pager.XiaojiejiePagerFragment;
import com.melmerix.callassistant.business.wallpaper.pager.YouxiPagerFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Its length must not exceed the number of tabs in the TabLayout, because setupTabs calls
     * getTabAt for every index.
     */
    public String titles[] = new String[]{"收藏", "热门", "美女", "大自然", "卡通", "宠物", "游戏"};
    /**
     * Each fragment is created once along with the adapter, and getItem returns that same instance
     * for its position.
     */
    private Fragment[] fragments = new Fragment[]{
            new CachedPagerFragment(),
            new HotPagerFragment(),
            new XiaojiejiePagerFragment(),
            new FengjingPagerFragment(),
            new DonghuaPagerFragment(),
            new MengchongPagerFragment(),
            new YouxiPagerFragment()
    };

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setupTabs(TabLayout tabLayout) {
        for (int i = 0; i < titles.length; i++) {
            // getTabAt returns null for an index past the tab count, so this must run after the
            // tabs exist.
            tabLayout.getTabAt(i).setText(titles[i]);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

}
