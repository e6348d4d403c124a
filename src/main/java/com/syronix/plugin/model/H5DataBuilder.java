/*
 * Collects an operation's fields through chained setters, and build() writes them as the JSON
 * signal that H5ParseDataHelper parses; no data part is ever written.
 */
package com.syronix.plugin.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the signal text of an H5 plugin operation (the format {@code H5ParseDataHelper} reads). */
public class H5DataBuilder {
    private int opType;
    private String url;
    private int pid;
    private boolean fullScreen;
    private boolean liveArea;
    /**
     * Stays 0 unless showLevelTop sets it to LEVEL_TOP (100).
     */
    private int level;

    public H5DataBuilder opType(int opType) {
        this.opType = opType;
        return this;
    }

    public H5DataBuilder url(String url) {
        this.url = url;
        return this;
    }

    public H5DataBuilder pid(int pid) {
        this.pid = pid;
        return this;
    }

    public H5DataBuilder showArea(boolean fullScreen, boolean liveArea) {
        this.fullScreen = fullScreen;
        this.liveArea = liveArea;
        return this;
    }

    public H5DataBuilder showLevelTop() {
        level = H5PluginData.LayoutData.LEVEL_TOP;
        return this;
    }

    public String build() {
        try {
            // A fullScreen value of true maps to displaytype 1 and false maps to 2, which matches
            // the parser's default of 2.
            JSONObject display = new JSONObject()
                    .put("displaytype", fullScreen ? 1 : 2)
                    .put("liveArea", liveArea ? 1 : 0)
                    .put("level", level);
            // JSONObject.put drops the key when url is null, so the parser then reads url as null.
            JSONObject bundle = new JSONObject().put("url", url).put("pid", pid).put("display", display);
            return new JSONObject().put("optype", opType).put("webBudelData", bundle).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
