package com.syronix.design.dialog.template;

import android.view.View;

/** What the design library's sheet and dialog views report; each method is optional. */
public final class DialogCallbacks {
    private DialogCallbacks() {
    }

    /** A bottom sheet with a title and custom content. */
    public interface BottomSheetCallback {
        void onCloseClick();
    }

    /** A dialog with a head image and buttons. */
    public interface HeadImageCallback {
        default void onButtonClick(int index) {
        }

        default void onCancelClick() {
        }
    }

    /** A dialog asking for one operation. */
    public interface OperationCallback {
        default void onConfirmClick() {
        }

        default void onCloseClick() {
        }
    }

    /** A bottom list: a row was tapped, or the cancel button. */
    public interface SlideCallback {
        default void onItemClick(View view, int position) {
        }

        default void onCancelClick() {
        }
    }

    /** A bottom list with selectable rows and a confirm button. */
    public interface SlideCustomCallback {
        default void onItemClick(View view, int position) {
        }

        default void onConfirmClick() {
        }
    }
}
