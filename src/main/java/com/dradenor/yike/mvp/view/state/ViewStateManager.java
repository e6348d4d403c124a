/*
 * Lays a placeholder page, such as loading, error, no network or empty, over a screen. The page
 * goes either into the activity's content frame or beside an anchor view in the anchor's parent.
 * showView treats MAIN_VIEW as removing the overlay and otherwise replaces the current overlay
 * only when the type differs. initView looks up or builds the placeholder, wires the listeners for
 * its type and adds it. release tears everything down, and the manager must not be used
 * afterwards.
 */
package com.dradenor.yike.mvp.view.state;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.LogcatHelper;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.view.placeholder.BasePlaceholderView;
import com.dradenor.yike.mvp.view.placeholder.EmptyView2;
import com.dradenor.yike.mvp.view.placeholder.LoadingBackgroundView;
import com.dradenor.yike.mvp.view.placeholder.LoadingView;
import com.dradenor.yike.mvp.view.placeholder.NoNetworkView;
import com.dradenor.yike.mvp.view.placeholder.PageLoadErrorView;

import java.util.HashMap;

public class ViewStateManager {
    private static final Logger logger = new Logger("mvp", true);
    
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null means no overlay is shown, which getCurrentViewType reports as null.
     */
    private StateView currentView;
    private HashMap<ViewType, StateView> views = new HashMap<>();
    /**
     * Retry listeners keyed by overlay type; a type with no entry gets null.
     */
    private HashMap<ViewType, View.OnClickListener> listeners = new HashMap<>();
    /**
     * Passed to built-in placeholders as their back listener, whatever the overlay type.
     */
    private View.OnClickListener defaultListener;

    /**
     * When set, overlays are added to this view's parent instead of the activity content, and
     * showMainView makes it visible.
     */
    private View anchorView;
    private Activity activity;
    private String message;

    public ViewStateManager(Activity activity) {
        this.activity = activity;
    }
    public ViewStateManager(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    public String getMessage() {
        // Callers get an empty string instead of null.
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrorListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 51333, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        listeners.put(ViewType.ERROR_VIEW, listener);
    }

    public void setNoNetworkListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 51336, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        listeners.put(ViewType.NO_NETWORK_VIEW, listener);
    }

    public void setDefaultListener(View.OnClickListener listener) {
        defaultListener = listener;
    }

    // The same listener under the names the playback pages set it by.

    public void setListener(View.OnClickListener listener) {
        setDefaultListener(listener);
    }

    public void setClickListener(View.OnClickListener listener) {
        setDefaultListener(listener);
    }

    public void setOnPauseClickListener(View.OnClickListener listener) {
        setDefaultListener(listener);
    }

    /**
     * 添加覆盖页
     *
     * @param viewType
     */
    public void showView(ViewType viewType) {
        if (PatchProxy.proxy(new Object[]{viewType}, this, changeQuickRedirect, false, 51338, new Class[]{ViewType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (viewType == ViewType.MAIN_VIEW) {
            showMainView();
        } else if (currentView == null) {
            logger.e("view_util", "lastView is null initView");
            initView(viewType);
        } else if (viewType != currentView.getType()) {
            logger.e("view_util", "showView type 不一致，重新 init");
            removeView2(currentView);
            initView(viewType);
        } else {
            LogcatHelper.e("不处理");
        }
    }

    /**
     * 显示主页面
     */
    public void showMainView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51339, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("view_util", "showMainView");

        // removeView2 ignores null, so this is harmless when no overlay is up.
        removeView2(currentView);

        if (anchorView != null) {
            anchorView.setVisibility(View.VISIBLE);
        }

        currentView = null;
    }

    public ViewType getCurrentViewType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51340, new Class[0], ViewType.class);
        if (proxy.isSupported) {
            return (ViewType) proxy.result;
        }
        if (currentView != null) {
            return currentView.getType();
        }
        return null;
    }

    public Activity getActivity() {
        return activity;
    }

    private void initView(ViewType viewType) {
        if (PatchProxy.proxy(new Object[]{viewType}, this, changeQuickRedirect, false, 51341, new Class[]{ViewType.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("view_util", "initView viewType [ " + viewType + " ]");
        // views is searched first, and createView is used only when it has no entry.
        currentView = views.get(viewType);

        if (currentView == null) {
            currentView = createView(viewType);
        }

        // Listeners are rewired on every init, so the latest listener for this type is the one
        // used.
        initListener(viewType);

        addView(currentView.getView());
    }

    private void initListener(ViewType viewType) {
        if (PatchProxy.proxy(new Object[]{viewType}, this, changeQuickRedirect, false, 51342, new Class[]{ViewType.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("view_util", "initListener viewType [ " + viewType + " ]");
        // For example, LOADING_VIEW normally has no entry, so this is null and clears any earlier
        // retry listener.
        View.OnClickListener retryListener = listeners.get(viewType);

        if (currentView instanceof BasePlaceholderView) {
            logger.e("view_util", "initListener is MvpDefaultView");
            BasePlaceholderView defaultView = (BasePlaceholderView) currentView;
            defaultView.setRetryListener(retryListener);
            defaultView.setBackListener(defaultListener);
        } else {
            logger.e("view_util", "initListener is custom View");
            View view = currentView.getView();
            // Marking the view clickable makes it consume taps even when the listener is null, so
            // taps do not reach the screen beneath.
            view.setClickable(true);
            view.setOnClickListener(retryListener);
        }
    }

    private void addView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 51343, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("view_util", "addView");
        ViewGroup parentView;
        if (anchorView == null) {
            // This is the activity's content frame; the ViewGroup type is inferred from the
            // assignment.
            parentView = activity.findViewById(android.R.id.content);
        } else {
            parentView = (ViewGroup) (anchorView.getParent());
        }
        if (parentView != null) {
            // Added last, so it is drawn above its siblings, including the anchor.
            parentView.addView(view);
        } else {
            // A missing parent throws in debug builds and is only logged otherwise.
            if (AppContextHolder.isDebug()) {
                throw new RuntimeException(" 添加的 View 没有父布局 ");
            }
            logger.e("view_util", "addView fail mainView is not has parentView");
        }
    }

    private StateView createView(ViewType viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewType}, this, changeQuickRedirect, false, 51344, new Class[]{ViewType.class}, StateView.class);
        if (proxy.isSupported) {
            return (StateView) proxy.result;
        }
        // viewType must be non-null; a switch on null throws NullPointerException.
        BasePlaceholderView view = null;
        switch (viewType) {
            case ERROR_VIEW:
                // Only the error and no-network pages receive the manager; the rest are built from
                // the activity.
                view = new PageLoadErrorView(this);
                break;
            case NO_NETWORK_VIEW:
                view = new NoNetworkView(this);
                break;
            case LOADING_VIEW:
                view = new LoadingView(activity);
                break;
            case LOADING_BACKGROUND_VIEW:
                view = new LoadingBackgroundView(activity);
                break;
            case EMPTY_VIEW:
                view = new EmptyView2(activity);
                break;
            case NO_LOGIN_VIEW:
                view = new EmptyView2(activity);
                break;
            // NO_LOGIN_VIEW and every type not listed above, such as the RECORD_ types, fall back
            // to the empty page.
            default:
                view = new EmptyView2(activity);
                break;
        }
        logger.e("view_util", "initView getView [ " + view + " ]");
        return (StateView) view;
    }


    private void removeView2(StateView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 51345, new Class[]{StateView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view != null) {
            logger.e("view_util", "remove mvpView [ " + view + " ]");
            View v = view.getView();

            v.setVisibility(View.GONE);

            // 把 view 从父布局移除
            if (v != null) {
                // The overlay is detached only when its parent is a ViewGroup.
                ViewParent parent = v.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(v);
                }
            }

            // release is called after the view has been detached.
            view.release();
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51346, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("view_util", "release ");
        // The current overlay is removed first, then every view held in views.
        removeView2(currentView);

        // views
        if (views != null) {
            for (StateView view : views.values()) {
                removeView2(view);
            }
            views.clear();
            // After these assignments, showView or initView would fail on the nulled fields.
            views = null;
        }

        // listeners
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

        activity = null;
    }
}
