/*
 * Callback that receives the JSON payload of reading-page data signals.
 */
package com.dradenor.yike.mvp.chatbook;

import org.json.JSONObject;

public interface BookListener {
    /**
     * 处理阅读页面数据
     */
    void onBookData(JSONObject data);
}
