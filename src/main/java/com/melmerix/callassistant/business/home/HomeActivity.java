/*
 * Home screen that hosts three tabs in a FragmentTabHost. Tab i is built from index i of three
 * parallel arrays: fragment class, title and icon. onCreate sets the layout, builds the tabs and
 * then requests call-log, storage, phone and contacts permissions. Back needs two presses within 2
 * seconds to close the screen. Every press also logs the ring volumes.
 */
package com.melmerix.callassistant.business.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.taltazo.permission.checker.PermissionCallback;
import com.taltazo.permission.checker.PermissionUtils;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.caller_show.R;
import com.privevia.shell.base.BaseActivity;
import com.melmerix.callassistant.helper.RingVolumeUtil;
import com.melmerix.callassistant.base.CallApplication;
import com.melmerix.callassistant.business.call.CallerShowFragment;
import com.melmerix.callassistant.business.mime.MineFragment;
import com.melmerix.callassistant.business.wallpaper.WallpaperFragment;

import java.util.List;

/**
 * 主页
 *
 */
public class HomeActivity extends BaseActivity {
    private FragmentTabHost tabHost;

    /**
     * The three arrays are read by the same index, so they must keep the same length and order.
     */
    private Class[] fragmentClasses = {CallerShowFragment.class, WallpaperFragment.class, MineFragment.class};
    /**
     * The titles also serve as the tab tags passed to newTabSpec.
     */
    private String[] tabTitles = new String[]{"来电秀", "壁纸", "个人中心"};
    private int[] tabIcons = new int[]{R.drawable.toolbar_home, R.drawable.toolbar_wallpaper, R.drawable.toolbar_me};
    private FrameLayout contentFrame;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initTabs();
        requestPermissions();
    }

    private void requestPermissions() {
        String permissions[] = new String[]{
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
        };
        PermissionUtils.request(permissions, new PermissionCallback() {
            @Override
            public void onGranted(String permission) {

            }

            @Override
            public void onResult(List<String> grantedList, List<String> noGrantedList) {

            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        contentFrame = (FrameLayout) findViewById(R.id.realtabcontent);
        // setup must run before any addTab; it names realtabcontent as the container that shows
        // the selected tab's fragment.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Clearing the divider drawable removes the separators between tab indicators.
        tabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < fragmentClasses.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, fragmentClasses[i], null);
        }

    }

    private View createTabView(int index) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.layout_tab_view, null);

        ImageView iv = (ImageView) tabView.findViewById(R.id.iv_icon);
        iv.setImageResource(tabIcons[index]);

        TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_title);
        tvTitle.setText(tabTitles[index]);

        return tabView;
    }

    /**
     * Starts at 0, so the first Back press always shows the exit toast.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        handleBackPress();

        // This runs after handleBackPress even when that call has already called finish.
        RingVolumeUtil.logVolumes(CallApplication.getAppContext());
    }

    private void handleBackPress() {
        // A press at time t shows the toast and records t. A press at t+1500 closes the screen. A
        // press at t+2500 shows the toast again and records the new time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showRes(R.string.exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Any vibration still running is cancelled before the screen closes.
            Vibrator vibrator = (Vibrator) CallApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.cancel();
            finish();
        }
    }
}
