/*
 * Holds a plugin's params and data, with empty hooks for JSON data, generic data, showing and
 * hiding that subclasses override. clearData drops the data but keeps params.
 */
package com.dradenor.yike.mvp.plugin.plugin.base;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class PluginComponent<T extends PluginParams, E extends PluginData> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected E data;
    /**
     * Starts at -1; no method of this class sets it.
     */
    protected int index = -1;
    protected T params;

    public PluginComponent(T params, E data) {
        this.params = params;
        this.data = data;
    }

    public T getParams() {
        return this.params;
    }

    public void clearData() {
        this.data = null;
    }

    public void onJsonData(JSONObject jsonObject, long startTime, long endTime, long currentTime) {
    }

    public void onData(Object obj) {
    }

    public void onShow() {
    }

    public void onHide() {
    }
}
