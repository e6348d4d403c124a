/*
 * Shows a course's reward popups one at a time: first a text dialog for each entry in data.task,
 * then a medal dialog for each entry in data.medal, then the finish listener. Each step is started
 * from the previous dialog's onHide, so the order follows the user closing dialogs rather than a
 * loop, and the index travels through the captured callback. The apply button on star dialogs
 * forwards to the apply listener without advancing the sequence. A null data or activity, and
 * empty lists, fall straight through to the finish listener.
 */
package com.dradenor.yike.senior.coursetask.popup;

import android.app.Activity;

import com.baidu.homework.common.net.model.v1.CourseTaskPopup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.senior.reward.RewardDialogHelper;
import com.dradenor.yike.senior.reward.option.RewardOption;
import com.dradenor.yike.senior.reward.widgets.RewardDialog;

public class CourseTaskPopupHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Logger logger = new Logger("CourseTask", true);

    public void show(CourseTaskPopup data, Activity activity) {
        if (PatchProxy.proxy(new Object[]{data, activity}, this, changeQuickRedirect, false, 52120, new Class[]{CourseTaskPopup.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the outer objects are checked here; data.task and data.medal are dereferenced later
        // without a null check.
        if (data == null || activity == null) {
            logger.e("PopupDialogHelper ", "数据是空，不展示弹窗");
            if (finishListener != null) {
                finishListener.onFinish();
            }
        } else {
            // 先依次弹星星弹窗，再弹勋章弹窗
            logger.e("PopupDialogHelper ", "开始判断星星弹窗是否弹出");
            if (data.task.size() > 0) {
                showStarAt(0, data, activity);
            } else {
                logger.e("PopupDialogHelper ", "无星星弹窗");
                showMedal(data, activity);
            }
        }
    }

    /**
     * Shows the star dialog at index and lets its onHide show index + 1; with two tasks the calls
     * go 0, 1, then 2, which is past the end and moves on to the medals.
     */
    private void showStarAt(final int index, final CourseTaskPopup data, final Activity activity) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), data, activity}, this, changeQuickRedirect, false, 52121, new Class[]{Integer.TYPE, CourseTaskPopup.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (index < data.task.size()) {
            logger.e("PopupDialogHelper ", "星星弹窗，弹出 index = " + index);

            RewardOption option = RewardDialogHelper.createTextOption(data.task.get(index).starTips, "");
            // A null option skips that entry straight away, so a run of unusable tips advances by
            // direct recursion without any dialog being shown.
            if (option != null) {
                option.setCallback(new RewardDialog.Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onHide() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52126, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The next dialog is opened only after this one hides, so only one star
                        // dialog is on screen at a time.
                        showStarAt(index + 1, data, activity);
                    }

                    @Override
                    public void onApplyClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52127, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (applyListener != null) {
                            applyListener.onApply();
                        }
                    }
                });
                RewardDialogHelper.showDialog(activity, option);
            } else {
                showStarAt(index + 1, data, activity);
            }
        } else {
            logger.e("PopupDialogHelper ", "星星弹窗超过size：index = " + index + ", size = " + data.task.size());
            showMedal(data, activity);
        }
    }

    /**
     * Same hide-driven chain as showStarAt, but over data.medal, and it ends the whole sequence
     * once index reaches the list size.
     */
    private void showMedalAt(final int index, final CourseTaskPopup data, final Activity activity) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), data, activity}, this, changeQuickRedirect, false, 52122, new Class[]{Integer.TYPE, CourseTaskPopup.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (index < data.medal.size()) {
            logger.e("PopupDialogHelper ", "勋章弹窗，弹出 index = " + index);
            RewardOption option = RewardDialogHelper.createMedalOption(data.medal.get(index));
            option.setCallback(new RewardDialog.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShow() {
                }

                @Override
                public void onHide() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52128, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    showMedalAt(index + 1, data, activity);
                }
            });
            RewardDialogHelper.showDialog(activity, option);
        } else {
            logger.e("PopupDialogHelper ", "勋章弹窗超过size：index = " + index + ", size = " + data.medal.size());
            // Reached only after the last medal dialog hides; the case with no medals is handled
            // in showMedal.
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    /**
     * Entry point to the medal stage, called from show when there are no tasks and from showStarAt
     * after the last task.
     */
    private void showMedal(CourseTaskPopup data, Activity activity) {
        if (PatchProxy.proxy(new Object[]{data, activity}, this, changeQuickRedirect, false, 52123, new Class[]{CourseTaskPopup.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("PopupDialogHelper ", "开始判断勋章弹窗是否弹出");
        if (data.medal.size() > 0) {
            showMedalAt(0, data, activity);
        } else {
            logger.e("PopupDialogHelper ", "无勋章弹窗");
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    public interface OnApplyListener {
        void onApply();
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Both listeners are null-checked before each use, so leaving either unset only drops that
     * notification.
     */
    private OnApplyListener applyListener;
    private OnFinishListener finishListener;
}
