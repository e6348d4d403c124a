/*
 * Builds and drives the playback-quality notices laid over a room view: a clickable stall tip that
 * offers a switch to a suggested definition, a rotating loading indicator, and a centered custom
 * Toast with an optional subtitle. The constructor inflates the tip and loading layouts into the
 * given parent and prepares one reusable Toast. The public show methods post their UI work to the
 * main thread. Each stall tip hides itself displayDelay milliseconds after its latest show,
 * through hideRunnable on the shared main-looper handler, and a click on the tip hands the stored
 * definitionType to the surface and stream-url services. release drops the views and the handler
 * and cancels the Toast, so the show methods are meant to be called before it.
 */
package com.dradenor.yike.mvp.service.definition;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.dialog.WindowContextCompat;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.dradenor.yike.mvp.record.uiconfig.RoomConfigFiles;
import com.dradenor.yike.mvp.record.uiconfig.RoomConfig;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.DeviceChecker;
import com.syronix.common.logger.Logger;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.mvp.hx.teacher.service.StreamUrlListener;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.mix.service.surface.SurfaceService;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;

public class DefinitionToastView {
    private static final Logger logger = new Logger("DefinitionToastView", true);
    private ConstraintLayout rootLayout;
    private TextView stutterTitleView;
    private TextView switchLabelView;
    private TextView switchTextView;
    private ConstraintLayout loadingLayout;
    private View loadingView;
    private View tipView;
    private ImageView loadingIcon;
    private TextView loadingTextView;
    private ObjectAnimator rotateAnimator;
    /**
     * Milliseconds the stall tip stays visible after its latest show: a tip shown at time t hides
     * at t + 6 s unless it is shown again first.
     */
    private long displayDelay = 6000;
    /**
     * Bound to the main looper, so the hide task and the toast updates run on the UI thread
     * whatever thread calls the show methods.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RoomConfig roomConfig;
    /**
     * Definition offered by the latest stall tip; showStutterTip sets it and the tip's click
     * handler reads it.
     */
    private String definitionType;
    /**
     * Hides the tip with INVISIBLE rather than GONE, so it keeps its place in the parent's layout;
     * the null check makes a run queued before release do nothing.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipView != null) {
                tipView.setVisibility(View.INVISIBLE);
            }
        }
    };
    
    // Toast helper
    private Toast toast;
    private TextView toastTitleView;
    private TextView toastSubtitleView;

    /**
     * With a null parent nothing is built, so every view field and the Toast stay null.
     */
    public DefinitionToastView(ViewGroup parent, long liveId, long stuId) {
        if (parent == null) {
            return;
        }

        // The tip is added to the parent before the loading view, so the loading view is drawn
        // above it.
        initTipView(parent, liveId, stuId);
        initLoadingView(parent);
        initToast();
    }
    
    private void initTipView(ViewGroup parent, long liveId, long stuId) {
        // Inflating with a null root drops the root layout parameters from the layout file, so
        // parent.addView later gives the tip the parent's default parameters.
        tipView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_definition_tip, null);
        rootLayout = tipView.findViewById(R.id.root_layout);
        stutterTitleView = tipView.findViewById(R.id.stutter_title_tv);
        switchLabelView = tipView.findViewById(R.id.switch_label_tv);
        switchTextView = tipView.findViewById(R.id.switch_text_tv);
        
        if (roomConfig == null) {
            // The room config is read from the phone config file for this liveId and stuId and
            // parsed with Gson; a null result skips the background styling below.
            java.io.File filePath = RoomConfigFiles.getPhoneConfigFile(liveId, stuId);
            String configStr = RoomConfigFiles.readFileText(filePath);
            roomConfig = JsonUtil.getGson().fromJson(configStr, RoomConfig.class);
        }
        
        if (roomConfig != null && roomConfig.room != null) {
            if (roomConfig.room.background != null && !TextUtils.isEmpty(roomConfig.room.background.value)) {
                // A color that fails to parse is only logged, leaving the layout's own background
                // at full opacity; the 0.6 alpha fades the whole tip, text included, and is
                // applied only after a color was set.
                try {
                    int color = RoomLayoutConfig.parseColorWithAlpha(roomConfig.room.background.value);
                    rootLayout.setBackgroundColor(color);
                    tipView.setAlpha(0.6f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        // On a pad the three texts grow to 16 sp and the tip's height is fixed at 54 dp.
        if (DensityUtil.isPad(AppContextHolder.getContext())) {
            stutterTitleView.setTextSize(16.0f);
            switchLabelView.setTextSize(16.0f);
            switchTextView.setTextSize(16.0f);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();
            params.height = DensityUtil.dpToPx(54.0f);
            rootLayout.setLayoutParams(params);
        }
        
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks once the tip is detached from its parent or released.
                if (tipView == null || tipView.getParent() == null) {
                    return;
                }
                // Without a stored type there is nothing to switch to, so the click is only
                // logged.
                if (definitionType == null || definitionType.isEmpty()) {
                    logger.i("TipView", "click definitionType.isEmpty()");
                    return;
                }
                EventTracker2.track(LiveStatEvents.clarityRecommendSwitchToastClick, 
                    new String[]{"definition", definitionType});
                logger.i("TipView", "click definitionType = " + definitionType);
                // The tip hides at once; the pending hide task may still run later and only sets
                // INVISIBLE again.
                tipView.setVisibility(View.INVISIBLE);
                // The switch runs in a fixed order: the teacher avatar is released, then the
                // surface loads the chosen definition, then the stream-url listener gets the same
                // value. Any service the locator does not return is skipped.
                TeacherAvatarComponentService teacherAvatar =ComponentServices.ServiceLocator.getInstance().getService(TeacherAvatarComponentService.class);
                if (teacherAvatar != null) {
                    teacherAvatar.releaseAvatar();
                }
                SurfaceService surface = ComponentServices.ServiceLocator.getInstance().getService(SurfaceService.class);
                if (surface != null) {
                    surface.loadSource(definitionType);
                }
                StreamUrlListener streamUrl =ComponentServices.ServiceLocator.getInstance().getService(StreamUrlListener.class);
                if (streamUrl != null) {
                    streamUrl.onStreamUrl(definitionType);
                }
            }
        });
        // Starts hidden; only showStutterTip makes it visible.
        tipView.setVisibility(View.INVISIBLE);
        parent.addView(tipView);
    }
    
    private void initLoadingView(ViewGroup parent) {
        loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_definition_loading, null);
        loadingIcon = loadingView.findViewById(R.id.loading_iv);
        loadingTextView = loadingView.findViewById(R.id.loading_text_tv);
        loadingLayout = loadingView.findViewById(R.id.loading_layout);
        
        if (DensityUtil.isPad(AppContextHolder.getContext())) {
            loadingTextView.setTextSize(22.0f);
            ViewGroup.LayoutParams params = loadingIcon.getLayoutParams();
            params.width = DensityUtil.dpToPx(22.0f);
            params.height = DensityUtil.dpToPx(22.0f);
            loadingIcon.setLayoutParams(params);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) loadingLayout.getLayoutParams();
            layoutParams.height = DensityUtil.dpToPx(60.0f);
            loadingLayout.setLayoutParams(layoutParams);
        }
        
        // One full turn every 1000 ms, repeated without end, at constant speed because of the
        // linear interpolator.
        rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());

        loadingView.setVisibility(View.INVISIBLE);
        parent.addView(loadingView);
    }

    /**
     * The type is stored at once on the caller's thread, while the view changes are posted to
     * tipView so they run on the UI thread.
     */
    public void showStutterTip(final String text, String type) {
        definitionType = type;
        tipView.post(new Runnable() {
            @Override
            public void run() {
                if (tipView == null) {
                    return;
                }
                // Cancelling first restarts the countdown; without it a hide queued by an earlier
                // call could close this tip before displayDelay has passed.
                cancelHideTask();
                // An empty text shows a network-only message and hides the switch label and value;
                // a non-empty text shows the switch prompt with text as the suggested definition.
                if (text.isEmpty()) {
                    switchLabelView.setVisibility(View.GONE);
                    switchTextView.setVisibility(View.GONE);
                    // The spans color character ranges with exclusive ends: characters 0–7 take
                    // col_000000 and 8–11 take col_0080FF, which covers all 12 characters of the
                    // short message. The longer message adds 12–13 in col_000000 and 14–17 in
                    // col_0080FF, up to its 18 characters. DeviceChecker.isDeviceType(0) alone
                    // decides which message is used.
                    if (DeviceChecker.isDeviceType(0)) {
                        SpannableString spannableString = new SpannableString("检测到卡顿，建议检查网络");
                        spannableString.setSpan(
                                new ForegroundColorSpan(tipView.getResources().getColor(R.color.col_000000)),
                                0,
                                8,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        spannableString.setSpan(
                                new ForegroundColorSpan(tipView.getResources().getColor(R.color.col_0080FF)),
                                8,
                                12,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        stutterTitleView.setText(spannableString);
                    } else {
                        SpannableString spannableString = new SpannableString("检测到卡顿，建议检查网络，或更换设备");
                        spannableString.setSpan(
                                new ForegroundColorSpan(tipView.getResources().getColor(R.color.col_000000)),
                                0,
                                8,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        spannableString.setSpan(
                                new ForegroundColorSpan(tipView.getResources().getColor(R.color.col_0080FF)),
                                8,
                                12,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        spannableString.setSpan(
                                new ForegroundColorSpan(tipView.getResources().getColor(R.color.col_000000)),
                                12,
                                14,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        spannableString.setSpan(
                                new ForegroundColorSpan(tipView.getResources().getColor(R.color.col_0080FF)),
                                14,
                                18,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        stutterTitleView.setText(spannableString);
                    }
                } else {
                    stutterTitleView.setText("检测到卡顿，建议切换");
                    switchTextView.setText(text);
                    switchLabelView.setVisibility(View.VISIBLE);
                    switchTextView.setVisibility(View.VISIBLE);
                }
                // Becomes visible only if hidden, so a repeated call just refreshes the text and
                // the timer.
                if (tipView.getVisibility() != View.VISIBLE) {
                    tipView.setVisibility(View.VISIBLE);
                }
                if (handler != null) {
                    // Hides the tip displayDelay ms from now. After release the handler is null,
                    // so no hide is scheduled.
                    handler.postDelayed(hideRunnable, displayDelay);
                }
            }
        });
    }

    private void cancelHideTask() {
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }
    
    /**
     * Shows the shared Toast with a title only; hiding the subtitle keeps text left by an earlier
     * showToastWithSubtitle from showing.
     */
    public void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                toastSubtitleView.setVisibility(View.GONE);
                toastTitleView.setText(message);
                toast.show();
            }
        });
    }

    /**
     * Shows the shared Toast with the subtitle made visible and both texts replaced.
     */
    public void showToastWithSubtitle(final String message, final String subtitle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                toastSubtitleView.setVisibility(View.VISIBLE);
                toastTitleView.setText(message);
                toastSubtitleView.setText(subtitle);
                toast.show();
            }
        });
    }

    /**
     * Behaves exactly like showToast: title set, subtitle hidden, Toast shown from the main
     * thread.
     */
    public void showMessage(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                toastSubtitleView.setVisibility(View.GONE);
                toastTitleView.setText(message);
                toast.show();
            }
        });
    }

    private void initToast() {
        try {
            // Uses the application context, so the Toast does not hold the parent's context; every
            // show call reuses this one Toast and replaces its text.
            Context context = LiveContext.getContext().getApplicationContext();
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            View view = View.inflate(context, R.layout.layout_share_toast, null);
            toastTitleView = view.findViewById(R.id.toast_title_tv);
            toastSubtitleView = view.findViewById(R.id.toast_subtitle_tv);
            WindowContextCompat.fixContext(view);
            toast.setView(view);
            // ToastUtil.fixToast is applied only below API level 29.
            if (Build.VERSION.SDK_INT < 29) {
                ToastUtil.fixToast(toast);
            }
        } catch (Exception e) {
            // Any failure here is only logged, which leaves toast and its text views unset.
            e.printStackTrace();
        }
    }
    
    /**
     * Drops the references to the tip, loading view and animator without removing the views from
     * their parent.
     */
    public void release() {
        if (tipView != null) {
            tipView = null;
        }
        if (loadingView != null) {
            loadingView = null;
        }
        if (rotateAnimator != null) {
            rotateAnimator = null;
        }
        // The pending hide is removed before the handler is dropped, so no hide runs after
        // release.
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
            handler = null;
        }
        if (toast != null) {
            toast.cancel();
        }
    }
}
