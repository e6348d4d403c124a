package com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds one chat line's sender name, color and message; each field stays null until its setter
 * runs.
 */
public class ChatTextInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    private String color;
    private String message;

    /** Same as {@link #setName(String)}: the hot word shown. */
    public void setWord(String word) {
        setName(word);
    }

    /** Same as {@link #setMessage(String)}: the text the hot word sends. */
    public void setInner(String inner) {
        setMessage(inner);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
