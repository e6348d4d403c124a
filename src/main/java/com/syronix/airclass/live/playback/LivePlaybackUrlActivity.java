/*
 * Plays back a lesson described by a serialized PlayInfo instead of separate ids. createIntent
 * stores the PlayInfo, and readIntentExtras takes courseId and lessonId from it. onCreate checks
 * both, then hands the PlayInfo to a PlayInfoLoader that reports through the inherited
 * playInfoCallback. loadPlayData repeats that load, and a back press flushes the log first.
 */
package com.syronix.airclass.live.playback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.livecommon.model.PlayInfo;
import com.baidu.homework.livecommon.util.NumberUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.log.LiveLogger;
import com.syronix.airclass.live.playback.base.PlaybackBaseActivity;
import com.syronix.airclass.live.playback.util.PlayInfoLoader;

import java.util.HashMap;

/**
 * 通过PlayInfo打开的回放页
 */
public class LivePlaybackUrlActivity extends PlaybackBaseActivity {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Only the PlayInfo, the network flags, the source and the teaching type are passed; the
	 * course and lesson ids travel inside the PlayInfo.
	 */
	public static Intent createIntent(Context context,
									  PlayInfo playInfo,
									  boolean isAllow4g,
									  boolean isOnline,
									  String from, int teachingType) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, playInfo,
						new Byte(isAllow4g ? (byte) 1 : (byte) 0), new Byte(isOnline ? (byte) 1 : (byte) 0), from,
						teachingType}, null,
				changeQuickRedirect, true, 17369, new Class[]{Context.class, PlayInfo.class, boolean.class,
						boolean.class, String.class, int.class}, Intent.class
		);
		if (result.isSupported) {
			return (Intent) result.result;
		}
		Intent intent = new Intent(context, LivePlaybackUrlActivity.class);
		intent.putExtra("INPUT_NEED_LANDSCAPE", true);
		intent.putExtra("INPUT_VIDEO_INFO", playInfo);
		intent.putExtra("INPUT_ALLOW_4G", isAllow4g);
		intent.putExtra("INPUT_IS_ONLINE", isOnline);
		intent.putExtra("INPUT_FROM", from);
		intent.putExtra("INPUT_TEACHING_TYPE", teachingType);
		return intent;
	}


	private PlayInfo playInfo;
	private PlayInfoLoader playInfoLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
				17370, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// A lesson id of 0 or a missing PlayInfo, for example after readIntentExtras failed, shows
		// a parameter-error toast and closes the page before any loader exists.
		if (lessonId == 0 || playInfo == null) {
			ToastUtil.show("参数错误");
			finish();
			return;
		}
		playInfoLoader = new PlayInfoLoader(this, playInfo);
		playInfoLoader.load(playInfoCallback);
	}

	@Override
	public boolean isFullscreenAllowed() {
		return false;
	}

	@Override
	public HashMap<String, Object> getExtraParams() {
		return null;
	}


	@Override
	public void readIntentExtras(Intent intent) {

		if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 17371,
				new Class[]{Intent.class}, Void.TYPE).isSupported) {
			return;
		}

		try {
			// Any failure here, such as a missing extra that leaves playInfo null, is only
			// printed. Fields already assigned keep their values, and a null playInfo alone is
			// enough for onCreate to close the page.
			playInfo = (PlayInfo)intent.getSerializableExtra("INPUT_VIDEO_INFO");
			courseId = playInfo.courseId;
			lessonId = NumberUtil.toLong(playInfo.lessonId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadPlayData() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17372,
				new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Relies on onCreate having created playInfoLoader; after the parameter-error exit it
		// stays null.
		playInfoLoader.load(playInfoCallback);
	}

	@Override
	public void onBackPressed() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17373,
				new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// The log is flushed on every back press, before the base class handles it.
		LiveLogger.flush();
		super.onBackPressed();
	}
}
