/*
 * Serializable holder of signal fields that exposes only getters. The constructor is private and
 * no setters exist here, so this code never assigns the fields.
 */
package com.dradenor.yike.lib.performance.signalinfo;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * @Description: 信令业务基础数据
 */
public class SignalInfo implements Serializable{

	public static ChangeQuickRedirect changeQuickRedirect;
	private String sigNo;
	private String pl;
	private String signalCustomType;
	private String traceId;
	private int smt;
	/**
	 * Boxed Long, so getServerTimeMillis can return null, unlike the primitive smt, which defaults
	 * to 0.
	 */
	private Long serverTimeMillis;

	public String getSigNo() {
		return sigNo;
	}

	public String getPl() {
		return pl;
	}

	public String getSignalCustomType() {
		return signalCustomType;
	}

	public int getSmt() {
		return smt;
	}

	public Long getServerTimeMillis() {
		return serverTimeMillis;
	}

	public String getTraceId() {
		return traceId;
	}

	private SignalInfo() {
	}
}
