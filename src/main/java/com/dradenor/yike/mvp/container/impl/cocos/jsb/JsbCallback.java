/*
 * Receives each action resolved from a Cocos JavaScript call, together with its parsed JSON
 * parameters.
 */
package com.dradenor.yike.mvp.container.impl.cocos.jsb;

import com.baidu.homework.activity.web.actions.WebAction;

import org.json.JSONObject;

public interface JsbCallback {
    void onAction(WebAction webAction, JSONObject params);
}
