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
