package com.baidu.homework.activity.base;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.common.ui.dialog.DialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's activities: keeps page parameters (e.g. where the page was opened from) and
 * attributes other helpers attach to the page, and owns the status bar colour.
 */
public class ZybBaseActivity extends AppCompatActivity {
    private final Map<String, Object> attributes = new HashMap<>();
    private final Map<String, String> pageParams = new HashMap<>();
    private Integer statusBarColor;

    private DialogUtil dialogUtil;
    private boolean swapBackEnabled = true;

    /** The page's dialog helper, created on first use. */
    public DialogUtil getDialogUtil() {
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }
        return dialogUtil;
    }

    /** Whether swiping from the edge closes the page. */
    public void setSwapBackEnabled(boolean enabled) {
        swapBackEnabled = enabled;
    }

    public boolean isSwapBackEnabled() {
        return swapBackEnabled;
    }

    /** A parameter describing this page (e.g. "source_router"). */
    public void setPageParam(String key, String value) {
        pageParams.put(key, value);
    }

    public void putParam(String key, String value) {
        setPageParam(key, value);
    }

    public String getPageParam(String key) {
        return pageParams.get(key);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }

    /** Whether this page colours the status bar itself. */
    public boolean isStatusBarColorEnabled() {
        return true;
    }

    public void setStatusBarColor(int color) {
        statusBarColor = color;
        getWindow().setStatusBarColor(color);
    }

    public Integer getStatusBarColor() {
        if (statusBarColor == null) {
            statusBarColor = getWindow().getStatusBarColor();
        }
        return statusBarColor;
    }
}
