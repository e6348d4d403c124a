/*
 * Drives a lecture page through its lifecycle from onLoaded. Each pass first ties signal
 * registration to whether the current status is ACTIVE. If the current and target statuses differ,
 * the pass then takes one step toward the target: createView, onBootstrap, resume, pause, destroy3
 * or rebuild. Boot parameters for the view come from the parent's lecture info: size, resource
 * url, visibility as a recovery flag, and the page's raw data parsed as JSON. Readiness here
 * depends only on the two statuses matching, and PAUSED and DESTROYED targets are handled as well.
 */
package com.dradenor.yike.mvp.container.appimpl;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.config.IndexContainerConfig;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.callback.JsonProvider;
import com.dradenor.yike.mvp.container.consumer.ContainerSignalConsumer;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.container.signal.v2.log.SignalLogger;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;

import org.json.JSONException;
import org.json.JSONObject;

public class LectureContainer extends BaseContainer2 {
    private IndexContainerConfig pageConfig;
    /**
     * Merged from the plugin config's signal list, with no extra ids.
     */
    private int[] signalIds;
    private boolean signalRegistered = false;
    private LectureConsumer consumer;

    public LectureContainer(ContainerManager parent, String pageId) {
        super(parent, pageId, ContainerLevel.LEVEL_LECTURE_SHOW, 101);
        pageConfig = ContainerFactory.getPluginContainer();
        signalIds = SignalRecover2.mergeIds(pageConfig.signalNoList, null);
        consumer = new LectureConsumer(parent);
        // Starts ready; notifyStatus later sets it to whether the current and target statuses
        // match.
        isSelfReady = true;
    }

    @Override
    public JsonProvider createBridge() {
        return new JsonProvider() {
            @Override
            public JSONObject getUserInfo() {
                JSONObject result = new JSONObject();
                try {
                    result.put("width", parent.lectureInfo.lectureWidth);
                    result.put("height", parent.lectureInfo.lectureHeight);
                    result.put("resourceUrl", parent.lectureInfo.resourceUrl);
                    // pageVisible is sent as the recovery flag.
                    result.put("isRecovery", pageVisible);
                    // The page's data string is parsed here. If it is not valid JSON, the
                    // exception is caught and result keeps the four keys above without "pageInfo".
                    // A missing page entry is not covered by this catch.
                    result.put("pageInfo", new JSONObject(parent.lectureInfo.pages.get(pageId).data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                logInfo("container getBootParam = " + result);
                return result;
            }

            @Override
            public JSONObject getCourseInfo() {
                return null;
            }

            @Override
            public JSONObject getLectureInfo() {
                return null;
            }

            @Override
            public JSONObject getExtraInfo() {
                return null;
            }
        };
    }

    @Override
    public void notifyStatus() {
        super.notifyStatus();
        // Unlike the draw-pad container, there is no isUpdateStatus condition on readiness.
        isSelfReady = (currentStatus == shouldStatus ? true : false);
        parent.onResume();
    }

    @Override
    public void onLoaded() {
        SignalLogger.RecoverLog.logInfo("LectureContainer", containerId +  " , "
                + (containerView == null ? null : containerView.getContainerStatus()) + " ### " + shouldStatus + " , " + currentStatus);
        // While the view reports a half status, nothing changes, including signal registration.
        if (containerView != null && containerView.getContainerStatus().isHalfStatus()) {
            return;
        }

        SignalLogger.RecoverLog.logInfo("LectureContainer>", containerId +  " , "
                + (containerView != null ? containerView.getContainerStatus() : null) + " ### " + shouldStatus + " , " + currentStatus);

        // Registration follows the current status on every pass past the half-status check.
        // Leaving ACTIVE unregisters the consumer even while the target is still ACTIVE.
        if (currentStatus == ContainerStatus.ACTIVE) {
            registerSignal();
        } else {
            unregisterSignal();
        }

        // Matching statuses end the pass with a notification instead of a lifecycle step.
        if (shouldStatus == currentStatus) {
            notifyStatus();
            return;
        }

        switch (shouldStatus) {
            case LOADED:
                if (currentStatus == ContainerStatus.NONE) {
                    createView(pageConfig.indexPath);
                } else if (currentStatus.minus(ContainerStatus.LOADED) > 0) {
                    rebuild();
                }
                break;
            case ACTIVE:
                if (currentStatus == ContainerStatus.NONE) {
                    createView(pageConfig.indexPath);
                } else if (currentStatus == ContainerStatus.LOADED) {
                    onBootstrap();
                } else if (currentStatus == ContainerStatus.PAUSED) {
                    // From PAUSED the container is resumed, not rebuilt.
                    resume();
                } else {
                    rebuild();
                }
                break;
            case PAUSED:
                if (currentStatus == ContainerStatus.NONE) {
                    createView(pageConfig.indexPath);
                } else if (currentStatus == ContainerStatus.LOADED) {
                    // LOADED goes through onBootstrap first even when the target is PAUSED; pause
                    // is only called from ACTIVE.
                    onBootstrap();
                } else if (currentStatus == ContainerStatus.ACTIVE) {
                    pause();
                } else {
                    rebuild();
                }
                break;
            case DESTROYED:
                if (currentStatus == ContainerStatus.PAUSED) {
                    // A PAUSED container is resumed instead of being destroyed directly; destroy3
                    // is only called from ACTIVE.
                    resume();
                } else if (currentStatus == ContainerStatus.ACTIVE){
                    destroy3();
                } else {
                    // From any other status the target is lowered to LOADED before rebuilding. For
                    // example, NONE with a DESTROYED target becomes a LOADED target followed by
                    // rebuild().
                    shouldStatus = ContainerStatus.LOADED;
                    rebuild();
                }
                break;
        }
    }

    public void registerSignal() {
        // Repeated calls while registered return early, so onLoaded can call this on every ACTIVE
        // pass.
        if (signalRegistered) {
            return;
        }
        logInfo("container registerSignal");
        consumer.register();
        signalRegistered = true;
    }

    public void unregisterSignal() {
        if (!signalRegistered) {
            return;
        }
        logInfo("container unRegisterSignal");
        consumer.unregister();
        signalRegistered = false;
    }

    @Override
    public void registerSelf() {
        super.registerSelf();
        pageConfig = null;
        // Unregistering must run before consumer is cleared, because it calls
        // consumer.unregister().
        unregisterSignal();
        consumer = null;
    }

    /**
     * Keeps the base shouldIntercept unchanged; it names the container by containerId and handles
     * the merged signalIds.
     */
    public class LectureConsumer extends ContainerSignalConsumer {

        public LectureConsumer(ContainerManager manager) {
            super(manager);
        }

        @Override
        public String getContainerName() {
            return containerId;
        }

        @Override
        public int[] getSignalTypes() {
            return signalIds;
        }
    }
}
