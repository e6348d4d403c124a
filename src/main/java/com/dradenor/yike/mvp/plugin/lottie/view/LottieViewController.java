package com.dradenor.yike.mvp.plugin.lottie.view;

public interface LottieViewController {

    /**
     * 是否正在播放动效
     * @return true正在播放
     * */
    boolean isPlaying();

    /**
     * 设置ppt布局
     */
    void setPptLayout(boolean isLayout);

    /**
     * LottieViewManager treats the type as a LottieAnimType type value.
     */
    void play(int type);

    /** The same as {@link #isPlaying}. */
    default boolean isShowing() {
        return isPlaying();
    }

    /** Lays the animation out over the full-screen (scaled) room or the normal one. */
    default void setFullScreen(boolean fullScreen) {
        setPptLayout(fullScreen);
    }
}
