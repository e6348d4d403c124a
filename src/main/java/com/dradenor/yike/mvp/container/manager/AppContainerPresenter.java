/*
 * Drives the app containers of one ContainerManager: the constructor gets a BizContainer from the
 * manager's container params, and start, switchPage and destroy forward to it. Around that, it
 * handles the occupy container under OCCUPY_APP_CONTAINER_ID. After each page switch that
 * container is marked LOADED and the manager is resumed. sendJsData passes the HXSendData JS call
 * on to H5InteractAppContainerService for the two H5 interact containers. If the occupy container
 * cannot be found by that id, startOrEndOccupy does nothing, not even the resume.
 */
package com.dradenor.yike.mvp.container.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ServiceManager;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.OccupyAppContainer;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.service.H5InteractAppContainerService;
import com.dradenor.yike.mvp.container.signal.v2.SignalLogger;
import com.dradenor.yike.mvp.container.util.LectureInfo;
import com.dradenor.yike.mvp.container.util.PriorityTaskRunner;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;

public class AppContainerPresenter {
    /**
     * Static redirect checked by every PatchProxy.proxy call in this class. Whenever it reports
     * the call as supported, the method returns at once and its normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContainerManager container;

    private BizContainer bizContainer;

    public AppContainerPresenter(ContainerManager container, int containerType, long classId, long lessonId) {
        this.container = container;
        // The BizContainerFactory held in the container params picks the concrete BizContainer.
        // The three lifecycle methods below all go to this one object.
        bizContainer = container.getContainerParams().initBizContainer(container, containerType, classId, lessonId);
        SignalLogger.RecoverLog.logInfo("ContainerManager", "AppContainerPresenter  初始化");
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39359, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The business containers are loaded before the occupy container is built.
        bizContainer.load();
        createOccupyContainer();
    }

    private void createOccupyContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39360, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The object is not kept in a field. startOrEndOccupy later looks the occupy container up
        // on the manager by this same id string.
        OccupyAppContainer occupyContainer = new OccupyAppContainer(container, "OCCUPY_APP_CONTAINER_ID");
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39361, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        bizContainer.destroy();
    }

    public void switchPage(String pageId, boolean isIntervene, LectureInfo lectureInfo, PriorityTaskRunner priorityTaskRunner) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit PatchProxy's Object
        // argument array.
        if (PatchProxy.proxy(new Object[]{pageId, new Byte(isIntervene ? (byte) 1 : (byte) 0), lectureInfo, priorityTaskRunner}, this, changeQuickRedirect, false, 39362, new Class[]{String.class, Boolean.TYPE, LectureInfo.class, PriorityTaskRunner.class}, Void.TYPE).isSupported) {
            return;
        }
        SignalLogger.RecoverLog.logError("ContainerManager", "新的页面创建展示或者有[切页调用至此]，pageId：" + pageId);
        // The BizContainer queues its switch work first. The occupy container is then marked
        // loaded and the manager resumed through startOrEndOccupy(true).
        bizContainer.switchPage(pageId, isIntervene, lectureInfo, priorityTaskRunner);
        startOrEndOccupy(true);
    }

    /**
     * 发送数据
     * @param jsName 发送数据API
     * @param data   数据
     */
    public void sendJsData(String jsName, String data) {
        if (PatchProxy.proxy(new Object[]{jsName, data}, this, changeQuickRedirect, false, 39363, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the HXSendData API name is acted on; any other name returns with nothing done. A
        // null jsName would throw here, and showTitledMessage guards against that.
        if (jsName.equals(PptJsAction.HXSendData.getJsName())) {
            H5InteractAppContainerService h5InteractAppContainerService = ServiceManager.getInstance().getService(H5InteractAppContainerService.class);
            // Both H5 interact container ids are passed, because the half-type business container
            // alternates a page between these two.
            h5InteractAppContainerService.handleInteract(container, "H5_INTERACT_ID_1", "H5_INTERACT_ID_2", data);
        }
    }

    /**
     * Hands a page message to the containers: callers pass the JS API name and its data (e.g.
     * HXSendData and the interaction JSON), as {@link #sendJsData}.
     */
    public void showTitledMessage(String jsName, String data) {
        // A null jsName is dropped here, since sendJsData calls equals on it.
        if (jsName != null) {
            sendJsData(jsName, data);
        }
    }

    /** Same as {@link #sendJsData}. */
    public void dispatch(String jsName, String data) {
        sendJsData(jsName, data);
    }

    public void startOrEndOccupy(boolean isEndLoadContainer) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEndLoadContainer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39364, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Returns before the resume call when no occupy container is registered under this id.
        AbsAppContainer occupyAppContainer = container.getContainer("OCCUPY_APP_CONTAINER_ID");
        if (occupyAppContainer == null) {
            return;
        }

        // With true, the occupy container gets LOADED data. With false, only its isSelfReady flag
        // is cleared. Both branches then log and resume the manager.
        if (isEndLoadContainer) {
            ((OccupyAppContainer)occupyAppContainer).onLoadData(ContainerStatus.LOADED);
        }else{
            occupyAppContainer.isSelfReady = false;
        }
        SignalLogger.RecoverLog.logInfo("ContainerManager", "startOrEndOccupy   isEndLoadContainer  " + isEndLoadContainer);
        container.onResume();
    }
}
