/*
 * Shows a bottom-anchored, dialog-style screen that applies one call show, passed in the launching
 * intent. The show is set either as the default or for contacts picked in a separate screen, with
 * or without its video as the ringtone. Pressing the set button reuses the video file if it is
 * already in the caller-show directory; otherwise the video is downloaded there while a progress
 * bar replaces the button. Once the file is ready, the choices are stored through
 * CallShowRepository and a success dialog finishes the screen. While a download is between 1 and
 * 99 percent, the close icon and the back key are ignored.
 */
package com.melmerix.callassistant.business.call;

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

import com.privevia.assemble.customviews.a.CustomDialog;
import com.privevia.assemble.c.a.DownloadListener;
import com.privevia.assemble.c.a.FileDownloader;
import com.privevia.assemble.util.FileUtils;
import com.privevia.assemble.util.LogUtil;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.caller_show.R;
import com.melmerix.callassistant.api.domain.CallShowDO;
import com.melmerix.callassistant.base.StoragePaths;
import com.melmerix.callassistant.business.call.model.ContactModel;
import com.melmerix.callassistant.business.call.repository.CallShowRepository;
import com.melmerix.callassistant.database.entity.CallerShowEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * 设置来电秀
 */
public class SetCallerShowDialogActivity extends Activity {

    private static boolean isForeground = false;

    /**
     * The call show must be Parcelable, since it is cast for the intent extra; the key matches the
     * one read in loadIntent.
     */
    public static void start(Context context, CallShowDO callShowDO) {
        Intent intent = new Intent(context, SetCallerShowDialogActivity.class);
        intent.putExtra("extra_callshowdo", (Parcelable) callShowDO);
        context.startActivity(intent);
        isForeground = true;
    }

    private CallShowDO callShow;

    private Handler handler = new Handler();
    private ProgressBar progressBar;
    private Button setShowButton;
    private RadioButton defaultShowRadio, contactShowRadio;
    private RadioButton defaultRingRadio, videoRingRadio;
    private RadioGroup showRadioGroup;
    private RadioGroup ringRadioGroup;
    private RelativeLayout progressLayout;
    /**
     * Last download percentage, from 0 to 100; isDownloading reads it to decide whether closing is
     * allowed.
     */
    private int progress;
    /**
     * Radio-group state: useDefaultShow starts true to match the default-show radio checked in
     * initViews, and keepDefaultRing starts false to match the video-ring radio checked there.
     */
    private boolean useDefaultShow = true;
    private boolean keepDefaultRing = false;
    private String videoUrl;
    private File videoFile;
    /**
     * Time of the last accepted set-button press, in milliseconds, used by the one-second repeat
     * guard.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_show_dialog);

        loadIntent(getIntent());
        initViews();
        setupWindow();

        // Touches outside the window do not close it, so only the close icon, the back key or the
        // success dialog end the screen.
        setFinishOnTouchOutside(false);

        isForeground = true;
    }

    private void loadIntent(Intent intent) {
        callShow = intent.getParcelableExtra("extra_callshowdo");
        if (callShow == null) {
            return;
        }
    }

    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is blocked mid-download, so the screen stays until the download ends or
                // fails.
                if (isDownloading()) {
                    return;
                }
                finish();
                overridePendingTransition(R.anim.bottom_silent, R.anim.from_top_to_bottom);
            }
        });
        showRadioGroup = findViewById(R.id.radiogroup_show);
        showRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_set_default_show) {
                    useDefaultShow = true;
                } else {
                    useDefaultShow = false;
                }
            }
        });
        ringRadioGroup = findViewById(R.id.radiogroup_ring);
        ringRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_keep_default_ring) {
                    keepDefaultRing = true;
                } else {
                    keepDefaultRing = false;
                }
            }
        });
        defaultShowRadio = findViewById(R.id.rb_set_default_show);
        // Checking these defaults fires the group listeners, which set the flags to the same
        // values the fields already hold.
        defaultShowRadio.setChecked(true);
        contactShowRadio = findViewById(R.id.rb_set_contact_show);
        // Clicking the contact radio opens the picker on every click, even when it is already
        // checked, so the selection can be changed.
        contactShowRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContactPicker();
            }
        });
        defaultRingRadio = findViewById(R.id.rb_keep_default_ring);
        videoRingRadio = findViewById(R.id.rb_use_video_ring);
        videoRingRadio.setChecked(true);
        setShowButton = findViewById(R.id.btn_set_show);
        setShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetButtonClick();
            }
        });
        progressBar = findViewById(R.id.progress_download);
        progressLayout = findViewById(R.id.rl_progress);
    }

    private void openContactPicker() {
        Intent intent = new Intent(this, ContactSelectActivity.class);
        // Request code 33 is matched again in onActivityResult.
        startActivityForResult(intent, 33);
    }

    ArrayList<ContactModel> selectedContacts;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves any earlier selection and label unchanged.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK){
            selectedContacts = data.getParcelableArrayListExtra("contact_select_tag");
            showContactNames(selectedContacts);
        }
    }

    void showContactNames(ArrayList<ContactModel> contacts){
        // A null or empty selection keeps the current label. At most two names are shown, and
        // three or more add an ellipsis: for contacts A, B and C the names become A、B... .
        if (contacts == null || contacts.size() <= 0){
            return;
        }


        String names = "";
        if (contacts.size() >= 1){
            names = contacts.get(0).getContactName();
        }

        if (contacts.size() >= 2){
            names = names + "、" + contacts.get(1).getContactName();
        }

        if (contacts.size() >= 3){
            names = names + "...";
        }

        String title = "设置给【" + names + "】联系人";

        contactShowRadio.setText(title);
    }

    private void onSetButtonClick() {
        long curTime = System.currentTimeMillis();
        // Presses less than 1000 ms after the previous accepted one are dropped; for example, a
        // press at 1500 ms after one at 1000 ms is ignored and lastClickTime stays 1000.
        if (curTime - lastClickTime < 1000){
            return;
        }
        lastClickTime = curTime;
        prepareVideo();
    }

    private void prepareVideo() {
        // The local file name comes from the video URL, so the same URL maps to the same file in
        // the caller-show directory; ShowDetailActivity looks for it the same way.
        videoUrl = callShow.url_video;
        LogUtil.log(callShow.toString());
        LogUtil.log("ssss:"+StoragePaths.callerShowDir);
        String filename = FileUtils.getFileNameFromUrl(videoUrl);
        boolean isFileExist = FileUtils.isFileExist(StoragePaths.callerShowDir, filename);
        // An existing file skips the download and is saved right away.
        if (isFileExist) {
            videoFile = new File(StoragePaths.callerShowDir, filename);
            LogUtil.log("已存在视频");

            saveAndFinish();
            return;
        }

        // The target file is created before the download starts and becomes videoFile, whose
        // absolute path saveAndFinish later stores.
        videoFile = FileUtils.createFile(StoragePaths.callerShowDir, filename);
        downloadVideo();
    }

    private void downloadVideo() {
        downloadFile(videoUrl, videoFile, new DownloadListener() {
            @Override
            public void onFailure(Exception e) {
                ToastUtil.showShort("来电秀视频下载失败");
                LogUtil.log("downloadVideo:onFail:" + e.getMessage());
                // A download that stopped part way no longer counts as running, so close and back
                // work again and the set button comes back.
                progress = 0;
                setDownloadingView(false);
                showDownloadFailedDialog();
            }

            @Override
            public void onSuccess(File file) {
                LogUtil.log("downloadVideo:onSucess");
                onDownloadSuccess();
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes, boolean isDownloading) {
                // Percentage of bytes received, truncated: 512 of 2048 bytes gives 25. This local
                // variable shadows the field, which updateDownloadProgress sets.
                int progress = (int) ((float) currentBytes / totalBytes * 100);
                LogUtil.log("downloadVideo:" + progress);
                updateDownloadProgress(progress);
            }
        });
    }

    /**
     * Each progress report stores the percentage and shows the progress views, hiding the set
     * button.
     */
    void updateDownloadProgress(int p) {
        this.progress = p;
        setDownloadingView(true);

        progressBar.setProgress(this.progress);
    }

    boolean isDownloading() {
        // Only 1 to 99 counts as running; 0 before any report and 100 after the last one both
        // allow closing.
        return progress > 0 && progress < 100;
    }

    void downloadFile(String url, File file, DownloadListener listener) {
        FileDownloader.create().download(url, file, listener);
    }

    void setDownloadingView(boolean isDownloading) {
        if (isDownloading) {
            setShowButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            setShowButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    private void onDownloadSuccess() {
        // The entries are stored and the success dialog is shown before the progress views are
        // hidden and the set button returns.
        saveAndFinish();
        setDownloadingView(false);
    }

    private void showDownloadFailedDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("来电秀下载失败，请检查网络后重试").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Retrying clicks the set button, so the request passes through
                        // onSetButtonClick and its one-second guard again.
                        setShowButton.performClick();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void saveAndFinish() {
        // Default mode saves one entry without contact fields through saveDefault. Contact mode
        // saves one entry per picked contact through saveOrUpdate, each carrying the number, name
        // and contact id. Without a picked contact list, the loop is skipped.
        if (useDefaultShow) {
            CallerShowEntity callerShow = new CallerShowEntity();
            callerShow.catId = callShow.category_id;
            callerShow.title = callShow.title;
            callerShow.videoPath = videoFile.getAbsolutePath();
            // With the video-ring radio checked, keepDefaultRing is false and the entry uses the
            // video as its ring.
            callerShow.setUseVideoRing(!keepDefaultRing);
            CallShowRepository.getInstance().saveDefault(callerShow);
        } else {
            if (selectedContacts!= null) {
                for (ContactModel model : selectedContacts) {
                    CallerShowEntity callerShow = new CallerShowEntity();
                    callerShow.catId = callShow.category_id;
                    callerShow.title = callShow.title;
                    callerShow.videoPath = videoFile.getAbsolutePath();
                    callerShow.phone = model.getNumber();
                    callerShow.name = model.getContactName();
                    callerShow.contactId = String.valueOf(model.getContactId());
                    callerShow.setUseVideoRing(!keepDefaultRing);
                    CallShowRepository.getInstance().saveOrUpdate(callerShow);
                }
            }

        }
        // The screen finishes only when the success dialog's button is pressed.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("来电秀设置成功").setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored mid-download, as with the close icon; otherwise the screen slides out
        // with the same animations.
        if (isDownloading()) {
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.bottom_silent, R.anim.from_top_to_bottom);
    }

    void setupWindow() {
        // Stretches the window to full width, sizes it to its content and pins it to the bottom of
        // the screen, with the decor padding removed so it reaches the edges.
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isForeground is true from launch and resume until the screen stops.
        isForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        isForeground = false;
    }
}
