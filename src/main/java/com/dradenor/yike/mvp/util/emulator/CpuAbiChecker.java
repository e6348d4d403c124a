/*
 * Two processor tests used to recognise a PC-based environment. One runs cat on the kernel's CPU
 * description and looks for Intel or AMD vendor text. The other joins the supported ABI list and
 * asks whether it holds both an x86 and an ARM entry. The private constructor leaves the static
 * instance as the only way in. Each method first offers the call to a patch redirect and returns
 * that redirect's result when it is supported.
 */
package com.dradenor.yike.mvp.util.emulator;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public final class CpuAbiChecker {
  private CpuAbiChecker() {
  }

  /**
   * 读取 /proc/cpuinfo，判断是否为 Intel 或 AMD 的处理器
   */
  public final boolean hasIntelOrAmdCpu() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50708, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean) result.result).booleanValue();
    }

    Process process = null;
    try {
      process = new ProcessBuilder("/system/bin/cat", "/proc/cpuinfo").start();

      StringBuffer sbuff = new StringBuffer();
      String line;

      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
      while ((line = bufferedReader.readLine()) != null) {
        // Lines are joined without separators, which is enough because the match below is a plain
        // substring search.
        sbuff.append(line);
      }
      bufferedReader.close();
      // Lowercasing lets vendor strings such as "GenuineIntel" or "AuthenticAMD" match.
      String lowerCase = sbuff.toString().toLowerCase(Locale.getDefault());
      if (lowerCase.contains("intel") || lowerCase.contains("amd")) {
        return true;
      }
      return false;
    } catch (IOException e) {
      // A failure to start the process or read its output falls through to return false, as if no
      // such CPU were found.
      e.printStackTrace();
    } finally {
      // destroy() also closes the process's streams, the one the reader wraps included.
      if (process != null) {
        process.destroy();
      }
    }
    return false;
  }

  /**
   * 判断设备支持的 ABI 是否同时包含 x86 和 arm
   */
  public final boolean hasX86AndArmAbi() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50709, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean) result.result).booleanValue();
    }

    String[] cpuAbis;
    if (Build.VERSION.SDK_INT >= 21) {
      cpuAbis = Build.SUPPORTED_ABIS;
    } else {
      cpuAbis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
    }
    StringBuilder abiList = new StringBuilder();
    for (String cpuAbi : cpuAbis) {
      abiList.append(cpuAbi).append(',');
    }
    // Every entry appends a comma, so the length is zero only when the ABI array is empty.
    if (abiList.length() > 0) {
      boolean x86 = abiList.indexOf("x86_64") >= 0 || abiList.indexOf("x86") >= 0;
      boolean arm = abiList.indexOf("armeabi") >= 0 || abiList.indexOf("armeabi-v7a") >= 0
          || abiList.indexOf("arm64-v8a") >= 0;
      // For example, "x86_64,x86,arm64-v8a," gives true, while "arm64-v8a,armeabi-v7a,armeabi,"
      // gives false.
      return x86 && arm;
    }
    return false;
  }

  public static final CpuAbiChecker instance = new CpuAbiChecker();
  public static ChangeQuickRedirect changeQuickRedirect;
}
