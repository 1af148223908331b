/*
 * Settings screen whose three rows each trigger one action. They open the permission screen, drop
 * the lock-screen wallpaper record, or drop the desktop record and restore the default wallpaper.
 * Each action runs on the click thread, and its toast is shown without checking what the call did.
 */
package com.melmerix.callassistant.business.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.caller_show.R;
import com.privevia.shell.base.BaseActivity;
import com.melmerix.callassistant.business.wallpaper.setter.WallpaperRecordManager;

/**
 * 设置: the permission hub, and clearing the saved lock-screen and desktop wallpapers.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Needs no extras, because this screen reads nothing from its intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolbar("设置");
        findViewById(R.id.tv_permission).setOnClickListener(this);
        findViewById(R.id.tv_clear_screen_paper).setOnClickListener(this);
        findViewById(R.id.tv_clear_desk_paper).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Row ids come from the layout. An id not listed matches no case and does nothing.
        switch (view.getId()) {
            case R.id.tv_permission:
                PermissionAccessActivity.start(this);
                break;
            case R.id.tv_clear_screen_paper:
                // The lock screen shows nothing once its record is gone.
                WallpaperRecordManager.getInstance().clearScreenPaper();
                ToastUtil.show("已清除锁屏壁纸");
                break;
            case R.id.tv_clear_desk_paper:
                // The desktop case also calls resetWallpaper, because the system wallpaper stays
                // as set until it is replaced. Dropping the record alone would leave it on screen.
                WallpaperRecordManager.getInstance().clearDeskPaper();
                WallpaperRecordManager.getInstance().resetWallpaper(this);
                ToastUtil.show("已恢复默认桌面壁纸");
                break;
        }
    }
}
