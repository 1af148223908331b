/*
 * Video surface for the player that sizes itself to the video and passes surface lifecycle events
 * to one RenderCallback. Size, sample aspect ratio and scale mode go into VideoMeasurer, and
 * onMeasure takes the final dimensions from it. Each callback wraps the current SurfaceHolder in a
 * holder whose bindToPlayer sets it as the player's display. Events that arrive before
 * setRenderCallback are dropped, not replayed.
 */
package com.melmerix.callassistant.player;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * RenderView drawn by a SurfaceView. Its size follows the video through VideoMeasurer, and the
 * SurfaceHolder callbacks are passed on to the RenderCallback with a holder that binds the surface
 * to a player.
 */
public class SurfaceRenderView extends SurfaceView implements RenderView, SurfaceHolder.Callback {
    private final VideoMeasurer measurer;
    private RenderCallback renderCallback;

    public SurfaceRenderView(Context context) {
        super(context);
        measurer = new VideoMeasurer(this);
        // Registers itself as the holder callback in the constructor, so surface events arrive
        // from the moment the surface exists.
        getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        measurer.setVideoSize(videoWidth, videoHeight);
        // setFixedSize makes the surface buffer match the video's pixels. Scaling is left to the
        // view bounds the measurer computes.
        getHolder().setFixedSize(videoWidth, videoHeight);
        requestLayout();
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        measurer.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        // Unlike the other setters, this requests no layout, so the new rotation applies at the
        // next layout pass.
        measurer.setVideoRotation(degree);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measurer.setScaleMode(aspectRatio);
        requestLayout();
    }

    @Override
    public void setRenderCallback(RenderCallback callback) {
        this.renderCallback = callback;
    }

    /** A SurfaceView resizes its surface to the video, so playback waits for that resize. */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (renderCallback != null) {
            // Width and height are reported as 0 here; the real size arrives with surfaceChanged.
            renderCallback.onSurfaceCreated(new SurfaceRenderHolder(this, holder), 0, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (renderCallback != null) {
            renderCallback.onSurfaceChanged(new SurfaceRenderHolder(this, holder), format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (renderCallback != null) {
            renderCallback.onSurfaceDestroyed(new SurfaceRenderHolder(this, holder));
        }
    }

    /**
     * A new one is built for every callback and holds only the view and holder it was given.
     */
    private static final class SurfaceRenderHolder implements RenderHolder {
        private final SurfaceRenderView view;
        private final SurfaceHolder surfaceHolder;

        SurfaceRenderHolder(SurfaceRenderView view, SurfaceHolder surfaceHolder) {
            this.view = view;
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        public RenderView getRenderView() {
            return view;
        }

        @Override
        public void bindToPlayer(IMediaPlayer mp) {
            mp.setDisplay(surfaceHolder);
        }
    }
}
