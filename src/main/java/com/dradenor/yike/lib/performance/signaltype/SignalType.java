/*
 * Lists signal trace points, each with a type string, a numeric code kept as a string and an
 * optional description. getPlatformName maps a type string to its code by scanning every constant
 * in declaration order. It returns an empty string when nothing matches.
 */
package com.dradenor.yike.lib.performance.signaltype;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @Description: 信令打点信息
 */
public enum SignalType {
	SIGNALCUSTOM("SIGNALCUSTOM", "2", "消息触达端"),
	RTC2NA("rtc2na", "5", "消息触达端-流媒体消息"),
	NAFORWARD("naforward", "6", "消息准备由课件容器向fe|cocos容器透传"),
	LCS2NA("lcs2na", "7", "消息触达端-长链接消息"),
	LOCAL_FILE2NA("localFile2na", "11", "消息触达端-本地信令文件消息"),
	NA2NAW("na2naw", "8", "消息触达端业务容器，准备消费"),
	NAW2NA("naw2na", "9", "信息被端业务容器消费完毕"),
	NA2FLIP_PAGE("na2flip_page", "10"),
	SIGNALERROR("signalerror", "100")
	;
	public static ChangeQuickRedirect changeQuickRedirect;
	public String cusType;
	public String cusValue;
	public String desc;

	/**
	 * Used by constants declared without a description, which leaves desc null.
	 */
	SignalType(String cusType, String cusValue) {
		this(cusType, cusValue, null);
	}

	SignalType(String cusType, String cusValue, String desc) {
		this.cusType = cusType;
		this.cusValue = cusValue;
		this.desc = desc;
	}

	public static String getPlatformName(String type) {
		// PatchProxy start
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { type }, null, changeQuickRedirect, true, 37112, new Class[] { String.class }, String.class);
		if (proxyResult.isSupported) {
			return ((String) proxyResult.result);
		}
		for (SignalType s : values()) {
			// equals is called on the constant's own value, so a null type simply matches nothing.
			// The match is case-sensitive: "rtc2na" gives "5", but "RTC2NA" falls through to "".
			if (s.cusType().equals(type)) {
				return s.cusValue();
			}
		}
		return "";
	}

	public String cusType() {
		return cusType;
	}

	public String cusValue() {
		return cusValue;
	}
}
