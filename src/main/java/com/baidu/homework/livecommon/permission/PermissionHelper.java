package com.baidu.homework.livecommon.permission;

/**
 * The answers of a permission dialog: the permissions were held already, or the user confirmed or
 * cancelled the dialog.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public interface DialogActionListener {
        void hasPermissions();

        void confirm();

        void cancel();
    }

    /** A {@link DialogActionListener} that does nothing unless a subclass overrides it. */
    public static class DialogCallback implements DialogActionListener {
        @Override
        public void hasPermissions() {
        }

        @Override
        public void confirm() {
        }

        @Override
        public void cancel() {
        }
    }
}
