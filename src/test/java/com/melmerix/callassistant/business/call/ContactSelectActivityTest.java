/*
 * Feeds the contact picker a fake phone book through CallTestSupport.installContacts. It then
 * checks the letter index, the header-plus-contact rows, toggling a selection, and the Parcelable
 * list handed back as the activity result. tapRow clicks a row's view and lets the main looper
 * run, so each selection is applied before the next check.
 */
package com.melmerix.callassistant.business.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melmerix.callassistant.business.call.model.ContactModel;
import com.melmerix.callassistant.business.call.view.SlideBarIconFontView;
import com.privevia.caller_show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Pick contacts from the phone book under letter headers; the chosen ones come back. */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectActivityTest {

    @Test
    public void listsContactsUnderLettersAndReturnsThePicked() {
        // before any contacts are in, a touch on the empty index bar does nothing
        ContactSelectActivity empty = Robolectric.buildActivity(ContactSelectActivity.class).setup().get();
        SlideBarIconFontView bar = empty.findViewById(R.id.slide_bar);
        // dispatchTouchEvent returns false, so the index bar does not consume a touch while it has
        // no letters.
        assertFalse(bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 2f, 0)));

        CallTestSupport.installContacts(
                new String[]{"5", "王五", null, "wang wu"}, // a phone row without a number is left out
                new String[]{"1", "Alice", "111", "Alice"},
                new String[]{"2", "李四", "222", "li si"},
                new String[]{"3", "刘备", "333", "liu bei"},
                new String[]{"4", "张三", "444", "zhang san"});
        // The permission is granted between the two launches: the first activity ran without it
        // and the second runs with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        ContactSelectActivity activity = Robolectric.buildActivity(ContactSelectActivity.class).setup().get();
        // Idling 100 ms of looper time lets the posted loading work finish before the list is
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        List<String> letters = new ArrayList<>();
        for (SlideBarIconFontView.IndexItem item : ((SlideBarIconFontView) activity.findViewById(R.id.slide_bar)).getIndexs()) {
            letters.add(item.getText());
        }
        // Alice gives A, 李四 and 刘备 share L through their sort keys, and 张三 gives Z.
        assertEquals("[A, L, Z]", letters.toString());
        RecyclerView list = activity.findViewById(R.id.cs_contact_rv);
        // Seven rows: three letter headers plus four contacts. The positions run A, Alice, L, 李四,
        // 刘备, Z, 张三, so 张三 sits at 6 and 李四 at 3.
        assertEquals(7, list.getAdapter().getItemCount());

        int decorations = list.getItemDecorationCount();
        tapRow(list, 6); // 张三
        tapRow(list, 6); // and off again: the room kept below the list for the confirm bar goes
        // Deselecting the only pick must remove the extra decoration again, leaving the count as
        // it was before.
        assertEquals(decorations, list.getItemDecorationCount());
        tapRow(list, 6);
        tapRow(list, 3); // 李四
        TextView confirm = activity.findViewById(R.id.cs_contact_confirm_tv);
        assertEquals("确认选择(2)", confirm.getText().toString());
        confirm.performClick();

        // The result does not follow tap order: 张三 was tapped first, yet 李四 comes back first.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<ContactModel> picked = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("contact_select_tag");
        assertEquals(2, picked.size());
        assertEquals("李四", picked.get(0).getContactName());
        assertEquals("444", picked.get(1).getNumber());
    }

    private static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
