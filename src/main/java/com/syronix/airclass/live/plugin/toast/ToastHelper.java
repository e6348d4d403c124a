/*
 * Shows a centred custom toast with an optional title line and content line, using
 * ToastUtil.showCustomToast and the live_show_toast layout. showToast is the title-only form and
 * passes empty content. Each call logs both strings, and nothing is shown when both are empty.
 */
package com.syronix.airclass.live.plugin.toast;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastHelper {
    /**
     * Robust hook; the static methods pass null as the target because there is no instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(String title) {
        if (PatchProxy.proxy(new Object[]{title}, null, changeQuickRedirect, true, 19855, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty content keeps the content line hidden.
        showTitleAndContent(title, "");
    }

    public static void showTitleAndContent(final String title, final String content) {
        if (PatchProxy.proxy(new Object[]{title, content}, null, changeQuickRedirect, true, 19856, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logged before the emptiness check, so calls that show nothing still leave a log entry.
        LegacyLogger.logError("showToast : title: " + title + " , content: " + content);
        // TextUtils.isEmpty treats null and "" alike, so a null title with empty content also
        // returns here.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            return;
        }
        ToastUtil.showCustomToast(R.layout.live_show_toast, Gravity.CENTER, new ToastUtil.ViewInitializer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void initView(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19858, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
                TextView content_tv = (TextView) view.findViewById(R.id.content_tv);

                // Both lines start hidden and each is shown only when its text is non-empty; for
                // example, a title with empty content shows just the title.
                title_tv.setVisibility(View.GONE);
                content_tv.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(title)) {
                    title_tv.setVisibility(View.VISIBLE);
                    title_tv.setText(title);
                }

                if (!TextUtils.isEmpty(content)) {
                    content_tv.setVisibility(View.VISIBLE);
                    content_tv.setText(content);
                }
            }
        });
    }

}
