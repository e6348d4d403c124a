/*
 * Consumes three signal codes that switch voice bullet comments on, deliver one comment, and
 * switch them off, and drives the plugin and a VoiceDanmuStrategy view to match. The danmuEnabled
 * flag is set on open and cleared on close or onSeekStart, and it gates whether incoming comments
 * are shown. On open, the presenter also records the interaction id, fetches a top-100 history
 * list when the room's style config enables it, and hides the DanmuControl; on close it shows that
 * control again. Receipt and consumption are reported to IMvpSignalTrace when that service is
 * registered.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu;

import android.util.Log;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.baidu.homework.service.IMvpSignalTrace;
import com.google.gson.JsonArray;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.services.ServiceManager;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.danmu.BulletListResponse;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.service.DanmuControl;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class VoiceDanmuPresenter extends BaseSignalConsumer {
	public static ChangeQuickRedirect changeQuickRedirect;
	private long courseId;
	private long lessonId;
	/**
	 * Returned by getSignalTypes as the codes this consumer handles; each one has a case in
	 * handleData.
	 */
	private final int[] signalCodes = {36014, 36015, 31045};
	private VoiceDanmuPlugin plugin;
	
	private DanmuControl callback;
	
	private VoiceDanmuStrategy danmuView;
	
	/**
	 * Set by the open case and cleared by the close case and by onSeekStart; the comment case
	 * drops messages while it is false.
	 */
	private boolean danmuEnabled = false;
	
	private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	
	private String sampleJson = " {\"lessonId\":247716,\"status\":0,\"id\":538653283,\"uname\":\"13000000000\",\"uid\":1000000001,\"utype\":1,\"touid\":0," +
			"\"content\":\"好好学习天天向上。\",\"createTime\":1561560294526,\"avatar\":false}";
	private boolean sampleShown = false;
	
	public VoiceDanmuPresenter(final VoiceDanmuPlugin plugin, long courseId, long lessonId, DanmuControl callback) {
		this.plugin = plugin;
		// The strategy is created once and wired both ways: it calls back into the plugin, and the
		// plugin holds it.
		danmuView = new VoiceDanmuStrategy();
		danmuView.setCallback(plugin);
		plugin.setDanmuStrategy(danmuView);
		this.courseId = courseId;
		this.lessonId = lessonId;
		this.callback = callback;
	}
	
	@Override
	public void handleData(int signalId, JSONObject data) {
		if (PatchProxy.proxy(new Object[]{new Integer(signalId), data}, this, changeQuickRedirect, false, 47210, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
			return;
		}
		// The payload is read as a string from the current message, not from the data argument;
		// each case parses or forwards that string.
		String dataStr = getCurrentMessage().data;
		// Tracing failures are swallowed so they cannot stop signal handling.
		try {
			IMvpSignalTrace iSignalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
			if (iSignalTrace != null) {
				iSignalTrace.onSignalReceived(getCurrentMessage());
			}
		} catch (Exception ignored) {
		
		}
		// Without a danmu bridge on the plugin, every signal is ignored once it has been traced as
		// received.
		if (plugin.danmuBridge == null) {
			return;
		}
		switch (signalId) {
			case 36014:
				trackEvent(LiveStatEvents.receiveSignalPoint);
				try {
					logger.e("Lcs", "VoiceSdk 语音弹幕开启");
					JSONObject openInteractJSON = new JSONObject(dataStr);
					int interactid = openInteractJSON.optInt("interactid");
					// A payload without interactid stores 0; a parse error keeps the previous id,
					// and the open still proceeds.
					plugin.getDanmuConfig().setInteractId(interactid);
				} catch (Exception e) {
					logger.e("Lcs", "VoiceSdk 语音弹幕开启 error [ " + Log.getStackTraceString(e) + " ]");
					e.printStackTrace();
				}
				danmuEnabled = true;
				plugin.showDanmu();
				if (danmuView != null) {
					danmuView.bindLiveModel();
				}
				// The history request uses the id just stored, or the earlier one when parsing
				// failed.
				loadHistory(plugin.getDanmuConfig().getInteractId());
				if (callback != null) {
					callback.hide();
				}
				trackEvent(LiveStatEvents.showPoint);
				try {
					IMvpSignalTrace iSignalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
					if (iSignalTrace != null) {
						iSignalTrace.onSignalConsumed(getCurrentMessage());
					}
				} catch (Exception ignored) {
				
				}
				break;
			case 31045:
				
				// Comments arriving before an open or after a close are logged and dropped, and
				// are not reported as consumed.
				if (!danmuEnabled) {
					logger.e("Lcs", "VoiceSdk 收到弹幕消息, 但是老师关闭了, 不再展示..");
					return;
				}
				// initDanmakuView and startDanmuLoop run on every comment, not only the first one.
				plugin.initDanmakuView();
				if (danmuView != null) {
					danmuView.startDanmuLoop();
					danmuView.addMessage(dataStr);
					try {
						IMvpSignalTrace iSignalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
						if (iSignalTrace != null) {
							iSignalTrace.onSignalConsumed(getCurrentMessage());
						}
					} catch (Exception ignored) {
					
					}
				}
				
				break;
			case 36015:
				logger.e("Lcs", "VoiceSdk 语音弹幕关闭..");
				danmuEnabled = false;
				// The close signal passes false with the current message, while onSeekStart passes
				// true with null.
				plugin.hideDanmu(false, getCurrentMessage());
				if (danmuView != null) {
					danmuView.stopDanmu();
				}
				if (callback != null) {
					callback.show();
				}
				
				// Consumption is reported only when both danmuView and callback are present.
				if (danmuView != null && callback != null) {
					
					try {
						IMvpSignalTrace iSignalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
						if (iSignalTrace != null) {
							iSignalTrace.onSignalConsumed(getCurrentMessage());
						}
					} catch (Exception ignored) {
					
					}
					
				}
				
				break;
		}
	}
	
	private void trackEvent(LiveEvent liveEvent) {
		if (PatchProxy.proxy(new Object[]{liveEvent}, this, changeQuickRedirect, false, 47211, new Class[]{LiveEvent.class}, Void.TYPE).isSupported) {
			return;
		}
		// Attributes are given as key, value pairs: courseID, lessonID, pid DANMU and isMix 1.
		EventTracker2.track(liveEvent, new String[]{"courseID", "" + courseId, "lessonID", "" + lessonId, "pid", "DANMU", "isMix", "1"});
	}
	
	@Override
	public int[] getSignalTypes() {
		return signalCodes;
	}
	
	/**
	 * 拖拽的时候, 先给关闭
	 */
	public void onSeekStart() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47212, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		logger.e("Lcs", "录播拖动进度条 语音弹幕关闭..");
		// Unlike the close signal, this path does not show the DanmuControl again and traces no
		// consumption.
		danmuEnabled = false;
		if (plugin != null) {
			plugin.hideDanmu(true, null);
		}
		if (danmuView != null) {
			danmuView.stopDanmu();
		}
	}
	
	private void loadHistory(int interactId) {
		if (PatchProxy.proxy(new Object[]{new Integer(interactId)}, this, changeQuickRedirect, false, 47213, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// History stays off unless the room config enables it; any failure while reading that
		// nested config counts as off.
		boolean historyOn = false;
		try {
			historyOn = StyleConfigDTO.isSwitchOn(InitRoomCache.getInstance().getValue_2(courseId, lessonId).studentTplConf.styleConfigDTO.interactVoice.historySwitch);
		} catch (Exception ignored) {
		
		}
		
		if (!historyOn) {
			return;
		}
		JsonArray arrayColumns = new JsonArray();
		// Only the top100bullet column is requested.
		arrayColumns.add("top100bullet");
		BulletListResponse.BulletQueryRequest request = BulletListResponse.BulletQueryRequest.create(RoomData.getLiveRoomId(courseId, lessonId), interactId,
				lessonId, arrayColumns, RoomData.getClassCommonData(courseId, lessonId));
		// Errors are ignored, so a failed request simply shows no history.
		LiveRequestSender.send(LiveContext.getInstance(), request, new NetRequest.ResponseListener<BulletListResponse>() {
			
			@Override
			public void onResponse(BulletListResponse response) {
				if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 47216, new Class[]{Object.class}, Void.TYPE).isSupported) {
					return;
				}
				handleResponse(response);
			}
			
			public void handleResponse(BulletListResponse response) {
				if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 47215, new Class[]{BulletListResponse.class}, Void.TYPE).isSupported) {
					return;
				}
				if (danmuView == null) {
					return;
				}
				// Null items are skipped, and the loop starts only for a non-empty list: 3 items
				// add 3 messages, then startDanmuLoop runs once.
				if (response.top100bullet.size() > 0) {
					for (int i = 0; i < response.top100bullet.size(); i++) {
						BulletListResponse.BulletItem item = response.top100bullet.get(i);
						if (item != null) {
							// Each item goes in as its toString text, just as the comment signal
							// passes its raw payload text.
							danmuView.addMessage(item.toString());
						}
					}
					danmuView.startDanmuLoop();
				}
			}
			
		}, new NetRequest.ErrorListener() {
			@Override
			public void onErrorResponse(NetError error) {
			}
		});
	}
}
