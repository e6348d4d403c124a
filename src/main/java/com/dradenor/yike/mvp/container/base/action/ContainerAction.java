/*
 * Base for actions that need the container view. The standard WebAction entry point is final and
 * does nothing, so subclasses put their work in onContainerAction, which receives the
 * AbsLifeCycleContainerView instead of a web callback.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 容器Action；通用的onAction不做处理，逻辑在onContainerAction中实现
 */
public abstract class ContainerAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Final, so subclasses cannot add logic here; a call through this path has no effect and
     * answers no callback.
     */
    @Override
    public final void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {

    }

    /**
     * Subclasses do their work here. CloseContainerWebAction reads container.containerId, so the
     * view must not be null for it.
     */
    public abstract void onContainerAction(Activity activity, JSONObject jsonObject, AbsLifeCycleContainerView container);
}
