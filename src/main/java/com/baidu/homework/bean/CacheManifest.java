/*
 * Mutable bean that keeps cache entries keyed by ConfigStatus.getKey and also holds a path, a URL
 * and a title; only the URL and the entries can be read back.
 */
package com.baidu.homework.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class CacheManifest {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String path;

    private String url;

    private String title;

    /**
     * getEntries returns this same map, so callers can change it directly.
     */
    public HashMap<String, ConfigStatus> entries = new HashMap<String, ConfigStatus>();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, ConfigStatus> getEntries() {
        return entries;
    }

    public void addEntry(ConfigStatus entry) {
        if (PatchProxy.proxy(new Object[]{entry}, this, changeQuickRedirect, false, 4907, new Class[]{ConfigStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // A later entry with the same key replaces the earlier one; a null entry throws a
        // NullPointerException at getKey.
        this.entries.put(entry.getKey(), entry);
    }

    public void setPath(String path) {
        this.path = path;
    }

}
