/*
 * Callback that receives the JSON payload of each quick-reply signal.
 */
package com.dradenor.yike.mvp.mix.quickreply;

import org.json.JSONObject;

public interface QuickReplyListener {
    void onQuickReply(JSONObject jSONObject);
}
