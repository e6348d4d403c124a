package com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model;

import android.view.ViewGroup;

import java.util.HashMap;

public interface ChatViewCache {
    boolean isEmojiShowing();
    boolean isHotShowing();
    /**
     * Implementations that never hide report false by default.
     */
    default boolean isHidden(){return false;}
    HashMap<String, ViewGroup> getViewCache();

}
