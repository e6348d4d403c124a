/*
 * Wires a live room's H5 plugin layer to its host activity and forwards host lifecycle and key
 * events to it. The constructor runs initPlugin at once: it builds an H5PluginManager bound to the
 * activity, supplies lecture areas and a show listener, initializes the shared H5MessageManager
 * with answerCallback, and registers a SignMessageHandler. When a plugin with pid 1000 is shown,
 * its WebView container is hidden and kept in webViewParent until the animation started by
 * startAnswerAnim ends and shows it again. answerCallback routes lecture show, hide and vote
 * events to a RankingService looked up at call time. onDestroy releases the loader and the message
 * manager and unregisters the sign handler.
 */
package com.dradenor.yike.mvp.h5.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.InteractResultLcsBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.room.ClassInfoProvider;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.H5PluginConfig;
import com.syronix.plugin.listener.IGetLectureAreaListener;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.h5.H5PluginManager;
import com.dradenor.yike.mvp.h5.signal.SignMessageHandler;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.ranking.service.RankingService;
import com.dradenor.yike.mvp.view.AnswerAnimView;

/**
 * FE通用服务，FE插件相关服务
 */
@ComponentAlias(name = "FE通用服务")
public class FePluginComponentServiceImpl extends AbsComponentService implements FePluginService {

    /**
     * Robust patch hook: when a loaded patch takes over a method, PatchProxy.proxy reports
     * isSupported and each method returns the patched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in initPlugin and set to null in onDestroy after release, which is why
     * dispatchKeyEvent, onResume and onDestroy check it for null.
     */
    private H5PluginManager h5Loader;
    /**
     * Handed out by answerCallback.getLectureArea2.
     */
    private ViewGroup parentArea;
    /**
     * Returned by the loader's lecture-area listener and by answerCallback.getCustomParentArea and
     * getSecondaryLectureArea.
     */
    private ViewGroup lectureArea;
    private UserStatusManager userStatusManager;
    private SignMessageHandler signHandler;

    private long roomId;
    private long userId;
    /**
     * Container of the pid 1000 plugin WebView, hidden in onShowing2, then shown again and cleared
     * when the answer animation ends; null while nothing is waiting.
     */
    private ViewGroup webViewParent;

    public FePluginComponentServiceImpl(ComponentHost componentProvider,
                                        ViewGroup parentArea,
                                        ViewGroup lectureArea,
                                        UserStatusManager userStatusManager,
                                        long roomId,
                                        long userId) {
        super(componentProvider);
        this.parentArea = parentArea;
        this.lectureArea = lectureArea;
        this.userStatusManager = userStatusManager;
        this.roomId = roomId;
        this.userId = userId;

        // Runs after the field initializers, so answerCallback already exists when
        // H5MessageManager.init receives it; every constructor argument must be assigned before
        // this call.
        initPlugin();
    }


    private void initPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40114, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The cast requires the host activity to be a LiveBaseActivity, which supplies the H5
        // plugin controller and is bound to the loader.
        LiveBaseActivity activity = (LiveBaseActivity) host.getActivity();

        // Class, group and live-room ids come from the provider for this room and user and are
        // passed on to H5MessageManager.init, so the provider must already hold class and room
        // info.
        ClassInfoProvider classInfoProvider = ClassInfoProvider.getInstance(roomId, userId);
        long classId = classInfoProvider.classInfo.classId;
        long groupId = classInfoProvider.classInfo.groupInfos.groupId;
        long liveRoomId = classInfoProvider.roomInfo.liveRoomId;

        // The loader gets a Handler on the main looper and plugin params for this activity, user
        // and room with PluginType.MATH_LIVE.
        h5Loader = new H5PluginManager(activity.getH5PluginController(),
                new Handler(Looper.getMainLooper()),
                new PluginParams(activity, userId, roomId, PluginType.MATH_LIVE));
        h5Loader.bindController(activity);
        h5Loader.setLectureAreaListener(new IGetLectureAreaListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup getLectureArea() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40123,
                        new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                // Reads the outer field at call time, so the loader sees the current lecture area.
                return FePluginComponentServiceImpl.this.lectureArea;
            }

            @Override
            public ViewGroup getCustomParent(int i) {
                // No custom parent is offered for any index.
                return null;
            }
        });
        h5Loader.setListener(new H5PluginManager.H5PluginListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorBeforeShow2(String str, String str2) {
            }

            @Override
            public void onNoneH5Pages() {
            }

            @Override
            public void onShowing2(H5PluginConfig h5PluginConfig) {
                if (PatchProxy.proxy(new Object[]{h5PluginConfig}, this, changeQuickRedirect,
                        false, 40124, new Class[]{H5PluginConfig.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a plugin whose lcs pid is 1000 is held back; every other plugin shows at
                // once.
                if (h5PluginConfig.lcsModel.pid == 1000) {
                    // 先隐藏该 webview 的父容器，答案动画结束后再显示
                    webViewParent = (ViewGroup) h5PluginConfig.webView.getParent();
                    // INVISIBLE hides the container but keeps its layout space; the stored parent
                    // lets onAnimEnd restore it.
                    webViewParent.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onHided2(H5PluginConfig h5PluginConfig) {

            }
        });

        // The own user's labelId and avatar feed the message manager, so getOwnUserInfo must
        // return an entry here.
        UserStatusManager.UserItem ownUserInfo = userStatusManager.getOwnUserInfo();

        // Initializes the shared H5MessageManager singleton; its later lecture, vote and
        // interact-result events arrive through answerCallback.
        H5MessageManager.getInstance()
                .init(activity, roomId, userId, classId,
                        groupId, liveRoomId,
                        ownUserInfo.labelId, ownUserInfo.avatar,
                        false, 0L, answerCallback, true);

        // Sign 通道消息转发处理
        signHandler = new SignMessageHandler();
        // Stays registered for the life of the room and is unregistered in onDestroy.
        signHandler.register();
    }

    @Override
    public void startAnswerAnim(final HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 40115,
                new Class[]{HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a host there is no activity to draw in, so both the animation and the callback
        // are skipped.
        if (host == null) {
            ComponentLogger.debug("service-plugin-fe",
                    "startAnswerAnim -> controllerProvider is null, return.");
            return;
        }

        Activity context = (Activity) host.getActivity();

        // Returns before building the view, so neither the callback nor the container restore
        // happens for a destroyed activity.
        if (ActivityUtils.isDestroyed(context)) {
            ComponentLogger.debug("service-plugin-fe",
                    "startAnswerAnim -> activity is destroy, return.");
            return;
        }

        // A fresh AnswerAnimView is built for each call.
        AnswerAnimView answerAnimView = new AnswerAnimView(context);
        answerAnimView.setAnimListener(new AnswerAnimView.AnimListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40134,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // callback may be null; the container is still restored.
                if (callback != null) {
                    callback.call("");
                }
                // Restores the container hidden in onShowing2 and clears the field so a later
                // animation does not touch a stale view; if no pid 1000 plugin was shown, only the
                // callback runs.
                if (webViewParent != null) {
                    webViewParent.setVisibility(View.VISIBLE);
                }
                webViewParent = null;
            }
        });

        answerAnimView.start();
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40116, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        super.onInit();
        try {
            // Hides every H5 page at init; any exception from the controller lookup or hideAll is
            // ignored so onInit still completes.
            H5MessageManager.getInstance().getH5Controller().hideAll();
        } catch (Exception unused) {
        }

    }

    @Override
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 40117, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        H5PluginManager h5PluginManager = this.h5Loader;
        if (h5PluginManager != null) {
            // Only the key code is forwarded; when unpatched the method returns false, so the
            // event is not reported as consumed here.
            h5PluginManager.dispatchKey(keyCode);
        }
        return false;
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 40118,
                new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(lifecycleOwner);
        H5PluginManager h5PluginManager = this.h5Loader;
        if (h5PluginManager != null) {
            // Plugin views are re-checked before the message manager resumes.
            h5PluginManager.checkPluginViews();
        }
        H5MessageManager.getInstance().onResume();
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 40119,
                new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStart(lifecycleOwner);
        // Start, pause and stop are each forwarded to the message manager after the base class
        // handles them.
        H5MessageManager.getInstance().onStart();
    }

    @Override
    public void onPause(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 40120,
                new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause(lifecycleOwner);
        H5MessageManager.getInstance().onPause();
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 40121,
                new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(lifecycleOwner);
        H5MessageManager.getInstance().onStop();
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 40122,
                new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        H5PluginManager h5PluginManager = this.h5Loader;
        if (h5PluginManager != null) {
            // Nulling after release makes later key and resume calls skip the loader.
            h5PluginManager.release();
            this.h5Loader = null;
        }
        H5MessageManager.getInstance().release();
        // The sign handler was registered straight with the dispatcher; it leaves with the room.
        signHandler.unregister();
    }

    /**
     * Handed to H5MessageManager.init; lecture show and hide map onto the RankingService, which is
     * looked up on each call and may be absent, hence the null checks.
     */
    private H5MessageManager.H5MessageCallback answerCallback = new H5MessageManager.H5MessageCallback() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void showLectureArea() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40125,
                    new Class[0], Void.TYPE).isSupported) {
                return;
            }
            RankingService rankingService = ServiceLocator.getInstance()
                    .getService(RankingService.class);
            if (null != rankingService) {
                rankingService.show();
            }
        }

        @Override
        public void hideLectureArea() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40126,
                    new Class[0], Void.TYPE).isSupported) {
                return;
            }
            RankingService rankingService = ServiceLocator.getInstance()
                    .getService(RankingService.class);
            if (null != rankingService) {
                rankingService.hide(true);
            }
        }

        @Override
        public void onInteractResult(LiveSignal liveSignal, long j) {
            if (PatchProxy.proxy(new Object[]{liveSignal, new Long(j)}, this, changeQuickRedirect,
                    false, 40127, new Class[]{LiveSignal.class, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            ComponentLogger.debug("service-plugin-fe",
                    "LottieAnimationType 执行 recvCloseMsg 显示为作答动画, 2秒后自动关闭");
            if (userStatusManager != null) {
                // Only interactId is set on the bean before the user status manager updates all
                // interact results for that id; nothing happens if userStatusManager is null.
                InteractResultLcsBean interactResultLcsBean = new InteractResultLcsBean();
                interactResultLcsBean.interactId = j;
                userStatusManager.stopAnswerUpdateAllInteractResultStatus(interactResultLcsBean);
            }
        }

        @Override
        public boolean isLectureShown() {
            // Stays false when no RankingService is registered.
            boolean bool = false;
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40128,
                    new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            RankingService rankingService = ServiceLocator.getInstance()
                    .getService(RankingService.class);
            if (null != rankingService) {
                bool = rankingService.isShowing();
            }
            return bool;
        }

        @Override
        public ViewGroup getLectureArea2() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40129,
                    new Class[0], ViewGroup.class);
            if (result.isSupported) {
                return (ViewGroup) result.result;
            }
            // Unlike the other area getters, which return lectureArea, this one returns the outer
            // parentArea.
            return parentArea;
        }

        @Override
        public ViewGroup getCustomParentArea() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40130,
                    new Class[0], ViewGroup.class);
            if (result.isSupported) {
                return (ViewGroup) result.result;
            }
            return lectureArea;
        }

        @Override
        public void onVoteStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40131,
                    new Class[0], Void.TYPE).isSupported) {
                return;
            }
            RankingService rankingService = ServiceLocator.getInstance()
                    .getService(RankingService.class);
            if (null != rankingService) {
                // A vote start releases the ranking service if one is registered.
                rankingService.release();
            }
        }

        @Override
        public ViewGroup getSecondaryLectureArea() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40133,
                    new Class[0], ViewGroup.class);
            if (result.isSupported) {
                return (ViewGroup) result.result;
            }
            return lectureArea;
        }

    };
}
