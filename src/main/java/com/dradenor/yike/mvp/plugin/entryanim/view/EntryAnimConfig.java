/*
 * Plain settings holder for an entry animation: title and subtitle text, three URL fields, a media
 * type and two millisecond timings. Each value is set and read through its own setter and getter,
 * and no method reads another field.
 */
package com.dradenor.yike.mvp.plugin.entryanim.view;

public final class EntryAnimConfig {

    public enum MediaType {
        LOT, IMG
    }

    /**
     * Every string starts empty rather than null, the type starts as IMG and both timings start at
     * zero, so a fresh instance reads as an image entry with no delay.
     */
    private String title = "";
    private String subtitle = "";
    private String imageUrl = "";
    private String lottieUrl = "";
    private String jsonUrl = "";
    private MediaType type = MediaType.IMG;
    private long delayMillis;
    private long durationMillis;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLottieUrl() {
        return lottieUrl;
    }

    public void setLottieUrl(String lottieUrl) {
        this.lottieUrl = lottieUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    public MediaType getType() {
        return type;
    }

    /**
     * Setters store values as given, with no null or range checks; negative timings are kept too.
     */
    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public long getDurationMillis() {
        return durationMillis;
    }
}
