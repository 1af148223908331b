/*
 * Thin static wrappers around AudioManager: each call looks up the audio service from the given
 * Context and reads or sets one stream. One method logs the maximum and current volume of six
 * streams. The rest read, set or zero the music and ring streams. The setters pass
 * FLAG_PLAY_SOUND, so the system plays its feedback sound when the volume changes.
 */
package com.melmerix.callassistant.helper;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

/**
 * Reads and changes the volume of the audio streams.
 */
public class RingVolumeUtil {

    /**
     * Writes each stream as max-current at error level under the tag RingUtil. Example: a music
     * stream at step 7 of 15 logs 15-7.
     */
    public static void logVolumes(Context context) {
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int callMaxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int callCurVolume = audioMgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        Log.e("RingUtil","通话音量值：" + callMaxVolume + "-" + callCurVolume);
        int systemMaxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        int systemCurVolume = audioMgr.getStreamVolume(AudioManager.STREAM_SYSTEM);
        Log.e("RingUtil","系统音量值：" + systemMaxVolume + "-" + systemCurVolume);
        int ringMaxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_RING);
        int ringCurVolume = audioMgr.getStreamVolume(AudioManager.STREAM_RING);
        Log.e("RingUtil","系统铃声值：" + ringMaxVolume + "-" + ringCurVolume);
        int musicMaxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int musicCurVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.e("RingUtil","音乐音量值：" + musicMaxVolume  + "-" + musicCurVolume);
        int alarmMaxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        int alarmCurVolume = audioMgr.getStreamVolume(AudioManager.STREAM_ALARM);
        Log.e("RingUtil","闹铃音量值：" + alarmMaxVolume + "-" + alarmCurVolume);
        int promptMaxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        int promptCurVolume = audioMgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        Log.e("RingUtil","提示声音音量值：" + promptMaxVolume + "-" + promptCurVolume);
    }

    /**
     * volume is in stream steps from 0 up to getMusicMaxVolume; the range is not checked here and
     * is left to AudioManager.
     */
    public static void setMusicVolume(Context context, int volume) {
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    }

    public static int getMusicVolume(Context context) {
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMusicMaxVolume(Context context) {
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * True only when the ring stream is at step 0; the ringer mode, such as vibrate, is not
     * consulted.
     */
    public static boolean isRingSilent(Context context) {
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int systemCurVolume = audioMgr.getStreamVolume(AudioManager.STREAM_RING);
        if (systemCurVolume == 0) {
            return true;
        }
        return false;
    }

    /**
     * Same effect as setRingVolume(context, 0).
     */
    public static void muteRing(Context context) {
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioMgr.setStreamVolume(AudioManager.STREAM_RING, 0, AudioManager.FLAG_PLAY_SOUND);
    }

    public static int getRingVolume(Context context) {
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioMgr.getStreamVolume(AudioManager.STREAM_RING);
    }

    /**
     * Uses the same step scale as getRingVolume, so a value read before muteRing can be passed
     * back here to restore it.
     */
    public static void setRingVolume(Context context, int volume) {
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioMgr.setStreamVolume(AudioManager.STREAM_RING, volume, AudioManager.FLAG_PLAY_SOUND);
    }
}
