/*
 * Decides how the containers for one lecture and resource id are started, then starts them. load()
 * stops early when there is no ContainerManager, when the host AbsLiveRoomActivity was restored,
 * or when the courseware failed to load and split config is off. With the native container flag
 * on, it registers three callbacks on the NaContainerManager singleton and asks it to create the
 * Cocos container. The create callback then builds a lecture, H5 interact, Schulte or common H5
 * container on the main thread, chosen by the source type it receives. With the flag off, it
 * builds a Cocos or record web container itself and hands an activate or update task to the
 * ContainerManager's pageController. destroy() registers Schulte and common H5 component services
 * for the same lecture and resource.
 */
package com.dradenor.yike.mvp.container.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.brivolix.containermanager.NaContainerManager;
import com.brivolix.containermanager.callback.CreateContainerCallback;
import com.brivolix.containermanager.callback.NativeEventStatCallback;
import com.dradenor.yike.dot.util.DotHelper;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.appimpl.CocosNaContainer2;
import com.dradenor.yike.mvp.container.appimpl.WebContainerImpl;
import com.dradenor.yike.mvp.container.impl.cocos.ContainerPolicy;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.util.ContainerFlags;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.container.util.LectureInfo;
import com.dradenor.yike.mvp.container.util.PriorityTaskRunner;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.container.util.SignalUtils.OpeInfo;
import com.dradenor.yike.mvp.container.util.SignalUtils.Priority;
import com.dradenor.yike.mvp.mix.ppt.CommonH5ComponentService;
import com.dradenor.yike.mvp.mix.ppt.PptSourceHelper;
import com.dradenor.yike.mvp.record.service.schulte.SchulteComponentService;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.path.DownloadResourceUtil;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器管理 Native容器
 */
public class ContainerManagerImpl implements BizContainer {
    /**
     * Hook field read by the Robust PatchProxy guards below. When a patch is installed for a
     * method, isSupported is true and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContainerManager containerManager;
    /**
     * Tag attached to every OpeInfo task this class builds for the pageController.
     */
    private String taskTag = "default";
    private int courseType;
    private long lectureId;
    private long resourceId;
    /**
     * Bound to the main looper, so create requests that arrive on a worker thread can be replayed
     * on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stores the references and ids only; nothing is started until load() is called.
     */
    public ContainerManagerImpl(ContainerManager containerManager, int courseType, long lectureId, long resourceId) {
        this.containerManager = containerManager;
        this.courseType = courseType;
        this.lectureId = lectureId;
        this.resourceId = resourceId;
    }

    @Override
    public void load() {
        // If a hot patch handles load(), it returns here without running the body below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39380, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContainerManager containerManager2 = this.containerManager;
        // A null manager is logged and load() ends, since every branch below reads its activity,
        // lectureInfo or pageController.
        if (containerManager2 == null) {
            RecoverLog.logError("ContainerManager", "containerManager is null");
        } else if (containerManager2.activity == null || !(this.containerManager.activity instanceof AbsLiveRoomActivity) || !((AbsLiveRoomActivity) this.containerManager.activity).isRestored()) {
            // With split config enabled, the loadFailed check is skipped and the state is only
            // logged, so loading goes on even if lectureInfo marks a failure.
            boolean isSplitConfigEnabled = DownloadResourceUtil.isSplitConfigEnabled(this.resourceId);
            if (!isSplitConfigEnabled) {
                ContainerManager containerManager3 = this.containerManager;
                // Returns only when both the manager and lectureInfo are non-null and loadFailed
                // is set; a null lectureInfo lets loading continue.
                if (!(containerManager3 == null || containerManager3.lectureInfo == null || !this.containerManager.lectureInfo.loadFailed)) {
                    RecoverLog.logError("ContainerManager", "loadAppContainer终止，因为课件资源不存在");
                    return;
                }
            } else {
                RecoverLog.logError("ContainerManager", "当前分包：" + isSplitConfigEnabled);
            }
            // Computed once, before the flag check, so the native and non-native paths make the
            // same Cocos-or-not choice.
            final boolean useCocosRuntime = ContainerPolicy.shouldUseCocos(this.lectureId, this.resourceId);
            if (ContainerFlags.isNativeContainerEnabled()) {
                // Routes the native side's APM signal string through ContainerFlags.parseSignals
                // into the front-end container arrival trace.
                NaContainerManager.getInstance().setApmSignalCallback(new NativeEventStatCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void stat(String str) {
                        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 39391, new Class[]{String.class}, Void.TYPE).isSupported) {
                            SignalTraceCollector.traceFeContainerArrivalList(ContainerFlags.parseSignals(str));
                        }
                    }
                });
                // Signals the native side could not find are parsed as LiveSignal and traced as
                // native container arrivals.
                NaContainerManager.getInstance().setApmSignalNotFoundCallback(new NativeEventStatCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void stat(String str) {
                        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 39392, new Class[]{String.class}, Void.TYPE).isSupported) {
                            SignalTraceCollector.traceNaContainerArrivalList(DotHelper.parse(str, LiveSignal.class));
                        }
                    }
                });
                // Called by the native manager with a source type and a signal string. 83 starts
                // the lecture container, 81 the H5 interact container, 106 a Schulte service, and
                // any other type a common H5 service built with that type.
                NaContainerManager.getInstance().setCreateContainerCallBack(new CreateContainerCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void createContainer(final int i, String str) {
                        if (!PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 39393, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            // Containers are only built on the main thread; calls from other
                            // threads take the post branch below.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                RecoverLog.logError("ContainerManager", "native container 主线程回调创建容器sourceType：" + i);
                                int i2 = i;
                                if (i2 == 83) {
                                    ContainerManagerImpl.this.startLectureContainer();
                                } else if (i2 == 81) {
                                    // For 106 and other types, a component service is created and
                                    // registered, and the string is parsed into a LiveSignal and
                                    // dispatched to it.
                                    ContainerManagerImpl.this.startH5InteractContainer();
                                } else if (i2 == 106) {
                                    ((SchulteComponentService) new SchulteComponentService(ServiceLocator.get(), ContainerManagerImpl.this.lectureId, ContainerManagerImpl.this.resourceId, false).register()).dispatchSignal(DotHelper.parse(str, LiveSignal.class));
                                } else {
                                    ((CommonH5ComponentService) new CommonH5ComponentService(ServiceLocator.get(), ContainerManagerImpl.this.lectureId, ContainerManagerImpl.this.resourceId, i, false).register()).dispatchSignal(DotHelper.parse(str, LiveSignal.class));
                                }
                            } else {
                                // 子线程回调：暂停 native tick，切回主线程创建容器后再恢复
                                RecoverLog.logError("ContainerManager", "native container 子线程回调创建容器sourceType：" + i);
                                // Native ticking is paused before the post and restored at the
                                // start of the runnable, so it stays stopped while the request
                                // waits for the main thread.
                                NaContainerManager.getInstance().pauseNativeTickByStop();
                                // Example: type 106 arriving on a worker thread pauses the tick;
                                // later, on the main thread, the tick is restored and a
                                // SchulteComponentService is registered and given the parsed
                                // signal.
                                ContainerManagerImpl.this.mainHandler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39394, new Class[0], Void.TYPE).isSupported) {
                                            NaContainerManager.getInstance().restoreNativeTickByStart();
                                            int i2 = i;
                                            if (i2 == 83) {
                                                // Only this posted path releases an existing
                                                // COCOS_LECTURE_ID_1 container before starting a new
                                                // one; the main-thread path for 83 does not.
                                                AbsAppContainer container = ContainerManagerImpl.this.containerManager.getContainer("COCOS_LECTURE_ID_1");
                                                if (container != null) {
                                                    container.release();
                                                }
                                                ContainerManagerImpl.this.startLectureContainer();
                                            } else if (i2 == 81) {
                                                ContainerManagerImpl.this.startH5InteractContainer();
                                            } else if (i2 == 106) {
                                                ((SchulteComponentService) new SchulteComponentService(ServiceLocator.get(), ContainerManagerImpl.this.lectureId, ContainerManagerImpl.this.resourceId, false).register()).dispatchSignal(DotHelper.parse(str, LiveSignal.class));
                                            } else {
                                                ((CommonH5ComponentService) new CommonH5ComponentService(ServiceLocator.get(), ContainerManagerImpl.this.lectureId, ContainerManagerImpl.this.resourceId, i, false).register()).dispatchSignal(DotHelper.parse(str, LiveSignal.class));
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                // Both the Cocos-runtime case and the recorded-resource case make the same
                // createCocosContainer call, with useCocosRuntime passed through. Its value is
                // true in the first case and false in the second.
                if (useCocosRuntime) {
                    NaContainerManager.getInstance().createCocosContainer(useCocosRuntime, 83, 81);
                } else if (ContainerLog.hasRecordResource(this.lectureId, this.resourceId)) {
                    NaContainerManager.getInstance().createCocosContainer(useCocosRuntime, 83, 81);
                } else {
                    RecoverLog.logInfo("ContainerManager", "没有必备程序包，一般是本章节没有cocos题，不启动cocos容器");
                    // With neither Cocos runtime nor a recorded resource, no container is created,
                    // but the native manager is still marked ready.
                    NaContainerManager.getInstance().setContainerReady(true);
                }
            } else if (useCocosRuntime) {
                initCocosRuntime();
            } else if (ContainerLog.hasRecordResource(this.lectureId, this.resourceId)) {
                initRecordWebRuntime();
            } else {
                RecoverLog.logInfo("ContainerManager", "没有必备程序包，一般是本章节没有cocos题，不启动cocos容器");
            }
        } else {
            // Reached only for a restored AbsLiveRoomActivity.
            RecoverLog.logError("ContainerManager", "activity is restore");
        }
    }

    /**
     * Builds the lecture container under id COCOS_LECTURE_ID_1, marks it ACTIVE and launches it
     * right away, without going through the pageController.
     */
    private void startLectureContainer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39381, new Class[0], Void.TYPE).isSupported) {
            // Without a resource path for source type 83, nothing is created and the method
            // returns.
            if (!hasCocosPackage()) {
                RecoverLog.logInfo("ContainerManager", "不启动课件容器，因为没有83程序包");
                return;
            }
            CocosNaContainer2 cocosNaContainer2 = new CocosNaContainer2(this.containerManager, "COCOS_LECTURE_ID_1");
            cocosNaContainer2.onStatusUpdate(ContainerStatus.ACTIVE);
            cocosNaContainer2.launch();
        }
    }

    /**
     * Same pattern for the web container under H5_INTERACT_ID_1: it is set ACTIVE and onReady() is
     * called directly, but only if a path for source type 81 exists.
     */
    private void startH5InteractContainer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39382, new Class[0], Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(DownloadPathHelper.getContainerResourcePath(81))) {
                RecoverLog.logInfo("ContainerManager", "不启动课件容器，因为没有81资源包");
                return;
            }
            WebContainerImpl webContainerImpl = new WebContainerImpl(this.containerManager, "H5_INTERACT_ID_1");
            webContainerImpl.onStatusUpdate(ContainerStatus.ACTIVE);
            webContainerImpl.onReady();
        }
    }

    /**
     * Non-native Cocos start: the container is activated through a pageController task instead of
     * being launched directly.
     */
    private void initCocosRuntime() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39383, new Class[0], Void.TYPE).isSupported) {
            if (!hasCocosPackage()) {
                RecoverLog.logInfo("ContainerManager", "不启动课件容器，因为没有83程序包");
                return;
            }
            // The new instance is not kept here. addCocosInteractItem looks up COCOS_LECTURE_ID_1
            // from the manager and adds no task if that lookup returns null.
            new CocosNaContainer2(this.containerManager, "COCOS_LECTURE_ID_1");
            ArrayList<OpeInfo> arrayList = new ArrayList<>();
            addCocosInteractItem(arrayList);
            ContainerManager containerManager2 = this.containerManager;
            // With no manager or no pageController, the task list is built but never started, and
            // no success log is written.
            if (containerManager2 != null && containerManager2.pageController != null) {
                // Cancels the pageController's current work before starting the new list, so the
                // one-task list replaces it.
                this.containerManager.pageController.cancel();
                this.containerManager.pageController.start(arrayList);
                RecoverLog.logError("ContainerManager", "keyan Na runtime初始化成功");
            }
        }
    }

    /**
     * Record web start for lectures without a Cocos runtime. It needs the 81 resource path and
     * always queues an activate task, since this container was just created.
     */
    private void initRecordWebRuntime() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39384, new Class[0], Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(DownloadPathHelper.getContainerResourcePath(81))) {
                RecoverLog.logInfo("ContainerManager", "不启动课件容器，因为没有81资源包");
                return;
            }
            WebContainerImpl webContainerImpl = new WebContainerImpl(this.containerManager, "H5_INTERACT_ID_1");
            ArrayList<OpeInfo> arrayList = new ArrayList<>();
            // The task uses the same FIRST priority, task tag and LEVEL_COCOS_INTERACT_DEFAULT
            // level as the Cocos tasks.
            arrayList.add(OpeInfo.addActivateTask(webContainerImpl, Priority.FIRST, this.taskTag, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
            ContainerManager containerManager2 = this.containerManager;
            if (containerManager2 != null && containerManager2.pageController != null) {
                this.containerManager.pageController.cancel();
                this.containerManager.pageController.start(arrayList);
                RecoverLog.logError("ContainerManager", "keyan record_Webview初始化成功");
            }
        }
    }

    /**
     * Despite its name, this registers component services rather than releasing anything. It
     * registers a Schulte service using the three-argument constructor, then one common H5 service
     * per source type.
     */
    @Override
    public void destroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39385, new Class[0], Void.TYPE).isSupported) {
            new SchulteComponentService(ServiceLocator.get(), this.lectureId, this.resourceId).register();
            initMixCommonContainers();
        }
    }

    /**
     * Registers one CommonH5ComponentService for each source type returned by PptSourceHelper for
     * this lecture and resource.
     */
    private void initMixCommonContainers() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39386, new Class[0], Void.TYPE).isSupported) {
            RecoverLog.logError("ContainerManager", "初始化MixCommon容器");
            List<Integer> collectSourceTypes = PptSourceHelper.collectSourceTypes(this.lectureId, this.resourceId);
            // A null or empty list registers nothing. Duplicate types in the list would each be
            // registered again.
            if (collectSourceTypes != null && collectSourceTypes.size() > 0) {
                for (Integer num : collectSourceTypes) {
                    RecoverLog.logError("ContainerManager", "初始化通用H5容器:" + num);
                    new CommonH5ComponentService(ServiceLocator.get(), this.lectureId, this.resourceId, num.intValue()).register();
                }
            }
        }
    }

    /**
     * Appends at most one task for the COCOS_LECTURE_ID_1 container to the given list. If no such
     * container is found, the list is left unchanged.
     */
    private void addCocosInteractItem(ArrayList<OpeInfo> arrayList) {
        if (!PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 39387, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            CocosNaContainer2 cocosNaContainer2 = (CocosNaContainer2) this.containerManager.getContainer("COCOS_LECTURE_ID_1");
            if (cocosNaContainer2 != null) {
                // A container already in active state gets an update task; any other state gets an
                // activate task, so it is not activated twice.
                if (OpeInfo.isActiveState(cocosNaContainer2)) {
                    arrayList.add(OpeInfo.addUpdateTask(cocosNaContainer2, Priority.FIRST, this.taskTag, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
                } else {
                    arrayList.add(OpeInfo.addActivateTask(cocosNaContainer2, Priority.FIRST, this.taskTag, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
                }
            }
        }
    }

    /**
     * Shared by startLectureContainer and initCocosRuntime as their guard before creating the
     * Cocos container.
     */
    private boolean hasCocosPackage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39388, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // True only when the resource path for source type 83 is non-null and non-empty.
        return !TextUtils.isEmpty(DownloadPathHelper.getContainerResourcePath(83));
    }

    /**
     * The body is empty, so page switch requests have no effect on this class.
     */
    @Override
    public void switchPage(String str, boolean z, LectureInfo lectureInfo, PriorityTaskRunner priorityTaskRunner) {
    }
}
