/*
 * Voice body on top of LYTZFileMessageBody's local path. duration and audioUrl start as 0 and null
 * and are set after construction, while the reported type name is always VOICE.
 */
package com.brirador.cj.bean.msg;

/**
 * Voice file: its length in seconds and its uploaded url.
 */
public class LYTZVoiceMessageBody extends LYTZFileMessageBody {

    private int duration;
    private String audioUrl;

    public LYTZVoiceMessageBody(String path) {
        super(path);
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.VOICE.getName();
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
