/*
 * Turns DynamicViewData into a rendered view. create checks its inputs and reports a null context,
 * null data or empty template text through the creation listener's onError. Otherwise it builds an
 * HTotalContainer, wires in the external view and all three listeners, and asks the container to
 * render. The view is never returned; callers receive it through onCreated on the creation
 * listener.
 */
package com.dradenor.imp.home.dynamic;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * DynamicViewCreator work for 动态流创建器
 *
 */
public final class DynamicViewCreator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Singleton with a private constructor. Both methods are static, so the instance carries no
     * state.
     */
    public static final DynamicViewCreator INSTANCE = new DynamicViewCreator();

    private DynamicViewCreator() {
    }

    /**
     * Bits 8, 16 and 32 of i set the creation, interaction and dialog listeners to null. For
     * example, i = 24 keeps only the dialog listener. obj is not read.
     */
    public static /* synthetic */ void create$default(Context context, View view, DynamicViewData dynamicViewData, DynamicView.OnDynamicViewCreateListener onDynamicViewCreateListener, DynamicView.DynamicViewInteractionListener dynamicViewInteractionListener, DynamicView.DialogDynamicViewEventListener dialogDynamicViewEventListener, int i, Object obj) {
        if (PatchProxy.proxy(new Object[]{context, view, dynamicViewData, onDynamicViewCreateListener, dynamicViewInteractionListener, dialogDynamicViewEventListener, new Integer(i), obj}, null, changeQuickRedirect, true, 30201, new Class[]{Context.class, View.class, DynamicViewData.class, DynamicView.OnDynamicViewCreateListener.class, DynamicView.DynamicViewInteractionListener.class, DynamicView.DialogDynamicViewEventListener.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if ((i & 8) != 0) {
            onDynamicViewCreateListener = null;
        }
        if ((i & 16) != 0) {
            dynamicViewInteractionListener = null;
        }
        if ((i & 32) != 0) {
            dialogDynamicViewEventListener = null;
        }
        create(context, view, dynamicViewData, onDynamicViewCreateListener, dynamicViewInteractionListener, dialogDynamicViewEventListener);
    }

    /**
     * Every failure branch returns silently when onDynamicViewCreateListener is null.
     */
    public static final void create(Context context, View view, DynamicViewData dynamicViewData, DynamicView.OnDynamicViewCreateListener onDynamicViewCreateListener, DynamicView.DynamicViewInteractionListener dynamicViewInteractionListener, DynamicView.DialogDynamicViewEventListener dialogDynamicViewEventListener) {
        Object[] args = {context, view, dynamicViewData, onDynamicViewCreateListener, dynamicViewInteractionListener, dialogDynamicViewEventListener};
        if (PatchProxy.proxy(args, null, changeQuickRedirect, true, 30200, new Class[]{Context.class, View.class, DynamicViewData.class, DynamicView.OnDynamicViewCreateListener.class, DynamicView.DynamicViewInteractionListener.class, DynamicView.DialogDynamicViewEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            if (onDynamicViewCreateListener == null) {
                return;
            } else {
                onDynamicViewCreateListener.onError();
            }
        } else if (dynamicViewData != null) {
            CharSequence dyTplData = dynamicViewData.getDyTplData();
            // Both null and zero-length template text fail here, before any view is built.
            if (dyTplData == null || dyTplData.length() == 0) {
                if (onDynamicViewCreateListener == null) {
                    return;
                }
                onDynamicViewCreateListener.onError();
                return;
            }
            // Mask 6 gives a null AttributeSet and a default style of 0.
            HTotalContainer hTotalContainer = new HTotalContainer(context, null, 0, 6, null);
            hTotalContainer.setExternalView(view);
            // The listeners must be set before renderView. renderView copies the interaction
            // listener into the statistics presenter and reports success or failure to the
            // creation listener.
            hTotalContainer.setOnDynamicViewCreateListener(onDynamicViewCreateListener);
            hTotalContainer.setDynamicViewInteractionListener(dynamicViewInteractionListener);
            hTotalContainer.setDialogDynamicViewEventListener(dialogDynamicViewEventListener);
            hTotalContainer.renderView(dynamicViewData);
        } else {
            if (onDynamicViewCreateListener == null) {
                return;
            }
            onDynamicViewCreateListener.onError();
        }
    }
}
