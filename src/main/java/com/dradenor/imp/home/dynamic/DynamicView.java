/*
 * Defines the contract for a rendered dynamic view and the callbacks around it: one listener for
 * clicks and actions, one for the outcome of creation, and one for the show and dismiss events of
 * dialog-style views. A helper fills in a null callback for trackViewExpose when the caller leaves
 * it out.
 */
package com.dradenor.imp.home.dynamic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface DynamicView {

    /**
     * HTotalContainer returns itself here.
     */
    View getView();

    /**
     * 曝光统计
     *
     * @param callback 接收用于曝光统计的滚动监听
     */
    void trackViewExpose(ViewGroup viewGroup, Function1<? super RecyclerView.OnScrollListener, Unit> callback);

    interface DynamicViewInteractionListener {

        /**
         * 客户端点击
         *
         * @return 是否已响应点击
         */
        boolean onClick(DynamicStatistic.ClickData clickData);

        void onAction();
    }

    /**
     * HTotalContainer passes itself to onCreated on success and calls onError when rendering
     * fails.
     */
    interface OnDynamicViewCreateListener {
        void onCreated(DynamicView dynamicView);

        void onError();
    }

    interface DialogDynamicViewEventListener {
        void onShow();
        void onDismiss();

        final class DialogDynamicViewEventListenerImpls {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * The body is empty, so calling it has no effect.
             */
            public static void onShow(DialogDynamicViewEventListener listener) {
            }
        }
    }

    final class DynamicViewImpls {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * @see DynamicView#trackViewExpose
         */
        public static void trackViewExposeDefault(DynamicView $this, ViewGroup viewGroup, Function1 callback, int i, Object obj) {
            if (PatchProxy.proxy(new Object[]{$this, viewGroup, callback, new Integer(i), obj}, null, changeQuickRedirect, true, 30190, new Class[]{DynamicView.class, ViewGroup.class, Function1.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackViewExpose");
            }
            if ((i & 2) != 0) {
                callback = null;
            }
            $this.trackViewExpose(viewGroup, callback);
        }
    }
}
