/*
 * Shows a bottom-anchored dialog that lets the user apply the wallpaper passed in the intent to
 * the lock screen or the desktop. The set button runs a one-second click guard. It then reuses a
 * file already in the wallpaper directory or downloads it, and the progress views take the place
 * of the button while it downloads. Once the file exists it is saved as a WallPaperEntity record.
 * A desktop choice is then applied: a static image at once, a video through a request whose result
 * returns in onActivityResult; a lock-screen choice only shows the success dialog. The progress
 * field doubles as the downloading flag that blocks the close icon and back.
 */
package com.melmerix.callassistant.business.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.privevia.assemble.c.a.DownloadListener;
import com.privevia.assemble.c.a.FileDownloader;
import com.privevia.assemble.customviews.a.CustomDialog;
import com.privevia.assemble.util.FileUtils;
import com.privevia.assemble.util.LogUtil;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.caller_show.R;
import com.melmerix.callassistant.api.domain.WallPagerDO;
import com.melmerix.callassistant.base.StoragePaths;
import com.melmerix.callassistant.business.wallpaper.setter.WallpaperRecordManager;
import com.melmerix.callassistant.business.wallpaper.setter.WallpaperSetter;
import com.melmerix.callassistant.database.entity.WallPaperEntity;

import java.io.File;

public class SetWallPaperDialogActivity extends Activity {

    /**
     * Static, so one value is shared by every instance; start sets it before the activity is even
     * created, onCreate and onResume set it again, and onStop clears it.
     */
    private static boolean isVisible = false;

    /**
     * The extra key must match the one loadWallPaper reads, and WallPagerDO must implement
     * Parcelable or the cast throws ClassCastException.
     */
    public static void start(Context context, WallPagerDO wallPaperDO) {
        Intent intent = new Intent(context, SetWallPaperDialogActivity.class);
        intent.putExtra("extra_wallpaperdo", (Parcelable) wallPaperDO);
        context.startActivity(intent);
        isVisible = true;
    }

    private WallPagerDO wallPaper;
    private ProgressBar progressBar;
    private Button setButton;
    private RelativeLayout progressLayout;
    private Handler handler = new Handler();
    /**
     * Download percent from 0 to 100; any value strictly between them means a download is running
     * (see isDownloading), and a failure resets it to 0.
     */
    private int progress;
    private RadioGroup radioGroup;
    private RadioButton screenLockRadio, desktopRadio;
    /**
     * Time of the last accepted set click in milliseconds; it starts at 0, so the first click
     * always passes the guard.
     */
    private long lastClickTime;
    /**
     * True for lock screen, false for desktop; kept in step with the radio group and read when the
     * record is built.
     */
    private boolean setToScreenLock = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wall_paper_dialog);

        // The wallpaper is read first because every later click path builds on this field.
        loadWallPaper(getIntent());
        bindViews();
        setupWindow();
        // Taps outside the window do not close the dialog, so only the close icon and back can
        // dismiss it, and both are held back by isDownloading.
        setFinishOnTouchOutside(false);
        isVisible = true;
    }

    private void loadWallPaper(Intent intent) {
        wallPaper = intent.getParcelableExtra("extra_wallpaperdo");
        if (wallPaper == null) return;
    }

    private void bindViews() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While progress is strictly between 0 and 100 the close icon does nothing.
                if (isDownloading()) return;
                finish();
                overridePendingTransition(R.anim.bottom_silent, R.anim.from_top_to_bottom);
            }
        });

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup_paper);
        screenLockRadio = (RadioButton) findViewById(R.id.rb_set_screenlock);
        desktopRadio = (RadioButton) findViewById(R.id.rb_set_desktop);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id, including the desktop button, selects desktop.
                if (checkedId == R.id.rb_set_screenlock) {
                    setToScreenLock = true;
                } else {
                    setToScreenLock = false;
                }
            }
        });
        // Checking this fires the listener registered above, which sets the field to true; that is
        // also its default value.
        screenLockRadio.setChecked(true);

        setButton = (Button) findViewById(R.id.btn_set_wallpager);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetClick();
            }
        });

        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_download);
    }

    private void onSetClick() {
        long time = System.currentTimeMillis();
        // ignore repeated clicks within one second
        if(time - lastClickTime < 1000L) {
            return;
        }
        // Dropped clicks do not move this time. Example: clicks at 5000 and 5800 ms leave the
        // second one dropped (800 < 1000), and a click at 6100 passes because it is compared with
        // 5000.
        lastClickTime = time;
        downloadWallpaper();
    }

    private void downloadWallpaper() {
        // Dynamic wallpapers use the video URL and static ones the image URL; both take the file
        // name from the URL and look in the same directory, so a file saved by an earlier download
        // is reused without the network.
        if (wallPaper.isDynamicWallPaper()) {
            String videoUrl = wallPaper.view_video;
            String fileName = FileUtils.getFileName(videoUrl);
            if (FileUtils.exists(StoragePaths.wallPaperDir, fileName)) {
                File file = new File(StoragePaths.wallPaperDir, fileName);
                LogUtil.log("已存在视频壁纸");
                recordDynamicWallpaper(file);
            } else {
                downloadFile(videoUrl, FileUtils.getFile(StoragePaths.wallPaperDir, fileName), new DownloadListener() {
                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.show("下载壁纸失败");
                        // Stopped part way: no longer downloading, so close and back work again.
                        progress = 0;
                        setProgressVisible(false);
                        showRetryDialog();
                    }

                    @Override
                    public void onSuccess(File file) {
                        recordDynamicWallpaper(file);
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes, boolean done) {
                        // The float ratio times 100 is truncated by the int cast. Example: 1536 of
                        // 2048 bytes gives 0.75 * 100 = 75.
                        progress = (int) ((float) currentBytes / (float) totalBytes * 100);
                        refreshProgress();
                    }
                });
            }
        } else {
            String imgUrl = wallPaper.img;
            String fileName = FileUtils.getFileName(imgUrl);
            if (FileUtils.exists(StoragePaths.wallPaperDir, fileName)) {
                File file = new File(StoragePaths.wallPaperDir, fileName);
                LogUtil.log("已存在静态壁纸");
                recordStaticWallpaper(file);
            } else {
                downloadFile(imgUrl, FileUtils.getFile(StoragePaths.wallPaperDir, fileName), new DownloadListener() {
                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.show("下载壁纸失败");
                        // Stopped part way: no longer downloading, so close and back work again.
                        progress = 0;
                        setProgressVisible(false);
                        showRetryDialog();
                    }

                    @Override
                    public void onSuccess(File file) {
                        recordStaticWallpaper(file);
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes, boolean done) {
                        progress = (int) ((float) currentBytes / (float) totalBytes * 100);
                        refreshProgress();
                    }
                });
            }
        }
    }

    private void recordDynamicWallpaper(File file) {
        WallPaperEntity entity = new WallPaperEntity();
        entity.path = file.getAbsolutePath();
        // thumbPath carries a kind marker here rather than a thumbnail path, and this value sends
        // the record to the video branch of applyWallpaperRecord.
        entity.thumbPath = "2";
        entity.type = setToScreenLock ? "type_screen_paper" :
                "type_desk_paper";
        String title = wallPaper.tag;
        entity.title = title;
        // The record is saved for both targets before anything is applied; only the desktop choice
        // is applied, and the lock-screen choice ends at the success dialog.
        WallpaperRecordManager.getInstance().saveRecord(entity);
        if (!setToScreenLock) {
            applyWallpaperRecord(entity);
        } else {
            showSuccessDialog();
        }
    }

    private void recordStaticWallpaper(File file) {
        WallPaperEntity wallPaperEntity = new WallPaperEntity();
        wallPaperEntity.path = file.getAbsolutePath();
        // This marker is not the video one, so applyWallpaperRecord sets the file directly.
        wallPaperEntity.thumbPath = "1";
        wallPaperEntity.type = setToScreenLock ? "type_screen_paper" :
                "type_desk_paper";
        String title = wallPaper.tag;
        wallPaperEntity.title = title;
        WallpaperRecordManager.getInstance().saveRecord(wallPaperEntity);
        if (!setToScreenLock) {
            applyWallpaperRecord(wallPaperEntity);
        } else {
            showSuccessDialog();
        }
    }

    private void applyWallpaperRecord(WallPaperEntity wallPaperEntity) {
        // "2" marks a video wallpaper, anything else a static image
        if ("2".equals(wallPaperEntity.thumbPath)) {
            // Request code 33 must match the one onActivityResult checks; success is shown there
            // only for RESULT_OK, so a cancelled start shows nothing.
            WallpaperSetter.startVideoWallpaper(this, 33,
                    wallPaperEntity.path);
        } else {
            // A static image is set straight from its path, and success is shown right after.
            WallpaperSetter.setWallpaperFromFile(wallPaperEntity.path);
            showSuccessDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or any result other than RESULT_OK, is ignored.
        if (requestCode == 33) {
            if (resultCode == RESULT_OK) {
                showSuccessDialog();
            }
        }
    }

    private void showSuccessDialog() {
        new CustomDialog.Builder(this)
                .setMessage("设置壁纸成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming also finishes the activity, so every path that succeeds ends
                        // the dialog screen.
                        finish();
                    }
                }).create().show();
    }

    /**
     * Runs on each progress event and shows the progress area every time, which keeps the set
     * button hidden during the download.
     */
    void refreshProgress() {
        setProgressVisible(true);
        progressBar.setProgress(progress);
    }

    boolean isDownloading() {
        // 0 means idle or failed and 100 means done. Example: 99 blocks closing and 100 does not.
        return progress > 0 && progress < 100;
    }

    /**
     * A new downloader is created for each call, and results reach the listener as failure,
     * success or progress callbacks.
     */
    void downloadFile(final String url, final File file, final DownloadListener downloadListener) {
        FileDownloader.create().download(url, file, downloadListener);
    }

    /**
     * The set button and the progress views are never shown together; one pair is visible while
     * the other is gone.
     */
    void setProgressVisible(boolean visible) {
        if (visible) {
            setButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            setButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    private void showRetryDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("壁纸下载失败，请检查网络后重试")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Retry goes back through onSetClick, so it is dropped if it comes within
                        // one second of the last accepted click.
                        setButton.performClick();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Uses the same guard as the close icon, so back is swallowed while a download is running.
        if (isDownloading()) return;
        super.onBackPressed();
        overridePendingTransition(R.anim.bottom_silent, R.anim.from_top_to_bottom);
    }

    void setupWindow() {
        Window window = getWindow();
        // With the decor padding cleared and width matching the parent, the window spans the full
        // screen width; bottom gravity and wrap-content height make it sit at the bottom as a
        // sheet.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on stop rather than on pause, so it stays true while the screen is only partly
        // covered.
        isVisible = false;
    }
}
