package com.brivolix.screenshot;

import O00000Oo.O00000oo.O000000o.O000000o_2;
import O00000Oo.O00000oo.O000000o.O00000Oo_2;
import kotlin.jvm.internal.Intrinsics;
import O00000Oo.O00000oo.O00000Oo.O000O0o0;
import O00000Oo.O000Oo0;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;

public final class ScreenshotMonitor {

  private ScreenshotObserver observer;

  private long lastNotifyTime;

  private Activity.ScreenCaptureCallback screenCaptureCallback;
  private O000000o_2<O000Oo0> onScreenshot;
  private Activity activity;

  public ScreenshotMonitor(O000000o_2<O000Oo0> function0, Activity activity) {
    onScreenshot = function0;
    this.activity = activity;
  }

  /** The same monitor for Kotlin callers, whose blocks return kotlin.Unit. */
  public ScreenshotMonitor(kotlin.jvm.functions.Function0<kotlin.Unit> onScreenshot, Activity activity) {
    this((O000000o_2<O000Oo0>) () -> {
      onScreenshot.invoke();
      return O000Oo0.O000000o;
    }, activity);
  }

  public final ScreenshotMonitor start() {
    Activity activity = this.activity;
    if (activity == null) {
      return null;
    }

    if (supportsScreenCaptureCallback()) {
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
        e.printStackTrace();
      }

      final Activity currentActivity = this.activity;
      if (currentActivity != null) {
        observer =
            new ScreenshotObserver(
                currentActivity,
                new Handler(),
                new O000000o_2() {
                  @Override
                  public Object invoke() {
                    invoke_2();
                    return O000Oo0.O000000o;
                  }

                  public final void invoke_2() {
                    O000000o_2 onScreenshot = ScreenshotMonitor.this.onScreenshot;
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

  private static final void notifyScreenshot(ScreenshotMonitor screenshotMonitor) {
    Intrinsics.checkNotNullParameter(screenshotMonitor, "this$0");
    if (System.currentTimeMillis() - screenshotMonitor.lastNotifyTime > 1000) {
      screenshotMonitor.lastNotifyTime = System.currentTimeMillis();
      O000000o_2<O000Oo0> function0 = screenshotMonitor.onScreenshot;
      if (function0 != null) {
        function0.invoke();
      }
    }
  }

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

  public final void release() {
    screenCaptureCallback = null;
    observer = null;
  }

  /**
   * 判断是否支持 Android 14+ 的截屏回调接口
   */
  private final boolean supportsScreenCaptureCallback() {
    return Build.VERSION.SDK_INT >= 34;
  }

  public static final class UriIgnorer extends O000O0o0 implements O00000Oo_2 {

    public static final UriIgnorer INSTANCE = new UriIgnorer();

    @Override
    public Object invoke(Object obj) {
      invoke((String) obj);
      return O000Oo0.O000000o;
    }

    UriIgnorer() {
      super(1);
    }

    public final void invoke(String uri) {
      Intrinsics.checkNotNullParameter(uri, "uri");
    }
  }
}
