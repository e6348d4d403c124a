/*
 * Data carried by an entry animation signal: display text, resource URLs, and the entering
 * student's uid, nickname and pid. The handler builds it from the signal's JSON with Gson, which
 * uses the implicit no-argument constructor, so any field absent from the JSON keeps the default
 * set here. Setters for objects and strings throw on null; primitive fields accept any value.
 */
package com.dradenor.yike.mvp.plugin.entryanim.signal;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.common.utils.INoProguard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * Serializable, so the nested Urls and DisplayText types also implement Serializable and the whole
 * object graph can be serialized.
 */
public final class EntryAnimSignalBean implements INoProguard, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts as an empty DisplayText rather than null, so callers can chain getDisplayText()
     * without a null check.
     */
    private DisplayText displayText = new DisplayText();
    private Urls urls = new Urls();
    /**
     * The handler drops any signal whose uid equals the current user's own uid.
     */
    private long studentUid;
    private String studentNickname = "";
    private long pid;

    public final DisplayText getDisplayText() {
        return this.displayText;
    }

    public final void setDisplayText(DisplayText displayText) {
        if (PatchProxy.proxy(new Object[]{displayText}, this, changeQuickRedirect, false, 44501, new Class[]{DisplayText.class}, Void.TYPE).isSupported) {
            return;
        }
        // Throws on null before the field is touched, so displayText stays non-null after any
        // setter call.
        Intrinsics.checkNotNullParameter(displayText, "<set-?>");
        this.displayText = displayText;
    }

    public final Urls getUrls() {
        return this.urls;
    }

    public final void setUrls(Urls urls) {
        if (PatchProxy.proxy(new Object[]{urls}, this, changeQuickRedirect, false, 44502, new Class[]{Urls.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(urls, "<set-?>");
        this.urls = urls;
    }

    public final long getStudentUid() {
        return this.studentUid;
    }

    /**
     * No null check is needed for a primitive; zero stays the default when the JSON omits the
     * field.
     */
    public final void setStudentUid(long studentUid) {
        this.studentUid = studentUid;
    }

    public final String getStudentNickname() {
        return this.studentNickname;
    }

    public final void setStudentNickname(String studentNickname) {
        if (PatchProxy.proxy(new Object[]{studentNickname}, this, changeQuickRedirect, false, 44503, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(studentNickname, "<set-?>");
        this.studentNickname = studentNickname;
    }

    public final long getPid() {
        return this.pid;
    }

    public final void setPid(long pid) {
        this.pid = pid;
    }

    /**
     * Resource addresses for the animation, both starting as empty strings.
     */
    public static final class Urls implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String json = "";
        /**
         * The handler logs and discards any signal whose png is empty, which includes JSON that
         * omits it.
         */
        private String png = "";

        public final String getJson() {
            return this.json;
        }

        public final void setJson(String json) {
            if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 44506, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(json, "<set-?>");
            this.json = json;
        }

        public final String getPng() {
            return this.png;
        }

        public final void setPng(String png) {
            if (PatchProxy.proxy(new Object[]{png}, this, changeQuickRedirect, false, 44507, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(png, "<set-?>");
            this.png = png;
        }
    }

    /**
     * Text held as a prefix and a suffix, each an empty string by default.
     */
    public static final class DisplayText implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String prefix = "";
        private String suffix = "";

        public final String getPrefix() {
            return this.prefix;
        }

        public final void setPrefix(String prefix) {
            if (PatchProxy.proxy(new Object[]{prefix}, this, changeQuickRedirect, false, 44504, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(prefix, "<set-?>");
            this.prefix = prefix;
        }

        public final String getSuffix() {
            return this.suffix;
        }

        public final void setSuffix(String suffix) {
            if (PatchProxy.proxy(new Object[]{suffix}, this, changeQuickRedirect, false, 44505, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(suffix, "<set-?>");
            this.suffix = suffix;
        }
    }
}
