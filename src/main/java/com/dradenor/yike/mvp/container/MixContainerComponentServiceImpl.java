/*
 * Specialises the container component service for a mixed lecture room. The lecture view goes
 * beneath the container's other children, and once it is initialised its stage and both web
 * layouts are hidden. The PPT is hosted in the stage view, with a MixPPTStatusView from the status
 * factory, and chat is opened or closed against PPT visibility. The class also drives the Cocos
 * container registered as COCOS_LECTURE_ID_1: it hides that container's view on pause, resets it
 * on resume, and allows evaluation only once the container is destroyed. Every method except
 * getRecordUiConfigValue and releaseViews first calls PatchProxy.proxy and, when that reports the
 * call as supported, returns its result instead of running the body.
 */
package com.dradenor.yike.mvp.container;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.appimpl.CocosNaContainer2;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.ppt.MixPPTStatusView;
import com.dradenor.yike.mvp.mix.service.InteractService;
import com.dradenor.yike.mvp.plugin.ppt.PPTStatusViewFactory;
import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class MixContainerComponentServiceImpl extends ContainerComponentServiceImpl {

    /**
     * Static redirect handle passed to every PatchProxy.proxy call in this class; the anonymous
     * status factory below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveBaseActivity activity;

    public MixContainerComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter videoPlayerPresenter,
                                            ViewGroup verticalControlView, UserStatusManager statusManager, long lectureId, long mRoomId) {
        super(componentHost, videoPlayerPresenter, verticalControlView, statusManager, lectureId, mRoomId);
        // The cast throws ClassCastException if the host's activity is not a LiveBaseActivity, so
        // the service can only be built inside one.
        activity = (LiveBaseActivity)componentHost.getActivity();
    }

    /** The record UI config type of the room's containers; a room page may override it. */
    public int getRecordUiConfigValue() {
        return 0;
    }

    @Override
    public void initLectureView() {
        // When the redirect reports the call as supported, neither the base initialisation nor the
        // hiding below runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38630, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initLectureView();
        // Runs after the base initialisation, so these hidden states are the last visibility
        // settings applied here.
        setupShowEndPage();
    }

    public void setupShowEndPage() { //隐藏舞台和上下两层网页布局
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38631, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each getter's result is dereferenced directly, so lectureView and all three layouts must
        // exist before this runs.
        lectureView.getStageOnContainner().setVisibility(View.GONE);
        lectureView.getFragmentMvpUpWebLayout().setVisibility(View.GONE);
        lectureView.getFragmentMvpBelowWebLayout().setVisibility(View.GONE);
    }

    @Override
    public ViewGroup getPptRootView() { //获取ppt的父布局
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38632, new Class[0], ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        // Returns null until lectureView is set, so callers must handle a missing PPT root.
        if (lectureView != null) {
            return lectureView.getStageOnContainner();
        } else {
            return null;
        }
    }


    @Override
    public ViewGroup getPptSideView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38633, new Class[0], ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        // Requires lectureView to be set; the side view is its PPT status view.
        return lectureView.getPPTStatusView();
    }

    @Override
    public void addLectureView() { //把课件视图添加到容器的最底层
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38634, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Index 0 puts the lecture view first in child order, so every view added to the container
        // later draws over it.
        container.addView(lectureView, 0);
    }

    @Override
    public PPTStatusViewFactory createPptStatusFactory(Context context) { //获取创建PPTStatusView的工厂
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 38635, new Class[]{Context.class}, PPTStatusViewFactory.class);
        if (result.isSupported) {
            return (PPTStatusViewFactory) result.result;
        }
        // Each call builds a new factory, which keeps a reference to this service so that
        // getContainerType can read releaseViews.
        return new PPTStatusViewFactory() {
            // The anonymous factory has its own redirect handle, separate from the service's.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <StatusView extends PPTStatusView> StatusView createStatusView(Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 38640, new Class[]{Context.class}, PPTStatusView.class);
                if (result.isSupported) {
                    return (StatusView) result.result;
                }
                // The unchecked cast hands the MixPPTStatusView back as whatever StatusView type
                // the caller infers, so a caller expecting another subtype fails with
                // ClassCastException at its own assignment.
                return (StatusView) new MixPPTStatusView(context);
            }

            @Override
            public int getContainerType() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38641, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
                // The container type is the enclosing service's releaseViews value, View.GONE (8),
                // unless a subclass overrides that method.
                return MixContainerComponentServiceImpl.this.releaseViews();
            }
        };
    }


    @Override
    public void setPptVisible(boolean visible) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, in the PatchProxy argument
        // array.
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38636, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Log.d("keyan", "--课件是否显示1--" + visible);
        super.setPptVisible(visible);
        // Chat is set to the opposite of PPT visibility: showing the PPT closes chat and hiding it
        // opens chat. If no InteractService is registered, only the base visibility changes.
        InteractService interactService = ServiceLocator.getInstance().getService(InteractService.class);
        if (interactService != null) {
            interactService.setChatOpen(!visible);
        }
    }

    @Override
    public boolean canShowEvaluate() {
        // Starts false, so a missing presenter or a missing COCOS_LECTURE_ID_1 container means no
        // evaluation. Otherwise the answer is whether that container is destroyed.
        boolean canShow = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38637, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (containerPresenter != null) {
            AbsAppContainer appContainer = containerPresenter.getContainer("COCOS_LECTURE_ID_1");
            if (appContainer != null) {
                canShow = appContainer.isDestroyed();
            }
        }
        return canShow;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 38638, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base pause runs first, then the Cocos lecture container's view is hidden. Containers
        // of any other type are left as they are.
        super.onPause(owner);

        if (containerPresenter != null) {
            AbsAppContainer appContainer = containerPresenter.getContainer("COCOS_LECTURE_ID_1");
            if (appContainer != null && appContainer instanceof CocosNaContainer2) {
                ((CocosNaContainer2)appContainer).hideView();
            }
        }

    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 38639, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // After the base resume, a CocosNaContainer2 under COCOS_LECTURE_ID_1 is reset through
        // resetContainer; any other container type is not touched.
        super.onResume(owner);
        if (containerPresenter != null) {
            AbsAppContainer appContainer = containerPresenter.getContainer("COCOS_LECTURE_ID_1");
            if (appContainer != null && appContainer instanceof CocosNaContainer2) {
                ((CocosNaContainer2)appContainer).resetContainer();
            }
        }
    }


    /**
     * Returns View.GONE (8) unconditionally, and the PPT status factory reports this as its
     * container type. The method is public and non-final, so a subclass can change that value.
     */
    public int releaseViews() {
        return View.GONE;
    }
}
