/*
 * Checks the caller-show preview end to end. The test taps the third item of the QinglvFragment
 * grid on a freshly built CallerShowActivity and builds ShowDetailActivity from the intent that
 * tap started. It checks that the preview opens on that item, plays its video and shows its title.
 * A double tap is then expected to add the item to the LocalCallFragment list, and a long vertical
 * drag to finish the preview. The touch helper builds events whose raw and local x differ, and
 * findVideo walks the view tree for the player.
 */
package com.melmerix.callassistant.business.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaren.lib.view.LikeView;
import com.melmerix.callassistant.api.domain.CallShowDO;
import com.melmerix.callassistant.business.call.adapter.CallShowAdapter;
import com.melmerix.callassistant.business.call.fragment.LocalCallFragment;
import com.melmerix.callassistant.business.call.fragment.QinglvFragment;
import com.melmerix.callassistant.player.IjkVideoView;
import com.privevia.caller_show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubs.ContentServer;

/** The preview opens on the tapped show and plays it; a double tap makes it a favourite; a swipe closes it. */
@RunWith(RobolectricTestRunner.class)
public class ShowDetailActivityTest {

    @Test
    public void opensOnTappedShowDoubleTapFavouritesAndSwipeCloses() throws Exception {
        ContentServer.start();
        String url = "http://media-bucket.example/callershow/qinglv/qinglv_3.mp4";
        // Registers the item's video URL with a 1000 ms duration and no preparation delay, so the
        // shadow player can prepare it and report playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        CallerShowActivity home = Robolectric.buildActivity(CallerShowActivity.class).setup().get();
        RecyclerView grid = CallerShowActivityTest.findRecycler(
                CallerShowActivityTest.findFragmentView(home, QinglvFragment.class));
        CallShowAdapter adapter = (CallShowAdapter) grid.getAdapter();
        // Waits for the first page of six items to load; position 2 below needs it.
        CallTestSupport.waitUntil("page 1", () -> adapter.getItems().size() == 6);
        CallShowDO tapped = (CallShowDO) adapter.getItems().get(2);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        // Robolectric only records the started intent, so the detail activity is built from it by
        // hand.
        Intent started = shadowOf(home).getNextStartedActivity();
        ShowDetailActivity activity = Robolectric.buildActivity(ShowDetailActivity.class, started).setup().get();
        // Lets 200 ms of posted main-thread work run, which is when the pager moves to the tapped
        // item and the video starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        IjkVideoView video = findVideo(activity.getWindow().getDecorView());
        assertEquals(url, video.getUrl());
        assertTrue(video.isPlaying());
        View wrapper = (View) video.getParent();
        // The title is looked up inside the page that holds this video, so it belongs to the page
        // shown and not to a neighbour.
        View page = (View) wrapper.getParent();
        assertEquals(tapped.title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // Two down/up pairs in quick succession, at the same point, make a double tap.
        touch(wrapper, MotionEvent.ACTION_DOWN, 300);
        touch(wrapper, MotionEvent.ACTION_UP, 300);
        touch(wrapper, MotionEvent.ACTION_DOWN, 300);
        touch(wrapper, MotionEvent.ACTION_UP, 300);
        assertTrue(((LikeView) page.findViewById(R.id.checked_likeView)).isChecked());

        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Runs the pending work of the tab switch so the favourites fragment loads its list.
        shadowOf(Looper.getMainLooper()).idle();
        CallShowAdapter favourites = (CallShowAdapter) CallerShowActivityTest.findRecycler(
                CallerShowActivityTest.findFragmentView(home, LocalCallFragment.class)).getAdapter();
        assertEquals(1, favourites.getItems().size());
        assertEquals(tapped.url_video, ((CallShowDO) favourites.getItems().get(0)).url_video);

        // The down at y 100 and the up at y 500 make a 400 px vertical move, which is expected to
        // close the preview.
        touch(wrapper, MotionEvent.ACTION_DOWN, 100);
        touch(wrapper, MotionEvent.ACTION_UP, 500);
        assertTrue(activity.isFinishing());
    }

    /** A touch at x 100 in the view, which starts 200 px from the screen's left edge. */
    private static void touch(View view, int action, float y) {
        // Down time and event time are both now, so each event starts its own timing and carries
        // almost no elapsed time.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 300, y, 0);
        event.setLocation(100, y);
        view.dispatchTouchEvent(event);
        // Dispatch is synchronous, so the event can go back to the pool right after it.
        event.recycle();
    }

    /**
     * Depth-first search that returns the first IjkVideoView under view, or null if there is none.
     */
    private static IjkVideoView findVideo(View view) {
        if (view instanceof IjkVideoView) {
            return (IjkVideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IjkVideoView found = findVideo(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
