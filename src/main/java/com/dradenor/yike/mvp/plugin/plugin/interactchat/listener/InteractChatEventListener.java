/*
 * Callbacks that each take a JSON payload, for enter, update, exit and action events; onEvent has
 * an empty default, so implementers may skip it.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.listener;

import org.json.JSONObject;

public interface InteractChatEventListener {
    void onEnter(JSONObject jSONObject);

    void onUpdate(JSONObject jSONObject);

    void onExit(JSONObject jSONObject);

    void onAction(JSONObject jSONObject);

    default void onEvent(JSONObject jSONObject) {
    }
}
