/*
 * Drives an IjkVideoView through Robolectric's shadow MediaPlayer and records every PlayerListener
 * callback as a short string, then compares the whole log at once. The first test registers the
 * clip, collects each MediaPlayer that gets created so it can drive the newest one directly, and
 * idles the main looper so that posted work runs before events are injected. The second test
 * checks VideoMeasurer's aspect-fit sizing on its own, with no view attached to a window.
 */
package com.melmerix.callassistant.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The player tells its listener what happened, and the video is sized to fit its box. */
@RunWith(RobolectricTestRunner.class)
public class IjkVideoViewTest {

    @Test
    public void listenerHearsInfoSeekEndAndErrorAsThemselves() {
        String url = "http://media-bucket.example/callershow/qinglv/qinglv_1.mp4";
        // The shadow player needs registered info for a data source before it can use it;
        // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener collects every MediaPlayer the view builds, and the last one in the
        // list is treated as the one playing the URL.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity activity = Robolectric.setupActivity(Activity.class);
        IjkVideoView video = new IjkVideoView(activity);
        activity.setContentView(video);
        List<String> heard = new ArrayList<>();
        video.playWithListener(url, new Recorder(heard));
        // Running the queued main-thread tasks lets preparation and any start callbacks finish
        // before the log is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        // Clearing here drops whatever setup logged, so the assertion sees only the events
        // injected below.
        heard.clear();

        // MEDIA_INFO_BUFFERING_START is 701; the expected log shows the listener hearing it as
        // info 701 followed at once by stop.
        player.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        video.seekTo(400);
        // Idling after the seek lets anything the seek posted run before completion is injected,
        // which keeps the log order fixed.
        shadowOf(Looper.getMainLooper()).idle();
        player.invokeCompletionListener();
        // MEDIA_ERROR_UNKNOWN is 1, which is why the log ends with error 1.
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

        assertEquals("[info 701, stop, seek 400, complete, error 1]", heard.toString());
    }

    @Test
    public void videoFitsInsideItsBox() {
        // The measurer is built with null and measured directly; only the stored video size and
        // the incoming specs decide the result.
        VideoMeasurer measurer = new VideoMeasurer(null);
        measurer.setVideoSize(1280, 720);
        int width1080 = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);

        // Aspect fit: the width is fixed at 1080, so the height is 1080 * 720 / 1280 = 607.5,
        // which becomes 607; the 1920 height has room to spare, so the width is kept.
        measurer.measure(width1080, View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        assertEquals("1080x607", measurer.getMeasuredWidth() + "x" + measurer.getMeasuredHeight());

        // With the height unspecified the expected size is still 1080x607, so the width alone sets
        // the size.
        measurer.measure(width1080, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals("1080x607", measurer.getMeasuredWidth() + "x" + measurer.getMeasuredHeight());
    }

    /**
     * Logs each callback as a word plus its first int where one is given, in call order;
     * setMediaPlayer logs nothing, so handing over the player leaves the log unchanged.
     */
    private static class Recorder implements PlayerListener {
        private final List<String> heard;

        Recorder(List<String> heard) {
            this.heard = heard;
        }

        @Override
        public void onStart() {
            heard.add("start");
        }

        @Override
        public void onSeek(int msec) {
            heard.add("seek " + msec);
        }

        @Override
        public void setMediaPlayer(IMediaPlayer mediaPlayer) {
        }

        @Override
        public boolean onInfo(int what, int extra) {
            heard.add("info " + what);
            return false;
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            heard.add("error " + what);
            return false;
        }

        @Override
        public void onPause() {
            heard.add("pause");
        }

        @Override
        public void onResume() {
            heard.add("resume");
        }

        @Override
        public void onStop() {
            heard.add("stop");
        }

        @Override
        public void onRelease() {
            heard.add("release");
        }

        @Override
        public void onComplete() {
            heard.add("complete");
        }
    }
}
