package com.baidu.homework.activity.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.livecommon.base.EyeProtectionHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's activities: keeps page parameters (e.g. where the page was opened from) and
 * attributes other helpers attach to the page, owns the status bar colour and applies eye protection.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTransparentBackground()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (isStatusBarTransparent()) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** Each page shows under the eye-protection overlay while the setting is on, and without it once off. */
    @Override
    protected void onResume() {
        super.onResume();
        EyeProtectionHelper.applyEyeProtection(this);
    }

    /** Whether the window shows the page beneath it (a dialog-like page). */
    protected boolean isTransparentBackground() {
        return false;
    }

    /** Whether the status bar is see-through over the page. */
    protected boolean isStatusBarTransparent() {
        return false;
    }

    /** Dark status bar icons (true) for a light bar, or light ones. */
    public void setStatusBarLightMode(boolean light) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The page's swipe-back container when its layout is wrapped in one, else null. */
    public SwapBackLayout getSwapBackLayout() {
        ViewGroup content = findViewById(android.R.id.content);
        View root = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
        return root instanceof SwapBackLayout ? (SwapBackLayout) root : null;
    }

    /** Whether swiping from the edge closes the page. */
    public void setSwapBackEnabled(boolean enabled) {
        swapBackEnabled = enabled;
        SwapBackLayout layout = getSwapBackLayout();
        if (layout != null) {
            layout.setEnabled(enabled);
        }
    }

    /** A parameter describing this page (e.g. "source_router"). */
    public void setPageParam(String key, String value) {
        pageParams.put(key, value);
    }

    public void putParam(String key, String value) {
        setPageParam(key, value);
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
