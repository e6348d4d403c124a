/*
 * Looks up views under one root by id and keeps each result in a SparseArray, so repeated requests
 * for the same id skip walking the view tree again.
 */
package com.dradenor.yike.senior.course.lessonbanner.viewfinder;

import android.util.SparseArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.senior.base.SeniorView;

/**
 * 缓存 view 的查找器
 */
public class CachedViewFinder implements SeniorView {
    SparseArray<View> views = new SparseArray<>();

    public static ChangeQuickRedirect changeQuickRedirect;
    private View root;

    public CachedViewFinder(View view) {
        this.root = view;
    }

    /**
     * A miss calls findViewById and stores the result even when it is null; that stored null reads
     * as a miss next time, so only found views are actually served from the cache.
     */
    public View findView(int id) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 52204, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
