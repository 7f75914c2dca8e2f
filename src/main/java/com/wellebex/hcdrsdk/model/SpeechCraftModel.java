/*
 * Plain data bean describing one script entry: its id, text, font color, keyword, audio URL,
 * options, type, an audio-play flag and a wait time. Each value is stored exactly as given through
 * its setter, with no parsing or validation. The id and wait time are ints that default to 0, and
 * every other field is a String that stays null until set.
 */
package com.wellebex.hcdrsdk.model;

public class SpeechCraftModel {
    // 话术id
    private int speechCraftId;
    // 话术内容
    private String speechCraftContent;
    // 话术字体颜色
    private String speechCraftFontColor;
    // 话术关键字
    private String speechCraftKeyword;

    // 话术音频url
    private String speechCraftAudioUrl;

    // 话术选项
    private String speechCraftOptions;

    // 话术类型
    private String speechCraftType;

    // 播放音频
    private String audioPlay;

    // 等待时间
    private int waitTime = 0;

    public int getSpeechCraftId() {
        return speechCraftId;
    }

    public void setSpeechCraftId(int speechCraftId) {
        this.speechCraftId = speechCraftId;
    }

    public String getSpeechCraftContent() {
        return speechCraftContent;
    }

    public void setSpeechCraftContent(String speechCraftContent) {
        this.speechCraftContent = speechCraftContent;
    }

    public String getSpeechCraftFontColor() {
        return speechCraftFontColor;
    }

    public void setSpeechCraftFontColor(String speechCraftFontColor) {
        this.speechCraftFontColor = speechCraftFontColor;
    }

    public String getSpeechCraftKeyword() {
        return speechCraftKeyword;
    }

    public void setSpeechCraftKeyword(String speechCraftKeyword) {
        this.speechCraftKeyword = speechCraftKeyword;
    }

    public String getSpeechCraftAudioUrl() {
        return speechCraftAudioUrl;
    }

    public void setSpeechCraftAudioUrl(String speechCraftAudioUrl) {
        this.speechCraftAudioUrl = speechCraftAudioUrl;
    }

    /**
     * The options are kept as one raw String, and splitting them into choices is left to callers.
     */
    public String getSpeechCraftOptions() {
        return speechCraftOptions;
    }

    public void setSpeechCraftOptions(String speechCraftOptions) {
        this.speechCraftOptions = speechCraftOptions;
    }

    public String getSpeechCraftType() {
        return speechCraftType;
    }

    public void setSpeechCraftType(String speechCraftType) {
        this.speechCraftType = speechCraftType;
    }

    /**
     * The audio-play flag is a String, not a boolean, so callers compare its text.
     */
    public String getAudioPlay() {
        return audioPlay;
    }

    public void setAudioPlay(String audioPlay) {
        this.audioPlay = audioPlay;
    }

    public int getWaitTime() {
        return waitTime;
    }

    /**
     * No range check is applied, so zero or negative values are stored unchanged.
     */
    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }
}
