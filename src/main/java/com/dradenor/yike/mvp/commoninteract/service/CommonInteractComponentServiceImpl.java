/*
 * Sends classroom interaction signals to one CommonInteractPlugin, which the constructor builds
 * from the shared top and bottom containers and from the class, group and room ids of the given
 * biz. onMessage drops any type and opType pair that CommonInteractKeyFilter rejects. Type 105
 * goes to the praise-rank service. Every other accepted signal, and all onH5Data input wrapped as
 * a LiveSignal, is pushed into the plugin, and its opType is mapped onto the component state. The
 * resumed flag, set by onResume and cleared by onStop, keeps the praise rank from opening in the
 * background. onDestroy unregisters the signal listener and nulls the plugin.
 */
package com.dradenor.yike.mvp.commoninteract.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.classroom.ClassInfoProvider;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMixPraiseRankService;
import com.syronix.common.logger.Logger;
import com.syronix.plugin.helper.H5ParseDataHelper;
import com.syronix.plugin.model.H5PluginData;
import com.dradenor.yike.mvp.chat.ChatView;
import com.dradenor.yike.mvp.commoninteract.answer.InteractEvent;
import com.dradenor.yike.mvp.commoninteract.model.TimingData;
import com.dradenor.yike.mvp.commoninteract.plugin.CommonInteractPlugin;
import com.dradenor.yike.mvp.commoninteract.util.CommonInteractKeyFilter;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.installer.ViewsProvider;
import com.dradenor.yike.mvp.util.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonInteractComponentServiceImpl extends AbsComponentServiceV2 implements CommonInteractComponentService {
    /**
     * Filled in by the Robust patch runtime; while it is null, every PatchProxy.proxy call below
     * reports isSupported false and the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Registered in initPlugin and unregistered, then set to null, in onDestroy.
     */
    private CommonInteractMessageListener messageListener;
    private Logger logger = new Logger("CommonInteract", true);

    private UserStatusManager userStatusManager;

    private CommonInteractPlugin plugin;

    /**
     * Starts true, so a praise-rank open that arrives before any lifecycle callback is still
     * shown.
     */
    private boolean resumed = true;

    /**
     * bizId and bizType select the class info here and are handed on unchanged to TimingData,
     * plugin.setData and the praise-rank service.
     */
    private long bizId;
    private long bizType;

    /**
     * initPlugin runs inside the constructor, after super has set host, so the plugin already
     * exists when the first signal is delivered.
     */
    public CommonInteractComponentServiceImpl(ComponentHost componentHost, UserStatusManager userStatusManager, long bizId, long bizType) {
        super(componentHost);
        this.bizId = bizId;
        this.bizType = bizType;
        this.userStatusManager = userStatusManager;
        initPlugin();
    }

    private void initPlugin() {
        // The plugin is built only when no patch takes over this method; otherwise plugin stays
        // null and the null checks further down skip the plugin paths.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38293, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        messageListener = new CommonInteractMessageListener(this);
        messageListener.register();
        // The located ViewsProvider is dereferenced without a check, so one must be registered
        // before this component is constructed.
        ViewsProvider.Views views = ServiceLocator.getInstance().locate(ViewsProvider.class).getViews();

        // classInfo, groupInfos and roomInfo are read without null checks.
        ClassInfoProvider classInfoProvider = ClassInfoProvider.create(bizId, bizType);
        long classId = classInfoProvider.classInfo.classId;
        long groupId = classInfoProvider.classInfo.groupInfos.groupId;
        long roomId = classInfoProvider.roomInfo.liveRoomId;

        ViewGroup topContainer = views.topContainer;
        ViewGroup bottomContainer = views.bottomContainer;
        Activity activity = (Activity)host.getActivity();
        TimingData timingData = new TimingData(bizId, bizType, roomId, classId, groupId);
        plugin = new CommonInteractPlugin(topContainer, bottomContainer, activity, timingData);
    }

    @Override
    public void onMessage(final int type, LiveSignal data, int opType) throws JSONException {
        // 判断type 是否分拨数据
        if (PatchProxy.proxy(new Object[]{new Integer(type), data, new Integer(opType)}, this, changeQuickRedirect, false, 38294, new Class[]{Integer.TYPE, LiveSignal.class, Integer.TYPE}, Void.TYPE).isSupported
                || CommonInteractKeyFilter.isHandledKey(type, opType) == false) {
            return;
        }

        // Only signals that passed the key filter are traced as arriving.
        SignalTraceCollector.traceNaContainerArrival(data);

        // The filter lets type 105 through only with opType 1; for example, 105 with opType 2
        // already returned above.
        if (type == 105) {
            try {
                ChatView chatView = ServiceLocator.getInstance().locate(ChatView.class);
                if (chatView != null) {
                    chatView.onReady();
                }

                // A null signal leaves datastring empty, so the praise-rank block below is
                // skipped.
                String datastring = "";
                if (data != null) {
                    datastring = data.toString();
                }
                // Always 105 in this branch.
                int host_type = type;

                if (!TextUtils.isEmpty(datastring)) {
                    IMixPraiseRankService mixPraiseRankService = ServiceManager.getInstance().getService(IMixPraiseRankService.class);
                    if (mixPraiseRankService != null) {
                        H5PluginData dataa = H5ParseDataHelper.parseH5Data(data.data);
                        // 当此时不在前台，且收到打开消息时不弹出来
                        if (resumed || dataa == null || dataa.opType != 1) {
                            mixPraiseRankService.showPraiseRank(((Activity) host.getActivity()), host_type, datastring, this.bizId, this.bizType, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
                        } else {
                            logger.e("praiseRank", "show, 不在前台收到表扬榜打开，不处理");
                        }
                    }

                }
            } catch (Exception e) {
                // Any failure in this branch is logged and swallowed, so one bad signal does not
                // break later delivery.
                logger.e("RLog", "exception" + e.getMessage());
            }

        } else {
            // Null after onDestroy, and then later signals of these types are ignored.
            if (plugin == null) {
                return;
            }
            plugin.setData(type, data, bizId, bizType);
            // The plugin gets the data before the state changes, so it already holds the payload
            // when setState runs.
            handleOpType(data);
        }
    }

    @Override
    public void onH5Data(final int type, int opType, JSONObject data) throws JSONException {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(opType), data}, this, changeQuickRedirect, false, 38295, new Class[]{Integer.TYPE, Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        if (plugin == null) {
            return;
        }
        LiveSignal liveSignal = new LiveSignal();
        liveSignal.msg_id = 0;
        liveSignal.sign_no = 0;
        liveSignal.data = data.toString();
        liveSignal.from = 3;

        plugin.setData(type, liveSignal, bizId, bizType);
        handleOpType(liveSignal);
    }

    /**
     * Maps the payload's opType onto the component state: 1 gives setState(1) and 5 gives
     * setState(0). Any other value leaves the state as it is, as does a parse failure, which also
     * covers a null signal and leaves opType at -1.
     */
    private void handleOpType(LiveSignal data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 38296, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        int opType = -1;
        try {
            opType = H5ParseDataHelper.parseH5Data(data.data).opType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (opType == 1) {
            setState(1);
        } else if (opType == 5) {
            setState(0);
        }
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38297, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isActive()) {
            plugin.forceHide();
            plugin.closeView(InteractEvent.ACTIVE_CLOSE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 38298, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isPluginShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38299, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False once onDestroy has cleared the plugin.
        return plugin != null && plugin.isViewShowing();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 38300, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        if (messageListener != null) {
            messageListener.unregister();
            messageListener = null;
        }
        plugin = null;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 38301, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is updated before super, so anything super triggers already sees the new
        // foreground state.
        resumed = true;
        super.onResume(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 38302, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        resumed = false;
        super.onStop(owner);
    }
}
