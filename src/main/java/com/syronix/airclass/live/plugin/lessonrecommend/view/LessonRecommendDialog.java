/*
 * Shows a right-side panel dialog that loads a web page, built from either a full RecommendData
 * payload or a bare url. Each constructor stores its source before calling initView, which reads
 * it to choose both the page and the window size and then starts loading. reloadUrl later repeats
 * the load from the same source.
 */
package com.syronix.airclass.live.plugin.lessonrecommend.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.homework.R;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.syronix.url.UrlBuilder;
import com.syronix.airclass.live.plugin.lessonrecommend.model.RecommendData;
import com.syronix.export.WebViewHelper;
import com.syronix.widget.CacheHybridWebView;

public class LessonRecommendDialog extends Dialog {
    private Activity activity;
    private CacheHybridWebView webView;
    private RecommendData recommendData;
    private String url;

    public LessonRecommendDialog(Activity activity, RecommendData recommendData) {
        super(activity, R.style.LiveQuestionDialog);
        this.activity = activity;
        this.recommendData = recommendData;
        // initView must run only after the fields are set, because it branches on recommendData
        // and loads from url.
        initView();
    }

    public LessonRecommendDialog(Activity activity,String url) {
        super(activity, R.style.LiveQuestionDialog);
        this.activity = activity;
        this.url = url;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_recommend_detail, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.RIGHT);
        dialogWindow.setWindowAnimations(R.style.LiveDialogAnimationRight);
        webView = view.findViewById(R.id.live_recommend_dialog_web);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        String web_url;
        // With no payload, the bare url gets a fixed half-width, full-height panel; on a 1920x1080
        // screen the window is 960 wide and 1080 high.
        if (recommendData == null) {
            web_url = url;
            layoutParams.width = (int) (DensityUtil.getScreenWidth() * 0.5f);
            layoutParams.height = (int) (DensityUtil.getScreenHeight() * 1.0f);
        } else {
            // With a payload, display.width and display.height are fractions of the screen: a
            // width of 0.3 on a 2000-pixel-wide screen gives 600 pixels. webBudelData and display
            // must be non-null on this path.
            web_url = recommendData.webBudelData.url;
            layoutParams.width = (int) (DensityUtil.getScreenWidth() * recommendData.webBudelData.display.width);
            layoutParams.height = (int) (DensityUtil.getScreenHeight() * recommendData.webBudelData.display.height);

        }
        // Changes to the attributes only take effect once they are passed back through
        // setAttributes.
        dialogWindow.setAttributes(layoutParams);
        WebViewHelper.initWebView(webView,1);
        // Pages that the web view opens in a new window are routed to LiveCacheHybridActivity.
        webView.setOpenWindowClassName(LiveCacheHybridActivity.class.getCanonicalName());
        webView.loadUrl(UrlBuilder.build(web_url));

    }

    /**
     * Reloads from the same source the constructor chose, passed through UrlBuilder.build as at
     * first load.
     */
    public void reloadUrl() {
        if (webView != null) {
            webView.loadUrl(UrlBuilder.build(recommendData != null ? recommendData.webBudelData.url : url));
        }
    }


}
