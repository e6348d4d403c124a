/*
 * Counts CPU cores once, when the class loads, and keeps the count in a static field. It lists
 * /sys/devices/system/cpu/ and counts entries whose names are "cpu" followed by digits. The patch
 * proxy is consulted first and can supply the count instead.
 */
package com.dradenor.yike.lib.performance.cpu;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileFilter;

public class CpuCoreCounter {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Holds 1 until the static block replaces it, so 1 is also the result on very old platforms.
	 */
	public static int coreCount = 1;

	static {
		// This stores 1 when the directory cannot be listed.
		coreCount = getCoreCount();
	}

	public static int getCoreCount() {
		// PatchProxy start
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37046, new Class[0], Integer.TYPE);
		// When the proxy reports isSupported, its value is returned and the directory is never
		// read.
		if (proxyResult.isSupported) {
			return ((Integer) proxyResult.result).intValue();
		}
		// On SDK 10 or lower the directory is not read and one core is assumed.
		if (Build.VERSION.SDK_INT <= 10) {
			return 1;
		}
		int cpuCount = 0;
		try {
			File cpuInfoDir = new File("/sys/devices/system/cpu/");
			// counts entries named "cpu" followed only by digits
			cpuCount = cpuInfoDir.listFiles(new FileFilter() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public boolean accept(File file) {
					// PatchProxy start
					Object proxy = this;
					PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { file }, proxy, changeQuickRedirect, false, 37050, new Class[] { File.class }, Boolean.TYPE);
					if (proxyResult.isSupported) {
						return ((Boolean) proxyResult.result).booleanValue();
					}
					String path = file.getName();
					if (path.startsWith("cpu")) {
						// Scanning starts at index 3, just past "cpu": "cpu0" and "cpu12" pass,
						// "cpufreq" fails at 'f', and a bare "cpu" also passes because the loop
						// never runs.
						for (int i = 3; i < path.length(); i++) {
							if ((path.charAt(i) < '0') || (path.charAt(i) > '9')) {
								return false;
							}
						}
						return true;
					}
					return false;
				}
			}).length;
		} catch (SecurityException | NullPointerException e) {
			// A null listing makes .length throw NullPointerException, which lands here as well.
			cpuCount = 1;
		}
		// This is 1 when listFiles returns null or access is denied.
		return cpuCount;
	}

}
