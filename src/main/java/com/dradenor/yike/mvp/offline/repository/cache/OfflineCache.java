/*
 * Holds the offline course list and the last clicked course in one process-wide instance,
 * alongside a static enabled flag. OfflineCacheFactory builds the instance the first time
 * getInstance runs. This goes through a Kotlin lazy in synchronized mode, so concurrent first
 * calls receive the same object. OfflineCacheAccessor forwards getInstance, isEnabled and
 * setEnabled to the static members, giving callers a single entry point.
 */
package com.dradenor.yike.mvp.offline.repository.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.offline.course.CourseInfo;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OfflineCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built through the marker constructor because the no-argument one is private.
     */
    public static final OfflineCacheAccessor accessor = new OfflineCacheAccessor(null);
    /**
     * Static and separate from the lazy instance, so it can be read or set before any instance
     * exists; it starts as false.
     */
    private static boolean enabled;
    /**
     * 懒加载实例
     */
    private static final Lazy<OfflineCache> instanceLazy = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            OfflineCacheFactory.INSTANCE);

    //=================================缓存
    private ArrayList<CourseInfo> items;
    // 点击的item
    private CourseInfo clickedItem;

    public static final void setEnabled(boolean z) {
        enabled = z;
    }

    public static OfflineCache getInstance() {
        return accessor.getInstance();
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    public static final boolean isEnabled() {
        return enabled;
    }

    /**
     * 记录列表数据
     */
    public synchronized ArrayList<CourseInfo> getItems() {
        // Returns the stored list itself rather than a copy, and null until setItems has run.
        return items;
    }

    public synchronized void setItems(ArrayList<CourseInfo> arrayList) {
        this.items = arrayList;
    }

    /**
     * 记录item点击事件
     */
    public void setClickedItem(CourseInfo courseInfo) {
        if (PatchProxy.proxy(new Object[]{courseInfo}, this, changeQuickRedirect, false, 42007, new Class[]{CourseInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Throws if courseInfo is null, so getClickedItem returns null only before the first
        // successful call.
        Intrinsics.checkNotNullParameter(courseInfo, "t");
        this.clickedItem = courseInfo;
    }

    public final CourseInfo getClickedItem() {
        return this.clickedItem;
    }

    /**
     * 门面实现类
     */
    public static final class OfflineCacheAccessor {
        public static ChangeQuickRedirect changeQuickRedirect;

        private OfflineCacheAccessor() {
        }

        public void setEnabled(boolean z) {
            if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42009, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            OfflineCache.setEnabled(z);
        }

        public boolean isEnabled() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42008, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            return OfflineCache.isEnabled();
        }

        public OfflineCache getInstance() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42010, new Class[0], OfflineCache.class);
            if (result.isSupported) {
                return (OfflineCache) result.result;
            }
            // The lazy runs OfflineCacheFactory once and hands back the same OfflineCache on every
            // later call.
            return (OfflineCache) OfflineCache.getInstanceLazy().getValue();
        }

        public OfflineCacheAccessor(DefaultConstructorMarker marker) {
            this();
        }
    }
}
