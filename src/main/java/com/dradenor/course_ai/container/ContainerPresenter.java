/*
 * Starts the interactive container for an AI lesson and, when a container it started is torn down,
 * registers generic H5 component services for each downloadable package type. load picks one of
 * three paths. With the native runtime flag on, it hands NaContainerManager a callback that later
 * starts the native Cocos or web container per source type. Otherwise it builds a
 * CocosNaContainer2 or WebContainerImpl itself and queues an activate or update task on the page
 * controller. Containers built on that path get this presenter as destroy callback, so onComplete
 * leads to destroy and initMixCommonContainers.
 */
package com.dradenor.course_ai.container;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.RoomStateListener;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.repository.AiRoomInfoRepository;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.brivolix.containermanager.NaContainerManager;
import com.brivolix.containermanager.callback.CreateContainerCallback;
import com.dradenor.course_ai.service.SizeAwareService;
import com.dradenor.yike.dot.util.DotHelper;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.CocosNaContainer;
import com.dradenor.yike.mvp.container.appimpl.CocosNaContainer2;
import com.dradenor.yike.mvp.container.appimpl.WebContainerImpl;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.impl.cocos.jsb.CompletionCallback;
import com.dradenor.yike.mvp.container.impl.cocos.jsb.ContainerListener;
import com.dradenor.yike.mvp.container.manager.BizContainer;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.util.ContainerFlags;
import com.dradenor.yike.mvp.container.util.LectureInfo;
import com.dradenor.yike.mvp.container.util.PriorityTaskRunner;
import com.dradenor.yike.mvp.container.util.SignalUtils.OpeInfo;
import com.dradenor.yike.mvp.container.util.SignalUtils.Priority;
import com.dradenor.yike.mvp.mix.ppt.CommonH5ComponentService;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.path.DownloadResourceUtil;
import com.dradenor.yike.mvp.resourcedown.path.ResourceTypes;

import java.util.ArrayList;
import java.util.List;

public class ContainerPresenter implements BizContainer, ContainerListener, CompletionCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    // 容器管理器实例
    private ContainerManager containerManager;

    // 默认容器键
    private String containerKey = "default";

    private int sourceType;

    /**
     * courseId and lessonId together key the room info lookups in AiRoomInfoRepository.
     */
    private long courseId;

    private long lessonId;
    
    public ContainerPresenter(ContainerManager containerManager, int sourceType, long courseId, long lessonId) {
        this.containerManager = containerManager;
        this.sourceType = sourceType;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // Sets the split and in-class download flags for this lesson before load runs; load later
        // reads the split flag for the same lessonId.
        DownloadResourceUtil.setSplitConfigEnabled(lessonId, true);
        DownloadResourceUtil.setNeedDownInClass(lessonId, true);
    }

    /**
     * Page switches do nothing here; containers are started only through load.
     */
    @Override
    public void switchPage(String toPageId, boolean fromActivityResume,
                           LectureInfo lectureInfo, PriorityTaskRunner taskRunner) {
    }

    @Override
    public void load() {
        // A patch redirect that supports this method replaces the whole body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28513, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (containerManager == null) {
            RecoverLog.logError("AiContainerPresenter", "containerManager is null");
            return;
        }

        // load returns without starting anything when the hosting activity is a RoomStateListener
        // whose room is active.
        if (containerManager.activity != null &&
                containerManager.activity instanceof RoomStateListener &&
                ((RoomStateListener) containerManager.activity).isRoomActive()) {
            RecoverLog.logError("AiContainerPresenter", "activity is restore");
            return;
        }
        boolean splitConfigEnabled = DownloadResourceUtil.isSplitConfigEnabled(lessonId);
        // With split config on, the load-failed check is skipped and only the flag is logged;
        // without it, a lectureInfo marked loadFailed stops loading.
        if (splitConfigEnabled) {
            RecoverLog.logError("AiContainerPresenter", "当前分包：" + splitConfigEnabled);
        } else {
            if (containerManager != null && containerManager.lectureInfo != null && containerManager.lectureInfo.loadFailed) {
                RecoverLog.logError("AiContainerPresenter", "loadAppContainer终止，因为课件资源不存在");
                return;
            }
        }

        // Computed before the branch because both paths use it: it goes to createCocosContainer or
        // chooses between the native and web containers.
        boolean useNaCocos = CocosContainerUtil.isSelfResearchCocosEnabled(courseId,lessonId);
        if (ContainerFlags.isNativeRuntimeEnabled()) {
            // The callback runs later, for each container NaContainerManager asks for: 87 starts
            // the native runtime, 85 the web container, and any other type registers a new
            // CommonH5ComponentService that receives the signal parsed as a LiveSignal.
            NaContainerManager.getInstance().setCreateContainerCallBack(new CreateContainerCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void createContainer(int sourceType, String signal) {
                    if (PatchProxy.proxy(new Object[]{new Integer(sourceType), signal}, this, changeQuickRedirect, false, 28524, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    RecoverLog.logError("AiContainerPresenter", "native container 创建容器sourceType："+sourceType);
                    if (sourceType == 87) {
                        startNaRuntime();
                    }else if (sourceType == 85) {
                        startWebviewContainer();
                    } else {
                        ((CommonH5ComponentService) new CommonH5ComponentService(ServiceLocator.getInstance(), courseId, lessonId, sourceType,false).register())
                                .dispatchSignal(DotHelper.parseSignal(signal, LiveSignal.class));
                    }
                }
            });
            // Which of the two types is requested through the callback is decided inside
            // NaContainerManager from the flag.
            NaContainerManager.getInstance().createCocosContainer(useNaCocos, 87, 85);
        } else {
            if (useNaCocos) {
                if (!hasNaPackage()) {
                    RecoverLog.logInfo("AiContainerPresenter", "不启动课件容器，因为没有87程序包");
                    return;
                }
                RecoverLog.logError("AiContainerPresenter", " Ai Na runtime开始初始化");
                // The container is not created here; addContainerItem wraps whatever the manager
                // holds under the same id in a task, and pageController runs it after cancelling
                // pending work. If the manager has no container under that id, start receives an
                // empty list.
                CocosNaContainer cocosNaContainer = new CocosNaContainer2(containerManager, "COCOS_LECTURE_ID_1", 87);
                //设置销毁监听
                cocosNaContainer.setDestroyCallback(this);
                ArrayList<OpeInfo> opeInfo = new ArrayList<>();
                addContainerItem(opeInfo);
                if (containerManager != null && containerManager.pageController != null) {
                    containerManager.pageController.cancel();
                    containerManager.pageController.start(opeInfo);
                    RecoverLog.logError("AiContainerPresenter", "keyan Ai Na runtime初始化成功");
                }
            } else {
                // Fallback path: the package list must contain 21 and 85, and a non-empty resource
                // path for 85 must exist.
                if (CocosContainerUtil.hasSourceTypes(courseId, lessonId, 85)) {
                    String containerResourcePath = DownloadPathHelper.getContainerResourcePath(85);
                    if (TextUtils.isEmpty(containerResourcePath)) {
                        RecoverLog.logInfo("AiContainerPresenter", "ai 不启动课件容器，因为没有85资源包");
                        return;
                    }
                    RecoverLog.logError("AiContainerPresenter", "AI_Webview开始初始化");
                    AbsAppContainer h5InteractContainer = new WebContainerImpl(containerManager, "H5_INTERACT_ID_1", 85);
                    //设置销毁监听
                    h5InteractContainer.setDestroyCallback(this);
                    ArrayList<OpeInfo> opeInfo = new ArrayList<>();
                    // Always an activate task with first priority, unlike the Cocos path, which
                    // may queue an update instead.
                    opeInfo.add(OpeInfo.addActivateTask(h5InteractContainer, Priority.FIRST, containerKey, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
                    if (containerManager != null && containerManager.pageController != null) {
                        containerManager.pageController.cancel();
                        containerManager.pageController.start(opeInfo);
                        RecoverLog.logError("AiContainerPresenter", "keyan AI_Webview初始化成功");
                    }
                } else {
                    RecoverLog.logInfo("AiContainerPresenter", "AI 没有必备程序包，一般是本章节没有cocos题，不启动cocos容器");
                }
            }

        }

    }

    /**
     * Called only from the native-runtime callback; it creates the container directly and sets no
     * destroy callback here.
     */
    private void startNaRuntime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28514, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!hasNaPackage()) {
            RecoverLog.logInfo("AiContainerPresenter", "不启动课件容器，因为没有87程序包");
            return;
        }
        RecoverLog.logError("AiContainerPresenter", " Ai Na runtime开始初始化");
        CocosNaContainer cocosNaContainer = new CocosNaContainer2(containerManager, "COCOS_LECTURE_ID_1", 87);
        cocosNaContainer.createContainer();
    }

    /**
     * Called only from the native-runtime callback; the web container is made ready directly,
     * without page controller tasks or a destroy callback.
     */
    private void startWebviewContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28515, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String containerResourcePath = DownloadPathHelper.getContainerResourcePath(85);
        if (TextUtils.isEmpty(containerResourcePath)) {
            RecoverLog.logInfo("AiContainerPresenter", "ai 不启动课件容器，因为没有85资源包");
            return;
        }
        WebContainerImpl webContainer = new WebContainerImpl(containerManager, "H5_INTERACT_ID_1", 85);
        webContainer.onReady();
    }

    /**
     * Reached directly or through onComplete after a container started by load ends.
     */
    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28516, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        //初始化Mix通用容器
        initMixCommonContainers();
    }

    /** A container this presenter started was destroyed. */
    @Override
    public void onComplete() {
        destroy();
    }

    /**
     * 初始化Mix模式下的通用容器
     */
    private void  initMixCommonContainers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28517, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        RecoverLog.logError("AiContainerPresenter", "初始化MixCommon容器");
        List<Integer> sourceTypes = collectSourceTypes();
        // An empty list registers nothing, so no generic H5 container is set up.
        if (sourceTypes.size() > 0) {
            for (Integer sourceType : sourceTypes) {
                RecoverLog.logError("AiContainerPresenter", "初始化通用H5容器:" + sourceType + " :CommonH5ComponentService安装，CommonH5SignalConsumer注册");
                 CommonH5ComponentService commonH5ComponentService = new CommonH5ComponentService(ServiceLocator.getInstance(), courseId, lessonId, sourceType.intValue());
                 // Each service gets this presenter as its ContainerListener, so onContainerReady
                 // is called for the containers those services start.
                 commonH5ComponentService.setContainerListener(this);
                 commonH5ComponentService.register();
            }
        }
    }


    /**
     * 收集所有可能包含H5容器的sourceType
     *
     * @return 包含所有可能的sourceType的列表
     */
    private List<Integer> collectSourceTypes() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28518, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }

        // Returns distinct types in list order, keeping only those ResourceTypes marks
        // downloadable; for example, types A, B, A with A and B downloadable give [A, B]. Missing
        // room info, source list or package list gives an empty list, never null.
        List<Integer> collectedTypes = new ArrayList<>();

        LiveAiRoomInfo liveRoomInfo = AiRoomInfoRepository.Companion.getRoomInfo(courseId, lessonId);
        if (liveRoomInfo == null) {
            return collectedTypes;
        }
        if (liveRoomInfo.sourceList == null) {
            return collectedTypes;
        }
        List<SourceListItem> softwarePackageList = liveRoomInfo.sourceList.softwarePackageList;
        if (softwarePackageList != null) {
            for (SourceListItem item : softwarePackageList) {
                int sourceType = item.sourceType;
                if (ResourceTypes.isDownloadableType(sourceType)) {
                    // The int is autoboxed, so contains compares by value and duplicate entries
                    // are dropped.
                    if(!collectedTypes.contains(sourceType)){
                        collectedTypes.add(sourceType);
                        RecoverLog.logError("AiContainerPresenter", "AiCollectSourceType："+sourceType);
                    }
                }
            }
        }

        return collectedTypes;
    }


    private void addContainerItem(ArrayList<OpeInfo> opeInfo) {
        if (PatchProxy.proxy(new Object[]{opeInfo}, this, changeQuickRedirect, false, 28519, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes the container under this id is a CocosNaContainer; when none is
        // registered, no task is added.
        CocosNaContainer containerInfo = (CocosNaContainer) containerManager.getContainer("COCOS_LECTURE_ID_1");
        if (containerInfo == null) {
            return;
        }
        // An already active container gets an update task, any other gets an activation task.
        if (OpeInfo.isActiveState(containerInfo)) {
            //更新
            opeInfo.add(OpeInfo.addUpdateTask(containerInfo, Priority.FIRST,
                    containerKey, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
        } else {
            //激活
            opeInfo.add(OpeInfo.addActivateTask(containerInfo, Priority.FIRST,
                    containerKey, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
        }
    }

    /**
     * 判断是否存在NA程序包
     */
    private boolean hasNaPackage() {
        // True only when the resource path for 87 is non-empty; TextUtils.isEmpty treats null as
        // empty too.
        boolean result = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28520, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        String containerResourcePath = DownloadPathHelper.getContainerResourcePath(87);
        if (!TextUtils.isEmpty(containerResourcePath)) {
            result = true;
        }
        return result;
    }

    @Override
    public void onContainerReady(final AbsAppContainer container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 28521, new Class[]{AbsAppContainer.class}, Void.TYPE).isSupported) {
            return;
        }

        // Without an activity there is no UI thread to post to, so the call does nothing.
        if (containerManager == null || containerManager.activity == null) {
            return;
        }
        //容器操作超时，将重试按钮展示出来
        containerManager.activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28525, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                RecoverLog.logError("AiContainerPresenter", "容器操作超时:" + container.getClass().getSimpleName() + "，展示重试按钮");
                // The service may be unregistered; then only the log line is written.
                SizeAwareService sizeAwareService = ServiceLocator.getInstance().getService(SizeAwareService.class);
                if (sizeAwareService != null) {
                    sizeAwareService.setSize(1, 2);
                }
            }
        });
    }


}
