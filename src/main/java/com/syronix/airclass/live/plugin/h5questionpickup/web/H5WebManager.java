/*
 * Builds JSON arguments for pick-up status changes, class events and handler calls, and runs each
 * in the page as a guarded JavaScript call. Each notify method builds its argument object and
 * passes it to call, which keeps the last script it built and loads it only when a web view has
 * been set.
 */
package com.syronix.airclass.live.plugin.h5questionpickup.web;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.h5questionpickup.QuestionPickUpPlugin;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the courseware page of a picked-up question: it hands the page status changes, class
 * events and handler calls as JavaScript calls.
 */
public class H5WebManager {

    private LiveBaseActivity activity;
    private CacheHybridWebView webView;
    private String lastCall = "";

    public H5WebManager(LiveBaseActivity activity) {
        this.activity = activity;
    }

    public void setWebView(CacheHybridWebView webView) {
        this.webView = webView;
    }

    private void call(String function, JSONObject args) {
        // The script has the form window.f&&window.f(args), so a page without the function ignores
        // it; for example, status "open" with value 1 becomes
        // javascript:window.onPickUpStatus&&window.onPickUpStatus({...}), and the JSON text reads
        // as a JavaScript object literal.
        lastCall = "javascript:window." + function + "&&window." + function + "(" + args + ")";
        // Without a web view, the script is still kept in lastCall but is not run.
        if (webView != null) {
            webView.loadUrl(lastCall);
        }
    }

    public void notifyWebStatus(String status, int value) {
        JSONObject args = new JSONObject();
        // The keys are fixed literals and the values are ints, longs or strings, so put has no
        // case here in which it throws.
        try {
            args.put("status", status);
            args.put("value", value);
        } catch (JSONException ignored) {
        }
        call("onPickUpStatus", args);
    }

    public void notifyWebEvent(int leave, long publishId, String classNo, long lessonId, long courseId, long extraId) {
        JSONObject args = new JSONObject();
        try {
            args.put("leave", leave);
            args.put("publishId", publishId);
            // A null classNo is left out of the object, because JSONObject.put with a null value
            // removes the key.
            args.put("classNo", classNo);
            args.put("lessonId", lessonId);
            args.put("courseId", courseId);
            args.put("extraId", extraId);
        } catch (JSONException ignored) {
        }
        call("onPickUpEvent", args);
    }

    public void notifyWebHandler(QuestionPickUpPlugin plugin, String methodName, int handlerId, String handlerParam) {
        JSONObject args = new JSONObject();
        try {
            args.put("method", methodName);
            args.put("handlerId", handlerId);
            args.put("param", handlerParam);
        } catch (JSONException ignored) {
        }
        call("onPickUpHandler", args);
    }

    /**
     * After release, the notify methods still build scripts but run nothing.
     */
    public void release() {
        webView = null;
        activity = null;
    }
}
