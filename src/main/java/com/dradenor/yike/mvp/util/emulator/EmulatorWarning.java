/*
 * Shows a dialog over the current top activity that can't be cancelled. It says a computer
 * environment was detected and asks the user to install the PC version, with the official URL
 * appended when one is given. A hidden click area in the message counts taps through
 * ClickCountSpan. The confirm button exits the process unless three taps on that area have already
 * cleared the need-detect flag.
 */
package com.dradenor.yike.mvp.util.emulator;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.baidu.homework.base.TopActivityHolder;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.dialog.CommonDialog;
import com.dradenor.yike.mvp.util.ActivityTracker;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class EmulatorWarning {

  private EmulatorWarning() {
  }

  public final void showWarning(String appOfficialUrl) {
    if (PatchProxy.proxy(new Object[]{appOfficialUrl}, this, changeQuickRedirect, false, 50718, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    Activity topActivity = TopActivityHolder.getTopActivity();

    Activity activity = topActivity;
    // With no top activity the warning is skipped and the flag stays set for the next check.
    if (activity != null) {
      CommonDialog dialog = new CommonDialog();
      dialog.createDialog(activity);
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);

      String msg = "该安装包适配安卓设备（手机/平板），检测到目前使用环境为电脑设备，请下载并安装电脑端";
      // isBlank also treats a whitespace-only URL as absent.
      if (!StringsKt.isBlank(appOfficialUrl)) {
        msg += appOfficialUrl;
      }

      String commonMsg = msg;
      // A fresh counter for each dialog, so taps made on an earlier dialog don't count toward
      // three.
      Ref.IntRef clickCounter = new Ref.IntRef();
      SpannableStringBuilder ssb = new SpannableStringBuilder(commonMsg);
      // 文案中隐藏的点击区域，点击三次后不再检测
      ssb.setSpan(new ClickCountSpan(clickCounter), 4, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      dialog.setDialogContent(ssb, "温馨提示", "", "我知道啦", false);
      dialog.enableMessageLinks();
      // retryDetection reads the flag when the button is pressed, so taps made before then decide
      // whether the process exits.
      dialog.setRightBtnListener(() -> {
        retryDetection();
      });
      dialog.show();
    }
  }

  private static final void retryDetection() {
    if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50719, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (LivePreferenceUtils
        .getBoolean(LiveCommonPreference.KEY_EMULATOR_NEED_DETECT)) {
      ActivityTracker.getInstance().exitProcess();
    }
  }

  public static ChangeQuickRedirect changeQuickRedirect;
  public static final EmulatorWarning instance = new EmulatorWarning();
}
