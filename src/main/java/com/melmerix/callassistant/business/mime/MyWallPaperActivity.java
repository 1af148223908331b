/*
 * "My wallpapers" screen: a TabLayout linked to a ViewPager whose pages come from
 * WallpaperPagerAdapter. initViews sets the adapter first, then links the tabs, then hands the
 * TabLayout to the adapter.
 */
package com.melmerix.callassistant.business.mime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.privevia.caller_show.R;
import com.privevia.shell.base.BaseActivity;

/**
 * 我的壁纸
 */
public class MyWallPaperActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private WallpaperPagerAdapter pagerAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyWallPaperActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wall_paper);
        initToolbar("我的壁纸");
        initViews();
        
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new WallpaperPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so it needs the adapter
        // already set.
        tabLayout.setupWithViewPager(viewPager);
        // Called after the link, so tab changes made here are not replaced by the rebuild.
        pagerAdapter.setupTabs(tabLayout);
    }

}
