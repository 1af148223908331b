/*
 * Supplies a fixed set of category tabs to a fragment pager, one fragment per tab, and labels the
 * tabs of a TabLayout. tabTitles and fragments are parallel arrays: index 0 pairs the first title
 * with LocalCallFragment, and the pairing continues in order through all eleven entries.
 */
package com.melmerix.callassistant.business.call.adapter;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melmerix.callassistant.business.call.fragment.DianyinFragment;
import com.melmerix.callassistant.business.call.fragment.DonghuaFragment;
import com.melmerix.callassistant.business.call.fragment.FengjingFragment;
import com.melmerix.callassistant.business.call.fragment.GaoxiaoFragment;
import com.melmerix.callassistant.business.call.fragment.LocalCallFragment;
import com.melmerix.callassistant.business.call.fragment.MengchongFragment;
import com.melmerix.callassistant.business.call.fragment.QinglvFragment;
import com.melmerix.callassistant.business.call.fragment.ThreeDFragment;
import com.melmerix.callassistant.business.call.fragment.XiaojiejieFragment;
import com.melmerix.callassistant.business.call.fragment.YinyueFragment;
import com.melmerix.callassistant.business.call.fragment.YouxiFragment;

public class CallTabPagerAdapter extends FragmentPagerAdapter {
    public String[] tabTitles = new String[]{"收藏","情侣","小姐姐","音乐","动画","搞笑","3D","萌宠","电音","风景","游戏"};

    /**
     * Each fragment is created once with the adapter, and getItem returns that same instance for
     * its position every time.
     */
    private Fragment[] fragments = new Fragment[]{
            new LocalCallFragment(),
            new QinglvFragment(),
            new XiaojiejieFragment(),
            new YinyueFragment(),
            new DonghuaFragment(),
            new GaoxiaoFragment(),
            new ThreeDFragment(),
            new MengchongFragment(),
            new DianyinFragment(),
            new FengjingFragment(),
            new YouxiFragment(),
    };

    public CallTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setupTabs(TabLayout tabLayout){
        // The TabLayout must already hold at least as many tabs as there are titles, since
        // getTabAt returns null past the last tab.
        for(int i=0;i<tabTitles.length;++i){
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The count comes from fragments, so tabTitles must keep the same length and order.
        return fragments.length;
    }
}
