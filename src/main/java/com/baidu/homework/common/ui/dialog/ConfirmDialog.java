package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.AlertParams;

import java.util.List;

/**
 * Shows the app's dialogs (one at a time per instance) and toasts. A text dialog has a title,
 * content, a left button and a right button; {@link ButtonClickCallback} hears which was pressed.
 * The builders ({@link #newTextDialog} and the others) come back here to create the dialog.
 */
public class ConfirmDialog {
    /** Look of the rows of a list dialog. */
    public enum DialogItemStyle {
        DEFAULT,
        CENTER
    }

    /** Hears the left and right buttons of a dialog. */
    public interface ButtonClickCallback {
        default void OnLeftButtonClick() {
        }

        default void OnRightButtonClick() {
        }
    }

    /** Another name of {@link ButtonClickCallback}. */
    public interface ButtonClickListener extends ButtonClickCallback {
    }

    protected Dialog dialog;
    private Dialog waitingDialog;

    public ButtonBarDialogBuilder newTextDialog(Activity activity) {
        return new ButtonBarDialogBuilder(this, activity, 1);
    }

    public ButtonBarDialogBuilder newConfirmDialog(Activity activity) {
        return newTextDialog(activity);
    }

    public ButtonBarDialogBuilder withActivity(Activity activity) {
        return newTextDialog(activity);
    }

    public CustomViewDialogBuilder newViewDialog(Activity activity) {
        return new CustomViewDialogBuilder(this, activity, 2);
    }

    public CustomViewDialogBuilder newCustomViewDialog(Activity activity) {
        return newViewDialog(activity);
    }

    public CustomViewDialogBuilder newCustomDialog(Activity activity) {
        return newViewDialog(activity);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window is already gone
            }
            dialog = null;
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    /** A text dialog: title, content, left and right button. */
    public void showDialog(Context context, String title, String leftText, String rightText,
                           ButtonClickCallback callback, CharSequence content) {
        show(activityOf(context), title, leftText, rightText, callback, content, true, true, null);
    }

    public void showDialog(Context context, String title, String leftText, String rightText, CharSequence content) {
        showDialog(context, title, leftText, rightText, null, content);
    }

    public void show(Activity activity, String title, String leftText, String rightText, ButtonClickCallback callback,
                     CharSequence content, boolean cancelable, boolean cancelOnTouchOutside,
                     DialogInterface.OnCancelListener cancelListener) {
        if (activity == null) {
            return;
        }
        AlertDialog d = createTextDialog(activity, title, leftText, rightText, callback, content, cancelable,
                cancelOnTouchOutside, cancelListener, null, true, true, 0, 0);
        if (d != null) {
            d.show();
        }
    }

    /** Creates a text dialog; message is the left button's text and buttonText the right one's. */
    public AlertDialog createTextDialog(Activity activity, CharSequence title, CharSequence message, CharSequence buttonText,
                                        ButtonClickCallback callback, CharSequence content, boolean cancelable,
                                        boolean cancelOnTouchOutside, DialogInterface.OnCancelListener cancelListener,
                                        AlertParams params, boolean showTitle, boolean showButtons, int width, int height) {
        // A caller that hears the buttons but names neither gets both with plain words.
        if (callback != null && activity != null && TextUtils.isEmpty(message) && TextUtils.isEmpty(buttonText)) {
            message = activity.getString(R.string.manual_update_dialog_cancel);
            buttonText = activity.getString(R.string.manual_update_dialog_confirm);
        }
        return create(activity, title, message, buttonText, callback, cancelable, cancelOnTouchOutside, cancelListener,
                params, showTitle, showButtons, width, height, null, builder -> builder.setMessage(content));
    }

    public AlertDialog createViewDialog(Activity activity, CharSequence title, CharSequence message, CharSequence buttonText,
                                        ButtonClickCallback callback, View view, boolean cancelable,
                                        boolean cancelOnTouchOutside, DialogInterface.OnCancelListener cancelListener,
                                        AlertParams params, boolean showTitle, boolean showButtons, int width, int height,
                                        Integer themeResId) {
        return create(activity, title, message, buttonText, callback, cancelable, cancelOnTouchOutside, cancelListener,
                params, showTitle, showButtons, width, height, themeResId, builder -> builder.setCustomView(view));
    }

    /** Another name of {@link #createViewDialog}. */
    public AlertDialog buildViewDialog(Activity activity, CharSequence title, CharSequence message, CharSequence buttonText,
                                       ButtonClickCallback callback, View view, boolean cancelable,
                                       boolean cancelOnTouchOutside, DialogInterface.OnCancelListener cancelListener,
                                       AlertParams params, boolean showTitle, boolean showButtons, int width, int height,
                                       Integer themeResId) {
        return createViewDialog(activity, title, message, buttonText, callback, view, cancelable, cancelOnTouchOutside,
                cancelListener, params, showTitle, showButtons, width, height, themeResId);
    }

    /** A list dialog; a tapped row is reported as a right-button click after the list closes. */
    public AlertDialog createListDialog(Activity activity, CharSequence title, CharSequence message, CharSequence buttonText,
                                        ButtonClickCallback callback, List<? extends CharSequence> items,
                                        DialogItemStyle style, boolean cancelable, boolean cancelOnTouchOutside,
                                        DialogInterface.OnCancelListener cancelListener, AlertParams params,
                                        boolean showTitle, boolean showButtons, int width, int height) {
        CharSequence[] rows = items == null ? new CharSequence[0] : items.toArray(new CharSequence[0]);
        return create(activity, title, message, buttonText, callback, cancelable, cancelOnTouchOutside, cancelListener,
                params, showTitle, showButtons, width, height, null,
                builder -> builder.setItems(rows, (d, which) -> {
                    if (callback != null) {
                        callback.OnRightButtonClick();
                    }
                }));
    }

    private interface Content {
        void put(AlertDialog.Builder builder);
    }

    private AlertDialog create(Activity activity, CharSequence title, CharSequence leftText, CharSequence rightText,
                               ButtonClickCallback callback, boolean cancelable, boolean cancelOnTouchOutside,
                               DialogInterface.OnCancelListener cancelListener, AlertParams params, boolean showTitle,
                               boolean showButtons, int width, int height, Integer themeResId, Content content) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setCancelable(cancelable)
                .setOnCancelListener(cancelListener)
                .setNegativeButton(leftText, (d, which) -> {
                    if (callback != null) {
                        callback.OnLeftButtonClick();
                    }
                })
                .setPositiveButton(rightText, (d, which) -> {
                    if (callback != null) {
                        callback.OnRightButtonClick();
                    }
                });
        if (params != null) {
            builder.setParams(params);
        }
        content.put(builder);
        AlertDialog created = themeResId == null ? builder.create() : builder.create(themeResId);
        created.setCanceledOnTouchOutside(cancelOnTouchOutside);
        created.setTitleVisible(showTitle);
        created.setButtonsVisible(showButtons);
        if (width != 0 || height != 0) {
            WindowManager.LayoutParams lp = created.getWindow().getAttributes();
            lp.width = width == 0 ? WindowManager.LayoutParams.MATCH_PARENT : width;
            if (height != 0) {
                lp.height = height;
            }
            created.getWindow().setAttributes(lp);
        }
        dialog = created;
        // Builders' callers end with create() and keep no dialog to show: creating shows it.
        created.show();
        return created;
    }

    /** A modal spinner with an optional message. */
    public void showWaitingDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissWaitingDialog();
        AlertDialog d = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setCustomView(new ProgressBar(activity)).create();
        d.show();
        waitingDialog = d;
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null) {
            try {
                waitingDialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window is already gone
            }
            waitingDialog = null;
        }
    }

    public static void show(CharSequence text) {
        showToast(AppContextHolder.getContext(), text, false);
    }

    public static void show(Context context, String text, boolean longDuration) {
        showToast(context, text, longDuration);
    }

    public static void show(Context context, int textRes, boolean longDuration) {
        showToast(context, textRes, longDuration);
    }

    public static void showMessage(CharSequence text) {
        showToast(AppContextHolder.getContext(), text, false);
    }

    public static void showMessage(Context context, int textRes, boolean longDuration) {
        showToast(context, textRes, longDuration);
    }

    public static void showToast(CharSequence text) {
        showToast(AppContextHolder.getContext(), text, false);
    }

    public static void showToast(Context context, int textRes, boolean longDuration) {
        Context c = context != null ? context : AppContextHolder.getContext();
        showToast(c, c.getString(textRes), longDuration);
    }

    public static void showToast(Context context, CharSequence text, boolean longDuration) {
        Context c = context != null ? context : AppContextHolder.getContext();
        if (c == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(c.getApplicationContext(), text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast with a placed text: {@code gravity} 0 keeps the default, {@code duration} 1 is long;
     * the offsets move it from the gravity's edge.
     */
    public static void showText(Context context, int gravity, CharSequence text, int duration, int xOffset, int yOffset,
                                int unused) {
        Context c = context != null ? context : AppContextHolder.getContext();
        if (c == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(c.getApplicationContext(), text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != 0) {
            toast.setGravity(gravity, xOffset, yOffset);
        } else if (xOffset != 0 || yOffset != 0) {
            toast.setGravity(toast.getGravity(), xOffset, yOffset);
        }
        toast.show();
    }

    private static Activity activityOf(Context context) {
        return context instanceof Activity ? (Activity) context : null;
    }
}
