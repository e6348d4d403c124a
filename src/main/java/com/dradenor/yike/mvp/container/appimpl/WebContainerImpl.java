package com.dradenor.yike.mvp.container.appimpl;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.config.ContainerConfig;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.consumer.ContainerFinder;
import com.dradenor.yike.mvp.container.consumer.SignalHandler;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.container.impl.ContainerViewWebImpl;
import com.dradenor.yike.mvp.container.callback.JsonProvider;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathConfig;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.download.type.path.ResourcePathHelper;
import com.dradenor.yike.mvp.resourcedown.path.offline.DownloadPathResolver;
import com.dradenor.yike.mvp.util.PlayerConfig2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WebContainerImpl extends BaseContainer2 implements ContainerFinder {

  /**
   * Passed to PatchProxy.proxy in each proxied method of this class, including the anonymous
   * bridge's getBootParam.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set in the constructor and nulled in registerSelf; onReady and onLoaded read config.indexPath
   * from it to create the view.
   */
  private ContainerConfig config;
  /**
   * Built with this container as its finder and nulled in registerSelf, which is why
   * onUpdateSignal checks it for null.
   */
  private SignalHandler signalHandler;
  /**
   * True between registerSignal and unregisterSignal, so repeated onLoaded calls in the same
   * status do not register or unregister the handler twice.
   */
  private boolean signalRegistered = false;

  public WebContainerImpl(ContainerManager parent, String containerId, int recoverCount) {
    super(parent, containerId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, recoverCount);
    this.config = ContainerFactory.getContainerInstance(recoverCount);
    this.signalHandler = new SignalHandler(parent, containerId, config, this);
    // isSelfReady starts true; notifyStatus later sets it to whether currentStatus matches
    // shouldStatus, and onResetData reads it before releasing the parent.
    this.isSelfReady = true;
  }

  public WebContainerImpl(ContainerManager parent, String containerId) {
    // Delegates with a recoverCount of 81, which then feeds ContainerFactory and the program path
    // built in getBootParam.
    this(parent, containerId, 81);
  }

  @Override
  public AbsAppContainer findContainer(ContainerManager manager, String containerId) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{manager, containerId}, this, changeQuickRedirect, false, 38797, new Class[]{ContainerManager.class, String.class}, AbsAppContainer.class);
    if (result.isSupported) {
      return (AbsAppContainer) result.result;
    }
    // Builds a fresh container for the given manager and id, reusing this instance's recoverCount.
    return new WebContainerImpl(manager, containerId, recoverCount);
  }

  @Override
  public JsonProvider createBridge() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38798, new Class[0], JsonProvider.class);
    if (result.isSupported) {
      return (JsonProvider) result.result;
    }
    // Course, lecture and extra info are returned as null; only the boot parameters carry data.
    return new JsonProvider() {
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

      @Override
      public JSONObject getBootParam() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38812, new Class[0], JSONObject.class);
        if (result.isSupported) {
          return (JSONObject) result.result;
        }
        JSONObject param = new JSONObject();
        try {
          boolean isEnableWebview = OfflineCacheHolder.Manager.getInstance().isEnabled();
          if (PlayerConfig2.isCloseWebViewFile()) {
            if (isEnableWebview) {
              param.put("internalProgramPath", "zybliveprotocol://" + DownloadPathConfig.getProgramPath(recoverCount) + File.separator);
              // resourceUrl and bundleUrl are keyed by the parent's current course and lesson ids,
              // so parent.lectureInfo must be set before the bridge is asked for boot params.
              param.put("resourceUrl", "zybliveprotocol://" + DownloadPathConfig.getResourcePath(parent.lectureInfo.courseId, parent.lectureInfo.lessonId) + File.separator);
              param.put("bundleUrl", "zybliveprotocol://" + DownloadPathResolver.getBundlePath(parent.lectureInfo.courseId, parent.lectureInfo.lessonId) + File.separator);
            } else {
              param.put("internalProgramPath", "zybliveprotocol://" + DownloadPathHelper.getProgramPath(recoverCount) + File.separator);
              param.put("resourceUrl", "zybliveprotocol://" + DownloadPathHelper.getResourcePath(parent.lectureInfo.courseId, parent.lectureInfo.lessonId) + File.separator);
              param.put("bundleUrl", "zybliveprotocol://" + ResourcePathHelper.getBundlePath(parent.lectureInfo.courseId, parent.lectureInfo.lessonId) + File.separator);
            }
          } else {
            if (isEnableWebview) {
              param.put("internalProgramPath", "file://" + DownloadPathConfig.getProgramPath(recoverCount) + File.separator);
              param.put("resourceUrl", "file://" + DownloadPathConfig.getResourcePath(parent.lectureInfo.courseId, parent.lectureInfo.lessonId) + File.separator);
              param.put("bundleUrl", "file://" + DownloadPathResolver.getBundlePath(parent.lectureInfo.courseId, parent.lectureInfo.lessonId) + File.separator);
            } else {
              param.put("internalProgramPath", "file://" + DownloadPathHelper.getProgramPath(recoverCount) + File.separator);
              param.put("resourceUrl", "file://" + DownloadPathHelper.getResourcePath(parent.lectureInfo.courseId, parent.lectureInfo.lessonId) + File.separator);
              param.put("bundleUrl", "file://" + ResourcePathHelper.getBundlePath(parent.lectureInfo.courseId, parent.lectureInfo.lessonId) + File.separator);
            }
          }
          // Added after the path branch, so these two flags are present whichever scheme was
          // chosen.
          param.put("noCopyFile", 1);
          param.put("isHalfTrue", true);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        logInfo("container getBootParam = " + param);
        return param;
      }
    };
  }

  @Override
  public void notifyStatus() {
    // Reached from onLoaded once shouldStatus equals currentStatus; records that match in
    // isSelfReady and then resumes the parent.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38799, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.notifyStatus();
    //激活主容器
    isSelfReady = (currentStatus == shouldStatus);
    parent.onResume();
  }

  @Override
  public void onReady() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38800, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    createView(config.indexPath);
  }

  @Override
  public void onLoaded() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38801, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    logInfo("container updateContent " + (containerView == null ? null : containerView.getContainerStatus()) + " ### " + shouldStatus + " , " + currentStatus);
    // A view in a half status returns before any signal or status handling, so its registration is
    // left as it is and it is never rebuilt or torn down here.
    if (containerView != null && containerView.getContainerStatus().isHalfStatus()) {
      //半透的需要一直存在
      return;
    }
    // Registration follows currentStatus rather than the target, and is brought up to date on
    // every call before the target is compared.
    if (currentStatus == ContainerStatus.ACTIVE) {
      //当前状态为激活，注册信令监听
      registerSignal();
    } else {
      unregisterSignal();
    }
    if (shouldStatus == currentStatus) {
      // 目标状态已达到
      notifyStatus();
      return;
    }
    // Each branch takes one step toward shouldStatus rather than jumping to it; for example, a
    // target of ACTIVE from NONE only creates the view on this call.
    switch (shouldStatus) {
      case LOADED:
        // 目标状态：加载完成
        if (currentStatus == ContainerStatus.NONE) {
          // 代表当前处于未加载状态
          createView(config.indexPath);
        } else if (currentStatus.minus(ContainerStatus.LOADED) > 0) {
          // 代表当前处于加载之后的状态
          rebuild();
        }
        break;
      case ACTIVE:
        // 目标状态：激活
        if (currentStatus == ContainerStatus.NONE) {
          // 代表当前处于未加载状态
          createView(config.indexPath);
        } else if (currentStatus == ContainerStatus.LOADED) {
          // Bootstrapping is the step from LOADED toward ACTIVE; any status other than NONE,
          // LOADED or PAUSED is rebuilt.
          onBootstrap();
        } else if (currentStatus == ContainerStatus.PAUSED) {
          resume();
        } else {
          rebuild();
        }
        break;
      case PAUSED:
        // 目标状态：失活
        if (currentStatus == ContainerStatus.NONE) {
          // 代表当前处于未加载状态
          createView(config.indexPath);
        } else if (currentStatus == ContainerStatus.LOADED) {
          // 代表当前处于加载完但是未激活的状态
          onBootstrap();
        } else if (currentStatus == ContainerStatus.ACTIVE) {
          pause();
        } else {
          rebuild();
        }
        break;
      case DESTROYED:
        // 目标状态：销毁
        if (currentStatus == ContainerStatus.PAUSED) {
          resume();
        } else if (currentStatus == ContainerStatus.ACTIVE) {
          destroy3();
        } else {
          // 代表当前处于失活之前的状态
          shouldStatus = ContainerStatus.LOADED;
          rebuild();
        }
        break;
      // Any other target takes no step.
      default:
        break;
    }
  }

  @Override
  public void notifyResetSuccess() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38802, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.notifyResetSuccess();
    // After the base class handles the reset, the parent is released as ready.
    notifyParentReady();
  }

  public void registerSignal() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38803, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // A second call while registered does nothing.
    if (signalRegistered) {
      return;
    }
    logInfo("container registerSignal");
    signalHandler.register();
    signalRegistered = true;
  }

  public void unregisterSignal() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38804, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // A call while not registered does nothing, so onLoaded may call this on every non-active
    // pass.
    if (!signalRegistered) {
      return;
    }
    logInfo("container unRegisterSignal");
    signalHandler.unregister();
    signalRegistered = false;
  }

  @Override
  public void onPrepare() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38805, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.onPrepare();
    // Only the web view implementation is switched to evaluate-JS mode; other view types are left
    // unchanged.
    if (containerView != null && containerView instanceof ContainerViewWebImpl) {
      ((ContainerViewWebImpl) containerView).setUseEvaluateJs(true);
    }
  }

  @Override
  public void notifyBootstrapSuccess() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38806, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.notifyBootstrapSuccess();
    // Debug builds show a toast naming this container type after a successful bootstrap.
    if (LiveContext.isDebug()) {
      ToastUtil.showToast("CocosWebview容器");
    }
  }

  @Override
  public void onLoadError(String description) {
    if (PatchProxy.proxy(new Object[]{description}, this, changeQuickRedirect, false, 38807, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    super.onLoadError(description);
    // The flags, view and status are reset before parent.onResume, so when the parent resumes this
    // container already reports NONE and isSelfReady true.
    isUpdateStatus = false;
    isSelfReady = true;
    destroyView();
    // 状态重置
    currentStatus = ContainerStatus.NONE;
    parent.onResume();
    // 目标为激活时重新拉起容器，最多4次
    if (shouldStatus == ContainerStatus.ACTIVE && parent.resetCount < 4 && !isNativeContainer) {
      parent.resetCount++;
      // The container is looked up again by containerId, so the ACTIVE request goes to whatever
      // instance the parent now holds; other container types under that id are left alone.
      AbsAppContainer container = parent.getContainer(containerId);
      if (container instanceof WebContainerImpl) {
        logInfo("H5RecordContainercontainer recover because of change state timeout");
        container.setPageInfo(pageId, pageVisible);
        container.onStatusChanged(ContainerStatus.ACTIVE);
      }
    }
  }

  @Override
  public void onUpdateSignal(final LiveSignal signal) {
    if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 38808, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
      return;
    }
    super.onUpdateSignal(signal);
    // signalHandler is null after registerSelf, so later signals stop at the base class.
    if (signalHandler != null) {
      signalHandler.handleSignal(signal);
    }
  }

  @Override
  public void onLoadData(LiveSignal signal) {
    if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 38809, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
      return;
    }
    super.onLoadData(signal);
    logInfo("H5RecordContainerkeyan lbp update-开始答题");
    // The signal is serialized and tagged with trace data before being pushed into the view;
    // without a view it goes no further than the base class.
    if (containerView != null) {
      JSONObject object = signal.toJson();
      object = SignalTraceCollector.attachTracePoint(object, signal);
      containerView.update(object);
    }
  }

  @Override
  public void onResetData(LiveSignal signal) {
    if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 38810, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
      return;
    }
    super.onResetData(signal);
    logInfo("H5RecordContainerkeyan lbp reset-结束答题");
    // A null signal still yields an empty JSON object, while attachTracePoint receives the null
    // signal unchanged.
    JSONObject object = (signal != null) ? signal.toJson() : new JSONObject();
    object = SignalTraceCollector.attachTracePoint(object, signal);

    // Stays false when there is no view or the view was already reset, which leads to the fallback
    // below.
    boolean triggerAnswerEndEvent = false;
    if (containerView != null) {
      if (containerView.getContainerStatus() != ContainerStatus.RESETED) { // 当前容器未reset
        containerView.reset(object);
        triggerAnswerEndEvent = true;
      } else { // 当前容器已经reset
        // An already reset view reports completion directly instead of being reset twice.
        notifyResetDone();
      }
    }
    // 结束答题未下发给容器
    if (!triggerAnswerEndEvent) {
      if (!isSelfReady) { //未发题
        logInfo("H5RecordContainer keyan reset 还未发题 || 容器异常，解除阻塞");
        notifyParentReady(); //手动放行
      }
      // 手动打上fe的点位
      if (signal != null) {
        logInfo("H5RecordContainer keyan reset 容器异常，手动打上fe的点位 FJV_001 ro = 4 , ro = 3");
        // Records arrival and consumption trace points for a signal the view never received.
        SignalTraceCollector.traceFeArrivedConsumed(signal);
      }
    }
  }

  @Override
  public void registerSelf() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38811, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.registerSelf();
    // unregisterSignal() must run before signalHandler is nulled below, or it would dereference
    // null. After release, onReady and onLoaded must not run, since config is null.
    config = null;
    unregisterSignal();
    signalHandler = null;
  }
}
