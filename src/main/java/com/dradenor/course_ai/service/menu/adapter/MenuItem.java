/*
 * Defines the three row kinds the menu adapter shows here, each an immutable value class that
 * reports a fixed view type: FirstDir 1, SecondDir 2, NoMore 5. FirstDir wraps one video directory
 * entry, SecondDir pairs such an entry with its SubDirExt, and NoMore carries only an int dirType.
 * Equality, hashing and toString use only these fields, so two items built from equal data compare
 * equal. Constructors reject null object arguments through Intrinsics.checkNotNullParameter before
 * storing them.
 */
package com.dradenor.course_ai.service.menu.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.course_ai.service.menu.model.SubDirExt;

public abstract class MenuItem implements ViewType {
    public static final Companion Companion = new Companion(null);

    private MenuItem() {
    }

    /**
     * Subclasses pass null through this overload. The marker argument is never read.
     */
    public MenuItem(DefaultConstructorMarker marker) {
        this();
    }

    public static final class SecondDir extends MenuItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final SubDirExt subDirExt;
        private final LiveAiRoomInfo.VideoDirectoryItem videoDir;

        @Override
        public boolean equals(Object obj) {
            // When the patch proxy reports the call as supported, its Boolean is returned and the
            // field comparison below is skipped.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 28983, new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SecondDir)) {
                return false;
            }
            SecondDir secondDir = (SecondDir) obj;
            // Both fields must match: videoDir is checked first, then subDirExt.
            if (!Intrinsics.areEqual(this.videoDir, secondDir.videoDir)) {
                return false;
            }
            return Intrinsics.areEqual(this.subDirExt, secondDir.subDirExt);
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28982, new Class[0], Integer.TYPE);
            // Combines the two field hashes. For example, hashes 2 and 3 give 2*31+3 = 65, which
            // keeps hashCode consistent with equals over the same two fields.
            return proxy.isSupported ? ((Integer) proxy.result).intValue() : (this.videoDir.hashCode() * 31) + this.subDirExt.hashCode();
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28981, new Class[0], String.class);
            return proxy.isSupported ? (String) proxy.result : "SecondDir(videoDir=" + this.videoDir + ", subDirExt=" + this.subDirExt + ')';
        }

        public final LiveAiRoomInfo.VideoDirectoryItem getVideoDir() {
            return this.videoDir;
        }

        public final SubDirExt getSubDirExt() {
            return this.subDirExt;
        }

        /**
         * The null checks run after the super call, so a null argument throws before any field is
         * assigned.
         */
        public SecondDir(LiveAiRoomInfo.VideoDirectoryItem videoDirectoryItem, SubDirExt subDirExt2) {
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(videoDirectoryItem, "videoDir");
            Intrinsics.checkNotNullParameter(subDirExt2, "subDirExt");
            this.videoDir = videoDirectoryItem;
            this.subDirExt = subDirExt2;
        }

        @Override
        public int getViewType() {
            // 2 makes AIMenuAdapter create and bind a SecondContentItem holder for this row.
            return 2;
        }
    }

    public static final class FirstDir extends MenuItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final LiveAiRoomInfo.VideoDirectoryItem videoDir;

        @Override
        public boolean equals(Object obj) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 28974, new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FirstDir)) {
                return false;
            }
            return Intrinsics.areEqual(this.videoDir, ((FirstDir) obj).videoDir);
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28973, new Class[0], Integer.TYPE);
            // Uses only videoDir's hash, matching equals, which compares only videoDir.
            return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.videoDir.hashCode();
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28972, new Class[0], String.class);
            return proxy.isSupported ? (String) proxy.result : "FirstDir(videoDir=" + this.videoDir + ')';
        }

        public final LiveAiRoomInfo.VideoDirectoryItem getVideoDir() {
            return this.videoDir;
        }

        public FirstDir(LiveAiRoomInfo.VideoDirectoryItem videoDirectoryItem) {
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(videoDirectoryItem, "videoDir");
            this.videoDir = videoDirectoryItem;
        }

        @Override
        public int getViewType() {
            // 1 routes this row to FirstDirItem in both holder creation and binding.
            return 1;
        }
    }

    public static final class NoMore extends MenuItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final int dirType;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof NoMore)) {
                return false;
            }
            // Two NoMore items are equal exactly when their dirType values match.
            return this.dirType == ((NoMore) obj).dirType;
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28978, new Class[0], Integer.TYPE);
            // The hash is dirType itself, so NoMore(3) hashes to 3.
            return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.dirType;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28977, new Class[0], String.class);
            return proxy.isSupported ? (String) proxy.result : "NoMore(dirType=" + this.dirType + ')';
        }

        public final int getDirType() {
            return this.dirType;
        }

        public NoMore(int i) {
            super((DefaultConstructorMarker) null);
            this.dirType = i;
        }

        @Override
        public int getViewType() {
            // 5 routes this row to NoMoreItem, and the adapter passes this item itself to
            // bindViewHolder.
            return 5;
        }
    }

    /**
     * Holds no members; a single instance is created in the static field above.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
