/*
 * Hosts the wallpaper categories as a swipeable pager with a tab strip, and builds its view once,
 * returning the same view on later onCreateView calls. The TabLayout takes its tabs from the
 * pager, setupTabs then sets their titles, and the pager opens on its second page.
 */
package com.melmerix.callassistant.business.wallpaper;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privevia.caller_show.R;
import com.melmerix.callassistant.business.wallpaper.adapter.TabPagerAdapter;

public class WallpaperFragment extends Fragment {

    private View rootView;
    private TabPagerAdapter tabAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView keeps the pager and adapter from being rebuilt when the fragment's view
        // is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager2);
        // The tab fragments are children of this fragment, so they come and go with it.
        tabAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, which creates the tabs that setupTabs looks up by index.
        tabAdapter.setupTabs(tabLayout);
        viewPager.setCurrentItem(1);
    }

}
