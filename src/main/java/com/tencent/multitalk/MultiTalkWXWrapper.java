/*
 * Implements the multi-talk contract with local state only. initEngine stores a client ID, reqAuth
 * succeeds once one is stored, and enterMultiTalk works only after a successful reqAuth. While a
 * room ID is set, a receiver turns the volume-key broadcasts into voice-call stream changes.
 * exitMultiTalk clears the room and unregisters that receiver.
 */
package com.tencent.multitalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * WX voice chat. No voice server exists here: the client ID, auth and room are kept locally, and
 * mute, speaker and volume go to the device's AudioManager.
 */
public class MultiTalkWXWrapper implements IMultiTalkWrapper {
    /**
     * Methods return these ordinals, so SUCCESS is 0 and FAIL is 1.
     */
    private static final int SUCCESS = MultiTalkInitErrType.MultiTalkInitErrTypeSuccess.ordinal();

    private static final int FAIL = MultiTalkInitErrType.MultiTalkInitErrTypeFail.ordinal();

    private final Context mContext;

    private final AudioManager mAudioManager;

    /**
     * Held in a set, so muting one client twice keeps a single entry, and unmuting an unknown ID
     * does nothing.
     */
    private final Set<String> mMutedClients = new HashSet<>();

    private String mClientId;

    private boolean mAuthed;

    /**
     * Null means not in a room. It also marks whether mVolumeReceiver is currently registered.
     */
    private String mRoomId;

    // Volume keys are broadcast by MainActivity while in a room; registered on enter, dropped on exit.
    private final BroadcastReceiver mVolumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action, which here can only be Down, lowers the volume. FLAG_SHOW_UI shows
            // the system volume panel.
            boolean up = MultiTalkAPI.BroadcastKeyCodeVolume_Up.equals(intent.getAction());
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    };

    public MultiTalkWXWrapper(Context context) {
        // Keeps the application context, so register and unregister go through the same long-lived
        // context whatever Context was passed in.
        mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public int initEngine(String clientId) {
        mClientId = clientId;
        return SUCCESS;
    }

    public int reqAuth(String reqCode) {
        // reqCode is not checked. Auth succeeds exactly when initEngine stored a non-null ID, so
        // after initEngine(null) reqAuth returns FAIL.
        mAuthed = mClientId != null;
        return mAuthed ? SUCCESS : FAIL;
    }

    public boolean enterMultiTalk(String roomId) {
        if (!mAuthed) {
            return false;
        }
        // Registers only on the first enter. Entering another room while already in one just swaps
        // the ID, so the receiver is never registered twice.
        if (mRoomId == null) {
            IntentFilter filter = new IntentFilter(MultiTalkAPI.BroadcastKeyCodeVolume_Up);
            filter.addAction(MultiTalkAPI.BroadcastKeyCodeVolume_Down);
            mContext.registerReceiver(mVolumeReceiver, filter);
        }
        mRoomId = roomId;
        return true;
    }

    public boolean exitMultiTalk() {
        // Without a room this returns false before unregistering, so unregisterReceiver is never
        // called for a receiver that is not registered.
        if (mRoomId == null) {
            return false;
        }
        mContext.unregisterReceiver(mVolumeReceiver);
        mRoomId = null;
        return true;
    }

    public boolean isMultiTalkReady() {
        // Ready means inside a room, not merely authorised.
        return mRoomId != null;
    }

    public void setMultiTalkMute(boolean isMuteOn) {
        mAudioManager.setMicrophoneMute(isMuteOn);
    }

    public void setMultiTalkSpeaker(boolean isSpeakerOn) {
        mAudioManager.setSpeakerphoneOn(isSpeakerOn);
    }

    public void setClientMute(String clientId, boolean isMuteOn) {
        if (isMuteOn) {
            mMutedClients.add(clientId);
        } else {
            mMutedClients.remove(clientId);
        }
    }
}
