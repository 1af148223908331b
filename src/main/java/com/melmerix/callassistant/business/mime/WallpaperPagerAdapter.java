/*
 * Supplies the two pages of a saved-wallpaper pager, each a SavedPagerFragment bound to one
 * wallpaper target, and labels the matching tabs. The titles and fragments arrays share indexes,
 * so position 0 is the lock-screen target and position 1 the desktop target in both.
 */
package com.melmerix.callassistant.business.mime;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melmerix.callassistant.business.wallpaper.pager.SavedPagerFragment;

/**
 * "My wallpapers": one tab for the saved lock-screen wallpaper and one for the desktop wallpaper.
 */
public class WallpaperPagerAdapter extends FragmentPagerAdapter {

    /**
     * These share indexes with fragments. getPageTitle is not overridden, so the titles reach the
     * tabs only through setupTabs.
     */
    private final String[] titles = new String[]{"锁屏壁纸", "桌面壁纸"};
    private final Fragment[] fragments = new Fragment[]{
            SavedPagerFragment.newInstance("type_screen_paper"),
            SavedPagerFragment.newInstance("type_desk_paper")
    };

    public WallpaperPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Call after setupWithViewPager has created the tabs.
     */
    public void setupTabs(TabLayout tabLayout) {
        for (int i = 0; i < titles.length; i++) {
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
