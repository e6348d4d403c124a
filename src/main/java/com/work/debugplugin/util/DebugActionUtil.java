/*
 * Handles an id picked on the debug page: joins the id and child id as `id:childId`, puts that
 * text on the clipboard and shows it in a short toast.
 */
package com.work.debugplugin.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/** What the debug page does with a picked id: copies "id:childId" and shows it. */
public final class DebugActionUtil {
    private DebugActionUtil() {
    }

    public static void handleSelect(Activity activity, String id, String childId) {
        // Without an activity there is no clipboard or toast to use, so nothing happens.
        if (activity == null) {
            return;
        }
        // Worked example: `"12"` and `"3"` give `"12:3"`. A null part is written as the text
        // `null`, as in `"12:null"`.
        String text = id + ":" + childId;
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, copying is skipped, but the toast still
        // appears.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("debug id", text));
        }
        // The toast shows the same text that was copied.
        Toast.makeText(activity, "已复制 " + text, Toast.LENGTH_SHORT).show();
    }
}
