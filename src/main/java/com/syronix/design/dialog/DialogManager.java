/*
 * Fluent wrapper over one DialogUtil: every buildDialog call gets a builder for the same shared
 * text dialog, and dismiss closes that dialog.
 */
package com.syronix.design.dialog;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.ConfirmDialog;

/**
 * Shows one two-button confirm dialog at a time (see {@link DialogUtil}).
 */
public class DialogManager {
    private final DialogUtil dialogs = new DialogUtil();

    public Builder buildDialog(Activity activity) {
        // Uses the button-bar builder, but message() calls setContent, so the message still lands
        // in the content and not on the left button.
        return new Builder(dialogs.newTextDialog(activity));
    }

    public void dismiss() {
        // Closes only the text dialog of the shared DialogUtil.
        dialogs.dismissDialog();
    }

    public static class Builder {
        private final DialogUtil.TextBuilder builder;

        Builder(DialogUtil.TextBuilder builder) {
            this.builder = builder;
        }

        public Builder title(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder message(CharSequence message) {
            builder.setContent(message);
            return this;
        }

        public Builder leftButton(CharSequence text) {
            builder.setLeftButtonText(text);
            return this;
        }

        public Builder rightButton(CharSequence text) {
            builder.setRightButtonText(text);
            return this;
        }

        public Builder setClickCallback(ConfirmDialog.ButtonClickCallback callback) {
            builder.setButtonClickCallback(callback);
            return this;
        }

        /** Shows the dialog. */
        public void create() {
            // The AlertDialog the builder returns is discarded, so callers close it through
            // dismiss().
            builder.create();
        }
    }
}
