package com.syronix.youxue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.baidu.homework.common.ui.widget.HybridWebView;

import java.lang.reflect.Method;

/** For tests: a web page calls a native action through the app's bridge, as its script does; the main looper then runs. */
public final class PageBridge {
    private PageBridge() {
    }

    public static void call(WebView web, String action, String params, String callback) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(HybridWebView.BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, action, params, callback);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
