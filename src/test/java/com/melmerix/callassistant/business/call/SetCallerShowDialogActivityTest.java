/*
 * Exercises the set-caller-show sheet against the content server and a freshly reset
 * CallShowRepository. A plain host activity launches the sheet through open, which builds the
 * activity from the intent that start sent, and show builds the entry being set. One test
 * downloads and saves a default show, then adds one row per picked contact. The other makes the
 * download fail and checks that nothing is saved and that a retry is offered.
 */
package com.melmerix.callassistant.business.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melmerix.callassistant.api.domain.CallShowDO;
import com.melmerix.callassistant.base.StoragePaths;
import com.melmerix.callassistant.business.call.model.ContactModel;
import com.melmerix.callassistant.business.call.repository.CallShowRepository;
import com.melmerix.callassistant.database.entity.CallerShowEntity;
import com.privevia.caller_show.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import stubs.ContentServer;

/** Set a caller show: download, then the default row or one row per picked contact; a failed download. */
@RunWith(RobolectricTestRunner.class)
public class SetCallerShowDialogActivityTest {

    private ContentServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        // Resetting before each test keeps the repository from reusing a previous test's database.
        CallTestSupport.resetRepository();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void downloadsAndSavesDefaultThenOneRowPerPickedContact() {
        CallShowDO show = show("http://media-bucket.example/callershow/qinglv/qinglv_1.mp4");
        SetCallerShowDialogActivity sheet = open(show);
        sheet.findViewById(R.id.btn_set_show).performClick();
        CallShowRepository repository = CallShowRepository.getInstance();
        // Saving happens after an asynchronous download, so the test polls for the default row.
        CallTestSupport.waitUntil("saved", () -> repository.getDefault() != null);

        CallerShowEntity saved = repository.getDefault();
        // The saved video must be the whole file: its length equals that of the server's copy.
        assertEquals(server.fileFor(show.url_video).length(), new File(saved.videoPath).length());
        assertEquals("情侣1", saved.title);
        // The title and category come from the CallShowDO given to the sheet.
        assertEquals("1", saved.catId);
        assertTrue(saved.isUseVideoRing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("来电秀设置成功", ((TextView) done.findViewById(R.id.tv_message)).getText().toString());
        done.findViewById(R.id.btn_negative).performClick();
        assertTrue(sheet.isFinishing());

        SetCallerShowDialogActivity second = open(show);
        second.findViewById(R.id.rb_set_contact_show).performClick();
        // Picking contacts goes through ContactSelectActivity for a result, which is fed back here
        // under the same extra key that activity returns.
        ShadowActivity.IntentForResult pick = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(ContactSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<ContactModel> chosen = new ArrayList<>();
        chosen.add(new ContactModel(3, "张三", "Z", "13900000003"));
        chosen.add(new ContactModel(4, "李四", "L", "13900000004"));
        shadowOf(second).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("contact_select_tag", chosen));
        assertEquals("设置给【张三、李四】联系人",
                ((TextView) second.findViewById(R.id.rb_set_contact_show)).getText().toString());
        second.findViewById(R.id.rb_keep_default_ring).performClick();
        second.findViewById(R.id.btn_set_show).performClick();

        // Three rows: the default from the first save plus one per picked contact. The asserts
        // follow the click directly, so this path saves without waiting for a download.
        assertEquals(3, repository.getAll().size());
        CallerShowEntity forZhang = repository.findByPhone("13900000003");
        assertEquals("张三", forZhang.name);
        assertEquals("3", forZhang.contactId);
        // Contact rows reuse the downloaded file, and choosing to keep the default ring turns the
        // video ring off.
        assertEquals(saved.videoPath, forZhang.videoPath);
        assertFalse(forZhang.isUseVideoRing());
        assertEquals("李四", repository.findByPhone("13900000004").name);
    }

    @Test
    public void failedDownloadSaysSoSavesNothingAndRetries() throws Exception {
        SetCallerShowDialogActivity sheet = open(show("http://media-bucket.example/callershow/none/missing.mp4"));
        sheet.findViewById(R.id.btn_set_show).performClick();
        // Reporting progress before the failure lets the test check that a partly fetched file is
        // not left behind.
        sheet.updateDownloadProgress(40); // part of the file came before the download failed
        CallTestSupport.waitUntil("failure", () -> "来电秀视频下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the set button is shown again so the user can retry.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.btn_set_show).getVisibility());

        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("来电秀下载失败，请检查网络后重试",
                ((TextView) failed.findViewById(R.id.tv_message)).getText().toString());
        assertTrue(CallShowRepository.getInstance().getAll().isEmpty());
        assertNull(CallShowRepository.getInstance().getDefault());
        assertFalse(new File(StoragePaths.callerShowDir, "missing.mp4").exists());

        // Without this pause the retry tap would land inside the button's one-second guard and be
        // ignored.
        Thread.sleep(1100); // the set button ignores taps within a second of the last one
        failed.findViewById(R.id.btn_positive).performClick();
        // A retry shows a new dialog, so the wait ends once the latest dialog differs from the
        // failure one.
        CallTestSupport.waitUntil("retry", () -> ShadowDialog.getLatestDialog() != failed);
        assertFalse(sheet.isFinishing());
        sheet.findViewById(R.id.iv_close).performClick();
        assertTrue(sheet.isFinishing());
    }

    private SetCallerShowDialogActivity open(CallShowDO show) {
        SetCallerShowDialogActivity.start(host, show);
        // The sheet is built from the intent that start sent through the host, so it gets the real
        // extras.
        return Robolectric.buildActivity(SetCallerShowDialogActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static CallShowDO show(String url) {
        CallShowDO show = new CallShowDO();
        show.title = "情侣1";
        show.category_id = "1";
        show.url_video = url;
        return show;
    }
}
