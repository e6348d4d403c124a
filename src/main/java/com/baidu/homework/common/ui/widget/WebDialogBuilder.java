/*
 * Collects settings for a web-page dialog, then in build inflates a layout holding a cached hybrid
 * web view, loads the URL into it, sizes it from the screen and shows it. Each setter stores one
 * value and returns the builder for chaining, so build is called last. The shown dialog is
 * registered with the WebDialogManager passed in, and both the close button and the manager close
 * it through that manager's dismiss.
 */
package com.baidu.homework.common.ui.widget;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.url.UrlBuilder;
import com.syronix.export.WebViewHelper;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONException;

public final class WebDialogBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean canceledOnTouchOutside;
    private DialogInterface.OnDismissListener dismissListener;
    private Activity activity;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnKeyListener keyListener;
    private String url;

    private boolean cancelable;
    private int themeResId;
    private double widthRatio; // 宽度占屏幕宽度的比例
    private double aspectRatio; // 宽高比
    private int gravity = Gravity.CENTER;
    private WebDialogManager manager; // 初始化时传入
    private View contentView;  // build方法会初始化并赋值
    private String backgroundColor;


    /**
     * Defaults give a cancelable dialog that closes on an outside touch, 80% of the screen width,
     * with width 0.35 of its height and a fully transparent web view background; activity, manager
     * and url must be non-null.
     */
    public WebDialogBuilder(Activity activity, WebDialogManager manager, String url) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(manager, "manager");
        Intrinsics.checkNotNullParameter(url, "url");
        themeResId = R.style.Host_TransSilenceDialog;
        widthRatio = 0.8;
        aspectRatio = 0.35;
        this.activity = activity;
        this.url = url;
        cancelable = true;
        canceledOnTouchOutside = true;
        this.manager = manager;
        backgroundColor = "#00000000";
    }


    public final WebDialogBuilder setThemeResId(int themeResId) {
        this.themeResId = themeResId;
        return this;
    }

    /**
     * When false, build makes the close icon visible; when true, the icon keeps the visibility set
     * in the layout.
     */
    public final WebDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public final WebDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // As in every guarded method here, a PatchProxy result with isSupported set is returned
        // instead of running the body.
        PatchProxyResult result = PatchProxy
                .proxy(new Object[]{listener}, this, changeQuickRedirect, false, 8726, new Class[]{DialogInterface.OnCancelListener.class}, WebDialogBuilder.class);
        if (result.isSupported) {
            return (WebDialogBuilder) result.result;
        }
        // WebDialogManager.show installs a listener here that reports the cancel to the page
        // callback, so setting another one replaces that report.
        Intrinsics.checkNotNullParameter(listener, "listener");

        cancelListener = listener;
        return this;
    }

    /**
     * 设置弹窗尺寸
     *
     * @param widthRatio  弹窗宽度占屏幕宽度的比例
     * @param aspectRatio 宽高比
     */
    public final WebDialogBuilder setSize(double widthRatio, double aspectRatio) {
        // No range is checked: build divides the width by aspectRatio, so a zero ratio gives an
        // unbounded height that build then cuts to the screen height.
        this.widthRatio = widthRatio;
        this.aspectRatio = aspectRatio;
        return this;
    }


    public final WebDialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public final WebDialogBuilder setBackgroundColor(String color) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 8728, new Class[]{String.class}, WebDialogBuilder.class);
        if (result.isSupported) {
            return (WebDialogBuilder) result.result;
        }
        Intrinsics.checkNotNullParameter(color, "color");

        // The string is only parsed in build by Color.parseColor, so a value it cannot parse makes
        // build throw IllegalArgumentException rather than this setter.
        this.backgroundColor = color;
        return this;
    }

    /**
     * Returns null without showing anything when the activity is finishing or the manager reports
     * busy. Otherwise any dialog the manager already shows is closed without a result, and the new
     * dialog is shown and returned.
     */
    public final Dialog build() throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8729, new Class[]{}, Dialog.class);
        if (result.isSupported) {
            return (Dialog) result.result;
        }
        if (this.activity.isFinishing()) {
            return null;
        }

        if (manager.isBusy()) {
            return null;
        }
        WebDialogManager.dismiss(manager, null, 1, null);

        // This local copy is what the close-button listener captures.
        final WebDialogManager manager = this.manager;
        WebViewDialog dialog = new WebViewDialog(activity, themeResId);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnKeyListener(keyListener);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        // The view is inflated only once per builder; a second build reuses it, so the URL, size,
        // colour and button set-up from the first build stay in place.
        if (contentView == null) {
            contentView = LayoutInflater.from(dialog.getContext()).inflate(R.layout.dialog_web_normal, null);
            CacheHybridWebView webView = contentView.findViewById(R.id.cws_lesson);
            webView.setBackgroundColor(Color.parseColor(backgroundColor));
            WebView systemWebView = webView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.setHorizontalScrollBarEnabled(false); //水平不显示
            }
            WebViewHelper.setup((HybridWebView) webView, 1);
            webView.loadUrl(UrlBuilder.build(url));
            // With a screen 1080 pixels wide and the defaults, the width is 864 and the height 864
            // / 0.35 = 2468; on a screen 1920 pixels high the height is cut to 1920.
            webView.getLayoutParams().width = (int) (DensityUtil.getScreenWidth() * widthRatio);
            int height = (int) (webView.getLayoutParams().width / aspectRatio);
            webView.getLayoutParams().height = height > DensityUtil.getScreenHeight() ? DensityUtil.getScreenHeight() : height;

            ImageView closeButton = contentView.findViewById(R.id.iv_close);
            if (!canceledOnTouchOutside) {
                closeButton.setVisibility(View.VISIBLE);
            }

            closeButton.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{this, v}, null, changeQuickRedirect, true, 8730, new Class[]{WebDialogBuilder.class, View.class}, void.class).isSupported) {
                    return;
                }
                // Closing through the manager, not the dialog, also clears the manager's stored
                // dialog and callback; no result is passed.
                WebDialogManager.dismiss(manager, null, 1, null);
            });
        }
        dialog.setContentView(contentView);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
        }

        // The dialog is stored in the manager before it is shown and is then read back, so the
        // dialog shown and returned is the one the manager's dismiss will close.
        manager.setCurrentDialog(dialog);

        WebViewDialog currentDialog = manager.getCurrentDialog();
        Intrinsics.checkNotNull(currentDialog);
        currentDialog.show();

        WebViewDialog currentDialog1 = manager.getCurrentDialog();
        Intrinsics.checkNotNull(currentDialog1);
        return currentDialog1;
    }

}
