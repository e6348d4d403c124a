/*
 * Holds an ordered, in-memory list of photo path strings in one shared instance, which
 * Companion.getInstance creates on first use through a synchronized Lazy that calls
 * PhotoCachesFactory. Callers append paths, read or remove them by index, reorder them with
 * movePhoto and empty the list with clear. Each method first passes its arguments to
 * PatchProxy.proxy; when the returned result has isSupported set, that result is used and the body
 * is skipped.
 */
package com.dradenor.yk.camera.wrapper.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PhotoCaches {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final PhotoCaches.Companion companion = new PhotoCaches.Companion( (DefaultConstructorMarker)null);
    /**
     * Paths in insertion order, changed only by the methods below; duplicates are kept.
     */
    private final ArrayList<String> photoCaches;
    private static final Lazy lazyInstance$delegate;

    public static final Lazy getLazyInstance() {
        return lazyInstance$delegate;
    }

    public final int size() {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[0], this,  changeQuickRedirect, false, 53383, new Class[0], Integer.TYPE);
        return proxyResult.isSupported ? (Integer)proxyResult.result :  this.photoCaches.size();
    }

    public final String getPhoto(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this,  changeQuickRedirect, false, 53386, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            Object photo =  this.photoCaches.get(position);
            // get has already thrown IndexOutOfBoundsException for a position outside 0 to
            // size()-1; this check only rejects a null element.
            Intrinsics.checkExpressionValueIsNotNull(photo, "photoCaches[position]");
            return (String)photo;
        }
    }

    public final void addPhoto(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this,  changeQuickRedirect, false, 53388, new Class[]{String.class}, Void.TYPE).isSupported) {
        } else {
            Intrinsics.checkParameterIsNotNull(path, "path");
            this.photoCaches.add(path);
        }
    }

    public final void removePhoto(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this,  changeQuickRedirect, false, 53389, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
        } else {
            // Positions outside 0 to size()-1 are ignored, so removing from an empty list does
            // nothing.
            if (position < this.photoCaches.size() && position >= 0) {
                this.photoCaches.remove(position);
            }
        }
    }

    public final boolean movePhoto(int from, int to) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{from, to}, this,  changeQuickRedirect, false, 53390, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else if (this.photoCaches.isEmpty()) {
            return false;
        } else {
            int i;
            if (from < to) {
                // Moving right swaps forward one step at a time: [A,B,C,D] with from 0 and to 2
                // becomes [B,A,C,D], then [B,C,A,D], so A lands at 2 and B and C shift left.
                for(i = from; i < to; ++i) {
                     Collections.swap( this.photoCaches, i, i + 1);
                }
            } else {
                i = from;
                // Moving left swaps backward from from down to to+1: [A,B,C,D] with from 3 and to
                // 1 gives [A,B,D,C], then [A,D,B,C]; when from equals to, the loop is skipped.
                if (to + 1 <= from) {
                    while(true) {
                         Collections.swap( this.photoCaches, i, i - 1);
                        if (i == to + 1) {
                            break;
                        }

                        --i;
                    }
                }
            }

            return true;
        }
    }

    public final void clear() {
        if (PatchProxy.proxy(new Object[0], this,  changeQuickRedirect, false, 53391, new Class[0], Void.TYPE).isSupported) {
        } else {
             this.photoCaches.clear();
        }
    }

    public PhotoCaches() {
        this.photoCaches = new ArrayList<>(5);
    }


    static {
        // SYNCHRONIZED makes concurrent first calls to getInstance share one factory result, which
        // is stored and handed to every later call.
        lazyInstance$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, (Function0) PhotoCachesFactory.INSTANCE);
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final PhotoCaches getInstance() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53392, new Class[0], PhotoCaches.class);
            if (proxyResult.isSupported) {
                return (PhotoCaches)proxyResult.result;
            } else {
                return (PhotoCaches)PhotoCaches.getLazyInstance().getValue();
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
