/*
 * Service behind the speed red-packet component. The RedBagSignalHandler registered in the
 * constructor is given this service as its presenter and is passed the class and room ids. show
 * builds a RedBagPlugin lazily inside a RedBagComponent frame and sets the state to 1, while
 * bindLcs closes the red-packet view and sets it to 0. The plugin tears itself down in
 * dismissIfIdle, which clears the shared redBagPlugin field so that the next show builds a fresh
 * plugin. In room mode 1, show brings up a purchase prompt instead, and showUsers and bindLcs
 * return early.
 */
package com.dradenor.yike.mvp.redbag.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.base.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingUserState;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.baidu.homework.service.IMvpSignalTrace;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.ServiceManager;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.message.recover.InteractStatusSaver;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagSessionInfo;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagView;
import com.dradenor.yike.mvp.plugin.plugin.redbag.presenter.RedbagPresenter;
import com.dradenor.yike.mvp.plugin.plugin.redbag.RedBagPlugin;
import com.dradenor.yike.mvp.plugin.plugin.redbag.RedBagSignalHandler;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.UserInfo;
import com.dradenor.yike.mvp.util.DeviceChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 手速红包组件 服务实现
 */
@ComponentAlias(name = "红包")
public class RedBagComponentServiceImpl extends AbsComponentServiceV2 implements RedbagPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily by getControlBar. The purchase prompt in show does not use this instance and
     * goes through the static ConfirmDialog.show.
     */
    ConfirmDialog controlBar;
    /**
     * Kept so that onDestroy can unregister the same handler. It is nulled afterwards, so a second
     * onDestroy does not unregister it again.
     */
    private RedBagSignalHandler redBagController;
    private long classId;
    private long roomId;

    private ViewGroup container;
    /**
     * Null before the first show, and null again after dismissIfIdle or onDestroy. While it is
     * null, showUsers and bindLcs skip every plugin call.
     */
    private RedBagPlugin redBagPlugin;
    private UserStatusManager userStatusManager;

    public RedBagComponentServiceImpl(ComponentHost host, ViewGroup container, UserStatusManager userStatusManager, long classId, long roomId) {
        super(host);
        this.classId = classId;
        this.roomId = roomId;
        this.container = container;
        this.userStatusManager = userStatusManager;
        registerSignal(redBagController = new RedBagSignalHandler(this, classId, roomId));
    }

    /**
     * Marker frame type. ViewFinder matches views by this class both to find the red-packet frame
     * and to remove it, so it must only wrap red-packet content.
     */
    public static class RedBagComponent extends FrameLayout {
        public RedBagComponent(Context context) {
            super(context);
        }
    }

    /**
     * A later show does not rebuild the plugin while one already exists.
     */
    private void initRedBagPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49066, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (redBagPlugin != null) {
            return;
        }
        ComponentLogger.debug("service-redBag", "红包打开动作，初始化红包plugin");
        // A RedBagComponent already under the container is reused instead of stacking a second
        // frame.
        ViewGroup root = (ViewGroup) ViewFinder.find(container, new ViewFinder.ViewMatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean instanceOf(View view) {
                return view instanceof RedBagComponent;
            }
        });
        if (root == null) {
            // 未找到时新建红包组件
            ViewGroup viewGroup;
            // Mix rooms put the frame into the stage container. If that id is not found, the plain
            // container is used instead, so addView always has a parent.
            if (RoomData.isMixRoom(classId, roomId)) {
                viewGroup = container.findViewById(R.id.mp_stage_container);
            } else {
                viewGroup = container;
            }
            if (viewGroup == null) {
                viewGroup = container;
            }
            root = new RedBagComponent(container.getContext());
            viewGroup.addView(
                    root,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
        }
        final Activity activity = (Activity) host.getActivity();
        ClassRoomData.ClassInfoProvider provider = ClassRoomData.ClassInfoProvider.get(classId, roomId);
        final ViewGroup distCon = root;
        long liveRoomId = provider.roomInfo.liveRoomId;
        // SaaS enter types take the lesson id from lessonInfo. For any other type, liveRoomId is
        // used as the lesson id.
        long lessonId = RoomData.isSaasType(RoomData.getEnterType(classId, roomId)) ? provider.lessonInfo.lessonId : liveRoomId;
        redBagPlugin = new RedBagPlugin(
                activity,
                new RedbagSessionInfo(activity,provider.classData.classId,lessonId,provider.classData.groupInfos.groupId
                        ,classId, roomId,provider.roomInfo.roomType), new RedbagView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup getPositionView() {
                // The plugin draws into the frame that was found or created above, captured as
                // distCon.
                return distCon;
            }

            @Override
            public List<UserInfo> getUserList() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49073, new Class[0], List.class);
                if (result.isSupported) {
                    return (List) result.result;
                }
                // The list has every other user first, in the order getOtherUserInfo gives, and
                // the current user last, built with the extra true argument. For example, two
                // other users give a list of three with self at index 2. A null or empty
                // other-user list still yields the current user alone.
                List<? extends LivingUserState> otherUserInfo = userStatusManager.getOtherUserInfo();
                List<UserInfo> list = new ArrayList<>();
                if (otherUserInfo != null && otherUserInfo.size() > 0) {
                    for (LivingUserState userState : otherUserInfo) {
                        list.add(new UserInfo(userState.uid, userState.nickName, userState.avatar));
                    }
                }
                LivingUserState ownUserInfo = userStatusManager.getOwnUserInfo();
                list.add(new UserInfo(ownUserInfo.uid, ownUserInfo.nickName, ownUserInfo.avatar, true));
                return list;
            }

            @Override
            public void beforeShow() {
            }

            @Override
            public void onRedbagOnpenOrClose(long j) {
                if (PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 49074, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The id received here is passed straight to InteractStatusSaver.saveConsumedId.
                InteractStatusSaver.saveConsumedId(j);
            }

            @Override
            public boolean isLowDevice() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49075, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                // The low-device answer is what DeviceChecker reports for the host activity.
                return DeviceChecker.isNotRecommendedSupportDevice(activity);
            }
        }) {
            public static ChangeQuickRedirect changeQuickRedirect;

            // The parent's dismissIfIdle runs first, and then this service's teardown runs. The
            // frame is removed only while the activity is not finishing. The plugin is destroyed
            // and the shared field cleared whether or not the frame was removed.
            @Override
            public void dismissIfIdle() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49076, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.dismissIfIdle();
                ComponentLogger.debug("service-redBag", "红包执行完毕，释放插件");
                if (hostActivity == null) {
                    // hostActivity 已释放时直接返回
                    return;

                }
                if (!hostActivity.isFinishing()) {
                    // Activity 未结束时移除红包容器
                    ViewFinder.remove(container, new ViewFinder.ViewMatcher() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean instanceOf(View view) {
                            return view instanceof RedBagComponent;
                        }
                    });
                }
                // redBagPlugin 被销毁之后, 释放引用
                if (redBagPlugin != null) {
                    // The cast requires the host activity to be a LiveBaseActivity. The field is
                    // nulled so that show's lazy init builds a new plugin next time.
                    redBagPlugin.onDestroy((LiveBaseActivity) hostActivity);
                    redBagPlugin = null;
                    // This only asks the runtime for a collection after the plugin reference is
                    // dropped, and the runtime may ignore the request.
                    Runtime.getRuntime().gc();
                }
            }
        };
    }


    @Override
    public void show(final SpeedRedBagModel data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 49067, new Class[]{SpeedRedBagModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Room mode 1 shows a purchase prompt and returns before any plugin is created or the
        // state is changed.
        if (RoomData.getCurrentRoomMode(classId, roomId) == 1) {
            // This only makes sure the cached dialog exists. The prompt itself uses the static
            // show with the container's context.
            getControlBar();
            ConfirmDialog.show(container.getContext(), "购课后即可使用该功能哦～", false);
            return;
        }
        initRedBagPlugin();
        if (redBagPlugin != null) {
            redBagPlugin.showRedBag(data, classId, roomId);
            // Tracing is best-effort: a missing trace service or any exception thrown while
            // tracing leaves the shown red packet unaffected.
            try {
                IMvpSignalTrace traceService = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
                if (traceService != null) {
                    traceService.trackSignal(data.lcsModel);
                }
            } catch (Exception ignore) {
            }
        }
        // The state is set to 1 even if redBagPlugin is still null at this point.
        setState(1);
    }

    /**
     * Returns the cached ConfirmDialog and creates it on the first call.
     */
    public ConfirmDialog getControlBar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49068, new Class[0], ConfirmDialog.class);
        if (result.isSupported) {
            return (ConfirmDialog) result.result;
        }
        if (null == controlBar) {
            controlBar = new ConfirmDialog();
        }
        return controlBar;
    }

    @Override
    public void showUsers(JSONArray userList, LiveSignal lcsModel) {
        if (PatchProxy.proxy(new Object[]{userList, lcsModel}, this, changeQuickRedirect, false, 49069, new Class[]{JSONArray.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (RoomData.getCurrentRoomMode(classId, roomId) == 1) {
            return;
        }
        if (redBagPlugin != null) {
            // The list is shown by default. Any exception while reading the nested style config,
            // such as a null link in the chain, leaves hide false.
            boolean hide = false;
            try {
                hide = StyleConfigDTO.isSwitchOn(
                        InitRoomCache.getInstance().getValue_2(classId, roomId).studentTplConf.styleConfigDTO.interactRed.clickRedShowListSwitch
                );
            } catch (Exception ignore) {
            }
            if (hide) {
                ComponentLogger.error("service-redBag", "配置化不展示榜单");
                return;
            }
            redBagPlugin.showResultList(userList);
            try {
                IMvpSignalTrace traceService = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
                if (traceService != null) {
                    traceService.trackSignal(lcsModel);
                }
            } catch (Exception ignore) {
            }
        } else if (LiveContext.isClassOpen() && LiveContext.isLiveStarted()){
            ToastUtil.show("请先发红包");
            ComponentLogger.error("service-redBag", "[展示手速红包结果]红包plugin未初始化, 需要先执行发红包操作");
        }
    }

    /**
     * Closes the red-packet view and sets the state to 0. A null lcsModel, as passed from onInit,
     * skips only the tracing.
     */
    @Override
    public void bindLcs(LiveSignal lcsModel) {
        if (PatchProxy.proxy(new Object[]{lcsModel}, this, changeQuickRedirect, false, 49070, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (RoomData.getCurrentRoomMode(classId, roomId) == 1) {
            return;
        }
        if (redBagPlugin != null) {
            redBagPlugin.closeRedBagView();
            if (lcsModel != null) {
                try {
                    IMvpSignalTrace traceService = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
                    if (traceService != null) {
                        traceService.trackSignal(lcsModel);
                    }
                } catch (Exception ignore) {
                }
            }
        }
        // The state is reset to 0 even when there was no plugin to close.
        setState(0);
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49071, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A component that is already active at init is reset through bindLcs(null), which brings
        // its state back to 0.
        if (isActive()) {
            bindLcs(null);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 49072, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the signal handler is unregistered and the plugin reference dropped here. The
        // plugin's own onDestroy is called only from dismissIfIdle.
        super.onDestroy(owner);
        if (redBagController != null) {
            unregisterSignal(redBagController);
            redBagController = null;
        }
        redBagPlugin = null;
    }
}
