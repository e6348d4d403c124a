/*
 * Wires a NetCheckerPlugin to the video player presenter and can add a NetTipPlugin that draws
 * network tips into an overlay view. The constructor runs initChecker before addTipsView, because
 * addTipsView calls checkerPlugin.startCheck. initChecker reads the room data for the course and
 * lesson, then builds the checker. Its callback fetches the stream report for the pull address and
 * mutes the player on onShow. It also registers a status listener that stops checking for some
 * lesson statuses. Player events reach tipPlugin.showReport through a PlayerEventListener, and
 * onDestroy removes the overlay and unregisters the status listener.
 */
package com.dradenor.yike.mvp.plugin.net.service;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.provider.ClassInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.stats.report.DelayReport;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.net.NetCheckerPlugin;
import com.dradenor.yike.mvp.plugin.net.NetTipPlugin;
import com.dradenor.yike.mvp.plugin.net.ViewContainerProvider;
import com.dradenor.yike.mvp.plugin.net.presenter.PlayerEventListener;
import com.dradenor.yike.mvp.plugin.net.netcheck.NetCheckCallback;
import com.dradenor.yike.mvp.plugin.net.netcheck.NetCheckParams;
import com.dradenor.yike.mvp.plugin.net.netcheck.NetCheckPlugin;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

@ComponentAlias(name = "网络检测")
public class NetCheckerComponentServiceImpl extends AbsComponentService implements NetCheckerService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in initChecker and cleared in onDestroy; every later use null-checks it.
     */
    private NetCheckerPlugin checkerPlugin;
    private NetTipPlugin tipPlugin;
    /**
     * Overlay view that NetTipPlugin reaches through the ViewContainerProvider below.
     */
    private NetTipsContainer tipsContainer;
    /**
     * Kept as a field so onDestroy can remove the same instance that initChecker added.
     */
    private UserStatusManager.UserStatusChangeListener statusListener;
    private UserStatusManager userStatusManager;


    /**
     * Does nothing once onDestroy has cleared checkerPlugin.
     */
    public void startCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45206, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (checkerPlugin != null) {
            checkerPlugin.resumeCheck();
        }
    }

    @Override
    public void stopCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45203, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (checkerPlugin != null) {
            checkerPlugin.resumeCheck();
        }
    }


    /**
     * A FrameLayout subclass with no extra behaviour that serves as the tips overlay.
     */
    public static final class NetTipsContainer extends FrameLayout {

        public NetTipsContainer(Context context) {
            super(context);
        }
    }


    public NetCheckerComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter presenter, ViewGroup container, boolean addTips, long courseId, long lessonId, UserStatusManager userStatusManager) {
        super(host);
        this.userStatusManager = userStatusManager;
        // Must run first, because addTipsView dereferences checkerPlugin.
        initChecker(presenter, courseId, lessonId);
        if (addTips) {
            addTipsView(host, container, courseId, lessonId);
        }
    }

    /**
     * A null container returns early, so no tips plugin is made and startCheck is not called from
     * here.
     */
    private void addTipsView(ComponentHost host, ViewGroup container, long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{host, container, new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 45204, new Class[]{ComponentHost.class, ViewGroup.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported || container == null) {
            return;
        }
        // A RelativeLayout parent gets explicit MATCH_PARENT params. Other parents get addView's
        // default params.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tipsContainer = new NetTipsContainer(host.getContext());
            container.addView(tipsContainer, params);
        } else {
            tipsContainer = new NetTipsContainer(host.getContext());
            container.addView(tipsContainer);
        }
        // The host context is cast to LiveBaseActivity, so a host backed by any other context
        // throws ClassCastException.
        tipPlugin = new NetTipPlugin(new NetCheckPlugin((LiveBaseActivity) host.getContext(), lessonId, courseId), new ViewContainerProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup getContainer() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45209, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                // Returns the field rather than a captured value, so the provider always sees the
                // current tipsContainer.
                return tipsContainer;
            }
        });
        // Every report from the checker is forwarded to tipPlugin while it is non-null. onRetry
        // asks the tips to refresh.
        checkerPlugin.startCheck(new PlayerEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPlayerEvent(DelayReport staticsReport) {
                if (PatchProxy.proxy(new Object[]{staticsReport}, this, changeQuickRedirect, false, 45210, new Class[]{DelayReport.class}, Void.TYPE).isSupported) {
                    return;
                }
                //如果配置了显示 网络状态
                if (tipPlugin != null) {
                    tipPlugin.showReport(staticsReport);
                }
            }

            @Override
            public void onRetry() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45211, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (tipPlugin != null) {
                    tipPlugin.refresh();
                }
            }
        });
    }

    /**
     * Assumes getRoomData returns data whose netConfig and streamInfo are non-null; otherwise a
     * NullPointerException is thrown here.
     */
    private void initChecker(MvpVideoPlayerPresenter presenter, long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{presenter, new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 45205, new Class[]{MvpVideoPlayerPresenter.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Activity activity = (Activity) getHost().getContext();
        long poorNetCount = ClassInfoProvider.getRoomData(courseId, lessonId).netConfig.poorNetCount;
        // Captured once, so every later getPlayerState asks for this address's report, even if the
        // room's stream changes.
        String pullAddress = ClassInfoProvider.getRoomData(courseId, lessonId).streamInfo.pullAddress;
        long poorNetDuration = ClassInfoProvider.getRoomData(courseId, lessonId).netConfig.poorNetDuration;
        checkerPlugin = new NetCheckerPlugin(new NetCheckParams(activity, poorNetCount, poorNetDuration, BigReaderStateUtil.INSTANCE.isTeacherStreamSynced(courseId, lessonId), BigReaderStateUtil.INSTANCE.isPeopleEndPage(courseId, lessonId)), new NetCheckCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public DelayReport getPlayerState() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45212, new Class[0], DelayReport.class);
                if (result.isSupported) {
                    return (DelayReport) result.result;
                }
                // The presenter finds the report for the stream identified by pullAddress, so a
                // stale address gives a stale or null report.
                return presenter.getStreamReport(pullAddress);
            }

            @Override
            public void onShow() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45214, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The player component is looked up on each call and skipped if it is absent, so
                // onShow never throws for a missing player.
                PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
                if (playerComponent != null) {
                    playerComponent.setMuted(true);
                }
            }
        });
        // Overrides only onLessonStatusUpdate, so all other status callbacks keep the default
        // implementation's behaviour.
        statusListener = new UserStatusManager.DefaultUserStatusChangeListenerImpl() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLessonStatusUpdate() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45215, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The manager field is nulled in onDestroy, and this check covers an update that
                // arrives afterwards.
                if (NetCheckerComponentServiceImpl.this.userStatusManager != null) {
                    int liveStatus = NetCheckerComponentServiceImpl.this.userStatusManager.liveStatus;
                    // Only liveStatus values 2 and 4 stop the checker; no status here restarts it.
                    if (liveStatus == 2 || liveStatus == 4) {
                        if (checkerPlugin != null) {
                            checkerPlugin.stopCheck();
                        }
                    }
                }
            }
        };
        // userStatusManager must be non-null at this point, or this call throws.
        userStatusManager.addChangeListener(statusListener);
    }


    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45208, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // From here on, startCheck, stopCheck and the status listener all skip their plugin calls.
        checkerPlugin = null;
        if (tipsContainer != null) {
            ((ViewGroup) tipsContainer.getParent()).removeView(tipsContainer);
        }
        tipPlugin = null;
        // Removal works only with the same listener instance that initChecker added, which is why
        // it is kept in a field.
        if (userStatusManager != null)
            userStatusManager.removeChangeListener(statusListener);
        userStatusManager = null;
    }
}
