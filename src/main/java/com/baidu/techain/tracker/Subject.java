/*
 * Gathers device description strings when constructed. OS type with release, build display id,
 * model and manufacturer are each passed under a short key to putParam, which stores them in
 * headers and drops null or empty values. The params and extras maps start empty and are not
 * filled here.
 */
package com.baidu.techain.tracker;

import android.content.Context;
import android.os.Build;

import com.baidu.techain.log.Logger;

import java.util.HashMap;

public class Subject {
    public final HashMap<String, String> params;
    public final HashMap<String, Object> extras;
    public final HashMap<String, String> headers;

    public Subject(ContextHolder holder) {
        this.params = new HashMap<>();
        extras = new HashMap<>();
        headers = new HashMap<>();
        addOsVersion();
        addDisplay();
        addModel();
        addManufacturer();
        // A null holder throws NullPointerException here, because getContext dereferences it.
        if (ContextHolder.getContext(holder) != null) {
            ContextHolder.getContext(holder);
        }
        Logger.debug("c", "Subject created successfully.");
    }

    /**
     * Wraps a Context that starts as null; getContext reads it from the holder passed in.
     */
    public static class ContextHolder {
        public Context context = null;

        public static Context getContext(ContextHolder holder) {
            return holder.context;
        }
    }


    /**
     * Joins the fixed OS type and the platform release with a hyphen, so the value always begins
     * with "android-".
     */
    public final void addOsVersion() {
        String osType = "android";
        String osVersion = Build.VERSION.RELEASE;
        putParam("ot", osType + "-" + osVersion);
    }

    /**
     * Only a non-null, non-empty value under a non-empty key is stored. A null key throws
     * NullPointerException from isEmpty, and a repeated key overwrites the earlier value.
     */
    public final void putParam(String key, String value) {
        if (value != null && !key.isEmpty() && !value.isEmpty()) {
            headers.put(key, value);
        }
    }


    public final void addDisplay() {
        String osVersion = Build.DISPLAY;
        putParam("ov", osVersion);
    }


    public final void addManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        putParam("df", manufacturer);
    }

    public final void addModel() {

        String deviceModel = Build.MODEL;
        putParam("dm", deviceModel);
    }

}
