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
}
