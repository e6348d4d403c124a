/*
 * Lists the commands the native side sends into the courseware page's JavaScript, and each
 * constant carries the exact window function name that PptJsBridge calls. Several constants map to
 * a different string than their own name, so the page is always reached through getJsName(), not
 * name().
 */
package com.dradenor.yike.mvp.plugin.ppt.state;

public enum PptJsAction {

    JSInit("JSInit"), // JS环境初始化
    JSBeginRecovery("JSBeginRecovery"), // 客户端主导，通知JS开始恢复
    JSEndRecovery("JSEndRecovery"), // 客户端主导，通知JS结束恢复
    JSReceiveSignal("JSReceiveSignal"), // 实时接收到的信令
    JSRecoverSetPageInfo("JSRecoverSetPageInfo"),
    JSRecoverPageList("JSRecoverPageList"),
    JSRecoverPage("JSRecoverPage"),
    JSZipDownloaded("JSZipDownloaded"), // 客户端主导，通知JS，压缩包已经下载完成
    /**
     * The trailing space ends up before the parentheses in the injected script, as in
     * window.JSReplayStart ({}), which JavaScript accepts.
     */
    JSReplayStart("JSReplayStart "), // 回放开始
    JSReplaySetSpeed("JSReplaySetSpeed"), // 回放设置速度
    JSReplaySeek("JSReplaySeek"), // 回放seek
    JSLivePause("JSLivePause"), // 直播暂停
    JSLiveResume("JSLiveResume"), // 直播恢复
    JSReplayResume("JSReplayResume"),
    JSReplayPause("JSReplayPause"),
    JSGetDrawImage("JSGetDrawImage"), // 获取画板截图
    /**
     * This page function name has nothing in common with the constant's name, so search for this
     * string when tracing the page side.
     */
    HXSendData("HD_RACCOON_ENGLISH_NATIVE_CALLBACK"),
    JSCheckWebGLSupport("JSCheckWebGLSupport"),
    JSResize("JSResize"),
    C_receiveSignal("receiveSignal"),
    C_signalRecover("signalRecover"),
    // fps start
    FpsStart("fpsStart"),
    FpsEnd("fpsStop");
    // fps end

    private String jsName;

    PptJsAction(String jsName) {
        this.jsName = jsName;
    }

    public String getJsName() {
        return jsName;
    }
}
