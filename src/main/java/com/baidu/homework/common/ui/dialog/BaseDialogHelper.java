/*
 * Starts dialogs from an Activity through two builder types. MessageBuilder collects its settings
 * and passes all of them to ConfirmDialog.createTextDialog in show. SheetBuilder forwards most
 * settings straight to a SheetDialogBuilder from SheetDialogFactory, applying only the title at
 * show. Each helper instance keeps the dialog from the last SheetBuilder.show in viewDialog, which
 * dismissViewDialog closes and clears, so a sheet can be closed only through the helper that built
 * it. Toasts go straight to ConfirmDialog.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.AlertParams;
import com.baidu.homework.common.ui.dialog.core.ViewModifier;
import com.syronix.design.dialog.SheetDialogBuilder;
import com.syronix.design.dialog.SheetDialogFactory;
import com.syronix.design.dialog.template.DialogCallbacks;

/**
 * Shared types of the app's dialog helpers, and a helper of its own: a message dialog, a bottom
 * sheet showing a view (kept, so it can be closed later) and toasts.
 */
public class BaseDialogHelper {
    /**
     * Holds only the latest sheet; a second SheetBuilder.show overwrites the reference without
     * closing the first sheet.
     */
    private Dialog viewDialog;

    public MessageBuilder messageDialog(Activity activity) {
        return new MessageBuilder(activity);
    }

    /** Heights in pixels; 0 or less takes the sheet's default. */
    public SheetBuilder bottomSheetDialog(Activity activity, int minHeight, int peekHeight, int maxHeight) {
        // Uses a new factory for each call and passes the three heights on unchanged.
        return new SheetBuilder(new SheetDialogFactory().newEditSheetDialog(activity, minHeight, peekHeight, maxHeight));
    }

    public void dismissViewDialog() {
        // The isShowing check skips dismissing a sheet that is already closed; the reference is
        // cleared either way, so a repeated call does nothing.
        if (viewDialog != null && viewDialog.isShowing()) {
            viewDialog.dismiss();
        }
        viewDialog = null;
    }

    public static void showToast(CharSequence text) {
        ConfirmDialog.showToast(text);
    }

    /** A title, a message and a left and a right button. */
    public class MessageBuilder {
        private final Activity activity;
        private CharSequence title;
        private CharSequence message;
        private CharSequence leftText;
        private CharSequence rightText;
        /**
         * Both settings default to true, so the dialog closes on back and on an outside tap unless
         * they are turned off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private ButtonClickCallback callback;
        private ViewModifier modifier;

        MessageBuilder(Activity activity) {
            this.activity = activity;
        }

        public MessageBuilder title(CharSequence text) {
            title = text;
            return this;
        }

        public MessageBuilder message(CharSequence text) {
            message = text;
            return this;
        }

        public MessageBuilder leftButton(CharSequence text) {
            leftText = text;
            return this;
        }

        public MessageBuilder rightButton(CharSequence text) {
            rightText = text;
            return this;
        }

        public MessageBuilder cancelable(boolean value) {
            cancelable = value;
            return this;
        }

        public MessageBuilder canceledOnTouchOutside(boolean value) {
            canceledOnTouchOutside = value;
            return this;
        }

        public MessageBuilder clickListener(ButtonClickCallback value) {
            callback = value;
            return this;
        }

        public MessageBuilder modifier(ViewModifier value) {
            modifier = value;
            return this;
        }

        /** Shows the dialog; none (null) on a finishing activity. */
        public AlertDialog show() {
            AlertParams params = null;
            // The modifier is passed on only as a bind listener of AlertParams; without one,
            // createTextDialog gets null params.
            if (modifier != null) {
                params = new AlertParams().addBindListener(modifier::modify);
            }
            // Passes title != null as a flag, so a builder whose title was never set passes false;
            // the last four arguments are fixed.
            AlertDialog dialog = new ConfirmDialog().createTextDialog(activity, title, leftText, rightText, callback,
                    message, cancelable, canceledOnTouchOutside, null, params, title != null, true, 0, 0);
            // show is skipped when createTextDialog returns null, and that null is returned, so
            // callers must check it.
            if (dialog != null) {
                dialog.show();
            }
            return dialog;
        }
    }

    /** A bottom sheet around a content view; closing it through its close button runs the close listener. */
    public class SheetBuilder {
        private final SheetDialogBuilder builder;
        private String title;
        private boolean showTitle = true;

        /**
         * SheetBuilder is an inner class, not a static one, so that show can store the sheet in
         * the owning helper's viewDialog.
         */
        SheetBuilder(SheetDialogBuilder builder) {
            this.builder = builder;
        }

        public SheetBuilder titlePadding(int left, int top, int right, int bottom) {
            // Despite its name, this sets the padding of the whole sheet through setSheetPadding.
            builder.setSheetPadding(left, top, right, bottom);
            return this;
        }

        public SheetBuilder contentPadding(int left, int top, int right, int bottom) {
            builder.setContentMargins(left, top, right, bottom);
            return this;
        }

        public SheetBuilder title(String text) {
            // The title is only stored here and applied in show, so title and showTitle can be
            // called in either order.
            title = text;
            return this;
        }

        public SheetBuilder showTitle(boolean value) {
            showTitle = value;
            return this;
        }

        public SheetBuilder cancelable(boolean value) {
            builder.setCancelable(value);
            return this;
        }

        public SheetBuilder canceledOnTouchOutside(boolean value) {
            builder.setCanceledOnTouchOutside(value);
            return this;
        }

        public SheetBuilder background(Drawable drawable) {
            // The same drawable is set as both the sheet background and the window background.
            builder.setSheetBackground(drawable).setWindowBackground(drawable);
            return this;
        }

        public SheetBuilder contentView(View view) {
            builder.setContentView(view);
            return this;
        }

        public SheetBuilder closeListener(Runnable listener) {
            // The close button is shown only when a listener is given; a null listener hides it
            // and sets no callback.
            builder.setShowCloseButton(listener != null).setBottomSheetCallback(listener == null ? null
                    : new DialogCallbacks.BottomSheetCallback() {
                        @Override
                        public void onCloseClick() {
                            listener.run();
                        }
                    });
            return this;
        }

        /** Shows the sheet and keeps it for {@link #dismissViewDialog()}. */
        public Dialog show() {
            // With showTitle false the sheet gets a null title, so title("Notes").showTitle(false)
            // shows no title.
            builder.setTitle(showTitle ? title : null);
            // The created dialog replaces any earlier viewDialog, so dismissViewDialog reaches
            // only the most recent sheet.
            viewDialog = builder.create();
            return viewDialog;
        }
    }
    /** Hears the left and right buttons of a message dialog. */
    public interface ButtonClickCallback extends ConfirmDialog.ButtonClickCallback {
        void OnLeftButtonClick();

        void OnRightButtonClick();
    }
}
