/*
 * Container that boots a Cocos page from local resource paths and steers it toward a target
 * status. The constructor looks up a ContainerConfig by type, 352 by default, whose indexPath is
 * loaded first; createBootParamProvider supplies the boot JSON. onLoaded compares shouldStatus
 * with currentStatus and picks loadPage, load, resume, pause, reload or destroy, and
 * refreshReadyState marks the container ready only when the two match. It reports to the owning
 * ContainerManager: delegate.prepare during loading or booting, delegate.show when shown, and
 * listener callbacks on update success or failure. onJsonMessage and onUpdated push an update or a
 * reset into the container view.
 */
package com.dradenor.yike.mvp.container.callback2;

import com.dradenor.yike.mvp.container.appimpl.config.ContainerConfig;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.callback.JsonProvider;
import com.dradenor.yike.mvp.container.impl.ContainerViewWebImpl;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.resourcedown.download.type.path.ResourcePathHelper;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PreClassCocosContainer extends BaseContainer {
    private ContainerConfig containerConfig;

    public PreClassCocosContainer(ContainerManager containerManager, String containerId) {
        this(containerManager, containerId, 352);
    }

    public PreClassCocosContainer(ContainerManager containerManager, String containerId, int type) {
        super(containerManager, containerId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, type);
        containerConfig = ContainerFactory.getContainerInstance(type);
        // Starts ready; refreshReadyState and onStateChanged set this again later.
        isSelfReady = true;
    }

    @Override
    public JsonProvider createBootParamProvider() {
        return new JsonProvider() {
            @Override
            public JSONObject getUserInfo() {
                // Only user info is supplied, since the course, lecture and extra info methods
                // return null.
                JSONObject json = new JSONObject();
                try {
                    json.put("internalProgramPath", "zybliveprotocol://" + DownloadPathHelper.getContainerResourcePath(loadType) + File.separator);
                    json.put("resourceUrl", "zybliveprotocol://" + DownloadPathHelper.getConfiguredDownPath(101L, 102L, "111") + File.separator);
                    json.put("bundleUrl", "zybliveprotocol://" + ResourcePathHelper.getLessonPath(101L, 102L) + File.separator);
                    json.put("noCopyFile", 1);
                    json.put("isHalfTrue", true);
                } catch (JSONException e) {
                    // On a JSONException the keys already put are kept and this partial object is
                    // still returned.
                    e.printStackTrace();
                }
                logInfo("container getBootParam = "+json);
                return json;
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
    public void refreshReadyState() {
        super.refreshReadyState();
        // Runs after super, so whatever the parent set is replaced by whether current and target
        // status match.
        isSelfReady = (currentStatus == shouldStatus);
    }

    @Override
    public void onContainerShow() {
        if (parentHost != null && parentHost.delegate != null) {
            parentHost.delegate.show();
        }
    }

    /**
     * 根据当前状态与目标状态驱动容器切换
     */
    @Override
    public void onLoaded() {
        logInfo("container updateContent " + (containerView == null ? "null" : containerView.getContainerStatus()) + " ### " + shouldStatus + " , " + currentStatus);
        // While the view reports a half status, the method returns before any statuses are
        // compared, so no transition happens.
        if (containerView != null && containerView.getContainerStatus().isHalfStatus()) {
            return;
        }
        // The locals copy the two fields for the switch; the ACTIVE default is replaced at once by
        // the field value.
        ContainerStatus shouldStatus = ContainerStatus.ACTIVE;
        shouldStatus = this.shouldStatus;
        ContainerStatus currentStatus = this.currentStatus;
        // Already at the target, so only the ready flag is recomputed.
        if (shouldStatus == currentStatus) {
            refreshReadyState();
            return;
        }
        switch (shouldStatus) {
            case LOADED:
                if (currentStatus == ContainerStatus.NONE) {
                    loadPage(containerConfig.indexPath);
                } else if (currentStatus.minus(ContainerStatus.LOADED) > 0) {
                    reload();
                }
                break;
            case ACTIVE:
                // For example, heading to ACTIVE from NONE loads the index page, from LOADED calls
                // load(), from PAUSED calls resume(), and from any other status reloads.
                if (currentStatus == ContainerStatus.NONE) {
                    loadPage(containerConfig.indexPath);
                } else if (currentStatus == ContainerStatus.LOADED) {
                    load();
                } else if (currentStatus == ContainerStatus.PAUSED) {
                    resume();
                } else {
                    reload();
                }
                break;
            case PAUSED:
                if (currentStatus == ContainerStatus.NONE) {
                    loadPage(containerConfig.indexPath);
                } else if (currentStatus == ContainerStatus.LOADED) {
                    load();
                } else if (currentStatus == ContainerStatus.ACTIVE) {
                    pause();
                } else {
                    reload();
                }
                break;
            case DESTROYED:
                // Toward DESTROYED, a PAUSED container resumes and an ACTIVE one is destroyed;
                // from any other status the target drops to LOADED and the page reloads.
                if (currentStatus == ContainerStatus.PAUSED) {
                    resume();
                } else if (currentStatus == ContainerStatus.ACTIVE) {
                    destroy();
                } else {
                    this.shouldStatus = ContainerStatus.LOADED;
                    reload();
                }
                break;
        }
    }

    @Override
    public void notifyUpdateSuccess() {
        // This is the listener stored by the most recent ContainerManager.sendParams call.
        if (parentHost != null && parentHost.listener != null) {
            parentHost.listener.onUpdateSuccess();
        }
    }

    @Override
    public void notifyResetSuccess() {
        notifyParentReady();
    }

    @Override
    public void onViewShown() {
        super.onViewShown();
        if (containerView != null && containerView instanceof ContainerViewWebImpl) {
            ((ContainerViewWebImpl)containerView).setUseEvaluateJs(true);
        }
    }

    @Override
    public void onStateChanged(ContainerStatus status, String msg) {
        super.onStateChanged(status, msg);
        // LOADING and BOOTING both call prepare, so the delegate can receive it more than once
        // during one start.
        if ((status == ContainerStatus.LOADING || status == ContainerStatus.BOOTING) && parentHost != null && parentHost.delegate != null) {
            parentHost.delegate.prepare();
        }
        // A change to UPDATING is reported to the listener as an update failure.
        if (status == ContainerStatus.UPDATING && parentHost != null && parentHost.listener != null) {
            parentHost.listener.onUpdateFail();
        }
        // After any state change, this clears the update flag, marks the container ready,
        // refreshes the page and sets currentStatus to NONE, so the next onLoaded starts again
        // from loadPage unless the target is DESTROYED.
        updateStatus = false;
        isSelfReady = true;
        refreshPage();
        currentStatus = ContainerStatus.NONE;
    }

    @Override
    public void onJsonMessage(JSONObject message) {
        super.onJsonMessage(message);
        logInfo("H5RecordContainerkeyan lbp update-开始答题");
        if(containerView != null){
            containerView.update(message);
        }
    }


    @Override
    public void onUpdated() {
        super.onUpdated();
        logInfo("H5RecordContainerkeyan lbp reset-结束答题");
        JSONObject json = new JSONObject();
        // No reset is sent when the view is already RESETED; otherwise an empty JSON object is
        // passed.
        if(containerView != null && containerView.getContainerStatus() != ContainerStatus.RESETED) {
            containerView.reset(json);
        }
    }

    @Override
    public void registerSelf() {
        super.registerSelf();
        // Releases the config looked up in the constructor; ContainerManager.destroy calls this
        // for each registered container.
        containerConfig = null;
    }
}
