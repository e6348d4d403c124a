/*
 * Builds an app container that starts in the ACTIVE status and, during construction, creates its
 * view through the subclass and loads it. A listener passed in the view's parameters adds the
 * created view to the manager's content layout under the container id and level, and removes it by
 * that id on destroy. registerSelf removes the content view and releases the container view.
 * Subclasses supply only createContainerView; the signal, level and enum-status hooks do nothing.
 */
package com.dradenor.yike.mvp.container.appimpl;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.base.builder.ContainerBuilder;
import com.dradenor.yike.mvp.container.base.builder.ContainerParams;
import com.dradenor.yike.mvp.container.callback.ContainerViewListener;
import com.dradenor.yike.mvp.container.callback.ContainerViewLogger;
import com.dradenor.yike.mvp.container.layout.ContentContainer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;
import android.view.View;
import android.view.ViewGroup;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseContainer extends AbsAppContainer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ContainerManager containerManager;
    private AbsLifeCycleContainerView containerView;
    private ContainerViewListener viewListener;
    private AbsComponentService componentService;

    // Default-argument constructor: bit 3 of the mask leaves the component service unset.
    public BaseContainer(ContainerManager containerManager, String str, ContainerLevel containerLevel, AbsComponentService absComponentService, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // With a mask of 9, 9 & 8 is 8, so null is passed even when a service is given.
        this(containerManager, str, containerLevel, (i & 8) != 0 ? null : absComponentService);
    }

    /**
     * Delegates with no component service, so getComponentService returns null for containers
     * built this way.
     */
    public BaseContainer(ContainerManager containerManager, String containerId, ContainerLevel containerLevel) {
        this(containerManager, containerId, containerLevel, null);
    }

    public static final ContainerManager getContainerManager(BaseContainer baseContainer) {
        return baseContainer.containerManager;
    }

    public BaseContainer(ContainerManager containerManager, final String containerId, final ContainerLevel containerLevel, AbsComponentService componentService) {
        super(containerManager, containerId);
        Intrinsics.checkNotNullParameter(containerManager, "containerManager");
        Intrinsics.checkNotNullParameter(containerId, "containerId");
        Intrinsics.checkNotNullParameter(containerLevel, "containerLevel");
        this.containerManager = containerManager;
        this.componentService = componentService;
        // Both current and desired status start at ACTIVE and the container is marked self-ready,
        // so no status transition is needed before it counts as ready.
        this.currentStatus = ContainerStatus.ACTIVE;
        this.shouldStatus = ContainerStatus.ACTIVE;
        this.isSelfReady = true;
        // The listener captures the constructor's containerId and containerLevel, so adding and
        // removing always use the id this container was built with.
        ContainerViewListener listener = new ContainerViewLogger(containerId) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewCreated(View view) {
                // When PatchProxy reports the call as supported, the method returns here and skips
                // its body; the other guarded methods follow the same pattern.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 38655, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                Intrinsics.checkNotNullParameter(view, "contentView");
                super.onViewCreated(view);
                BaseContainer.this.logInfo("container onViewCreated, contentView = " + view);
                // containerLayout is read when the callback fires, not at construction; if it is
                // null, the view is logged but never added.
                ContentContainer contentContainer = containerManager.containerLayout;
                if (contentContainer != null) {
                    // The created content view must be a ViewGroup, or this cast throws
                    // ClassCastException.
                    contentContainer.addContentView((ViewGroup) view, containerLevel, containerId, null);
                }
            }

            @Override
            public void onDestroyed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38656, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onDestroyed();
                ContentContainer contentContainer = containerManager.containerLayout;
                if (contentContainer != null) {
                    contentContainer.removeContentViewById(containerId);
                }
            }
        };
        this.viewListener = listener;
        // The activity is cast to ZybBaseActivity, and the container id is also used as the view's
        // URL.
        ContainerParams build = new ContainerBuilder((ZybBaseActivity) containerManager.activity).setListener(listener).setUrl(containerId).build();
        Intrinsics.checkNotNullExpressionValue(build, "ContainerInfoBuilder(con…\n                .build()");
        // createContainerView is an abstract call made inside this constructor, so a subclass's
        // own fields are not yet initialised when it runs.
        AbsLifeCycleContainerView createContainerView = createContainerView(build);
        this.containerView = createContainerView;
        // load runs before the constructor returns, so the listener may be called while
        // construction is still in progress.
        createContainerView.load();
    }

    public final AbsLifeCycleContainerView getContainerView() {
        return this.containerView;
    }

    public final AbsComponentService getComponentService() {
        return this.componentService;
    }

    @Override
    public void onSignal(PptJsAction action, String jsonStr) {
    }

    @Override
    public void onLevelEvent(ContainerLevel level) {
    }

    @Override
    public void onStatusChanged(ContainerStatus status) {
    }

    /**
     * Overload taking a LiveSignal, separate from the enum override above; it only records the
     * signal's arrival for tracing.
     */
    public void onStatusChanged(LiveSignal model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 38653, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(model, "model");
        SignalTraceCollector.traceNaContainerArrival(model);
    }

    /**
     * Must return a non-null view, since load and release are called on it without a null check.
     */
    public abstract AbsLifeCycleContainerView createContainerView(ContainerParams builder);

    @Override
    public void registerSelf() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38654, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.registerSelf();
        logInfo(getClass().getSimpleName() + " release ");
        // The content view is removed by id here as well as in the listener's onDestroyed, then
        // the container view is released.
        ContentContainer contentContainer = this.containerManager.containerLayout;
        if (contentContainer != null) {
            contentContainer.removeContentViewById(this.containerId);
        }
        this.containerView.release();
    }
}
