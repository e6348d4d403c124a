package com.baidu.homework.livecommon.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.activity.base.SwapBackLayout;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.livecommon.lifecycle.LiveLifecycleState;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities: registers the app's activity record on first use, gives web
 * actions that started a page for a result that result, reads intent and URI parameters, and
 * offers swipe-back (for pages whose layout has a {@link SwapBackLayout}) and a back-press hook.
 */
public class YKBaseActivity extends com.baidu.homework.activity.base.ZybBaseActivity {
    private final List<WebAction> webActions = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean swipeBackEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LiveLifecycleState.install(getApplication(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        a_(swipeBackEnabled && isSwipeEnabled());
    }

    // ---- swipe back ----

    /** The page's swipe-back layout, if its layout has one. */
    public SwapBackLayout b_() {
        return null;
    }

    /** Turns swipe-back on or off. */
    public void a_(boolean enabled) {
        SwapBackLayout layout = b_();
        if (layout != null) {
            layout.setEnabled(enabled);
        }
    }

    /** Whether this page allows swipe-back at all; pages override this or {@link #isSwipeBackEnabled()}. */
    public boolean isSwipeEnabled() {
        return isSwipeBackEnabled();
    }

    /** Same question as {@link #isSwipeEnabled()}; on by default. */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
        a_(enabled && isSwipeEnabled());
    }

    public void setSwapBackEnabled(boolean enabled) {
        setSwipeBackEnabled(enabled);
    }

    // ---- back press ----

    /** Called on back; return false when the page handled it and must stay. */
    public boolean onBackPressed2() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (onBackPressed2()) {
            super.onBackPressed();
        }
    }

    // ---- web actions waiting for a result ----

    /** Keeps a web action that started a page for a result until that result comes. */
    public void registerWebAction(WebAction action) {
        if (action != null && !webActions.contains(action)) {
            webActions.add(action);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (WebAction action : new ArrayList<>(webActions)) {
            if (action.isNeedOnActiviyResult) {
                action.onActivityResult(this, null, requestCode, resultCode, data);
            }
        }
    }

    /** A result that belongs to this web view's page: its waiting web actions get it. */
    public void onActivityResult(com.baidu.homework.common.ui.widget.HybridWebView webView, int requestCode,
                                 int resultCode, Intent data) {
        for (WebAction action : new ArrayList<>(webActions)) {
            if (action.isNeedOnActiviyResult) {
                action.onActivityResult(this, webView, requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        webActions.clear();
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // ---- views, title and window ----

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    public void setPageTitle(int titleRes) {
        setTitle(titleRes);
    }

    public void setPageTitle(CharSequence title) {
        setTitle(title);
    }

    /** Shows or hides the page's title bar: its action bar, when it has one, and its own top bar. */
    public void setTitleVisible(boolean visible) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            if (visible) {
                bar.show();
            } else {
                bar.hide();
            }
        }
        setTopLayoutVisible(visible);
    }

    /** Shows or hides the top bar a page lays out above its content; a page without one has none to change. */
    public void setTopLayoutVisible(boolean visible) {
    }

    public void setTitleBarEnabled(boolean enabled) {
        setTitleVisible(enabled);
    }

    public void setTitleBackVisible(boolean visible) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(visible);
        }
    }

    /** Whether the content view set now takes part in swipe-back. */
    public void setContentViewState(boolean swipeBack) {
        setSwipeBackEnabled(swipeBack);
    }

    /** Full screen on or off. */
    public void applyWindowFlag(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Runs the task on the main thread after the delay, unless the page is finishing by then. */
    public void postDelayed(final Runnable task, long delayMillis) {
        mainHandler.postDelayed(() -> {
            if (!isFinishing()) {
                task.run();
            }
        }, delayMillis);
    }

    // ---- parameters ----

    /** A parameter of the page: an intent extra, else a query parameter of the intent's URI. */
    public String getUriParam(String key, String defaultValue) {
        Intent intent = getIntent();
        if (intent == null || key == null) {
            return defaultValue;
        }
        String value = intent.getStringExtra(key);
        if (value == null) {
            Uri uri = intent.getData();
            if (uri != null && uri.isHierarchical()) {
                value = uri.getQueryParameter(key);
            }
        }
        return value == null ? defaultValue : value;
    }

    /** A boolean parameter of the page: a boolean extra, or "1"/"true" as text. */
    public boolean getBooleanParam(String key, boolean defaultValue) {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(key)) {
            Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
        }
        String text = getUriParam(key, null);
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }
}
