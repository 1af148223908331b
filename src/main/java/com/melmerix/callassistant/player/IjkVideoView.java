/*
 * Plays a video from a URL inside a FrameLayout by pairing an IjkMediaPlayer with a
 * SurfaceRenderView child, and implements the MediaController control interface. Callers set the
 * URL and flags, then openVideo (directly or through play or playWithListener) builds a fresh
 * player, wires the listener fields and prepares it asynchronously. Two codes are kept:
 * currentState tracks what the player is doing and targetState what the caller asked for. A start
 * or pause requested before preparation is applied later by the prepared, info and surface
 * callbacks. Player events are forwarded to an optional PlayerListener, and surface lifecycle
 * events bind or detach the player's display.
 */
package com.melmerix.callassistant.player;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private String TAG = "IjkVideoView";

    private String url;

    // -1 错误, 0 空闲, 1 准备中, 2 已准备, 3 播放, 4 暂停, 5 完成
    private int     currentState;
    /**
     * Uses the same codes as currentState but records the requested state; the prepared listener
     * and onSurfaceChanged start playback only when it is 3, and the rendering-start info events
     * pause again when it is 4.
     */
    private int     targetState;

    private boolean looping;// 是否循环播放
    /**
     * Applied by setting the volume to 0 in openVideo, start and resumePlayback; setMute alone
     * leaves a running player's volume unchanged, while toggleMute changes it at once.
     */
    private boolean mute;// 是否静音

    // 当前缓冲百分比
    private int     bufferPercentage;
    /**
     * Taken from the constructor's context in initVideoView and used only to fetch the
     * AudioManager in stopPlayback.
     */
    private Context appContext;

    private RenderView           renderView;
    /**
     * Set in onSurfaceCreated and cleared in onSurfaceDestroyed; openVideo binds it to the new
     * player, or sets a null display when no surface exists yet.
     */
    private RenderView.RenderHolder renderHolder = null;
    private IMediaPlayer         mediaPlayer     = null;

    /**
     * Updated by the size-changed and prepared listeners and compared with surfaceWidth and
     * surfaceHeight to decide whether playback may start.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Sample aspect ratio, written only by the size-changed listener; onPrepared passes on
     * whatever values were last stored.
     */
    private int videoSarNum;
    private int videoSarDen;

    /**
     * Last surface size reported by onSurfaceChanged.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    private PlayerListener videoStateListener;

    /**
     * Degrees from MEDIA_INFO_VIDEO_ROTATION_CHANGED; initVideoView passes its initial value 0 to
     * the render view.
     */
    private int videoRotation;

    /**
     * Each constructor delegates to the three-argument one, which builds the render child through
     * initVideoView.
     */
    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initVideoView(context);
    }

    /**
     * Starts the player only when it is prepared, playing, paused or completed, then reapplies
     * mute; otherwise it only records targetState 3 so the prepared or surface callback starts it
     * later.
     */
    @Override
    public void start() {
        Log.i(TAG, "start : mCurrentState=" + currentState);
        if (this.isInPlaybackState()) {
            this.mediaPlayer.start();

            if (mute) {
                this.mediaPlayer.setVolume(0f, 0f);
            }

            currentState = 3;
        }
        // Set even when the player is not ready, so the request survives until preparation
        // finishes.
        targetState = 3;
    }

    /**
     * 是否循环播放
     */
    public void setIsLoop(boolean loop) {
        // Only stored; it takes effect on the next openVideo or onPrepared, unlike setLooping,
        // which also updates a live player.
        looping = loop;
    }

    /**
     * Stops and releases the current player and resets both states to idle, doing nothing when no
     * player exists; unlike releasePlayer it also abandons audio focus, passing a null listener.
     */
    public void stopPlayback() {

        Log.i(TAG, "stop : mMediaPlayer=" + mediaPlayer);

        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;

            currentState = 0;
            targetState = 0;

            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Pauses only a player that is ready and actually playing, but records targetState 4 in every
     * case, so a pause requested during preparation is applied when the info listener sees
     * rendering start.
     */
    @Override
    public void pause() {
        Log.i(TAG, "pause :");
        if (this.isInPlaybackState()) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
                currentState = 4;
            }
        }
        targetState = 4;
    }

    /**
     * Restarts only from the paused state 4, reapplying mute as start does; from any other state
     * it just sets targetState 3.
     */
    public void resumePlayback() {
        Log.i(TAG, "resume :");
        if (this.isInPlaybackState()) {
            if (currentState == 4) {
                this.mediaPlayer.start();
                if (mute) {
                    this.mediaPlayer.setVolume(0f, 0f);
                }
                currentState = 3;
            }
        }
        targetState = 3;
    }

    /**
     * Only stores the URL; nothing is opened until openVideo runs.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoStateListener(PlayerListener videoStateListener) {
        this.videoStateListener = videoStateListener;
    }

    /**
     * 设置监听器并开始播放
     */
    public void playWithListener(String uri, PlayerListener listener) {
        Log.i(TAG, "play : url=" + uri);
        this.url = uri;
        // The listener is replaced before opening, so the new player's prepared callback hands
        // that player to it.
        this.videoStateListener = listener;
        openVideo();
    }

    /**
     * 开始播放
     */
    public void play(String uri) {
        Log.i(TAG, "play : url=" + uri);
        this.url = uri;
        openVideo();
    }

    public String getUrl() {
        return url;
    }

    /**
     * 打开视频
     */
    public void openVideo() {
        // An empty or null URL is logged and ignored, leaving any current player and both states
        // untouched.
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "openVideo : video url is empty !!!");
            return;
        }

        // Drops any previous player but keeps targetState; releasePlayer returns early when
        // currentState is already 0.
        releasePlayer(false);

        try {
            mediaPlayer = createPlayer();

            // Mute and looping are applied here and again later: mute in start and resumePlayback,
            // looping in onPrepared.
            if (mute) {
                mediaPlayer.setVolume(0f, 0f);
            }

            if(looping) {
                mediaPlayer.setLooping(true);
            }

            // Listeners are registered before prepareAsync so preparation, error, info and
            // buffering events reach the shared state fields.
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);

            // Reset for the new source; the buffering listener updates it as data arrives.
            bufferPercentage = 0;
            mediaPlayer.setDataSource(url);

            // Binds to a surface that already exists; otherwise the display stays null until
            // onSurfaceCreated binds the holder.
            bindRenderHolder(mediaPlayer, renderHolder);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);

            // Preparation finishes asynchronously in preparedListener, which moves currentState to
            // 2 and may start playback.
            mediaPlayer.prepareAsync();

            // State 1 makes isInPlaybackState false, so control calls are ignored until the player
            // is prepared; targetState 3 makes playback start once it is ready.
            currentState = 1;
            targetState = 3;
        } catch (Exception ex) {
            Log.e(TAG, "openVideo : Unable to open content error=[%s]", ex);
            // A failure while building or configuring the player marks both states as error and
            // reports through errorListener, which forwards to the PlayerListener; the player
            // passed is whatever mediaPlayer holds at that point.
            currentState = -1;
            targetState = -1;
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (Throwable throwable) {
            Log.e(TAG, "openVideo : Unable to open content throwable=[%s]", throwable);
            // Throwables that are not Exceptions get the same handling plus a garbage-collection
            // request.
            currentState = -1;
            targetState = -1;
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            System.gc();
        }
    }

    /**
     * Attaches the player's output to a surface holder, or clears its display when no holder
     * exists; a null player is ignored.
     */
    private void bindRenderHolder(IMediaPlayer mp, RenderView.RenderHolder surfaceHolder) {

        if (mp == null) {
            return;
        }

        if (surfaceHolder == null) {
            mp.setDisplay(null);
            return;
        }

        surfaceHolder.bindToPlayer(mp);
    }

    /**
     * Detaches the surface from the player without pausing or releasing it; onSurfaceDestroyed
     * relies on this.
     */
    public void clearDisplay() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * @param clearTargetState persists state if false
     */
    public void releasePlayer(boolean clearTargetState) {

        // Returns early in the idle state, so after stopPlayback or an earlier release nothing is
        // done twice; a player left in the error state -1 is still released.
        if(currentState == 0) {
            return;
        }

        if (mediaPlayer != null) {
            // Detaches the display, then resets and releases the player; dropping the reference
            // makes isInPlaybackState report false.
            mediaPlayer.setDisplay(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;

            // openVideo passes false so a start requested before reopening survives the release.
            if (clearTargetState) {
                targetState = 0;
            }
        }
    }

    /**
     * 获取视频长度
     */
    @Override
    public int getDuration() {
        // 如果处于无效状态，返回-1
        if (this.isInPlaybackState()) {
            // The player's long value in milliseconds is narrowed to int for the
            // MediaPlayerControl interface.
            return (int) mediaPlayer.getDuration();
        }
        return -1;
    }

    /**
     * 获取当前位置
     */
    @Override
    public int getCurrentPosition() {
        // Returns 0, not -1 as getDuration does, before preparation or after release.
        if (this.isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 跳转到指定位置
     */
    @Override
    public void seekTo(int msec) {
        // A seek requested before preparation is dropped, not queued; completion is reported
        // through seekCompleteListener.
        if (this.isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public boolean isPlaying() {
        return this.isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Returns the last percentage from the buffering listener while a player exists, and 0
        // after release.
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // No audio session id is exposed; the value is always 0.
        return 0;
    }

    /**
     * True only once a player exists and the state is 2, 3, 4 or 5 (prepared, playing, paused or
     * complete).
     */
    private boolean isInPlaybackState() {
        return this.mediaPlayer != null &&
                this.currentState != -1 &&
                this.currentState != 0 &&
                this.currentState != 1;
    }

    /**
     * 初始化
     */
    private void initVideoView(Context context) {
        appContext = context.getApplicationContext();

        // The render child is a SurfaceRenderView that fills this frame, centered, and reports its
        // surface events to renderCallback.
        renderView = new SurfaceRenderView(context);

        renderView.setAspectRatio(0);

        View renderUIView = renderView.getView();
        renderUIView.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(renderUIView);

        renderView.setRenderCallback(renderCallback);
        renderView.setVideoRotation(videoRotation);

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // Both states start idle, so releasePlayer does nothing until a video has been opened.
        currentState = 0;
        targetState = 0;
    }

    /**
     * Creates a new IjkMediaPlayer for every open and lowers the library's log level to errors
     * only; native_setLogLevel is a static call.
     */
    private IMediaPlayer createPlayer() {
        Log.i(TAG, "createPlayer :");

        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);

        return ijkMediaPlayer;
    }

    /**
     * Returns currentState using the numeric codes listed above that field.
     */
    public int getState() {
        return currentState;
    }

    /**
     * Unlike setIsLoop, this also updates a live player at once.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    // 设置静音
    public void setMute(boolean isMute) {
        // Only stored; a running player keeps its volume until start, resumePlayback or openVideo
        // applies it.
        this.mute = isMute;
    }

    // 改变静音状态
    public void toggleMute() {
        // Flips both the flag and the live volume; with no player, nothing changes, not even the
        // flag.
        if (mediaPlayer != null) {
            if (mute) {
                mediaPlayer.setVolume(1f, 1f);
                mute = false;
            } else {
                mediaPlayer.setVolume(0f, 0f);
                mute = true;
            }
        } else {
            Log.e(TAG, "media player is null");
        }
    }

    /**
     * Reads size and sample aspect ratio from the player rather than from the callback arguments,
     * pushes them to the render view and requests a new layout; zero dimensions are skipped.
     */
    IMediaPlayer.OnVideoSizeChangedListener videoSizeListener =
            new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                        int sar_num, int sar_den) {

                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                    videoSarNum = mp.getVideoSarNum();
                    videoSarDen = mp.getVideoSarDen();
                    if (videoWidth != 0 && videoHeight != 0) {
                        if (renderView != null) {
                            renderView.setVideoSize(videoWidth, videoHeight);
                            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                        }
                        requestLayout();
                    }
                }
            };

    /**
     * Runs once prepareAsync finishes: marks the player prepared, hands it to the PlayerListener,
     * reapplies looping and decides whether to start now.
     */
    IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {

            currentState = 2;

            if(videoStateListener != null) {
                videoStateListener.setMediaPlayer(mediaPlayer);
            }

            if (looping && mediaPlayer != null) {
                mediaPlayer.setLooping(true);
            }

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    // Starts at once only when targetState is 3 and either isValid is false or the
                    // surface already matches the video; for example, a 1280x720 video starts on a
                    // 1280x720 surface, but on a 1080x1920 surface it waits for onSurfaceChanged
                    // unless isValid returns false.
                    if ((!renderView.isValid() ||
                            (surfaceWidth == videoWidth && surfaceHeight == videoHeight))
                            && (targetState == 3)) {
                        start();
                    }
                }
            } else {
                // With a zero width or height the size check is skipped, and playback starts
                // directly when requested.
                if (targetState == 3) {
                    start();
                }
            }
        }
    };

    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener =
            new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    // Reports the new position in milliseconds through the listener's onSeek.
                    if(videoStateListener != null) {
                        videoStateListener.onSeek((int) mp.getCurrentPosition());
                    }
                }
            };

    private IMediaPlayer.OnCompletionListener completionListener =
            new IMediaPlayer.OnCompletionListener() {
                public void onCompletion(IMediaPlayer mp) {
                    // State 5 still counts as a playback state, so start, seekTo and getDuration
                    // stay usable after completion.
                    currentState = 5;
                    targetState = 5;

                    if(videoStateListener != null) {
                        videoStateListener.onComplete();
                    }
                }
            };

    /**
     * Forwards every info event to the listener first, then handles a few codes itself; it always
     * returns true.
     */
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {

            if(videoStateListener != null) {
                videoStateListener.onInfo(what, extra);
            }

            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // When the first frame renders, a pause requested earlier (targetState 4) is
                    // applied now; otherwise the listener is told playback started.
                    if(targetState == 4) {
                        pause();
                    } else {
                        if(videoStateListener != null) {
                            videoStateListener.onStart();
                        }
                    }

                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    // The extra argument carries the rotation in degrees, stored and passed to the
                    // render view.
                    videoRotation = extra;

                    if (renderView != null) {
                        renderView.setVideoRotation(extra);
                    }

                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_SEEK_RENDERING_START:

                    if(targetState == 4) {
                        pause();
                    } else {
                        if(videoStateListener != null) {
                            videoStateListener.onStart();
                        }
                    }

                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:// 缓冲开始

                    // Buffering start reaches the listener as onStop, and buffering end as
                    // onRelease.
                    if(videoStateListener != null) {
                        videoStateListener.onStop();
                    }

                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:// 缓冲结束

                    if(videoStateListener != null) {
                        videoStateListener.onRelease();
                    }

                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Also called directly from openVideo's catch blocks. It marks both states as error and
     * returns true whether or not the PlayerListener handles it.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            currentState = -1;
            targetState = -1;

            /* If an error handler has been supplied, use it and finish.*/
            if (videoStateListener != null && videoStateListener.onError(mp, framework_err, impl_err)) {
                return true;
            }

            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    // Stored for getBufferPercentage and also passed to the listener's onSeek, the
                    // same callback that receives seek positions.
                    bufferPercentage = percent;

                    if(videoStateListener != null) {
                        videoStateListener.onSeek(percent);
                    }
                }
            };

    /**
     * Reacts to the render view's surface lifecycle; events from any other RenderView are logged
     * and ignored.
     */
    RenderView.RenderCallback renderCallback = new RenderView.RenderCallback() {
        @Override
        public void onSurfaceChanged(RenderView.RenderHolder holder, int format, int w, int h) {
            if (holder.getRenderView() != renderView) {
                Log.e(TAG, "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            // Stored so onPrepared can compare the surface with the video size.
            surfaceWidth = w;
            surfaceHeight = h;
            // Calls start when playback was requested and the surface fits the video; start itself
            // does nothing but record the request if preparation has not finished.
            boolean isValidState = (targetState == 3);
            boolean hasValidSize = !renderView.isValid()
                    || (videoWidth == w && videoHeight == h);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                start();
            }
        }

        @Override
        public void onSurfaceCreated(RenderView.RenderHolder holder, int width, int height) {
            if (holder.getRenderView() != renderView) {
                Log.e(TAG, "onSurfaceCreated: unmatched render callback");
                return;
            }

            // Kept even when no player exists, so the next openVideo can bind it.
            renderHolder = holder;
            if (mediaPlayer != null) {
                bindRenderHolder(mediaPlayer, holder);
            }
        }

        @Override
        public void onSurfaceDestroyed(RenderView.RenderHolder holder) {
            if (holder.getRenderView() != renderView) {
                Log.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }

            if(videoStateListener != null) {
                // Loss of the surface is reported to the listener through onResume.
                videoStateListener.onResume();
            }

            // The player is neither paused nor released here; only its display is detached.
            renderHolder = null;
            clearDisplay();
        }
    };
}
