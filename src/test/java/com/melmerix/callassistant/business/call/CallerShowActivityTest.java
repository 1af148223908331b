/*
 * Drives the caller-show browser end to end under Robolectric with the content server running. The
 * single test opens the activity and uses the static helpers to find the tab's fragment and its
 * RecyclerView. It waits for paging through CallTestSupport.waitUntil, then checks that switching
 * tabs keeps the loaded items and that declining the permission dialog opens the accessibility
 * permission screen.
 */
package com.melmerix.callassistant.business.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melmerix.callassistant.api.domain.CallShowDO;
import com.melmerix.callassistant.business.call.adapter.CallShowAdapter;
import com.melmerix.callassistant.business.call.fragment.QinglvFragment;
import com.privevia.caller_show.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.ContentServer;

/** Browse caller shows by category, first page from the content server, load more, permission nag. */
@RunWith(RobolectricTestRunner.class)
public class CallerShowActivityTest {

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
    }

    @Test
    public void categoryTabShowsFirstPageAndLoadMoreAppendsSecond() {
        CallerShowActivity activity = Robolectric.buildActivity(CallerShowActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(11, tabs.getTabCount());
        assertEquals("收藏", tabs.getTabAt(0).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager starts on index 1, not on the first tab, and that page is the QinglvFragment
        // looked up below.
        assertEquals(1, pager.getCurrentItem());

        View page = findFragmentView(activity, QinglvFragment.class);
        RecyclerView list = findRecycler(page);
        CallShowAdapter adapter = (CallShowAdapter) list.getAdapter();
        // Page one holds six entries; the adapter fills asynchronously, so the size is polled.
        CallTestSupport.waitUntil("page 1", () -> adapter.getItems().size() == 6);
        assertEquals("情侣1", ((CallShowDO) adapter.getItems().get(0)).title);

        // Scrolling 2000 px reaches the end of the list and triggers the next page, which adds two
        // entries for a total of eight.
        list.scrollBy(0, 2000);
        CallTestSupport.waitUntil("load more", () -> adapter.getItems().size() == 8);
        List<?> items = adapter.getItems();
        // Position 6 is the first item of page two, coming after the six from page one.
        assertEquals("情侣7", ((CallShowDO) items.get(6)).title);

        // Leaving for 游戏 drops this tab's view; back on it, the kept items are not fetched again.
        pager.setCurrentItem(10, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(1, false);
        // Waiting on a clock condition just runs the looper for a full second, long enough for any
        // refetch to land before the count is checked.
        long settled = System.currentTimeMillis() + 1000;
        CallTestSupport.waitUntil("a second", () -> System.currentTimeMillis() > settled);
        assertEquals(8, adapter.getItems().size());

        // The latest dialog is the permission prompt; its negative button leads to the next
        // started activity.
        Dialog nag = ShadowDialog.getLatestDialog();
        nag.findViewById(R.id.btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.taltazo.permission.accessibilitypermission.PermissionAccessActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    static View findFragmentView(CallerShowActivity activity, Class<?> type) {
        return findFragment(activity.getSupportFragmentManager(), type).getView();
    }

    /** The fragment of that type in the manager or, the tab pages, in a fragment's own manager. */
    static android.support.v4.app.Fragment findFragment(android.support.v4.app.FragmentManager manager, Class<?> type) {
        // Searches only the top level and one level of child managers and returns the first
        // instance found; no match throws AssertionError.
        for (android.support.v4.app.Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            for (android.support.v4.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView findRecycler(View view) {
        // Depth-first search that returns the first RecyclerView it meets, the view itself
        // included, or null when there is none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
