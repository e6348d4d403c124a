/*
 * Reads the device's total memory from the first line of /proc/meminfo. It keeps only the digits
 * of that line, so "MemTotal:  3809612 kB" yields 3809612, in the kB unit the file uses. Any
 * failure, such as a missing file, an unexpected first line or a parse error, gives 0.
 */
package com.dradenor.yike.lib.performance.memory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * @desc 读取设备内存信息
 */
public class MemoryReader {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 总内存，读取 /proc/meminfo 中的 MemTotal
	 */
	public static long getTotalMemory() {
		// PatchProxy start
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37120, new Class[0], Long.TYPE);
		if (proxyResult.isSupported) {
			return ((Long) proxyResult.result).longValue();
		}
		long size = 0;
		String memInfoPath = "/proc/meminfo";
		BufferedReader localBufferedReader = null;
		try {
			localBufferedReader = new BufferedReader(new FileReader(memInfoPath),
					2048);
			// An empty file makes readLine return null, so the next line throws and the result is
			// 0.
			String memInfoStr = localBufferedReader.readLine();
			// If the first line lacks "MemTotal:", indexOf gives -1 and substring throws, which
			// also ends in 0.
			String subMemInfoStr = memInfoStr.substring(memInfoStr.indexOf("MemTotal:"));
			String memSizeString = subMemInfoStr.replaceAll("\\D+", "");
			// Digit strings beyond int range throw NumberFormatException and are reported as 0.
			size = Integer.parseInt(memSizeString);
		} catch (Exception e) {
			e.printStackTrace();
			size = 0;
		} finally {
			// Closed in finally so the reader is released on both the success and the failure
			// path.
			if (localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return size;
	}

}
