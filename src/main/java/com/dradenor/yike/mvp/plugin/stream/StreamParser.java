/*
 * Consumes one signal type and turns it into a command to start or stop pushing this user's
 * stream. handleData does nothing in fast mode or outside preview mode. The message's uId,
 * streamId and liveRoomId must all match the own user and the room given at construction before
 * the presenter is called. Status 1 starts the push and any other status stops it.
 */
package com.dradenor.yike.mvp.plugin.stream;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import org.json.JSONObject;

public class StreamParser extends BaseSignalConsumer {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Logger logger10 = new Logger("StreamParser", true);

	private UserStatusManager userStatusManager;
	private MvpVideoPlayerPresenter presenter;
	private long userId;
	private long liveRoomId;

	public StreamParser(long uid, long liveRoomId, UserStatusManager userStatusManager, MvpVideoPlayerPresenter presenter) {
		userId = uid;
		this.liveRoomId = liveRoomId;
		this.userStatusManager = userStatusManager;
		this.presenter = presenter;
	}

	@Override
	public int[] getSignalTypes() {
		// Only this type is subscribed, and handleData checks it again.
		return new int[]{37111};
	}

	@Override
	public void handleData(int signal, JSONObject modelData) {
		if (PatchProxy.proxy(new Object[]{signal, modelData}, this, changeQuickRedirect, false, 48117, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
			return;
		}
		if (37111 == signal) {
			if (DevicePrecheckHelper.isFastMode(userId)) {
				logger10.d("ForcePushStream", "极速模式，不做处理");
				return;
			}

			if (!presenter.isPreviewMode()) {
				logger10.d("ForcePushStream", "不处于预览模式，不做处理");
				return;
			}

			if (userStatusManager == null || presenter == null) {
				logger10.d("ForcePushStream", "userStatusManager: " + (userStatusManager == null ? "null" : "not null")
						+ " , presenter: " + (presenter == null ? "null" : "not null"));
				return;
			}
			if (modelData == null) {
				logger10.d("ForcePushStream", "modelData is null.");
				return;
			}
			// The opt getters return 0 or an empty string for missing keys. A message without
			// status therefore counts as stop, and one without uId or streamId fails the match
			// unless the own values equal those defaults.
			long uId = modelData.optLong("uId");
			long roomId = modelData.optLong("liveRoomId");
			String streamId = modelData.optString("streamId");
			int status = modelData.optInt("status");
			UserStatusManager.UserItem user = userStatusManager.getOwnUserInfo();
			logger10.d("ForcePushStream", "check uid(" + user.uid + ", " + uId + "), streamId(" + user.streamId + ", " + streamId + "), liveRoomId(" + liveRoomId + ", " + roomId + ")");
			// Example: own uid 5, streamId "s1" and room 9 with a message {uId:5, streamId:"s1",
			// liveRoomId:9, status:1} starts the push, while a message for room 8 logs the
			// mismatch error.
			if (user.uid == uId && user.streamId.equals(streamId) && liveRoomId == roomId) {
				if (status == 1) {
					logger10.d("ForcePushStream", "数据校验通过， 开始推流");
					presenter.startPush(null, false, true);
				} else {
					logger10.d("ForcePushStream", "数据校验通过， 开始停流");
					presenter.stopPush();
				}
			} else {
				logger10.e("ForcePushStream", "数据校验不通过");
			}
		}
	}
}
