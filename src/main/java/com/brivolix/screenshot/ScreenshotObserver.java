package com.brivolix.screenshot;

import O00000Oo.O00000oo.O000000o.O000000o_2;
import O00000Oo.O00000oo.O000000o.O00000Oo_2;
import O00000Oo.O00000oo.O00000Oo.O0000Oo0;
import kotlin.jvm.internal.Intrinsics;
import O00000Oo.O0000Ooo.O00O0Oo0;
import O00000Oo.O000Oo0;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.Locale;

public final class ScreenshotObserver extends ContentObserver {

  public static final Companion companion = new Companion(null);
  private static final String imagesUri;
  private static final String[] projection;
  private final Context context;
  private long lastCaptureTime;
  private O000000o_2<O000Oo0> onScreenshot;
  private O00000Oo_2<? super String, O000Oo0> uriCallback;

  public ScreenshotObserver(
      Context context, Handler handler, O000000o_2<O000Oo0> function0, O00000Oo_2<? super String, O000Oo0> callback) {
    super(handler);
    Intrinsics.checkNotNullParameter(context, "context");
    onScreenshot = function0;
    uriCallback = callback;
    this.context = context;
  }

  @Override
  public void onChange(boolean z, Uri uri) {
    // 只处理外部存储图片的变化
    super.onChange(z, uri);
    if (uri == null) {
      return;
    }
    String uriStr = uri.toString();
    Intrinsics.checkNotNullExpressionValue(uriStr, "uri.toString()");
    if (!O00O0Oo0.O00000Oo(uriStr, ScreenshotObserver.imagesUri, false, 2, null)) {
      return;
    }

    // 防抖机制（防止连续触发）
    if (System.currentTimeMillis() - lastCaptureTime < 4000L) {
      return;
    }

    Cursor cursor = null;
    try {
      // 查询最新添加的图片
      cursor =
          context.getContentResolver()
              .query(
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  ScreenshotObserver.projection,
                  null,
                  null,
                  "date_added DESC"
              );

      if (cursor != null && cursor.moveToFirst()) {
        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        if ((name != null && name.toLowerCase(Locale.ROOT).contains("screenshot"))
            || (path != null && path.toLowerCase(Locale.ROOT).contains("screenshot"))) {
          O000000o_2<O000Oo0> function0 = onScreenshot;
          if (function0 != null) {
            function0.invoke();
          }
          O00000Oo_2<? super String, O000Oo0> callback = uriCallback;
          if (callback != null && path != null) {
            callback.invoke(path);
          }
          lastCaptureTime = System.currentTimeMillis();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  public static final class Companion {

    private Companion() {
    }

    public Companion(O0000Oo0 defaultConstructorMarker) {
      this();
    }
  }

  static {
    // 外部存储图片路径
    String uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI.toString()");
    imagesUri = uri;
    projection =
        new String[]{
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED
        };
  }
}
