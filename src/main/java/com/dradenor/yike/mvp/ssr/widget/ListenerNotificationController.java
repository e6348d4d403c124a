/*
 * Shows an incoming-call widget in a container and turns its answer and hang-up buttons into
 * sounds, mode switches, a feedback request and stat events. install2 replaces any earlier widget,
 * wires the buttons to a ListenStateRequester bound to this controller, and either starts the tips
 * sound or goes straight to mode 1. ListenStateRequester and FeedbackLogger read the ids and
 * interactType kept here. The fluent setters do nothing until install2 has created the widget, and
 * setListener must be called after install2 because install2 clears the listener through
 * uninstall2.
 */
package com.dradenor.yike.mvp.ssr.widget;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.ssr.control.SsrStatEvents;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ListenerNotificationController implements WidgetEvents<ListenerNotificationController> {

	public static ChangeQuickRedirect changeQuickRedirect;
	private ViewGroup container;
	private ListenerNotificationWidget widget;
	private ClickEvent listener;
	private Set<Integer> pendingSoundIds = new HashSet<Integer>();
	long roomId;
	long classId;
	long interactId;
	int interactType;
	private Map<String, Object> extraData;

	public ListenerNotificationController(long roomId, long classId, long interactId, int interactType,Map<String, Object> data) {
		this.roomId = roomId;
		this.classId = classId;
		this.interactId = interactId;
		this.interactType = interactType;
		// A null map becomes an empty map, so extraData is never null.
		extraData= data == null ? Collections.<String, Object> emptyMap() : data;
	}
	/*
	 * 安装到某个容器
	 *  安装前会先卸载，避免widget重复添加
	 */
	public void install2(ViewGroup container, int judgeListen) {
		// The container must be set before uninstall2 runs, because uninstall2 removes the old
		// widget from it.
		this.container = container;
		ComponentLogger.debug("ListenerNotificationController", "install() -");
		uninstall2();// 先卸载之前执行的事
		container.addView(widget = new ListenerNotificationWidget(container.getContext(), roomId, classId, interactId, interactType));

		setupClickListeners();

		// judgeListen 为 1 时直接切到接听模式，否则播放提示音
		if (1 != judgeListen) {
			// This tips sound is the one stopped by playTipsSound when either button is pressed or
			// when the widget is uninstalled.
			SoundPlayer.getInstance().play("ssr/ssr_action_tips.mp3", true);
		}else if (judgeListen == 1) {
			switchMode(judgeListen);
		}
	}

	private void setupClickListeners() {
		// Both buttons share this one requester for as long as the widget lives.
		final ListenStateRequester requester = new ListenStateRequester(this);
		widget.setOnClickEvent_2(new ClickEvent() {

			@Override
			public void onClose() {
				ComponentLogger.debug("ListenerNotificationController", "onOff()");
				playTipsSound();
				// 按下：播放音效、上报挂断、通知监听器
				SoundPlayer.getInstance().play("ssr/ssr_action_off.mp3", false);
				// Hang-up sends feedback with false and leaves the widget's mode unchanged.
				requester.sendRequest(container.getContext(), false);
				if (listener != null) {
					listener.onClose();
				}
				int interactTypeName;
				// Same rule as the request: interactType 2 gives 70, and any other value gives 69.
				if (interactType == 2) {
					interactTypeName = 70;
				} else {
					interactTypeName = 69;
				}
				// is_no is 1 for hang-up, and questionID comes from extraData, falling back to an
				// empty string.
				SsrStatEvents.sendEvent(SsrStatEvents.videoPopupButtonEvent, "interact_type", interactTypeName + "", "is_no", "1", "interact_id", interactId + "",
						"questionID", extraData != null && extraData.containsKey("questionID") ? extraData.get("questionID").toString() : "");

			}

			@Override
			public void onListen() {
				ComponentLogger.debug("ListenerNotificationController", "onListen()");
				playTipsSound();
				// 按下：播放音效、切到接听模式、上报接听、通知监听器
				SoundPlayer.getInstance().play("ssr/ssr_action_listen.mp3", false);
				// The switch to mode 1 happens before the request, so the widget changes at once;
				// if the request fails, ListenStateErrorCallback switches it back to mode 0.
				switchMode(1);
				requester.sendRequest(container.getContext(), true);
				if (listener != null) {
					listener.onListen();
				}
				int interactTypeName;
				if (interactType == 2) {
					interactTypeName = 70;
				} else {
					interactTypeName = 69;
				}
				SsrStatEvents.sendEvent(SsrStatEvents.videoPopupButtonEvent, "interact_type", interactTypeName + "", "is_no", "0", "interact_id", interactId + "",
						"questionID", "");
			}

		});
	}

	private void playTipsSound() {
		SoundPlayer.getInstance().stop("ssr/ssr_action_tips.mp3");
	}

	/* 卸载已安装的组件
	 */
	public void uninstall2() {
		listener = null;
		ComponentLogger.debug("ListenerNotificationController", "uninstall()");
		// 停止播放的音效
		ComponentLogger.debug("ListenerNotificationController", "准备停音效");
		playTipsSound();
		try {
			// Each id is stopped in its own try, so one failure does not skip the rest.
			for (final int id : pendingSoundIds) {
				ComponentLogger.debug("ListenerNotificationController", "准备停音效 -- " + id);
				try {
					SoundPlayer.getInstance().stopById(id);
				} catch (Exception e) {
				}
			}
			pendingSoundIds.clear();
		} catch (Exception e){
		}
		// Removes the children of the container that the matcher accepts, meaning any
		// ListenerNotificationWidget instance.
		ViewFinder.removeMatching(container, new ViewFinder.ViewMatcher() {
			@Override
			public boolean instanceOf(View v) {
				return v instanceof ListenerNotificationWidget;
			}
		});
	}

	@Override
	public ListenerNotificationController switchMode(int mode) {
		if (widget != null) {
			widget.switch2Mode_2(mode);
		}
		return this;
	}

	@Override
	public ListenerNotificationController setDescText(String desc) {
		if (widget != null) {
			widget.setDescText_2(desc);
		}
		return this;
	}

	@Override
	public ListenerNotificationController bindTeacherInfo(TeachingInitroom.RoomInfoItem info) {
		if (widget != null) {
			widget.bindTeacherInfo_2(info);
		}
		return this;
	}

	@Deprecated
	@Override
	public ListenerNotificationController setListener(ClickEvent listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Keeps at most five characters and adds "..." only when the text was longer: "abcdefg"
	 * becomes "abcde...", "abc" stays "abc", and null becomes "".
	 */
	public static String ellipsize(String content) {
		if(content == null) {
			content = "";
		}
		String display = content.substring(0, Math.min(content.length(), 5));
		if (content.length() > 5) {
			return display + "...";
		}

		return display;
	}

	@Override
	public ListenerNotificationController build() {
		return this;
	}


}
