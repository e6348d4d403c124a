/*
 * Dialog anchored to the right edge on a transparent window, holding a cached hybrid web view that
 * loads a recommendation page. The page and the window size come either from RecommendData or from
 * a bare URL. Each constructor sets one of them before initView runs, and reload later loads the
 * same source again.
 */
package com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.syronix.export.WebViewHelper;
import com.syronix.url.UrlBuilder;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.model.RecommendData;

public class LessonRecommendDialog extends Dialog {

    private Activity activity;
    private RecommendData data;
    private CacheHybridWebView webView;
    private String url;

    /**
     * The data constructor requires webBudelData and its display to be non-null, since initView
     * reads both.
     */
    public LessonRecommendDialog(Activity activity, RecommendData data) {
        super(activity, 2131887024);
        this.activity = activity;
        this.data = data;
        initView();
    }

    public LessonRecommendDialog(Activity activity, String url) {
        super(activity, 2131887024);
        this.activity = activity;
        this.url = url;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(2131559502, null);
        setContentView(view);
        Window window = getWindow();
        //设置Window背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置Gravity
        window.setGravity(Gravity.RIGHT);
        //设置动画
        window.setWindowAnimations(2131887023);

        webView = (CacheHybridWebView) view.findViewById(2131365311);

        WindowManager.LayoutParams params = window.getAttributes();
        String webUrl;
        // Without data, the URL form is used with a fixed size of half the screen width and the
        // full height, so a 1080x1920 screen gives 540x1920.
        if (data == null) {
            webUrl = url;
            params.width = (int) (0.5f * DensityUtil.getScreenWidth());
            params.height = (int) (1f * DensityUtil.getScreenHeight());
        } else {
            webUrl = data.webBudelData.url;
            // With data, a display width of 0.4 on a 1000-pixel-wide screen gives 400, and the
            // cast truncates any fraction.
            params.width = (int) (data.webBudelData.display.width * DensityUtil.getScreenWidth());
            params.height = (int) (data.webBudelData.display.height * DensityUtil.getScreenHeight());
        }
        window.setAttributes(params);
        // The web view is set up before loading, and any page it opens in a new window uses the
        // live hybrid activity class.
        WebViewHelper.setup(webView, 1);
        webView.setOpenWindowClassName(LiveCacheHybridActivity.class.getCanonicalName());
        webView.loadUrl(UrlBuilder.build(webUrl));
    }

    public void reload() {
        if (webView != null) {
            webView.loadUrl(UrlBuilder.build(data != null ? data.webBudelData.url : url));
        }
    }
}
