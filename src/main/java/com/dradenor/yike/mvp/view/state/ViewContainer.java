/*
 * Hosts at most one state view inside a given container and builds it on demand from a factory
 * registered for each ViewType. showView detaches and releases the current view before adding the
 * new one at full size. Asking for the type already shown does nothing, and null only clears the
 * container. release clears the current view and the factories and drops the container, so nothing
 * may be shown after it.
 */
package com.dradenor.yike.mvp.view.state;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.common.utils.ViewPaddingUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ViewContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private StateView currentView;
    private ViewGroup container;
    /**
     * One factory per type; registering the same type again replaces the earlier factory.
     */
    private Map<ViewType, ViewFactory> factories = new HashMap();

    public ViewContainer(ViewGroup container) {
        this.container = container;
    }

    public void registerFactory(ViewType type, ViewFactory factory) {
        if (PatchProxy.proxy(new Object[]{type, factory}, this, changeQuickRedirect, false, 51330, new Class[]{ViewType.class, ViewFactory.class}, Void.TYPE).isSupported) {
            return;
        }
        this.factories.put(type, factory);
    }

    public void showView(ViewType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 51331, new Class[]{ViewType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.currentView != null) {
            // Showing the type already on screen keeps the existing instance rather than building
            // a new one.
            if (this.currentView.getType() == type) {
                return;
            }
            // The old view is detached before it is released, and it is gone even if the new type
            // turns out to have no factory.
            ViewPaddingUtils.removeFromParent(this.currentView.getView());
            this.currentView.release();
            this.currentView = null;
        }
        if (type != null) {
            ViewFactory f = this.factories.get(type);
            // An unregistered type throws in debug builds; otherwise the container is simply left
            // empty.
            if (f == null && LiveContext.isDebug()) {
                throw new RuntimeException("检查传入类型是否已经注册");
            } else if (f != null) {
                // Views are not kept between calls: each switch back to a type builds a fresh
                // instance.
                this.currentView = f.createView();
                this.container.addView(this.currentView.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passing null takes only the teardown branch of showView.
        showView(null);
        this.factories.clear();
        this.container = null;
    }

    public interface ViewFactory {
        StateView createView();
    }

    /** Same as {@link #registerFactory}. */
    public void register(ViewType type, Provider provider) {
        registerFactory(type, provider);
    }

    /** Same as {@link #showView}. */
    public void show(ViewType type) {
        showView(type);
    }

    /** A {@link ViewFactory} that provides the view. */
    public interface Provider extends ViewFactory {
        StateView provide();

        @Override
        default StateView createView() {
            return provide();
        }
    }
}
