/*
 * Exposes chat view state through chains of forwarding defaults. isEmojiShowing falls through
 * isExpandableShown to isAnimationShowing, and getViewCache falls through getContainerMap to
 * getViewGroups, so overriding any later link answers every earlier name.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model;

import android.view.ViewGroup;

import java.util.HashMap;

public interface ChatViewCache {
    default boolean isEmojiShowing(){return isExpandableShown();}
    default boolean isHotShowing(){return isControlBarMiniMode();}
    default boolean isHidden(){return isChatDisabled();}
    default HashMap<String, ViewGroup> getViewCache(){return getContainerMap();}

    /* The names the room's implementations answer under; unanswered ones report false / null. */
    default boolean isExpandableShown(){return isAnimationShowing();}
    default boolean isAnimationShowing(){return false;}
    default boolean isControlBarMiniMode(){return false;}
    default boolean isChatDisabled(){return false;}
    default HashMap<String, ViewGroup> getContainerMap(){return getViewGroups();}
    /**
     * This is the end of the view-map chain; with no override getViewCache returns null, so
     * callers must check the result.
     */
    default HashMap<String, ViewGroup> getViewGroups(){return null;}

}
