// Stand-in for the cloud IM/VoIP SDK (com.yuntongxun.ecsdk): written from the app's calls, see README.
package com.yuntongxun.ecsdk;

/**
 * Call settings. Calls play no audio here, so the tones and audio settings are only kept; mute
 * and loudspeaker keep their state for the call screen to read back.
 */
public class ECVoIPSetupManager {
    public enum AudioType { AUDIO_EC }

    public enum AudioMode { EC_Conference }

    private String incomingRing;
    private String outgoingRing;
    private String busyTone;
    private boolean echoCancel;
    private volatile boolean mute;
    private volatile boolean loudSpeaker;
    private volatile VoIPCallUserInfo userInfo;

    ECVoIPSetupManager() {
    }

    public void setInComingRingUrl(boolean enabled, String url) {
        incomingRing = enabled ? url : null;
    }

    public void setOutGoingRingUrl(boolean enabled, String url) {
        outgoingRing = enabled ? url : null;
    }

    public void setBusyRingTone(boolean enabled, String url) {
        busyTone = enabled ? url : null;
    }

    public void setAudioConfigEnabled(AudioType type, boolean enabled, AudioMode mode) {
        echoCancel = enabled;
    }

    /** The caller's name and number for the next outgoing call. */
    public void setVoIPCallUserInfo(VoIPCallUserInfo info) {
        userInfo = info;
    }

    VoIPCallUserInfo getVoIPCallUserInfo() {
        return userInfo;
    }

    public boolean getMuteStatus() {
        return mute;
    }

    public void setMute(boolean on) {
        mute = on;
    }

    public boolean getLoudSpeakerStatus() {
        return loudSpeaker;
    }

    public void enableLoudSpeaker(boolean on) {
        loudSpeaker = on;
    }
}
