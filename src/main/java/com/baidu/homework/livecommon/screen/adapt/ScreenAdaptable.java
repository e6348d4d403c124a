package com.baidu.homework.livecommon.screen.adapt;

/** A page that lays itself out for a design width and asks for a transparent status bar. */
public interface ScreenAdaptable {
    boolean isTransparentStatusBar();

    /** The width, in dp, the page's layout was designed for. */
    int getDesignWidth();

    /** Whether the adaptation is applied while previewing. */
    boolean isAutoPreviewEnabled();
}
