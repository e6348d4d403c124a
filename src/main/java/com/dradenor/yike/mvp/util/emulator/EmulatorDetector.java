/*
 * Runs emulator detection in two phases. startDetection asks for the remote "EmulatorDetect"
 * config and, when its value is "close", stores a close marker. checkEmulator later reads that
 * marker and the need-detect flag, runs the CpuAbiChecker tests, and then either shows
 * EmulatorWarning or clears the flag. The two phases share state only through LivePreferenceUtils,
 * so the marker affects only checks that run after the config response has arrived.
 */
package com.dradenor.yike.mvp.util.emulator;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.MercuryConfig;
import com.baidu.homework.livecommon.config.RequestUtil;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

/**
 * general emulator related functionality
 *
 */
public final class EmulatorDetector {

  private EmulatorDetector() {
  }

  public static final EmulatorDetector instance = new EmulatorDetector();
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final Logger logger = new Logger("EmulatorDetector", true);

  /**
   * Default-argument helper: when bit 0 of i is set, str counts as omitted and is replaced by an
   * empty string; obj is not used.
   */
  public static void requestEmulatorConfig$default(String str, int i, Object obj) {
    if (PatchProxy.proxy(new Object[]{str, new Integer(i), obj}, null, changeQuickRedirect, true, 50712, new Class[]{String.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
      return;
    }
    if ((i & 1) != 0) {
      str = "";
    }
    requestEmulatorConfig(str);
  }

  public static final void requestEmulatorConfig(String str) {
    if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 50711, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    // str is never passed on; the config key is fixed.
    RequestUtil.requestMercuryConfig("EmulatorDetect", new NetRequest.ResponseListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onResponse(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 50716, new Class[]{Object.class}, Void.TYPE).isSupported) {
          return;
        }
        handleConfig((MercuryConfig) obj);
      }

      public void handleConfig(MercuryConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 50715, new Class[]{MercuryConfig.class}, Void.TYPE).isSupported) {
          return;
        }
        // 配置为 close 时关闭检测
        if ("close".equals(config != null ? config.val : null)) {
          getLogger().i("虚拟机", "不检测 mercury:" + config.val);
          // The marker is persisted, so detection stays off on later launches; nothing in these
          // files sets it back.
          LivePreferenceUtils.setString(LiveCommonPreference.KEY_EMULATOR_CLOSE, "close");
        }
      }
    }, new NetRequest.ErrorListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onErrorResponse(NetError netError) {
        // Network errors are ignored, leaving any stored marker and the detection flag as they
        // were.
        if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 50717, new Class[]{NetError.class}, Void.TYPE).isSupported) {
          return;
        }
      }
    });

  }

  public static final Logger getLogger() {
    return logger;
  }

  public static final void checkEmulator(String str) {
    if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 50713, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    String obj = LivePreferenceUtils
        .getString(LiveCommonPreference.KEY_EMULATOR_CLOSE);
    // The close marker takes precedence even over a pending need-detect flag.
    if (obj.equals("close")) {
      return;
    }

    if (LivePreferenceUtils
        .getBoolean(LiveCommonPreference.KEY_EMULATOR_NEED_DETECT)) {
      // Either test alone is enough, e.g. an Intel CPU reporting only x86 ABIs, or an x86
      // environment that also lists ARM ABIs.
      if (CpuAbiChecker.instance.hasIntelOrAmdCpu() || CpuAbiChecker.instance
          .hasX86AndArmAbi()) {
        EmulatorWarning.instance.showWarning(str);
        // Returning here leaves the flag true, so the tests and the warning repeat on every call
        // until ClickCountSpan clears it.
        return;
      }
      // A device that passes once is not tested again while the flag stays false.
      LivePreferenceUtils.setBoolean(LiveCommonPreference.KEY_EMULATOR_NEED_DETECT, false);
    }
  }

  public static final void startDetection() {
    if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50714, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Mask 1 makes the helper swap the null argument for an empty string.
    requestEmulatorConfig$default(null, 1, null);
  }
}
