/*
 * Detects screenshots taken while an activity is shown and calls one no-argument callback for
 * each. On API 34 and later it uses the platform screen capture callback, and calls are throttled
 * to one per second. Below API 34 it uses a ScreenshotObserver on the external images store, which
 * is only built when image read permission is held. Callers run start() first to build the
 * listener, then register() and unregister() around the visible period, and release() last,
 * because register and unregister only act on what start() built.
 */
package com.brivolix.screenshot;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;

public final class ScreenshotMonitor {

  /**
   * Content observer used below API 34; it stays null until start() passes the permission check.
   */
  private ScreenshotObserver observer;

  /**
   * Time in ms of the last forwarded capture callback. It starts at 0, so the first capture always
   * fires.
   */
  private long lastNotifyTime;

  /**
   * Listener used on API 34 and later; it stays null until start() runs.
   */
  private Activity.ScreenCaptureCallback screenCaptureCallback;
  private Function0<Unit> onScreenshot;
  private Activity activity;

  public ScreenshotMonitor(Function0<Unit> function0, Activity activity) {
    onScreenshot = function0;
    this.activity = activity;
  }

  /**
   * Builds the listener for the running API level but does not register it. Returns null when
   * there is no activity. Below API 34, on API 23 and up, it also returns null when neither
   * READ_EXTERNAL_STORAGE nor (on API 33+) READ_MEDIA_IMAGES is granted. Otherwise it returns
   * this, so register() can be chained.
   */
  public final ScreenshotMonitor start() {
    Activity activity = this.activity;
    if (activity == null) {
      return null;
    }

    if (supportsScreenCaptureCallback()) {
      // The lambda goes through notifyScreenshot so that repeated capture callbacks are throttled.
      screenCaptureCallback = () -> notifyScreenshot(this);
    } else {
      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          boolean isGranted =
              activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                      == PackageManager.PERMISSION_GRANTED
                  || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                      && activity.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
                          == PackageManager.PERMISSION_GRANTED);
          if (!isGranted) {
            return null;
          }
        }
      } catch (Exception e) {
        // If the permission check throws, the error is printed and the observer is still created.
        e.printStackTrace();
      }

      final Activity currentActivity = this.activity;
      if (currentActivity != null) {
        // The path callback passed here only checks for null, so the image path the observer
        // reports is dropped.
        observer =
            new ScreenshotObserver(
                currentActivity,
                new Handler(),
                new Function0() {
                  @Override
                  public Object invoke() {
                    invoke_2();
                    return Unit.INSTANCE;
                  }

                  public final void invoke_2() {
                    // Forwards straight to onScreenshot with no one-second throttle;
                    // ScreenshotObserver applies its own 4 second gap instead.
                    Function0 onScreenshot = ScreenshotMonitor.this.onScreenshot;
                    if (onScreenshot != null) {
                      onScreenshot.invoke();
                    }
                  }
                },
                UriIgnorer.INSTANCE);
      }
    }
    return this;
  }

  /**
   * Forwards a capture only when more than 1000 ms have passed since the last forwarded one.
   * Example: last at 4500, a capture at 5000 gives 500, so it is dropped and the stamp does not
   * move; a capture at 5600 gives 1100, so it fires and the stamp becomes 5600.
   */
  private static final void notifyScreenshot(ScreenshotMonitor screenshotMonitor) {
    Intrinsics.checkNotNullParameter(screenshotMonitor, "this$0");
    if (System.currentTimeMillis() - screenshotMonitor.lastNotifyTime > 1000) {
      screenshotMonitor.lastNotifyTime = System.currentTimeMillis();
      Function0<Unit> function0 = screenshotMonitor.onScreenshot;
      if (function0 != null) {
        function0.invoke();
      }
    }
  }

  /**
   * Attaches whatever start() built: the capture callback on the activity's main executor, or the
   * observer on the external images URI with descendants included. Does nothing if start() was
   * never called or returned null. Exceptions are printed, not thrown.
   */
  public final void register() {
    try {
      if (supportsScreenCaptureCallback()) {
        Activity.ScreenCaptureCallback screenCaptureCallback = this.screenCaptureCallback;
        if (screenCaptureCallback != null) {
          final Activity activity = this.activity;
          if (activity != null) {
            activity.registerScreenCaptureCallback(activity.getMainExecutor(), screenCaptureCallback);
          }
        }
      } else {
        ScreenshotObserver observer = this.observer;
        if (observer != null) {
          Activity activity = this.activity;
          if (activity != null) {
            ContentResolver contentResolver = activity.getContentResolver();
            if (contentResolver != null) {
              contentResolver.registerContentObserver(
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Mirrors register(). Call it before release(), since release() clears the fields it reads.
   */
  public final void unregister() {
    try {
      if (supportsScreenCaptureCallback()) {
        final Activity.ScreenCaptureCallback screenCaptureCallback = this.screenCaptureCallback;
        if (screenCaptureCallback != null) {
          Activity activity = this.activity;
          if (activity != null) {
            activity.unregisterScreenCaptureCallback(screenCaptureCallback);
          }
        }
      } else {
        final ScreenshotObserver observer = this.observer;
        if (observer != null) {
          Activity activity = this.activity;
          if (activity != null) {
            final ContentResolver contentResolver = activity.getContentResolver();
            if (contentResolver != null) {
              contentResolver.unregisterContentObserver(observer);
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only drops the references; nothing is unregistered here.
   */
  public final void release() {
    screenCaptureCallback = null;
    observer = null;
  }

  /**
   * 判断是否支持 Android 14+ 的截屏回调接口
   */
  private final boolean supportsScreenCaptureCallback() {
    // start(), register() and unregister() all branch on this same test, so the listener that gets
    // attached always matches the one that was built.
    return Build.VERSION.SDK_INT >= 34;
  }

  /**
   * Function that takes the saved image path and does nothing beyond rejecting null; it is shared
   * as a single instance.
   */
  public static final class UriIgnorer extends Lambda implements Function1 {

    public static final UriIgnorer INSTANCE = new UriIgnorer();

    @Override
    public Object invoke(Object obj) {
      invoke((String) obj);
      return Unit.INSTANCE;
    }

    UriIgnorer() {
      super(1);
    }

    public final void invoke(String uri) {
      Intrinsics.checkNotNullParameter(uri, "uri");
    }
  }
}
