/*
 * Shows a list of call shows as full-screen pages in a pager, starting on the one passed in, and
 * plays the video of whichever page is selected. Each selection releases the previous page's
 * player and binds the new page's holder views. These cover favorite state, a mute toggle, a
 * looping player that prefers a downloaded local file over the stream, gestures, and a button that
 * opens SetCallerShowDialogActivity once storage permission is granted. The callShow field follows
 * the bound page, so favorites and setting act on the video on screen, and the activity lifecycle
 * pauses, resumes and stops that one player.
 */
package com.melmerix.callassistant.business.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.permission.PermissionHelper;
import com.privevia.assemble.util.FileUtils;
import com.privevia.assemble.util.LogUtil;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.caller_show.R;
import com.privevia.shell.base.BaseActivity;
import com.jaren.lib.view.LikeView;
import com.melmerix.callassistant.api.domain.CallShowDO;
import com.melmerix.callassistant.base.StoragePaths;
import com.melmerix.callassistant.business.call.adapter.CallShowPagerAdapter;
import com.melmerix.callassistant.business.call.listener.GestureTouchListener;
import com.melmerix.callassistant.business.call.model.CallShowHolder;
import com.melmerix.callassistant.favorite.FavoriteManager;
import com.melmerix.callassistant.player.IjkVideoView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShowDetailActivity extends BaseActivity {
    /**
     * 启动方法
     */
    public static void start(Context context, List<CallShowDO> list, CallShowDO callShow) {
        // The list must be an ArrayList of Parcelable call shows and the single show must be
        // Parcelable, because both are cast for the intent extras.
        Intent starter = new Intent(context, ShowDetailActivity.class);
        starter.putParcelableArrayListExtra("extra_callshowdo_list", (ArrayList<? extends Parcelable>) list);
        starter.putExtra("extra_callshowdo", (Parcelable) callShow);
        context.startActivity(starter);
    }

    Handler handler = new Handler();
    private ViewPager viewPager;

    private CallShowDO callShow;

    private List<CallShowDO> callShowList;
    private CallShowPagerAdapter pagerAdapter;

    /**
     * Page currently bound; it is null until the first bind, so bindPage skips releasing a player
     * the first time.
     */
    private CallShowHolder currentItem;

    private int currentIndex;
    /**
     * Player created by the last bind; lifecycle callbacks pause, resume and stop only this one.
     */
    private IjkVideoView videoView;

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail);

        readIntent(getIntent());
        setupPager();

        // The detector's callbacks only log scroll distances, and each one that reports handling
        // returns false.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                LogUtil.log("distanceX:" + distanceX + ",distanceY:" + distanceY);

                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
        });
    }

    private void readIntent(Intent intent) {
        // The chosen show is later matched in the list by video URL in scrollToCallShow.
        callShow = (CallShowDO) intent.getParcelableExtra("extra_callshowdo");
        callShowList = intent.getParcelableArrayListExtra("extra_callshowdo_list");
        if (callShow == null) {
            return;
        }
    }

    private void setupPager() {
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new CallShowPagerAdapter(this, buildItems());
        viewPager.setAdapter(pagerAdapter);
        // 滑动回调方法
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.log("setPrimaryItem onPageSelected：" + position);
                // Each selected page gets its own fresh binding and player.
                bindPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The initial scroll is posted to run 100 ms later on the main thread's queue rather than
        // inside onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToCallShow();
            }
        }, 100);
    }

    private void scrollToCallShow() {
        // The first entry whose video URL equals the chosen one wins; with no match the pager
        // stays at index 0. For a chosen show at index 3, setCurrentItem(3) triggers
        // onPageSelected, which binds it.
        currentIndex = 0;
        for (int i = 0; i < callShowList.size(); i++) {
            if (callShow.url_video.equals(callShowList.get(i).url_video)) {
                currentIndex = i;
                break;
            }
        }

        viewPager.setCurrentItem(currentIndex);
        // The pager already shows page 0, so moving to it raises no page-selected event and the
        // page is bound directly.
        if (currentIndex == 0) {
            bindPage(currentIndex);
        }
    }

    private void bindPage(int currentIndex) {
        // Releasing first removes the old player from its page and stops it before a new one is
        // made.
        if (currentItem != null) {
            releaseVideo();
        }
        currentItem = pagerAdapter.getItem(currentIndex);
        // callShow is replaced so the favorite and set actions use the page now shown.
        callShow = currentItem.getCallShow();
        bindCurrentItem();
    }

    private void bindCurrentItem() {
        WeakReference<CallShowPagerAdapter.DetailHolder> reference = currentItem.getListener();
        // The holder comes from a weak reference; with no reference, nothing on the page is wired
        // and no player is made.
        if (reference != null) {
            CallShowPagerAdapter.DetailHolder holder = reference.get();
            ImageView backImage = holder.backImage;
            CheckBox voiceCheck = holder.voiceCheck;
            if (backImage != null) {
                backImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            TextView titleView = holder.titleView;
            LikeView likeView = holder.likeView;
            if (FavoriteManager.getInstance().isFavorite(callShow)) {
                likeView.setChecked(false);
                likeView.a();
            } else {
                likeView.setChecked(false);
            }
            FrameLayout videoWrapper = holder.videoWrapper;

            // video
            videoView = new IjkVideoView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoWrapper.addView(videoView, lp);
            // This is the same file lookup as in SetCallerShowDialogActivity, so a show already
            // downloaded plays from disk and others stream from the URL.
            String filename = FileUtils.getFileNameFromUrl(currentItem.callShow.url_video);
            boolean isFileExist = FileUtils.isFileExist(StoragePaths.callerShowDir, filename);
            if (isFileExist) {
                File videoFile = new File(StoragePaths.callerShowDir, filename);
                LogUtil.log("已存在视频");
                videoView.play(videoFile.getAbsolutePath());
            } else {
                videoView.play(currentItem.callShow.url_video);
            }
            videoView.setLooping(true);

            if (voiceCheck != null) {
                voiceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Each check change flips mute, so the mute state follows the number of
                        // changes rather than the box's value.
                        videoView.toggleMute();
                    }
                });
            }


            // Double tap toggles the favorite state, a vertical swipe closes the page
            videoWrapper.setOnTouchListener(new GestureTouchListener(new GestureTouchListener.OnGestureListener() {
                @Override
                public void onDoubleTap() {
                    // The heart state decides the action: unchecked adds the show to favorites and
                    // checks it, while checked removes it and unchecks it.
                    if (!likeView.isChecked()) {
                        likeView.setChecked(true);
                        FavoriteManager.addFavorite(callShow);
                    } else {
                        likeView.setChecked(false);
                        FavoriteManager.removeFavorite(callShow);
                        ToastUtil.showShort("已取消收藏");
                    }
                }

                @Override
                public void onSwipeDown() {
                    finish();
                    ToastUtil.showShort("上下滑动返回");
                }
            }));

            Button setButton = holder.setButton;
            if (setButton != null) {
                setButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSetCallerShow();
                    }
                });
            }
        }
    }

    private void openSetCallerShow() {
        // The set screen opens only once storage permission is granted, since it may download the
        // video into the caller-show directory.
        permissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                SetCallerShowDialogActivity.start(currentActivity, callShow);
                overridePendingTransition(R.anim.from_bottom_to_top, R.anim.bottom_silent);
            }

            @Override
            public void onDenied() {
                ToastUtil.showLong("设置来电秀需要存储权限，请手动赋予");
            }
        });
    }

    void releaseVideo() {
        WeakReference<CallShowPagerAdapter.DetailHolder> reference = currentItem.getListener();
        if (reference != null) {
            // Removing the wrapper's views takes the player off the old page; stopPlayback then
            // stops it.
            reference.get().videoWrapper.removeAllViews();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Wraps each show in its own holder, keeping the list order, so holder i wraps callShowList
     * entry i.
     */
    private List<CallShowHolder> buildItems() {
        List<CallShowHolder> list = new ArrayList<>();
        for (CallShowDO callShowDO : callShowList) {
            CallShowHolder holder = new CallShowHolder();
            holder.setCallShow(callShowDO);
            list.add(holder);
        }
        return list;
    }


    @Override
    protected void onResume() {
        LogUtil.log("onResume");
        super.onResume();
        // The bound page's player resumes on return and pauses when the screen leaves the
        // foreground; onDestroy stops it.
        if (videoView != null) {
            videoView.resumePlayback();
            LogUtil.log("mIjkVideoView.resume()");
        }
    }

    @Override
    protected void onPause() {
        LogUtil.log("onPause");
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            LogUtil.log("mIjkVideoView.pause()");
        }
    }

    @Override
    protected void onStop() {
        LogUtil.log("onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.log("onDestroy");
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
            LogUtil.log("mIjkVideoView.stop()");
        }
    }
}
