/*
 * Hosts a video player slot as a container whose content is an empty FrameLayout. The constructor
 * marks the container ACTIVE and ready, creates a view listener, then builds a VideoContainerView
 * and calls load(). When that inner view receives a LOAD operation, it passes a new empty
 * Container to the listener, which stores it as rootView and adds it to the manager's container
 * layout at the given level, shown. Level changes are forwarded to that layout, and registerSelf
 * releases the video controller, the inner view and the layout entry. The inner view holds the
 * container only weakly and relays stop and resume to it.
 */
package com.dradenor.yike.mvp.container.appimpl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerOperate;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.base.builder.ContainerBuilder;
import com.dradenor.yike.mvp.container.callback.ContainerViewListener;
import com.dradenor.yike.mvp.container.callback.ContainerViewLogger;
import com.dradenor.yike.mvp.container.video.VideoPlayerController;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class VideoPlayerAppContainer extends AbsAppContainer {
    /**
     * Robust hook: each guarded method first calls PatchProxy.proxy and returns at once when the
     * result reports the call as supported, so a redirect installed here runs in place of the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewGroup rootView;
    private ContainerParams listener;
    /**
     * Latest level received, set by the constructor and replaced by onLevelEvent.
     */
    private ContainerLevel state;
    private AbsLifeCycleContainerView lifeCycleView;
    /**
     * Listener handed to the inner view through the builder; registerSelf sets it to null.
     */
    public ContainerViewListener childRenderer;

    public VideoPlayerAppContainer(ContainerManager manager, String url, ContainerParams param, ContainerLevel level) {
        super(manager, url);
        listener = param;
        state = level;
        // Current and wanted status start equal and the container is marked ready, so no
        // transition is pending right after construction.
        currentStatus = ContainerStatus.ACTIVE;
        shouldStatus = ContainerStatus.ACTIVE;
        isSelfReady = true;
        childRenderer = new ContainerViewLogger(url) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewCreated(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 38844, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onViewCreated(view);
                // Without a container layout the view is neither stored nor attached, and
                // getRootView keeps returning null.
                if (manager.containerLayout != null) {
                    VideoPlayerAppContainer.this.logInfo("container onViewCreated, invisible");

                    // The cast holds for the Container that onOperate passes in, since Container
                    // is a FrameLayout.
                    VideoPlayerAppContainer.this.rootView = (ViewGroup) view;
                    manager.containerLayout.addContainer(VideoPlayerAppContainer.this.rootView, level, url, null);
                    manager.containerLayout.setVisible(url, true);
                }
            }
        };
        // childRenderer is created above so that it is non-null when it is passed to setListener
        // here.
        lifeCycleView = new VideoContainerView(
                new ContainerBuilder(manager.activity)
                        .setListener(childRenderer)
                        .setUrl(url)
                        .build(),
                this);
        lifeCycleView.load();
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    @Override
    public void onStatusChanged(ContainerStatus status) {
        // Only records the wanted status and marks the container ready; currentStatus is not
        // touched and no view work happens.
        shouldStatus = status;
        isSelfReady = true;
    }


    @Override
    public void onSignal(PptJsAction data, String content) {
    }

    public void onOwnerStop(LifecycleOwner owner) {
    }

    public void onOwnerResume(LifecycleOwner owner) {
    }

    @Override
    public void onLevelEvent(ContainerLevel level) {
        if (PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 38842, new Class[]{ContainerLevel.class}, Void.TYPE).isSupported) {
            return;
        }
        state = level;
        // Forwards the new level under containerId; with no layout, only state changes.
        if (parent.containerLayout != null) {
            parent.containerLayout.onChildEvent(containerId, level);
        }
    }

    @Override
    public void registerSelf() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38843, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Teardown order: base step first, then the VideoPlayerController instance, then the inner
        // view, then the layout entry for containerId.
        super.registerSelf();
        VideoPlayerController.getInstance().release();
        if (null != lifeCycleView) {
            lifeCycleView.release();
        }
        if (parent.containerLayout != null) {
            parent.containerLayout.removeContainer(containerId);
        }
        // Clears childRenderer and pageId once the views are released, so this container no longer
        // holds them.
        childRenderer = null;
        pageId = null;
    }

    public static class VideoContainerView extends AbsLifeCycleContainerView {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Weak, so the inner view does not keep the outer container reachable; once the container
         * is collected, the stop and resume relays below do nothing.
         */
        private WeakReference<VideoPlayerAppContainer> containerRef;

        public VideoContainerView(com.dradenor.yike.mvp.container.base.builder.ContainerParams context, VideoPlayerAppContainer container) {
            super(context);
            containerRef = new WeakReference<>(container);
            updateContainerStatus(ContainerStatus.ACTIVE);
        }

        /**
         * Empty FrameLayout used as the content root that is handed to the listener on LOAD.
         */
        public static class Container extends FrameLayout {
            public Container(Context context) {
                super(context);
            }
        }

        @Override
        public void onReport(String url, String data) {

        }

        @Override
        public void onOperate(ContainerOperate action, JSONObject val) {
            if (PatchProxy.proxy(new Object[]{action, val}, this, changeQuickRedirect, false, 38845, new Class[]{ContainerOperate.class, JSONObject.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only LOAD is handled, and every other action is ignored; each LOAD builds a new
            // Container on the activity.
            if (action == ContainerOperate.LOAD) {
                if (containerContext.listener != null) {
                    containerContext.listener.onViewCreated(new Container(containerContext.activity));
                }
            }
        }

        @Override
        public void onRelease() {

        }

        @Override
        public void onStop(LifecycleOwner owner) {
            if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 38846, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onStop(owner);
            // Checks both that the reference exists and that the container has not been collected
            // before forwarding.
            if (containerRef != null && containerRef.get() != null) {
                containerRef.get().onOwnerStop(owner);
            }
        }

        @Override
        public void onResume(LifecycleOwner owner) {
            if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 38847, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onResume(owner);
            if (containerRef != null && containerRef.get() != null) {
                containerRef.get().onOwnerResume(owner);
            }
        }

    }
}
