/*
 * Builds a modal error dialog from a layout and lets callers fill it through chained setters that
 * each return the same dialog, as the throttles do with setContent followed by show. The
 * constructor inflates the layout at once, so the setters can find their views before show.
 * Touches outside do not dismiss it; the close control does.
 */
package com.baidu.homework.livecommon.baseroom.data.error;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ErrorHintDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ErrorHintDialog(Context context) {
        // Views exist only after initView runs here, so every setter relies on this constructor
        // having finished.
        super(context, R.style.BaseDialog);
        initView();
    }

    private final void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12120, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setContentView(R.layout.livecommon_error_hint_dialog);
        setCanceledOnTouchOutside(false);
        TextView textView = (TextView) findViewById(R.id.err_hint_close);
        if (textView != null) {
            // The listener is attached only when the layout has this close view; the dialog's
            // default cancel handling, such as the back key, is left enabled.
            textView.setOnClickListener((v) -> {
                onCloseClick(this, v);
            });
        }
    }

    private static final void onCloseClick(ErrorHintDialog dialog, View view) {
        if (PatchProxy.proxy(new Object[]{dialog, view}, null, changeQuickRedirect, true, 12126, new Class[]{ErrorHintDialog.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        dialog.dismiss();
    }

    public final ErrorHintDialog setTitle(String title) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 12121, new Class[]{String.class}, ErrorHintDialog.class);
        if (proxy.isSupported) {
            return (ErrorHintDialog) proxy.result;
        }
        // Null or empty titles are ignored, leaving whatever title the layout defines.
        if (!TextUtils.isEmpty(title)) {
            TextView errHintTitle = (TextView) findViewById(R.id.err_hint_title);
            if (errHintTitle != null) {
                errHintTitle.setText(title);
            }
        }
        return this;
    }

    public final ErrorHintDialog setCloseVisible(boolean enable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12122, new Class[]{Boolean.TYPE}, ErrorHintDialog.class);
        if (proxy.isSupported) {
            return (ErrorHintDialog) proxy.result;
        }
        ((TextView) findViewById(R.id.err_hint_close_text)).setVisibility(enable ? View.VISIBLE : View.GONE);
        return this;
    }

    public final ErrorHintDialog setContentGravity(int gravity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(gravity)}, this, changeQuickRedirect, false, 12124, new Class[]{Integer.TYPE}, ErrorHintDialog.class);
        if (proxy.isSupported) {
            return (ErrorHintDialog) proxy.result;
        }
        ((TextView) findViewById(R.id.err_hint_content)).setGravity(gravity);
        return this;
    }

    public final ErrorHintDialog setContent(String content) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 12125, new Class[]{String.class}, ErrorHintDialog.class);
        if (proxy.isSupported) {
            return (ErrorHintDialog) proxy.result;
        }
        // Empty content is ignored like an empty title; the throttles always pass at least the
        // bracketed timestamp, so their text is never empty.
        if (!TextUtils.isEmpty(content)) {
            TextView errHintContent = (TextView) findViewById(R.id.err_hint_content);
            if (errHintContent != null) {
                errHintContent.setText(content);
            }
        }
        return this;
    }
}
