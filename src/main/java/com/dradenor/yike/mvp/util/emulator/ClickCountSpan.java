/*
 * Marks a click area in text that counts taps in a counter shared with the code that creates it,
 * and turns off the stored emulator-detection flag once the third tap is reached. The area is
 * drawn as grey text without an underline.
 */
package com.dradenor.yike.mvp.util.emulator;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import kotlin.jvm.internal.Ref;

public final class ClickCountSpan extends ClickableSpan {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The count lives in the caller's Ref.IntRef, so each new counter starts again from zero.
   */
  final Ref.IntRef clickCounter;

  ClickCountSpan(Ref.IntRef clickCounter) {
    super();
    this.clickCounter = clickCounter;
  }

  @Override
  public void onClick(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 50720, new Class[]{View.class}, Void.TYPE).isSupported) {
      return;
    }
    clickCounter.element = clickCounter.element + 1;
    // Taps after the third write the same false value again.
    if (clickCounter.element >= 3) {
      LivePreferenceUtils
          .setBoolean(LiveCommonPreference.KEY_EMULATOR_NEED_DETECT, false);
    }

  }

  @Override
  public void updateDrawState(TextPaint textPaint) {
    if (PatchProxy.proxy(new Object[]{textPaint}, this, changeQuickRedirect, false, 50721, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
      return;
    }
    super.updateDrawState(textPaint);
    textPaint.setColor(Color.parseColor("#9DA0A3"));
    textPaint.setUnderlineText(false);
    // -1 is the color int 0xFFFFFFFF, an opaque white background behind the span's text.
    textPaint.bgColor = -1;
  }
}
