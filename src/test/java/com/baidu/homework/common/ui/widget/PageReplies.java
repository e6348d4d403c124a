package com.baidu.homework.common.ui.widget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** A web page's callback, as a test's page: it keeps what native actions answer, as JSON or as text. */
public final class PageReplies extends HybridWebView.WebViewCallback {
    public final List<JSONObject> json = new ArrayList<>();
    public final List<String> text = new ArrayList<>();

    public PageReplies() {
        super("cb", null);
    }

    @Override
    public void call(JSONObject result) {
        json.add(result);
    }

    @Override
    public void call(String result) {
        text.add(result);
    }
}
