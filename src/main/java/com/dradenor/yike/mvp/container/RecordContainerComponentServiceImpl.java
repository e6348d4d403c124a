/*
 * Configures the container component service for a recorded lecture. The lecture view goes beneath
 * the container's other children, and initialisation shows the default status view, then hides the
 * stage and both web layouts. PPT status uses a HalfPPTStatusView, and chat opens whenever the PPT
 * is hidden. Unlike the mixed-room service, it leaves the PPT root view, the side view and the
 * pause and resume handling to the base class, and its refreshPptStatus always requests status 6.
 * Evaluation can be shown only once the COCOS_LECTURE_ID_1 container exists and is destroyed.
 */
package com.dradenor.yike.mvp.container;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.mix.service.InteractService;
import com.dradenor.yike.mvp.plugin.ppt.PPTStatusViewFactory;
import com.dradenor.yike.mvp.plugin.ppt.view.HalfPPTStatusView;
import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;

public class RecordContainerComponentServiceImpl extends ContainerComponentServiceImpl {

    /**
     * Static redirect handle checked by each PatchProxy.proxy call in this class; the anonymous
     * factory holds its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initLectureView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38642, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initLectureView();
        // Runs after the base initialisation, so these visibility settings are the last applied.
        setupShowEndPage();
    }

    public void setupShowEndPage() { //显示默认状态视图，并隐藏舞台和上下两层网页布局
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38643, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The default status view is shown before the stage and web layouts are hidden, and
        // lectureView and its layouts must already exist.
        showDefaultStatusView();
        lectureView.getStageOnContainner().setVisibility(View.GONE);
        lectureView.getFragmentMvpUpWebLayout().setVisibility(View.GONE);
        lectureView.getFragmentMvpBelowWebLayout().setVisibility(View.GONE);
    }



    @Override
    public void addLectureView() { //把课件视图添加到容器的最底层
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38644, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Index 0 places the lecture view first among the container's children, so anything added
        // afterwards draws over it.
        container.addView(lectureView, 0);
    }


    @Override
    public PPTStatusViewFactory createPptStatusFactory(Context context) { //获取创建PPTStatusView的工厂
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 38645, new Class[]{Context.class}, PPTStatusViewFactory.class);
        if (result.isSupported) {
            return (PPTStatusViewFactory) result.result;
        }
        return new PPTStatusViewFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <StatusView extends PPTStatusView> StatusView createStatusView(Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 38649, new Class[]{Context.class}, PPTStatusView.class);
                if (result.isSupported) {
                    return (StatusView) result.result;
                }
                // Record rooms get a HalfPPTStatusView, and the unchecked cast returns it as the
                // caller's inferred StatusView type.
                return (StatusView) new HalfPPTStatusView(context);
            }

            @Override
            public int getContainerType() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38650, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
                // The container type comes from the enclosing service's releaseViews, View.GONE
                // here.
                return RecordContainerComponentServiceImpl.this.releaseViews();
            }
        };
    }


    @Override
    public void setPptVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38646, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Log.d("keyan", "--课件是否显示2--" + visible);
        super.setPptVisible(visible);
        // Showing the PPT closes chat and hiding it opens chat. Nothing beyond the base update
        // happens when no InteractService is registered.
        InteractService interactService = ServiceLocator.getInstance().getService(InteractService.class);
        if (interactService != null) {
            interactService.setChatOpen(!visible);
        }
    }

    @Override
    public void refreshPptStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38647, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ignores the current state and always requests status 6 from the base showPptStatus.
        showPptStatus(6);
    }

    @Override
    public boolean canShowEvaluate() {
        // Stays false when the presenter or the COCOS_LECTURE_ID_1 container is absent.
        boolean canShow = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38648, new Class[0], Boolean.TYPE);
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


    public int releaseViews() {
        // Returns View.GONE, which the status factory reports as its container type.
        return View.GONE;
    }

    protected RecordContainerComponentServiceImpl() {
        // Hands null for the host, player presenter, control view and status manager, and 0 for
        // both ids, to the base constructor.
        super(null, null, null, null, 0L, 0L);
    }
}
