/*
 * Tests the incoming-call overlay driven by PHONE_STATE broadcasts. setUp empties the show
 * repository and installs one contact, so only the show saved in the test can match. A RINGING
 * broadcast carrying the contact's number is expected to add one CallerShowWidget window with the
 * contact's name, number and video, start vibration, mute the ring stream and raise the music
 * stream. An IDLE broadcast is expected to remove the window, stop vibration and restore both
 * volumes.
 */
package com.melmerix.callassistant.business.call.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.melmerix.callassistant.business.call.CallTestSupport;
import com.melmerix.callassistant.business.call.repository.CallShowRepository;
import com.melmerix.callassistant.business.call.view.CallerShowWidget;
import com.melmerix.callassistant.database.entity.CallerShowEntity;
import com.melmerix.callassistant.player.IjkVideoView;
import com.privevia.caller_show.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A PHONE_STATE broadcast opens the caller show over the incoming call and closes it again. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {

    /**
     * One number is shared by the contact row, the saved show and the broadcast extra, so the
     * lookup by phone finds this show.
     */
    private static final String NUMBER = "13800138000";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Empties the repository so shows saved by earlier tests cannot answer for this number.
        CallTestSupport.resetRepository();
        CallTestSupport.installContacts(new String[]{"7", "王小明", NUMBER, "wang xiao ming"});
    }

    @Test
    public void ringingShowsTheNumbersShowAndIdleClosesIt() {
        CallerShowEntity show = new CallerShowEntity();
        show.phone = NUMBER;
        show.name = "王小明";
        show.contactId = "7";
        show.title = "情侣1";
        show.videoPath = "/sdcard/CallAssistant/CALLER_SHOW/qinglv_1.mp4";
        // With this flag set, the test expects the ring stream to be muted and the music stream
        // raised while the show is up.
        show.setUseVideoRing(true);
        CallShowRepository.getInstance().saveOrUpdate(show);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Distinct starting volumes of 5 and 2, so the restore on IDLE can be told apart from any
        // default.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);

        // "incoming_number" is the literal key of TelephonyManager.EXTRA_INCOMING_NUMBER.
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", NUMBER));
        // Runs the receiver and the work it posts on the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        List<View> views = CallTestSupport.windowViews();
        assertEquals(1, views.size());
        CallerShowWidget widget = (CallerShowWidget) views.get(0);
        assertEquals("王小明", ((TextView) widget.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(NUMBER, ((TextView) widget.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(show.videoPath, ((IjkVideoView) widget.findViewById(R.id.ijkVideoView)).getUrl());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
        // Integer division: with a maximum of 15, the music stream is expected at 15 * 3 / 4 = 11.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        // After IDLE, the window must be gone and both streams back at 5 and 2.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(CallTestSupport.windowViews().isEmpty());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Builds a PHONE_STATE_CHANGED intent whose state extra is the given TelephonyManager state.
     */
    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }
}
