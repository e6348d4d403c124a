/*
 * Contract the room uses to make the oral question component show three kinds of prompt: a tip
 * answered through a web view callback, a tip with a plain callback, and a two-button confirm
 * dialog.
 */
package com.dradenor.yike.mvp.plugin.oralquestion.service;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;

public interface OralQuestionService extends ComponentProvider {
    void sendCommand(String title, String content, Callback callback);

    void sendCommandWithArgs(String title, String content, String leftText, String rightText, DialogClickListener dialogClickListener);

    void sendCommandWithCallback(String title, String content, HybridWebView.WebViewCallback webViewCallback);

    void stop();
}
