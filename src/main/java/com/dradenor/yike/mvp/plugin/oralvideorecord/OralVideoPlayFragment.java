/*
 * Plays back a recorded oral answer video inside OralVideoRecordAndPlayActivity and turns button
 * taps and touch gestures into OralVideoPlayPresenter calls. inflateView binds the views, then
 * creates the presenter and attaches its player to the root layout, and onSeekMaxChanged,
 * updateProgress and resetPlayState push player state into the time texts and seek bar. Two seek
 * sources share the progress display and the gestureInProgress flag: the seek bar (onStartChange,
 * onChangeProgress, onEndChange) and drags on the touch view (onDown, onVideoSpeedGesture,
 * onVideoSpeedEnd). onSeekCompleted clears that flag. Exit and re-record go through a
 * ConfirmDialogListener handed to the activity, while next returns the result directly.
 */
package com.dradenor.yike.mvp.plugin.oralvideorecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.oralvideorecord.contract.BaseOralFragment;
import com.dradenor.yike.mvp.plugin.oralvideorecord.contract.GenseePlayerListener;
import com.dradenor.yike.mvp.plugin.oralvideorecord.contract.OralVideoPlayView;
import com.dradenor.yike.mvp.plugin.oralvideorecord.dialog.ConfirmDialogListener;
import com.dradenor.yike.mvp.plugin.oralvideorecord.view.VideoPlaySeekView;
import com.dradenor.yike.mvp.plugin.oralvideorecord.view.VideoPlayerTouchView;
import com.dradenor.yike.mvp.util.DeviceTimeUtil;
import com.dradenor.yike.mvp.util.video.OralVideoRecordHelper;

public class OralVideoPlayFragment extends LiveBaseFragment implements View.OnClickListener, GenseePlayerListener, BaseOralFragment, OralVideoPlayView, VideoPlaySeekView.OnSeekListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target position of the current touch drag, clamped to [0, duration]; it equals
     * touchStartProgress until the drag moves.
     */
    int currentSeekProgress;
    /**
     * True from the start of a seek-bar change or touch drag until onSeekCompleted runs; reported
     * through isGestureActive.
     */
    private boolean gestureInProgress = false;
    /**
     * The two overlay texts are second copies of currentTimeText and durationText, and they are
     * always set to the same strings.
     */
    private TextView currentTimeOverlay;
    private TextView currentTimeText;
    private TextView durationOverlay;
    private TextView durationText;
    private OralVideoPlayPresenter presenter;
    private ImageView exitButton;
    private ImageView nextButton;
    private ImageView playButton;
    private TextView reRecordButton;
    private RelativeLayout rootLayout;
    private VideoPlaySeekView seekView;

    /**
     * Hidden at bind time, shown during a touch drag, hidden again in onVideoSpeedEnd.
     */
    private View speedLayout;
    private TextView speedIconView;
    /**
     * Player position captured in onDown; drag offsets are added to it, and onVideoSpeedEnd seeks
     * only when the target differs from it.
     */
    int touchStartProgress;
    private VideoPlayerTouchView touchView;

    @Override
    public boolean isGestureActive() {
        return this.gestureInProgress;
    }

    /**
     * Returns the same activity as getRecordActivity, typed as LiveBaseActivity for the
     * implemented interfaces.
     */
    @Override
    public LiveBaseActivity getBaseActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45410, new Class[0], LiveBaseActivity.class);
        if (result.isSupported) {
            return (LiveBaseActivity) result.result;
        }
        return getRecordActivity();
    }

    public static OralVideoPlayFragment newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 45392, new Class[0], OralVideoPlayFragment.class);
        if (result.isSupported) {
            return (OralVideoPlayFragment) result.result;
        }
        return new OralVideoPlayFragment();
    }

    @Override
    public void inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 45393, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Views must be bound first: attachPlayer receives rootLayout, which stays null until
        // bindViews runs.
        bindViews();
        this.presenter = new OralVideoPlayPresenter(getRecordActivity(), this);
        this.presenter.attachPlayer(this.rootLayout);
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45394, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.rootLayout = (RelativeLayout) findView(2131364849);
        this.currentTimeText = (TextView) findView(2131364852);
        this.durationText = (TextView) findView(2131364853);
        this.playButton = (ImageView) findView(2131364851);
        this.seekView = (VideoPlaySeekView) findView(2131364882);
        this.exitButton = (ImageView) findView(2131364850);
        this.nextButton = (ImageView) findView(2131364855);
        this.reRecordButton = (TextView) findView(2131364854);
        this.touchView = (VideoPlayerTouchView) findView(2131364848);
        // The touch view is forced visible so drags always reach this fragment, while the speed
        // layout starts hidden until a drag begins.
        this.touchView.setVisibility(View.VISIBLE);
        speedIconView = (TextView) rootView.findViewById(2131364884);
        this.currentTimeOverlay = (TextView) rootView.findViewById(2131366398);
        this.durationOverlay = (TextView) rootView.findViewById(2131366399);
        speedLayout = rootView.findViewById(2131364883);
        this.speedLayout.setVisibility(View.GONE);
        // This fragment is the click listener for all four buttons, so onClick tells them apart by
        // reference comparison.
        this.playButton.setOnClickListener(this);
        this.exitButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.reRecordButton.setOnClickListener(this);
        this.seekView.setOnSeekListener(this);
        this.touchView.setGenseePlayerListener(this);
    }

    public OralVideoRecordAndPlayActivity getRecordActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45395, new Class[0], OralVideoRecordAndPlayActivity.class);
        if (result.isSupported) {
            return (OralVideoRecordAndPlayActivity) result.result;
        }
        // Fails with ClassCastException if the fragment is hosted by any other activity.
        return (OralVideoRecordAndPlayActivity) super.getBaseActivity();
    }

    @Override
    public boolean handleBackPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45396, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Back behaves exactly like the exit button; performClick returns true when a click
        // listener ran, so the back press is reported as handled. Before bindViews the button is
        // null and back is not consumed.
        if (this.exitButton != null) {
            return this.exitButton.performClick();
        }
        return false;
    }

    @Override
    public void onSeekMaxChanged(int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 45397, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The same formatted duration goes to both duration texts, and the raw value becomes the
        // seek bar maximum.
        String formatDuration = DeviceTimeUtil.formatDuration(duration);
        this.durationText.setText(formatDuration);
        this.durationOverlay.setText(formatDuration);
        this.seekView.setMax(duration);
    }

    @Override
    public void updateProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 45398, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Also used during drags to preview the target position without moving the player.
        String formatDuration = DeviceTimeUtil.formatDuration(progress);
        this.currentTimeText.setText(formatDuration);
        this.currentTimeOverlay.setText(formatDuration);
        this.seekView.setProgress(progress);
    }

    @Override
    public void resetPlayState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45399, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the image that the paused branch of onSeekCompleted also uses, and returns the
        // time texts and bar to 0.
        this.playButton.setImageResource(2131234278);
        updateProgress(0);
    }

    @Override
    public void onSeekCompleted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45400, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The gesture flag is cleared first, then the play button image follows the presenter's
        // paused state: 2131234278 when paused, 2131234277 otherwise.
        this.gestureInProgress = false;
        if (this.presenter.isPaused()) {
            OralVideoRecordHelper.logger.e("OralVideoPlayFragment", "onSeekCompleted isPause ");
            this.playButton.setImageResource(2131234278);
            return;
        }
        OralVideoRecordHelper.logger.e("OralVideoPlayFragment", "onSeekCompleted isPlay ");
        this.playButton.setImageResource(2131234277);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45401, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        OralVideoRecordHelper.logger.e("OralVideoPlayFragment", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45402, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        OralVideoRecordHelper.logger.e("OralVideoPlayFragment", "onDestroy");
    }

    @Override
    public void onChangeProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 45403, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OralVideoRecordHelper.logger.e("OralVideoPlayFragment", "onChangeProgress:" + progress);
        // While the seek bar is dragged only the display moves; the player is seeked once, in
        // onEndChange.
        updateProgress(progress);
    }

    @Override
    public void onEndChange(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 45404, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OralVideoRecordHelper.logger.e("OralVideoPlayFragment", "onEndChange:" + progress);
        // gestureInProgress is left set here; only onSeekCompleted clears it.
        this.presenter.seekTo(progress);
    }

    @Override
    public void onStartChange(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 45405, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OralVideoRecordHelper.logger.e("OralVideoPlayFragment", "onStartChange:" + progress);
        this.gestureInProgress = true;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 45406, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // While playing, this calls presenter.play() and shows the paused-state image; otherwise
        // it calls resumeOrRetry and shows the playing-state image. Each image is set right after
        // the call, without waiting for the player.
        if (view == this.playButton) {
            if (this.presenter.isPlaying()) {
                this.presenter.play();
                this.playButton.setImageResource(2131234278);
                return;
            }
            this.presenter.resumeOrRetry();
            this.playButton.setImageResource(2131234277);
        } else if (view == this.exitButton) {
            // With skipCleanup set, the video info is saved and the activity finishes with no
            // confirmation; otherwise only onCloseClick of the listener finishes it.
            if (OralVideoRecordHelper.getInstance().skipCleanup) {
                OralVideoRecordHelper.getInstance().saveVideoInfo();
                getRecordActivity().finish();
                return;
            }
            getRecordActivity().startRecording("确认退出么？\n退出后需要重新录制哦~", "取消", "退出", new ConfirmDialogListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Cancelling leaves the screen and playback as they are.
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onCloseClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45411, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    OralVideoPlayFragment.this.getRecordActivity().finish();
                }
            });
        } else if (view == this.nextButton) {
            // The recording is handed back through the activity with no confirmation step.
            getRecordActivity().returnResult();
        } else if (view == this.reRecordButton) {
            getRecordActivity().startRecording("确认重录吗？", "返回", "重录", new ConfirmDialogListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCancelClick() {
                }

                @Override
                public void onCloseClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45412, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Confirming re-record discards the current record and releases the
                    // presenter's player before the activity shows the record fragment again.
                    OralVideoRecordHelper.getInstance().clearCurrentRecord();
                    OralVideoPlayFragment.this.presenter.release();
                    OralVideoPlayFragment.this.getRecordActivity().showRecordFragment();
                }
            });
        }
    }

    /**
     * Scroll and fling are ignored here; touch seeking goes through onVideoSpeedGesture.
     */
    @Override
    public void onScrollGesture(MotionEvent startEvent, MotionEvent endEvent, float deltaX, float deltaY) {
    }

    @Override
    public void onFling(MotionEvent startEvent, MotionEvent endEvent, float deltaX, float deltaY) {
    }

    @Override
    public void onDown(MotionEvent motionEvent) {
        if (PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 45407, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        OralVideoRecordHelper.logger.e("OralVideoPlayFragment", "onDown");
        // Both values start at the current position, so a tap with no drag leaves them equal and
        // onVideoSpeedEnd skips the seek.
        this.touchStartProgress = this.presenter.getCurrentPosition();
        this.currentSeekProgress = this.touchStartProgress;
    }

    @Override
    public void onVideoSpeedGesture(MotionEvent startEvent, MotionEvent endEvent, float deltaX, float deltaY) {
        if (PatchProxy.proxy(new Object[]{startEvent, endEvent, new Float(deltaX), new Float(deltaY)}, this, changeQuickRedirect, false, 45408, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.gestureInProgress = true;
        this.speedLayout.setVisibility(View.VISIBLE);
        // The drag distance from the down point is taken as a fraction of the touch view width,
        // and that fraction of the whole duration is added to the start position. Example: width
        // 1000, x from 200 to 450 gives 0.25; with duration 60000 and start 10000 the target is
        // 10000 + 15000 = 25000.
        float x = (endEvent.getX() - startEvent.getX()) / this.touchView.getWidth();
        int round = this.touchStartProgress + Math.round(this.presenter.getDuration() * x);
        OralVideoRecordHelper.logger.e("OralVideoPlayFragment", "onVideoSpeedGesture11:" + round + "..." + startEvent.getX() + "..." + endEvent.getX() + "..." + x);
        // Clamp to [0, duration]: from start 5000, a leftward drag worth 8000 gives -3000, which
        // becomes 0; overshooting the end becomes the duration.
        if (round < 0) {
            round = 0;
        } else if (round > this.presenter.getDuration()) {
            round = this.presenter.getDuration();
        }
        this.currentSeekProgress = round;
        OralVideoRecordHelper.logger.e("OralVideoPlayFragment", "onVideoSpeedGesture22:" + this.currentSeekProgress);
        // The icon depends only on the sign of deltaX, separately from the total offset used for
        // the target.
        this.speedIconView.setBackgroundResource(deltaX < 0.0f ? 2131233897 : 2131233896);
        // Only the display is updated during the drag; the player is seeked in onVideoSpeedEnd.
        updateProgress(round);
    }

    @Override
    public void onGestureUp(MotionEvent motionEvent) {
    }

    @Override
    public void onVideoSpeedEnd(MotionEvent motionEvent) {
        if (PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 45409, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        OralVideoRecordHelper.logger.e("OralVideoPlayFragment", "onVideoSpeedEnd:" + this.currentSeekProgress);
        this.speedLayout.setVisibility(View.GONE);
        // Seeks only when the drag moved the target; onSeekCompleted runs either way to clear the
        // gesture flag and restore the play image.
        if (this.currentSeekProgress != this.touchStartProgress) {
            this.presenter.seekTo(this.currentSeekProgress);
            OralVideoRecordHelper.logger.e("OralVideoPlayFragment", "onVideoSpeedEnd1:" + this.presenter.getCurrentPosition());
        }
        onSeekCompleted();
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this fragment; every id looked up in bindViews must exist in it.
        return 2131559482;
    }
}
