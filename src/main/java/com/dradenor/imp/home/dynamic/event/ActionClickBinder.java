/*
 * Turns a click on a view into the action an ActionItem describes. bindClick installs a listener,
 * and each click first offers click data to the optional DynamicStatistic interceptor; a true
 * result ends the click there. Otherwise the context is resolved to an Activity,
 * ActionHandlerFactory builds a handler for the item's action type, and that handler receives the
 * dialog callback and runs. Interceptor and callback are read at click time, so setting them after
 * bindClick still takes effect.
 */
package com.dradenor.imp.home.dynamic.event;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.util.ActivityUtils;
import com.dradenor.imp.home.dynamic.DynamicStatistic;
import com.dradenor.imp.home.dynamic.DynamicView;
import com.dradenor.imp.home.dynamic.event.handler.ActionHandlerFactory;
import com.dradenor.imp.home.dynamic.event.handler.dialogaction.DialogActionHandler;
import com.dradenor.imp.models.ActionItem;

public final class ActionClickBinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private final ActionItem actionItem;
    private DynamicStatistic interceptor;
    private DynamicView.DialogDynamicViewEventListener callback;

    public ActionClickBinder(Context context, ActionItem actionItem) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(actionItem, "actionItem");
        this.context = context;
        this.actionItem = actionItem;
    }

    public final void setCallback(DynamicView.DialogDynamicViewEventListener listener) {
        this.callback = listener;
    }

    public final void setInterceptor(DynamicStatistic statistic) {
        this.interceptor = statistic;
    }

    public final void bindClick(View view) {
        // When the PatchProxy redirect supports this call, it replaces the method body and the
        // listener is never set.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 30304, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        // The lambda captures this binder, so every click works on its current interceptor and
        // callback fields.
        view.setOnClickListener(v -> {
            onViewClick(ActionClickBinder.this, v);
        });
    }

    private static final void onViewClick(ActionClickBinder binder, View it) {
        DynamicStatistic dynamicStatistic;
        if (PatchProxy.proxy(new Object[]{binder, it}, null, changeQuickRedirect, true, 30305, new Class[]{ActionClickBinder.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(binder, "this$0");
        // The interceptor may consume the click before any handler runs.
        boolean z = false;
        if (binder.interceptor != null &&
                (dynamicStatistic = binder.interceptor) != null) {
            // The click data holds the item uid, action type and ad URL, plus a two-element array
            // of the "__CLKEVTID__" token and the uid as text.
            z = dynamicStatistic.handleClick(new DynamicStatistic.ClickData(binder.actionItem.getUid(), binder.actionItem.getActionType(), binder.actionItem.getAdurl(), new String[]{"__CLKEVTID__", String.valueOf(binder.actionItem.getUid())}));
        }
        // A true result from the interceptor means it consumed the click, so no handler is
        // created.
        if (z) {
            return;
        }
        // If no Activity can be resolved from the context, the click silently does nothing.
        Activity activity = ActivityUtils.getActivity(binder.context);
        if (activity != null) {
            Integer actionType = binder.actionItem.getActionType();
            // A null or unrecognised action type gives a null handler, and the click is ignored.
            DialogActionHandler handler = ActionHandlerFactory.INSTANCE.create(actionType);
            if (handler != null) {
                // The factory returns a new handler on each click, so the listener must be set on
                // it again before handle runs.
                handler.setListener(binder.callback);
                handler.handle(activity, binder.actionItem);
            }
        }
    }
}
