package com.dradenor.yike.mvp.mix.service.gesture.view;

/**
 * Receiver of gesture outcomes: report data, the per-gesture result, and the cleared notification.
 */
public interface GestureViewCallback {

    /**
     * 进行上报
     *
     * @param actionName 动作类型
     * @param result     结果
     * @param costTime   耗时
     * @param videoTime  视频时间
     */
    void reportGesture(String actionName, String result, long costTime, long videoTime);

    /**
     * 手势完成
     *
     * @param success    是否成功
     * @param actionName 动作名称
     */
    void onGestureResult(boolean success, String actionName);

    /**
     * 手势清理完成
     */
    void onGestureCleared();
}
