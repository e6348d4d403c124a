/*
 * Hosts a drawing-pad page as a container whose lifecycle is driven from onLoaded. Each pass
 * compares the current status with the target status and then creates the view, bootstraps it or
 * rebuilds it; once the container is active, it registers the signal consumer and pushes the
 * page's pad type to the view. The page entry is looked up by pageId in the parent's lecture info.
 * The same pageId/eType JSON feeds both the boot bridge and later updates. A flag guards signal
 * registration, so repeated register or unregister calls do nothing.
 */
package com.dradenor.yike.mvp.container.appimpl;

import android.view.View;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.config.ViewContainerConfig;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.callback.JsonProvider;
import com.dradenor.yike.mvp.container.consumer.ContainerSignalConsumer;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.container.util.LectureInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawPadContainer extends BaseContainer2 {
    /**
     * Signal numbers the consumer listens for, merged from the runtime config's list with no extra
     * ids.
     */
    private int[] signalIds;
    private ViewContainerConfig pageConfig;
    private DrawPadConsumer consumer;
    private boolean signalRegistered = false;

    public DrawPadContainer(ContainerManager parent, String pageId) {
        super(parent, pageId, ContainerLevel.LEVEL_DRAW_PAD, 104);
        // Starts ready; notifyStatus later recomputes this through isActiveState.
        isSelfReady = true;
        pageConfig = ContainerFactory.getRuntimeContainer();
        signalIds = SignalRecover2.mergeIds(pageConfig.signalNoList, null);
        consumer = new DrawPadConsumer(parent);
    }


    @Override
    public JsonProvider createBridge() {
        // Boot bridge for the view: only getUserInfo carries data, wrapping the update JSON under
        // "pageInfo", while the other three getters return null.
        return new JsonProvider() {
            @Override
            public JSONObject getUserInfo() {
                LectureInfo.PageInfo pageInfo = parent.lectureInfo.pages.get(pageId);
                JSONObject result = new JSONObject();
                try {
                    // A missing page entry does not throw here, because buildUpdateJson catches it
                    // and yields an empty object.
                    result.put("pageInfo", buildUpdateJson(pageInfo));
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
    public View wrapView(View view) {
        return new WrapperPadView(view.getContext(), view);
    }

    @Override
    public void onReset() {
        LectureInfo.PageInfo pageInfo = parent.lectureInfo.pages.get(pageId);
        // PAD pages move to the wall level and every other page type stays at the plain draw-pad
        // level; pageInfo is read directly here, so the page entry must exist.
        if (pageInfo.pageType == LectureInfo.PageType.PAD) {
            onLevelEvent(ContainerLevel.LEVEL_DRAW_PAD_WALL);
        } else {
            onLevelEvent(ContainerLevel.LEVEL_DRAW_PAD);
        }
        containerView.update(buildUpdateJson(pageInfo));
    }

    private JSONObject buildUpdateJson(LectureInfo.PageInfo pageInfo) {
        try {
            JSONObject json = new JSONObject();
            json.put("pageId", pageId);
            // Catching Exception also covers a null pageInfo or padType, so callers always get an
            // object, which is empty on failure.
            json.put("eType", pageInfo.padType.getType());
            return json;
        } catch (Exception e) {
            logError("getUpdateJson error", e);
            return new JSONObject();
        }
    }


    @Override
    public void notifyStatus() {
        super.notifyStatus();
        // Readiness is recomputed after each notification, so an ACTIVE container reports ready
        // only once isUpdateStatus is set.
        isSelfReady = isActiveState();
        parent.onResume();
    }

    // Current status reached the target; an active container also needs the update flag set.
    private boolean isActiveState() {
        return currentStatus == shouldStatus && (currentStatus == ContainerStatus.ACTIVE ? isUpdateStatus : true);
    }

    private void registerSignal() {
        if (!signalRegistered) {
            consumer.register();
            signalRegistered = true;
        }
    }

    private void unregisterSignal() {
        if (signalRegistered) {
            consumer.unregister();
            signalRegistered = false;
        }
    }

    @Override
    public void onLoaded() {
        logInfo("container updateContent " +
                (containerView == null ? null : containerView.getContainerStatus()) + " ### " + shouldStatus + " , " + currentStatus);
        // While the view reports a half status, this pass does nothing and waits for a later call.
        if (containerView != null && containerView.getContainerStatus().isHalfStatus()) {
            return;
        }

        // This must come before the isActiveState check. With both statuses ACTIVE and
        // isUpdateStatus false, isActiveState is false, and the switch would reach rebuild; this
        // branch instead registers the consumer and lets onReset push the page data.
        if (shouldStatus == currentStatus && shouldStatus == ContainerStatus.ACTIVE && !isUpdateStatus) {
            registerSignal();
            onReset();
            return;
        }

        if (isActiveState()) {
            notifyStatus();
            return;
        }

        // Only LOADED and ACTIVE targets are handled; any other target leaves the container
        // unchanged on this pass.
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
                } else {
                    // Any other current status is rebuilt, since this class has no resume or pause
                    // step.
                    rebuild();
                }
                break;
        }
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
     * Signal consumer tied to the outer instance: it reports containerId as its name and the
     * merged signalIds as the types it handles.
     */
    public class DrawPadConsumer extends ContainerSignalConsumer {

        public DrawPadConsumer(ContainerManager manager) {
            super(manager);
        }

        @Override
        public boolean shouldIntercept(LiveSignal liveSignal, int bizId) {
            return super.shouldIntercept(liveSignal, bizId);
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
