/*
 * Supplies the callback object through which AI gesture detection reaches the live room; it reuses
 * the recorded-room service it extends and changes only createDetectCallback. The returned host
 * reads the outer service's fields (video presenter, room view model, room and session ids, device
 * flags, switch, diff configure) each time a method runs rather than copying them. It checks
 * camera permission through ServiceRouter, requests it with a dialog and publishes the outcome to
 * roomViewModel.cameraPermission. It also gates recognition on device support and fast mode, turns
 * fast mode off while hand recognition runs, and turns it back on when recognition stops.
 */
package com.dradenor.yike.mvp.plugin.aidetect;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.baidu.homework.router.service.PermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.mvp.aidetect.AiDetectHost;
import com.dradenor.yike.mvp.aidetect.AiDetectStyle;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service.IntelligentConcernService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class MixAiDetectComponentServiceImpl extends RecordAiDetectComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MixAiDetectComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, long j, long j2) {
        super(componentHost, mvpVideoPlayerPresenter, j, j2);
    }

    @Override
    public AiDetectHost createDetectCallback() {
        // As in the other methods here, a supported PatchProxy result replaces the body.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43709, new Class[0], AiDetectHost.class);
        if (proxy.isSupported) {
            return (AiDetectHost) proxy.result;
        }
        // The host activity is cast and captured once, when the callback is created. grantCamera
        // later uses it both to build the requester and as the dialog's activity.
        final LiveBaseActivity liveBaseActivity = (LiveBaseActivity) getHost().getActivity();
        return new AiDetectHost() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public MvpVideoPlayerPresenter getVideoPresenter() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43713, new Class[0], MvpVideoPlayerPresenter.class);
                if (proxy2.isSupported) {
                    return (MvpVideoPlayerPresenter) proxy2.result;
                }
                return MixAiDetectComponentServiceImpl.this.videoPresenter;
            }

            @Override
            public ViewGroup getContainer() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43714, new Class[0], ViewGroup.class);
                if (proxy2.isSupported) {
                    return (ViewGroup) proxy2.result;
                }
                return MixAiDetectComponentServiceImpl.this.getAiContainer();
            }

            @Override
            public boolean hasPermission() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43715, new Class[0], Boolean.TYPE);
                if (proxy2.isSupported) {
                    return ((Boolean) proxy2.result).booleanValue();
                }
                // Reports false when no IPermissionCheckService is registered, so a missing
                // service reads as no camera permission.
                IPermissionCheckService iPermissionCheckService = (IPermissionCheckService) ServiceRouter.getService(IPermissionCheckService.class);
                return iPermissionCheckService != null && iPermissionCheckService.hasPermission("android.permission.CAMERA");
            }

            @Override
            public void onRecognisedNear(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 43716, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The recognised text goes to the concern service as its attention value. When no
                // such service can be located, the text is dropped.
                IntelligentConcernService intelligentConcernService = (IntelligentConcernService) ServiceLocator.getInstance().getService(IntelligentConcernService.class);
                if (intelligentConcernService != null) {
                    intelligentConcernService.setAttention(str);
                }
            }

            @Override
            public boolean canRecognise() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43717, new Class[0], Boolean.TYPE);
                if (proxy2.isSupported) {
                    return ((Boolean) proxy2.result).booleanValue();
                }
                // Fast mode counts as on when the view model, its fastMode LiveData or that
                // LiveData's value is null. Missing state therefore leads to the stricter preview
                // check below.
                boolean booleanValue = (MixAiDetectComponentServiceImpl.this.roomViewModel == null || MixAiDetectComponentServiceImpl.this.roomViewModel.fastMode == null || MixAiDetectComponentServiceImpl.this.roomViewModel.fastMode.getValue() == null) ? true : MixAiDetectComponentServiceImpl.this.roomViewModel.fastMode.getValue().booleanValue();
                // Device support is checked first. A low-end device gets a toast saying its
                // performance is too low for gesture interaction, and false, whatever the mode.
                if (!isSupportDevice()) {
                    ToastUtil.showToast("当前设备性能较低，暂不支持手势识别互动哦");
                    return false;
                } else if (!booleanValue) {
                    return true;
                } else {
                    // In fast mode, recognition is only possible while the own stream is previewed
                    if (InitRoomCache.getInstance().getValue_2(MixAiDetectComponentServiceImpl.this.roomId, MixAiDetectComponentServiceImpl.this.sessionId).studentTplConf.styleConfigDTO.fastmodeOwnStream.preview == 1) {
                        return true;
                    }
                    // Here the student is told the device is in fast mode and cannot join the
                    // interaction. The InitRoomCache chain above is read without null checks, so
                    // the config must already be loaded for this room and session.
                    ToastUtil.showToast("当前设备处于极速模式，暂时无法参与互动哦");
                    return false;
                }
            }

            @Override
            public void grantCamera() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43718, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Each callback only posts to cameraPermission, so observers learn the outcome. An
                // ordinary refusal and an always-denied permission both post false. postValue lets
                // these callbacks run off the main thread.
                new PermissionRequester(liveBaseActivity).applyCameraPermissionWithDialog(liveBaseActivity, new PermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPermissionSuccess() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43727, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        MixAiDetectComponentServiceImpl.this.roomViewModel.cameraPermission.postValue(true);
                    }

                    @Override
                    public void onPermissionFail() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43728, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        MixAiDetectComponentServiceImpl.this.roomViewModel.cameraPermission.postValue(false);
                    }

                    @Override
                    public void onHasAlwaysDeniedPermissionFail() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43729, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        MixAiDetectComponentServiceImpl.this.roomViewModel.cameraPermission.postValue(false);
                    }
                });
                // The requested flag is set as soon as the dialog request starts, not when its
                // outcome arrives.
                if (MixAiDetectComponentServiceImpl.this.aiPlugin != null) {
                    MixAiDetectComponentServiceImpl.this.aiPlugin.setPermissionRequested(true);
                }
            }

            @Override
            public boolean isFastMode() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43719, new Class[0], Boolean.TYPE);
                if (proxy2.isSupported) {
                    return ((Boolean) proxy2.result).booleanValue();
                }
                // The value is unboxed directly, so roomViewModel, fastMode and its current value
                // must all be non-null when this is called.
                return MixAiDetectComponentServiceImpl.this.roomViewModel.fastMode.getValue().booleanValue();
            }

            @Override
            public boolean getCameraPermission() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43720, new Class[0], Boolean.TYPE);
                if (proxy2.isSupported) {
                    return ((Boolean) proxy2.result).booleanValue();
                }
                // Same check as hasPermission: false when the permission service is absent.
                IPermissionCheckService iPermissionCheckService = (IPermissionCheckService) ServiceRouter.getService(IPermissionCheckService.class);
                return iPermissionCheckService != null && iPermissionCheckService.hasPermission("android.permission.CAMERA");
            }

            @Override
            public boolean isSupportDevice() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43721, new Class[0], Boolean.TYPE);
                if (proxy2.isSupported) {
                    return ((Boolean) proxy2.result).booleanValue();
                }
                // Reads the outer deviceSupported flag. canRecognise, supportDistance and
                // supportConcern all consult it through this method.
                return MixAiDetectComponentServiceImpl.this.deviceSupported;
            }

            @Override
            public AiDetectStyle getAiViewConfig() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43722, new Class[0], AiDetectStyle.class);
                if (proxy2.isSupported) {
                    return (AiDetectStyle) proxy2.result;
                }
                // Falls back to the math style when no diff configure is set.
                if (MixAiDetectComponentServiceImpl.this.diffConfigure == null) {
                    return AiDetectStyle.MATH;
                }
                return MixAiDetectComponentServiceImpl.this.diffConfigure.getScanStyle();
            }

            @Override
            public void onRecognisedConcern(int i) {
            }

            @Override
            public boolean supportDistance() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43723, new Class[0], Boolean.TYPE);
                // True only when roomMode is not 1, the device flag is set, aiDistinguishSwitch
                // equals 1 and the outer isDeviceSupported() also returns true. For example,
                // roomMode 1 yields false whatever the other values are.
                return proxy2.isSupported ? ((Boolean) proxy2.result).booleanValue() : MixAiDetectComponentServiceImpl.this.roomMode != 1 && isSupportDevice() && MixAiDetectComponentServiceImpl.this.aiDistinguishSwitch == 1 && MixAiDetectComponentServiceImpl.this.isDeviceSupported();
            }

            @Override
            public boolean supportConcern() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43724, new Class[0], Boolean.TYPE);
                // Uses the same four conditions as supportDistance, so without a PatchProxy result
                // both features give the same answer.
                return proxy2.isSupported ? ((Boolean) proxy2.result).booleanValue() : MixAiDetectComponentServiceImpl.this.roomMode != 1 && isSupportDevice() && MixAiDetectComponentServiceImpl.this.aiDistinguishSwitch == 1 && MixAiDetectComponentServiceImpl.this.isDeviceSupported();
            }

            @Override
            public void startAiHand() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43725, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Hand recognition cannot run in fast mode, so starting it asks the control bar to
                // disable fast mode, with a reason text saying so. Nothing happens when no
                // ControlBarListener is registered.
                ControlBarListener controlBarListener = (ControlBarListener) ServiceLocator.getInstance().getService(ControlBarListener.class);
                if (controlBarListener != null) {
                    controlBarListener.setFastModeEnabled(false, "手势识别不可以使用极速模式: enable = false ");
                }
            }

            @Override
            public void stopAiHand() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43726, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Stopping hand recognition re-enables fast mode, with the same reason text now
                // ending in enable = true.
                ControlBarListener controlBarListener = (ControlBarListener) ServiceLocator.getInstance().getService(ControlBarListener.class);
                if (controlBarListener != null) {
                    controlBarListener.setFastModeEnabled(true, "手势识别不可以使用极速模式: enable = true ");
                }
            }
        };
    }
}
