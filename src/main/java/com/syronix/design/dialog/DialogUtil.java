/*
 * Holds two ConfirmDialog objects per instance, one for text dialogs and one for view dialogs. Its
 * builders are inner classes that create through those objects, and the dismiss methods act on the
 * same objects. The two text factories differ only in where setMessage puts its text, and
 * newTextDialog is the button-bar form.
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.AlertParams;

/**
 * One screen's dialogs: a text dialog (title, content, a left and a right button) and a dialog
 * showing a view, each built with its builder and kept so it can be closed later.
 */
public class DialogUtil {
    /**
     * Shared by every TextBuilder of this instance, so a second text dialog is built through the
     * same object.
     */
    private final ConfirmDialog textDialog = new ConfirmDialog();
    private final ConfirmDialog viewDialog = new ConfirmDialog();

    /** A text dialog whose message is its text. */
    public TextBuilder createTextDialog(Activity activity) {
        // With the flag false, setMessage fills the content.
        return new TextBuilder(activity, false);
    }

    /** A text dialog whose content is its text and whose message is the left button's text. */
    public TextBuilder newButtonBarDialog(Activity activity) {
        // With the flag true, setMessage fills the left button, so the body must be set with
        // setContent.
        return new TextBuilder(activity, true);
    }

    public TextBuilder newTextDialog(Activity activity) {
        return newButtonBarDialog(activity);
    }

    public ViewBuilder viewDialog(Activity activity) {
        return new ViewBuilder(activity);
    }

    /**
     * Asks only the view dialog's ConfirmDialog; the text dialog is not checked.
     */
    public boolean isViewDialogShowing() {
        return viewDialog.isShowing();
    }

    /**
     * Closes only the view dialog; dismissAll closes both.
     */
    public void dismissViewDialog() {
        viewDialog.dismiss();
    }

    public void dismissDialog() {
        textDialog.dismiss();
    }

    /**
     * Same as dismissDialog, so it closes only the text dialog.
     */
    public void dismiss() {
        dismissDialog();
    }

    public void dismissAll() {
        dismissDialog();
        dismissViewDialog();
    }

    /** Builds the text dialog. */
    public class TextBuilder {
        private final Activity activity;
        private final boolean messageIsLeftButton;
        private CharSequence title;
        private CharSequence content;
        private CharSequence leftText;
        private CharSequence rightText;
        /**
         * Both cancel flags stay true unless they are set.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * Null means no customisation is passed on.
         */
        private AlertParams params;
        private ConfirmDialog.ButtonClickCallback callback;

        TextBuilder(Activity activity, boolean messageIsLeftButton) {
            this.activity = activity;
            this.messageIsLeftButton = messageIsLeftButton;
        }

        /** Look customisation: applied when it is {@link AlertParams}. */
        public TextBuilder setCustomizer(Object customizer) {
            // Any other object, including null, clears an earlier customizer.
            params = customizer instanceof AlertParams ? (AlertParams) customizer : null;
            return this;
        }

        public TextBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public TextBuilder setMessage(CharSequence message) {
            // Example: with the flag true, setMessage("Later") sets the left button text and
            // leaves the content unchanged.
            if (messageIsLeftButton) {
                leftText = message;
            } else {
                content = message;
            }
            return this;
        }

        public TextBuilder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * Writes the same field as setLeftButtonText, so the last of the two calls wins.
         */
        public TextBuilder setCancelText(CharSequence text) {
            leftText = text;
            return this;
        }

        public TextBuilder setLeftButtonText(CharSequence text) {
            leftText = text;
            return this;
        }

        /**
         * Writes the same field as setRightButtonText.
         */
        public TextBuilder setButtonText(CharSequence text) {
            rightText = text;
            return this;
        }

        public TextBuilder setRightButtonText(CharSequence text) {
            rightText = text;
            return this;
        }

        public TextBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public TextBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public TextBuilder setButtonClickCallback(ConfirmDialog.ButtonClickCallback callback) {
            this.callback = callback;
            return this;
        }

        public TextBuilder setButtonClickListener(ConfirmDialog.ButtonClickCallback callback) {
            return setButtonClickCallback(callback);
        }

        /** Creates and shows the dialog (none on a finishing activity: null). */
        public AlertDialog create() {
            // The fields are read at this call, so setter calls after create don't change this
            // dialog.
            AlertDialog dialog = textDialog.createTextDialog(activity, title, leftText, rightText, callback, content,
                    cancelable, canceledOnTouchOutside, null, params, title != null, true, 0, 0);
            // The dialog is shown only when one came back; a null result is returned as it is.
            if (dialog != null) {
                dialog.show();
            }
            return dialog;
        }

        /**
         * Same as create(), so each call builds and shows a new dialog.
         */
        public AlertDialog show() {
            return create();
        }
    }

    /** Builds the dialog showing a view. */
    public class ViewBuilder {
        private final Activity activity;
        private View view;
        /**
         * This one flag is passed in two argument positions of createViewDialog.
         */
        private boolean cancelable = true;

        ViewBuilder(Activity activity) {
            this.activity = activity;
        }

        public ViewBuilder view(View view) {
            this.view = view;
            return this;
        }

        public ViewBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = viewDialog.createViewDialog(activity, null, null, null, null, view, cancelable,
                    cancelable, null, null, false, false, 0, 0, null);
            // As in TextBuilder.create, a null dialog is returned without being shown.
            if (dialog != null) {
                dialog.show();
            }
            return dialog;
        }
    }
}
