/*
 * Overlay that plays the resolved video for the calling number, labelled with the number and the
 * matching contact name. createView picks the show, sets up sound and starts vibration. onHidden
 * stops playback, restores the saved volumes and stops vibration. The two methods share callShow
 * and the volume fields, so onHidden relies on createView having run first.
 */
package com.melmerix.callassistant.business.call.window;

import android.view.View;

import com.privevia.assemble.util.LogUtil;
import com.melmerix.callassistant.base.CallApplication;
import com.melmerix.callassistant.business.call.model.ContactModel;
import com.melmerix.callassistant.business.call.repository.CallShowRepository;
import com.melmerix.callassistant.business.call.view.CallerShowWidget;
import com.melmerix.callassistant.database.entity.CallerShowEntity;
import com.melmerix.callassistant.helper.RingVolumeUtil;
import com.melmerix.callassistant.helper.VibrateUtil;
import com.melmerix.callassistant.util.ContactsHelper;

public class CallerShowWindow extends BaseCallWindow {
    private CallerShowWidget widget;
    private int previousVolume;
    private int previousMusicVolume;
    private CallerShowEntity callShow;

    @Override
    View createView() {
        widget = new CallerShowWidget(CallApplication.getAppContext());
        widget.setPhone(phone);
        ContactModel contact = ContactsHelper.findContactByNumber(phone);
        // Stays null when the number matches no contact.
        String name = null;
        if (contact != null) {
            name = contact.getContactName();
        }
        widget.setName(name);
        callShow = CallShowRepository.getInstance().resolveForPhone(phone);
        LogUtil.log("findCallerShow:" + callShow.toString());

        widget.play(callShow.videoPath);
        // When the video serves as the ringtone and the ringer is silent, the video stays muted.
        // Otherwise the ring volume is saved, the ringer is muted and music is set to three
        // quarters of its maximum; for example, a maximum of 15 gives 15*3/4 = 11 by integer
        // division.
        if (callShow.isUseVideoRing()) {
            // Saved so onHidden can put the music volume back.
            previousMusicVolume = RingVolumeUtil.getMusicVolume(CallApplication.getAppContext());
            if (RingVolumeUtil.isRingSilent(CallApplication.getAppContext())) {
                widget.setMute(true);
            } else {
                previousVolume = RingVolumeUtil.getRingVolume(CallApplication.getAppContext());
                RingVolumeUtil.muteRing(CallApplication.getAppContext());
                int max = RingVolumeUtil.getMusicMaxVolume(CallApplication.getAppContext());
                RingVolumeUtil.setMusicVolume(CallApplication.getAppContext(), max * 3 / 4);
                widget.setMute(false);
            }
        } else {
            // When the video is not the ringtone it plays muted and the ringer volume is left
            // untouched.
            widget.setMute(true);
        }

        VibrateUtil.startVibrate();
        return widget;
    }

    @Override
    void onHidden() {
        if (widget != null) {
            widget.stop();
        }

        // Puts back the ring and music volumes saved in createView.
        if (callShow.isUseVideoRing()) {
            RingVolumeUtil.setRingVolume(CallApplication.getAppContext(), previousVolume);
            RingVolumeUtil.setMusicVolume(CallApplication.getAppContext(), previousMusicVolume);
        }

        VibrateUtil.stopVibrate();
    }

    @Override
    void onShown() {

    }
}
