/*
 * Bundles the pid, the interactid and interactui ints, two URLs and an optional layout in display.
 * url and interactUrl start empty while display starts null, and only the two String setters pass
 * through the Robust PatchProxy check before assigning.
 */
package com.dradenor.yike.mvp.commoninteract.model;

import com.baidu.homework.common.utils.INoProguard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WebBudelData implements INoProguard {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CommonInteractLayoutData display;
    private String interactUrl = "";
    /**
     * int here, though CommonInteractSubmitResultData stores its interactId as long.
     */
    private int interactid;
    private int interactui;
    private int pid;
    private String url = "";

    public final String getUrl() {
        return this.url;
    }

    /**
     * If a patch handles the call, url keeps its old value; otherwise the argument, null included,
     * replaces the "" default.
     */
    public final void setUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 38270, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.url = url;
    }

    public final int getPid() {
        return this.pid;
    }

    public final void setPid(int pid) {
        this.pid = pid;
    }

    public final int getInteractid() {
        return this.interactid;
    }

    public final void setInteractid(int interactid) {
        this.interactid = interactid;
    }

    public final int getInteractui() {
        return this.interactui;
    }

    public final void setInteractui(int interactui) {
        this.interactui = interactui;
    }

    public final String getInteractUrl() {
        return this.interactUrl;
    }

    public final void setInteractUrl(String interactUrl) {
        if (PatchProxy.proxy(new Object[]{interactUrl}, this, changeQuickRedirect, false, 38271, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.interactUrl = interactUrl;
    }

    /**
     * Returns null until setDisplay is called.
     */
    public final CommonInteractLayoutData getDisplay() {
        return this.display;
    }

    public final void setDisplay(CommonInteractLayoutData display) {
        this.display = display;
    }
}
