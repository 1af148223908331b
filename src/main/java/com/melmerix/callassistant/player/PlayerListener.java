/*
 * Callback contract for a media player wrapper: playback lifecycle events, seek, info and error
 * reports, and handing over the IMediaPlayer instance.
 */
package com.melmerix.callassistant.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface PlayerListener {
    void onStart();
    void onSeek(int msec);
    void setMediaPlayer(IMediaPlayer mediaPlayer);

    boolean onInfo(int what, int extra);

    boolean onError(IMediaPlayer mp, int what, int extra);

    void onPause();

    void onResume();

    void onStop();

    void onRelease();

    void onComplete();
}
