/*
 * Holds what a page hands to the debug plugin, set through chained setters: listeners for id
 * picks, signals and URL jumps, a parameter provider, a test view, the selectable ids and their
 * display names. Every setter stores its argument and returns the same object, and `build` returns
 * `this`, so the result is the same mutable instance.
 */
package com.work.debugplugin.config.builder;

import com.work.debugplugin.config.listener.IdSelectListener;
import com.work.debugplugin.config.listener.ParamsProvider;
import com.work.debugplugin.config.listener.SignalListener;
import com.work.debugplugin.config.listener.UrlJumpHandler;
import com.work.debugplugin.config.listener.ViewProvider;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/** What a page hands to the debug plugin: its listeners, the selectable ids and their names. */
public class DebugConfig {
    public IdSelectListener idSelectListener;
    /**
     * Starts empty, so it is non-null until `setIdList(null)` is called; the setter stores the
     * caller's list itself, not a copy.
     */
    public LinkedList<Integer> idList = new LinkedList<>();
    /**
     * Insertion-ordered, so ids map to names in the order they were added.
     */
    public LinkedHashMap<Integer, String> nameMap = new LinkedHashMap<>();
    public SignalListener signalListener;
    public ParamsProvider paramsProvider;
    public UrlJumpHandler urlJumpHandler;
    public ViewProvider viewProvider;

    public DebugConfig setIdSelectListener(IdSelectListener listener) {
        this.idSelectListener = listener;
        return this;
    }

    /**
     * Replaces the whole list; passing null leaves the field null.
     */
    public DebugConfig setIdList(LinkedList<Integer> ids) {
        this.idList = ids;
        return this;
    }

    public DebugConfig setNameMap(LinkedHashMap<Integer, String> names) {
        this.nameMap = names;
        return this;
    }

    public DebugConfig setSignalListener(SignalListener listener) {
        this.signalListener = listener;
        return this;
    }

    public DebugConfig setParamsProvider(ParamsProvider provider) {
        this.paramsProvider = provider;
        return this;
    }

    public DebugConfig setUrlJumpHandler(UrlJumpHandler handler) {
        this.urlJumpHandler = handler;
        return this;
    }

    public DebugConfig setViewProvider(ViewProvider provider) {
        this.viewProvider = provider;
        return this;
    }

    /** The config for {@code DebugPlugin.attach}. */
    public DebugConfig build() {
        // No copy is made, so setters called after `build` still affect the config already handed
        // out.
        return this;
    }
}
