/*
 * Pins down the lookup that picks a caller show for a phone number. A show saved for that number
 * wins. Otherwise the default show answers, and with neither there is no show and no overlay
 * window. Saving again replaces the earlier default or the earlier show for the same number
 * instead of adding a row.
 */
package com.melmerix.callassistant.business.call.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melmerix.callassistant.business.call.CallTestSupport;
import com.melmerix.callassistant.business.call.listener.IncomingCallListener;
import com.melmerix.callassistant.database.entity.CallerShowEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rule the incoming-call screen rests on: which caller show a number gets. */
@RunWith(RobolectricTestRunner.class)
public class CallShowRepositoryTest {

    private CallShowRepository repository;

    @Before
    public void setUp() throws Exception {
        CallTestSupport.resetRepository();
        repository = CallShowRepository.getInstance();
    }

    @Test
    public void numberGetsItsOwnShowElseTheDefaultElseNone() {
        assertNull(repository.resolveForPhone("10086"));
        // With no show at all, an incoming call must add no window.
        IncomingCallListener.getInstance().onIncomingCall("10086");
        assertTrue(CallTestSupport.windowViews().isEmpty());

        repository.saveDefault(show("默认", null));
        repository.saveDefault(show("默认2", null));
        repository.saveOrUpdate(show("联系人", "10086"));
        repository.saveOrUpdate(show("联系人2", "10086"));

        // Four saves leave two rows, because each second save replaces the first of its kind.
        assertEquals(2, repository.getAll().size());
        assertEquals("联系人2", repository.resolveForPhone("10086").title);
        // 10010 has no show of its own, so the default answers, and isDefault recognises it as
        // that.
        assertEquals("默认2", repository.resolveForPhone("10010").title);
        assertTrue(repository.isDefault(repository.resolveForPhone("10010")));
    }

    /**
     * A null phone gives a default-style entity with no name and no contact id. The path comes
     * from the title, e.g. "默认" gives "/sdcard/默认.mp4".
     */
    private static CallerShowEntity show(String title, String phone) {
        CallerShowEntity entity = new CallerShowEntity();
        entity.title = title;
        entity.phone = phone;
        entity.name = phone == null ? null : "张三";
        entity.contactId = phone == null ? null : "3";
        entity.videoPath = "/sdcard/" + title + ".mp4";
        return entity;
    }
}
