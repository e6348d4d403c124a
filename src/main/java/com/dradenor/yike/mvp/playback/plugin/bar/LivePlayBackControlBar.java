/*
 * Builds and drives the controls shown over a recorded lesson. These are a top and bottom bar with
 * back, eye-care, capture, full-screen, speed and play/pause buttons, a time readout and a seek
 * bar marked with interaction points. The constructor inflates the layout, wires the clicks and
 * registers a listener with PlaybackEventDispatcher. Player callbacks then move the time readout
 * and seek bar, and stop or state-change callbacks rebuild the seek bar from the player's
 * duration. Showing the controls schedules an auto-hide through BarHandler five seconds later, and
 * dragging the seek bar cancels that timer and freezes progress updates until the player reports
 * prepared or a state change. onRelease has to run to detach the view and unregister the listener.
 */
package com.dradenor.yike.mvp.playback.plugin.bar;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.activity.live.helper.EyeProtectHelper;
import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.services.api.eyecare.EyeProtectService;
import com.syronix.services.core.ComponentProvider;
import com.dradenor.yike.mvp.dialog.PlaybackSettingsDialog;
import com.dradenor.yike.mvp.playback.interact.InteractItem;
import com.dradenor.yike.mvp.playback.interact.PlaybackIndexManager;
import com.dradenor.yike.mvp.playback.plugin.bar.info.PlaybackInfo;
import com.dradenor.yike.mvp.playback.plugin.bar.info.PlayerControl;
import com.dradenor.yike.mvp.playback.plugin.bar.widget.PlaybackSeekView;
import com.dradenor.yike.mvp.playback.plugin.video.PlaybackVideoPlayer;
import com.dradenor.yike.mvp.playback.plugin.video.events.NoOpPlaybackListener;
import com.dradenor.yike.mvp.playback.plugin.video.events.PlaybackEventDispatcher;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.group.ToastGroup;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginViewProvider;
import com.dradenor.yike.mvp.util.DeviceTimeUtil;
import com.dradenor.yike.mvp.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LivePlayBackControlBar extends BaseControlBar {

	/**
	 * Passed to each PatchProxy.proxy guard in this class; nothing in this class assigns it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private ViewGroup rootView;
	private ImageView quitButton;
	private ImageView eyeCareButton;
	private ImageView captureButton;
	protected ImageView fullScreenButton;
	protected TextView speedText;
	private TextView timeText;
	private ImageView feedbackButton;
	private PlaybackSeekView seekView;
	private View seekPreviewView;
	private TextView seekTipText;
	private View topMask;
	private View bottomMask;
	private ImageView playPauseButton;
	private TextView titleText;
	private TextView currentTimeText;
	private TextView totalTimeText;
	private TextView countText;
	private NoOpPlaybackListener playerListener;
	private PlaybackInfo playbackInfo;
	/**
	 * Playback rates cycled by speedText clicks, in this order, wrapping from the last back to the
	 * first.
	 */
	private float[] speeds = new float[]{0.8f, 1.0f, 1.25f, 1.5f, 2.0f};
	/**
	 * Starts at 1, so the first rate applied is 1.0f.
	 */
	private int speedIndex = 1;
	private LiveBaseActivity activity;
	private EyeProtectHelper eyeCareManager;
	private PlayerControl controller2;
	/**
	 * Mirrors whether rootView is shown; starts false to match the INVISIBLE state set in the
	 * constructor.
	 */
	private boolean controlsVisible = false;
	/**
	 * True from the moment a drag on the seek bar begins until onPrepared or onStateChanged; while
	 * true, onProgress leaves the time text and seek bar alone so they do not jump back under the
	 * finger.
	 */
	private boolean seeking = false;
	private BarHandler handler;

	/**
	 * initViews must run first because bindClickListeners and the listeners use the views it
	 * finds. The seek bar is not configured here; initProgressBar runs later from the player's
	 * onStop and onStateChanged callbacks.
	 */
	public LivePlayBackControlBar(PlaybackInfo playbackInfo, PlayerControl controller, PluginViewProvider ui) {
		super(playbackInfo.activity);

		this.activity = playbackInfo.activity;
		this.playbackInfo = playbackInfo;
		this.controller2 = controller;
		initViews();
		bindClickListeners();
		initPlayer();

		// The layout was inflated with no parent, so these MATCH_PARENT params are what make the
		// bar fill the middle layer.
		ui.getMiddleLayer().addView(rootView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Starts hidden; the first setPlaying(true) shows it.
		rootView.setVisibility(View.INVISIBLE);
	}

	private void initViews() {
		// When PatchProxy reports the call as supported, the method returns without running its
		// body; most methods below open with the same guard under their own number.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42639, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		rootView = (ViewGroup) LayoutInflater.from(playbackInfo.activity)
				.inflate(R.layout.livesdk_playback_bottom_control_live_bar, null);
		topMask = rootView.findViewById(R.id.live_playback_top_mask_view);
		bottomMask = rootView.findViewById(R.id.live_playback_bottom_mask_view);
		speedText = rootView.findViewById(R.id.speed_text);
		quitButton = rootView.findViewById(R.id.playback_back_btn);
		titleText = rootView.findViewById(R.id.playback_title_text);
		timeText = rootView.findViewById(R.id.playback_time_text);
		feedbackButton = rootView.findViewById(R.id.playback_feedback_img_btn);
		eyeCareButton = rootView.findViewById(R.id.playback_eye_care_img_btn);
		captureButton = rootView.findViewById(R.id.playback_capture_img_btn);
		fullScreenButton = rootView.findViewById(R.id.playback_screen_img_btn);
		seekView = rootView.findViewById(R.id.player_status_play_progress);
		playPauseButton = rootView.findViewById(R.id.player_status_play_play_img_btn);

		seekPreviewView = rootView.findViewById(R.id.seek_preview_llayout);
		seekTipText = rootView.findViewById(R.id.seek_tip_text);
		currentTimeText = rootView.findViewById(R.id.time_current_text);
		totalTimeText = rootView.findViewById(R.id.time_total_text);

		countText = rootView.findViewById(R.id.live_playback_interact_count_text);

		// Swallows clicks so they don't reach the views below the masks
		View.OnClickListener nooop = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		topMask.setOnClickListener(nooop);
		bottomMask.setOnClickListener(nooop);

		// Created here so it exists before showControls or a drag can post or clear messages on
		// it.
		handler = new BarHandler(this);

		// Hidden from the start, so its click branch is not reached while it stays GONE.
		feedbackButton.setVisibility(View.GONE);
		titleText.setText(playbackInfo.url);
	}

	private void bindClickListeners() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42640, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		quitButton.setOnClickListener(clickListener);
		feedbackButton.setOnClickListener(clickListener);
		eyeCareButton.setOnClickListener(clickListener);
		captureButton.setOnClickListener(clickListener);
		fullScreenButton.setOnClickListener(clickListener);
		speedText.setOnClickListener(clickListener);
		playPauseButton.setOnClickListener(clickListener);
	}

	/**
	 * Reapplies the current rate to the player and controller2, loads interaction markers, and
	 * sets up seek points and the drag listener. Both the marker layout and the drag-to-time math
	 * scale by playbackInfo.position, which callers set to the player's duration just before
	 * calling this. Each call registers a fresh one-shot layout listener.
	 */
	private void initProgressBar() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42641, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		final float speed = speeds[speedIndex];
		PlaybackVideoPlayer.getInstance().setPlaySpeed(speed);
		if (controller2 != null) {
			controller2.setSpeed(speed);
		}
		LogUtil.logError("mvp_bar", "speed [ " + speed + " ]");

		ArrayList<Integer> inInts = new ArrayList<>();
		inInts.add(Integer.valueOf(6));

		// filterOut receives a one-element list holding 6, and its result becomes the seek bar's
		// question items.
		seekView.setQuestionItems(PlaybackIndexManager.getInstance().filterOut(inInts));

		// The seek bar's width is not known until layout, so setup waits for it. The listener
		// removes itself on the first pass, so seek points are placed once per initProgressBar
		// call, using the measured width less 34dp.
		seekView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42663, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				seekView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// The callback runs when a marker is chosen, and its data must be an InteractItem;
				// anything else throws ClassCastException at the cast.
				seekView.initSeekPointView(playbackInfo.position, new Callback() {
					@Override
					public void callback(Object data) {
						if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 42665, new Class[]{Object.class}, Void.TYPE).isSupported) {
							return;
						}
						final InteractItem item = (InteractItem) data;
						seekToQuestion(item);
					}

					public void seekToQuestion(InteractItem item) {
						if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 42664, new Class[]{InteractItem.class}, Void.TYPE).isSupported) {
							return;
						}
						// Lands 3 seconds before the question starts, so the lead-in is seen as
						// well. The long result is narrowed to int.
						int offset = (int) (item.startTime - 3000L);
						PlaybackVideoPlayer.getInstance().seekTo(offset);

						EventTracker2.track(LiveStatEvents.PLAYBACK_NODE_INTERACTION_TYPE, new String[]{ "courseID", playbackInfo.courseId+"",
								"lessonID", playbackInfo.lessonId+"", "playback_interact_type", item.text+""});

						LogUtil.logError("playback_video", "seekTo question [ " + item.startTime + " ] offset [ " + offset + " ]");
					}
				}, seekView.getWidth() - DensityUtil.dp2px(34.0f));
			}
		});
		seekView.setOnSeekListener(new PlaybackSeekView.SeekChangeListener() {
			// Per-listener drag state: lastProgress is the previous fraction, used for direction,
			// and startProgress is where the drag began, used for tracking.
			float lastProgress;
			float startProgress;
			@Override
			public void onProgressChanged3(float progress) {
				if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 42666, new Class[]{float.class}, Void.TYPE).isSupported) {
					return;
				}

				// progress is a fraction of the whole length, so this yields a time despite the
				// variable name. Example: a length of 600000 and progress 0.25 give 150000.
				int percent = (int) (playbackInfo.position * progress);
				updateTimeText(percent);
				seekPreviewView.setVisibility(View.VISIBLE);
				seekTipText.setText("");
				// Picks the arrow by drag direction; an unchanged fraction counts as rewind.
				seekTipText.setBackgroundResource(progress > lastProgress ? R.drawable.shape_forward : R.drawable.shape_rewind);
				// The first item whose inclusive start–end range contains the time replaces the
				// arrow with its text; with no match, the tip text stays empty.
				List<InteractItem> interactList = PlaybackIndexManager.getInstance().getInteractItems();
				for (InteractItem item : interactList) {
					if (percent >= item.startTime && percent <= item.endTime) {
						seekTipText.setText(item.text);
						seekTipText.setBackground(null);
						break;
					}
				}
				lastProgress = progress;
			}

			@Override
			public void onStopTracking(float progress) {
				if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 42667, new Class[]{float.class}, Void.TYPE).isSupported) {
					return;
				}
				seekPreviewView.setVisibility(View.GONE);
				// Same fraction-to-time conversion as during the drag. seeking is not cleared
				// here; it stays true until the player reports prepared or a state change.
				int offset = (int) (playbackInfo.position * progress);

				LogUtil.logError("mvp_bar", "data signalID seek ********************* [ " + offset + " ] *********************");
				PlaybackVideoPlayer.getInstance().seekTo(offset);

				// Restarts the auto-hide that onStartTracking cancelled.
				handler.sendEmptyMessageDelayed(BarHandler.HIDE_CONTROLS, 5000L);

				// drag_start_time is a float product of fraction and length, while drag_end_time
				// is the int offset.
				EventTracker2.track(LiveStatEvents.PLAYBACK_SEEK_START_END_TIME, new String[]{ "courseID", playbackInfo.courseId+"",
						"lessonID", playbackInfo.lessonId+"", "drag_start_time", startProgress* playbackInfo.position+"",
						"drag_end_time", offset+""});
				EventTracker2.track(LiveStatEvents.SINGLE_PROGRESS_CLICK_TIME, new String[]{ "courseID", playbackInfo.courseId+"",
						"lessonID", playbackInfo.lessonId+"", "click_time", offset+""});
			}

			@Override
			public void onStartTracking(float pregress) {
				if (PatchProxy.proxy(new Object[]{new Float(pregress)}, this, changeQuickRedirect, false, 42668, new Class[]{float.class}, Void.TYPE).isSupported) {
					return;
				}
				// Clearing all handler messages drops any pending HIDE_CONTROLS, so the bar stays
				// up for the whole drag.
				PlaybackVideoPlayer.getInstance().preSeek();

				this.lastProgress = pregress;
				this.startProgress = pregress;
				handler.removeCallbacksAndMessages(null);
				seeking = true;
			}
		});
	}

	private void initPlayer() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42642, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Only the callbacks below are overridden; the listener is registered with the dispatcher
		// at the end of this method and removed in onRelease.
		playerListener = new NoOpPlaybackListener() {
			@Override
			public void onProgress(int progress) {
				if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 42669, new Class[]{int.class}, Void.TYPE).isSupported) {
					return;
				}
				if (!seeking) {
					updateTimeText(progress);
					// Maps playback time onto the seek bar's 0–1000 scale: 30000 of a 120000
					// length gives 250.
					int seekProgress = (int) (progress * 1f / playbackInfo.position * 1000);
					seekView.setProgress(seekProgress);
				}
			}

			@Override
			public void onPrepared() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42670, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				LogUtil.logError("mvp_bar", "onSeekCompleted...");
				// Prepared ends the seek freeze started by onStartTracking and switches to the
				// playing icon.
				seeking = false;
				playPauseButton.setImageResource(R.drawable.mv_icon_bottom_bofang);
			}

			@Override
			public void onPause() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42671, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				LogUtil.logError("mvp_bar", "onCompleted ");
				playPauseButton.setImageResource(R.drawable.mv_icon_bottom_zanting);

				if (controller2 != null) {
					controller2.notifyH5PausePlay();
				}
				// Resets the readout and seek bar to the start before stopping the player.
				updateTimeText(0);
				seekView.setProgress(0);

				PlaybackVideoPlayer.getInstance().stop();
			}

			@Override
			public void onStop() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42672, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				// Takes the player's duration as the new length and passes it to removeItemsAfter
				// before the seek bar is rebuilt from both.
				playbackInfo.setPosition(PlaybackVideoPlayer.getInstance().getDuration());
				PlaybackIndexManager.getInstance().removeItemsAfter(PlaybackVideoPlayer.getInstance().getDuration());
				initProgressBar();
			}

			@Override
			public void onStateChanged(int newState) {
				if (PatchProxy.proxy(new Object[]{new Integer(newState)}, this, changeQuickRedirect, false, 42673, new Class[]{int.class}, Void.TYPE).isSupported) {
					return;
				}
				// The base handling runs first; then the seek freeze is cleared and the length
				// refreshed, and the seek bar is rebuilt on every state change.
				super.onStateChanged(newState);
				seeking = false;
				playbackInfo.setPosition(PlaybackVideoPlayer.getInstance().getDuration());

				initProgressBar();
			}

			@Override
			public void onResume() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42674, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				super.onResume();
				playPauseButton.setImageResource(R.drawable.mv_icon_bottom_bofang);
				if (controller2 != null) {
					controller2.notifyH5ResumePlay();
				}
			}

			@Override
			public void onComplete() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42675, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				super.onComplete();
				playPauseButton.setImageResource(R.drawable.mv_icon_bottom_zanting);
				if (controller2 != null) {
					controller2.notifyH5PausePlay();
				}
			}
		};
		PlaybackEventDispatcher.getInstance().addListener(playerListener);
	}

	private void updateEyeCareIcon() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42643, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Created lazily and shared with toggleEyeCare, whichever runs first.
		if (eyeCareManager == null) {
			eyeCareManager = new EyeProtectHelper(activity);
		}
		eyeCareButton.setImageResource(eyeCareManager.isEyeCareOn() ? R.drawable.mv_icon_eyeprotect_selected : R.drawable.mv_icon_eyeprotect_default);
	}

	private void updateFullScreenIcon() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42644, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Without controller2 the icon is left as it is.
		if (controller2 != null) {
			if (controller2.isFullScreen()) {
				fullScreenButton.setImageResource(R.drawable.mv_exit_full_screen_button_selector);
			} else {
				fullScreenButton.setImageResource(R.drawable.mv_full_screen_button_dark_selector);
			}
		}
	}

	private void toggleEyeCare() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42645, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// An eye-care mode already on at the platform level takes precedence: a toast is shown and
		// the local helper and icon are left untouched.
		EyeProtectService eyeProtectService = ComponentProvider.get(EyeProtectService.class);
		if (eyeProtectService.isEnabled()) {
			ToastUtil.showToast("已开启护眼模式", 17);
			LogUtil.logError("mvp_bar", "平台护眼模式已开启, 不处理....");
			return;
		}
		// Uses activityRef rather than the activity field, and stops if it is gone or finishing.
		LiveBaseActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (eyeCareManager == null) {
			eyeCareManager = new EyeProtectHelper(activity);
		}
		// Clicks that arrive while the helper is busy are dropped.
		if (eyeCareManager.isBusy()) {
			return;
		}
		if (eyeCareManager.isEyeCareOn()) {
			eyeCareManager.disable();
			eyeCareButton.setImageResource(R.drawable.mv_icon_eyeprotect_default);
		} else {
			eyeCareManager.enable();
			eyeCareButton.setImageResource(R.drawable.mv_icon_eyeprotect_selected);
			// The confirmation toast is posted 1500 ms after enabling, through the activity's
			// handler.
			activity.postDelayedToHandler(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42676, new Class[0], Void.TYPE).isSupported) {
						return;
					}
					ToastGroup.showToast("护眼模式已开启");
				}
			}, 1500);
		}
	}

	private void showFeedbackDialog() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42646, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		LiveBaseActivity activity = this.activity;
		if (activity == null || activity.isFinishing()) {
			return;
		}
		PlaybackSettingsDialog dialog = new PlaybackSettingsDialog();
		// The last argument is true unless coursewareDisasterFlag is exactly 1. The listener is
		// attached after showDialog and before show, and all of its callbacks do nothing.
		dialog.showDialog(activity, playbackInfo.courseId, playbackInfo.lessonId, playbackInfo.preLoadData.coursewareDisasterFlag != 1);
		dialog.setListener(new PlaybackSettingsDialog.DialogCallback() {
			@Override
			public void onOpen() {
			}

			@Override
			public void onPlaybackToggled(boolean open) {
			}

			@Override
			public void onClose() {
			}
		});
		dialog.show();
	}

	@Override
	public void setPlaying(boolean playing) {
		if (PatchProxy.proxy(new Object[]{new Byte(playing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42647, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// A request for the state already shown is a no-op, so repeated hide messages or show
		// requests do not redo work; the flag is updated only after the show or hide.
		if (controlsVisible == playing) {
			return;
		}
		if (playing) {
			showControls();
		} else {

			hideControls();
		}
		controlsVisible = playing;
	}

	private void showControls() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42648, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Removing before sending keeps at most one pending hide, so each show restarts the
		// five-second countdown.
		handler.removeMessages(BarHandler.HIDE_CONTROLS);
		handler.sendEmptyMessageDelayed(BarHandler.HIDE_CONTROLS, 5000L);
		rootView.setVisibility(View.VISIBLE);
		updateEyeCareIcon();
		updateFullScreenIcon();
	}

	private void hideControls() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42649, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		handler.removeMessages(BarHandler.HIDE_CONTROLS);
		rootView.setVisibility(View.INVISIBLE);
		// Hiding also closes any open key-point popup on the seek bar.
		seekView.dismissKeyPointPopupWindow();
	}

	private void updateTimeText(int progress) {
		if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 42650, new Class[]{int.class}, Void.TYPE).isSupported) {
			return;
		}
		long current = progress;
		// The combined text is current time, " /", then total length.
		String time = DeviceTimeUtil.formatDuration(current) + " /" + DeviceTimeUtil.formatDuration(playbackInfo.position);
		SpannableString spannedTime = new SpannableString(time);
		// Colours from the last " /" to the end, so only the total part turns grey and the current
		// time keeps the view's own colour.
		spannedTime.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCCCCCC")),
				time.lastIndexOf(" /"), time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		timeText.setText(spannedTime);
		currentTimeText.setText(DeviceTimeUtil.formatDuration(current));
		totalTimeText.setText(DeviceTimeUtil.formatDuration(playbackInfo.position));
	}

	private void togglePlayPause() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42651, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// The pause icon here matches the one onPause and onComplete set; resuming re-prepares the
		// player and sets the icon onPrepared also uses.
		if (PlaybackVideoPlayer.getInstance().isPlaying()) {
			PlaybackVideoPlayer.getInstance().pause();
			playPauseButton.setImageResource(R.drawable.mv_icon_bottom_zanting);
		} else {
			PlaybackVideoPlayer.getInstance().resumeAndRePrepare();
			playPauseButton.setImageResource(R.drawable.mv_icon_bottom_bofang);
		}
	}

	/**
	 * Field initializers run before the constructor body after super(), so this is assigned before
	 * bindClickListeners uses it. Views are matched by identity.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 42662, new Class[]{View.class}, Void.TYPE).isSupported) {
				return;
			}
			if (view == quitButton) {
				if (controller2 != null) {
					controller2.quitPage();
				}
			} else if (view == feedbackButton) {
				EventTracker2.track(LiveStatEvents.liveMaskHelpCenter, new String[]{"whether_playback", String.valueOf(1)});
				showFeedbackDialog();
			} else if (view == eyeCareButton) {
				EventTracker2.track(LiveStatEvents.liveMaskEyeCare, new String[]{"whether_playback", String.valueOf(1)});
				toggleEyeCare();
			} else if (view == captureButton) {
				if (controller2 != null) {
					EventTracker2.track(LiveStatEvents.liveMaskScreenshot, new String[]{"whether_playback", String.valueOf(1)});
					controller2.capture();
				}
			} else if (view == playPauseButton) {
				togglePlayPause();
			} else if (view == fullScreenButton) {
				if (controller2 != null) {
					EventTracker2.track(LiveStatEvents.liveMaskFullscreen, new String[]{"whether_playback", String.valueOf(1)});
					controller2.fullScreen(fullScreenButton);
				}
				// The inherited visible flag is cleared after a full-screen click even when
				// controller2 is null.
				visible = false;
			} else if (view == speedText) {
				speedIndex++;
				// Example: from index 4 (2.0f), 5 % 5 gives 0, so the next rate is 0.8f.
				speedIndex = speedIndex % speeds.length;

				float prev = speeds[speedIndex];
				speedText.setText(prev + "X");
				// current holds the speed before the change, and prev holds the new one. Both are
				// passed to onProgressChanged.
				float current = PlaybackVideoPlayer.getInstance().getPlaySpeed();
				PlaybackVideoPlayer.getInstance().setPlaySpeed(prev);
				if (controller2 != null) {
					controller2.setSpeed(prev);
				}
				// controller is the inherited field, separate from controller2.
				if (controller != null) {
					controller.onProgressChanged(current, prev);
				}

				ToastGroup.showToast(prev + "倍速播放");
				LogUtil.logError("mvp_bar", "speed [ " + prev + " ]");
				EventTracker2.track(LiveStatEvents.liveMaskSpeed,new String[]{"courseID",""+playbackInfo.courseId,
				"lessonID",""+playbackInfo.lessonId,
				"playback_speed",""+prev});
			}
		}
	};

	@Override
	public void setFullScreen(boolean full) {
		if (PatchProxy.proxy(new Object[]{new Byte(full ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42652, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if (full) {
			// INVISIBLE rather than GONE keeps the speed label's space in the layout.
			speedText.setVisibility(View.INVISIBLE);
		} else {
			speedText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setProgress(int total) {
		if (PatchProxy.proxy(new Object[]{new Integer(total)}, this, changeQuickRedirect, false, 42653, new Class[]{int.class}, Void.TYPE).isSupported) {
			return;
		}
		// Adds total to the number currently shown, so the text must parse as an int. For example,
		// "3" plus 2 shows "5"; non-numeric text throws NumberFormatException.
		String countThat = countText.getText().toString();
		countText.setText(String.valueOf(Integer.parseInt(countThat) + total));
	}

	@Override
	public void refresh() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42654, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Makes the same controller2 call as a full-screen click, without tracking or touching the
		// visible flag.
		if (controller2 != null) {
			controller2.fullScreen(fullScreenButton);
		}
	}

	@Override
	public void reset() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42655, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Toggles the bar: shown becomes hidden, and hidden becomes shown with a fresh auto-hide
		// timer.
		setPlaying(!controlsVisible);
	}

	@Override
	public void onRelease() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42656, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		LogUtil.logError("mvp_bar", "release...");
		if (rootView != null) {
			// Children are removed first. rootView is set to null only when it had a parent to
			// detach from.
			rootView.removeAllViews();
		}
		if (rootView != null && rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
			rootView = null;
		}
		if (handler != null) {
			// Pending messages are cleared before the handler is dropped, so a queued
			// HIDE_CONTROLS cannot reach this bar after release.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		if (seekView != null) {
			seekView.clearResource();
		}
		// Unregistering stops the dispatcher from calling into views that were just released.
		PlaybackEventDispatcher.getInstance().removeListener(playerListener);
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that runs initViews.
	 * The bar is held weakly, so a queued message does not keep it alive; if it has been
	 * collected, the message is ignored.
	 */
	public static class BarHandler extends Handler {

		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * The only message code handled; showControls and onStopTracking schedule it, and it hides
		 * the controls.
		 */
		private static final int HIDE_CONTROLS = 101;
		private WeakReference<LivePlayBackControlBar> barRef;

		BarHandler(LivePlayBackControlBar bar) {
			barRef = new WeakReference<>(bar);
		}

		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 42677, new Class[]{Message.class}, Void.TYPE).isSupported) {
				return;
			}
			LivePlayBackControlBar bar = barRef.get();
			if (bar == null) {
				return;
			}
			if (msg.what == HIDE_CONTROLS) {
				bar.setPlaying(false);
			}
		}
	}
}
