package com.baidu.homework.livecommon.helper;

/**
 * Layout of the three-screen playback: with the split screen, the video on the left and a chat
 * column on the right (the teacher's video on top of it); without it, the chat fills the page.
 * A size of -1 means "fill the parent".
 */
public final class CollectionUtils {
    /** Share of the width the chat column takes in split mode. */
    public static final float CHAT_SHARE = 0.3f;

    private CollectionUtils() {
    }

    public static class SizeInfo {
        public float topHeight;
        public float videoWidth;
        public float width;
        public float height;
        public float chatWidth;
        public float chatHeight;

        public boolean isSameAs(SizeInfo other) {
            return other != null && other.topHeight == topHeight && other.videoWidth == videoWidth
                    && other.width == width && other.height == height && other.chatWidth == chatWidth
                    && other.chatHeight == chatHeight;
        }
    }

    public static SizeInfo computeSize(boolean split, int screenWidth, int screenHeight, int avatarWidth, int avatarHeight) {
        SizeInfo info = new SizeInfo();
        if (!split || screenWidth <= 0) {
            info.topHeight = 0;
            info.videoWidth = 0;
            info.width = -1;
            info.height = -1;
            info.chatWidth = -1;
            info.chatHeight = -1;
            return info;
        }
        float chatWidth = (int) (screenWidth * CHAT_SHARE);
        float videoWidth = screenWidth - chatWidth;
        float videoHeight = (int) (videoWidth * 9 / 16);
        info.videoWidth = videoWidth;
        info.width = videoWidth;
        info.height = screenHeight > 0 && videoHeight > screenHeight ? -1 : videoHeight;
        info.chatWidth = chatWidth;
        info.chatHeight = -1;
        info.topHeight = avatarWidth > 0 && avatarHeight > 0 ? (int) (chatWidth * avatarHeight / avatarWidth) : 0;
        return info;
    }
}
