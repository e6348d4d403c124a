/*
 * Collects what a page hands to the debug plugin through chained setters: listeners for files,
 * signals, URL jumps, extra info and a test view, plus ignored signal codes and code-to-name
 * labels. Every setter stores its argument and returns the same builder, and `build` returns that
 * same instance rather than a copy.
 */
package com.work.debugplugin.api.config;

import com.work.debugplugin.api.listener.ExtraInfoProvider;
import com.work.debugplugin.api.listener.FileActionListener;
import com.work.debugplugin.api.listener.SignalListener;
import com.work.debugplugin.api.listener.UrlJumpListener;
import com.work.debugplugin.api.listener.ViewProvider;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/** What a page hands to the debug plugin: its listeners, ignored signal codes and signal names. */
public class DebugConfigBuilder {
    public FileActionListener fileActionListener;
    /**
     * Starts as an empty list, so reading it never yields null unless `setIgnoredCodes(null)` is
     * called; the setter replaces the list reference instead of copying it.
     */
    public LinkedList<Integer> ignoredCodes = new LinkedList<>();
    /**
     * `LinkedHashMap` keeps the order in which names were put, so code-to-name pairs are listed
     * back in insertion order.
     */
    public LinkedHashMap<Integer, String> messageTypeNames = new LinkedHashMap<>();
    public SignalListener signalListener;
    public ExtraInfoProvider extraInfoProvider;
    public UrlJumpListener urlJumpListener;
    public ViewProvider viewProvider;

    public DebugConfigBuilder setFileActionListener(FileActionListener listener) {
        this.fileActionListener = listener;
        return this;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * in this config.
     */
    public DebugConfigBuilder setIgnoredCodes(LinkedList<Integer> codes) {
        this.ignoredCodes = codes;
        return this;
    }

    public DebugConfigBuilder setMessageTypeNames(LinkedHashMap<Integer, String> names) {
        this.messageTypeNames = names;
        return this;
    }

    public DebugConfigBuilder setSignalListener(SignalListener listener) {
        this.signalListener = listener;
        return this;
    }

    public DebugConfigBuilder setExtraInfoProvider(ExtraInfoProvider provider) {
        this.extraInfoProvider = provider;
        return this;
    }

    public DebugConfigBuilder setUrlJumpListener(UrlJumpListener listener) {
        this.urlJumpListener = listener;
        return this;
    }

    public DebugConfigBuilder setViewProvider(ViewProvider provider) {
        this.viewProvider = provider;
        return this;
    }

    /** The config for {@code DebugPlugin.attach}. */
    public DebugConfigBuilder build() {
        // Because this returns `this`, any setter called after `build` still changes the config
        // already handed out.
        return this;
    }
}
