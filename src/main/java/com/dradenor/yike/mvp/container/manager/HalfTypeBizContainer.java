/*
 * Runs the half-type room's H5 interactive pages across two H5InteractAppContainers, ids
 * H5_INTERACT_ID_1 and H5_INTERACT_ID_2, which load creates. On each page switch the page is
 * checked against the lecture's page map. Unknown or non-interactive pages hide the PPT and
 * destroy both containers at once. An H5_INTERACT or COCOS_SHARK page is instead turned into a
 * list of prioritised activate and destroy tasks, which replaces whatever the PriorityTaskRunner
 * was running. The two container ids are shared with AppContainerPresenter.sendJsData.
 */
package com.dradenor.yike.mvp.container.manager;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.H5InteractAppContainer;
import com.dradenor.yike.mvp.container.appimpl.TimerAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.consumer.SchulteConsumer;
import com.dradenor.yike.mvp.container.signal.v2.SignalLogger;
import com.dradenor.yike.mvp.container.util.LectureInfo;
import com.dradenor.yike.mvp.container.util.PriorityTaskRunner;
import com.dradenor.yike.mvp.container.util.SignalUtils.OpeInfo;
import com.dradenor.yike.mvp.container.util.SignalUtils.Priority;
import com.dradenor.yike.mvp.plugin.onwall.answer.NaAnswerOnWallComponentService;
import com.dradenor.yike.mvp.plugin.onwall.chat.NaChatOnWallComponentService;
import com.dradenor.yike.mvp.plugin.onwall.write.NaWriteOnWallComponentService;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;

import java.util.ArrayList;

public class HalfTypeBizContainer implements BizContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Manager where the H5 containers are looked up by id. The stored containerType is passed to
     * each H5InteractAppContainer that load builds.
     */
    private ContainerManager container;
    private int containerType;

    public HalfTypeBizContainer(ContainerManager container, int containerType) {
        this.container = container;
        this.containerType = containerType;
    }

    @Override
    public void load() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39368, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // These ids must match the ones switchPage, addSwitchTasks and destroyH5InteractContainer
        // look up, or those lookups return null.
        H5InteractAppContainer h5InteractAppContainer1 = new H5InteractAppContainer(container, "H5_INTERACT_ID_1", containerType);//半种类型H5容器
        H5InteractAppContainer h5InteractAppContainer2 = new H5InteractAppContainer(container, "H5_INTERACT_ID_2", containerType);//半种类型H5容器
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39369, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        new SchulteConsumer(container).register();
        new NaChatOnWallComponentService(ServiceLocator.getInstance(), container).register();
        new NaWriteOnWallComponentService(ServiceLocator.getInstance(), container).register();
        new NaAnswerOnWallComponentService(ServiceLocator.getInstance(), container).register();
        prepareContainer("COCOS_LECTURE_ID_1");
        new TimerAppContainer(container, "TIMER_ID");
    }

    @Override
    public void switchPage(String pageId, boolean isIntervene, LectureInfo lectureInfo, PriorityTaskRunner priorityTaskRunner) {
        if (PatchProxy.proxy(new Object[]{pageId, new Byte(isIntervene ? (byte) 1 : (byte) 0), lectureInfo, priorityTaskRunner}, this, changeQuickRedirect, false, 39370, new Class[]{String.class, Boolean.TYPE, LectureInfo.class, PriorityTaskRunner.class}, Void.TYPE).isSupported) {
            return;
        }
        // lectureInfo and its pages map must not be null. An unknown pageId hides the PPT and
        // destroys both containers, then returns before the task runner is touched.
        if (lectureInfo.pages.get(pageId) == null) {
            SignalLogger.RecoverLog.logError("ContainerManager", "h5PageMap not container this pageId" + pageId);
            SignalLogger.RecoverLog.logError("ContainerManager", "h5PageMap size  " + lectureInfo.pages.size());
            // The page map is dumped only when it has entries, so an empty map logs just its size
            // of 0.
            if (lectureInfo.pages.size() > 0) {
                lectureInfo.dump();
            }
            disablePpt();
            destroyH5InteractContainer();//切页时pageId不在页面表中也销毁容器
            return;
        }
        // Any page type other than H5_INTERACT or COCOS_SHARK, such as an inserted courseware
        // page, is handled like an unknown id.
        if (!(lectureInfo.pages.get(pageId).pageType == LectureInfo.PageType.H5_INTERACT || lectureInfo.pages.get(pageId).pageType == LectureInfo.PageType.COCOS_SHARK)) {
            SignalLogger.RecoverLog.logError("ContainerManager", "no interact ppt,比如插页课件");
            disablePpt();
            destroyH5InteractContainer();//切页时容器需要销毁
            return;
        }
        // The task list starts empty for each switch. If both containers are not found, or no task
        // applies, the runner still gets cancelled and is started with an empty list.
        ArrayList<OpeInfo> priorityOpeInfos = new ArrayList<>();
        prepareSwitchTasks(pageId, priorityOpeInfos, lectureInfo.pages.get(pageId).pageType, isIntervene);
        addSwitchTasks(pageId, priorityOpeInfos, lectureInfo.pages.get(pageId).pageType, isIntervene);
        // cancel is called before start, so the runner holds only the task list built for this
        // page.
        priorityTaskRunner.cancel();
        priorityTaskRunner.start(priorityOpeInfos);
    }

    private void disablePpt() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39371, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        PPTService pptService = ServiceLocator.getInstance().getService(PPTService.class);
        // A missing PPTService is skipped quietly instead of failing the page switch.
        if (pptService != null) {
            pptService.setPptVisible(false);
        }
    }

    private void destroyH5InteractContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39372, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each id is looked up and destroyed on its own, so a missing container does not stop the
        // other from being destroyed. Unlike the switch tasks, these destroys run at once and not
        // through the task runner.
        H5InteractAppContainer h5InteractAppContainer1 = (H5InteractAppContainer) container.getContainer("H5_INTERACT_ID_1");
        if (h5InteractAppContainer1 != null) {
            h5InteractAppContainer1.destroy();
            SignalLogger.RecoverLog.logError("ContainerManager", "destroy H5InteractAppContainer when page change");
        }
        H5InteractAppContainer h5InteractAppContainer2 = (H5InteractAppContainer) container.getContainer("H5_INTERACT_ID_2");
        if (h5InteractAppContainer2 != null) {
            h5InteractAppContainer2.destroy();
            SignalLogger.RecoverLog.logError("ContainerManager", "destroy H5InteractAppContainer when page change");
        }
    }

    /**
     * 添加切页容器信息
     */
    private void addSwitchTasks(String pageId, ArrayList<OpeInfo> priorityOpeInfos, LectureInfo.PageType pageType,
                                boolean isIntervene) {
        if (PatchProxy.proxy(new Object[]{pageId, priorityOpeInfos, pageType, new Byte(isIntervene ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39373, new Class[]{String.class, ArrayList.class, LectureInfo.PageType.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        H5InteractAppContainer h5InteractAppContainer1 = (H5InteractAppContainer) container.getContainer("H5_INTERACT_ID_1");
        H5InteractAppContainer h5InteractAppContainer2 = (H5InteractAppContainer) container.getContainer("H5_INTERACT_ID_2");
        // Both containers must exist; with either one missing, nothing is added.
        if (h5InteractAppContainer1 == null || h5InteractAppContainer2 == null) {
            return;
        }
        if (pageType == LectureInfo.PageType.H5_INTERACT) {
            // The new page always takes the FIRST-priority activate. Container 1 gets it when
            // canActivate allows, and container 2 otherwise. The other container, if it is
            // running, gets a SECOND-priority destroy. For example, if canActivate(container 1) is
            // false, container 2 shows the page and a running container 1 is queued for destroy.
            if (OpeInfo.canActivate(h5InteractAppContainer1)) {//1优先
                priorityOpeInfos.add(OpeInfo.addActivateTask(h5InteractAppContainer1,
                        Priority.FIRST,
                        pageId,
                        ContainerLevel.LEVEL_H5_INTERACT_SHOW,
                        isIntervene));
                if (OpeInfo.isRunning(h5InteractAppContainer2)) {
                    priorityOpeInfos.add(OpeInfo.addDestroyTask(h5InteractAppContainer2,
                            Priority.SECOND,
                            ContainerLevel.LEVEL_DESTROY_COMMON));
                }
            } else {
                priorityOpeInfos.add(OpeInfo.addActivateTask(h5InteractAppContainer2,
                        Priority.FIRST,
                        pageId,
                        ContainerLevel.LEVEL_H5_INTERACT_SHOW,
                        isIntervene));
                if (OpeInfo.isRunning(h5InteractAppContainer1)) {
                    priorityOpeInfos.add(OpeInfo.addDestroyTask(h5InteractAppContainer1,
                            Priority.SECOND,
                            ContainerLevel.LEVEL_DESTROY_COMMON));
                }
            }
        } else {
            // Reached for COCOS_SHARK pages, the only other type switchPage lets through. No H5
            // container is activated, and each running one is queued for a SECOND-priority
            // destroy.
            if (OpeInfo.isRunning(h5InteractAppContainer1)) {
                priorityOpeInfos.add(OpeInfo.addDestroyTask(h5InteractAppContainer1,
                        Priority.SECOND,
                        ContainerLevel.LEVEL_DESTROY_COMMON));
            }
            if (OpeInfo.isRunning(h5InteractAppContainer2)) {
                priorityOpeInfos.add(OpeInfo.addDestroyTask(h5InteractAppContainer2,
                        Priority.SECOND,
                        ContainerLevel.LEVEL_DESTROY_COMMON));
            }
        }
    }

    /**
     * 准备切页相关任务
     */
    private void prepareSwitchTasks(String pageId, ArrayList<OpeInfo> priorityOpeInfos, LectureInfo.PageType pageType, boolean isIntervene) {
    }

    /**
     * 准备容器
     */
    private void prepareContainer(String containerId) {
    }
}
