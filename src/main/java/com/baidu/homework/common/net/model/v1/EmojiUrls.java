package com.baidu.homework.common.net.model.v1;

/**
 * Picture of an emoji: a still image (png) and, for animated ones, a Lottie file (json).
 */
public class EmojiUrls {
    /** 1 when the emoji is animated. */
    public int animation;
    public Urls urls = new Urls();

    public static class Urls {
        public String png;
        public String json;
    }

    public boolean isAnimation() {
        return animation == 1;
    }

    /** The file to show: the animation for animated emojis, else the image; never null. */
    public String getUrl() {
        String url = isAnimation() ? urls.json : urls.png;
        return url == null ? "" : url;
    }

    @Override
    public String toString() {
        return "{\"animation\":" + animation + ",\"png\":\"" + urls.png + "\",\"json\":\"" + urls.json + "\"}";
    }
}
