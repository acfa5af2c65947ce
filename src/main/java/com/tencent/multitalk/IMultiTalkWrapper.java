/*
 * Contract for a multi-talk voice engine: set up with a client ID, authorise, enter and exit a
 * room, and control mute and speaker.
 */
package com.tencent.multitalk;

public interface IMultiTalkWrapper {
    int initEngine(String clientId);

    int reqAuth(String reqCode);

    boolean enterMultiTalk(String roomId);

    boolean exitMultiTalk();

    boolean isMultiTalkReady();

    void setMultiTalkMute(boolean isMuteOn);

    void setMultiTalkSpeaker(boolean isSpeakerOn);

    void setClientMute(String clientId, boolean isMuteOn);
}
