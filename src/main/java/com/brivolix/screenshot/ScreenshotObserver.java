/*
 * Watches changes under the external images content URI and decides whether the newest image is a
 * screenshot, using the text "screenshot" in its display name or file path. On a match it calls
 * the no-argument callback, then the path callback, and starts a 4 second quiet period in which
 * further changes are ignored. The handler passed to the constructor is handed to ContentObserver.
 */
package com.brivolix.screenshot;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.Locale;

public final class ScreenshotObserver extends ContentObserver {

  public static final Companion companion = new Companion(null);
  /**
   * String form of the external images URI; each changed URI must start with it.
   */
  private static final String imagesUri;
  /**
   * Columns read from the newest image row; only the first two are used.
   */
  private static final String[] projection;
  private final Context context;
  /**
   * Set only after a match, so changes to other images never start the quiet period.
   */
  private long lastCaptureTime;
  private Function0<Unit> onScreenshot;
  private Function1<? super String, Unit> uriCallback;

  public ScreenshotObserver(
      Context context, Handler handler, Function0<Unit> function0, Function1<? super String, Unit> callback) {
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
    // Case-sensitive prefix test, so changes outside the external images tree are ignored.
    if (!StringsKt.startsWith(uriStr, ScreenshotObserver.imagesUri, false)) {
      return;
    }

    // 防抖机制（防止连续触发）
    if (System.currentTimeMillis() - lastCaptureTime < 4000L) {
      // Example: a match at 10000 ms followed by a change at 13000 gives 3000, so that change is
      // skipped; a change at 14000 gives 4000 and is processed.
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

      // Only the first row, the image with the largest date_added, is checked; the changed URI
      // itself is never queried.
      if (cursor != null && cursor.moveToFirst()) {
        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        // Lower-casing with Locale.ROOT keeps the match independent of the device locale. Either
        // the name or the path containing "screenshot" counts.
        if ((name != null && name.toLowerCase(Locale.ROOT).contains("screenshot"))
            || (path != null && path.toLowerCase(Locale.ROOT).contains("screenshot"))) {
          Function0<Unit> function0 = onScreenshot;
          if (function0 != null) {
            function0.invoke();
          }
          Function1<? super String, Unit> callback = uriCallback;
          // The path callback is skipped when the data column is null, but the no-argument
          // callback has still fired.
          if (callback != null && path != null) {
            callback.invoke(path);
          }
          lastCaptureTime = System.currentTimeMillis();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // The cursor is closed whether the query succeeded or threw.
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  public static final class Companion {

    private Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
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
