/*
 * Connects the seek bar to the player and to a thumbnail popup that previews the position being
 * dragged to. A touch seek starts a 300 ms handler timer that opens the popup, and progress
 * reported while a seek is active updates the popup's time and picture. Ending a seek closes the
 * popup, seeks the player, resets interactions and records the seek end with the progress tracker.
 * The constructor wires the seek view callbacks and observes the activity's player view model, so
 * the context must be a FragmentActivity.
 */
package com.dradenor.course_ai.player.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.progresstrack.ProgressTrackManager;
import com.syronix.common.logger.Logger;
import com.dradenor.course_ai.player.PlayerHelper;
import com.dradenor.course_ai.player.api.PlayerControl;
import com.dradenor.course_ai.player.viewmodel.AiPlayerViewModel;
import com.dradenor.course_ai.signal.AiInteractManager;

import java.io.File;
import java.util.Objects;

public final class AiSeekViewWrapper {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final AiSeekView seekView;
  private final TextView currentTimeView;
  private final FrameLayout popupAnchor;
  /**
   * The range is used only when the popup opens, where it is passed to PlayerHelper.loadIndexMap.
   */
  private final long rangeStartMs;
  private final long rangeEndMs;
  private final Context context;

  private final Logger logger = new Logger("AiSeekViewWrapper", true);
  private View pictureContainer;
  private ImageView pictureImage;
  private TextView pictureTextLeft;
  private TextView pictureTextRight;
  public View guideView;

  private PopupWindow popupWindow;
  private boolean popupShowing;
  private SeekStateListener listener;
  private PlayerControl playerService;

  /**
   * Path of the picture now in the popup. Comparing against it avoids reloading the same file
   * while dragging across one picture's span. It is reset to empty whenever the popup opens or
   * closes, so the first picture after opening always loads.
   */
  private String lastPicturePath;
  /**
   * Holds a position in milliseconds, the progress ratio times getDurationMs(). It is divided by
   * 1000 where seconds are needed and passed as a long to dragUpAndSeek.
   */
  private float seekSeconds;
  /**
   * The last per-mille progress seen while a seek was active. onSeekStop turns it into a seek time
   * when no positive time is given.
   */
  private int seekProgress;
  // Message 101 opens the picture popup once a touch has been held for a moment
  private Handler handler = new DelayedPopupHandler(Looper.getMainLooper(), this);

  /**
   * -1 means the duration has not been read yet; see getDurationMs.
   */
  private long durationMs = -1;

  /**
   * Set when a touch seek starts and cleared when it stops. Together with the seek view's drag
   * state it decides isSeekActive.
   */
  private boolean isTracking = false;
  /**
   * Guards initSeekPoints so the seek points are built at most once per wrapper.
   */
  private boolean seekPointsInitialized = false;

  /**
   * Wiring happens here, so the seek view and the activity must be ready when the wrapper is
   * built.
   */
  public AiSeekViewWrapper(
    AiSeekView aiSeekView,
    TextView timeCurrent,
    FrameLayout container,
    long rangeStartMs,
    long rangeEndMs,
    Context context) {
    this.seekView = aiSeekView;
    this.currentTimeView = timeCurrent;
    this.popupAnchor = container;
    this.rangeStartMs = rangeStartMs;
    this.rangeEndMs = rangeEndMs;
    this.context = context;
    lastPicturePath = "";

    bindSeekListeners();
    observeViewModel();
  }

  public void setSeekListener(SeekStateListener listener) {
    this.listener = listener;
  }

  public View getGuideView() {
    // Each method with a PatchProxy check works the same way: when the proxy reports the call as
    // supported, its result replaces the whole body.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28800, new Class[0], View.class);
    if (result.isSupported) {
      return (View) result.result;
    }
    return this.guideView;
  }

  public void setGuideView(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 28801, new Class[]{View.class}, Void.TYPE).isSupported) {
      return;
    }

    this.guideView = view;
  }

  public void bindSeekListeners() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28802, new Class[0], Void.TYPE).isSupported) {
      return;
    }

    // A click only logs; seeking is driven by the callback below.
    seekView.setOnClickListener(v -> {
      logger.i("", "aiSeekView click");
    });
    seekView.setSeekBarCallBack(new AiSeekView.SeekBarListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onSeekStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28825, new Class[0], Void.TYPE).isSupported) {
          return;
        }

        // A seek start begins tracking, which schedules the delayed popup and marks the seek
        // start.
        onStopTracking();
      }

      @Override
      public void onProgressChanged2(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 28824, new Class[]{int.class}, Void.TYPE).isSupported) {
          return;
        }
        // Progress reported outside a seek neither changes seekProgress nor touches the preview.
        if (isSeekActive()) {
          AiSeekViewWrapper.this.seekProgress = progress;
          AiSeekViewWrapper.this.showPicturePreview(progress);
        }
      }

      @Override
      public void onSeekStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28826, new Class[0], Void.TYPE).isSupported) {
          return;
        }

        // Passing 0 makes onSeekStop fall back to the tracked seekProgress.
        AiSeekViewWrapper.this.onSeekStop(0L);
      }
    });
  }

  public void observeViewModel() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28803, new Class[0], Void.TYPE).isSupported) {
      return;
    }

    // A context that is not a FragmentActivity fails here with a ClassCastException.
    FragmentActivity activity = (FragmentActivity) context;
    LifecycleOwner owner = (LifecycleOwner) activity;
    AiPlayerViewModel.Companion.get(activity).getPlaying().observe(owner, v -> {
      // Any playing change ends a seek at the first locked time. If that time is 0 or less, the
      // last tracked progress is used instead, but only while a seek is active.
      logger.i("", "收到去除图片展示的viewModel回调");
      long lockedTime = PlayerHelper.getFirstLockedTime();
      if (lockedTime > 0 || isSeekActive()) {
        onSeekStop(lockedTime);
      }
    });
    // When the controls become visible, the interaction markers and clock time are refreshed from
    // PlayerHelper.
    AiPlayerViewModel.Companion.get(activity).getControlsVisible().observe(owner, v -> {
      if (v) {
        seekView.setQuestionItems(PlayerHelper.getInteractItems());
        seekView.updateClockTime(PlayerHelper.getFirstLockedTime(), true);
      }
    });
    // Any change to the locked state closes the seek view's popup window, whatever the new value
    // is.
    AiPlayerViewModel.Companion.get(activity).getLocked().observe(owner, v -> {
      hideSeekPopWindow();
    });
  }

  /**
   * Starts a touch seek, despite the method's name.
   */
  public void onStopTracking() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28804, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    logger.i("", "AiSeekViewWrapper onStartTrackingTouch");
    isTracking = true;
    // Removing any pending 101 first keeps a single popup timer. The popup opens 300 ms later
    // unless onSeekStop removes the message first.
    this.handler.removeMessages(101);
    this.handler.sendEmptyMessageDelayed(101, 300L);
    ProgressTrackManager.getInstance().markSeekStart();
    if (listener != null) {
      listener.onTrackingStarted();
    }
  }

  public void onSeekStop(long time) {
    if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 28805, new Class[]{long.class}, Void.TYPE).isSupported) {
      return;
    }
    logger.i("", "AiSeekViewWrapper onStopTrackingTouch " + time);
    // Cancelling the pending message here means a touch shorter than 300 ms never shows the popup.
    this.handler.removeMessages(101);
    isTracking = false;

    hidePicturePopup();
    PlayerControl player = PlayerHelper.getPlayerService();
    // A positive time, the first locked time passed in by the view model observer, wins over the
    // tracked progress.
    if (time > 0) {
      if (player != null) {
        player.seekTo(time);
      }
      AiInteractManager.resetInteract();
      // The tracker receives whole seconds; for example, 65,400 ms becomes 65.
      ProgressTrackManager.getInstance().markSeekEnd((int) (time / 1000));
      Float scrollValue = AiPlayerViewModel.Companion.get((FragmentActivity) context).getProgress().getValue();
      // Playback resumes with autoplay turned off only when the view model's progress value is
      // above 1.
      if (player != null && scrollValue != null && scrollValue > 1f) {
        player.play();
        player.setAutoPlay(false);
      }

    } else {
      if (player != null) {
        player.setMuted(false);
      }
      // PlayerHelper.permilleToMs converts the per-mille bar position into the seek time.
      long seekTime = PlayerHelper.permilleToMs(this.seekProgress);
      if (player != null) {
        player.seekTo(seekTime);
      }
      AiInteractManager.resetInteract();
      ProgressTrackManager.getInstance().markSeekEnd((int) (seekTime / 1000));
    }
    // The thumb is reset on both paths before the listener hears about the stop.
    seekView.setThumbState(false);
    if (listener != null) {
      listener.onTrackingStopped();
    }
  }

  public void updateProgress(int progress) {
    if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 28806, new Class[]{int.class}, Void.TYPE).isSupported) {
      return;
    }
    seekView.setCurrentProgress(progress);
  }

  public void updateCacheProgress(int progress) {
    if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 28807, new Class[]{int.class}, Void.TYPE).isSupported) {
      return;
    }
    seekView.setCurrentCacheProgress(progress);
  }

  public long getDurationMs() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28808, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return (Long) result.result;
    }
    // Read once: the first duration read from a found player is kept for every later call. The
    // value stays -1 while no player is found.
    if (durationMs == -1) {
      PlayerControl playerService = this.getPlayerService();
      if (playerService != null) {
        // A returned duration of 0 is cached as well, because only -1 triggers a read.
        durationMs = playerService.getDuration();
      }
    }
    return durationMs;
  }

  public void initSeekPoints() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28810, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (!seekPointsInitialized) {
      seekPointsInitialized = true;
      PlayerControl player = PlayerHelper.getPlayerService();
      seekView.setQuestionItems(PlayerHelper.getInteractItems());
      seekView.updateClockTime(PlayerHelper.getFirstLockedTime(), false);
      // The video's duration is passed in whole seconds.
      seekView.initSeekPointView(player.getDuration() / 1000, item -> {
        // startTimeM is both the seek target and the value compared with getDuration() below.
        long currentTime = item.startTimeM;
        AiInteractManager.onAnchorClick(item);
        player.seekTo(currentTime);
        // Full screen is entered only for the last signal, and only when that anchor lies within
        // 100 ms of the video's end.
        if (PlayerHelper.isAtLastSignal(currentTime) &&
          Math.abs(currentTime - player.getDuration()) <= 100) {
          player.setFullScreen(true);
        }
      });
    }
  }

  public void hideSeekPopWindow() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28811, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    seekView.hideSeekPopWindow();
  }

  public void onDragUp() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28812, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Uses the last preview position, truncated to whole milliseconds.
    seekView.dragUpAndSeek((long) seekSeconds);
    hidePicturePopup();
  }

  public void onDragSeek(float dragX) {
    if (PatchProxy.proxy(new Object[]{dragX}, this, changeQuickRedirect, false, 28813, new Class[]{float.class}, Void.TYPE).isSupported) {
      return;
    }
    // The drag position becomes a ratio of the view width; for example, x = 300 on a 600 px bar
    // gives 0.5.
    float scale = dragX / seekView.getWidth();
    seekView.setSeekBarProgressAndPreventClockTime(scale);
    // Opens the popup at once, unlike the 300 ms delay on a touch seek. The call does nothing if
    // the popup is already showing.
    this.showPicturePopup();
  }

  public void showPicturePreview(int progress) {
    if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 28814, new Class[]{int.class}, Void.TYPE).isSupported) {
      return;
    }
    // progress is per-mille: 250 gives 0.25, and with a 120,000 ms duration seekSeconds becomes
    // 30,000, which is shown as 30 seconds.
    float progressRatio = progress * 1f / 1000;
    seekSeconds = progressRatio * getDurationMs();
    // The position is stored even while the popup is closed, so onDragUp still has a value.
    if (!popupShowing) {
      return;
    }
    pictureContainer.setVisibility(View.VISIBLE);
    String time = PlayerHelper.formatDuration((int) (seekSeconds / 1000));
    pictureTextLeft.setText(time);
    currentTimeView.setText(time);
    String picturePath = PlayerHelper.getResourcePath((int) (seekSeconds / 1000));
    // When there is no picture for this second, the time texts are still updated and the previous
    // image stays.
    if (StringUtils.isEmpty(picturePath)) {
      return;
    }
    if (!Objects.equals(lastPicturePath, picturePath)) {
      ImageLoader.with(context).load(new File(picturePath)).into(pictureImage);
    }
    lastPicturePath = picturePath;
  }

  public void hidePicturePopup() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28815, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Closing when the popup is not showing does nothing.
    if (popupShowing) {
      if (popupWindow != null) {
        popupWindow.dismiss();
      }
      popupShowing = false;
      lastPicturePath = "";
    }
  }

  public void showPicturePopup() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28816, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (!popupShowing) {
      // The index map is reloaded for the wrapper's range before any picture path is looked up.
      PlayerHelper.loadIndexMap(rangeStartMs, rangeEndMs);
      setGuideView(View.inflate(context, R.layout.live_ai_picture_pop_layout, null));

      pictureContainer = getGuideView().findViewById(R.id.ai_picture_container);
      pictureImage = getGuideView().findViewById(R.id.ai_picture_pop_window);
      pictureTextLeft = getGuideView().findViewById(R.id.ai_picture_text_left);
      pictureTextRight = getGuideView().findViewById(R.id.ai_picture_text_right);
      // The container stays invisible until the first showPicturePreview call makes it visible.
      pictureContainer.setVisibility(View.INVISIBLE);
      popupShowing = true;
      lastPicturePath = "";

      this.popupWindow = new PopupWindow(getGuideView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      int[] coord = new int[2];
      seekView.getLocationInWindow(coord);
      if (popupWindow != null) {
        // With BOTTOM gravity the y offset is measured up from the screen bottom. It is the
        // distance from the seek view's top to the bottom, plus 40 dp. For example, a screen
        // height of 2000, a bar top of 1800 and 40 dp of 120 px give an offset of 320.
        popupWindow.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, DensityUtil.getScreenHeight() - coord[1] + DensityUtil.dp2px(40.0f));
      }
      // The right text shows the total duration in seconds.
      pictureTextRight.setText(PlayerHelper.formatDuration((int) (getDurationMs() / 1000)));
    }
  }

  public final boolean isPicturePopupShowing() {
    return this.popupShowing;
  }

  public final PlayerControl getPlayerService() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28817, new Class[0], PlayerControl.class);
    if (result.isSupported) {
      return (PlayerControl) result.result;
    }
    // The lookup is lazy and the result is kept once it is non-null; a null result is retried on
    // the next call.
    if (playerService == null) {
      playerService = ((PlayerControl) ServiceLocator.getInstance().get(PlayerControl.class));
    }

    return playerService;
  }

  public final boolean isSeekActive() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28818, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    return this.isTracking || this.seekView.getDragState();
  }

  /**
   * Notified when a touch seek starts and whenever onSeekStop runs.
   */
  public interface SeekStateListener {
    void onTrackingStarted();

    void onTrackingStopped();
  }
}
