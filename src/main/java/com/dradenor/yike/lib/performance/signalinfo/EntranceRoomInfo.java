/*
 * Serializable record of a room-entry event, holding an event type and an int code. The private
 * constructor leaves the nested builder as the only way to get an instance. The builder fills one
 * object in place and hands that same object out.
 */
package com.dradenor.yike.lib.performance.signalinfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.lib.performance.RoomEventType;

import java.io.Serializable;

/**
 * @Description: 进入教室数据
 */
public class EntranceRoomInfo implements Serializable {
	public static ChangeQuickRedirect changeQuickRedirect;

	private int coton;
	private RoomEventType entracneRoomEnum;

	public RoomEventType getEntracneRoomEnum() {
		return entracneRoomEnum;
	}

	public int getCoton() {
		return coton;
	}

	private EntranceRoomInfo() {
	}

	public static class EntranceRoomInfoBuilder {
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * One instance per builder: build returns it without copying, so setRoomCode calls made
		 * after build still change the returned info.
		 */
		private EntranceRoomInfo info;

		public EntranceRoomInfoBuilder() {
			info = new EntranceRoomInfo();
		}

		public EntranceRoomInfoBuilder setRoomCode(int code) {
			// PatchProxy start
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { new Integer(code) }, this, changeQuickRedirect, false, 37064, new Class[] { Integer.TYPE }, EntranceRoomInfoBuilder.class);
			if (proxyResult.isSupported) {
				return (EntranceRoomInfoBuilder) proxyResult.result;
			}
			// The nested class may write the outer class's private field directly.
			info.coton = code;
			return this;
		}

		public EntranceRoomInfo build() {
			return info;
		}
	}

}
