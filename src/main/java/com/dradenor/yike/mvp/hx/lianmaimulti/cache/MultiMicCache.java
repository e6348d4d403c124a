/*
 * Holds process-wide multi-mic state in one static instance: a map from long id to
 * VideoMultiMicBean kept in insertion order, plus active and paused flags. Callers reach it
 * through INSTANCE. putMultiMicBean replaces any bean already stored under the same id, and
 * getMultiMicBeans returns the live map itself, so changes made through it are seen by every
 * caller.
 */
package com.dradenor.yike.mvp.hx.lianmaimulti.cache;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.hx.lianmaimulti.bean.VideoMultiMicBean;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MultiMicCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final MultiMicCache INSTANCE = new MultiMicCache();
    private static final Map<Long, VideoMultiMicBean> multiMicBeans = new LinkedHashMap();
    private static boolean active;
    private static boolean paused;

    private MultiMicCache() {
    }

    public final Map<Long, VideoMultiMicBean> getMultiMicBeans() {
        return multiMicBeans;
    }

    public final void setActive(boolean active2) {
        active = active2;
    }

    public final boolean isActive() {
        return active;
    }

    public final void putMultiMicBean(long MuId, VideoMultiMicBean multiMicBean) {
        // When the patch proxy reports isSupported, the patched body has already run and the put
        // here is skipped.
        if (PatchProxy.proxy(new Object[]{new Long(MuId), multiMicBean}, this, changeQuickRedirect, false, 40667, new Class[]{Long.TYPE, VideoMultiMicBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bean throws here before anything reaches the map.
        Intrinsics.checkParameterIsNotNull(multiMicBean, "multiMicBean");
        multiMicBeans.put(Long.valueOf(MuId), multiMicBean);
    }

    public final void setPaused(boolean isopen) {
        paused = isopen;
    }
}
