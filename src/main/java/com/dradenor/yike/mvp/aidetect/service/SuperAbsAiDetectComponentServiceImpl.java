/*
 * Connects an AI detection plugin to a live classroom and keeps it in step with the room. The
 * constructor reads the room's config: device RAM and SDK limits, image upload categories, the
 * distinguish switch and the room mode. It then builds the plugin with an AiDetectHost callback
 * and hooks it to shared LiveData and to video events. Permission and fast-mode values, plus
 * first-frame and reload events, drive the plugin. needsRestart records that recognition was
 * running across a reload, a fast-mode change or onStop, so the next first frame resumes it.
 * Subclasses supply the diff configure, which picks the scan style and the view the plugin draws
 * into.
 */
package com.dradenor.yike.mvp.aidetect.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.baidu.homework.router.service.PermissionCallback;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.mvp.aidetect.AiDetectHost;
import com.dradenor.yike.mvp.aidetect.AiDetectParams;
import com.dradenor.yike.mvp.aidetect.AiDetectStyle;
import com.dradenor.yike.mvp.aidetect.AiHandMessageListener;
import com.dradenor.yike.mvp.aidetect.AiPlugin;
import com.dradenor.yike.mvp.aidetect.AiSupportChecker;
import com.dradenor.yike.mvp.data.DataAdaptUtil;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service.IntelligentConcernService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must implement createDiffConfigure. It is called from this constructor, so it runs
 * before any subclass field initialisers or constructor body.
 */
public abstract class SuperAbsAiDetectComponentServiceImpl extends AbsComponentService {
    /**
     * Each method below first asks PatchProxy with this slot. When the returned result reports
     * isSupported, that result is used and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the room's appConfig and passed into AiDetectParams when the plugin is built. The
     * constructor assigns it before setupObservers, because createAiPlugin reads it there.
     */
    protected final List<Object> imageUploadCategories;
    protected AiPlugin aiPlugin;
    /**
     * Set first in the constructor. getAiContainer dereferences it without a check, while
     * getAiViewConfig falls back to the math style when it is null.
     */
    protected AiDetectComponentDiffConfigure diffConfigure;
    /**
     * Result of the RAM and SDK version check against the room's machine config. The host callback
     * exposes it as isSupportDevice.
     */
    protected boolean deviceSupported;
    /** Whether this device can run detection (the same check as deviceSupported). */
    protected boolean aiDetectEnabled;
    protected MvpVideoPlayerPresenter videoPresenter;
    protected LivingRoomViewModel roomViewModel;
    /**
     * roomId and sessionId together key every ClassRoomData and RoomData lookup in this class.
     */
    protected long roomId;
    protected long sessionId;
    /**
     * Status parsed from the room's switch config. Distance and concern support both require it to
     * equal 1.
     */
    protected int aiDistinguishSwitch;
    /**
     * Taken from the room info. A value of 1 turns off both distance and concern support.
     */
    protected int roomMode;

    private VideoEventListener frameCallback;
    private AiHandMessageListener pluginCallback;
    private Observer<Boolean> fastModeObserver;
    private Observer<Boolean> permissionObserver;
    private AiDetectComponentDiffConfigure.AiComponent aiComponent;
    /**
     * Identity-based key used to register the video listener. onDestroy must pass the same key to
     * removeListener to detach it.
     */
    private int callbackKey = -hashCode();
    // set while recognition was running and has to resume on the next first frame
    private boolean needsRestart = false;

    /**
     * The fields are assigned in a fixed order. roomId, sessionId, videoPresenter, diffConfigure,
     * imageUploadCategories, the switch status and roomMode must all be set before setupObservers,
     * because the plugin and its host callback read them.
     */
    public SuperAbsAiDetectComponentServiceImpl(ComponentHost host,
                                                MvpVideoPlayerPresenter videoPresenter,
                                                long roomId,
                                                long sessionId) {
        super(host);
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.videoPresenter = videoPresenter;
        this.diffConfigure = createDiffConfigure(host.getActivity());
        // The nested config fields are read without null checks, so room data for this room and
        // session must already be loaded when the service is built.
        TeachingInitroom initroom = ClassRoomData.ClassInfoProvider.getRoomData(roomId, sessionId).teachingInitroom;
        this.deviceSupported = AiSupportChecker.isSupportedVersion(initroom.appConfig.AIMachineConig.android.ram,
                initroom.appConfig.AIMachineConig.android.sdkVersion);
        this.aiDetectEnabled = this.deviceSupported;
        this.imageUploadCategories = initroom.appConfig.AiImgUploadCate;

        // The raw switch config is parsed into a fresh Init, and only the AI distinguish switch
        // status is kept from it.
        Init swiConfig = new Init();
        DataAdaptUtil.parseSwiConfig(initroom.switchConfig, swiConfig);
        aiDistinguishSwitch = swiConfig.AIDistinguishSwitch.status;
        roomMode = ClassRoomData.ClassInfoProvider.getRoomData(roomId, sessionId).roomInfo.roomMode;
        setupObservers();
    }

    /**
     * Receives the host activity as the context. Because the base constructor calls it, subclass
     * state is not yet available.
     */
    public abstract AiDetectComponentDiffConfigure createDiffConfigure(Context context);


    /**
     * The view model is fetched first, because both the observers and the plugin host read it. The
     * plugin is created and its hand listener bound before any observe call. That way the value
     * LiveData delivers to an already active owner finds the plugin ready.
     */
    private void setupObservers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37670, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveBaseActivity liveBaseActivity = (LiveBaseActivity) getHost().getActivity();
        ClassRoomData.ClassInfoProvider classRoomData = ClassRoomData.ClassInfoProvider.getRoomData(roomId, sessionId);
        long liveRoomId = classRoomData.roomInfo.liveRoomId;
        long classId = classRoomData.classInfo.classId;
        long groupId = classRoomData.classInfo.groupInfos.groupId;
        // The view model is scoped to the activity, so permissionState and fastModeState are
        // shared with any other component of the same activity.
        roomViewModel = ViewModelProviders.of(liveBaseActivity).get(LivingRoomViewModel.class);
        this.aiPlugin = createAiPlugin(liveBaseActivity, liveRoomId, classId, groupId);
        bindPluginCallback();
        roomViewModel.permissionState.observe(liveBaseActivity, permissionObserver = new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onChanged(Boolean bool) {
                if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 37681, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onValueChanged(bool);
            }

            public void onValueChanged(Boolean bool) {
                if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 37680, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (SuperAbsAiDetectComponentServiceImpl.this.aiPlugin == null) {
                    return;
                }
                // A false permission value clears the plugin's waiting state. A true value stops
                // the recognise view. grantCamera sets waiting to true and then posts one of these
                // values.
                if (!bool) {
                    SuperAbsAiDetectComponentServiceImpl.this.aiPlugin.setWaiting(false);
                } else {
                    SuperAbsAiDetectComponentServiceImpl.this.aiPlugin.stopRecogniseView();
                }
            }
        });

        // The listener is registered under callbackKey, the only handle onDestroy uses to remove
        // it.
        this.videoPresenter.addListener(callbackKey, this.frameCallback = new VideoEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFirstFrameCaptured() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37682, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onFirstFrameCaptured();
                // Runs only while fast mode is off. For example, a reload during recognition sets
                // needsRestart. The next first frame then calls resumeRecognise and
                // restartAutoRecognise, and clears the flag.
                if (!SuperAbsAiDetectComponentServiceImpl.this.roomViewModel.fastModeState.getValue()) {
                    if (needsRestart && SuperAbsAiDetectComponentServiceImpl.this.aiPlugin != null) {
                        SuperAbsAiDetectComponentServiceImpl.this.aiPlugin.resumeRecognise();
                    }
                    if (SuperAbsAiDetectComponentServiceImpl.this.aiPlugin != null) {
                        SuperAbsAiDetectComponentServiceImpl.this.aiPlugin.restartAutoRecognise();
                    }
                }
                // The flag is cleared even when fast mode is on, so a pending restart never
                // carries past this first frame.
                needsRestart = false;
            }

            public void onReload() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37683, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onReload();
                // A reload interrupts the stream, so a running recognition is recorded here and
                // resumed by the next onFirstFrameCaptured.
                if (SuperAbsAiDetectComponentServiceImpl.this.aiPlugin != null
                        && SuperAbsAiDetectComponentServiceImpl.this.aiPlugin.isRecognising()) {
                    needsRestart = true;
                }
            }
        });

        roomViewModel.fastModeState.observe(liveBaseActivity, fastModeObserver = new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onChanged(Boolean bool) {
                if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 37685, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onValueChanged(bool);
            }

            public void onValueChanged(Boolean bool) {
                if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 37684, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Fast-mode changes are ignored while detection is blocked. Otherwise the gesture
                // view is released, and a running recognition is marked for restart on the next
                // first frame.
                if (isDetectBlocked()) {
                    return;
                }
                if (SuperAbsAiDetectComponentServiceImpl.this.aiPlugin == null) {
                    return;
                }
                SuperAbsAiDetectComponentServiceImpl.this.aiPlugin.releaseGestureView();
                if (SuperAbsAiDetectComponentServiceImpl.this.aiPlugin.isRecognising()) {
                    needsRestart = true;
                }
            }
        });
    }

    /**
     * The listener wraps the plugin and is registered on it. The field keeps this exact instance,
     * because onDestroy unregisters it by reference.
     */
    public void bindPluginCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37671, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.pluginCallback = new AiHandMessageListener(aiPlugin);
        this.aiPlugin.setHandMessageListener(pluginCallback);
    }

    /**
     * The returned host reads videoPresenter, roomViewModel, diffConfigure and the other outer
     * fields at call time, so it always reflects current state. It captures the activity once,
     * when it is created.
     */
    public AiDetectHost createDetectCallback() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37672, new Class[0], AiDetectHost.class);
        if (proxy.isSupported) {
            return (AiDetectHost) proxy.result;
        }
        LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
        return new AiDetectHost() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public MvpVideoPlayerPresenter getVideoPresenter() {
                return videoPresenter;
            }

            @Override
            public ViewGroup getContainer() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37686, new Class[0], ViewGroup.class);
                if (proxy.isSupported) {
                    return (ViewGroup) proxy.result;
                }
                return getAiContainer();
            }

            @Override
            public boolean hasPermission() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37687, new Class[0], Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // The camera check goes through the routed permission service. It reports false
                // when no such service is registered.
                IPermissionCheckService iPermissionCheckService = ServiceRouter.getService(IPermissionCheckService.class);
                return iPermissionCheckService != null && iPermissionCheckService.hasPermission("android.permission.CAMERA");
            }

            @Override
            public boolean isFastMode() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37691, new Class[0], Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // Returns the shared fast-mode value unboxed as a primitive.
                return roomViewModel.fastModeState.getValue();
            }

            @Override
            public boolean getCameraPermission() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37692, new Class[0], Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                IPermissionCheckService iPermissionCheckService = ServiceRouter.getService(IPermissionCheckService.class);
                return iPermissionCheckService != null && iPermissionCheckService.hasPermission("android.permission.CAMERA");
            }

            @Override
            public boolean isSupportDevice() {
                return deviceSupported;
            }

            @Override
            public void onRecognisedNear(String num) {
                if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 37688, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A near-recognition result is forwarded as an attention value to the intelligent
                // concern service, if the locator has one. Otherwise it is dropped.
                IntelligentConcernService service = ServiceLocator.getInstance().getService(IntelligentConcernService.class);
                if (service != null) {
                    service.setAttention(num);
                }
            }

            @Override
            public void onRecognisedConcern(int resIdx) {
            }

            @Override
            public AiDetectStyle getAiViewConfig() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37693, new Class[0], AiDetectStyle.class);
                if (proxy.isSupported) {
                    return (AiDetectStyle) proxy.result;
                }
                // The scan style comes from the subclass configure, and falls back to math when
                // there is none.
                return diffConfigure == null ? AiDetectStyle.MATH : diffConfigure.getScanStyle();
            }

            @Override
            public boolean canRecognise() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37689, new Class[0], Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // Recognition is allowed exactly when isDetectBlocked reports false.
                return !isDetectBlocked();
            }

            @Override
            public boolean supportDistance() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37694, new Class[0], Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // All four conditions must hold. For example, roomMode 0, a supported device,
                // switch status 1 and a model not on the remote list give true. roomMode 1 alone
                // gives false.
                return roomMode != 1
                        && isSupportDevice()
                        && aiDistinguishSwitch == 1
                        && isDeviceSupported();
            }

            @Override
            public boolean supportConcern() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37695, new Class[0], Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // The same four conditions as supportDistance, so distance and concern support
                // always agree.
                return roomMode != 1
                        && isSupportDevice()
                        && aiDistinguishSwitch == 1
                        && isDeviceSupported();
            }

            @Override
            public void grantCamera() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37690, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // All three outcomes post to the shared permissionState. postValue delivers later
                // on the main thread, so the setWaiting(true) below runs before the observer sees
                // the result.
                new PermissionRequester(activity)
                        .applyCameraPermissionWithDialog(activity, new PermissionCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onPermissionSuccess() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37696, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                roomViewModel.permissionState.postValue(true);
                            }

                            public void onPermissionFail() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37697, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                roomViewModel.permissionState.postValue(false);
                            }

                            public void onHasAlwaysDeniedPermissionFail() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37698, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                roomViewModel.permissionState.postValue(false);
                            }
                        });
                if (SuperAbsAiDetectComponentServiceImpl.this.aiPlugin != null) {
                    SuperAbsAiDetectComponentServiceImpl.this.aiPlugin.setWaiting(true);
                }
            }
        };
    }

    /**
     * fastModeOff is true only when a non-null fast-mode value is false. A missing view model,
     * LiveData or value counts as not off. Detection is blocked when fastModeOff is true, or when
     * the room is of the Hx or IMC kind.
     */
    private boolean isDetectBlocked() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37673, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean fastModeOff = this.roomViewModel != null && this.roomViewModel.fastModeState != null
                && this.roomViewModel.fastModeState.getValue() != null
                ? !this.roomViewModel.fastModeState.getValue() : false;
        return fastModeOff || RoomData.isHx(roomId, sessionId) || RoomData.isIMC(roomId, sessionId);
    }

    /**
     * Applies a remote model list. When the autoAiSwitch item has match 1 and a non-empty value,
     * that value is parsed as a JSON string array. Any non-empty entry found case-insensitively
     * inside Build.MODEL returns false; for example, entry "abc" matches model "ABC-9". A
     * malformed array is logged, and the method returns true.
     */
    public boolean isDeviceSupported() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37674, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        AppSwitchItem item = AppSwitchConfig.getSwitchItem(AppSwitchKeys.ConfigKey.autoAiSwitch);
        if (item != null && item.match == 1 && !TextUtils.isEmpty(item.val)) {
            try {
                List<String> list = (ArrayList) JsonUtil.getGson().fromJson(item.val, new TypeToken<ArrayList<String>>() {
                }.getType());
                for (String str : list) {
                    if (!TextUtils.isEmpty(str)) {
                        if (Build.MODEL.toLowerCase().contains(str.toLowerCase())) {
                            Log.e("aisupport", "false");
                            return false;
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Public, so subclasses can supply their own plugin. The default build bundles the room
     * identifiers and upload categories into AiDetectParams, and pairs each new plugin with a
     * fresh host from createDetectCallback.
     */
    public AiPlugin createAiPlugin(
            LiveBaseActivity activity,
            long liveRoomId,
            long classId,
            long groupId) {
        PatchProxyResult proxy = PatchProxy.proxy(
                new Object[]{activity, Long.valueOf(liveRoomId), Long.valueOf(classId), Long.valueOf(groupId)},
                this,
                changeQuickRedirect,
                false,
                37675,
                new Class[]{
                        LiveBaseActivity.class,
                        Long.TYPE,
                        Long.TYPE,
                        Long.TYPE
                },
                AiPlugin.class);
        if (proxy.isSupported) {
            return (AiPlugin) proxy.result;
        }
        return new AiPlugin(new AiDetectParams(activity,
                sessionId,
                roomId,
                liveRoomId,
                classId,
                groupId,
                imageUploadCategories), createDetectCallback());
    }

    /**
     * Stopping while recognition runs sets needsRestart, so the first frame after the stream
     * returns resumes it.
     */
    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 37676, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(lifecycleOwner);
        if (this.aiPlugin != null && this.aiPlugin.isRecognising()) {
            needsRestart = true;
        }
    }

    /**
     * Clears the restart flag and removes the LiveData observers, but only while the activity is
     * not finished. It then removes the video listener by its key and unregisters the hand
     * listener. Finally it drops the plugin, so the null checks in the remaining callbacks turn
     * them into no-ops.
     */
    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 37677, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        this.needsRestart = false;
        if (!ActivityUtils.isActivityFinished((LiveBaseActivity) getHost().getActivity())) {
            if (this.permissionObserver != null) {
                this.roomViewModel.permissionState.removeObserver(permissionObserver);
            }
            if (this.fastModeObserver != null) {
                this.roomViewModel.fastModeState.removeObserver(fastModeObserver);
            }
        }
        if (this.videoPresenter != null) {
            this.videoPresenter.removeListener(callbackKey);
            this.frameCallback = null;
        }
        if (this.aiPlugin != null) {
            this.aiPlugin.removeHandMessageListener(pluginCallback);
        }
        this.aiPlugin = null;
    }

    /**
     * Returns null when the configure supplies no avatar view. The component is created once and
     * reused. The avatar view is searched for an existing child of the component's class before
     * anything is attached.
     */
    public ViewGroup getAiContainer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37678, new Class[0], ViewGroup.class);
        if (proxy.isSupported) {
            return (ViewGroup) proxy.result;
        }
        ViewGroup createAvatarView = this.diffConfigure.createAvatarView();
        if (createAvatarView == null) {
            return null;
        }
        if (this.aiComponent == null) {
            this.aiComponent = this.diffConfigure.createComponent(createAvatarView.getContext());
        }
        // The matcher compares exact classes, so a view of a subclass of the component's class
        // does not match. It matches nothing while the component is null.
        ViewGroup viewGroup = (ViewGroup) ViewFinder.find(createAvatarView, new ViewFinder.ViewMatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean instanceOf(View view) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 37699, new Class[]{View.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                return SuperAbsAiDetectComponentServiceImpl.this.aiComponent != null
                        && view.getClass() == SuperAbsAiDetectComponentServiceImpl.this.aiComponent.getClass();
            }
        });
        // Attach only when no matching view exists, filling the parent in both directions. This
        // keeps a second call from adding the same view twice.
        if (viewGroup == null) {
            viewGroup = this.aiComponent;
            createAvatarView.addView(viewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return viewGroup;
    }
}
