/*
 * Describes the surface that shows video: an implementation supplies its View, accepts video size,
 * sample aspect ratio, rotation and aspect mode, and reports surface creation, change and
 * destruction through RenderCallback. RenderHolder links a created surface back to its RenderView
 * and binds it to a media player.
 */
package com.melmerix.callassistant.player;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface RenderView {

    View getView();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    void setRenderCallback(RenderCallback callback);

    boolean isValid();

    interface RenderCallback {
        void onSurfaceCreated(RenderHolder holder, int width, int height);

        void onSurfaceChanged(RenderHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(RenderHolder holder);
    }

    static interface RenderHolder {
        RenderView getRenderView();

        void bindToPlayer(IMediaPlayer mp);
    }
}
