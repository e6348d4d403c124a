/*
 * Builds and shows three prompts about moving from the current live lesson to the next: a
 * confirm-before-leaving prompt, a lesson-ended notice, and a prompt that counts down and then
 * triggers the classroom switch. Each show method inflates the same layout, rebinds the view
 * fields through bindViews, and fills text whose time part is colored by highlightText and
 * formatted by formatClock or formatMinutes. It then wires the buttons, reports a show event
 * through reportStateEvent and builds the dialog last. All dismissals go through one shared
 * SheetDialogFactory, and release tears down the dialog, the Activity reference and the countdown
 * timer.
 */
package com.dradenor.yike.screen.plugin.nextlive.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.common.ui.dialog.CustomViewDialogBuilder;
import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.SheetDialogFactory;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;
import com.dradenor.yike.screen.plugin.nextlive.switching.NextLivePlugin;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * View fields are overwritten on every show call, so only the views of the most recently built
 * dialog stay bound to this instance.
 */
public class NextLiveDialog {
    private CustomDialogButton primaryButton;
    private CustomDialogButton secondaryButton;
    private TextView titleView;
    private TextView messageView;
    private TextView countDownView;
    /**
     * Held weakly so this object does not keep the Activity from being garbage collected; every
     * show method and highlightText re-read it and bail out once it is gone or finishing.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Replaced by each show call; release only checks it for null to tell whether any dialog was
     * ever built.
     */
    private CustomViewDialogBuilder dialog;
    /**
     * Created lazily by the first countdown dialog and reused by later ones, so its previous run
     * is stopped before each restart.
     */
    private ClockCountDownHelper countDownHelper;
    /**
     * Shared by all three dialogs: every button handler and release dismiss through this factory
     * rather than through the builder.
     */
    private SheetDialogFactory liveController = new SheetDialogFactory();

    /**
     * Static hook consulted by PatchProxy at the top of every method except the constructor; when
     * a loaded patch reports isSupported, the original body is skipped and, for methods that
     * return a value, the patch's result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public NextLiveDialog(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        checkActivity();
    }

    private void checkActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51841, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
        }
    }

    /**
     * Requires the inflated switch_class_dialog_live layout to contain all five ids; it must run
     * right after inflation and before any show method touches the view fields.
     */
    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 51842, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView = view.findViewById(R.id.course_change_dialog_title);
        messageView = view.findViewById(R.id.course_change_dialog_content);
        countDownView = view.findViewById(R.id.course_change_dialog_countdown);
        primaryButton = view.findViewById(R.id.course_change_dialog_confirm);
        secondaryButton = view.findViewById(R.id.course_change_dialog_cancel);
    }

    /**
     * Asks the user to confirm leaving; the callback runs only on the leave button, while the stay
     * button just dismisses.
     */
    public void showExitDialog(final NextLivePlugin plugin, final Callback callback) {
        // A missing plugin or switchInfo silently shows nothing, and no event is reported.
        if (PatchProxy.proxy(new Object[]{plugin, callback}, this, changeQuickRedirect, false, 51853, new Class[]{NextLivePlugin.class, Callback.class}, Void.TYPE).isSupported || plugin == null || plugin.switchInfo == null) {
            return;
        }
        Activity activity = this.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            LegacyLogger.logError("test dialog showDialog1 activity is null or is isFinishing");
            return;
        }
        // Inflated with a null parent because the builder attaches the view itself through
        // setCustomView.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.switch_class_dialog_live, null);
        this.dialog = this.liveController.newCustomViewDialog(activity).setCustomView(dialogView);
        bindViews(dialogView);
        titleView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        countDownView.setVisibility(View.GONE);
        titleView.setTextColor(Color.parseColor("#333333"));
        messageView.setTextColor(Color.parseColor("#999999"));
        //倒计时剩余的时间
        final long leftTime = plugin.startDelayMs - TimeUtil.currentMillis();
        titleView.setText("确认退出教室?");
        // leftTime only chooses the wording; both branches format plugin.startDelayMs itself as a
        // wall-clock time, and the two-character prefix passed on matches the two characters
        // before the time.
        if (leftTime <= 0) {
            String content = "下节课在 " + formatClock(plugin.startDelayMs) + " 开始";
            messageView.setText(highlightText(content, "课在", "开始"));
        } else {
            String content = "下节课将在 " + formatClock(plugin.startDelayMs) + " 开始";
            messageView.setText(highlightText(content, "将在", "开始"));
        }
        secondaryButton.setText("我要退出");
        primaryButton.setText("继续听课");

        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51863, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Dismisses before invoking the callback, so whatever the callback does runs with
                // the prompt already closed.
                liveController.dismiss();
                if (callback != null) {
                    callback.callback(null);
                }
                reportStateEvent(plugin, "KZ_N51_7_2");
            }
        });
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51864, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                liveController.dismiss();
                reportStateEvent(plugin, "KZ_N51_8_2");
            }
        });
        // The show event is logged before create, so it is recorded even if building the dialog
        // fails afterwards.
        reportStateEvent(plugin, "YK_N157_53_1");
        // Runs last so the dialog is built only after its text, visibility and listeners are all
        // set.
        dialog.create();
    }

    /**
     * Informational notice with a single confirm button; it takes no callback, so confirming only
     * dismisses and logs.
     */
    public void showLessonEndedDialog(final NextLivePlugin plugin) {
        if (PatchProxy.proxy(new Object[]{plugin}, this, changeQuickRedirect, false, 51854, new Class[]{NextLivePlugin.class}, Void.TYPE).isSupported || plugin == null || plugin.switchInfo == null) {
            return;
        }
        Activity activity = this.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            LegacyLogger.logError("test dialog showDialog1 activity is null or is isFinishing");
            return;
        }
        View dialogView = activity.getLayoutInflater().inflate(R.layout.switch_class_dialog_live, null);
        this.dialog = this.liveController.newCustomViewDialog(activity).setCustomView(dialogView);
        bindViews(dialogView);
        titleView.setVisibility(View.GONE);
        countDownView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setTextColor(Color.parseColor("#333333"));
        // The start time again comes from formatClock(plugin.startDelayMs), and the highlighted
        // span runs from after 将在 up to 开始.
        String content = "本节课已结束，休息一下眼睛 \n下节课将在 " + formatClock(plugin.startDelayMs) + " 开始，不要错过~";
        messageView.setText(highlightText(content, "将在", "开始"));
        // Hidden here because the shared layout contains both buttons and this notice needs only
        // one.
        secondaryButton.setVisibility(View.GONE);
        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setText("确定");
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51865, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                liveController.dismiss();

                reportStateEvent(plugin, "YK_N157_56_2");
            }
        });
        reportStateEvent(plugin, "YK_N157_55_1");
        dialog.create();
    }

    /**
     * Counts down and then runs the callback automatically; the go-now button runs it immediately,
     * while the later button stops the timer and dismisses without it.
     */
    public void showCountdownDialog(final NextLivePlugin plugin, final Callback callback) {
        if (PatchProxy.proxy(new Object[]{plugin, callback}, this, changeQuickRedirect, false, 51855, new Class[]{NextLivePlugin.class, Callback.class}, Void.TYPE).isSupported || plugin == null || plugin.switchInfo == null) {
            return;
        }
        Activity activity = this.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            LegacyLogger.logError("test dialog showDialog1 activity is null or is isFinishing");
            return;
        }
        View dialogView = activity.getLayoutInflater().inflate(R.layout.switch_class_dialog_live, null);
        this.dialog = this.liveController.newCustomViewDialog(activity).setCustomView(dialogView);
        bindViews(dialogView);
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        countDownView.setVisibility(View.VISIBLE);
        messageView.setTextColor(Color.parseColor("#333333"));
        countDownView.setTextColor(Color.parseColor("#b7b7b7"));
        //倒计时剩余的时间
        final long leftTime = plugin.startDelayMs - TimeUtil.currentMillis();
        // A start time already passed drops the duration; otherwise, for example, 150000 ms left
        // renders as 2分钟.
        if (leftTime <= 0) {
            messageView.setText("下节课已经开始\n快去上课吧~");
        } else {
            String content = "下节课将在 " + formatMinutes(leftTime) + " 后开始\n快去上课吧~";
            messageView.setText(highlightText(content, "将在", "后开始"));
        }
        secondaryButton.setText("一会儿去");
        primaryButton.setText("现在就去");
        if (countDownHelper == null) {
            countDownHelper = new ClockCountDownHelper();
        }
        // Stopping first keeps an earlier countdown from still running when the helper is reused
        // for a new dialog.
        countDownHelper.stop();
        // Requests a six-second countdown; the adapter is attached only after this start call.
        countDownHelper.start(6 * 1000);
        countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
            @Override public void countDownTime(long time, String formatStr) {
                if (PatchProxy.proxy(new Object[]{new Long(time), formatStr}, this, changeQuickRedirect, false, 51866, new Class[]{long.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only positive ticks update the label, so a zero tick leaves the previous text
                // until countDownFinish dismisses.
                if (time > 0) {
                    String content = time + " 秒后自动切换教室…";
                    // With an empty prefix the span starts at 0 and ends at the index of " 秒", so
                    // for a tick of 5 it covers just the digit at index 0.
                    countDownView.setText(highlightText(content, "", " 秒"));
                }
            }

            // Treated exactly like pressing the go-now button: dismiss, run the callback, log a
            // completion event.
            @Override public void countDownFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51867, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                liveController.dismiss();
                if (callback != null) {
                    callback.callback(null);
                }
                reportStateEvent(plugin, "YK_N157_61_2");
            }
        });
        // Stops the timer before dismissing so countDownFinish cannot later run the callback for a
        // prompt the user declined.
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51868, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                countDownHelper.stop();
                liveController.dismiss();
                reportStateEvent(plugin, "YK_N157_60_2");
            }
        });
        // The timer is stopped here too, so the callback runs once rather than again when the
        // countdown ends.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51869, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                countDownHelper.stop();
                liveController.dismiss();
                if (callback != null) {
                    callback.callback(null);
                }
                reportStateEvent(plugin, "YK_N157_59_2");
            }
        });
        reportStateEvent(plugin, "YK_N157_58_1");
        dialog.create();
    }

    /**
     * Colors the text between the end of the prefix and the start of the suffix; returns null when
     * the Activity is gone or finishing.
     */
    private SpannableStringBuilder highlightText(CharSequence str, String pre, String suffix) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, pre, suffix}, this, changeQuickRedirect, false, 51856, new Class[]{CharSequence.class, String.class, String.class}, SpannableStringBuilder.class);
        if (proxyResult.isSupported) {
            return (SpannableStringBuilder) proxyResult.result;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);

        int startIndex = 0;
        if (!StringUtils.isEmpty(pre)) {
            // Adds 2 to skip a two-character prefix, which holds for every caller here; in "下节课将在
            // 12:30 开始" 将在 starts at 3, so the span starts at 5.
            startIndex = str.toString().indexOf(pre) + 2;
        }
        int endIndex = 0;
        if (!StringUtils.isEmpty(suffix)) {
            // In the same example 开始 sits at 12, so the colored span [5, 12) covers " 12:30 "
            // including its surrounding spaces.
            endIndex = str.toString().indexOf(suffix);
        }
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.change_class_flag_color)), startIndex,
                endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Treats time as an epoch-millisecond instant and returns its hour and minute in the device's
     * default time zone; zero or negative input yields the placeholder 00:00.
     */
    public String formatClock(long time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 51857, new Class[]{long.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (time <= 0) {
            return "00:00";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtil.getNow());
        // This overrides the value set on the previous line, so the returned fields depend only on
        // time.
        calendar.setTimeInMillis(time);
        //小时时间
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        //分钟时间
        int minute = calendar.get(Calendar.MINUTE);
        return TimeUtil.padTwoDigits(hour) + ":" + TimeUtil.padTwoDigits(minute);
    }

    public String formatMinutes(long time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 51858, new Class[]{long.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The remaining duration is shown in whole minutes, rounded down.
        long minutes = time / (60 * 1000);
        // Integer division truncates, so 59999 ms gives 0分钟 and 150000 ms gives 2分钟.
        return minutes + "分钟";
    }

    /**
     * Each report writes a log line and an analytics event carrying the lesson and course ids as
     * strings.
     */
    private void reportStateEvent(NextLivePlugin plugin, String stateEventName) {
        if (PatchProxy.proxy(new Object[]{plugin, stateEventName}, this, changeQuickRedirect, false, 51859, new Class[]{NextLivePlugin.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null plugin or empty event name drops the report without logging anything.
        if (plugin == null || StringUtils.isEmpty(stateEventName)) {
            return;
        }
        LegacyLogger.logError("test dialog  changeLive stateEvent [ stateEventName:  " + stateEventName
                + " lessonID: " + plugin.mLessonId + " courseID: " +plugin.mCourseId+ " ]");
        // The array alternates keys and values: lessonID, its value, courseID, its value.
        ActionLogger.logEvent(stateEventName, new String[] {
                "lessonID", plugin.mLessonId + "",
                "courseID", plugin.mCourseId + ""
        });
    }


    /**
     * Tears down everything this object holds; because the show methods and highlightText
     * dereference activityRef, release belongs after the last dialog use.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51860, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismisses only when a dialog was built and the shared factory reports one showing.
        if (dialog != null && liveController.isDialogShowing()) {
            liveController.dismiss();
        }

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        // Releases the timer so a pending countdown cannot fire countDownFinish and run a callback
        // after teardown.
        if (countDownHelper != null) {
            countDownHelper.release();
            countDownHelper = null;
        }
    }
}
