/*
 * Tests the list of saved caller shows. The test saves a default show and one contact show, opens
 * MyCallerShowActivity through its start method, and checks that the default comes first. Each
 * deletion goes through the item's button and a confirm dialog. When the last show is deleted, the
 * activity shows a toast and finishes.
 */
package com.melmerix.callassistant.business.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melmerix.callassistant.business.call.CallTestSupport;
import com.melmerix.callassistant.business.call.repository.CallShowRepository;
import com.melmerix.callassistant.database.entity.CallerShowEntity;
import com.privevia.caller_show.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** My caller shows lists the saved shows, deletes one after confirming, and closes when none is left. */
@RunWith(RobolectricTestRunner.class)
public class MyCallerShowActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts from an empty repository, so the list holds exactly the two shows saved below.
        CallTestSupport.resetRepository();
    }

    @Test
    public void listsSavedShowsAndDeletesThem() {
        CallShowRepository repository = CallShowRepository.getInstance();
        CallerShowEntity byDefault = new CallerShowEntity();
        byDefault.videoPath = "/sdcard/a.mp4";
        repository.saveDefault(byDefault);
        CallerShowEntity forContact = new CallerShowEntity();
        forContact.phone = "13900000003";
        forContact.name = "张三";
        forContact.contactId = "3";
        forContact.videoPath = "/sdcard/b.mp4";
        repository.saveOrUpdate(forContact);

        // A plain host activity calls start(), and the intent it records is used to build the list
        // activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyCallerShowActivity.start(host);
        MyCallerShowActivity activity = Robolectric.buildActivity(MyCallerShowActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets the list load and bind before item views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.layout_refresh_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // The default show comes first and is labelled 默认来电秀. The contact show comes second, with
        // its number.
        assertEquals("默认来电秀", text(list, 0, R.id.tv_name));
        assertEquals("13900000003", text(list, 1, R.id.tv_phone));

        // Deleting position 0 removes the default show, leaving 张三's show in both the repository
        // and the adapter.
        deleteItem(list, 0);
        assertEquals(1, repository.getAll().size());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("张三", repository.getAll().get(0).name);

        // Deleting the last show leaves the repository empty, which shows the empty-list toast and
        // finishes the activity.
        deleteItem(list, 0);
        assertTrue(repository.getAll().isEmpty());
        assertEquals("来电秀列表为空，请设置来电秀！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * The item's button opens a confirm dialog. Only its positive button deletes, and the 100 ms
     * idle lets the list update.
     */
    private static void deleteItem(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_hangup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so
        // position must be on screen.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
