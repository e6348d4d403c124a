/*
 * Provides the camera full-screen component service. The constructor finds or adds a full-size
 * FrameLayout overlay inside the given container, then builds a CameraFullScreenPlugin whose view
 * adapter returns that overlay as the lecture view, and registers a signal handler on the plugin.
 * isFullScreen asks the plugin and reports false once the plugin reference is cleared. onDestroy
 * unregisters the handler and drops both references. initPlugin, isFullScreen, onDestroy and the
 * adapter's getLectureView each first offer the call to PatchProxy and return its result when it
 * reports the call as supported.
 */
package com.dradenor.yike.mvp.plugin.camerafull.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.camerafull.CameraFullScreenPlugin;
import com.dradenor.yike.mvp.plugin.camerafull.CameraFullSignalHandler;
import com.dradenor.yike.mvp.plugin.camerafull.view.CameraFullViewAdapter;

@ComponentAlias(name = "摄像头全屏")
public class CameraFullScreenComponentServiceImpl extends AbsComponentService implements CameraFullScreenService {
  /**
   * Passed to every PatchProxy.proxy call in this class; the proxy's isSupported answer decides
   * whether a method runs its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The overlay found or created by the constructor, handed to the plugin through the adapter's
   * getLectureView.
   */
  private ViewGroup componentView;
  private CameraFullScreenPlugin plugin;
  private CameraFullSignalHandler listener;

  /**
   * Marker type, so that the constructor's search can recognise an overlay already added to the
   * container and reuse it instead of stacking a second one.
   */
  public static class FullScreenComponent extends FrameLayout {
    public FullScreenComponent(Context context) {
      super(context);
    }
  }

  public CameraFullScreenComponentServiceImpl(ComponentHost host, ViewGroup container) {
    super(host);
    // reuse an existing full screen container, otherwise create one
    ViewGroup view = (ViewGroup) ViewFinder
        .findChild(container, new ViewFinder.ViewMatcher() {
          @Override
          public boolean instanceOf(View view) {
            return view instanceof FullScreenComponent;
          }
        });
    // There is no overlay yet, so add one that fills the container.
    if (view == null) {
      view = new FullScreenComponent(container.getContext());
      container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // The field is set before initPlugin, so the adapter already has the overlay to return when
    // the plugin is created.
    componentView = view;
    initPlugin();
  }

  private void initPlugin() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44113,
        new Class[0], Void.TYPE).isSupported) {
      return;
    }

    // The host's activity must be a LiveBaseActivity, or this cast throws ClassCastException.
    LiveBaseActivity activity = (LiveBaseActivity) host.getActivity();
    plugin = new CameraFullScreenPlugin(activity, new CameraFullViewAdapter() {
      @Override
      public ViewGroup getLectureView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44116,
            new Class[0], ViewGroup.class);
        if (proxy.isSupported) {
          return (ViewGroup) proxy.result;
        }
        return componentView;
      }
    }, false);
    // The handler is kept in a field so that onDestroy can remove the same instance it registered.
    listener = new CameraFullSignalHandler(plugin);
    plugin.addSignalHandler(listener);
  }

  @Override
  public boolean isFullScreen() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44114,
        new Class[0], Boolean.TYPE);
    if (proxy.isSupported) {
      return (Boolean) proxy.result;
    }

    // plugin is null after onDestroy, or when the patch proxy skipped initPlugin's body, and the
    // method then reports false.
    if (plugin == null) {
      return false;
    }

    return plugin.isCameraFullScreen();
  }

  @Override
  public void onDestroy(LifecycleOwner owner) {
    if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 44115,
        new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
      return;
    }

    // Handler removal runs only when both references are set, and both are cleared together, so a
    // second onDestroy does nothing more here.
    super.onDestroy(owner);
    if (plugin != null && listener != null) {
      plugin.removeSignalHandler(listener);
      plugin = null;
      listener = null;
    }
  }

}
