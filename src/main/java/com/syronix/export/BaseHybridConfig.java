package com.syronix.export;

import android.app.Activity;
import android.app.Application;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import java.util.List;

/**
 * What the app tells the hybrid container: identity, cookies, the web actions by name, sharing
 * and the providers of dialogs, sign-in, images and so on.
 */
public abstract class BaseHybridConfig {
    private Application application;

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** Class name of the activity that shows hybrid pages. */
    public abstract String getHybridActivityName();

    public abstract float getScaleRatio();

    /** The signed-in user's id, 0 when signed out. */
    public abstract long getUid();

    public abstract String getCuid();

    public abstract String getCookie(String url);

    /** The web action registered under a name, or null. */
    public abstract WebAction getWebAction(String action);

    public abstract String joinCookies(String cookies);

    public abstract boolean shouldInterceptUrl(String url);

    public abstract boolean hasWebAction(String action);

    public abstract boolean isDefaultAction(WebAction action);

    public abstract PayProvider getPayProvider();

    public abstract UploadProvider getUploadProvider();

    public abstract void share(Activity activity, String title, String content, String iconName, String shareMsg,
                               String url, String uploadLogId, List<Integer> positions, HybridWebView.WebViewCallback callback);

    public abstract ClientInfo getClientInfo();

    public abstract ActivityProvider getActivityProvider();

    public abstract ImageProvider getImageProvider();

    public abstract StatisticsProvider getStatisticsProvider();

    public abstract DialogProvider getDialogProvider();

    public abstract LoginProvider getLoginProvider();

    public abstract DownloadProvider getDownloadProvider();

    public abstract PermissionProvider getPermissionProvider();

    /** Rewrites a page URL before it loads (e.g. environment hosts). */
    public abstract String convertUrl(String url);

    public abstract String getUserAgentSuffix();

    /** 1 for tablets, 0 for phones. */
    public abstract int getDeviceType();

    public abstract String getChannel();

    public abstract void logEvent(String key, int type, String error);

    public abstract String getDeviceId();

    public abstract String getOaid();
}
