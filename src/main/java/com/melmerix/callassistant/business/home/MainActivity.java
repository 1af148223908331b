/*
 * Home screen built as a ViewPager of three fragments, kept in step with a bottom RadioGroup.
 * Checking a radio button moves the pager, and a page change checks the matching button. The
 * mapping from button ids to page indexes 0 to 2 appears in both listeners and must match the
 * order of fragmentClasses. Back is caught in onKeyDown and needs a second press within 2 seconds
 * to close.
 */
package com.melmerix.callassistant.business.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.privevia.assemble.util.ToastUtil;
import com.privevia.caller_show.R;
import com.privevia.shell.base.BaseActivity;
import com.melmerix.callassistant.business.call.CallerShowFragment;
import com.melmerix.callassistant.business.mime.MineFragment;
import com.melmerix.callassistant.business.wallpaper.WallpaperFragment;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    private ViewPager pager;
    private RadioGroup bottomTabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();
    }

    private void initViews() {
        initPager();
        bottomTabGroup = (RadioGroup) findViewById(R.id.main_bottom_rg);
        bottomTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Button id to page index; this must agree with the switch in onPageSelected.
                switch (i) {
                    case R.id.home_call:
                        pager.setCurrentItem(0, true);
                        break;
                    case R.id.home_wallpaper:
                        pager.setCurrentItem(1, true);
                        break;
                    case R.id.home_am:
                        pager.setCurrentItem(2, true);
                        break;
                }
            }
        });
    }

    /**
     * The order in this list is the page index used by both listeners.
     */
    private ArrayList<Class<? extends Fragment>> fragmentClasses;

    private void initPager() {
        // setup fragment list
        fragmentClasses = new ArrayList<>();
        fragmentClasses.add(CallerShowFragment.class);
        fragmentClasses.add(WallpaperFragment.class);
        fragmentClasses.add(MineFragment.class);
        // setup pager
        pager = (ViewPager) findViewById(R.id.main_pager);
        // With three pages, a limit of 3 keeps every page loaded, so switching tabs does not
        // destroy any fragment.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                try {
                    // The fragment is built by reflection, so each class needs a public
                    // no-argument constructor. FragmentPagerAdapter calls getItem only when it has
                    // no fragment stored for that position.
                    return fragmentClasses.get(position).newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public int getCount() {
                return fragmentClasses.size();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // check fires onCheckedChanged, which calls setCurrentItem with the page that is
                // already current, so the two listeners do not keep triggering each other.
                switch (position) {
                    case 0:
                        bottomTabGroup.check(R.id.home_call);
                        break;
                    case 1:
                        bottomTabGroup.check(R.id.home_wallpaper);
                        break;
                    case 2:
                        bottomTabGroup.check(R.id.home_am);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed, and returning true stops the default key handling from
        // also closing the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress() {
        // Same two-press rule as before: a press more than 2000 ms after the last recorded one
        // only warns and records the time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showRes(R.string.exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
